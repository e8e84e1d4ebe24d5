/*
 * Adds a long stamp and a second link pair, next4 and prev2, to LinkNode, so a node can also be
 * threaded into a separate doubly linked list.
 */
package unnamed;

public class ChainedLinkNode extends LinkNode {

	public long stamp;
	public ChainedLinkNode next4;
	public ChainedLinkNode prev2;

	/**
	 * A null prev2 means the node is not linked, so a repeat call does nothing; a linked node must
	 * also have a non-null next4, or the splice throws.
	 */
	public void unlinkFromList() {
		if (this.prev2 == null) {
			return;
		}
		this.prev2.next4 = this.next4;
		this.next4.prev2 = this.prev2;
		this.next4 = null;
		this.prev2 = null;
	}

	public void detachFromList() {
		if (this.prev2 == null) {
			return;
		}
		this.prev2.next4 = this.next4;
		this.next4.prev2 = this.prev2;
		this.next4 = null;
		this.prev2 = null;
	}
}
