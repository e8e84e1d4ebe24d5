/*
 * Holds the target of a path search, a destination tile and the footprint there kept in encoded
 * fields, and leaves the arrival test to subclasses through three abstract checks. Two static
 * helpers sit beside that state without touching it: one empties every world view's visibility
 * cache, the other builds the global key for a script lookup.
 */
package unnamed;

/**
 * Where a path search ends (PathFinder.findPath; client.routeTarget): the destination tile
 * (destX, destY) and the size of what stands there (sizeX by sizeY tiles). The subclass decides
 * when a tile the search reaches counts as arrived. Each field is stored encoded: destX is read as
 * destX * -989381819, destY as destY * 995649721, sizeX as sizeX * 2141935807 and sizeY as sizeY *
 * -935044599.
 */
public abstract class AbstractScene {
	int destX;
	int destY;
	int sizeX;
	int sizeY;

	/**
	 * Whether the search, at tile (x, y) with a footprint of size, has arrived. The three forms are
	 * asked by the different searches.
	 */
	protected abstract boolean checkAction(int size, int x, int y, CollisionMap map);

	protected abstract boolean applyAction(int size, int x, int y, CollisionMap map, int mode);

	protected abstract boolean validateAction(int size, int x, int y, CollisionMap map);

	/**
	 * After a client setting changed (HeaderBuilder.applyClientSetting): every world view's
	 * visibility cache (CameraState.visibleCells) is emptied, to be filled again.
	 */
	static void refreshVisibility(byte guard) {
		// The iterator is raw, so each element is cast to Scene, and no view's cache is skipped.
		for (java.util.Iterator it = client.scenes.iterator(); it.hasNext();) {
			((Scene) it.next()).graph.visibleCells.clear();
		}
	}

	/**
	 * The global key of a script lookup (Script2, LocDefs.findRecord), tried after the key of the
	 * sub-layer ((sub << 8) + id, sub -1 for none) and that of the layer (((-3 - layer) << 8) +
	 * id): the one high part neither takes, -2.
	 */
	static int toLocal(int id, int guard) {
		// For id 5 this gives -512 + 5 = -507.
		return (-2 << 8) + id;
	}
}
