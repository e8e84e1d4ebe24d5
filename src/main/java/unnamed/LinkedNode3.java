/*
 * Adds only a static alias for ListNode.unlink; all other behaviour comes from ListNode.
 */
package unnamed;

/**
 * The linked node under another name: the classes that extend it and the lists that hold them
 * use ListNode's links (previous, next, hash) and its unlink.
 */
public class LinkedNode3 extends ListNode {

	/**
	 * Same as ListNode.unlink.
	 */
	public static void unlinkNode(ListNode node) {
		ListNode.unlink(node);
	}
}
