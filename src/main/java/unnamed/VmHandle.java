/*
 * Loads one column index of a database table at construction into maps from value to row ids, and
 * answers lookups from them. Each tuple element gets its own HashMap, filled in file order, and an
 * absent file leaves no elements. Int keys are boxed as Integer and strings kept as String, so
 * lookups must pass those same key types.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The index of one database-table column, read from the table-index archive (NameBlock.tableIndexArchive):
 * group = table, file = column + 1, and file 0 indexes the table itself (all of its rows under the
 * one key 0, for script op 7504). No reader of this index existed in the tree, so the format is the
 * plainest one that script ops 7500-7507 need (the cache generator writes it): tuple size u8; per
 * tuple element its base type u8 (2 string, else int), key count u16, and per key the value (i32,
 * or a string ending in a 0 byte), row count u16 and the row ids (i32 each).
 */
public class VmHandle extends ListNode {

	/**
	 * Per tuple element, the row ids (a List of Integer) of each value.
	 */
	final HashMap[] rowsByKey;

	VmHandle(Archive archive, int table, int column) {
		// column + 1 picks the file, so a column of -1 reads file 0, the whole-table index.
		byte[] data = Archive.getFile(archive, table, column + 1, (byte) 0);
		if (null == data) {
			// With no data, every resolve call returns null.
			rowsByKey = new HashMap[0];
			return;
		}

		Buffer buffer = new Buffer(data);
		rowsByKey = new HashMap[buffer.readUnsignedByte(0)];
		for (int element = 0; element < rowsByKey.length; ++element) {
			boolean isString = 2 == buffer.readUnsignedByte(0);
			int keys = buffer.readUnsignedShort(0);
			HashMap rows = new HashMap(keys);
			for (int k = 0; k < keys; ++k) {
				Object key = isString ? (Object) buffer.readString() : (Object) buffer.readInt((byte) 0);
				int count = buffer.readUnsignedShort(0);
				ArrayList ids = new ArrayList(count);
				for (int i = 0; i < count; ++i) {
					ids.add(buffer.readInt((byte) 0));
				}

				// If a key appears twice, only its last row list is kept.
				rows.put(key, ids);
			}

			rowsByKey[element] = rows;
		}
	}

	/**
	 * The rows whose value at that tuple index (-1: the first) is key, or null when there are none.
	 */
	List resolve(Object key, int tupleIndex, int guard) {
		try {
			// A negative index reads the first element: tupleIndex 2 reads element 2, and -1 reads
			// element 0.
			int element = Math.max(0, tupleIndex);
			// An index past the last element, or a key absent from the map, gives null; an int key
			// must be passed as an Integer to match.
			return element < rowsByKey.length ? (List) rowsByKey[element].get(key) : null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "VmHandle.resolve(" + ')');
		}
	}
}
