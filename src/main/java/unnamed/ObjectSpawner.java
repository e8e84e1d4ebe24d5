/*
 * Applies a quantity change to one ground item on a tile. It scans the tile's item list for the
 * first item matching the id and the old quantity, updates it, and then rebuilds the tile's piles
 * even when nothing matched. A tile with no list returns early, without the rebuild.
 */
package unnamed;

public class ObjectSpawner {
	/**
	 * The item count change the game server sends for a tile (ValueType.processState): the first
	 * ground item on (plane, x, y) of the current scene with that id (low 15 bits) and quantity
	 * oldQuantity now holds newQuantity. The tile's piles are rebuilt afterwards, as for the other
	 * item changes.
	 */
	static void spawnObject(int plane, int x, int y, int itemId, int oldQuantity, int newQuantity, byte guard) {
		try {
			LinkList items = ClientState.regionData.groundItems[plane][x][y];
			if (items == null) {
				return;
			}

			for (GroundItem item = (GroundItem) items.first(); item != null; item = (GroundItem) LinkList.next(items)) {
				// Only the low 15 bits of itemId are compared. The break stops at the first match,
				// so a second identical pile keeps its old quantity.
				if ((itemId & 32767) == item.id * -2066494245 && oldQuantity == item.quantity * 1397380011) {
					item.onQuantityChanged(newQuantity);
					item.quantity = newQuantity * 1739460355;
					break;
				}
			}

			BitMath.resolveTileItems(ClientState.regionData, plane, x, y, (byte) 0);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ObjectSpawner.spawnObject(" + ')');
		}
	}
}
