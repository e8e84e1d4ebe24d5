/*
 * One static helper that inserts a node into a NodeHashTable.
 */
package unnamed;

public class SceneMapUtil {
	/**
	 * Links node into the world view's table under key (its index or packed id).
	 */
	static void put(NodeHashTable table, ListNode node, long key) {
		table.insertNode(node, key);
	}
}
