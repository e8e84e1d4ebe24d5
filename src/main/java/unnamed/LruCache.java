/*
 * Narrows MemoryCache's long keys to int. Each int method widens its key and forwards to get, put
 * or clear, so the four getters, the three putters and the two clearing methods behave alike.
 */
package unnamed;

/**
 * The least-recently-used cache of definitions, models and sprites: a MemoryCache in which every
 * entry weighs 1, so capacity is the count of entries kept.
 */
public class LruCache extends MemoryCache {

	public LruCache(int capacity) {
		super(capacity);
	}

	public Object ao(int key) {
		return get((long) key);
	}

	public Object convenienceGet(int key) {
		return get((long) key);
	}

	public Object lookup(int key) {
		return get((long) key);
	}

	public Object peek(int key) {
		return get((long) key);
	}

	/**
	 * The value comes before the key, as in MemoryCache.put. An int key x is stored under (long)
	 * x, so any of the getters finds it.
	 */
	public void ae(Object value, int key) {
		put(value, (long) key);
	}

	public void store(Object value, int key) {
		put(value, (long) key);
	}

	public void insert(Object value, int key) {
		put(value, (long) key);
	}

	public void flush() {
		clear();
	}

	public void update() {
		clear();
	}
}
