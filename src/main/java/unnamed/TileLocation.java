/*
 * Holds an immutable plane, x and y triple, together with static helpers. firstWorld restarts the
 * CookieSettings entry iteration and returns its first entry. executeIntOp handles widget opcodes
 * 1700 to 1709 on the script int stack, reading from either the last node or the synthesizer
 * widget.
 */
package unnamed;

public class TileLocation {

    public static final int REGION_SIZE = 65536;

    final int x;

    final int y;

    final int plane;

    static BlockFile cacheFile;

    /**
     * Resets CookieSettings.resetIndex to 0 before popEntry, so the returned entry is taken from
     * the start rather than from wherever an earlier caller stopped.
     */
    static World firstWorld(int check) {
        try {
            CookieSettings.resetIndex = 0;
            return CookieSettings.popEntry((byte) 0);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lm.av(" + ')');
        }
    }

    /**
     * The constructor takes its arguments in the order plane, x, y, which differs from the field
     * order.
     */
    TileLocation(int plane, int x, int y) {
        this.plane = -2075916733 * plane;
        this.x = 2144819199 * x;
        this.y = y * -88976553;
    }

    /**
     * Returns 1 when an opcode is handled, and 2 for any opcode outside 1700, 1701, 1702, 1707,
     * 1708 and 1709. Opcodes 1708 and 1709 return whatever their delegate returns.
     */
    static int executeIntOp(int opcode, Script2 script, boolean useActive, byte check) {
        try {
            Widget3 candidate;
            // The active flag selects ByteSlotOp.lastNode; otherwise
            // ResourceLoader.synthesizer is used.
            if (useActive) {
                if (check == 4) {
                    throw new IllegalStateException();
                }

                candidate = ByteSlotOp.lastNode;
            } else {
                candidate = ResourceLoader.synthesizer;
            }

            Widget3 widget = candidate;
            if (1700 == opcode) {
                if (check == 4) {
                    throw new IllegalStateException();
                }

                // Each push advances Buffer.intStackSize first and writes at the new top, one below the
                // advanced counter.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.itemId * -924496809;
                return 1;
            } else if (opcode == 1701) {
                if (check == 4) {
                    throw new IllegalStateException();
                }

                // An itemId of -1 pushes 0 in place of itemQuantity.
                if (-1 != widget.itemId * -924496809) {
                    if (check == 4) {
                        throw new IllegalStateException();
                    }

                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1873643307 * widget.itemQuantity;
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                }

                return 1;
            } else if (opcode == 1702) {
                if (check == 4) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.childIndex * -1626125685;
                return 1;
            } else if (1707 == opcode) {
                // Pushes 1 when Widget3.checkFlag is true and 0 otherwise.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = Widget3
                        .checkFlag(widget, (byte) 4) ? 1 : 0;
                return 1;
            } else if (1708 == opcode) {
                if (check == 4) {
                    throw new IllegalStateException();
                }

                return WidgetStatusOps.pushStatus(widget, 377639309);
            } else if (opcode == 1709) {
                if (check == 4) {
                    throw new IllegalStateException();
                }

                // Delegates to popStringOp, which rewrites the top of the string stack rather than
                // the int stack.
                return MapRegion2.popStringOp(widget, 1834362728);
            } else {
                return 2;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lm.ay(" + ')');
        }
    }
}
