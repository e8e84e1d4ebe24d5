/*
 * Finds ValueSource entries in an array by one of their values, and loads Script2 records by id.
 * The three find methods scan linearly and differ only in the argument they pass to valueAt.
 * loadRecord tries Script2.cache first, then resolves the id's decimal string to a group in
 * CacheRegistry.script2Archive, decodes that file and caches the result.
 */
package unnamed;

import java.util.HashMap;

public class RecordLookup {

	public static final int DEFAULT_KIND = 0;

	static final int MAX_INDEX = 1003;

	static {
		new HashMap<>();
	}

	RecordLookup() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns the first element whose valueAt value equals tag, or null when nothing matches or
	 * vars is empty.
	 */
	public static ValueSource findByTag(ValueSource vars[], int tag) {
		for (ValueSource var : vars) {
			if (tag == var.valueAt(-835287283)) {
				return var;
			}
		}
		return null;
	}

	public static ValueSource findById(ValueSource vars[], int id) {
		for (ValueSource var : vars) {
			if (id == var.valueAt(-1425388073)) {
				return var;
			}
		}
		return null;
	}

	public static ValueSource findByKey(ValueSource vars[], int key) {
		for (ValueSource var : vars) {
			if (key == var.valueAt(-775250634)) {
				return var;
			}
		}
		return null;
	}

	/**
	 * guard must exceed 48. At or below it, a cache hit, a missing group or non-null file data
	 * each throw IllegalStateException. Any RuntimeException is rethrown as whatever
	 * ErrorWrapper.wrap returns.
	 */
	static Script2 loadRecord(int id, int equipmentId, byte guard) {
		try {
			// records are cached under id << 16
			Script2 record = (Script2) Script2.cache.get(id << 16);
			if (null != record) {
				if (guard <= 48) {
					throw new IllegalStateException();
				}
				return record;
			} else {
				byte data[] = null;
				String fileLocation = String.valueOf(id);
				int fileId = CacheRegistry.script2Archive.getGroupId(fileLocation, (short) -16763);
				if (-1 == fileId) {
					if (guard <= 48) {
						throw new IllegalStateException();
					}
					return null;
				}
				data = Archive.getFile(CacheRegistry.script2Archive, fileId, (byte) -78);
				if (null != data) {
					if (guard <= 48) {
						throw new IllegalStateException();
					}
					// A file of one byte or less counts as absent and is not decoded.
					if (data.length <= 1) {
						if (guard <= 48) {
							throw new IllegalStateException();
						}
						return null;
					}

					Script2 nRecord = Script2.decodeScript(data);
					// A null decode is not cached, so the next call reads the archive again.
					if (null != nRecord) {
						Script2.cache.put(nRecord, id << 16);
						return nRecord;
					}
				}
				return null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "" + ')');
		}
	}
}
