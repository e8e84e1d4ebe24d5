/*
 * Keeps decoded ClippedBlitter pages keyed by id in a MemoryCache, and every access synchronizes
 * on that cache. The lookup methods share one path: get under the lock, loadPage from the backing
 * Archive on a miss, then put with the value first and the id second. The many clearing methods
 * all empty the same cache, so the next lookup reloads the page from the store.
 */
package unnamed;

import java.util.Iterator;

public class BlockCache extends ValueRecord implements PageIterable {

	final Archive store;
	final MemoryCache cache = new MemoryCache(64);
	/**
	 * Kept multiplied by -1504169049; loadPage and readPage multiply it by -1808972777 before
	 * passing it to Archive.loadBytes.
	 */
	final int storeId;

	public void flush() {
		synchronized (cache) {
			cache.reset();
		}
	}

	public static Iterator iteratorOf(BlockCache cache) {
		if (cache == null) {
			cache.newIterator();  // crash if called on null
		}
		return new CacheIterator(cache);
	}

	public static void flushCache(BlockCache cache) {
		if (cache == null) {
			cache.evictUnusedNow();  // crash if called on null
		}
		synchronized (cache.cache) {
			cache.cache.reset();
		}
	}

	@Override
	protected TypeInfo findType(int id, int unused) {
		try {
			// The whole get, load and put sequence runs under the lock, so concurrent lookups for
			// the same id wait instead of each loading and inserting its own page.
			synchronized (cache) {
				ClippedBlitter result = (ClippedBlitter)cache.get(id);
				if (null == result) {
					// Only 14752183 throws; any other value loads the missing page.
					if (unused == 14752183) {
						throw new IllegalStateException();
					} else {
						result = loadPage(id,65533);
						cache.put(result,id);
					}
				}
				return result;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "vs.ao(" + ')');
		}
	}

	public void clearAll() {
		synchronized (cache) {
			cache.reset();
		}
	}

	public void invalidate() {
		synchronized (cache) {
			cache.reset();
		}
	}

	@Override
	protected TypeInfo lookupType(int id) {
		synchronized (cache) {
			ClippedBlitter result = (ClippedBlitter)cache.get(id);
			if (null == result) {
				result = loadPage(id,65533);
				cache.put(result,id);
			}
			return result;
		}
	}

	@Override
	protected TypeInfo lookupTypeAlt(int id) {
		synchronized (cache) {
			ClippedBlitter result = (ClippedBlitter)cache.get(id);
			if (null == result) {
				result = loadPage(id,65533);
				cache.put(result,id);
			}
			return result;
		}
	}

	@Override
	public Iterator iterator() {
		try {
			return new CacheIterator(this);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "vs.iterator(" + ')');
		}
	}

	public void evictAll() {
		synchronized (cache) {
			cache.reset();
		}
	}

	public BlockCache(Context context, int id, CharsetType phase, Archive store) {
		// A null store gives the superclass an entry count of 0.
		super(context,phase,store != null?store.entryCount(id,1734041509):0);
		this.store = store;
		this.storeId = id * -1504169049;
	}

	/**
	 * Unlike loadPage, the page is neither cached nor checked, and it is decoded with a different
	 * tag byte.
	 */
	ClippedBlitter readPage(int pageId) {
		byte[] bytes = Archive.loadBytes(store,storeId * -1808972777,pageId,(byte)30);
		ClippedBlitter page = new ClippedBlitter(pageId);
		if (bytes != null) {
			page.decode(new Buffer(bytes),(byte)42);
		}
		return page;
	}

	public static void evictCache(BlockCache cache, int flag) {
		if (cache == null) {
			cache.evictUnused(flag);
		}

		try {
			synchronized (cache.cache) {
				cache.cache.reset();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "vs.ag(" + ')');
		}
	}

	public void trimCache() {
		synchronized (cache) {
			cache.reset();
		}
	}

	ClippedBlitter loadPage(int blockNo, int check) {
		try {
			byte[] blockData = Archive.loadBytes(store,storeId * -1808972777,blockNo,(byte)14);
			ClippedBlitter blitter = new ClippedBlitter(blockNo);
			// When the archive has no bytes for blockNo, the blitter is returned undecoded, and
			// the lookup methods still cache it.
			if (blockData != null) {
				// Callers in this class all pass 65533; any other value throws, but only when data
				// was found.
				if (check != 65533) {
					throw new IllegalStateException();
				}

				blitter.decode(new Buffer(blockData),(byte)120);
			}
			return blitter;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "vs.ak(" + ')');
		}
	}

	/**
	 * Calls clear rather than the reset used by flush and the other clearing methods; flag is not
	 * read.
	 */
	public void evictUnused(int flag) {
		try {
			synchronized (cache) {
				cache.clear();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "vs.ag(" + ')');
		}
	}

	public Iterator newIterator() {
		try {
			return new CacheIterator(this);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "vs.iterator(" + ')');
		}
	}

	public void evictUnusedNow() {
		synchronized (cache) {
			cache.clear();
		}
	}

	static final int MAX_PAGES = 25;
	static final int PAGE_SHIFT = 7;
}
