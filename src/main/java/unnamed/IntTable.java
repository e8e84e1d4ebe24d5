/*
 * Keeps an int-keyed overlay of KeyedValue entries on top of an ItemSource. Writes go only to the
 * overlay; reads check the overlay first and otherwise fall back to source.getEntry, each getter
 * with its own byte argument. Every read casts the value to Integer, so a non-Integer value
 * written earlier fails with ClassCastException when it is read.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IntTable
		implements IntStore {

	public static final int LIMIT_SEVEN = 7;
	final ItemSource source;
	/**
	 * Stays null until the first write, then maps boxed int keys to KeyedValue entries.
	 */
	Map entries;
	public static final int LIMIT_FIVE = 5;

	@Override
	public void putObject(int key, Object value) {
		// The first write creates the map. A later write to an existing key changes that entry's
		// value in place, so an entry already obtained through the iterator sees the new value.
		if (entries == null) {
			entries = new HashMap();
			entries.put(key, new KeyedValue(key, value));
		} else {
			KeyedValue entry = (KeyedValue) entries.get(key);
			if (null == entry) {
				entries.put(key, new KeyedValue(key, value));
			} else {
				entry.value = value;
			}

		}
	}

	@Override
	public int getIntOrDefault(int key, int stamp) {
		try {
			if (entries != null) {
				// A stamp at or above the threshold throws; a key missing from the overlay is not
				// checked and goes straight to the source.
				if (stamp >= 1207085458) {
					throw new IllegalStateException();
				}
				KeyedValue entry = (KeyedValue) entries.get(Integer.valueOf(key));
				if (entry != null) {
					if (stamp >= 1207085458) {
						throw new IllegalStateException();
					}
					return ((Integer) entry.value).intValue();
				}
			}
			return ((Integer) this.source.getEntry(key, (byte) 60)).intValue();
		} catch (RuntimeException re) {
			throw ErrorWrapper.wrap(re, "uf.ao(" + ')');
		}
	}

	public IntTable(ItemSource source) {
		this.source = source;
	}

	@Override
	public Iterator iterator() {
		try {
			if (entries == null) {
				return Collections.emptyList().iterator();
			}
			return entries.values().iterator();
		} catch (RuntimeException re) {
			throw ErrorWrapper.wrap(re, "uf.iterator(" + ')');
		}
	}

	@Override
	public int getInt(int key) {
		if (entries != null) {
			KeyedValue entry = (KeyedValue) entries.get(Integer.valueOf(key));
			if (entry != null) {
				return ((Integer) entry.value).intValue();
			}
		}
		return ((Integer) this.source.getEntry(key, (byte) 69)).intValue();
	}

	@Override
	public int fetchInt(int key) {
		if (entries != null) {
			KeyedValue entry = (KeyedValue) entries.get(Integer.valueOf(key));
			if (entry != null) {
				return ((Integer) entry.value).intValue();
			}
		}
		return ((Integer) this.source.getEntry(key, (byte) -25)).intValue();
	}

	@Override
	public void storeObject(int key, Object value) {
		if (entries == null) {
			entries = new HashMap();
			entries.put(key, new KeyedValue(key, value));
		} else {
			KeyedValue entry = (KeyedValue) entries.get(key);
			if (null == entry) {
				entries.put(key, new KeyedValue(key, value));
			} else {
				entry.value = value;
			}

		}
	}

	/**
	 * Gives the same result as instance.iterator() without the error wrapping.
	 */
	public static Iterator iteratorOf(IntTable instance) {
		if (instance.entries == null) {
			return Collections.emptyList().iterator();
		}
		return instance.entries.values().iterator();
	}

	@Override
	public void putChecked(int key, Object value, int stamp) {
		try {
			if (entries == null) {
				// This stamp value blocks adding a new key, but an existing key is still updated
				// below.
				if (stamp == 1947014573) {
					return;
				}
				entries = new HashMap();
				entries.put(key, new KeyedValue(key, value));
			} else {
				KeyedValue entry = (KeyedValue) entries.get(key);
				if (null == entry) {
					if (stamp == 1947014573) {
						return;
					}
					entries.put(key, new KeyedValue(key, value));
				} else {
					entry.value = value;
				}
			}
		} catch (RuntimeException re) {
			throw ErrorWrapper.wrap(re, "uf.an(" + ')');
		}
	}

	static int[][] weights;
}
