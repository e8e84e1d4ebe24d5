/*
 * Holds a slot and a cache-entry reference for each instance, plus static helpers that act on
 * client state. drainQueue walks the client's settings queue and unlinks each node. addTileEntry
 * builds a ground item, appends it to the list for one tile (creating that list on first use), and
 * then has that tile's items resolved again.
 */
package unnamed;

public class SceneLoader {

    static Priority2 nameFormat;

    CacheEntry listener;

    public static int instanceCounter;

    int slot;

    /**
     * Creates a SceneLoader whose slot id is the given index.
     */
    SceneLoader(int index, CacheEntry loop) {
        this.slot = index * 1445021881;
        this.listener = loop;
    }

    public static int getIndex(CoordOverlay quad) {
        return quad.index * -1647652689;
    }

    static final int MAX_ENTRIES = 12;

    /**
     * Each step reads the next node through LinkList.nextNode after the current node has been
     * unlinked. A guard at or below 40322367 throws as soon as the queue holds a node.
     */
    static void drainQueue(int guard) {
        try {
            for (CookieSettings settings = (CookieSettings) client.settingsQueue.first(); null != settings; settings = (CookieSettings) LinkList.nextNode(client.settingsQueue)) {
                if (guard <= 40322367) {
                    throw new IllegalStateException();
                }
                LinkedNode3.unlink(settings);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "na.jy(" + ')');
        }
    }

    /**
     * The visible and despawn times are offsets from the current client.clientTick, so both delays
     * count from the moment of the call. plane, x and y must lie within the dimensions of
     * groundItems, or the array access throws and the exception is rethrown wrapped.
     */
    static void addTileEntry(int plane, int x, int y, int itemId, int quantity, int flags, int visibleDelay, int despawnDelay, int ownership, boolean isPrivate, short guard) {
        try {
            GroundItem item = new GroundItem();
            item.id = itemId * -1519956141;
            quantity *= 1739460355;
            item.onQuantityChanged(quantity * 1397380011);
            item.quantity = quantity;
            GroundItem.setFlagsOf(item, flags, -127868510);
            item.visibleTime = 2030300397 * (visibleDelay + -515762543 * client.clientTick);
            item.despawnTime = (client.clientTick * -515762543 + despawnDelay) * 148154485;
            item.ownership = -1775920963 * ownership;
            item.isPrivate = isPrivate;
            // The tile's list is created only when the tile has none. On that path the guard must
            // exceed 248, or the method throws before creating the list.
            if (null == ClientState.regionData.groundItems[plane][x][y]) {
                if (guard <= 248) {
                    throw new IllegalStateException();
                }

                ClientState.regionData.groundItems[plane][x][y] = new LinkList();
            }

            ClientState.regionData.groundItems[plane][x][y].append(item);
            // Runs after the append, so the resolution sees the new item together with the items
            // already on the tile.
            BitMath.resolveTileItems(ClientState.regionData, plane, x, y, (byte) 0);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "na.ku(" + ')');
        }
    }

}
