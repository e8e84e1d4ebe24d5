/*
 * Gives tests an Archive whose groups are filled by put and never loaded. Its request methods do
 * nothing, and both progress methods report 100, so every group reads as complete.
 */
package unnamed;

/**
 * An archive held in memory for the tests: files are put straight into their group, as if the
 * group had arrived and been split.
 */
class MemoryArchive extends Archive {

	MemoryArchive(int groups) {
		super(false, false);
		// Each per-group array is sized by groups, so valid group ids run from 0 to groups - 1.
		blockCounts = new int[groups];
		blockSizes = new int[groups];
		blockGroups = new int[groups][];
		blockData = new Object[groups];
		blockExtras = new Object[groups][];
		for (int group = 0; group < groups; group++) {
			blockGroups[group] = new int[0];
			blockExtras[group] = new Object[0];
		}
	}

	MemoryArchive put(int group, int file, byte[] data) {
		if (file >= blockExtras[group].length) {
			blockExtras[group] = java.util.Arrays.copyOf(blockExtras[group], file + 1);
		}
		blockExtras[group][file] = data;
		blockCounts[group] = blockExtras[group].length;
		// Only indices holding data are listed, so gaps count in blockCounts but not in
		// blockSizes. For example, putting only file 3 gives a count of 4, ids {3} and a size of
		// 1.
		blockGroups[group] = java.util.stream.IntStream.range(0, blockExtras[group].length).filter(f -> blockExtras[group][f] != null).toArray();
		blockSizes[group] = blockGroups[group].length;
		return this;
	}

	@Override void requestFromSource(int group) { }
	@Override void requestBlock(int group, int guard) { }
	@Override void requestSlot(int group) { }
	@Override void requestDirect(int group) { }
	@Override void requestPriority(int group, byte guard) { }
	@Override void requestUrgent(int group) { }
	@Override void requestLater(int group) { }
	@Override void cancelRequest(int group) { }
	@Override int getBlockPercent(int group, int guard) { return 100; }
	@Override int getBlockProgress(int group) { return 100; }
}
