/*
 * Callback interface for values removed from a cache to free space.
 */
package unnamed;

/**
 * Told of each value that MemoryCache.insert drops to make room.
 */
public interface EvictionListener {
	void onEvicted(Object value);
}
