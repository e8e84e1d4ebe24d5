/*
 * Static text helpers that fold accented Latin characters to plain letters, build a string of one
 * repeated character, and run a group of script opcodes (6200-6223). These opcodes set or report
 * zoom, viewport bounds and canvas size on shared client state through ScriptStack.intStack. Each
 * static method takes a guard argument and throws IllegalStateException on some guard values, with
 * runtime errors rethrown through ErrorWrapper.wrap. The constructor always throws, so only the
 * static members are usable.
 */
package unnamed;

public class TextUtils {

    static RegionRenderer defaultFont;

    public static final int FLAG_ITALIC = 0x08;
    public static final int FLAG_BOLD = 0x02;
    public static final int FLAG_CENTER = 0x20;
    public static final int FLAG_SMALL = 0x40;
    public static final int FLAG_BORDER = 0x80;
    public static final int FLAG_WRAP = 0x100;
    public static final int FLAG_SHADOW = 0x400;
    public static final int FLAG_LARGE_MASK = 0x20000;
    public static final int LINE_HEIGHT = 19;

    /**
     * Maps Latin-1 letters in 192-255, and the code points 338, 339 and 376, to unaccented ASCII
     * while keeping case; ß (223) becomes 's', and 233 (é), for example, gives 'e'. Under
     * CharsetType.SPANISH, 209 and 241 (Ñ, ñ) are kept. Values with no branch, such as 215, 216,
     * 247 and 248, come back unchanged, as do characters outside these ranges.
     */
    static char foldAccentChar(char c, CharsetType charset, byte guard) {
        try {
            // A character of 192 or more with a guard of 104 or higher throws before any mapping,
            // so callers folding accented text must pass a smaller guard.
            if(c >= 192 && guard >= 104) {
                throw new IllegalStateException();
            }
            if(c >= 192 && c <= 255) {
                if(c >= 192 && c <= 198) {
                    return 'A';
                } else if(c == 199) {
                    return 'C';
                } else if(c >= 200 && c <= 203) {
                    return 'E';
                } else if(c >= 204 && c <= 207) {
                    return 'I';
                } else if(c == 209 && CharsetType.SPANISH != charset) {
                    return 'N';
                } else if(c >= 210 && c <= 214) {
                    return 'O';
                } else if(c >= 217 && c <= 220) {
                    return 'U';
                } else if(c == 221) {
                    return 'Y';
                } else if(223 == c) {
                    return 's';
                } else if(c >= 224 && c <= 230) {
                    return 'a';
                } else if(c == 231) {
                    return 'c';
                } else if(c >= 232 && c <= 235) {
                    return 'e';
                } else if(c >= 236 && c <= 239) {
                    return 'i';
                } else if(c == 241 && CharsetType.SPANISH != charset) {
                    return 'n';
                } else if(c >= 242 && c <= 246) {
                    return 'o';
                } else if(c >= 249 && c <= 252) {
                    return 'u';
                } else {
                    // Both 253 (ý) and 255 (ÿ) fold to lowercase 'y'.
                    return c != 253 && c != 255?c:'y';
                }
            } else if(c == 338) {
                return 'O';
            } else if(c == 339) {
                return 'o';
            } else if(c == 376) {
                return 'Y';
            } else {
                return c;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pq.an(" + ')');
        }
    }

    /**
     * Fills a char array of length count with c. A count of 0 gives a zero-length string without
     * checking guard, and a negative count fails when the array is created. Otherwise every
     * iteration requires guard 845314609.
     */
    public static String repeatChar(char c, int count, int guard) {
        try {
            char[] chars = new char[count];

            for(int i = 0; i < count; ++i) {
                if(guard != 845314609) {
                    throw new IllegalStateException();
                }

                chars[i] = c;
            }

            return new String(chars);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pq.aj(" + ')');
        }
    }

    /**
     * Handles opcodes 6200-6205 and 6220-6223, returning 1 when op was handled and 2 for any other
     * value. Guard checks expect 19821326; 6201 checks only when it substitutes a default, and
     * 6220 and 6223 check none.
     */
    static int runLayoutOp(int op, Script2 script, boolean flag, int guard) {
        try {
            if (6200 == op) {
                if (guard != 19821326) {
                    throw new IllegalStateException();
                }

                // Moves the stack size down and reads the two slots starting at the adjusted
                // position. Each value goes through ColorTables.expScale and is cast to short, and
                // a result of 0 or less becomes 256.
                Buffer.intStackSize -= -1610264186;
                client.zoomHeight = (short) ColorTables.expScale(ScriptStack.intStack[673925099 * Buffer.intStackSize], (byte) 118);
                if (client.zoomHeight <= 0) {
                    if (guard != 19821326) {
                        throw new IllegalStateException();
                    }

                    client.zoomHeight = 256;
                }

                client.zoomWidth = (short) ColorTables.expScale(ScriptStack.intStack[1 + Buffer.intStackSize * 673925099], (byte) 47);
                if (client.zoomWidth <= 0) {
                    if (guard != 19821326) {
                        throw new IllegalStateException();
                    }

                    client.zoomWidth = 256;
                }

                return 1;
            }

            if (6201 == op) {
                // Uses the same two-slot read without scaling; non-positive values default to 256
                // for height and 320 for width.
                Buffer.intStackSize -= -1610264186;
                client.secondaryZoomHeight = (short) ScriptStack.intStack[673925099 * Buffer.intStackSize];
                if (client.secondaryZoomHeight <= 0) {
                    if (guard != 19821326) {
                        throw new IllegalStateException();
                    }

                    client.secondaryZoomHeight = 256;
                }

                client.secondaryZoomWidth = (short) ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
                if (client.secondaryZoomWidth <= 0) {
                    if (guard != 19821326) {
                        throw new IllegalStateException();
                    }

                    client.secondaryZoomWidth = 320;
                }

                return 1;
            }

            if (6202 == op) {
                if (guard != 19821326) {
                    throw new IllegalStateException();
                }

                // Reads four slots in order: min width, max width, min height, max height. The
                // short casts wrap large inputs, so 40000 becomes -25536 and is then replaced by
                // the default. A non-positive minimum becomes 1, a non-positive maximum becomes
                // 32767, and a maximum below its minimum is raised to it; min 500 with max 300
                // gives 500 for both.
                Buffer.intStackSize -= 1074438924;
                client.minViewportWidth = (short) ScriptStack.intStack[Buffer.intStackSize * 673925099];
                if (client.minViewportWidth <= 0) {
                    if (guard != 19821326) {
                        throw new IllegalStateException();
                    }

                    client.minViewportWidth = 1;
                }

                client.maxViewportWidth = (short) ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
                if (client.maxViewportWidth <= 0) {
                    if (guard != 19821326) {
                        throw new IllegalStateException();
                    }

                    client.maxViewportWidth = 32767;
                } else if (client.maxViewportWidth < client.minViewportWidth) {
                    if (guard != 19821326) {
                        throw new IllegalStateException();
                    }

                    client.maxViewportWidth = client.minViewportWidth;
                }

                client.minViewportHeight = (short) ScriptStack.intStack[2 + 673925099 * Buffer.intStackSize];
                if (client.minViewportHeight <= 0) {
                    if (guard != 19821326) {
                        throw new IllegalStateException();
                    }

                    client.minViewportHeight = 1;
                }

                client.maxViewportHeight = (short) ScriptStack.intStack[673925099 * Buffer.intStackSize + 3];
                if (client.maxViewportHeight <= 0) {
                    if (guard != 19821326) {
                        throw new IllegalStateException();
                    }

                    client.maxViewportHeight = 32767;
                } else if (client.maxViewportHeight < client.minViewportHeight) {
                    client.maxViewportHeight = client.minViewportHeight;
                }

                return 1;
            }

            if (6203 == op) {
                if (guard != 19821326) {
                    throw new IllegalStateException();
                } else {
                    // With a viewport widget, Region3.layoutViewport is called at origin 0,0 with
                    // the widget's scaled size before client.viewportWidth and viewportHeight are
                    // read and pushed. Without one, -1 is pushed for both.
                    if (client.viewportWidget != null) {
                        if (guard != 19821326) {
                            throw new IllegalStateException();
                        }

                        Region3.layoutViewport(0, 0, 624892547 * client.viewportWidget.width, 1265510039
                                * client.viewportWidget.height, false, -266999969);
                        // Each push grows the stack size first and writes at the new scaled size
                        // minus one, so the width goes first and the height ends on top.
                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099
                                - 1] = 1985968271 * client.viewportWidth;
                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099
                                - 1] = client.viewportHeight * 92165351;
                    } else {
                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099
                                - 1] = -1;
                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099
                                - 1] = -1;
                    }

                    return 1;
                }
            } else if (6204 == op) {
                if (guard != 19821326) {
                    throw new IllegalStateException();
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099
                            - 1] = client.secondaryZoomHeight;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099
                            - 1] = client.secondaryZoomWidth;
                    return 1;
                }
            } else if (6205 == op) {
                if (guard != 19821326) {
                    throw new IllegalStateException();
                } else {

                    // Reports the main zoom through SlotKind2.logToLevel, unlike 6204, which
                    // pushes the secondary values as stored.
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099
                            - 1] = SlotKind2.logToLevel(
                            client.zoomHeight, 2126843852);
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099
                            - 1] = SlotKind2.logToLevel(
                            client.zoomWidth, 749224345);
                    return 1;
                }
            } else if (6220 == op) {
                // 6220 and 6221 always push 0.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (6221 == op) {
                if (guard != 19821326) {
                    throw new IllegalStateException();
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099
                            - 1] = 0;
                    return 1;
                }
            } else if (6222 == op) {
                if (guard != 19821326) {
                    throw new IllegalStateException();
                } else {
                    // This case and 6223 below push the canvas width from GameApplet and the
                    // canvas height from ViewportSize.
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099
                            - 1] = GameApplet.canvasWidth * 1583854869;
                    return 1;
                }
            } else if (6223 == op) {
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099
                        - 1] = -45268145 * ViewportSize.canvasHeight;
                return 1;
            } else {
                return 2;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pq.bq(" + ')');
        }
    }

    /**
     * Always throws Error, so no instance can be created.
     */
    TextUtils() throws Throwable {
        throw new Error();
    }
}
