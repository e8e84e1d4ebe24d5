/*
 * Growable id list in insertion order: add doubles the array when full, remove closes the gap, the
 * clear methods only zero count, and every accessor returns ids[index] unchecked against count.
 */
package unnamed;

/**
 * The ids of the entities of one kind in a world view (players, npcs, world entities, objects), in
 * the order they were added; Scene keeps the entities themselves in its tables under these ids.
 */
public class IndexList {
	int[] ids = new int[64];
	int count;

	void add(int id) {
		if (this.count == this.ids.length) {
			// Grows from 64: the 65th add copies into 128 slots.
			this.ids = java.util.Arrays.copyOf(this.ids, this.count * 2);
		}
		this.ids[this.count++] = id;
	}

	void remove(int id) {
		for (int index = 0; index < this.count; ++index) {
			if (this.ids[index] == id) {
				// Only the first match goes; with count 5 and a match at index 1, three ids shift
				// left.
				System.arraycopy(this.ids, index + 1, this.ids, index, --this.count - index);
				return;
			}
		}
	}

	void clear() {
		this.count = 0;
	}

	/**
	 * The NPC update (ColorUtil2) empties the list, then walks the old ids still in the array and
	 * adds back the ones it keeps: each is added at or before the slot it is read from.
	 */
	void clearIndexes(byte guard) {
		this.count = 0;
	}

	void setIndexFlag(int id, int guard) {
		this.add(id);
	}

	int indexAt(int index, byte guard) {
		return this.ids[index];
	}

	int size() {
		return this.count;
	}

	int get(int index, byte guard) {
		return this.ids[index];
	}

	int getAt(int index, byte guard) {
		return this.ids[index];
	}

	int keyAt(int index, byte guard) {
		return this.ids[index];
	}

	int lookup(int index, byte guard) {
		return this.ids[index];
	}
}
