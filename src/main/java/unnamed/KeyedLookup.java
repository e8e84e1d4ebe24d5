/*
 * Maps SoundControl entries to ClippedSprite results found through EntityUpdater.findEntry across
 * two archives, and remembers each hit in cache. A lookup that returns null is not cached, so it
 * is tried again on the next call. Each resolve method runs the same loop and returns a new
 * HashMap that holds only the entries that resolved.
 */
package unnamed;

import java.util.HashMap;

public class KeyedLookup {

	/**
	 * Keyed by SoundControl through its equals and hashCode, and shared by every resolve call on
	 * this instance.
	 */
	HashMap cache;
	Archive primary;
	Archive secondary;

	static final int ZERO_FLAG = 0;
	public static final int ZERO_VALUE = 0;

	public static HashMap resolveAllFor(KeyedLookup instance, SoundControl[] entries) {
		if (instance == null) {
			return instance.resolveAll(entries);
		}
		// From here the loop uses the given instance's cache and archives, and entries with no
		// match are left out of the result.
		HashMap map = new HashMap();
		for (SoundControl e : entries) {
			if (instance.cache.containsKey(e)) {
				map.put(e, instance.cache.get(e));
				continue;
			}
			ClippedSprite s = EntityUpdater.findEntry(instance.primary, instance.secondary, e.id, "",
					1126247432);
			if (null != s) {
				instance.cache.put(e, s);
				map.put(e, s);
			}
		}
		return map;
	}

	public HashMap resolveAllGuarded(SoundControl[] entries, int stamp) {
		try {
			HashMap map = new HashMap();
			for (SoundControl e : entries) {
				// The stamp is checked for each entry, so a stamp of 840411261 or less throws only
				// when the array is non-empty.
				if (stamp <= 840411261) {
					throw new IllegalStateException();
				}
				if (cache.containsKey(e)) {
					map.put(e, cache.get(e));
					continue;
				}
				ClippedSprite s = EntityUpdater.findEntry(primary, secondary, e.id, "",
						1126247432);
				if (null != s) {
					cache.put(e, s);
					map.put(e, s);
				}
			}
			return map;
		} catch (RuntimeException re) {
			throw ErrorWrapper.wrap(re, "ue.ao(" + ')');
		}
	}

	/**
	 * Starts the cursor at the node after bucket 0's head, marks bucket 0 as entered by setting
	 * index 1, and clears lastReturned.
	 */
	public static void initState(NodeIterator cursor) {
		cursor.nextNode = cursor.list.buckets[0].next;
		cursor.index = 1;
		cursor.lastReturned = null;
	}

	public HashMap resolveAll(SoundControl[] entries) {
		HashMap map = new HashMap();
		for (SoundControl e : entries) {
			// A cached entry skips the archive search; its stored result, never null, is copied
			// into the result.
			if (cache.containsKey(e)) {
				map.put(e, cache.get(e));
				continue;
			}
			ClippedSprite s = EntityUpdater.findEntry(primary, secondary, e.id, "",
					1126247432);
			if (null != s) {
				cache.put(e, s);
				map.put(e, s);
			}
		}
		return map;
	}

	public KeyedLookup(Archive primary, Archive secondary) {
		this.primary = primary;
		this.secondary = secondary;
		// The cache starts empty, so each entry's first resolve searches the archives.
		this.cache = new HashMap();
	}

	public HashMap resolveAllCopy(SoundControl[] entries) {
		HashMap map = new HashMap();
		for (SoundControl e : entries) {
			if (this.cache.containsKey(e)) {
				map.put(e, this.cache.get(e));
				continue;
			}
			ClippedSprite s = EntityUpdater.findEntry(this.primary, this.secondary, e.id, "",
					1126247432);
			if (null != s) {
				this.cache.put(e, s);
				map.put(e, s);
			}
		}
		return map;
	}

	public HashMap resolveAllCached(SoundControl[] entries) {
		HashMap map = new HashMap();
		for (SoundControl e : entries) {
			if (cache.containsKey(e)) {
				map.put(e, cache.get(e));
				continue;
			}
			ClippedSprite s = EntityUpdater.findEntry(primary, secondary, e.id, "",
					1126247432);
			if (null != s) {
				cache.put(e, s);
				map.put(e, s);
			}
		}
		return map;
	}
}
