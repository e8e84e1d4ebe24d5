/*
 * Keeps LinkNode objects in a circular doubly linked list through next3 and prev around a
 * self-linked sentinel. linkAfterSentinel, both linkBeforeSentinelStatic variants and insertNode
 * add at the tail; linkBeforeSentinel, appendNode and both linkAfterSentinelStatic variants add at
 * the head. firstNode, lastNode, peekNode and headNode only read the first node and unlink
 * nothing.
 */
package unnamed;

import java.io.IOException;

public final class NodeRing {
	LinkNode sentinel;

	public void linkAfterSentinel(LinkNode node) {
		if (node.prev != null) {
			node.unlink();
		}

		// Adds at the tail: with A B, node is linked between B and the sentinel.
		node.prev = this.sentinel.prev;
		node.next3 = this.sentinel;
		node.prev.next3 = node;
		node.next3.prev = node;
	}

	public static void linkAfterSentinelStatic(NodeRing ring, LinkNode node) {
		if (ring == null) {
			ring.linkAfterSentinel(node);
		}

		if (node.prev != null) {
			node.unlink();
		}

		// Adds at the head, between the sentinel and the old first node.
		node.prev = ring.sentinel;
		node.next3 = ring.sentinel.next3;
		node.prev.next3 = node;
		node.next3.prev = node;
	}

	public static void linkAfterSentinelStaticAlt(NodeRing ring, LinkNode node) {
		if (ring == null) {
			ring.linkBeforeSentinel(node);
		}

		if (node.prev != null) {
			node.unlink();
		}

		node.prev = ring.sentinel;
		node.next3 = ring.sentinel.next3;
		node.prev.next3 = node;
		node.next3.prev = node;
	}

	public NodeRing() {
		this.sentinel = new LinkNode();
		this.sentinel.next3 = this.sentinel;
		this.sentinel.prev = this.sentinel;
	}

	public static void closeStore(BlockStore store) throws IOException {
		if (store == null) {
			store.fileLength();
		}

		// Closes the store through BlockStore.closeHandle, passing false and a fixed constant.
		BlockStore.closeHandle(store, false, 2042387680);
	}

	public void linkBeforeSentinel(LinkNode node) {
		if (node.prev != null) {
			node.unlink();
		}

		// Adds at the head, between the sentinel and the old first node.
		node.prev = this.sentinel;
		node.next3 = this.sentinel.next3;
		node.prev.next3 = node;
		node.next3.prev = node;
	}

	public LinkNode firstNode() {
		// Returns the first node, or null when the ring is empty.
		LinkNode node = sentinel.next3;
		if (node == sentinel) {
			return null;
		}
		return node;
	}

	public static void linkBeforeSentinelStatic(NodeRing ring, LinkNode node) {
		if (ring == null) {
			ring.insertNode(node);
			return;
		}

		if (node.prev != null) {
			node.unlink();
		}

		node.prev = ring.sentinel.prev;
		node.next3 = ring.sentinel;
		node.prev.next3 = node;
		node.next3.prev = node;
	}

	public LinkNode lastNode() {
		return this.sentinel.next3 == this.sentinel ? null : this.sentinel.next3;
	}

	public LinkNode peekNode() {
		return this.sentinel.next3 == this.sentinel ? null : this.sentinel.next3;
	}

	public static void linkBeforeSentinelStaticAlt(NodeRing ring, LinkNode node) {
		if (ring == null) {
			ring.peekNode();
		}

		if (node.prev != null) {
			node.unlink();
		}

		node.prev = ring.sentinel.prev;
		node.next3 = ring.sentinel;
		node.prev.next3 = node;
		node.next3.prev = node;
	}

	public LinkNode headNode() {
		return this.sentinel.next3 == this.sentinel ? null : this.sentinel.next3;
	}

	public void appendNode(LinkNode node) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = this.sentinel;
		node.next3 = this.sentinel.next3;
		node.prev.next3 = node;
		node.next3.prev = node;
	}

	public void insertNode(LinkNode node) {
		// Adds at the tail, but checks next3 and detaches with remove, where the other add methods
		// check prev and call unlink.
		if (node.next3 != null) {
			node.remove();
		}

		node.prev = this.sentinel.prev;
		node.next3 = this.sentinel;
		node.prev.next3 = node;
		node.next3.prev = node;
	}
}
