/*
 * Checks how many of a BlockFile's entries are usable, and also holds several unrelated helpers:
 * an int clamp, a buffer load, script opcodes that read location definitions, a friend-list update
 * and a cached object-definition loader. Each completion check resets the shared failCount to 0.
 * It then walks every index below the scaled size and counts an index when BlockFile.hasEntryAt
 * reports no entry or hasBlock returns true. Last, it compares the scaled count with the scaled
 * size. Checks on one instance overwrite each other's failCount, so read it only after the check
 * that filled it.
 */
package unnamed;

public class Checker {

    static final int BUFFER_LIMIT = 127;
    final BlockFile source;
    final int size;
    /**
     * Holds only the tally of the most recent completion check on this instance.
     */
    int failCount = 0;

    static final int MAX_ITERATIONS = 10000;
    static int[] sharedInts;

    /**
     * For a non-null checker this runs the same counting loop as isCompleteChecked, with a
     * different hasEntryAt argument, and leaves the tally in checker.failCount.
     */
    public static boolean meetsThreshold(Checker checker) {
        if (checker == null) {
            return checker.isCompleteChecked();
        } else {
            checker.failCount = 0;
            for (int i = 0; i < checker.size * -2052018743; ++i) {
                if (!BlockFile.hasEntryAt(checker.source, i, 1560911423) || checker.source.hasBlock(i, -1770133694)) {
                    checker.failCount -= 845541721;
                }
            }

            return checker.failCount * 220117271 >= checker.size * -2052018743;
        }
    }

    /**
     * Returns LocationLoader.pollBuffer's result for id; any RuntimeException is rethrown through
     * ErrorWrapper.wrap with the tag "dc.ae(".
     */
    public static byte[] loadBytes(int id, int unused) {
        try {
            return LocationLoader.pollBuffer(id, false, (short) -31804);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "dc.ae(" + ')');
        }
    }

    /**
     * Uses the same counting loop and threshold comparison as meetsThreshold.
     */
    public static boolean meetsThresholdStrict(Checker checker) {
        if (checker == null) {
            checker.countMissing();
        }
        checker.failCount = 0;
        for (int i = 0; i < checker.size * -2052018743; ++i) {
            if (!BlockFile.hasEntryAt(checker.source, i, 480286565) || checker.source.hasBlock(i, -1770133694)) {
                checker.failCount -= 845541721;
            }
        }
        return checker.failCount * 220117271 >= checker.size * -2052018743;
    }

    /**
     * Clamps into 128..383 inclusive: 50 gives 128, 200 stays 200 and 500 gives 383.
     */
    static final int clampRange(int value, int unused) {
        try {
            return Math.min(Math.max(value, 128), 383);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "dc.is(" + ')');
        }
    }

    /**
     * Unlike the other checks, this adds a positive step for each counted index and compares using
     * its own pair of multipliers, so its failCount differs from theirs for the same source.
     */
    boolean countMissing() {
        failCount = 0;
        for (int i = 0; i < size * -2052018743; ++i) {
            if (!BlockFile.hasEntryAt(source, i, 1499145679) || source.hasBlock(i, -1770133694)) {
                failCount += 1452660647;
            }
        }
        return failCount * 318960580 >= size * 262726977;
    }

    Checker(BlockFile source, String name) {
        this.source = source;
        // size is read once here and is final, so every later check scans the entry count the
        // source had at construction.
        size = Archive.getEntryCount(source, 1844157442) * 1192033401;
    }

    /**
     * Rebuilds failCount from scratch, so two calls give the same answer unless source changes
     * between them.
     */
    boolean isCompleteChecked() {
        failCount = 0;
        for (int indexUid = 0; indexUid < size * -2052018743; ++indexUid) {
            if (!BlockFile.hasEntryAt(source, indexUid, 492410155) || source.hasBlock(indexUid, -1770133694)) {
                failCount -= 845541721;
            }
        }
        return failCount * 220117271 >= size * -2052018743;
    }

    public static int getLastIndex(KeyframeTrack record) {
        return -1978803239 * record.lastIndex;
    }

    /**
     * Returns 1 when opcode is 6754, 6764 or 6765 and 2 for any other opcode.
     */
    static int handleScriptOpcode(int opcode, Script2 script, boolean isClient, byte check) {
        try {
            LocDefinition locDef;
            if (6754 == opcode) {
                // Opcode 6754 reads a definition id from intStack, looks it up with
                // MapLoader.getDefinition and writes its name to stringStack, or "" when no
                // definition exists.
                locDef = MapLoader.getDefinition(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], (byte) -79);
                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = locDef != null ? locDef.name : "";
                return 1;
            } else {
                int param2;
                if (opcode == 6764) {
                    // check must exceed 1 here, or IllegalStateException is thrown before either
                    // stack is touched.
                    if (check <= 1) {
                        throw new IllegalStateException();
                    }
                    Buffer.intStackSize -= -1610264186;
                    // The definition id and the parameter key come from two adjacent intStack
                    // slots; the two results are written back in order, getIntParam first and
                    // getIntParamAlt second.
                    locDef = MapLoader.getDefinition(ScriptStack.intStack[673925099 * Buffer.intStackSize], (byte) -27);
                    param2 = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = locDef.getIntParam(param2, (byte) 15);
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = locDef.getIntParamAlt(param2, (byte) -32);
                    return 1;
                } else if (6765 == opcode) {
                    locDef = MapLoader.getDefinition(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], (byte) -66);
                    int[] intStack = ScriptStack.intStack;
                    int counterIdx = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
                    int value;
                    // check is tested only when a definition exists; a missing definition writes 0
                    // without testing it.
                    if (null != locDef) {
                        if (check <= 1) {
                            throw new IllegalStateException();
                        }
                        value = locDef.combatLevel * 38262107;
                    } else {
                        value = 0;
                    }

                    intStack[counterIdx] = value;
                    return 1;
                } else {
                    return 2;
                }
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "dc.bo(" + ')');
        }
    }

    /**
     * The friend list is updated from buffer before state is set and the frame queues are
     * processed, so both later steps see the new list.
     */
    public static void applyFriendListUpdate(FriendsIgnoreManager manager, PacketBuffer2 buffer, int count) {
        FriendList.applyUpdates(manager.friendList, buffer, count, (byte) -1);
        manager.state = -732950126;
        GameUpdater.processFrameQueues(1445325973);
    }


    /**
     * A cache hit returns at once, and check must not equal -1117564322 on that path. A miss reads
     * entry id of group 13 from PtComparator.scriptCache, decodes it when present and caches the
     * result.
     */
    public static ObjectDefinition loadDefinition(int id, int check) {
        try {
            ObjectDefinition definition = (ObjectDefinition) ObjectDefinition.objectCache.get(id);
            if (definition != null) {
                if (check == -1117564322) {
                    throw new IllegalStateException();
                }
                return definition;
            }
            byte[] data = Archive.readEntryData(PtComparator.scriptCache, 13, id, (byte) 90);
            definition = new ObjectDefinition();
            definition.objectId = id * 142103439;
            // When there is no data, the bare definition with only objectId set is still cached,
            // so the archive is not read again for that id.
            if (null != data) {
                definition.decodeOpcodes(new PacketBuffer2(data), (byte) -39);
            }

            ObjectDefinition.objectCache.put(definition, id);
            return definition;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "dc.an(" + ')');
        }
    }

    /**
     * check must be 10. Any other value throws IllegalStateException as soon as the loop runs or
     * the tally meets the threshold, and that exception is wrapped with the tag "dc.ao(".
     */
    boolean checkCompletion(byte check) {
        try {
            failCount = 0;
            for (int i = 0; i < size * -2052018743; ++i) {
                if (check != 10) {
                    throw new IllegalStateException();
                }
                if (!BlockFile.hasEntryAt(source, i, 949886921) || source.hasBlock(i, -1770133694)) {
                    if (check != 10) {
                        throw new IllegalStateException();
                    }
                    failCount -= 845541721;
                }
            }
            boolean complete;
            if (failCount * 220117271 >= size * -2052018743) {
                if (check != 10) {
                    throw new IllegalStateException();
                }
                complete = true;
            } else {
                complete = false;
            }
            return complete;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "dc.ao(" + ')');
        }
    }

}
