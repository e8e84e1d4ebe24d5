/*
 * A shared list of pending reflection checks, and a case-insensitive item name search whose
 * results go into static fields that later script ops read.
 */
package unnamed;

/**
 * The reflection checks the server asked for, waiting for their answer (ComponentFactory adds,
 * SpawnState looks at the first); and the item search of script opcode 4210.
 */
public class CacheLoader {
	static NodeLinkedList cache = new NodeLinkedList();

	/**
	 * Finds the items (group 10 of the config archive) whose name holds query, ignoring case; with
	 * tradeableOnly, only tradeable ones. Their ids go to EntryList.itemSearchResults, their count to
	 * AnimationClearer.savedRegion, and the cursor of opcode 4211 goes back to the first.
	 */
	static void searchItems(String query, boolean tradeableOnly, byte guard) {
		// Both sides are lower-cased, so case is ignored; an empty query matches every item that
		// has a name.
		String lower = query.toLowerCase();
		int itemCount = PriorityComparator.handler.fileCount(10, 0);
		// Sized for every item, then trimmed to the match count by copyOf.
		short[] found = new short[itemCount];
		int count = 0;
		for (int id = 0; id < itemCount; ++id) {
			ConfigType type = LocTypeLoader.loadLocType(id, 0);
			// An item with no name never matches.
			if ((!tradeableOnly || type.tradeable) && type.name != null && type.name.toLowerCase().contains(lower)) {
				found[count++] = (short) id;
			}
		}

		EntryList.itemSearchResults = java.util.Arrays.copyOf(found, count);
		AnimationClearer.savedRegion = count * -683826917;
		ScriptOpHandler.instanceCount = 0;
	}
}
