/*
 * Holds a replaceable array of strings with bounds-checked lookups, a flags int whose bits 0 to 4
 * can be tested, and ints that describe a scene entry. Int fields are stored multiplied by one
 * constant and read back multiplied by another, so a write and its read must use the paired
 * factors. For example, flags is written as value * -1717338043 and read as flags * 1657770637.
 * Lookups return null or false for a missing array, a negative or too-large index, or a null
 * element. Several methods repeat the same store or lookup in static and instance forms.
 */
package unnamed;

import java.util.Iterator;

public final class StringTable extends LinkedNode3 {

	int flags;
	public static final int VERSION = 1;
	static final int HASH_MULTIPLIER = 31;
	int count;
	String[] strings;
	int style;
	int alignment;
	int color;
	int category;
	int seed = 1651888343;
	int priority;
	int position = 0;
	static final int HASH_SHIFT = 19;
	int level;
	
	static Iterator pending;
	int counter;
	int group;
	int mode;
	/**
	 * The tile, layer and loc an entry of a scene's entries or overrides stands for: plane, x, y,
	 * layer and the loc id (locId), read as plane * -1575427197,
	 * x * -1618527891, y * -467138871, layer * 272621353 and locId * 908337675
	 * (ConfigOption.addEntry writes them; botSoftcap as value * 800426259).
	 */
	int plane;
	int x;
	int y;
	int layer;
	int locId;
	int botSoftcap;
	/**
	 * The loc that stood on the tile before the change (StringState.resolveStateLocation), written
	 * as objectId * -237765557, shape * 1358001497 and rotation * -223443863.
	 */
	int objectId;
	int shape;
	int rotation;

	/**
	 * Starts flags at a fixed stored value, read back through the flags factor.
	 */
	StringTable() {
		this.flags = -1697871781;
	}

	public int getSeed() {
		// Returns the stored seed times its read factor.
		return this.seed * 1423170841;
	}

	void setEntries(String[] entries, byte guard) {
		try {
			// Keeps the caller's array itself, so later changes to it show through here.
			this.strings = entries;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dk.an(" + ')');
		}
	}
	
	public static boolean hasStringAt(StringTable table, int index) {
		// True only when the array exists, the index is within 0 to length - 1 and that element is
		// not null.
		return table.strings != null && index >= 0 && (index < table.strings.length && null != table.strings[index]);
	}

	boolean containsEntry(int index) {
		return this.strings != null && index >= 0 && (index < this.strings.length && null != this.strings[index]);
	}
	
	void setFlagsValue(int value) {
		this.flags = value * -1717338043;
	}
	
	/**
	 * Returns null when there is no array or the index is negative or past the end. A j at or
	 * below -82243397 throws, wrapped by ErrorWrapper.
	 */
	String getEntry(int i, int j) {
		try {
			// A guard at or below -82243397 throws only once the array exists and the index is not
			// negative.
			if (this.strings != null && i >= 0) {
				if (j <= -82243397) {
					throw new IllegalStateException();
				}
				if (i < this.strings.length) {
					if (j <= -82243397) {
						throw new IllegalStateException();
					}
					return this.strings[i];
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dk.as(" + ')');
		}
	}

	// Bits outside 0..4 always count as set.
	boolean testFlag(int num, byte state) {
		try {
			if (num >= 0) {
				if (state == 5) {
					throw new IllegalStateException();
				}
				if (num <= 4) {
					if (state == 5) {
						throw new IllegalStateException();
					}
					// Decodes flags and tests bit num; with decoded flags 0b00101, num 2 gives
					// true and num 1 gives false.
					if (0 != (this.flags * 1657770637 & 1 << num)) {
						if (state == 5) {
							throw new IllegalStateException();
						}
						return true;
					}
					return false;
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dk.ae(" + ')');
		}
	}

	void updateFlags(int value) {
		this.flags = value * -1717338043;
	}

	void storeFlags(int value) {
		this.flags = value * -1717338043;
	}

	void applyFlags(int value) {
		this.flags = value * 870474777;
	}
	
	void replaceEntries(String[] arr) {
		this.strings = arr;
	}
	
	boolean hasEntryIndexed(int index) {
		return this.strings != null && index >= 0 && index < this.strings.length && null != this.strings[index];
	}

	public static void writeFlags(StringTable table, int value, byte guard) {
		if (table == null) {
			table.setOffset(value, guard);
		} else {
			try {
				// Stores the value the same way setOffset does, wrapped against runtime failure.
				table.flags = value * -1717338043;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "dk.ao(" + ')');
			}
		}
	}

	public static boolean isFlagSet(StringTable table, int bit) {
		if (table == null) {
			table.setFlagsValue(bit);
		}

		// Same test as testFlag without the guard: bits 0 to 4 read the decoded flags, and any
		// other bit reports true.
		if (bit >= 0 && bit <= 4) {
			return 0 != (table.flags * 1657770637 & 1 << bit);
		}
		return true;
	}

	void assignEntries(String[] arr) {
		this.strings = arr;
	}
	
	String getString(int idx) {
		// Also returns null when the slot itself holds null, so null does not prove the index is
		// out of range.
		return this.strings == null || idx < 0 || idx >= this.strings.length ? null : this.strings[idx];
	}
	
	String findString(int index) {
		return this.strings == null || index < 0 || index >= this.strings.length ? null : this.strings[index];
	}
	
	public static boolean hasEntryChecked(StringTable table, int index, int guard) {
		if (table == null) {
			return table.hasEntryAt(index, index);
		}

		try {
			// A null array returns false without checking the guard; past that, every step throws
			// unless the guard equals -1405501473.
			if (table.strings != null) {
				if (guard != -1405501473) {
					throw new IllegalStateException();
				}
				if (index >= 0) {
					if (guard != -1405501473) {
						throw new IllegalStateException();
					}
					if (index < table.strings.length) {
						if (guard != -1405501473) {
							throw new IllegalStateException();
						}
						if (null != table.strings[index]) {
							if (guard != -1405501473) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dk.af(" + ')');
		}
	}

	public void setPosition(int value) {
		// Stores the position multiplied by its write factor.
		this.position = value * -1198214499;
	}

	public static boolean isFlagSetStatic(StringTable table, int bit) {
		if (table == null) {
			table.storeFlags(bit);
		}

		if (bit >= 0 && bit <= 4) {
			return 0 != (table.flags * 1657770637 & 1 << bit);
		}
		return true;
	}

	public static ListNode wrapSource(ByteBuffer buffer) {
		if (buffer == null) {
			buffer.flush();
		}

		// Rewinds to the start so readNode reads from the beginning regardless of earlier reads.
		buffer.position = 0;
		return ByteBuffer.readNode(buffer);
	}
	
	void setOffset(int value, byte guard) {
		try {
			this.flags = value * -1717338043;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dk.ao(" + ')');
		}
	}
	
	boolean hasEntryAt(int index, int guard) {
		try {
			// Instance form of hasEntryChecked, with the same guard rule: false for a null array,
			// otherwise each step needs the guard -1405501473.
			if (this.strings != null) {
				if (guard != -1405501473) {
					throw new IllegalStateException();
				}
				if (index >= 0) {
					if (guard != -1405501473) {
						throw new IllegalStateException();
					}
					if (index < this.strings.length) {
						if (guard != -1405501473) {
							throw new IllegalStateException();
						}
						if (null != this.strings[index]) {
							if (guard != -1405501473) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dk.af(" + ')');
		}
	}
}
