package unnamed;

/**
 * Node of a doubly linked list whose unlink methods perform the same splice. A node with a null
 * prev counts as not linked and is left alone. Otherwise its neighbours are joined and both of its
 * own links are cleared, so removing it again does nothing. A linked node is expected to have a
 * non-null next as well.
 */
public class LinkedNode2 {
	public LinkedNode2 next;
	public LinkedNode2 prev;

	public LinkedNode2 getPrev() {
		return this.prev;
	}

	public void unlink() {
		if (this.prev == null) {
			return;
		}
		this.prev.next = this.next;
		this.next.prev = this.prev;
		this.next = null;
		this.prev = null;
	}

	public void removeFromList() {
		if (this.prev == null) {
			return;
		}
		this.prev.next = this.next;
		this.next.prev = this.prev;
		this.next = null;
		this.prev = null;
	}

	public static void unlinkStatic(LinkedNode2 node) {
		if (node == null) {
			node.unlinkLoose();
		} else {
			if (node.prev == null) {
				return;
			}
			node.prev.next = node.next;
			node.next.prev = node.prev;
			node.next = null;
			node.prev = null;
		}
	}

	public LinkedNode2 getNext() {
		return this.next;
	}

	public void remove() {
		this.unlinkNode();
	}

	public void unlinkNode() {
		if (this.prev == null) {
			return;
		}
		this.prev.next = this.next;
		this.next.prev = this.prev;
		this.next = null;
		this.prev = null;
	}

	public void unlinkLoose() {
		if (this.prev == null) {
			return;
		}
		this.prev.next = this.next;
		this.next.prev = this.prev;
		this.prev = null;
		this.next = null;
	}
}
