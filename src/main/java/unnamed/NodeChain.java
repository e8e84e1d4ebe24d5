/*
 * Keeps LinkNode objects in a circular doubly linked list through next3 and prev around a
 * sentinel, empty when the sentinel points to itself. Nodes are appended before the sentinel or
 * inserted after a given node, removed from the front with unlinking, or cleared. Separately,
 * cursor supports a read-only walk: takeFirst or nextFrom returns a start node and points cursor
 * past it, and nextNode or nextAlt then hand out nodes until the sentinel.
 */
package unnamed;

import java.util.Iterator;

public class NodeChain implements Iterable {
	public LinkNode sentinel;
	/**
	 * Walk position shared by nextFrom and nextNode; null before a walk and after it reaches the
	 * sentinel.
	 */
	LinkNode cursor;

	public LinkNode takeFirstAlt() {
		return this.nextFrom(null);
	}

	/**
	 * Puts ln1 directly after ln2, unlinking ln1 first if it is in a list; with ln2 followed by C
	 * the order becomes ln2, ln1, C.
	 */
	public static void insertAfterStatic(LinkNode ln1, LinkNode ln2) {
		if (ln1.prev != null) {
			ln1.unlink();
		}

		ln1.prev = ln2;
		ln1.next3 = ln2.next3;
		ln1.prev.next3 = ln1;
		ln1.next3.prev = ln1;
	}

	public void linkEnd(LinkNode node) {
		if (node.prev != null) {
			node.unlink();
		}

		// Appends before the sentinel, so node becomes the last element.
		node.prev = this.sentinel.prev;
		node.next3 = this.sentinel;
		node.prev.next3 = node;
		node.next3.prev = node;
	}

	public LinkNode pollFirst() {
		// Unlinks and returns the first node, or null when only the sentinel remains.
		LinkNode node = this.sentinel.next3;
		if (node == this.sentinel) {
			return null;
		} else {
			node.unlink();
			return node;
		}
	}

	public void clearNodes() {
		// Loops until sentinel.next3 points back to the sentinel, so it ends only because unlink
		// relinks the sentinel past each removed node.
		while (this.sentinel.next3 != this.sentinel) {
			this.sentinel.next3.unlink();
		}

	}

	LinkNode nextFrom(LinkNode node) {
		// A null node starts at the first element; returns that node and sets cursor to its
		// successor, or returns null and clears cursor at the sentinel. Nothing is unlinked.
		if (node == null) {
			node = this.sentinel.next3;
		}

		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.next3;
			return node;
		}
	}

	LinkNode nextFromAlt(LinkNode node) {
		if (node == null) {
			node = this.sentinel.next3;
		}

		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.next3;
			return node;
		}
	}

	public static LinkNode pollFirstStatic(NodeChain chain) {
		LinkNode node = chain.sentinel.next3;
		if (node == chain.sentinel) {
			return null;
		}
		node.unlink();
		return node;
	}

	@Override
	public Iterator iterator() {
		return new LinkedEntryIterator(this);
	}

	public Iterator iteratorAlt() {
		return new LinkedEntryIterator(this);
	}

	public static void linkAfterStaticB(LinkNode node, LinkNode after) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = after;
		node.next3 = after.next3;
		node.prev.next3 = node;
		node.next3.prev = node;
	}

	public void clearAll() {
		while (this.sentinel.next3 != this.sentinel) {
			this.sentinel.next3.unlink();
		}

	}

	public LinkNode removeFirst() {
		LinkNode node = this.sentinel.next3;
		if (node == this.sentinel) {
			return null;
		} else {
			node.unlink();
			return node;
		}
	}

	public void clearLinks() {
		while (this.sentinel.next3 != this.sentinel) {
			this.sentinel.next3.unlink();
		}

	}

	public void linkAtEnd(LinkNode node) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = this.sentinel.prev;
		node.next3 = this.sentinel;
		node.prev.next3 = node;
		node.next3.prev = node;
	}

	public static void clearStatic(NodeChain chain) {
		if (chain == null) {
			chain.resetNodes();
			return;
		}

		while (chain.sentinel.next3 != chain.sentinel) {
			chain.sentinel.next3.unlink();
		}

	}

	public LinkNode popFirst() {
		LinkNode node = this.sentinel.next3;
		if (node == this.sentinel) {
			return null;
		} else {
			node.unlink();
			return node;
		}
	}

	public void appendNode(LinkNode node) {
		this.linkEnd(node);
	}

	public NodeChain() {
		// The self-linked sentinel marks the empty list and lets the link code read neighbours
		// without null checks.
		this.cursor = null;
		this.sentinel = new LinkNode();
		this.sentinel.next3 = this.sentinel;
		this.sentinel.prev = this.sentinel;
	}

	public LinkNode takeFirst() {
		return this.nextFrom(null);
	}

	LinkNode nextFromB(LinkNode node) {
		if (node == null) {
			node = this.sentinel.next3;
		}

		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.next3;
			return node;
		}
	}

	public LinkNode nextAlt() {
		if (this.cursor == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			LinkNode node = this.cursor;
			this.cursor = this.cursor.next3;
			return node;
		}
	}

	public LinkNode nextNode() {
		// Needs cursor set by takeFirst or nextFrom; returns cursor and advances it, returning
		// null and clearing cursor once it reaches the sentinel.
		if (this.cursor == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			LinkNode node = this.cursor;
			this.cursor = this.cursor.next3;
			return node;
		}
	}

	public void resetNodes() {
		while (this.sentinel.next3 != this.sentinel) {
			this.sentinel.next3.unlink();
		}

	}
}
