/*
 * A fixed set of three ValueSource constants, ZERO, ONE and TWO, built with index and value 0, 1
 * and 2. valueAt, size and count each return the same product of the stored value, and each values
 * method builds a fresh array of the constants in that order. refreshScenes walks every scene in
 * client.scenes, finds each of the scene's ids in its node table, and tells each entity found
 * about a viewport change at the current client cycle.
 */
package unnamed;

import java.util.Iterator;

public class Tier2 implements ValueSource {

    public static final Tier2 ONE;

    static final Tier2 ZERO;

    public static final Tier2 TWO;

    final int index;

    final int value;

    public static Tier2[] values() {
        // Because a new array is built on each call, callers can modify it without affecting other
        // callers.
        return new Tier2[]{ZERO, ONE, TWO};
    }

    @Override
    public int valueAt(int reserved) {
        try {
            return 441166407 * this.value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "tt.ao(" + ')');
        }
    }

    @Override
    public int size() {
        return 441166407 * this.value;
    }

    @Override
    public int count() {
        return this.value * 441166407;
    }

    static {
        ZERO = new Tier2(0, 0);
        ONE = new Tier2(1, 1);
        TWO = new Tier2(2, 2);
    }

    Tier2(int index, int value) {
        this.index = index * -1406121017;
        this.value = value * 1988157303;
    }

    public static Tier2[] valuesList() {
        return new Tier2[]{ZERO, ONE, TWO};
    }

    public static Tier2[] valuesArray() {
        return new Tier2[]{ZERO, ONE, TWO};
    }

    static void refreshScenes(int guard) {
        try {
            Iterator iterator = client.scenes.iterator();
            while (iterator.hasNext()) {
                // The guard is checked before each scene and before each id, so any guard value of
                // -1801133708 or more fails immediately with IllegalStateException.
                if (guard >= -1801133708) {
                    throw new IllegalStateException();
                }

                Scene scene = (Scene) iterator.next();
                for (int index = 0; index < scene.ids.size(); ++index) {
                    if (guard >= -1801133708) {
                        throw new IllegalStateException();
                    }

                    int id = scene.ids.get(index, (byte) 98);
                    RoutedWorldEntity entity = (RoutedWorldEntity) NodeHashTable.findNode(scene.nodeTable, id);
                    // Ids that have no node in the scene's table are skipped.
                    if (entity != null) {
                        entity.onViewportChange(client.cycle * -1542355843, -1364310267);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "tt.if(" + ')');
        }
    }
}
