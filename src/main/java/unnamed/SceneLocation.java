/*
 * A map icon area tied to one level value and an owner label. Construction looks up an item by
 * that level and takes its icon model's width and height as the area's size, or zero when there is
 * no model. The level and sizes are kept multiplied by constants, and each getter multiplies them
 * back, so any direct write must use the same scaling. All three label getters return the owner.
 * The statics set a shared name and id pair and reset the client's selection.
 */
package unnamed;

public class SceneLocation extends WorldMapIconArea {

    public static final int MAX_LEVEL = 256;
    final int level;
    final int sizeX;
    final int sizeY;

    final LabelInfo owner;

    /**
     * Returns the level recovered from its scaled storage; getSortIndex computes the same product.
     */
    @Override
    public int typeAt(int guard) {
        try {
            return level * 1227794245;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lz.an(" + ')');
        }
    }

    SceneLocation(PackedTile from, PackedTile to, int level, LabelInfo owner) {
        super(from, to);
        // The level is stored scaled, and typeAt and getSortIndex multiply it back before use.
        this.level = level * 649122701;
        this.owner = owner;
        // This lookup goes through typeAt, which reads the level, so the level must be assigned
        // before this line.
        Model2 image = ItemLookup.find(this.typeAt(-631708498), 349045440).getIconModel(false, (byte) 64);
        // With no icon model, the area gets zero width and height.
        if (null != image) {
            sizeX = -100174391 * image.width;
            sizeY = 882202091 * image.height;
        } else {
            sizeX = 0;
            sizeY = 0;
        }

    }

    @Override
    LabelInfo getLabel(byte guard) {
        try {
            return this.owner;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lz.ae(" + ')');
        }
    }

    /**
     * getPriority returns the same unscaled width.
     */
    @Override
    int getWidthAt(int guard) {
        try {
            return -362236807 * this.sizeX;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lz.af(" + ')');
        }
    }

    /**
     * getFlagBits returns the same unscaled height.
     */
    @Override
    int getHeightAt(int guard) {
        try {
            return 1505045187 * this.sizeY;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lz.as(" + ')');
        }
    }

    @Override
    public int getSortIndex() {
        return 1227794245 * this.level;
    }

    @Override
    LabelInfo getMainLabel() {
        return this.owner;
    }

    /**
     * Sets the shared Charset name and stores the id multiplied by a constant.
     */
    static void setDebugLabel(int id, String name, int guard) {
        try {
            Charset.name = name;
            Charset.id = id * 995166181;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lz.bp(" + ')');
        }
    }

    @Override
    int getPriority() {
        return -362236807 * this.sizeX;
    }

    // Returns the text unless it is null, empty or starts with '#'; otherwise an empty string.
    public static String stripHashPrefix(String text, byte guard) {
        try {
            if (null != text) {
                // For any non-null text, a guard of -2 or less throws before the content is
                // examined, while null text returns "" without throwing. Examples: "#abc" gives
                // "", "abc" gives "abc".
                if (guard <= -2) {
                    throw new IllegalStateException();
                }

                if (!text.isEmpty()) {
                    if (guard <= -2) {
                        throw new IllegalStateException();
                    }

                    if (text.charAt(0) != '#') {
                        return text;
                    }

                    if (guard <= -2) {
                        throw new IllegalStateException();
                    }
                }
            }

            return "";
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lz.af(" + ')');
        }
    }

    @Override
    int getOrder() {
        return 770113005 * this.sizeY;
    }

    /**
     * Zeroes the selection index before calling reset(-1), then marks the selection inactive.
     * Runtime failures are wrapped with a tag.
     */
    static void resetSelection(int guard) {
        try {
            client.selection.index = 0;
            client.selection.reset(-1);
            client.selectionActive = false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lz.kk(" + ')');
        }
    }

    @Override
    int getFlagBits() {
        return 1505045187 * this.sizeY;
    }

    @Override
    LabelInfo getAltLabel() {
        return this.owner;
    }
}
