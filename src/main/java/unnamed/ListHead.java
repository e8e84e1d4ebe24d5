/*
 * Adds a tail peek to the inherited list; because inserts go to the head, the tail is the oldest
 * node.
 */
package unnamed;

/**
 * OutputBuffer's packet queue: packets go in at the head (insertFirst) and are taken from the
 * tail, so they leave in the order they came.
 */
public class ListHead extends NodeLinkedList {

	/**
	 * The last node, left linked; null when the list is empty.
	 */
	public ListNode pollLastAlt() {
		ListNode node = sentinel.previous;
		return node == sentinel ? null : node;
	}
}
