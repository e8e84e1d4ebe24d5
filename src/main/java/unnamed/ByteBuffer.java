/*
 * A hash table of fixed size whose nodes carry their own links, so put moves a node into a table
 * without allocating. Each bucket is a circular list with a sentinel head: put appends at the
 * tail, get scans one bucket, and readNode walks all buckets in order with position and cursor.
 * lookup, getNode, findEntry and next call get or readNode unchanged.
 */
package unnamed;

/**
 * Hash table of ListNode keyed by a long: count buckets, each a circular list whose head node
 * marks its end. position and cursor hold a walk over all nodes (readNode, next).
 */
public class ByteBuffer {
	ListNode[] nodes;
	int count;
	int position;
	ListNode cursor;

	public ByteBuffer(int count) {
		this.count = count;
		nodes = new ListNode[count];
		for (int i = 0; i < count; ++i) {
			ListNode head = nodes[i] = new ListNode();
			head.next = head;
			head.previous = head;
		}
	}

	/**
	 * Links node into the bucket of key, leaving any list it was in; its hash becomes key.
	 */
	public void put(ListNode node, long key) {
		if (node.previous != null) {
			// Unlinking first keeps the links of the node's old list intact.
			ListNode.unlink(node);
		}

		// The bucket is the key masked by count - 1, so count must be a power of two for every
		// bucket to be used. Example: count 8 and key 13 give bucket 5.
		ListNode head = nodes[(int) (key & (long) (count - 1))];
		node.previous = head.previous;
		node.next = head;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = key;
	}

	/**
	 * The node of key, or null.
	 */
	public static ListNode get(ByteBuffer table, long key) {
		ListNode head = table.nodes[(int) (key & (long) (table.count - 1))];
		for (ListNode node = head.next; node != head; node = node.next) {
			if (node.hash == key) {
				return node;
			}
		}

		return null;
	}

	public static ListNode lookup(ByteBuffer table, long key) {
		return get(table, key);
	}

	public static ListNode getNode(ByteBuffer table, long key) {
		return get(table, key);
	}

	public static ListNode findEntry(ByteBuffer table, long key) {
		return get(table, key);
	}

	/**
	 * Unlinks every node.
	 */
	public void flush() {
		for (int i = 0; i < count; ++i) {
			ListNode head = nodes[i];
			while (head.next != head) {
				ListNode.unlink(head.next);
			}
		}

		// Clears the cursor but leaves position as it is.
		cursor = null;
	}

	/**
	 * The next node of the walk, or null at its end; a walk starts with position at 0.
	 */
	public static ListNode readNode(ByteBuffer table) {
		// Within a bucket, cursor only stops being a real node when it comes back to that bucket's
		// head, and the walk then moves on to the next bucket.
		if (table.position > 0 && table.nodes[table.position - 1] != table.cursor) {
			ListNode node = table.cursor;
			table.cursor = node.next;
			return node;
		}

		while (table.position < table.count) {
			ListNode head = table.nodes[table.position++];
			ListNode node = head.next;
			if (node != head) {
				table.cursor = node.next;
				return node;
			}
		}

		return null;
	}

	public static ListNode next(ByteBuffer table) {
		return readNode(table);
	}
}
