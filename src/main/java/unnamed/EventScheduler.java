/*
 * Keeps a list of Location entries in ascending x order, at most four of them, tied to a host
 * whose lifetime extends how long an entry stays in effect. add and addOrUpdate insert or update
 * an entry by key, evicting the head, which has the lowest key, when the list already held four.
 * takeEntry, pollDue and takeFirstAt return the entry in effect at a key, discarding earlier
 * entries and also the entry itself once it has expired. hasEntries, isQueueEmpty, hasQueued and
 * hasPending all return true when the list is empty.
 */
package unnamed;

public class EventScheduler extends ListNode {

	public static final int MAX_SPAN = 16384;

	static int nextId;
	static int tickCounter;
	ClientContext2 host;
	NodeLinkedList nodes = new NodeLinkedList();

	static final int MAX_NODES = 4;
	static final int MAX_BUCKET = 4;

	EventScheduler(ClientContext2 host) {
		this.host = host;
	}

	/**
	 * Passes a check above takeEntry's threshold, so none of its IllegalStateException branches
	 * fire.
	 */
	public Location getEntry(int key) {
		return this.takeEntry(key, 4279352);
	}

	boolean hasEntries(int check) {
		try {
			return this.nodes.isEmptyList();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dn.ae(" + ')');
		}
	}

	/**
	 * Same steps as add; a check of 16 or less makes it throw IllegalStateException or return
	 * without inserting.
	 */
	void addOrUpdate(int key, int a, int b, int c, byte check) {
		try {
			Location first = null;
			int remaining = 0;

			for (Location node = (Location)this.nodes.pollFirst(); null != node; node = (Location)this.nodes.pollNext()) {
				++remaining;
				if (key == node.x * 1848002919) {
					if (check <= 16) {
						throw new IllegalStateException();
					}

					node.setPosition(key, a, b, c, 1122274853);
					return;
				}

				if (node.x * 1848002919 <= key) {
					if (check <= 16) {
						throw new IllegalStateException();
					}

					first = node;
				}
			}

			if (first == null) {
				if (check <= 16) {
					return;
				}

				if (remaining < MAX_NODES) {
					if (check <= 16) {
						throw new IllegalStateException();
					}

					this.nodes.insertFirst(new Location(key, a, b, c));
				}

				return;
			}

			NodeLinkedList.linkAfterStatic(new Location(key, a, b, c), first);
			if (remaining >= MAX_NODES) {
				ListNode oldest = this.nodes.pollFirst();
				ListNode.unlink(oldest);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dn.ao(" + ')');
		}
	}

	/**
	 * Walks from the head while entries have x at most key, unlinking each one passed, so the
	 * entry left is the last one that starts by key. That entry is returned while key is below its
	 * end plus the host's lifetime; otherwise it is unlinked too and null comes back. Null also
	 * comes back when the list is empty or its head starts after key.
	 */
	Location takeEntry(int key, int check) {
		try {
			Location first = (Location)this.nodes.pollFirst();
			if (null != first && first.x * 1848002919 <= key) {
				Location next;
				for (next = (Location)this.nodes.pollNext(); null != next; next = (Location)this.nodes.pollNext()) {
					if (check <= -464533385) {
						throw new IllegalStateException();
					}

					if (!(next.x * 1848002919 <= key)) {
						break;
					}

					if (check <= -464533385) {
						throw new IllegalStateException();
					}

					ListNode.unlink(first);
					first = next;
				}

				// The entry's span ends at x plus height; the host's lifetime then extends that
				// end.
				int expiry = first.height * -1589430599 + 1848002919 * first.x;
				int cycleOffset = 712352281 * this.host.lifetime;
				if (cycleOffset + expiry > key) {
					if (check <= -464533385) {
						throw new IllegalStateException();
					}

					return first;
				} else {
					ListNode.unlink(first);
					return null;
				}
			} else {
				return null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dn.an(" + ')');
		}
	}
  
  	/**
  	 * Updates the entry whose x equals key in place; otherwise inserts after the last entry with x
  	 * at most key. Example with keys 10, 20, 30, 40 and key 25: the new entry goes after 20, and
  	 * because the list held four, head 10 is removed, leaving 20, 25, 30, 40. A key below every
  	 * entry goes to the head only while fewer than four are stored; otherwise it is dropped.
  	 */
  	void add(int key, int a, int b, int c) {
		Location first = null;
		int remaining = 0;

		for (Location node = (Location)this.nodes.pollFirst(); null != node; node = (Location)this.nodes.pollNext()) {
			++remaining;
			if (key == node.x * 1848002919) {
				node.setPosition(key, a, b, c, 1122274853);
				return;
			}

			if (node.x * 1848002919 <= key) {
				first = node;
			}
		}

		if (first == null) {
			if (remaining < MAX_NODES) {
				this.nodes.insertFirst(new Location(key, a, b, c));
			}

		} else {
			NodeLinkedList.linkAfterStatic(new Location(key, a, b, c), first);
			if (remaining >= MAX_NODES) {
				ListNode oldest = this.nodes.pollFirst();
				ListNode.unlink(oldest);
			}

		}
	}

	/**
	 * Same steps as takeEntry without the check argument; takeFirstAt repeats them.
	 */
	Location pollDue(int key) {
		Location first = (Location)this.nodes.pollFirst();
		if (null != first && first.x * 1848002919 <= key) {
			for (Location next = (Location)this.nodes.pollNext(); null != next && next.x * 1848002919 <= key; next = (Location)this.nodes.pollNext()) {
				ListNode.unlink(first);
				first = next;
			}

			int expiry = 1848002919 * first.x + first.height * -1589430599;
			int cycleOffset = 712352281 * this.host.lifetime;
			if (expiry + cycleOffset > key) {
				return first;
			} else {
				ListNode.unlink(first);
				return null;
			}
		} else {
			return null;
		}
	}

	public static int zeroOf(PeerSource source) {
		if (source == null) {
			source.close();
		}

		return 0;
	}

	boolean isQueueEmpty() {
		return this.nodes.isEmptyList();
	}

	boolean hasQueued() {
		return this.nodes.isEmptyList();
	}

	public ClientContext2 getHost() {
		return this.host;
	}

	boolean hasPending() {
		return this.nodes.isEmptyList();
	}

	Location takeFirstAt(int key) {
		Location first = (Location)this.nodes.pollFirst();
		if (null != first && first.x * 1848002919 <= key) {
			for (Location next = (Location)this.nodes.pollNext(); null != next && next.x * 1848002919 <= key; next = (Location)this.nodes.pollNext()) {
				ListNode.unlink(first);
				first = next;
			}

			int expiry = first.height * -1589430599 + first.x * 1848002919;
			int cycleOffset = 712352281 * this.host.lifetime;
			if (cycleOffset + expiry > key) {
				return first;
			} else {
				ListNode.unlink(first);
				return null;
			}
		} else {
			return null;
		}
	}
}
