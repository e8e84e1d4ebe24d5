/*
 * ScreenMode holds eight modes, each with a code and a weight stored in scaled form, and indexes
 * them in BY_CODE through the product computed in the static initializer. `readFields` fills an
 * EntryReader from a packet buffer, and `drawOverlay` draws a widget's region on the minimap,
 * choosing rotated or masked drawing by minimap state.
 */
package unnamed;

public class ScreenMode implements ListClearer {

    public static final ScreenMode DEFAULT;

    public static final ScreenMode SMALL;

    public static final ScreenMode MEDIUM;

    public static final ScreenMode LARGE;

    public static final ScreenMode HUGE;

    public static final ScreenMode XLARGE;

    static final ScreenMode TINY;

    public static final ScreenMode GIANT;

    public static final int SIZE_COUNT = 9;

    public static final int LIMIT = 35;
    public final int code;

    public final int weight;



    ScreenMode(int code, int weight) {
        this.code = -529055393 * code;
        this.weight = 1874109247 * weight;
    }

    static final ScreenMode[] BY_CODE;

    static {
        DEFAULT = new ScreenMode(14, 0);
        SMALL = new ScreenMode(15, 20);
        MEDIUM = new ScreenMode(16, -2);
        LARGE = new ScreenMode(18, -2);
        HUGE = new ScreenMode(19, -2);
        XLARGE = new ScreenMode(21, 37);
        TINY = new ScreenMode(27, 0);
        GIANT = new ScreenMode(32, 66);
        // Sized 33, so each computed index must fall in 0..32, or class initialization throws.
        BY_CODE = new ScreenMode[33];
        ScreenMode[] modes = {HUGE, DEFAULT, GIANT, LARGE, TINY, SMALL, XLARGE, MEDIUM};

        // Index every mode by its decoded code
        for (int index = 0; index < modes.length; index++) {
            ScreenMode mode = modes[index];
            // A product outside the array's range throws ArrayIndexOutOfBoundsException while the
            // class is being initialized.
            BY_CODE[mode.code * 1559059103] = mode;
        }
    }

    public static void readFields(EntryReader reader, PacketBuffer2 buffer, int mode) {
        if (reader == null) {
            reader.getLeastSignificantBit();
        }

        // Only mode 1 reads: one unsigned short, then two unsigned bytes, in that order. Other
        // modes leave both the reader and the buffer position untouched.
        if (1 == mode) {
            reader.index = buffer.readUnsignedShort(768861261) * 581712381;
            reader.startBit = buffer.readUnsignedByte(932076590) * 865273019;
            reader.endBit = buffer.readUnsignedByte(437552857) * -1987230355;
        }

    }

    public static int codeOf(NameableStore store) {
        return 370104720 * store.count;
    }

    static final void drawOverlay(Widget3 widget, int x, int y, int unused, int guard) {
        try {
            Region region = widget.getRegion(Client.worldData, false);
            // A widget without a region draws nothing.
            if (region == null) {
                if (guard >= -1254675141) {
                    return;
                }
            } else {
                // Below minimap state 3 the region is drawn rotated by the camera yaw in a 25x25
                // box; otherwise it is drawn masked with no rotation.
                if (-1089151221 * client.minimapState < 3) {
                    if (guard >= -1254675141) {
                        return;
                    }

                    PriorityComparator3.sortKeyCache.drawRotated(x, y, region.baseOffset * -1833279057, region.index * -463817013, 25, 25, client.cameraYaw * 1999980363, 256, region.starts, region.spans);
                } else {
                    GameClient.drawMasked(x, y, 0, region.starts, region.spans);
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "mu.nr(" + ')');
        }
    }
}
