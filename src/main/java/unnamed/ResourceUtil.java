/*
 * Static helpers test a flag bit, count the names an archive holds and fetch a block by key. The
 * fetch prefers a matching request already in the shared resource queue and otherwise reads the
 * data source. Either way it hands the bytes to the block file.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ResourceUtil extends LinkedNode3 {

	int[] flags;
	int count;
	Field[] fields;
	int index;
	int[] ids;
	int[] offsets;
	Method[] methods;
	byte[][][] data;
	static int counter;
	/**
	 * The x the camera follows, read as targetX * 1954190523 (FriendList.renderWorld).
	 */
	static int targetX;
	static LinkedNode stringCache;
	static Dimensioned modelCache;

	public static boolean hasFlag(StringTable table, int bit) {
		if (table == null)
			table.getEntry(bit, bit);
		// Bits 0 to 4 are tested against the table's flags, so bit 2 checks mask 4; any other bit
		// returns true.
		if (bit >= 0 && bit <= 4)
			return 0 != (table.flags * 1253358296 & 1 << bit);
		return true;
	}

	public static void registerNode(NodeLinkedList localPlayerIds) {
		if (localPlayerIds == null)
			localPlayerIds.clearStatic3();
		Envelope.drainQueue(localPlayerIds);
	}

	static int countPresent(Archive rsInterface, byte dummy) {
		try {
			// Starts at the base plus extra name totals and adds one for each Charset name the
			// archive finds, so 3 + 2 with one hit gives 6. dummy must be below -111.
			int lengthStatics = Charset.baseNames.length + Charset.extraNames.length;
			final String[] gameListNames = Charset.names;
			for (int i = 0; i < gameListNames.length; i++) {
				if (dummy >= -111)
					throw new IllegalStateException();
				if (rsInterface.indexOf(gameListNames[i], (short) 1157) != -1) {
					if (dummy >= -111)
						throw new IllegalStateException();
					lengthStatics++;
				}
			}
			return lengthStatics;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bc.ao(" + ')');
		}
	}

	ResourceUtil() {}

	static void loadResource(int hash, DataSource dataSource, BlockFile store, int dummy) {
		try {
			byte[] data = null;
			// The queue lock is held only for the scan. The first request with the same key, the
			// same source and kind zero supplies its payload, and a null payload falls through to
			// a direct read.
			synchronized (ResourceQueue.queue) {
				for (BlockRequest idk = ((BlockRequest) ResourceQueue.queue.pollNext()); idk != null; idk = ((BlockRequest) LinkList.nextNode(ResourceQueue.queue))) {
					if (dummy != 1245571013)
						throw new IllegalStateException();
					if (idk.key == hash) {
						if (dummy != 1245571013)
							throw new IllegalStateException();
						if (idk.source == dataSource) {
							if (dummy != 1245571013)
								throw new IllegalStateException();
							if (0 == idk.kind * -2008589591) {
								if (dummy != 1245571013)
									throw new IllegalStateException();
								data = idk.payload;
								break;
							}
						}
					}
				}
			}
			if (data != null) {
				store.onDataReceived(dataSource, hash, data, true, 861012167);
				return;
			}
			byte[] idkie = dataSource.readGuarded(hash, (byte) 125);
			store.onDataReceived(dataSource, hash, idkie, true, 490541596);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bc.an(" + ')');
		}
	}
}
