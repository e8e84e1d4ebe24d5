/*
 * Makes a node for a doubly linked list through next3 and prev, with a long key. A null prev marks
 * a detached node. Every removal method shown runs the same splice, and remove simply calls
 * unlink.
 */
package unnamed;

public class LinkNode extends LinkedNode3 {

	public long key;
	public LinkNode next3;
	public LinkNode prev;

	public void detachLinks() {
		if (this.prev == null) {
			return;
		}
		// A linked node must have a non-null next3 as well as a prev, or this splice throws.
		this.prev.next3 = this.next3;
		this.next3.prev = this.prev;
		// Clearing both links makes a repeat call return early and leaves the node ready to be
		// linked again.
		this.next3 = null;
		this.prev = null;
	}

	public void remove() {
		unlink();
	}

	public void unlink() {
		if (this.prev == null) {
			return;
		}
		this.prev.next3 = this.next3;
		this.next3.prev = this.prev;
		this.next3 = null;
		this.prev = null;
	}

	public LinkNode getNext3() {
		return this.next3;
	}

	public void detachSelf() {
		if (this.prev == null) {
			return;
		}
		this.prev.next3 = this.next3;
		this.next3.prev = this.prev;
		this.next3 = null;
		this.prev = null;
	}

	/**
	 * Static form of the same splice, for callers that hold only the node.
	 */
	public static void unlinkStatic(LinkNode node) {
		if (node.prev == null) {
			return;
		}
		node.prev.next3 = node.next3;
		node.next3.prev = node.prev;
		node.next3 = null;
		node.prev = null;
	}

	public void unlinkFromRing() {
		if (this.prev == null) {
			return;
		}
		this.prev.next3 = this.next3;
		this.next3.prev = this.prev;
		this.next3 = null;
		this.prev = null;
	}

	public void unlinkFromChain() {
		if (this.prev == null) {
			return;
		}
		this.prev.next3 = this.next3;
		this.next3.prev = this.prev;
		this.next3 = null;
		this.prev = null;
	}
}
