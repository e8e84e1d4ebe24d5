/*
 * Holds a pair of integers, each scaled by a fixed multiplier when constructed, and returns the
 * scaled y value through the ValueSource methods. It also carries a static helper that attaches
 * per-frame byte arrays to a Widget3. The helper creates the widget's four 11-slot frame arrays on
 * the first non-null store. It then keeps hasFrameData in step with whether any data slot is still
 * filled.
 */
package unnamed;

public class Coordinate implements ValueSource {
    public static final int SIZE = 256;
    public static final Coordinate ORIGIN = new Coordinate(0, 0);

    final int xCoord;
    final int yCoord;

    @Override
    public int valueAt(int unused) {
        try {
            return yCoord * 1134785895;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "av.ao(" + ')');
        }
    }

    /**
     * The fields never hold the raw arguments, because each is stored multiplied by its own
     * constant; readers apply a second constant to yCoord.
     */
    Coordinate(int x, int y) {
        xCoord = x * -1685903877;
        yCoord = y * 1842992727;
    }

    @Override
    public int count() {
        return 1134785895 * yCoord;
    }

    @Override
    public int size() {
        return yCoord * 1134785895;
    }

    static final void setFrameData(Widget3 widget, int index, byte[] data, byte[] extra, int guard) {
        try {
            if (null == widget.frameData) {
                if (guard == 1186805088) {
                    throw new IllegalStateException();
                }

                // When no arrays exist yet, a null store returns here, so extra is dropped and
                // nothing is allocated.
                if (data == null) {
                    return;
                }

                if (guard == 1186805088) {
                    throw new IllegalStateException();
                }

                widget.frameData = new byte[11][];
                widget.frameExtra = new byte[11][];
                widget.frameWidths = new int[11];
                widget.frameHeights = new int[11];
            }

            // index must be 0 to 10; any other value throws ArrayIndexOutOfBoundsException, which
            // is rethrown through ErrorWrapper.
            widget.frameData[index] = data;
            if (data == null) {
                // recompute whether any frame still holds data
                widget.hasFrameData = false;

                for (int slot = 0; slot < widget.frameData.length; ++slot) {
                    if (guard == 1186805088) {
                        throw new IllegalStateException();
                    }

                    if (null != widget.frameData[slot]) {
                        if (guard == 1186805088) {
                            return;
                        }

                        widget.hasFrameData = true;
                        break;
                    }
                }
            } else {
                if (guard == 1186805088) {
                    throw new IllegalStateException();
                }

                widget.hasFrameData = true;
            }

            widget.frameExtra[index] = extra;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "av.aw(" + ')');
        }
    }

    static final int HASH_SEED = 1076101438;
    static ChannelHelper pendingMenuEntry;
    static DataSource textureSource;
}
