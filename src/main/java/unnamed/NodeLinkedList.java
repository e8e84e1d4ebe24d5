/*
 * Holds ListNode objects in a circular doubly linked list around a sentinel that links to itself
 * when the list is empty, and presents the list as a Collection. Nodes can be linked in at the
 * tail (before the sentinel), at the head (after the sentinel) or just after a given anchor, and
 * each insert first detaches a node that is still linked elsewhere. Size and array copies come
 * from walking next links from sentinel.next back round to the sentinel. A separate cursor
 * supports forward walks: a start call returns the first node and parks the cursor on its
 * successor, then poll calls return the cursor node and advance it. Most content-based Collection
 * operations throw RuntimeException instead of working.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public class NodeLinkedList implements Iterable, Collection {
   /**
    * Position for the poll methods: the node the next poll returns, the sentinel once the walk has
    * reached the end, or null after the walk finished.
    */
   ListNode cursor;
   /**
    * Fixed marker for both ends: sentinel.next is the first node and sentinel.previous the last.
    */
   ListNode sentinel = new ListNode();

   /**
    * Counts by walking the list, so the cost grows with the number of nodes.
    */
   public int countElements() {
      return this.countNodes();
   }

   /**
    * Tail insert that always reports true, matching the Collection add contract.
    */
   boolean addNodeC(ListNode node) {
      this.appendNode(node);
      return true;
   }

   public static ListNode[] toArrayStatic(NodeLinkedList list) {
      if (list == null) {
         return list.toArrayInternal();
      }

      // Sizes the array with one walk and fills it with a second, both from head to tail.
      ListNode[] nodes = new ListNode[list.countNodes()];
      int index = 0;
      ListNode current = list.sentinel.next;

      while(current != list.sentinel) {
         nodes[index++] = current;
         current = current.next;
      }

      return nodes;
   }

   /**
    * Links the node at the tail, between the current last node and the sentinel. A node still
    * linked elsewhere is detached first, so it never sits in two lists.
    */
   public void appendNode(ListNode node) {
      if (node.previous != null) {
         ListNode.unlink(node);
      }

      node.previous = this.sentinel.previous;
      node.next = this.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Links the node right after the sentinel, which makes it the new first node.
    */
   public void insertFirst(ListNode node) {
      if (node.previous != null) {
         ListNode.unlink(node);
      }

      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Walks from the first node back round to the sentinel; an empty list gives 0.
    */
   int countNodes() {
      int count = 0;

      for(ListNode current = this.sentinel.next; current != this.sentinel; current = current.next) {
         ++count;
      }

      return count;
   }

   public int size() {
      return this.countNodes();
   }

   /**
    * Needs a cursor already set by nextAfter or one of its copies. Returns that node and moves the
    * cursor one step on; at the sentinel it returns null and clears the cursor.
    */
   public ListNode pollNext() {
      ListNode current = this.cursor;
      if (current == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = current.next;
         return current;
      }
   }

   public ListNode pollCursorNext() {
      return this.nextAfter((ListNode)null);
   }

   /**
    * The list is empty exactly when the sentinel links to itself.
    */
   public boolean isEmptyList() {
      return this.sentinel.next == this.sentinel;
   }

   public Object[] toArrayCi() {
      return toArrayStatic(this);
   }

   public boolean isEmpty() {
      return this.isEmptyList();
   }

   /**
    * Starts a forward walk, where null means the first node. Returns the given node and parks the
    * cursor on its successor, so pollNext carries on from there. Example with nodes A and B:
    * nextAfter(null) returns A with the cursor on B, pollNext returns B with the cursor on the
    * sentinel, and the next pollNext returns null.
    */
   ListNode nextAfter(ListNode node) {
      if (node == null) {
         node = this.sentinel.next;
      }

      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public Object[] toArray() {
      return toArrayStatic(this);
   }

   /**
    * Writes the nodes in order into the given array and returns that same array. The array needs
    * at least size() slots or the write fails with ArrayIndexOutOfBoundsException, and slots past
    * the last node keep their old values.
    */
   public Object[] toArray(Object[] target) {
      int index = 0;

      for(ListNode current = this.sentinel.next; current != this.sentinel; current = current.next) {
         target[index++] = current;
      }

      return target;
   }

   /**
    * Content-based Collection operations are not supported; this and the similar methods below
    * throw unconditionally.
    */
   public boolean remove(Object object) {
      throw new RuntimeException();
   }

   public boolean containsAll(Collection collection) {
      throw new RuntimeException();
   }

   /**
    * Returns the first node without unlinking it and parks the cursor after it.
    */
   public ListNode pollFirst() {
      return this.nextAfter((ListNode)null);
   }

   /**
    * Tail insert that reports true, as Collection.add does.
    */
   public static boolean appendNodeStatic(NodeLinkedList list, ListNode node) {
      if (list == null) {
         list.clearStatic();
      }

      list.appendNode(node);
      return true;
   }

   /**
    * Exposes the sentinel so callers can walk the list themselves or link nodes after it.
    */
   public ListNode getSentinel() {
      return this.sentinel;
   }

   public boolean removeAll(Collection collection) {
      throw new RuntimeException();
   }

   public boolean retainAll(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectAllG(Collection collection) {
      throw new RuntimeException();
   }

   /**
    * Only ListNode objects can be added; anything else fails the cast with ClassCastException.
    */
   public boolean add(Object object) {
      return this.addNode((ListNode)object);
   }

   boolean addNode(ListNode node) {
      this.appendNode(node);
      return true;
   }

   /**
    * Same self-link emptiness test as isEmptyList.
    */
   public static boolean isEmptyStatic(NodeLinkedList list) {
      return list.sentinel.next == list.sentinel;
   }

   public boolean rejectAllH(Collection collection) {
      throw new RuntimeException();
   }

   /**
    * Identity comparison inherited from Object, so two lists holding the same nodes are still
    * unequal.
    */
   public boolean equalsRef(Object object) {
      return super.equals(object);
   }

   public int hashCodeRef() {
      return super.hashCode();
   }

   public int hashCodeBase() {
      return super.hashCode();
   }

   /**
    * Links at the tail, before the sentinel, the same as appendNode.
    */
   public void prependNode(ListNode node) {
      if (node.previous != null) {
         ListNode.unlink(node);
      }

      node.previous = this.sentinel.previous;
      node.next = this.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   public boolean rejectAllI(Collection collection) {
      throw new RuntimeException();
   }

   /**
    * Links node directly after anchor, which may be the sentinel or any node already in a list;
    * the new node takes anchor's place as the predecessor of anchor's old successor.
    */
   public static void linkBefore(ListNode node, ListNode anchor) {
      if (node.previous != null) {
         ListNode.unlink(node);
      }

      node.previous = anchor;
      node.next = anchor.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   public static void linkAfter(ListNode node, ListNode anchor) {
      if (node.previous != null) {
         ListNode.unlink(node);
      }

      node.previous = anchor;
      node.next = anchor.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Takes out the first node again and again until the sentinel links back to itself; the loop
    * can end only because each unlink changes sentinel.next.
    */
   public void unlinkAll() {
      while(this.sentinel.next != this.sentinel) {
         ListNode.unlink(this.sentinel.next);
      }

   }

   /**
    * Clearing is handed to Envelope.drainQueue with this list.
    */
   public void clear() {
      Envelope.drainQueue(this);
   }

   public int sizeAlt() {
      return this.countNodes();
   }

   public boolean rejectAllJ(Collection collection) {
      throw new RuntimeException();
   }

   /**
    * Links at the head, right after the sentinel, like insertFirst.
    */
   public void appendLinked(ListNode node) {
      if (node.previous != null) {
         ListNode.unlink(node);
      }

      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Same link-after-anchor as linkAfter.
    */
   public static void linkAfterStatic(ListNode node, ListNode anchor) {
      if (node.previous != null) {
         ListNode.unlink(node);
      }

      node.previous = anchor;
      node.next = anchor.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Identity hash from Object; a RuntimeException is rethrown through ErrorWrapper tagged with
    * this method.
    */
   public int hashCode() {
      try {
         return super.hashCode();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qi.hashCode(" + ')');
      }
   }

   /**
    * Another walk start from the first node, same as takeFirst.
    */
   public ListNode takeFirstB() {
      return this.nextAfter((ListNode)null);
   }

   public NodeLinkedList() {
      // An empty list's sentinel links to itself
      this.sentinel.next = this.sentinel;
      this.sentinel.previous = this.sentinel;
   }

   /**
    * Same walk start as nextAfter.
    */
   ListNode nextNodeC(ListNode node) {
      if (node == null) {
         node = this.sentinel.next;
      }

      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   /**
    * Same walk start as nextAfter.
    */
   ListNode nextNodeD(ListNode node) {
      if (node == null) {
         node = this.sentinel.next;
      }

      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   /**
    * Returns the first node through takeFirst and leaves it in the list.
    */
   public ListNode pollLast() {
      return this.takeFirst();
   }

   public static boolean rejectStatic(NodeLinkedList list, Object object) {
      if (list == null) {
         list.pollNext();
      }

      throw new RuntimeException();
   }

   /**
    * Same walk start as nextAfter.
    */
   ListNode nextBefore(ListNode node) {
      if (node == null) {
         node = this.sentinel.next;
      }

      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public static boolean rejectStatic2(NodeLinkedList list, Object object) {
      if (list == null) {
         list.emptyCheckB();
      }

      throw new RuntimeException();
   }

   public boolean addObject(Object object) {
      return this.addNode((ListNode)object);
   }

   /**
    * Same cursor step as pollNext.
    */
   public ListNode pollNextB() {
      ListNode current = this.cursor;
      if (current == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = current.next;
         return current;
      }
   }

   /**
    * Same cursor step as pollNext, so it too needs a cursor already set.
    */
   public ListNode pollFirstAlt2() {
      ListNode current = this.cursor;
      if (current == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = current.next;
         return current;
      }
   }

   public ListNode pollFirstAlt3() {
      ListNode current = this.cursor;
      if (current == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = current.next;
         return current;
      }
   }

   int countNodesB() {
      int count = 0;

      for(ListNode current = this.sentinel.next; current != this.sentinel; current = current.next) {
         ++count;
      }

      return count;
   }

   /**
    * Iteration is handed to LinkedIterator over this list.
    */
   public Iterator iterator() {
      return new LinkedIterator(this);
   }

   int countNodesC() {
      int count = 0;

      for(ListNode current = this.sentinel.next; current != this.sentinel; current = current.next) {
         ++count;
      }

      return count;
   }

   /**
    * Links node at the head of the list, as insertFirst does.
    */
   public static void addFirstStatic(NodeLinkedList list, ListNode node) {
      if (list == null) {
         list.addFirstNode(node);
      } else {
         if (node.previous != null) {
            ListNode.unlink(node);
         }

         node.previous = list.sentinel;
         node.next = list.sentinel.next;
         node.previous.next = node;
         node.next.previous = node;
      }
   }

   public boolean isEmptyFlag() {
      return this.sentinel.next == this.sentinel;
   }

   /**
    * Snapshot of the current nodes in head-to-tail order; later list changes do not alter the
    * array, though the nodes themselves are shared.
    */
   ListNode[] toArrayRaw() {
      ListNode[] nodes = new ListNode[this.countNodes()];
      int index = 0;

      for(ListNode current = this.sentinel.next; current != this.sentinel; current = current.next) {
         nodes[index++] = current;
      }

      return nodes;
   }

   public int sizeFlag() {
      return this.countNodes();
   }

   public boolean addObjectAlt(Object object) {
      return this.addNode((ListNode)object);
   }

   public boolean rejectObject(Object object) {
      throw new RuntimeException();
   }

   public boolean emptyCheck() {
      return this.isEmptyList();
   }

   public boolean rejectObjectAlt(Object object) {
      throw new RuntimeException();
   }

   /**
    * Same link-after-anchor as linkAfter.
    */
   public static void linkBeforeStatic(ListNode node, ListNode anchor) {
      if (node.previous != null) {
         ListNode.unlink(node);
      }

      node.previous = anchor;
      node.next = anchor.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   public Object[] toArrayBf() {
      return toArrayStatic(this);
   }

   public Object[] toArrayBi() {
      return toArrayStatic(this);
   }

   public boolean contains(Object object) {
      throw new RuntimeException();
   }

   public Object[] toArrayCg() {
      return toArrayStatic(this);
   }

   /**
    * Same fill as toArray(Object[]), with the same need for enough slots.
    */
   public Object[] fillArray(Object[] target) {
      int index = 0;

      for(ListNode current = this.sentinel.next; current != this.sentinel; current = current.next) {
         target[index++] = current;
      }

      return target;
   }

   /**
    * Identity comparison through equalsRef.
    */
   public static boolean equalsStatic(NodeLinkedList list, Object object) {
      if (list == null) {
         list.countNodesC();
      }

      return list.equalsRef(object);
   }

   boolean addNodeAlt(ListNode node) {
      this.appendNode(node);
      return true;
   }

   /**
    * Links node at the tail, before the sentinel.
    */
   public static void prependStatic(NodeLinkedList list, ListNode node) {
      if (list == null) {
         list.addNodeC(node);
      }

      if (node.previous != null) {
         ListNode.unlink(node);
      }

      node.previous = list.sentinel.previous;
      node.next = list.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Wraps the list in a new LinkedIterator, the same as iterator().
    */
   public static Iterator iteratorStatic2(NodeLinkedList list) {
      if (list == null) {
         list.pollCursorNext();
      }

      return new LinkedIterator(list);
   }

   boolean addNodeB(ListNode node) {
      this.appendNode(node);
      return true;
   }

   /**
    * Same link-after-anchor as linkAfter.
    */
   public static void insertAfter(ListNode node, ListNode anchor) {
      if (node.previous != null) {
         ListNode.unlink(node);
      }

      node.previous = anchor;
      node.next = anchor.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Starts a walk at the first node; the node stays in the list.
    */
   public ListNode takeFirst() {
      return this.nextAfter((ListNode)null);
   }

   public boolean rejectObjectB(Object object) {
      throw new RuntimeException();
   }

   public boolean rejectObjectC(Object object) {
      throw new RuntimeException();
   }

   /**
    * Identity equality from Object; a RuntimeException is rethrown through ErrorWrapper tagged
    * with this method.
    */
   public boolean equals(Object object) {
      try {
         return super.equals(object);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qi.equals(" + ')');
      }
   }

   public boolean rejectAll(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectAllB(Collection collection) {
      throw new RuntimeException();
   }

   ListNode nextBeforeB(ListNode node) {
      if (node == null) {
         node = this.sentinel.next;
      }

      if (node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public boolean rejectAllC(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectAllD(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectAllE(Collection collection) {
      throw new RuntimeException();
   }

   public boolean rejectAllF(Collection collection) {
      throw new RuntimeException();
   }

   /**
    * Bulk add is not supported and always throws; nodes have to be added one at a time.
    */
   public boolean addAll(Collection collection) {
      throw new RuntimeException();
   }

   /**
    * Links at the head, after the sentinel.
    */
   public void appendNodeB(ListNode node) {
      if (node.previous != null) {
         ListNode.unlink(node);
      }

      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   int countNodesD() {
      int count = 0;

      for(ListNode current = this.sentinel.next; current != this.sentinel; current = current.next) {
         ++count;
      }

      return count;
   }

   public void clearStatic() {
      Envelope.drainQueue(this);
   }

   public boolean emptyCheckB() {
      return this.isEmptyList();
   }

   public boolean addObjectB(Object object) {
      return this.addNode((ListNode)object);
   }

   public void clearStatic2() {
      Envelope.drainQueue(this);
   }

   public void clearStatic3() {
      Envelope.drainQueue(this);
   }

   /**
    * Detaches the node only when its next link is set, then links it in as the new first node.
    */
   public void addFirstNode(ListNode node) {
      if (node.next != null) {
         ListNode.unlink(node);
      }

      node.previous = this.sentinel;
      node.next = this.sentinel.next;
      node.previous.next = node;
      node.next.previous = node;
   }

   /**
    * Same two-walk copy as toArrayStatic.
    */
   ListNode[] toArrayInternal() {
      ListNode[] nodes = new ListNode[this.countNodes()];
      int index = 0;

      for(ListNode current = this.sentinel.next; current != this.sentinel; current = current.next) {
         nodes[index++] = current;
      }

      return nodes;
   }

   public boolean addObjectC(Object object) {
      return this.addNodeB((ListNode)object);
   }

   /**
    * Tail insert, the same as prependStatic.
    */
   public static void prependStatic2(NodeLinkedList list, ListNode node) {
      if (list == null) {
         list.addNodeC(node);
      }

      if (node.previous != null) {
         ListNode.unlink(node);
      }

      node.previous = list.sentinel.previous;
      node.next = list.sentinel;
      node.previous.next = node;
      node.next.previous = node;
   }
}
