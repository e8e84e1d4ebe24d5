/*
 * Holds a wall's placement, its two renderables and its tag, and decodes the loc id from the tag.
 * Also keeps one shared Logger beside a factory that makes fresh ones.
 */
package unnamed;

/**
 * A wall on a scene tile (CameraState.addWall): up to two renderables on two sides, at the tile's
 * centre in fine units, with the loc's tag and flags. Its loc id is bits 20 and up of the tag.
 *
 * Statically, the message panels' trackers (Logger): create makes one, get gives the shared one.
 */
public class HashCache {
	static Logger tracker = new Logger();

	long tag;
	int flags;
	int x;
	int y;
	int height;
	int orientationA;
	int orientationB;
	RenderableEntity renderable1;
	RenderableEntity renderable2;

	public int getId() {
		return Camera.extractBits20(this.tag);
	}

	static Logger create(int guard) {
		// Each call gives a new Logger, unlike get, which always returns the one shared tracker.
		return new Logger();
	}

	static Logger get(int guard) {
		return tracker;
	}
}
