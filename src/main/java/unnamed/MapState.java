/*
 * Holds the client's region y as a shared static, and offers clearRegion, which unloads one
 * interface group from a store and wraps any runtime failure with the method name.
 */
package unnamed;

/**
 * The map region the client stands in, and the release of the root interface at logout.
 */
public class MapState {
	/**
	 * The y of the loaded region (StreamBuffer.loadMap compares it). Stored encoded; multiply by
	 * -775104593 to read it.
	 */
	static int regionY;

	/**
	 * Drops the components of the interface group; they are read again when it is next opened.
	 */
	static void clearRegion(WidgetStore store, int group, int guard) {
		try {
			store.unload(group);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "MapState.clearRegion(" + ')');
		}
	}
}
