/*
 * Holds login-related constants, a 64-entry LRU cache and a loaded charset; never instantiated.
 */
package unnamed;

public class LoginPhases extends LinkNode {
	public static final int ICON_SIZE = 12;
	
	static final int BUFFER_SIZE = 1076101519;
	
	public static LruCache cache = new LruCache(64);

	static CharsetType loadedTextures;
	
	
	
	LoginPhases() throws Throwable {
		throw new Error();
	}
}
