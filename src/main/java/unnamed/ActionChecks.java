/*
 * Decides whether an action code may proceed for a given first argument. It looks up one Priority
 * for that argument and derives two flags from it. Then, for each group of action codes the second
 * argument belongs to, it asks a matching Priority predicate and returns false at the first
 * refusal. Codes of 2000 or more are first reduced by 2000. Any RuntimeException is rethrown
 * through ErrorWrapper.wrap, and a separate static accessor hands out the SystemInfo held by
 * SetListCodec.
 */
package unnamed;

public class ActionChecks {

    static final byte FLAG_ONE = 1;

    public static final int FLAG_EIGHT = 8;

    public static final int FLAG_TWO_STEP = 1;

    public static final int FLAG_TWO = 2;

    public static final int FLAG_FIVE = 5;

    public static final int FLAG_NONE = 0;

    public static final int MASK_ALL = 63;

    public static final int MASK_HIGH = 62;

    /**
     * The byte argument must be zero; any other value throws IllegalStateException at the first
     * guard reached. Groups overlap, so one code can face several predicates and must pass all of
     * them. Example: i1 = 2003 becomes 3, falls in the 3..6 range, and is tested only by
     * matchesStatic unless SizeComparator or InputTypes also claim it.
     */
    static boolean isActionAllowed(int i, int i1, byte b) {
        try {
            if (i1 >= 2000) {
                if (b != 0) {
                    throw new IllegalStateException();
                }
                // Folding codes of 2000 and up onto the base range lets both variants share every
                // check below; for example 2017 is treated as 17 and lands in the second group.
                i1 -= 2000;
            }
            // Every predicate below is evaluated on this one Priority, so all groups judge the
            // same entry.
            Priority priority = client.priorityTable.getEffectOrFallback(i, (byte) -123);
            // The flag is true only when the first argument is exactly -1.
            boolean notSelf = i == -1;
            boolean inCombat;
            if (i == 1172157747 * client.localSceneId) {
                if (b != 0) {
                    throw new IllegalStateException();
                }
                inCombat = true;
            } else {
                inCombat = false;
            }

            // This stays true throughout and is passed unchanged to every predicate.
            boolean restricted = true;

            int gate1;
            // The labelled block sets gate1 to 1 for codes 1, 2, 3 through 6 and 1001, and to 0
            // otherwise. The break leaves early once the 3..6 range matches, so the 1001 test is
            // skipped.
            checkFirstGroup: {
                if (i1 != 1) {
                    if (b != 0) {
                        throw new IllegalStateException();
                    }
                    if (i1 != 2) {
                        if (b != 0) {
                            throw new IllegalStateException();
                        }
                        if (i1 >= 3) {
                            if (b != 0) {
                                throw new IllegalStateException();
                            }
                            if (i1 <= 6) {
                                gate1 = 1;
                                break checkFirstGroup;
                            }
                            if (b != 0) {
                                throw new IllegalStateException();
                            }
                        }
                        if (i1 != 1001) {
                            gate1 = 0;
                        } else {
                            if (b != 0) {
                                throw new IllegalStateException();
                            }
                            gate1 = 1;
                        }
                    } else {
                        gate1 = 1;
                    }
                } else {
                    gate1 = 1;
                }
            }
            if (gate1 != 0) {
                if (b != 0) {
                    throw new IllegalStateException();
                }
                if (!Priority.matchesStatic(priority, restricted, notSelf, inCombat, -514736094)) {
                    if (b != 0) {
                        throw new IllegalStateException();
                    }
                    return false;
                }
            }

            boolean gate2;
            // The second group is codes 16, 17 and 18 through 22; for example 20 sets gate2, while
            // 23 and 15 do not.
            if (16 != i1 && 17 != i1) {
                if (b != 0) {
                    throw new IllegalStateException();
                }
                if (i1 >= 18) {
                    if (b != 0) {
                        throw new IllegalStateException();
                    }
                    if (i1 <= 22) {
                        if (b != 0) {
                            throw new IllegalStateException();
                        }
                        gate2 = true;
                    } else {
                        gate2 = false;
                    }
                } else {
                    gate2 = false;
                }
            } else {
                gate2 = true;
            }
            if (gate2) {
                if (b != 0) {
                    throw new IllegalStateException();
                }
                if (!priority.matchesC(restricted, notSelf, inCombat, 1855308654)) {
                    if (b != 0) {
                        throw new IllegalStateException();
                    }
                    return false;
                }
            }

            // Membership in this group and the next is decided by external predicates on the code
            // rather than by fixed ranges here.
            if (SizeComparator.accepts(i1, 905983542)) {
                if (!priority.matchesD(restricted, notSelf, inCombat, 1602602031)) {
                    if (b != 0) {
                        throw new IllegalStateException();
                    }
                    return false;
                }
            }

            if (InputTypes.isSpecialKey(i1, 2097312958)) {
                if (!priority.matchesK(restricted, notSelf, inCombat, 270498834)) {
                    if (b != 0) {
                        throw new IllegalStateException();
                    }
                    return false;
                }
            }

            // The codes 1002, 1003 and 1004 each have a dedicated predicate and match nothing else
            // in this method.
            if (1002 == i1) {
                if (!priority.matchesA2(restricted, notSelf, inCombat, 1221455637)) {
                    return false;
                }
            }

            if (1004 == i1) {
                if (b != 0) {
                    throw new IllegalStateException();
                }
                if (!priority.matchesB(restricted, notSelf, inCombat, 389405663)) {
                    if (b != 0) {
                        throw new IllegalStateException();
                    }
                    return false;
                }
            }

            if (i1 == 1003) {
                if (b != 0) {
                    throw new IllegalStateException();
                }
                if (!priority.matchesAlt(restricted, notSelf, inCombat, (short) -23800)) {
                    if (b != 0) {
                        throw new IllegalStateException();
                    }
                    return false;
                }
            }
            // Reached when no applicable predicate refused, including codes that belong to no
            // group at all.
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pb.ln(" + ')');
        }
    }

    /**
     * The constructor always throws, so the class is used only through its static members.
     */
    ActionChecks() throws Throwable {
        throw new Error();
    }

    /**
     * The argument is ignored; the call simply returns the static SetListCodec.systemInfo.
     */
    static SystemInfo getSharedState(int unused) {
        try {
            return SetListCodec.systemInfo;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pb.gc(" + ')');
        }
    }
}
