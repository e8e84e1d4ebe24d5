/*
 * Sorts ChatParticipant entries so that one with a nonzero scaled world comes first when ascending
 * and last otherwise, leaving pairs where both or neither is zero to compareFallback. openUrl
 * opens a link in one of four ways, chosen by mode: a local browser launcher, a JavaScript call, a
 * new browser window, or replacing the current page after a logout call. isPrintable defers to
 * GameUtils.isRadixNumber with radix 10.
 */
package unnamed;

import java.net.URL;

public class ZeroFirstComparator extends AbstractSorter {

    final boolean ascending;

    public static String defaultTarget;

    public static final int FLAG_A = 39;

    public static final int CHANNEL_ID = 25;

    @Override
    public int compare(Object first, Object second) {
        try {
            return this.compareZeroFirst((ChatParticipant)first, (ChatParticipant)second, -294211561);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ef.compare(" + ')');
        }
    }

    /**
     * Any guard other than -294211561 throws once exactly one world is zero. compare and
     * compareObjects pass that exact value.
     */
    int compareZeroFirst(final ChatParticipant first, final ChatParticipant second, final int guard) {
        try {
            // Example: ascending, first.world nonzero and second.world zero gives -1, so first
            // sorts earlier.
            if ((-1111657969 * first.world != 0)) {
                if (0 == second.world * -1111657969) {
                    if (guard != -294211561) {
                        throw new IllegalStateException();
                    }
                    int result;
                    if (this.ascending) {
                        if (guard != -294211561) {
                            throw new IllegalStateException();
                        }
                        result = -1;
                    } else {
                        result = 1;
                    }
                    return result;
                }
            } else if ((0 != (-1111657969 * second.world))) {
                if (guard != -294211561) {
                    throw new IllegalStateException();
                }
                int result;
                if (this.ascending) {
                    if (guard != -294211561) {
                        throw new IllegalStateException();
                    }
                    result = 1;
                } else {
                    result = -1;
                }
                return result;
            }
            return this.compareFallback(first, second, (byte) -1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ef.ao(" + ')');
        }
    }

    public int compareObjects(final Object first, final Object second) {
        return this.compareZeroFirst((ChatParticipant)first, (ChatParticipant)second, -294211561);
    }

    /**
     * Modes 0–2 throw unless the guard is 7, and mode 3 never checks it. An unknown mode throws
     * IllegalArgumentException, which the outer catch wraps.
     */
    static boolean openUrl(final String url, final int mode, final String function, final byte guard) {
        try {
            // Every failure inside this try, including the plain Exceptions thrown for a
            // non-Windows OS, a bad prefix or a disallowed character, is caught and returns false.
            if (0 == mode) {
                if (guard != 7) {
                    throw new IllegalStateException();
                }
                try {
                    if (!Decoder.osName.startsWith("win")) {
                        if (guard != 7) {
                            throw new IllegalStateException();
                        }
                        throw new Exception();
                    }
                    if (!url.startsWith("http://")) {
                        if (guard != 7) {
                            throw new IllegalStateException();
                        }
                        if (!url.startsWith("https://")) {
                            throw new Exception();
                        }
                    }
                    // only these characters may reach the browser launcher
                    String allowed = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789?&=,.%+-_#:/*";
                    // A single character outside the allowed set, such as a space or a quote,
                    // makes the method return false before anything is launched.
                    for (int index = 0; index < url.length(); ++index) {
                        if (guard != 7) {
                            throw new IllegalStateException();
                        }
                        if (allowed.indexOf(url.charAt(index)) == -1) {
                            if (guard != 7) {
                                throw new IllegalStateException();
                            }
                            throw new Exception();
                        }
                    }
                    // The array form passes url to the launcher as one argument.
                    Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", url});
                    return true;
                } catch (Throwable e) {
                    return false;
                }
            } else if (mode == 1) {
                if (guard != 7) {
                    throw new IllegalStateException();
                }
                try {
                    boolean called;
                    // The URL is resolved against the applet's code base and passed to the named
                    // JavaScript function. The method reports true only when that call returns a
                    // non-null result.
                    if (JsBridge.callJsWithIndex(Decoder.applet, function, new Object[]{new URL(Decoder.applet.getCodeBase(), url).toString()}, -1486445338) != null) {
                        if (guard != 7) {
                            throw new IllegalStateException();
                        }
                        called = true;
                    } else {
                        called = false;
                    }
                    return called;
                } catch (Throwable e) {
                    return false;
                }
            } else if (2 == mode) {
                if (guard != 7) {
                    throw new IllegalStateException();
                }
                try {
                    // Opens the resolved URL in a new window.
                    Decoder.applet.getAppletContext().showDocument(new URL(Decoder.applet.getCodeBase(), url), "_blank");
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else if (3 == mode) {
                try {
                    // Failure of the logout call is ignored, so the page change below is still
                    // attempted.
                    JsBridge.callJsWithByte(Decoder.applet, "loggedout", (byte) -126);
                } catch (Throwable e) {
                }
                try {
                    // "_top" replaces the current page with the resolved URL.
                    Decoder.applet.getAppletContext().showDocument(new URL(Decoder.applet.getCodeBase(), url), "_top");
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            throw new IllegalArgumentException();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ef.af(" + ')');
        }
    }

    public static boolean isPrintable(final CharSequence sequence, final int guard) {
        try {
            // The guard is not read. The result is whatever isRadixNumber reports for base 10 with
            // the flag set to true.
            return GameUtils.isRadixNumber(sequence, 10, true, (byte) -110);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ef.an(" + ')');
        }
    }

    public ZeroFirstComparator(boolean ascending) {
        this.ascending = ascending;
    }
}
