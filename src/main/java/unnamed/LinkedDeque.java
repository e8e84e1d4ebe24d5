/*
 * Implements Deque as a circular doubly linked list of LinkedNode2 around a sentinel:
 * sentinel.next is the first node, sentinel.prev the last, and an empty list has the sentinel
 * linked to itself. The link methods append before the sentinel, and addFirst inserts after it.
 * The head field is a traversal cursor: a pollFirstNode variant returns the first node and points
 * head past it, and the takeHead variants then hand out nodes one by one up to the sentinel
 * without changing the list.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.Deque;

public class LinkedDeque implements Deque {
	/**
	 * Walk cursor, null before a walk starts and after it ends; it does not mark the list's start.
	 */
	LinkedNode2 head;
	LinkedNode2 sentinel;

	/**
	 * Unlinks node from any list it is in, then puts it before the sentinel; with list A B, node
	 * is linked between B and the sentinel and becomes sentinel.prev.
	 */
	public void linkLast(LinkedNode2 node) {
		if (node.prev != null) {
			node.unlinkNode();
		}

		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	/**
	 * Needs head set by a pollFirstNode method; returns the node head points at and moves head to
	 * its next, or returns null and clears head at the sentinel.
	 */
	public LinkedNode2 takeHead() {
		LinkedNode2 node = this.head;
		if (node == this.sentinel) {
			this.head = null;
			return null;
		} else {
			this.head = node.next;
			return node;
		}
	}

	public void linkBack(LinkedNode2 node) {
		if (node.prev != null) {
			node.unlinkNode();
		}

		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public static int hashOf(MapRegion2 region) {
		// Packs sizeX, level, baseX and baseY2, each multiplied by its constant, into bits
		// starting at 0, 8, 16 and 24 joined with OR; the products are not masked, so high bits of
		// one field land on the next.
		return region == null ? region.getPlaneValue() : region.sizeX * 1201070683 | region.level * 855584789 << 8
				| region.baseX * 2017597401 << 16 | region.baseY2 * 1099651673 << 24;
	}

	@Override
	public void clear() {
		// Empties the list by removing, through the iterator, each element it yields.
		Iterator iter = iterator();

		while (iter.hasNext()) {
			iter.remove();
		}

	}

	public void linkTail(LinkedNode2 node) {
		if (node.prev != null) {
			node.unlinkNode();
		}

		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public static LinkedNode2 takeHeadOf(LinkedDeque deq) {
		if (deq == null) {
			deq.iterator();
		}
		LinkedNode2 node = deq.head;
		if (node == deq.sentinel) {
			deq.head = null;
			return null;
		} else {
			deq.head = node.next;
			return node;
		}
	}

	/**
	 * Starts a walk: returns the first node without unlinking it and sets head to that node's
	 * next, or returns null and clears head when the list is empty.
	 */
	public LinkedNode2 pollFirstNode() {
		LinkedNode2 node = this.sentinel.next;
		if (node == this.sentinel) {
			this.head = null;
			return null;
		} else {
			this.head = node.next;
			return node;
		}
	}

	public LinkedNode2 pollFirstNodeAlt() {
		LinkedNode2 node = this.sentinel.next;
		if (node == this.sentinel) {
			this.head = null;
			return null;
		} else {
			this.head = node.next;
			return node;
		}
	}

	public LinkedNode2 pollFirstNodeAlt2() {
		LinkedNode2 node = this.sentinel.next;
		if (node == this.sentinel) {
			this.head = null;
			return null;
		} else {
			this.head = node.next;
			return node;
		}
	}

	public static LinkedNode2 takeHeadStatic(LinkedDeque deq) {
		if (deq == null) {
			return deq.takeHeadAlt2();
		} else {
			LinkedNode2 node = deq.sentinel.next;
			if (node == deq.sentinel) {
				deq.head = null;
				return null;
			} else {
				deq.head = node.next;
				return node;
			}
		}
	}

	public static boolean hasLoginText(client cl) {
		if (cl == null) {
			cl.isGpu();
		}
		// True only when both login fields are non-null and hold something besides whitespace; a
		// username of only spaces gives false.
		return null != LoginScreen.username && !LoginScreen.username.trim().isEmpty() && null != LoginScreen.password
				&& !LoginScreen.password.trim().isEmpty();
	}

	public LinkedDeque() {
		// The self-linked sentinel lets each link method read sentinel.prev and sentinel.next
		// without a null check.
		this.sentinel = new LinkedNode2();
		this.sentinel.next = this.sentinel;
		this.sentinel.prev = this.sentinel;
	}

	public LinkedNode2 takeHeadAlt() {
		LinkedNode2 node = this.head;
		if (node == this.sentinel) {
			this.head = null;
			return null;
		} else {
			this.head = node.next;
			return node;
		}
	}

	public LinkedNode2 takeHeadAlt2() {
		LinkedNode2 node = this.head;
		if (node == this.sentinel) {
			this.head = null;
			return null;
		} else {
			this.head = node.next;
			return node;
		}
	}

	@Override
	public Iterator iterator() {
		return new LinkedIterator2(this);
	}

	@Override
	public void addLast(Object o) {
		// Casts to PendingUpdate, so any other type throws ClassCastException.
		this.addEntry((PendingUpdate) o);
	}

	public static boolean drawRegion(CameraState cs, int x, int y, int width, int height) {
		return cs.drawRegionInternal(cs.sceneBuffer, x, y, width, height);
	}

	public void addEntry(PendingUpdate pe) {
		this.linkLast(pe);
	}

	/**
	 * Puts entry at the head, right after the sentinel, unlinking it first as linkLast does.
	 */
	public void addFirst(PendingUpdate entry) {
		if (entry.prev != null) {
			entry.unlinkNode();
		}

		entry.prev = this.sentinel;
		entry.next = this.sentinel.next;
		entry.prev.next = entry;
		entry.next.prev = entry;
	}

	public LinkedNode2 advanceSentinel() {
		LinkedNode2 node = this.head;
		if (node == this.sentinel) {
			this.head = null;
			return null;
		} else {
			this.head = node.next;
			return node;
		}
	}
}
