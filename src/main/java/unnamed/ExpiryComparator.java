/*
 * Orders SortEntry objects by their timestamp and, through a static loader, downloads, parses and
 * sorts the World list. Both compare and compareObjects call compareEntries with a check byte
 * above 2, so its guard never fires from them. loadEntries is meant to be polled:
 * ScriptRunner.state carries the pending request between calls and is cleared once the list is
 * built or a read fails, so the next call starts a new download.
 */
package unnamed;

import java.net.URL;
import java.util.Comparator;

class ExpiryComparator implements Comparator {

	@Override
	public boolean equals(Object obj) {
		try {
			return super.equals(obj);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sl.equals(" + ')');
		}
	}

	/**
	 * Multiplies both timestamps by the same constant and returns 1, -1 or 0, so equal raw
	 * timestamps always give 0; a check of 2 or less throws only on the -1 path.
	 */
	public static int compareEntries(ExpiryComparator expiryComparator, SortEntry e1, SortEntry sortEntry, byte check) {
		if (expiryComparator == null) {
			expiryComparator.compareSortEntries(e1, e1, check);
		}

		try {
			if (e1.timestamp * -7865337586049764111L > sortEntry.timestamp * -7865337586049764111L) {
				return 1;
			} else if (e1.timestamp * -7865337586049764111L < sortEntry.timestamp * -7865337586049764111L) {
				if (check <= 2) {
					throw new IllegalStateException();
				}

				return -1;
			} else {
				return 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sl.ao(" + ')');
		}
	}

	/**
	 * Plain threshold test: 2047 gives false, 2048 and above give true.
	 */
	public static boolean isHighIndex(Actor2 actor, int value) {
		if (actor == null) {
			actor.setSkullIcon(value);
		}

		return value >= 2048;
	}

	@Override
	public int compare(Object obj, Object o) {
		try {
			return compareEntries(this, (SortEntry) obj, (SortEntry) o, (byte) 93);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sl.compare(" + ')');
		}
	}

	public int compareObjects(Object obj, Object o) {
		return compareEntries(this, (SortEntry) obj, (SortEntry) o, (byte) 44);
	}

	/**
	 * Same ordering as compareEntries without the check guard or error wrapping;
	 * compareTimestampsAlt below is identical.
	 */
	int compareTimestamps(SortEntry sortEntry1, SortEntry sortEntry2) {
		return sortEntry1.timestamp * -7865337586049764111L > sortEntry2.timestamp * -7865337586049764111L ? 1 : (sortEntry1.timestamp * -7865337586049764111L < sortEntry2.timestamp * -7865337586049764111L ? -1 : 0);
	}

	public boolean isSameObject(Object obj) {
		return super.equals(obj);
	}

	public boolean isSameRef(Object obj) {
		return super.equals(obj);
	}

	int compareTimestampsAlt(SortEntry sortEntry1, SortEntry sortEntry2) {
		return sortEntry1.timestamp * -7865337586049764111L > sortEntry2.timestamp * -7865337586049764111L ? 1 : (sortEntry1.timestamp * -7865337586049764111L < sortEntry2.timestamp * -7865337586049764111L ? -1 : 0);
	}

	final TimedCache timedCache;

	ExpiryComparator(TimedCache cache) {
		timedCache = cache;
	}

	/**
	 * Starts the download on the first call; once it has finished, decodes and
	 * sorts the entries. Returns true only when the entries were loaded.
	 */
	static boolean loadEntries(byte b) {
		try {
			try {
				// With no request pending, a non-negative b raises IllegalStateException, which
				// the catch below turns into false; otherwise the list URL is queued and false is
				// returned so the caller polls again.
				if (ScriptRunner.state == null) {
					if (b >= 0) {
						throw new IllegalStateException();
					}

					ScriptRunner.state = Definition.checker.queueRequestChecked(new URL(UrlConfig.listUrl), 1413595348);
					return false;
				}

				// Still waiting; state is kept so a later call can read the result.
				if (!ScriptRunner.state.isChanged(1069362501)) {
					return false;
				}

				byte[] bs = ScriptRunner.state.getDataBytes(-574806100);
				Buffer buffer = new Buffer(bs);
				// Layout: a skipped leading int, an unsigned short count, then per entry an
				// unsigned short id, an int of flags, two strings, an unsigned byte location and a
				// short population.
				buffer.readInt((byte) 37);
				World.count = buffer.readUnsignedShort(-1947923937) * -646863635;
				World.worlds = new World[1082022117 * World.count];

				for (int i = 0; i < World.count * 1082022117; ++i) {
					if (b >= 0) {
						throw new IllegalStateException();
					}

					World scriptDecoder = World.worlds[i] = new World();
					scriptDecoder.id = buffer.readUnsignedShort(863327005) * 477541107;
					scriptDecoder.flags = buffer.readInt((byte) -61) * 1961505449;
					scriptDecoder.address = buffer.readString(-676695106);
					scriptDecoder.activity = buffer.readString(-1270615789);
					scriptDecoder.location = buffer.readUnsignedByte(559647795) * 229557547;
					scriptDecoder.population = buffer.readShort((short) -26993) * 1099894947;
					scriptDecoder.applyDefaults(-1);
					// index keeps the position each entry had before sorting.
					scriptDecoder.index = i * 1992976093;
				}

				// Sorts the whole array in place by World's keys and directions, then clears state
				// so the next call requests the list again.
				NameBlock.sortRecords(World.worlds, 0, World.worlds.length - 1, World.sortKeys, World.sortDirections, 1017821755);
				ScriptRunner.state = null;
				return true;
			} catch (Exception exception) {
				exception.printStackTrace();
				ScriptRunner.state = null;
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sl.ao(" + ')');
		}
	}

	int compareSortEntries(SortEntry sortEntry1, SortEntry sortEntry2, byte check) {
		try {
			if (sortEntry1.timestamp * -7865337586049764111L > sortEntry2.timestamp * -7865337586049764111L) {
				return 1;
			} else if (sortEntry1.timestamp * -7865337586049764111L < sortEntry2.sortKey * -7865337586049764111L) {
				if (check <= 2) {
					throw new IllegalStateException();
				}

				return -1;
			} else {
				return 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sl.ao(" + ')');
		}
	}
}
