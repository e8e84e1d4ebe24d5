/*
 * Builds each table's whole-table index on first request and reuses the cached one afterwards.
 */
package unnamed;

/**
 * The row index of a whole database table (file 0 of its group, see VmHandle), built once per
 * table.
 */
public class VmHandleLookup {

	static final NodeHashTable tables = new NodeHashTable(16);

	static VmHandle lookupVm(int table, byte guard) {
		try {
			VmHandle handle = (VmHandle) tables.get(table);
			if (null == handle) {
				// A table without a file still gets an empty handle, and that handle is cached, so
				// the archive is not read again for it.
				handle = new VmHandle(NameBlock.tableIndexArchive, table, -1);
				tables.put(handle, table);
			}

			return handle;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "VmHandleLookup.lookupVm(" + ')');
		}
	}
}
