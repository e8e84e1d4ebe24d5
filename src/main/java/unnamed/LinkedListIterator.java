/*
 * Iterates a list from the node after its sentinel until it reaches the sentinel again. remove
 * unlinks the node most recently returned, found as the predecessor of current; the file also
 * holds a static accessor for a remembered username.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Walks a circular list that starts and ends at its sentinel node.
class LinkedListIterator implements Iterator
{
	public final LinkList list;
	public ListNode current;

	@Override
	public ListNode next()
	{
		if (this.current == this.list.sentinel())
		{
			throw new NoSuchElementException();
		}
		else
		{
			ListNode node = this.current;
			this.current = this.current.getNext();
			return node;
		}
	}

	@Override
	public void remove()
	{
		// current already points past the returned node, so unlinking its predecessor lets the
		// next call to next continue from the following node. The check only rejects a predecessor
		// that is the sentinel, as before the first next.
		ListNode previous = this.current.getPrevious();
		if (previous == this.list.sentinel())
		{
			throw new IllegalStateException();
		}
		else
		{
			previous.removeFromList();
		}
	}

	public static String getRememberedUsername(PreferencesStore store)
	{
		return store.rememberedUsername;
	}

	@Override
	public boolean hasNext()
	{
		return this.current != this.list.sentinel();
	}

	/**
	 * When the node after the sentinel is the sentinel itself, hasNext is false at once and next
	 * throws.
	 */
	public LinkedListIterator(LinkList list)
	{
		this.list = list;
		this.current = this.list.sentinel().getNext();
	}
}
