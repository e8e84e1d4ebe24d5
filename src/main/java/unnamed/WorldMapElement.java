package unnamed;

public abstract class WorldMapElement implements MapComponent {
    protected int index;

    /**
     * The context and charset arguments are not stored. Only the index is kept.
     */
    protected WorldMapElement(Context ctx, CharsetType cs, int index) {
        this.index = -1741814117 * index;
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
