/*
 * A plain data holder with no behaviour; the scene fills and reads its fields.
 */
package unnamed;

/**
 * A wall decoration: one or two renderables hung on a wall side, drawn at an offset from the tile.
 */
public class DecorativeObjectImpl {
	int x;
	int y;
	int height;
	int orientation;
	int orientation2;
	int offsetX;
	int offsetY;
	int flags;
	long tag;
	RenderableEntity renderable;
	RenderableEntity renderable2;
}
