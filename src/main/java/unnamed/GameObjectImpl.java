/*
 * Stores a scene object's placement, tile span, orientation, flags, tag and renderable. Through
 * SceneGameObject it exposes only the tile bounds; other fields are read directly within the
 * package.
 */
package unnamed;

/**
 * A game object on the scene graph: up to five stand on one tile, and a large one covers the
 * tiles from (startX, startY) to (endX, endY).
 */
public class GameObjectImpl implements SceneGameObject {
	int plane;
	int x;
	int y;
	int height;
	int startX;
	int startY;
	int endX;
	int endY;
	int orientation;
	int flags;
	long tag;
	RenderableEntity renderable;

	@Override
	public int getStartX() {
		return this.startX;
	}

	@Override
	public int getStartY() {
		return this.startY;
	}

	@Override
	public int getEndX() {
		return this.endX;
	}

	@Override
	public int getEndY() {
		return this.endY;
	}
}
