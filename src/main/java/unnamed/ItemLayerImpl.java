package unnamed;

/**
 * The item pile on a tile: the top item and the items under it, which link on from the top one.
 */
public class ItemLayerImpl {
	int x;
	int y;
	int height;
	int layerHeight;
	long tag;
	LinkedNode3 top;
	RenderableEntity middle;
	RenderableEntity bottom;

	LinkedNode3 getTop() {
		return this.top;
	}
}
