/*
 * Static forwarders: find passes straight to MapObjectDefinition.getDefinition, and both key
 * methods return the same client.keyboard object, so their callers share one buffer. Constructing
 * the class throws.
 */
package unnamed;

/**
 * Lookups: world-map element definitions by id and the client's key reader.
 */
public class ItemLookup {
	ItemLookup() throws Throwable {
		throw new Error();
	}

	/**
	 * Same as MapObjectDefinition.getDefinition.
	 */
	public static MapObjectDefinition find(int id, int guard) {
		return MapObjectDefinition.getDefinition(id);
	}

	/**
	 * The client's keyboard buffer, whose queued events a screen drains with pollEvent.
	 */
	public static KeyInputBuffer openKeyReader(byte guard) {
		return client.keyboard;
	}

	/**
	 * Same as openKeyReader.
	 */
	public static KeyInputBuffer nextKeyInput(byte guard) {
		return client.keyboard;
	}
}
