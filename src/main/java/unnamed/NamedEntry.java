/*
 * Abstract base for entries that carry a Message and a name. Subclasses supply the kind, size,
 * type, state and group codes. The base returns -1 for slot, index, count and offset, and null for
 * label, display name and suffix. The name is set in the constructor and returned unchanged by
 * getName, getNameAt and getRawName. A static helper, markOverlapping, flags client screen areas
 * that intersect a rectangle.
 */
package unnamed;

public abstract class NamedEntry {

    final Message message;

    public static final int NONE = 0;

    String name;

    static final int DEFAULT_ID = 1;

    public String getLabel() {
        return null;
    }

    public static String getName(NamedEntry menuEntry, int dummy) {
        if (menuEntry == null) {
            return menuEntry.getNameAt(dummy);
        }
        try {
            return menuEntry.name;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "iu.ar(" + ')');
        }
    }

    public String getDisplayName() {
        return null;
    }

    public abstract int getKind(int dummy);

    public String getSuffix(int dummy) {
        try {
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "iu.ap(" + ')');
        }
    }

    public int getSlot(int dummy) {
        try {
            return -1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "iu.an(" + ')');
        }
    }

    public abstract int getSize();

    public abstract int getType();

    public abstract int getState();

    public abstract int getGroup();

    public int getIndex() {
        return -1;
    }

    NamedEntry(Message message, String name) {
        this.message = message;
        this.name = name;
    }

    public int getCount() {
        return -1;
    }

    public int getOffset() {
        return -1;
    }

    public String getName() {
        return name;
    }

    public static final void markOverlapping(int x, int y, int width,
                                             int height, int dummy) {
        try {
            // The loop bound is client.rootCount multiplied by a constant; every area i whose
            // rectangle intersects the given one has areaDirty[i] set, and the others are left as
            // they were.
            for (int i = 0; i < 1603708049 * client.rootCount; i++) {
                // Overlap uses strict comparisons on every side, so edges that only touch do not
                // count: an area at x 10 with width 5 ends at 15 and is not marked for a rectangle
                // starting at x 15.
                if (client.areaX[i] + client.areaWidth[i] > x
                        && client.areaX[i] < x + width) {
                    // A dummy other than 1337795420 throws here, but at the next check it makes
                    // the method return quietly instead.
                    if (dummy != 1337795420) {
                        throw new IllegalStateException();
                    }
                    if (client.areaHeight[i] + client.areaY[i] > y) {
                        if (dummy != 1337795420) {
                            return;
                        }
                        if (client.areaY[i] < y + height) {
                            if (dummy != 1337795420) {
                                throw new IllegalStateException();
                            }
                            client.areaDirty[i] = true;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "iu.kj(" + ')');
        }
    }

    public String getNameAt(int dummy) {
        try {
            return name;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "iu.ar(" + ')');
        }
    }

    public String getRawName() {
        return name;
    }

}
