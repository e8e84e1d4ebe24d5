/*
 * Turns a packed index and packed groups into readable files, and decodeIndex must run before
 * anything else. It sizes every per-group array by the highest group id plus one, so ids the index
 * skips leave gaps with zero sizes and null file lists. Names are looked up through hashed tables.
 * getFile goes through peekFile and unpackGroup, which ask the subclass for a missing group and
 * return null until it arrives. The many one-line methods and static helpers all forward to
 * getGroupId, getFileId, getFile, getFlat or isLoaded.
 */
package unnamed;

/**
 * An archive of groups, each holding one or more files. decodeIndex reads the index: per group its
 * CRC, version, file ids and, when the index is named, the name hashes of the group and its files.
 * The packed data of a group comes from the subclass (BlockFile), is kept in blockData and is split
 * into its files on first use.
 */
public abstract class Archive {
	/**
	 * The one gzip inflater of every archive; callers hold its lock while using it.
	 */
	static GzipInflater decompressor = new GzipInflater(0, 0, 0);

	/**
	 * The CRC of the decoded index, read as id * -643373277.
	 */
	int id;
	/**
	 * Per group id: the last file id plus one.
	 */
	int[] blockCounts;
	int[] blockCrcs;
	int[] blockVersions;
	/**
	 * Per group id: the number of files; 0 where the index holds no such group.
	 */
	int[] blockSizes;
	/**
	 * Per group id: its file ids in ascending order.
	 */
	int[][] blockGroups;
	/**
	 * Per group id: the packed group as received, a byte array or a DataHolder; null until loaded.
	 */
	Object[] blockData;
	/**
	 * Per group id and file id: the unpacked files, each a byte array or a DataHolder.
	 */
	Object[][] blockExtras;
	int[] groupNameHashes;
	IntHashTable nameTable;
	int[][] fileNameHashes;
	IntHashTable[] fileNameTables;
	/**
	 * When set, a group's packed data is dropped once the group has been split into files.
	 */
	boolean releaseGroups;
	/**
	 * When set, a file is dropped from blockExtras once it has been read.
	 */
	boolean releaseFiles;
	String name;

	Archive(boolean releaseGroups, boolean releaseFiles) {
		this.releaseGroups = releaseGroups;
		this.releaseFiles = releaseFiles;
	}

	/**
	 * Asks for a group's data; it arrives later in blockData.
	 */
	abstract void requestFromSource(int group);

	abstract void requestBlock(int group, int guard);

	abstract void requestSlot(int group);

	abstract void requestDirect(int group);

	/**
	 * Moves a group already asked for to the front of the requests.
	 */
	abstract void requestPriority(int group, byte guard);

	abstract void requestUrgent(int group);

	abstract void requestLater(int group);

	abstract void cancelRequest(int group);

	/**
	 * How much of a group has arrived, 0 to 100.
	 */
	abstract int getBlockPercent(int group, int guard);

	abstract int getBlockProgress(int group);

	/**
	 * Reads the index: protocol 5 to 7, a version from protocol 6 on, a flags byte (1: named),
	 * the group count and the group ids as deltas (two bytes each, or a smart int from protocol 7
	 * on), the group name hashes when named, the CRCs, the versions, each group's file count, each
	 * group's file ids as deltas, and the file name hashes when named.
	 */
	void decodeIndex(byte[] data, int guard) {
		// Any RuntimeException from a short or malformed index is rethrown wrapped, tagged with
		// this method.
		try {
			// The CRC covers the bytes as received, before BlockFile.unpack.
			java.util.zip.CRC32 checksum = new java.util.zip.CRC32();
			checksum.update(data, 0, data.length);
			id = (int) checksum.getValue() * -94011253;
			Buffer buffer = new Buffer(BlockFile.unpack(data));
			int protocol = buffer.readUnsignedByte(0);
			// A protocol outside 5 to 7 is rejected; the exception has an empty message and the
			// catch below wraps it.
			if (protocol < 5 || protocol > 7) {
				throw new RuntimeException("");
			}

			// The version field is read only to skip past it; it is not kept.
			if (protocol >= 6) {
				buffer.readInt((byte) 0);
			}

			// Only bit 0 of the flags byte is used.
			boolean named = (buffer.readUnsignedByte(0) & 1) != 0;
			int count = protocol >= 7 ? buffer.readSmartOrInt(1305999231) : buffer.readUnsignedShort(0);
			int[] groups = new int[count];
			// Group ids arrive as gaps from the previous id, and last tracks the highest one; gaps
			// 0, 3, 2 give ids 0, 3, 5 and last 5.
			int last = -1;
			int groupId = 0;
			for (int i = 0; i < count; ++i) {
				groupId += protocol >= 7 ? buffer.readSmartOrInt(1305999231) : buffer.readUnsignedShort(0);
				groups[i] = groupId;
				if (groupId > last) {
					last = groupId;
				}
			}

			// Per-group arrays are indexed by id, not by position, so with ids 0, 3, 5 the size is
			// 6 and slots 1, 2 and 4 stay empty.
			int size = last + 1;
			blockCounts = new int[size];
			blockCrcs = new int[size];
			blockVersions = new int[size];
			blockSizes = new int[size];
			blockGroups = new int[size][];
			blockData = new Object[size];
			blockExtras = new Object[size][];
			if (named) {
				groupNameHashes = new int[size];
				for (int i = 0; i < size; ++i) {
					// Slots that no group uses keep -1 in the name hash table.
					groupNameHashes[i] = -1;
				}

				for (int i = 0; i < count; ++i) {
					// This and every per-group table after it come in the order the ids were read,
					// so each value is stored at groups[i].
					groupNameHashes[groups[i]] = buffer.readInt((byte) 0);
				}

				nameTable = new IntHashTable(groupNameHashes);
			} else {
				groupNameHashes = null;
				nameTable = null;
			}

			for (int i = 0; i < count; ++i) {
				blockCrcs[groups[i]] = buffer.readInt((byte) 0);
			}

			for (int i = 0; i < count; ++i) {
				blockVersions[groups[i]] = buffer.readInt((byte) 0);
			}

			for (int i = 0; i < count; ++i) {
				// All file counts are read before any file ids, so blockSizes is complete when
				// each group's id list is sized.
				blockSizes[groups[i]] = protocol >= 7 ? buffer.readSmartOrInt(1305999231) : buffer.readUnsignedShort(0);
			}

			for (int i = 0; i < count; ++i) {
				int group = groups[i];
				int[] files = new int[blockSizes[group]];
				int fileId = 0;
				// File ids are deltas too; a group with ids 0 and 2 holds 2 files but gets
				// blockCounts 3 and three slots in blockExtras.
				int lastFile = -1;
				for (int j = 0; j < files.length; ++j) {
					fileId += protocol >= 7 ? buffer.readSmartOrInt(1305999231) : buffer.readUnsignedShort(0);
					files[j] = fileId;
					if (fileId > lastFile) {
						lastFile = fileId;
					}
				}

				blockGroups[group] = files;
				blockCounts[group] = lastFile + 1;
				// One slot per possible file id, filled later by unpackGroup; ids the group does
				// not list stay null.
				blockExtras[group] = new Object[lastFile + 1];
			}

			if (named) {
				fileNameHashes = new int[size][];
				fileNameTables = new IntHashTable[size];
				for (int i = 0; i < count; ++i) {
					int group = groups[i];
					// The hash array has a slot per file id with -1 in the gaps, while the stream
					// gives one hash per listed file, in id order.
					int[] hashes = new int[blockCounts[group]];
					for (int j = 0; j < hashes.length; ++j) {
						hashes[j] = -1;
					}

					for (int j = 0; j < blockSizes[group]; ++j) {
						hashes[blockGroups[group][j]] = buffer.readInt((byte) 0);
					}

					fileNameHashes[group] = hashes;
					fileNameTables[group] = new IntHashTable(hashes);
				}
			} else {
				fileNameHashes = null;
				fileNameTables = null;
			}
		} catch (RuntimeException e) {
			// The tag names the method in the wrapped error.
			throw ErrorWrapper.wrap(e, "ar.ai(" + ')');
		}
	}

	/**
	 * The file ids of a group, or null when the index holds no such group.
	 */
	int[] findEntry(int group, int guard) {
		// Ids outside the slot range give null without throwing; a gap inside the range also gives
		// null, since no list was stored there.
		return group >= 0 && group < blockGroups.length ? blockGroups[group] : null;
	}

	/**
	 * The number of group slots: the last group id plus one.
	 */
	int count() {
		// blockData is sized with the other per-group arrays in decodeIndex, so its length is the
		// slot count.
		return blockData.length;
	}

	/**
	 * Throws when the index has not been decoded yet.
	 */
	void ensureValid() {
		if (blockData == null) {
			throw new IllegalStateException();
		}
	}

	public int getFileCount(int group, int guard) {
		// This is the number of file-id slots, the highest id plus one, which can exceed the
		// number of files; hasEntry gives the file count. There is no bounds check, so an id
		// outside the slot range throws ArrayIndexOutOfBoundsException.
		return blockCounts[group];
	}

	public int fileCount(int group, int guard) {
		return blockCounts[group];
	}

	public int entryCount(int group, int guard) {
		return blockCounts[group];
	}

	/**
	 * The number of files that a group holds.
	 */
	public int hasEntry(int group, int guard) {
		return blockSizes[group];
	}

	public int getVersion(int group, int guard) {
		return blockVersions[group];
	}

	public int[] listFileIds(int group, int guard) {
		return blockGroups[group];
	}

	/**
	 * A group's id from its name, or -1. Names are matched without case.
	 */
	public int getGroupId(String groupName, short guard) {
		if (nameTable == null) {
			return -1;
		}

		// The name is lowercased before hashing, so its case never changes the result; a null name
		// throws from toLowerCase.
		return nameTable.lookup(CacheLoader2.hashString(groupName.toLowerCase(), (byte) 40), (byte) 19);
	}

	/**
	 * Forwards to getGroupId, as do the other name-only lookups that follow.
	 */
	public int getGroupIdByName(String groupName, short guard) {
		return getGroupId(groupName, guard);
	}

	public int getGroupIndex(String groupName, short guard) {
		return getGroupId(groupName, guard);
	}

	public int groupIndex(String groupName, short guard) {
		return getGroupId(groupName, guard);
	}

	public int fileIndex(String groupName, short guard) {
		return getGroupId(groupName, guard);
	}

	public int indexOf(String groupName, short guard) {
		return getGroupId(groupName, guard);
	}

	public int findFileIndex(String groupName, short guard) {
		return getGroupId(groupName, guard);
	}

	public int lookupKey(String groupName, short guard) {
		return getGroupId(groupName, guard);
	}

	/**
	 * A file's id within a group from its name, or -1.
	 */
	public int getFileId(int group, String fileName, byte guard) {
		// Unnamed archives, out-of-range ids and empty slots all give -1 before any hashing is
		// done.
		if (fileNameTables == null || group < 0 || group >= fileNameTables.length || fileNameTables[group] == null) {
			return -1;
		}

		return fileNameTables[group].lookup(CacheLoader2.hashString(fileName.toLowerCase(), (byte) 40), (byte) 19);
	}

	/**
	 * Forwards to getFileId, as do the other group-and-name lookups that follow.
	 */
	public int fileId(int group, String fileName, byte guard) {
		return getFileId(group, fileName, guard);
	}

	public int fileIndex(int group, String fileName, byte guard) {
		return getFileId(group, fileName, guard);
	}

	public int getFileIndex(int group, String fileName, byte guard) {
		return getFileId(group, fileName, guard);
	}

	public int getFileIdByName(int group, String fileName, byte guard) {
		return getFileId(group, fileName, guard);
	}

	public int lookupFile(int group, String fileName, byte guard) {
		return getFileId(group, fileName, guard);
	}

	/**
	 * True when both names are found: the group by its name, the file by its name within it.
	 */
	public boolean hasFile(String groupName, String fileName, byte guard) {
		// An unknown group ends the check before getFileId is called.
		int group = getGroupId(groupName, (short) 0);
		return group >= 0 && getFileId(group, fileName, guard) >= 0;
	}

	public boolean containsGroup(String groupName, String fileName, byte guard) {
		return hasFile(groupName, fileName, guard);
	}

	public boolean hasGroup(String groupName, String fileName, byte guard) {
		return hasFile(groupName, fileName, guard);
	}

	public boolean contains(String groupName, String fileName, byte guard) {
		return hasFile(groupName, fileName, guard);
	}

	/**
	 * True when the group is in memory, its files unpacked; otherwise the group is asked for and
	 * false is returned.
	 */
	public boolean isEntryReady(int group, int guard) {
		// A group with any unpacked file counts as ready, even when releaseGroups has already
		// dropped its packed data.
		if (blockData[group] != null || hasAnyFile(group)) {
			return true;
		}

		// blockData is checked again after the request, in case the source filled it before
		// returning.
		requestFromSource(group);
		return blockData[group] != null;
	}

	/**
	 * group must be a listed group: a gap has a null slot list, and this loop would throw
	 * NullPointerException.
	 */
	boolean hasAnyFile(int group) {
		for (Object file : blockExtras[group]) {
			if (file != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True when the file can be read now; otherwise its group is asked for.
	 */
	public boolean isLoaded(int group, int file, int guard) {
		// Bad ids return false without asking for anything.
		if (group < 0 || group >= blockExtras.length || blockExtras[group] == null || file < 0 || file >= blockExtras[group].length) {
			return false;
		}

		// An unpacked file can be read even when its packed group has been released.
		if (blockExtras[group][file] != null) {
			return true;
		}

		// Once the packed data is held, unpackGroup can produce the file without waiting.
		if (blockData[group] != null) {
			return true;
		}

		requestFromSource(group);
		return false;
	}

	/**
	 * Only the side effect of isLoaded is wanted here, asking for the group when needed; its
	 * result is dropped.
	 */
	public void requestFile(int group, int file, int guard) {
		isLoaded(group, file, guard);
	}

	/**
	 * The file's bytes, or null while its group has not arrived (the group is then asked for) or
	 * when there is no such file. keys, when given, are the XTEA keys of the group. The file stays
	 * held.
	 */
	byte[] peekFile(int group, int file, int[] keys) {
		if (group < 0 || group >= blockExtras.length || blockExtras[group] == null || file < 0 || file >= blockExtras[group].length) {
			return null;
		}

		// Unpacking from what is already held comes first. Only if that fails is the group
		// requested, and a second unpack catches data that arrived during the request. Unpacking
		// rewrites every file of the group, including ones already held.
		if (blockExtras[group][file] == null && !unpackGroup(group, keys)) {
			requestFromSource(group);
			if (!unpackGroup(group, keys)) {
				return null;
			}
		}

		// A slot inside the range that no listed file uses stays null after unpacking, so toBytes
		// gives null for it.
		return toBytes(blockExtras[group][file]);
	}

	/**
	 * As peekFile; when releaseFiles is set, the file is dropped once read.
	 */
	public byte[] getFile(int group, int file, int[] keys, byte guard) {
		try {
			byte[] bytes = peekFile(group, file, keys);
			// Only a non-null result is dropped. Reading a dropped file again means unpacking the
			// group again, which needs the packed data that releaseGroups may already have
			// dropped.
			if (bytes != null && releaseFiles) {
				blockExtras[group][file] = null;
			}

			return bytes;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ar.ae(" + ')');
		}
	}

	public byte[] getFile(int group, int file, byte guard) {
		return getFile(group, file, null, guard);
	}

	/**
	 * An unknown name gives file -1, which peekFile rejects, so the result is null.
	 */
	public byte[] getFile(int group, String fileName, byte guard) {
		return getFile(group, getFileId(group, fileName, guard), null, guard);
	}

	public byte[] getFileData(int group, int file) {
		return getFile(group, file, null, (byte) 0);
	}

	public byte[] loadData(int group, int file) {
		return getFile(group, file, null, (byte) 0);
	}

	/**
	 * A file named by one id: the file of that id in group 0 when the archive has a single group,
	 * else the only file of the group of that id. Returns {group, file}, or null when neither holds.
	 */
	int[] flatIds(int id) {
		// With one slot, id is a file id; otherwise it is a group id whose group must hold exactly
		// one file. With 1 slot, id 7 gives {0, 7}; with 10 slots, id 4 holding only file 2 gives
		// {4, 2}.
		if (blockData.length == 1) {
			return new int[]{0, id};
		} else if (id >= 0 && id < blockSizes.length && blockSizes[id] == 1) {
			return new int[]{id, blockGroups[id][0]};
		} else {
			return null;
		}
	}

	/**
	 * Reads through getFile, so releaseFiles applies here.
	 */
	byte[] getFlat(int id) {
		int[] ids = flatIds(id);
		return ids == null ? null : getFile(ids[0], ids[1], null, (byte) 0);
	}

	/**
	 * Anything else, null included, gives null.
	 */
	static byte[] toBytes(Object data) {
		if (data instanceof byte[]) {
			return (byte[]) data;
		} else if (data instanceof DataHolder) {
			return ((DataHolder) data).getBytes();
		} else {
			return null;
		}
	}

	/**
	 * Splits a group's packed data into its files. A group of one file is that file. A group of
	 * several ends with a chunk count; before it stand, per chunk and file, the change in the
	 * file's size within that chunk as four bytes, and the chunks come one after another.
	 * Returns false while the group's data has not arrived.
	 */
	boolean unpackGroup(int group, int[] keys) {
		if (blockData[group] == null) {
			return false;
		}

		byte[] packed = toBytes(blockData[group]);
		// Decryption runs only when keys is given and has a non-zero word. It works on a clone, so
		// blockData keeps the bytes as received for later reads.
		if (keys != null && (keys[0] != 0 || keys[1] != 0 || keys[2] != 0 || keys[3] != 0)) {
			packed = packed.clone();
			Buffer cipher = new Buffer(packed);
			// Decryption starts at offset 5, so the first five bytes are left as they are.
			cipher.xteaDecryptRange(keys, 5, packed.length, 0);
		}

		byte[] data = BlockFile.unpack(packed);
		// From here on only the unpacked data is used, so the packed copy can be dropped.
		if (releaseGroups) {
			blockData[group] = null;
		}

		int[] fileIds = blockGroups[group];
		Object[] files = blockExtras[group];
		int fileCount = blockSizes[group];
		// A single-file group has no chunk table; the whole unpacked data is that file.
		if (fileCount == 1) {
			files[fileIds[0]] = BlockFile.wrapData(data, false);
			return true;
		}

		// The last byte is the chunk count, and the chunks * fileCount four-byte entries stand
		// just before it. With 2 files, 3 chunks and 100 bytes, the table starts at 100 - 1 - 24 =
		// 75.
		int chunks = data[data.length - 1] & 0xff;
		int position = data.length - 1 - chunks * fileCount * 4;
		Buffer table = new Buffer(data);
		// Buffer.position holds an encoded value, so the offset is multiplied before it is stored.
		table.position = position * 29699747;
		int[] sizes = new int[fileCount];
		// The first pass sums each file's size over all chunks. Within a chunk the entries are
		// running deltas, so entries 10 and -4 give file 0 ten bytes and file 1 six.
		for (int chunk = 0; chunk < chunks; ++chunk) {
			int size = 0;
			for (int i = 0; i < fileCount; ++i) {
				size += table.readInt((byte) 0);
				sizes[i] += size;
			}
		}

		// sizes restarts at 0 and from here serves as the write offset within each file.
		byte[][] contents = new byte[fileCount][];
		for (int i = 0; i < fileCount; ++i) {
			contents[i] = new byte[sizes[i]];
			sizes[i] = 0;
		}

		// The second pass reads the same table again and copies bytes in stored order, chunk by
		// chunk and file by file, from offset 0 of data.
		table.position = position * 29699747;
		int offset = 0;
		for (int chunk = 0; chunk < chunks; ++chunk) {
			int size = 0;
			for (int i = 0; i < fileCount; ++i) {
				size += table.readInt((byte) 0);
				System.arraycopy(data, offset, contents[i], sizes[i], size);
				sizes[i] += size;
				offset += size;
			}
		}

		for (int i = 0; i < fileCount; ++i) {
			// Files are stored by file id, not by their position in the list.
			files[fileIds[i]] = BlockFile.wrapData(contents[i], false);
		}

		return true;
	}

	/**
	 * Drops the unpacked files of every group.
	 */
	public void closeArchive(int guard) {
		// blockData is left alone, so groups still held can be unpacked again.
		for (int i = 0; i < blockExtras.length; ++i) {
			if (blockExtras[i] != null) {
				for (int j = 0; j < blockExtras[i].length; ++j) {
					blockExtras[i][j] = null;
				}
			}
		}
	}

	/**
	 * Drops the packed data of every group.
	 */
	public static void releaseArchive(Archive archive, byte guard) {
		// Unpacked files stay in blockExtras and can still be read; anything not yet unpacked
		// needs its group requested again.
		for (int i = 0; i < archive.blockData.length; ++i) {
			archive.blockData[i] = null;
		}
	}

	public static void applyName(BlockFile file, String name, int guard) {
		file.name = name;
	}

	/**
	 * The number of group slots; 1 means every file stands in group 0.
	 */
	public static int isArchiveReady(Archive archive, int guard) {
		return archive.blockData.length;
	}

	/**
	 * The same slot count as isArchiveReady, taken from a BlockFile.
	 */
	public static int getEntryCount(BlockFile file, int guard) {
		return file.blockData.length;
	}

	/**
	 * This and the other static group-and-file readers forward to getFile with no keys, so
	 * releaseFiles applies to them.
	 */
	public static byte[] readFile(Archive archive, int group, int file, byte guard) {
		return archive.getFile(group, file, null, guard);
	}

	public static byte[] readFile(Archive archive, String groupName, String fileName, int guard) {
		return getFile(archive, groupName, fileName, guard);
	}

	public static byte[] getFile(Archive archive, int group, int file, byte guard) {
		return archive.getFile(group, file, null, guard);
	}

	/**
	 * When a name lookup gives -1, getFileId rejects a negative group and peekFile a negative
	 * file, so the result is null.
	 */
	public static byte[] getFile(Archive archive, String groupName, String fileName, int guard) {
		int group = archive.getGroupId(groupName, (short) 0);
		return archive.getFile(group, archive.getFileId(group, fileName, (byte) 0), null, (byte) 0);
	}

	/**
	 * Id-only readers go through getFlat; flatIds decides how one id picks a group and a file.
	 */
	public static byte[] getFile(Archive archive, int id, byte guard) {
		return archive.getFlat(id);
	}

	public static byte[] loadBytes(Archive archive, int group, int file, byte guard) {
		return archive.getFile(group, file, null, guard);
	}

	public static byte[] loadFile(Archive archive, int group, int file, byte guard) {
		return archive.getFile(group, file, null, guard);
	}

	public static byte[] takeFile(Archive archive, int group, int file, byte guard) {
		return archive.getFile(group, file, null, guard);
	}

	public static byte[] readFileData(Archive archive, int group, int file, byte guard) {
		return archive.getFile(group, file, null, guard);
	}

	public static byte[] readEntryData(Archive archive, int group, int file, byte guard) {
		return archive.getFile(group, file, null, guard);
	}

	public static byte[] loadEntry(Archive archive, int group, int file, byte guard) {
		return archive.getFile(group, file, null, guard);
	}

	public static byte[] ub(Archive archive, int group, int file, byte guard) {
		return archive.getFile(group, file, null, guard);
	}

	public static byte[] readGroup(Archive archive, int id, byte guard) {
		return archive.getFlat(id);
	}

	public static byte[] readEntry(Archive archive, int id, byte guard) {
		return archive.getFlat(id);
	}

	public static byte[] readBytes(Archive archive, int id, byte guard) {
		return archive.getFlat(id);
	}

	public static byte[] loadChild(Archive archive, int id, byte guard) {
		return archive.getFlat(id);
	}

	/**
	 * The flat file of that id (see flatIds), or null while it has not arrived; it stays held.
	 */
	public static byte[] tryLoadFile(Archive archive, int id, int guard) {
		int[] ids = archive.flatIds(id);
		return ids == null ? null : archive.peekFile(ids[0], ids[1], null);
	}

	/**
	 * True when the named file can be read now; otherwise its group is asked for.
	 */
	public static boolean tryLoad(Archive archive, String groupName, String fileName, int guard) {
		// When getGroupId gives -1, isLoaded's bounds check returns false without asking for
		// anything.
		int group = archive.getGroupId(groupName, (short) 0);
		return archive.isLoaded(group, archive.getFileId(group, fileName, (byte) 0), guard);
	}
}
