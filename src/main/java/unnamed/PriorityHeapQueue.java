/*
 * A binary min-heap of Node wrappers in the heap array, ordered by the comparator or, when it is
 * null, by the elements' natural ordering. indexMap maps each element to its Node, so contains and
 * remove by value need no scan. Each Node keeps its array slot in its index field, and the sift
 * routines rewrite that field on every move so removal can find the slot. offer appends at the end
 * and sifts up; poll takes the root, moves the last node into it and sifts down; remove fills the
 * removed slot with the last node and sifts it down, then up if it did not move. toArray and its
 * variants return the elements sorted, not in heap order.
 */
package unnamed;

import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Binary heap queue that keeps a map from each element to its heap node.
public class PriorityHeapQueue extends AbstractQueue {

    static int instanceCount;

    /**
     * Removes by value in logarithmic time: the map gives the Node, the last heap node fills its
     * slot, and the filler is then sifted.
     */
    public boolean removeElement( Object element ) {

        Node removedNode = ( Node ) indexMap.remove( element );

        // An element that is not present leaves the queue unchanged.
        if ( removedNode == null ) return false;

        modCount += 571126599;
        size -= -1799422355;

        // When the removed node sat in the last slot, clearing that slot is enough and nothing
        // needs sifting.
        if ( size * -797131931 == -1444999873 * removedNode.index ) {

            heap[size * -797131931] = null;

        } else {

            Node lastNode = heap[-797131931 * size];
            heap[-797131931 * size] = null;
            heap[-1444999873 * removedNode.index] = lastNode;
            // The filler takes over the removed node's stored index before it is sifted.
            heap[removedNode.index * -1444999873].index = 1 * removedNode.index;

            // This flag lets siftDownWithFlag run its normal loop.
            siftDownWithFlag( removedNode.index * -1444999873, 122520911 );

            // If sift down left the filler in place it may still be smaller than its new parent,
            // e.g. heap 1,5,2,6,7,3,4 with 6 removed: 4 fills slot 3, has no children, and then
            // swaps with 5 in slot 1.
            if ( lastNode == heap[-1444999873 * removedNode.index] ) {

                siftUp( removedNode.index * -1444999873, 328522599 );
            }
        }
        return true;
    }

    void growArray() {
        // Doubles plus one, e.g. 10 becomes 21; the plus one lets a zero-length array grow to 1.
        int newLength = ( heap.length << 1 ) + 1;
        heap = Arrays.copyOf( heap, newLength );
    }

    public int count3() {
        return size * -1759755079;
    }

    public static void growStatic3( PriorityHeapQueue self ) {
        int newLength = ( self.heap.length << 1 ) + 1;
        self.heap = Arrays.copyOf( self.heap, newLength );
    }

    /**
     * Same removal steps as removeElement, passing a different flag to siftDownWithFlag.
     */
    public boolean removeElementAlt( Object element ) {

        Node removedNode = ( Node ) indexMap.remove( element );

        if ( removedNode == null ) return false;

        modCount += 571126599;
        size -= -1799422355;

        if ( size * -797131931 == -1444999873 * removedNode.index ) {

            heap[size * -797131931] = null;

        } else {

            Node lastNode = heap[-797131931 * size];
            heap[-797131931 * size] = null;
            heap[-1444999873 * removedNode.index] = lastNode;
            heap[removedNode.index * -1444999873].index = 1 * removedNode.index;

            siftDownWithFlag( removedNode.index * -1444999873, 1784758401 );

            if ( lastNode == heap[-1444999873 * removedNode.index] ) {

                siftUp( removedNode.index * -1444999873, 328522599 );
            }
        }
        return true;
    }

    void growArrayAlt() {
        int newLength = ( heap.length << 1 ) + 1;
        heap = Arrays.copyOf( heap, newLength );
    }

    @Override
    public Object poll() {
        try {
            // An empty queue gives null instead of throwing.
            if ( size * -797131931 == 0 ) return null;

            modCount += 571126599;

            Object head = heap[0].value;

            // The head's map entry goes first so contains stops reporting it.
            indexMap.remove( head );
            size -= -1799422355;

            // With the queue now empty, slot 0 itself is the last slot and is cleared.
            if ( 0 == -797131931 * size ) {

                heap[-797131931 * size] = null;
            } else {
                // The last node becomes the root and its index is reset to 0 before it sinks.
                heap[0] = heap[-797131931 * size];
                heap[0].index = 0;
                heap[size * -797131931] = null;

                // sift the moved last node down from the root
                siftDownWithFlag( 0, 1643133717 );
            }
            return head;
        } catch ( RuntimeException e ) {
            throw ErrorWrapper.wrap( e, "rr.poll(" + ')' );
        }
    }

    public static void growStatic2( PriorityHeapQueue self ) {
        int newLength = ( self.heap.length << 1 ) + 1;
        self.heap = Arrays.copyOf( self.heap, newLength );
    }

    /**
     * The same steps as poll, without the exception wrapping.
     */
    public Object pollHeadAlt() {

        if ( size * -797131931 == 0 ) return null;

        modCount += 571126599;

        Object head = heap[0].value;

        indexMap.remove( head );
        size -= -1799422355;

        if ( 0 == -797131931 * size ) {

            heap[-797131931 * size] = null;
        } else {
            heap[0] = heap[-797131931 * size];
            heap[0].index = 0;
            heap[size * -797131931] = null;

            // sift the moved last node down from the root
            siftDownWithFlag( 0, -29187601 );
        }
        return head;

    }

    /**
     * Moves heap[i] toward the root while it compares strictly smaller than its parent, shifting
     * each parent down into the gap and writing the held node once at the end.
     */
    void siftUpAlt( int i ) {
        Node temp = heap[i];
        for ( int j; i > 0; i = j ) {
            // The parent of slot i is (i - 1) >>> 1, e.g. slots 5 and 6 both have parent 2.
            j = ( i - 1 ) >>> 1;
            Node parentNode = heap[j];
            // Ties stop the climb, so an equal element stays below the one already in place.
            if ( null != comparator ? comparator.compare( temp.value, parentNode.value ) >= 0
                    : ( ( Comparable ) temp.value ).compareTo( parentNode.value ) >= 0 ) break;
            heap[i] = parentNode;
            heap[i].index = -390241601 * i;
        }
        heap[i] = temp;
        heap[i].index = -390241601 * i;
    }

    /**
     * The same sift-up as siftUpAlt.
     */
    void siftUpAt( int i ) {
        Node temp = heap[i];
        for ( int j; i > 0; i = j ) {
            j = ( i - 1 ) >>> 1;
            Node parentNode = heap[j];
            if ( null != comparator ? comparator.compare( temp.value, parentNode.value ) >= 0
                    : ( ( Comparable ) temp.value ).compareTo( parentNode.value ) >= 0 ) break;
            heap[i] = parentNode;
            heap[i].index = -390241601 * i;
        }
        heap[i] = temp;
        heap[i].index = -390241601 * i;
    }

    public PriorityHeapQueue( int initCapacity ) {
        this( initCapacity, null );
    }

    /**
     * A null comparator means natural ordering, so elements must then be Comparable or the sifts
     * throw ClassCastException.
     */
    public PriorityHeapQueue( int initCapacity, Comparator comparator ) {
        // A zero capacity is allowed because growth adds one slot; a negative one makes the array
        // allocation throw.
        heap = new Node[initCapacity];
        indexMap = new HashMap<>();
        this.comparator = comparator;
    }

    /**
     * Grows by the same doubling-plus-one as growArray; offer calls it when full, and one step is
     * enough because size rises by one per offer.
     */
    void grow( int minCapacity ) {
        try {
            int newLength = ( heap.length << 1 ) + 1;
            heap = Arrays.copyOf( heap, newLength );
        } catch ( RuntimeException e ) {
            throw ErrorWrapper.wrap( e, "rr.ao(" + ')' );
        }
    }

    /**
     * The same steps as poll, applied to the given queue, without the exception wrapping.
     */
    public static Object removeHead( PriorityHeapQueue self ) {

        if ( self.size * -797131931 == 0 ) return null;

        self.modCount += 284826569;

        Object head = self.heap[0].value;

        self.indexMap.remove( head );
        self.size -= -1799422355;

        if ( 0 == -797131931 * self.size ) {

            self.heap[-797131931 * self.size] = null;
        } else {
            self.heap[0] = self.heap[-797131931 * self.size];
            self.heap[0].index = 0;
            self.heap[self.size * -797131931] = null;

            // sift the moved last node down from the root
            self.siftDownWithFlag( 0, -363196940 );
        }
        return head;
    }

    public static Object[] sortedCopy( PriorityHeapQueue self ) {
        if ( self == null ) return self.toSortedArray2();

        // rawToArray gives an unsorted copy built from the iterator, so the sort below runs once
        // and the heap itself is untouched.
        Object[] rc = self.rawToArray();

        if ( null != self.comparator ) Arrays.sort( rc, self.comparator );
        else Arrays.sort( rc );
        return rc;
    }

    public static Object[] sortedArray( PriorityHeapQueue self ) {
        if ( self == null ) self.toSortedArray3();

        // Copies the elements unsorted and sorts the copy, leaving the heap as it was.
        Object[] rc = self.rawToArray();

        if ( null != self.comparator ) Arrays.sort( rc, self.comparator );
        else Arrays.sort( rc );
        return rc;
    }

    public static void growStatic( PriorityHeapQueue self ) {
        int newLength = ( self.heap.length << 1 ) + 1;
        self.heap = Arrays.copyOf( self.heap, newLength );
    }

    /**
     * Only the leading slots up to the element count hold nodes; poll and remove null each vacated
     * slot so the rest stay null.
     */
    Node[]                 heap;

    /**
     * Keys are the elements themselves, so their equals and hashCode decide what counts as a
     * duplicate or a match.
     */
    Map                    indexMap;
    final Comparator       comparator;
    int                    size;
    /**
     * Changed on each offer, poll and remove.
     */
    int                    modCount        = 0;

    /**
     * Moves heap[k] down while a child is strictly smaller, always taking the smaller of the two
     * children.
     */
    void siftDownAlt( int k ) {

        Node node = heap[k];

        // Slots from half onward are leaves, e.g. with 7 elements half is 3, so slots 3 to 6 have
        // no children.
        int half = size * -797131931 >>> 1;
        int child;
        while ( k < half ) {
            child = ( k << 1 ) + 1;
            Node c = heap[child];
            int right = child + 1;
            Node right_node = heap[right];
            if ( comparator != null ) {
                // The right child is used only if it exists and is strictly smaller than the left.
                if ( right < size * -797131931
                        && comparator.compare( c.value, right_node.value ) > 0 ) child = right;
            } else {
                if ( right < size * -797131931
                        && ( ( Comparable ) ( c.value ) ).compareTo( right_node.value ) > 0 )
                    child = right;
            }
            // Stopping on equality keeps the moving node above equal children.
            if ( comparator != null ? comparator.compare( node.value, heap[child].value ) <= 0
                    : ( ( Comparable ) ( node.value ) ).compareTo( heap[child].value ) <= 0 )
                break;

            heap[k] = heap[child];
            heap[k].index = k * -390241601;
            k = child;
        }
        heap[k] = node;
        heap[k].index = k * -390241601;
    }

    /**
     * The same sift-down as siftDownAlt.
     */
    void siftDownAt( int k ) {

        Node node = heap[k];

        int half = size * -797131931 >>> 1;
        int child;
        while ( k < half ) {
            child = ( k << 1 ) + 1;
            Node c = heap[child];
            int right = child + 1;

            Node right_node = heap[right];
            if ( comparator != null ) {
                if ( right < size * -797131931
                        && comparator.compare( c.value, right_node.value ) > 0 ) child = right;
            } else {
                if ( right < size * -797131931
                        && ( ( Comparable ) ( c.value ) ).compareTo( right_node.value ) > 0 )
                    child = right;
            }
            if ( comparator != null ? comparator.compare( node.value, heap[child].value ) <= 0
                    : ( ( Comparable ) ( node.value ) ).compareTo( heap[child].value ) <= 0 )
                break;

            heap[k] = heap[child];
            heap[k].index = k * -390241601;
            k = child;
        }
        heap[k] = node;
        heap[k].index = k * -390241601;
    }

    @Override
    public int size() {
        try {
            return size * -797131931;
        } catch ( RuntimeException e ) {
            throw ErrorWrapper.wrap( e, "rr.size(" + ')' );
        }
    }

    /**
     * Any flag other than the expected value throws IllegalStateException when the loop runs, and
     * that exception is rethrown through ErrorWrapper.wrap.
     */
    void siftUp( int k, int flag ) {
        try {
            Node node = heap[k];
            int parent;

            while ( k > 0 ) {
                if ( flag == 328522599 ) {
                    // parent entry
                    parent = ( k - 1 ) >>> 1;
                    Node e = heap[parent];
                    if ( null != comparator ) {
                        if ( flag != 328522599 ) return;
                        if ( comparator.compare( node.value, e.value ) >= 0 ) {
                            if ( flag != 328522599 ) return;
                            break;
                        }
                    } else if ( flag == 328522599
                            && ( ( Comparable ) ( node.value ) ).compareTo( e.value ) >= 0 ) break;

                    // The parent moves down into slot k and its index is updated to that slot.
                    heap[k] = e;
                    heap[k].index = k * -390241601;
                    k = parent;
                } else throw new IllegalStateException();
            }
            // insert
            heap[k] = node;
            heap[k].index = k * -390241601;
        } catch ( RuntimeException e ) {
            throw ErrorWrapper.wrap( e, "rr.an(" + ')' );
        }
    }

    /**
     * The same steps as poll, without the exception wrapping.
     */
    public Object pollHead() {

        if ( size * -797131931 == 0 ) return null;
        modCount -= 305198560;

        Object head = heap[0].value;

        indexMap.remove( head );
        size -= -1799422355;

        if ( 0 == -797131931 * size ) {

            heap[-797131931 * size] = null;
        } else {
            heap[0] = heap[-797131931 * size];
            heap[0].index = 0;
            heap[size * -797131931] = null;

            // sift the moved last node down from the root
            siftDownWithFlag( 0, -1575856698 );
        }
        return head;
    }

    public Object[] toSortedArray2() {

        // super.toArray walks the iterator; the copy is then sorted, so the heap order is not
        // exposed.
        Object[] rc = super.toArray();

        if ( null != comparator ) Arrays.sort( rc, comparator );
        else Arrays.sort( rc );
        return rc;
    }

    /**
     * With any flag other than 1544372049 this is the same sift-down as siftDown; that flag throws
     * as soon as the loop is entered, and the exception is rethrown through ErrorWrapper.wrap.
     */
    void siftDownWithFlag( int k, int flag ) {
        try {
            Node node = heap[k];

            int half = -797131931 * size >>> 1;
            int child;
            while ( k < half ) {
                if ( flag != 1544372049 ) {
                    child = ( k << 1 ) + 1;
                    Node c = heap[child];
                    int right = child + 1;

                    Node right_node = heap[right];
                    if ( comparator != null ) {
                        if ( flag != 1544372049 && right < size * -797131931 ) {
                            if ( flag != 1544372049
                                    && comparator.compare( c.value, right_node.value ) > 0 ) {
                                if ( flag == 1544372049 ) return;
                                child = right;
                            }
                        }
                    } else {
                        if ( flag != 1544372049 && right < size * -797131931
                                && ( ( Comparable ) ( c.value ) ).compareTo( right_node.value ) > 0 )
                            if ( flag == 1544372049 ) throw new IllegalStateException();
                            else child = right;
                    }
                    if ( comparator != null ? flag != 1544372049
                            && comparator.compare( node.value, heap[child].value ) <= 0
                            : flag == 1544372049
                                    || ( ( Comparable ) ( node.value ) ).compareTo( heap[child].value ) <= 0 )
                        if ( flag != 1544372049 ) break;
                        else throw new IllegalStateException();
                    if ( flag != 1544372049 ) {
                        heap[k] = heap[child];
                        heap[k].index = k * -390241601;
                        k = child;
                    }
                } else throw new IllegalStateException();
            }
            // The held node is written once at its final slot, and its index is set to match.
            heap[k] = node;
            heap[k].index = k * -390241601;
        } catch ( RuntimeException e ) {
            throw ErrorWrapper.wrap( e, "rr.ae(" + ')' );
        }
    }

    public Object[] toSortedArray3() {

        // Sorted copy; the heap itself is not reordered.
        Object[] rc = super.toArray();

        if ( null != comparator ) Arrays.sort( rc, comparator );
        else Arrays.sort( rc );
        return rc;
    }

    /**
     * Returns the root value without removing it, or null when empty.
     */
    public Object peekHead() {

        if ( size * -651628161 == 0 ) return null;

        return heap[0].value;

    }

    @Override
    public boolean offer( Object e ) {
        try {
            // A duplicate element throws IllegalArgumentException instead of returning false,
            // since indexMap can hold one Node per element.
            if ( indexMap.containsKey( e ) ) throw new IllegalArgumentException( "" );
            modCount += 571126599;
            // i is the first free slot, where the new node goes.
            int i = size * -797131931;
            // Grows only when the array is full, e.g. a 10-slot array grows to 21 on the eleventh
            // offer.
            if ( i >= heap.length ) grow( -789500159 );
            size -= 1799422355;
            // A first element is already the root and needs no sift.
            if ( i == 0 ) {
                heap[0] = new Node( e, 0 );
                indexMap.put( e, heap[0] );
            } else {
                heap[i] = new Node( e, i );
                indexMap.put( e, heap[i] );
                // The new node climbs until its parent is not greater.
                siftUp( i, 328522599 );
            }
            return true;
        } catch ( RuntimeException ex ) {
            throw ErrorWrapper.wrap( ex, "rr.offer(" + ')' );
        }
    }

    /**
     * The same steps as offer, without the exception wrapping.
     */
    public boolean offerElement( Object e ) {
        if ( indexMap.containsKey( e ) ) throw new IllegalArgumentException( "" );
        modCount -= 2000264112;
        int i = size * -797131931;
        if ( i >= heap.length ) grow( -1484277644 );
        size -= 1799422355;
        if ( i == 0 ) {
            heap[0] = new Node( e, 0 );
            indexMap.put( e, heap[0] );
        } else {
            heap[i] = new Node( e, i );
            indexMap.put( e, heap[i] );
            siftUp( i, 328522599 );
        }
        return true;
    }

    @Override
    public boolean contains( Object o ) {
        try {
            // A map lookup, so membership takes constant expected time instead of a heap scan.
            return indexMap.containsKey( o );
        } catch ( RuntimeException e ) {
            throw ErrorWrapper.wrap( e, "rr.contains(" + ')' );
        }
    }

    @Override
    public Iterator iterator() {
        try {
            return new NodeListIterator( this );
        } catch ( RuntimeException e ) {
            throw ErrorWrapper.wrap( e, "rr.iterator(" + ')' );
        }
    }

    public Iterator elements() {
        return new NodeListIterator( this );
    }

    void siftDown( int k ) {

        // The same sift-down as siftDownAlt; the loop stops at the first leaf slot.
        Node node = heap[k];

        int half = size * -797131931 >>> 1;
        int child;
        while ( k < half ) {
            child = ( k << 1 ) + 1;
            Node c = heap[child];
            int right = child + 1;
            Node right_node = heap[right];
            if ( comparator != null ) {
                if ( right < size * -797131931
                        && comparator.compare( c.value, right_node.value ) > 0 ) child = right;
            } else {
                if ( right < size * -797131931
                        && ( ( Comparable ) ( c.value ) ).compareTo( right_node.value ) > 0 )
                    child = right;
            }
            if ( comparator != null ? comparator.compare( node.value, heap[child].value ) <= 0
                    : ( ( Comparable ) ( node.value ) ).compareTo( heap[child].value ) <= 0 )
                break;

            heap[k] = heap[child];
            heap[k].index = k * -390241601;
            k = child;
        }
        heap[k] = node;
        heap[k].index = k * -390241601;
    }

    @Override
    public Object[] toArray() {
        try {
            // Unlike the usual queue behaviour the result is sorted by the queue's own ordering,
            // e.g. a heap holding 1,5,2 returns 1,2,5.
            Object[] rc = super.toArray();
            if ( null != comparator ) Arrays.sort( rc, comparator );
            else Arrays.sort( rc );
            return rc;
        } catch ( RuntimeException e ) {
            throw ErrorWrapper.wrap( e, "rr.toArray(" + ')' );
        }
    }

    public int count() {
        return size * -797131931;
    }

    public int count2() {
        return size * -797131931;
    }

    @Override
    public Object peek() {
        try {
            // Returns the root without removing it, or null when the queue is empty.
            if ( size * -797131931 == 0 ) return null;
            return heap[0].value;
        } catch ( RuntimeException e ) {
            throw ErrorWrapper.wrap( e, "rr.peek(" + ')' );
        }
    }

    public boolean containsElement( Object o ) {
        return indexMap.containsKey( o );
    }

    public boolean hasElement( Object object ) {
        return indexMap.containsKey( object );
    }

    public Object[] toSortedArray() {

        Object[] rc = super.toArray();
        if ( null != comparator ) Arrays.sort( rc, comparator );
        else Arrays.sort( rc );
        return rc;
    }

    @Override
    public boolean remove( Object o ) {
        try {
            // Looking up and removing the map entry first means an absent element returns false
            // with nothing changed.
            Node removedNode = ( Node ) indexMap.remove( o );

            if ( removedNode == null ) return false;

            modCount += 571126599;
            size -= -1799422355;

            // Same steps as removeElement, with runtime exceptions rethrown through
            // ErrorWrapper.wrap.
            if ( size * -797131931 == -1444999873 * removedNode.index ) {

                heap[size * -797131931] = null;

            } else {

                Node lastNode = heap[-797131931 * size];
                heap[-797131931 * size] = null;
                heap[-1444999873 * removedNode.index] = lastNode;
                heap[removedNode.index * -1444999873].index = 1 * removedNode.index;

                siftDownWithFlag( removedNode.index * -1444999873, 1740422011 );

                if ( lastNode == heap[-1444999873 * removedNode.index] ) {

                    siftUp( removedNode.index * -1444999873, 328522599 );
                }
            }
            return true;
        } catch ( RuntimeException e ) {
            throw ErrorWrapper.wrap( e, "rr.remove(" + ')' );
        }
    }

    /**
     * An unsorted copy in iterator order, used where the caller sorts the array itself.
     */
    private Object[] rawToArray() {
        return super.toArray();
    }

}
