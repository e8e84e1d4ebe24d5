package unnamed;

public abstract class WorldMapElement implements MapComponent {
    protected int count;

    /**
     * The context and charset arguments are not stored. Only the count is kept, read as count *
     * 1525641107.
     */
    protected WorldMapElement(Context ctx, CharsetType cs, int count) {
        this.count = -1741814117 * count;
    }

    public static boolean isFlaggedAlt(HttpMethod method) {
        return method.safe;
    }

    // Clears the bits from start to end (inclusive) in value.
    public static int clearBits(int value, int start, int end, byte counter) {
        try {
            return value & ~(Mode.lookupByIndex(1 + (end - start), (byte)1) << start);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lu.as(" + ')');
        }
    }
}
