/*
 * Holds a URL and a data array, together with a version stamp taken from the static version when
 * the object is created. isChanged, needsRefresh and isStale report whether the static version has
 * moved since then. The remaining statics are unrelated helpers. setRect writes four floats into a
 * Material, isBelowLimit tests a CacheIterator cursor, and replacePlaceholders fills %1–%5 from
 * widget values. updateClientState either resets the client or drops queued packets, switches to
 * state 40 and hands the connection to InputTypes.handler.
 */
package unnamed;

import java.net.URL;

public class UrlResource {

    /**
     * Set only in the constructor, from the static version. It is compared against that static
     * through different multipliers.
     */
    volatile int lastVersion;

    final URL url;

    static int counter;

    static int lastId;

    /**
     * Every getter returns this same array reference, including getPayloadCopy, so callers share
     * one array.
     */
    volatile byte[] data;

    static final int HEADER_SIZE = 40;

    static final int MAX_BYTES = 2097152;

    static int version = 436092367;

    public byte[] getDataBytes(int guard) {
        try {
            return this.data;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ee.an(" + ')');
        }
    }

    /**
     * When the version has changed, any guard other than 1069362501 throws. An unchanged version
     * never throws.
     */
    public boolean isChanged(int guard) {
        try {
            boolean changed;
            if (-309045551 * UrlResource.version != (lastVersion * -1764092293)) {
                if (guard != 1069362501) {
                    throw new IllegalStateException();
                }
                changed = true;
            } else {
                changed = false;
            }
            return changed;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ee.ao(" + ')');
        }
    }

    /**
     * left goes to x, top to y, right to z and bottom to w.
     */
    public static void setRect(Material material, float left, float top, float right, float bottom) {
        if ((material == null)) {
            // deliberately throws NullPointerException for a null material
            material.hashCode();
        }

        material.x = left;
        material.y = top;
        material.z = right;
        material.w = bottom;
    }

    /**
     * True while the scaled cursor is less than the owner collection's size.
     */
    public static boolean isBelowLimit(final CacheIterator iterator) {
        return iterator.cursor * 1119650107 < iterator.owner.size();
    }

    public byte[] getPayload() {
        return this.data;
    }

    public boolean needsRefresh() {
        return -309045551 * UrlResource.version != (lastVersion * -1764092293);
    }

    public boolean isStale() {
        return -309045551 * UrlResource.version != (lastVersion * -1764092293);
    }

    public String getUrlString(byte guard) {
        try {
            return this.url.toString();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ee.ae(" + ')');
        }
    }

    UrlResource(final URL url) {
        this.lastVersion = -555185117 * UrlResource.version;
        this.url = url;
    }

    public String describeUrl() {
        return this.url.toString();
    }

    /**
     * When text contains "%", a guard of 1838030993 or less throws. Text without "%" comes back
     * unchanged.
     */
    static String replacePlaceholders(String text, final Widget3 widget, final int guard) {
        try {
            if (text.indexOf("%") != -1) {
                if (guard <= 1838030993) {
                    throw new IllegalStateException();
                }
                // replaces every %1 .. %5 with the matching widget parameter
                placeholders:
                for (int number = 1; number <= 5; ++number) {
                    if (guard <= 1838030993) {
                        throw new IllegalStateException();
                    }
                    while (true) {
                        // Example: for "a%1b%1", both %1 tokens are replaced by the formatted
                        // result for parameter index 0. When no %1 is left, the loop moves on to
                        // %2. Tokens from %6 upward are left as they are.
                        int position = text.indexOf("%" + number);
                        if (position == -1) {
                            if (guard <= 1838030993) {
                                throw new IllegalStateException();
                            }
                            continue placeholders;
                        }
                        // Skipping position + 2 removes the two-character token before the
                        // formatted value is spliced in.
                        text = new StringBuilder().append(text.substring(0, position)).append(SoundThread.formatCapped(GameUtils.runValueScript(widget, number - 1, -439179864), 77587167)).append(text.substring(2 + position)).toString();
                    }
                }
            }
            return text;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ee.lp(" + ')');
        }
    }

    static {
        lastId = -1220148250;
    }

    /**
     * A positive resetCounter triggers a reset only. Otherwise pending events are flushed and the
     * state changes to 40. The input connection is then handed to InputTypes.handler before
     * the connection forgets it, so it is passed on, not closed.
     */
    static final void updateClientState(int guard) {
        try {
            if ((Client.resetCounter * -588068809 > 0)) {
                ClientReset.resetState(435788540);
            } else {
                // A map load still running is cancelled, as the reset cancels it
                // (Bounds2.resetClient), and let go: the login again brings the region anew.
                if (client.mapLoad != null) {
                    client.mapLoad.cancel();
                    client.mapLoad = null;
                    client.mapLoadStarted = false;
                    client.awaitingMapLoad = false;
                }

                // Queued packets are dropped, not flushed, before the state switches to 40.
                client.connection.clearQueue(0);
                GameState.changeState(40, 1529551065);
                InputTypes.handler = client.connection.peekStream((byte) -102);
                client.connection.resetStream(-2078455341);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ee.hb(" + ')');
        }
    }

    public byte[] getPayloadCopy() {
        return this.data;
    }
}
