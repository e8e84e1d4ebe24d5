/*
 * Walks every node of a table whose buckets are circular lists headed by sentinel nodes, bucket by
 * bucket. index counts buckets already entered and nextNode is the next node inside the current
 * bucket; once nextNode is that bucket's sentinel, the scan moves to the next non-empty bucket.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class NodeIterator2 implements Iterator {

    public final ByteBuffer table;

    public int index;

    public ListNode nextNode;

    @Override
    public ListNode next() {
        // While nextNode has not wrapped back to the current bucket's sentinel, the next node
        // comes from the same bucket.
        if (this.index > 0 && this.table.nodes[this.index - 1] != this.nextNode) {
            ListNode node = this.nextNode;
            this.nextNode = this.nextNode.getNext();
            return node;
        } else {
            while (this.index < this.table.count) {
                ListNode bucket = this.table.nodes[this.index++];
                ListNode first = bucket.getNext();
                // A sentinel linked to itself marks an empty bucket, which is skipped; index has
                // already moved past it.
                if (bucket != first) {
                    this.nextNode = first.getNext();
                    return first;
                }
            }

            throw new NoSuchElementException();
        }
    }

    @Override
    public boolean hasNext() {
        if (this.index > 0 && this.table.nodes[this.index - 1] != this.nextNode) {
            return true;
        } else {
            // Scans from index without advancing it, so repeated hasNext calls leave the
            // iterator's state unchanged.
            for (int slot = this.index; slot < this.table.count; slot++) {
                ListNode bucket = this.table.nodes[slot];
                if (bucket != bucket.getNext()) {
                    return true;
                }
            }

            return false;
        }
    }

    public NodeIterator2(ByteBuffer table) {
        this.table = table;
    }
}
