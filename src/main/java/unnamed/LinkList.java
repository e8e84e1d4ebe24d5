/*
 * A circular doubly linked list around a sentinel that never leaves it, so an empty list is the
 * sentinel linked to itself and neither end needs a null check. Inserting a node that is already
 * linked unlinks it first, so a node sits in at most one list at a time. Walks share one cursor
 * stored in the list: first() resets it and next() advances it, so two walks over the same list at
 * once disturb each other.
 */
package unnamed;

/**
 * Circular list of ListNode around a sentinel, walked with a cursor: first() (also head(),
 * getFirst(), pollNext()) starts a walk and next(list) continues it, ending with null.
 */
public class LinkList {
	ListNode sentinel = new ListNode();
	/**
	 * Holds the node the next call to next() will return, not the one just returned, so a caller
	 * may unlink the node it just got without breaking the walk; null when no walk is running.
	 */
	ListNode cursor;

	public LinkList() {
		sentinel.next = sentinel;
		sentinel.previous = sentinel;
	}

	public ListNode sentinel() {
		return sentinel;
	}

	/**
	 * Throws when the sentinel has lost its links.
	 */
	public void assertValid() {
		if (sentinel.next == null || sentinel.previous == null) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Links node at the tail; a node already in a list leaves it first.
	 */
	public void append(ListNode node) {
		if (node.previous != null) {
			ListNode.unlink(node);
		}

		// sentinel.previous is the tail; on an empty list it is the sentinel itself, so the node
		// ends up with the sentinel on both sides.
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void add(ListNode node) {
		append(node);
	}

	public void appendNode(ListNode node) {
		append(node);
	}

	public void insert(ListNode node) {
		append(node);
	}

	public static void append(LinkList list, ListNode node) {
		list.append(node);
	}

	/**
	 * Links node at the head.
	 */
	public void prepend(ListNode node) {
		if (node.previous != null) {
			ListNode.unlink(node);
		}

		node.previous = sentinel;
		node.next = sentinel.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	public static void moveToFront(LinkList list, ListNode node) {
		list.prepend(node);
	}

	/**
	 * Links node just before anchor.
	 */
	public static void insertBefore(ListNode node, ListNode anchor) {
		if (node.previous != null) {
			ListNode.unlink(node);
		}

		// anchor must be linked; with the sentinel as anchor this appends.
		node.previous = anchor.previous;
		node.next = anchor;
		node.previous.next = node;
		node.next.previous = node;
	}

	/**
	 * Unlinks and returns the first node, or null when the list is empty.
	 */
	public static ListNode pollHead(LinkList list) {
		ListNode node = list.sentinel.next;
		if (node == list.sentinel) {
			return null;
		}

		ListNode.unlink(node);
		return node;
	}

	public boolean isEmpty() {
		return sentinel.next == sentinel;
	}

	public void clear() {
		while (sentinel.next != sentinel) {
			ListNode.unlink(sentinel.next);
		}

		// Dropping the cursor ends any walk in progress, so it cannot follow a node that was just
		// unlinked.
		cursor = null;
	}

	/**
	 * Starts a walk: returns the first node, or null when the list is empty.
	 */
	public ListNode first() {
		ListNode node = sentinel.next;
		if (node == sentinel) {
			cursor = null;
			return null;
		}

		// The cursor moves past the returned node at once. Example: for list A, B, first() returns
		// A and leaves the cursor at B; next() returns B and leaves it at the sentinel; the
		// following next() returns null.
		cursor = node.next;
		return node;
	}

	public ListNode head() {
		return first();
	}

	public ListNode getFirst() {
		return first();
	}

	public ListNode pollNext() {
		return first();
	}

	public static ListNode peekFirst(LinkList list) {
		return list.first();
	}

	/**
	 * Continues the walk started by first(); null at its end.
	 */
	public ListNode next() {
		ListNode node = cursor;
		// Reaching the sentinel ends the walk, and null covers a walk that was never started or
		// has already ended; the cursor is cleared in both cases, so later calls keep returning
		// null until first().
		if (node == sentinel || node == null) {
			cursor = null;
			return null;
		}

		cursor = node.next;
		return node;
	}

	public static ListNode next(LinkList list) {
		return list.next();
	}

	public static ListNode nextNode(LinkList list) {
		return list.next();
	}

	public static ListNode nextOf(LinkList list) {
		return list.next();
	}

	public static ListNode nextInList(LinkList list) {
		return list.next();
	}

	public static ListNode nextElement(LinkList list) {
		return list.next();
	}

	public static ListNode advance(LinkList list) {
		return list.next();
	}
}
