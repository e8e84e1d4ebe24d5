/*
 * Four fixed instances, each giving back its id through all three ValueSource methods; values()
 * lists them in id order.
 */
package unnamed;

/**
 * How fast an actor takes a step, by id: -1 places it at once, 0 crawls, 1 walks, 2 runs.
 */
public class ZoomLevel implements ValueSource {

	static final ZoomLevel LEVEL_MINUS_1 = new ZoomLevel(-1);
	static final ZoomLevel LEVEL_HALF = new ZoomLevel(0);
	static final ZoomLevel LEVEL_1 = new ZoomLevel(1);
	static final ZoomLevel LEVEL_2 = new ZoomLevel(2);

	final int id;

	ZoomLevel(int id) {
		this.id = id;
	}

	/**
	 * A new array on every call, so a caller may change it.
	 */
	static ZoomLevel[] values(byte guard) {
		// The order -1, 0, 1, 2 follows the ids, so an instance's index in the array is its id
		// plus one.
		return new ZoomLevel[] {LEVEL_MINUS_1, LEVEL_HALF, LEVEL_1, LEVEL_2};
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
