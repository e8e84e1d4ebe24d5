/*
 * Plain data for one tile's item pile: position, two heights, a tag and three renderables; getTop
 * is the only method.
 */
package unnamed;

/**
 * The item pile of a tile: up to three item renderables (bottom, middle, top) at fine (x, y), the
 * upper two raised by layerHeight, the height of the tallest object on the tile.
 */
public class ItemLayerImpl {
	int x;
	int y;
	int height;
	int layerHeight;
	long tag;
	RenderableEntity top;
	RenderableEntity middle;
	RenderableEntity bottom;

	/**
	 * The top item of the pile; the ground items of the tile link on from it.
	 */
	RenderableEntity getTop() {
		return this.top;
	}
}
