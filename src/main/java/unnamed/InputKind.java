/*
 * Defines fourteen shared instances, each built from an integer 0 through 13 and kept only in
 * multiplied form, plus two int constants. It also carries three static helpers that never touch
 * those instances. The ground-item helper walks one tile's item list in ClientState.regionData,
 * edits the model data of the first matching item, then has BitMath re-resolve that tile. The
 * other two compute a shifted cross product and install a fresh 32-byte buffer in
 * ContainerEntry.containers.
 */
package unnamed;

public class InputKind {

    /**
     * 90 and 61 are the character codes of 'Z' and '='.
     */
    public static final int CODE_Z = 90;
    static final InputKind KIND_4;
    static final InputKind KIND_6;
    public static final InputKind KIND_3;
    static final InputKind KIND_12;
    static final InputKind KIND_9;
    static final InputKind KIND_7;
    /**
     * Holds the constructor argument times -931875021 with int wrap-around, so KIND_0 holds 0 and
     * KIND_1 holds -931875021; code reading it must undo the multiplication.
     */
    public final int value;
    public static final InputKind KIND_11;
    static final InputKind KIND_10;
    static final InputKind KIND_2;
    static final InputKind KIND_0;
    static final InputKind KIND_13;
    static final InputKind KIND_8;
    static final InputKind KIND_1;
    public static final InputKind KIND_5;
    public static final int CODE_EQUALS = 61;
    
    InputKind(final int value) {
        this.value = -931875021 * value;
    }
    
    static {
        // Instances are created in this order when the class is initialized; KIND_3, KIND_5 and
        // KIND_11 are the only ones visible outside the package.
        KIND_0 = new InputKind(0);
        KIND_2 = new InputKind(2);
        KIND_4 = new InputKind(4);
        KIND_6 = new InputKind(6);
        KIND_8 = new InputKind(8);
        KIND_10 = new InputKind(10);
        KIND_12 = new InputKind(12);
        KIND_7 = new InputKind(7);
        KIND_3 = new InputKind(3);
        KIND_5 = new InputKind(5);
        KIND_9 = new InputKind(9);
        KIND_11 = new InputKind(11);
        KIND_13 = new InputKind(13);
        KIND_1 = new InputKind(1);
    }
    
    /**
     * Scans the ground items at [plane][x][y] and updates only the first one whose decoded id
     * equals the low 15 bits of itemId and whose quantity equals quantity. guard must be negative:
     * in the matching branch a non-negative guard returns at once, and elsewhere it throws.
     */
    static void updateGroundItem(int plane, int x, int y, int itemId, int quantity, short recolor, int recolorIndex, short retexture, int retextureIndex, final int rotation, final byte guard) {
        try {
            // One list per tile, indexed plane first; a null list skips everything, including the
            // tile re-resolve.
            final LinkList list = ClientState.regionData.groundItems[plane][x][y];
            if (null != list) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                for (GroundItem groundItem = (GroundItem)list.first(); null != groundItem; groundItem = (GroundItem)LinkList.nextInList(list)) {
                    if (groundItem.id * -2066494245 == (itemId & 0x7FFF)) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        if (quantity == groundItem.quantity * 1397380011) {
                            if (guard >= 0) {
                                return;
                            }
                            // Reuses the item's existing model data, or builds a new ItemSlot from
                            // the full itemId, including any bits above the 15 used for matching.
                            ItemSlot itemSlot = groundItem.getModelField((byte)95);
                            if (itemSlot == null) {
                                if (guard >= 0) {
                                    throw new IllegalStateException();
                                }
                                itemSlot = new ItemSlot(itemId);
                            }
                            // Recolor needs hasSlots and a non-negative index; an index at or past
                            // recolors.length is skipped without error, so index 4 on a 4-entry
                            // array changes nothing.
                            if (itemSlot.hasSlots(-1118657125) && recolorIndex > -1) {
                                if (guard >= 0) {
                                    throw new IllegalStateException();
                                }
                                if (recolorIndex < itemSlot.recolors.length) {
                                    itemSlot.recolors[recolorIndex] = recolor;
                                }
                            }
                            if (ItemSlot.isValid(itemSlot, 1781288327)) {
                                if (guard >= 0) {
                                    throw new IllegalStateException();
                                }
                                if (retextureIndex > -1) {
                                    if (guard >= 0) {
                                        throw new IllegalStateException();
                                    }
                                    if (retextureIndex < itemSlot.retextures.length) {
                                        if (guard >= 0) {
                                            throw new IllegalStateException();
                                        }
                                        itemSlot.retextures[retextureIndex] = retexture;
                                    }
                                }
                            }
                            // A negative rotation leaves the rotation as it is; otherwise it is
                            // stored encoded and cache is cleared with it.
                            if (rotation > -1) {
                                if (guard >= 0) {
                                    throw new IllegalStateException();
                                }
                                itemSlot.rotation = rotation * 1134804525;
                                itemSlot.cache = null;
                            }
                            // The slot is written back even when it was only reused, and break
                            // limits the edit to the first item matching both id and quantity.
                            groundItem.setModelField(itemSlot, -1652120036);
                            break;
                        }
                    }
                }
                // Runs once the tile has a list, whether or not any item matched.
                BitMath.resolveTileItems(ClientState.regionData, plane, x, y, (byte) 0);
                return;
            }
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "kn.jj(" + ')');
        }
    }
    
    /**
     * Returns (n3*n2 - n4*n) >> 16, subtracting before the shift; n=0, n2=256, n3=512, n4=0 gives
     * 131072 >> 16 = 2. The arithmetic shift rounds negatives down, so -1 stays -1, and int
     * products wrap on overflow.
     */
    static final int crossProduct16(final int n, final int n2, final int n3, final int n4, final short n5) {
        try {
            return n3 * n2 - n4 * n >> 16;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "kn.ao(" + ')');
        }
    }
    
    static void resetScratchBuffer(final int n) {
        try {
            ContainerEntry.containers = new ByteBuffer(32);
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "kn.av(" + ')');
        }
    }
}
