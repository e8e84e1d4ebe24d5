/*
 * Iterates a circular linked list from the node after its sentinel until it wraps back to the
 * sentinel, returning each node as a PendingUpdate. remove unlinks the node just before current,
 * which is the node next last returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class LinkedIterator2 implements Iterator {

    public final LinkedDeque list;

    public LinkedNode2 current;

    @Override
    public void remove() {
        // Before any call to next the previous node is the sentinel, so remove throws rather than
        // unlinking the list head.
        LinkedNode2 previous = this.current.getPrev();
        if (previous == this.list.sentinel) {
            throw new IllegalStateException();
        } else {
            previous.remove();
        }
    }

    public static void markDirty(CameraState terrainTile) {
        if (terrainTile == null) {
            terrainTile.buildRoofs();
        } else {
            terrainTile.dirty = true;
        }
    }

    @Override
    public PendingUpdate next() {
        if (this.current == this.list.sentinel) {
            throw new NoSuchElementException();
        } else {
            // The cast throws ClassCastException if the list holds another node type.
            PendingUpdate update = (PendingUpdate) this.current;
            this.current = this.current.getNext();
            return update;
        }
    }

    @Override
    public boolean hasNext() {
        return this.current != this.list.sentinel;
    }

    public LinkedIterator2(LinkedDeque list) {
        this.list = list;
        this.current = this.list.sentinel.getNext();
    }
}
