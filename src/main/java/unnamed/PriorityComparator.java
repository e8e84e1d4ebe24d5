/*
 * Orders ChatParticipant entries so that one on client.currentWorld sorts before or after one that
 * is not, depending on ascending. Pairs with both or neither on the current world go to
 * compareFallback, inherited from AbstractSorter. compare and compareObjects route through the
 * static compareByWorld; compareByTier applies the same test to the tier field, and the two
 * local-world variants repeat the branch shape without guards. The class also holds two unrelated
 * static helpers. applyConfig copies a list and four bounds into SceneQueue statics, and runOp
 * executes script opcodes 2700–2709 on ScriptStack.intStack using widgets from Client.worldData.
 */
package unnamed;

import java.util.ArrayList;

public class PriorityComparator extends AbstractSorter {

    static final int ZERO = 0;

    /**
     * True returns -1 for a current-world participant compared with another participant, so it
     * sorts earlier. False returns 1.
     */
    final boolean ascending;

    public static final int DEFAULT_SIZE = 73;

    static Archive handler;

    /**
     * The guard passed here is above 29158124, so compareByWorld never throws its
     * IllegalStateException from this path.
     */
    @Override
    public int compare(Object first, Object second) {
        try {
            return compareByWorld(this, (ChatParticipant)first, (ChatParticipant)second, 2043844282);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ea.compare(" + ')');
        }
    }

    /**
     * Clearing before addAll leaves SceneQueue.previous holding exactly the elements of list. Each
     * bound is scaled before it is stored, and the last parameter is never read.
     */
    public static void applyConfig(ArrayList list, int endX, int startX, int endY, int startY, int ignored) {
        try {
            SceneQueue.previous.clear();
            SceneQueue.previous.addAll(list);
            SceneQueue.endX = endX * -284460007;
            SceneQueue.startX = 488111795 * startX;
            SceneQueue.endY = endY * -1932098535;
            SceneQueue.startY = startY * 1971425017;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ea.ax(" + ')');
        }
    }

    public PriorityComparator(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * Static form of the world comparison. A guard of 29158124 or less throws
     * IllegalStateException once first or second matches client.currentWorld. When neither matches,
     * the guard is never checked.
     */
    public static int compareByWorld(PriorityComparator comparator, ChatParticipant first, ChatParticipant second, int guard) {
        if (comparator == null) {
            // deliberately throws NullPointerException for a null comparator
            comparator.compareByTier(first, first, guard);
        }
        try {
            // Example: with ascending true, first on the current world and second elsewhere, the
            // result is -1. If both are on the current world, the inner test fails and control
            // falls through to compareFallback.
            if (-1111657969 * first.world == 1673881465 * client.currentWorld) {
                if (guard <= 29158124) {
                    throw new IllegalStateException();
                }
                if (1673881465 * client.currentWorld != -1111657969 * second.world) {
                    if (guard <= 29158124) {
                        throw new IllegalStateException();
                    }
                    int result;
                    if (comparator.ascending) {
                        if (guard <= 29158124) {
                            throw new IllegalStateException();
                        }
                        result = -1;
                    } else {
                        result = 1;
                    }
                    return result;
                }
            } else if (client.currentWorld * 1673881465 == -1111657969 * second.world) {
                if (guard <= 29158124) {
                    throw new IllegalStateException();
                }
                return comparator.ascending ? 1 : -1;
            }
            return comparator.compareFallback(first, second, (byte) -1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ea.ao(" + ')');
        }
    }

    /**
     * Uses guard 1079366577, which is above the throwing threshold.
     */
    public int compareObjects(final Object first, final Object second) {
        return compareByWorld(this, (ChatParticipant)first, (ChatParticipant)second, 1079366577);
    }

    /**
     * Tier counterpart of compareByWorld, with the same 29158124 guard rule: both tiers are tested
     * against client.currentWorld.
     */
    int compareByTier(final ChatParticipant first, final ChatParticipant second, final int guard) {
        try {
            if (-1111657969 * first.tier == 1673881465 * client.currentWorld) {
                if (guard <= 29158124) {
                    throw new IllegalStateException();
                }
                if (1673881465 * client.currentWorld != -1111657969 * second.tier) {
                    if (guard <= 29158124) {
                        throw new IllegalStateException();
                    }
                    int result;
                    if (this.ascending) {
                        if (guard <= 29158124) {
                            throw new IllegalStateException();
                        }
                        result = -1;
                    } else {
                        result = 1;
                    }
                    return result;
                }
            } else if (client.currentWorld * 1673881465 == -1111657969 * second.tier) {
                if (guard <= 29158124) {
                    throw new IllegalStateException();
                }
                return this.ascending ? 1 : -1;
            }
            return this.compareFallback(first, second, (byte) -1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ea.ao(" + ')');
        }
    }

    /**
     * Same branch shape as compareByWorld, with no guard checks or wrapping. The factors applied
     * to first.world and client.currentWorld differ from the ones in compareByWorld.
     */
    int compareLocalWorld(final ChatParticipant first, final ChatParticipant second) {
        if ((-157791118 * first.world == client.currentWorld * -902149764)) {
            if ((1317453452 * client.currentWorld != (-1111657969 * second.world))) {
                return this.ascending ? -1 : 1;
            }
        } else if ((client.currentWorld * -69120740 == (-1111657969 * second.world))) {
            return this.ascending ? 1 : -1;
        }
        return this.compareFallback(first, second, (byte) -1);
    }

    /**
     * Another unguarded copy of the world test, with its own set of factors on each side of the
     * comparisons.
     */
    int compareLocalWorldAlt(final ChatParticipant first, final ChatParticipant second) {
        if ((-541731089 * first.world == client.currentWorld * 2040434902)) {
            if ((-1979036447 * client.currentWorld != (-1111657969 * second.world))) {
                return this.ascending ? -1 : 1;
            }
        } else if ((client.currentWorld * 32160217 == (1723520876 * second.world))) {
            return this.ascending ? 1 : -1;
        }
        return this.compareFallback(first, second, (byte) -1);
    }

    /**
     * Returns 1 when the opcode was handled here and 2 for any other opcode, leaving the stack
     * untouched in that case. For a handled opcode, a guard equal to 1778664134 throws, except for
     * 2702 when the widget entry is missing.
     */
    static int runOp(final int opcode, final Script2 script, final boolean isSource, final int guard) {
        try {
            if (opcode == 2700) {
                if (guard == 1778664134) {
                    throw new IllegalStateException();
                }
                // pops a widget id and pushes its item id
                Widget3 widget = Client.worldData.getWidget(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], -967062539);
                // The push mirrors the pop above (size is incremented, then the slot below it is
                // written). The stack ends at the same depth, with the widget id replaced by the
                // item id.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.itemId * -924496809;
                return 1;
            }
            if (2701 == opcode) {
                if (guard == 1778664134) {
                    throw new IllegalStateException();
                }
                // pops a widget id and pushes its item quantity, or 0 when it holds no item
                Widget3 widget = Client.worldData.getWidget(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], -620763113);
                if (-924496809 * widget.itemId != -1) {
                    if (guard == 1778664134) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1873643307 * widget.itemQuantity;
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                }
                return 1;
            }
            if (opcode == 2702) {
                int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                // Pushes 1 when id has an entry in client.widgets and 0 otherwise. The entry
                // itself is only tested for null.
                if ((Widget2) ByteBuffer.get(client.widgets, id) != null) {
                    if (guard == 1778664134) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                }
                return 1;
            }
            // Pops nothing and pushes the root interface value, so the stack grows by one.
            if (opcode == 2706) {
                if (guard == 1778664134) {
                    throw new IllegalStateException();
                }
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -876691685 * Client.rootInterface;
                return 1;
            }
            if (opcode == 2707) {
                if (guard == 1778664134) {
                    throw new IllegalStateException();
                }
                // Pops a widget id and pushes 1 or 0, depending on Requirements.meetsConditions
                // for that widget.
                Widget3 widget = Client.worldData.getWidget(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], -917854458);
                int[] stack = ScriptStack.intStack;
                int index = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
                int value;
                if (Requirements.meetsConditions(widget, (byte) 0)) {
                    if (guard == 1778664134) {
                        throw new IllegalStateException();
                    }
                    value = 1;
                } else {
                    value = 0;
                }
                stack[index] = value;
                return 1;
            }
            if (2708 == opcode) {
                if (guard == 1778664134) {
                    throw new IllegalStateException();
                }
                // The widget id is popped here, and the value returned by pushStatus becomes
                // runOp's result.
                return WidgetStatusOps.pushStatus(Client.worldData.getWidget(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], -124367544), 377639309);
            }
            if (opcode == 2709) {
                if (guard == 1778664134) {
                    throw new IllegalStateException();
                }
                // As with 2708, the widget id is popped here and popStringOp supplies the return
                // value.
                return MapRegion2.popStringOp(Client.worldData.getWidget(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], -688950573), -801849579);
            }
            return 2;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ea.at(" + ')');
        }
    }
}
