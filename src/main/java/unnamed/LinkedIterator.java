/*
 * Walks a NodeLinkedList from the node after its sentinel, returning null at the end instead of
 * throwing, and can unlink the node it returned last. nextNode holds the next node to hand out and
 * lastNode the one remove may unlink; each attach and reset method moves nextNode back to the
 * list's first node and clears lastNode. Removing during a walk keeps the walk going, because next
 * has already moved nextNode past the node being unlinked.
 */
package unnamed;

import java.util.Iterator;

public class LinkedIterator implements Iterator {
	ListNode nextNode;
	NodeLinkedList list;
	/**
	 * Set by each next call and cleared by remove or a reset, so one returned node can be removed
	 * at most once.
	 */
	ListNode lastNode = null;

	void attach(NodeLinkedList list) {
		this.list = list;
		this.refreshNext();
	}

	public static void attachStatic(LinkedIterator li, NodeLinkedList list) {
		if (li == null) {
			li.hasNext();
		}
		li.list = list;
		li.refreshNext();
	}

	void attachAlt(NodeLinkedList list) {
		this.list = list;
		this.refreshNext();
	}

	void refreshNext() {
		// With a null list, nextNode is set to null.
		this.nextNode = (this.list != null ? this.list.sentinel.next : null);
		this.lastNode = null;
	}

	@Override
	public void remove() {
		// Throws IllegalStateException when next has not been called since the last remove or
		// reset, or when next returned null at the end.
		if (this.lastNode == null) {
			throw new IllegalStateException();
		} else {
			ListNode.unlink(this.lastNode);
			this.lastNode = null;
		}
	}

	@Override
	public boolean hasNext() {
		// False at the sentinel or after next has cleared nextNode; a list must be attached, since
		// list.sentinel is read first.
		return this.nextNode != this.list.sentinel && null != this.nextNode;
	}

	public static void resetStatic(LinkedIterator li) {
		if (li == null) {
			li.resetCursorAlt2();
		}

		li.nextNode = (li.list != null ? li.list.sentinel.next : null);
		li.lastNode = null;
	}

	LinkedIterator(NodeLinkedList list) {
		this.lastNode = null;
		this.attach(list);
	}

	public static Object nextStatic(LinkedIterator li) {
		ListNode node = li.nextNode;
		if (node == li.list.sentinel) {
			node = null;
			li.nextNode = null;
		} else {
			li.nextNode = node.next;
		}

		li.lastNode = node;
		return node;
	}

	public Object advance() {
		ListNode node = this.nextNode;
		if (node == this.list.sentinel) {
			node = null;
			this.nextNode = null;
		} else {
			this.nextNode = node.next;
		}

		this.lastNode = node;
		return node;
	}

	void resetLastAlt() {
		this.nextNode = (this.list != null ? this.list.sentinel.next : null);
		this.lastNode = null;
	}

	public boolean hasMore() {
		return this.nextNode != this.list.sentinel && null != this.nextNode;
	}

	public boolean hasMoreAlt() {
		return this.nextNode != this.list.sentinel && null != this.nextNode;
	}

	public void removeLast() {
		if (this.lastNode == null) {
			throw new IllegalStateException();
		} else {
			ListNode.unlink(this.lastNode);
			this.lastNode = null;
		}
	}

	public void removeLastAlt() {
		if (this.lastNode == null) {
			throw new IllegalStateException();
		} else {
			ListNode.unlink(this.lastNode);
			this.lastNode = null;
		}
	}

	public void removeLastAlt2() {
		if (this.lastNode == null) {
			throw new IllegalStateException();
		} else {
			ListNode.unlink(this.lastNode);
			this.lastNode = null;
		}
	}

	void attachAlt2(NodeLinkedList list) {
		this.list = list;
		this.refreshNext();
	}

	void attachAlt3(NodeLinkedList list) {
		this.list = list;
		this.refreshNext();
	}

	public Object nextAlt() {
		ListNode node = this.nextNode;
		if (node == this.list.sentinel) {
			node = null;
			this.nextNode = null;
		} else {
			this.nextNode = node.next;
		}

		this.lastNode = node;
		return node;
	}

	@Override
	public Object next() {
		ListNode node = this.nextNode;
		// At the sentinel, returns null and clears nextNode so hasNext reports false afterwards;
		// otherwise moves nextNode on before returning the node.
		if (node == this.list.sentinel) {
			node = null;
			this.nextNode = null;
		} else {
			this.nextNode = node.next;
		}

		this.lastNode = node;
		return node;
	}

	void resetCursorAlt() {
		this.nextNode = (this.list != null ? this.list.sentinel.next : null);
		this.lastNode = null;
	}

	void resetCursorAlt2() {
		this.nextNode = (this.list != null ? this.list.sentinel.next : null);
		this.lastNode = null;
	}
}
