/*
 * Declares four constant states numbered 0 to 3 and resolves a number to its state's id through
 * ClientUtils.findByValue; worldMap is separate shared state.
 */
package unnamed;

/**
 * Four numbered states, and the holder of the world map the client shows.
 */
public class OverlayState {
	public static final OverlayState FIRST = new OverlayState(0);
	public static final OverlayState SECOND = new OverlayState(1);
	public static final OverlayState THIRD = new OverlayState(2);
	public static final OverlayState FOURTH = new OverlayState(3);
	/**
	 * The world map, or null before it is made.
	 */
	public static CoordOverlay worldMap;
	/**
	 * The id, stored encoded: read as id * 250730267.
	 */
	final int id;

	OverlayState(int id) {
		this.id = id * 1811589907;
	}

	/**
	 * The id of the state numbered value, or -1 when there is none.
	 */
	public static int lookupValue(int value, int guard) {
		OverlayState state = ClientUtils.findByValue(value, (byte) 0);
		// A number with no matching state gives -1, so callers must check for it before using the
		// result as an id.
		return state == null ? -1 : state.id * 250730267;
	}
}
