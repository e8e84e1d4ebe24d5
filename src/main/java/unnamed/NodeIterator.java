/*
 * Walks the nodes of a NodeHashTable bucket by bucket. Each bucket entry is a head node whose
 * circular list comes back to itself after its last node. The cursor keeps nextNode, the node to
 * hand out next, and index, one past the bucket being walked; reaching that bucket's head means
 * the bucket is done. next and hasNext both advance index over empty buckets, remove unlinks the
 * node that next last returned, and several methods repeat these three under other names.
 */
package unnamed;

import java.util.Iterator;

public class NodeIterator implements Iterator {
    ListNode   nextNode;
    NodeHashTable list;
    int index;
    ListNode                 lastReturned;

    public NodeIterator(NodeHashTable list) {
        lastReturned = null;
        this.list = list;
        this.resetCursor();
    }

    /**
     * Starts at the first node of bucket 0 with index 1, so buckets[index - 1] is the head to stop
     * at. This must run before the first next or hasNext call, which the constructor ensures.
     */
    void resetCursor() {
        this.nextNode = this.list.buckets[0].next;
        this.index = 1;
        this.lastReturned = null;
    }

    @Override
    public void remove() {
        // Only the node from the last next call can be removed, and only once: a second call, or a
        // call before next, throws IllegalStateException. The cursor is unaffected because
        // nextNode was read from that node before it is unlinked.
        if (this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            ListNode.unlink(this.lastReturned);
            this.lastReturned = null;
        }
    }

    @Override
    public Object next() {
        // Within the current bucket, this returns nextNode and moves to its successor. Otherwise
        // it scans later buckets up to bucketCount and returns the first node of the first
        // non-empty one. When none remain it returns null rather than throwing
        // NoSuchElementException.
        if (this.nextNode != this.list.buckets[this.index - 1]) {
            ListNode current = this.nextNode;
            this.nextNode = current.next;
            this.lastReturned = current;
            return current;
        } else {
            while (this.index < this.list.bucketCount) {
                ListNode
                        first = this.list.buckets[this.index++].next;
                if (first != this.list.buckets[this.index - 1]) {
                    this.nextNode = first.next;
                    this.lastReturned = first;
                    return first;
                }
            }

            return null;
        }
    }

    /**
     * Restarts from bucket 0 and returns the first node, or null for an empty table; resetAndNext
     * and restartAndNext do the same.
     */
    public ListNode firstNode() {
        this.resetCursor();
        return (ListNode) this.next();
    }

    @Override
    public boolean hasNext() {
        // Unlike a plain query, this moves the cursor. It skips empty buckets and leaves nextNode
        // on the first node of the next non-empty bucket, or on the last scanned head when none is
        // left, so a following next returns that node directly.
        if (this.nextNode != this.list.buckets[this.index - 1]) {
            return true;
        } else {
            while (this.index < this.list.bucketCount) {
                // The left operand is evaluated first, so after index++ the right side,
                // buckets[index - 1], is the same bucket whose next was just read. A head whose
                // next is itself is an empty bucket.
                if (this.list.buckets[this.index++].next != this.list.buckets[this.index
                        - 1]) {
                    this.nextNode = this.list.buckets[this.index - 1].next;
                    return true;
                }
                this.nextNode = this.list.buckets[this.index - 1];
            }

            return false;
        }
    }

    public ListNode resetAndNext() {
        this.resetCursor();
        return (ListNode) this.next();
    }

    /**
     * Resets the given iterator's cursor the way resetCursor does; resetCursorOf and rewindToStart
     * repeat the same three assignments.
     */
    public static void resetCursorStatic(NodeIterator iterator) {
        if (iterator == null) {
            iterator.rewindToStart();
        }

        iterator.nextNode = iterator.list.buckets[0].next;
        iterator.index = 1;
        iterator.lastReturned = null;
    }

    public static void resetCursorOf(NodeIterator iterator) {
        iterator.nextNode = iterator.list.buckets[0].next;
        iterator.index = 1;
        iterator.lastReturned = null;
    }

    public ListNode restartAndNext() {
        this.resetCursor();
        return (ListNode) this.next();
    }

    /**
     * Identical to next, as are advance and nextEntry below.
     */
    public Object fetchNext() {
        if (this.nextNode != this.list.buckets[this.index - 1]) {
            ListNode current = this.nextNode;
            this.nextNode = current.next;
            this.lastReturned = current;
            return current;
        } else {
            while (this.index < this.list.bucketCount) {
                ListNode
                        first = this.list.buckets[this.index++].next;
                if (first != this.list.buckets[this.index - 1]) {
                    this.nextNode = first.next;
                    this.lastReturned = first;
                    return first;
                }
            }

            return null;
        }
    }

    public Object advance() {
        if (this.nextNode != this.list.buckets[this.index - 1]) {
            ListNode current = this.nextNode;
            this.nextNode = current.next;
            this.lastReturned = current;
            return current;
        } else {
            while (this.index < this.list.bucketCount) {
                ListNode
                        first = this.list.buckets[this.index++].next;
                if (first != this.list.buckets[this.index - 1]) {
                    this.nextNode = first.next;
                    this.lastReturned = first;
                    return first;
                }
            }

            return null;
        }
    }

    public Object nextEntry() {
        if (this.nextNode != this.list.buckets[this.index - 1]) {
            ListNode current = this.nextNode;
            this.nextNode = current.next;
            this.lastReturned = current;
            return current;
        } else {
            while (this.index < this.list.bucketCount) {
                ListNode
                        first = this.list.buckets[this.index++].next;
                if (first != this.list.buckets[this.index - 1]) {
                    this.nextNode = first.next;
                    this.lastReturned = first;
                    return first;
                }
            }

            return null;
        }
    }

    /**
     * Identical to hasNext, including its cursor movement; hasMoreNodes is the same.
     */
    public boolean hasMore() {
        if (this.nextNode != this.list.buckets[this.index - 1]) {
            return true;
        } else {
            while (this.index < this.list.bucketCount) {
                if (this.list.buckets[this.index++].next != this.list.buckets[this.index
                        - 1]) {
                    this.nextNode = this.list.buckets[this.index - 1].next;
                    return true;
                }
                this.nextNode = this.list.buckets[this.index - 1];
            }

            return false;
        }
    }

    public boolean hasMoreNodes() {
        if (this.nextNode != this.list.buckets[this.index - 1]) {
            return true;
        } else {
            while (this.index < this.list.bucketCount) {
                if (this.list.buckets[this.index++].next != this.list.buckets[this.index
                        - 1]) {
                    this.nextNode = this.list.buckets[this.index - 1].next;
                    return true;
                }
                this.nextNode = this.list.buckets[this.index - 1];
            }

            return false;
        }
    }

    /**
     * Follows the same rules as remove; unlinkCurrent and deleteCurrent are identical.
     */
    public void removeCurrent() {
        if (this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            ListNode.unlink(this.lastReturned);
            this.lastReturned = null;
        }
    }

    public void unlinkCurrent() {
        if (this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            ListNode.unlink(this.lastReturned);
            this.lastReturned = null;
        }
    }

    public void deleteCurrent() {
        if (this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            ListNode.unlink(this.lastReturned);
            this.lastReturned = null;
        }
    }

    void rewindToStart() {
        this.nextNode = this.list.buckets[0].next;
        this.index = 1;
        this.lastReturned = null;
    }
}
