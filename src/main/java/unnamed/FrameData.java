/*
 * Defines three fixed draw-order constants, each answering every ValueSource query with its own
 * id.
 */
package unnamed;

/**
 * Where a world entity is drawn against the main scene, by id: BACK (0) before it, MIDDLE (1)
 * with it, FRONT (2) after it. Also holds the frame heights that SpriteLoader fills while it
 * decodes a sprite group, and the operating system name.
 */
public class FrameData implements ValueSource {

	static final FrameData BACK = new FrameData(0);
	static final FrameData MIDDLE = new FrameData(1);
	static final FrameData FRONT = new FrameData(2);

	static int[] heights;
	static String osName;

	final int id;

	FrameData(int id) {
		this.id = id;
	}

	@Override
	public int valueAt(int guard) {
		return this.id;
	}

	@Override
	public int size() {
		return this.id;
	}

	@Override
	public int count() {
		return this.id;
	}
}
