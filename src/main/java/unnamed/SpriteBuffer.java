/*
 * A static MemoryCache built with 64, with no code of its own.
 */
package unnamed;

/**
 * A shared sprite cache, emptied when the client drops its caches.
 */
public class SpriteBuffer {
	public static MemoryCache cache = new MemoryCache(64);
}
