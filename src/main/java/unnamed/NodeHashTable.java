/*
 * Maps long keys to ListNode objects through a fixed array of buckets, each a circular doubly
 * linked list headed by its own sentinel node. Insert, lookup and replace pick a bucket by masking
 * the key with bucketCount - 1, and every insert stores the key in the node's hash field. Lookups
 * leave lookupNode on the node after a match. The iteration methods share iterIndex and iterNode
 * to visit every bucket in index order, so startIteration has to run before the next-node calls.
 * Several insert, clear and next-node methods repeat the same logic.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;
import net.runelite.api.IterableHashTable;
import net.runelite.api.Node;

public final class NodeHashTable implements Iterable, IterableHashTable, IndexedObjectSet {
   /**
    * Next node to return inside bucket iterIndex - 1; when it equals that bucket's head, the walk
    * moves on to the next non-empty bucket.
    */
   ListNode iterNode;
   /**
    * Sentinel heads, one per bucket; a head whose next is itself marks an empty bucket.
    */
   ListNode[] buckets;
   /**
    * Set by lookups to the node after the last match, or to null when nothing matched.
    */
   ListNode lookupNode;
   /**
    * Must be a power of two for the mask to reach every bucket: with 8 the mask is 7 and key 13
    * lands in bucket 5, but with 6 the mask is 5 and only buckets 0, 1, 4 and 5 are ever used.
    */
   int bucketCount;
   /**
    * Index of the next bucket the iteration will scan; 0 means the current pass has not scanned
    * any bucket yet.
    */
   int iterIndex = 0;

   /**
    * A node still linked into some list is detached first, so it is never in two lists at once.
    */
   public void addToBucketHead(ListNode node, long key) {
      if (node.previous != null) {
         ListNode.unlink(node);
      }

      // The key's low bits select the bucket
      ListNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      // Linking just before the head puts the node at the bucket's tail, so each bucket keeps its
      // nodes in insertion order.
      node.previous = head.previous;
      node.next = head;
      node.previous.next = node;
      node.next.previous = node;
      // Lookups compare against this stored key. Two nodes with the same key can share a bucket,
      // and lookups return the one inserted earlier.
      node.hash = key;
   }

   public void addToBucket(ListNode node, long key) {
      if (node.previous != null) {
         ListNode.unlink(node);
      }

      ListNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous = head.previous;
      node.next = head;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = key;
   }

   /**
    * Unlinks every node from every bucket but keeps the sentinel heads, then drops both cursors so
    * that no unlinked node is handed out later.
    */
   public void clearAllBuckets() {
      for(int index = 0; index < this.bucketCount; ++index) {
         ListNode head = this.buckets[index];

         while(true) {
            ListNode current = head.next;
            if (current == head) {
               break;
            }

            ListNode.unlink(current);
         }
      }

      this.lookupNode = null;
      this.iterNode = null;
   }

   /**
    * Returns the first node in the key's bucket whose hash equals the whole key, or null.
    */
   public ListNode get(long key) {
      return findNode(this, key);
   }

   /**
    * Each bucket starts as a sentinel linked to itself, which is the empty state every other
    * method tests for.
    */
   public NodeHashTable(int bucketCount) {
      this.bucketCount = bucketCount;
      this.buckets = new ListNode[bucketCount];

      for(int index = 0; index < bucketCount; ++index) {
         ListNode head = this.buckets[index] = new ListNode();
         head.next = head;
         head.previous = head;
      }

   }

   public void insertNode(ListNode node, long key) {
      this.addToBucket(node, key);
   }

   public void resetCache() {
      this.clearAllBuckets();
   }

   public static ListNode findNode(NodeHashTable table, long key) {
      if (table == null) {
         table.findNodeInBucket(key);
      }

      // Only the key's bucket is scanned. Different keys can share low bits, so the full 64-bit
      // hash is compared: with 8 buckets, keys 5 and 13 both use bucket 5, but only the exact key
      // matches.
      ListNode head = table.buckets[(int)(key & (long)(table.bucketCount - 1))];

      for(table.lookupNode = head.next; table.lookupNode != head; table.lookupNode = table.lookupNode.next) {
         if (table.lookupNode.hash == key) {
            ListNode found = table.lookupNode;
            // Leaves the lookup cursor on the node after the match.
            table.lookupNode = table.lookupNode.next;
            return found;
         }
      }

      // No match: the cursor is cleared rather than left on the head.
      table.lookupNode = null;
      return null;
   }

   public Iterator iterator() {
      return new NodeIterator(this);
   }

   /**
    * Restarts at bucket 0 and returns the first node in the table, or null when every bucket is
    * empty.
    */
   public ListNode startIteration() {
      this.iterIndex = 0;
      return nextNodeStatic(this);
   }

   public static ListNode nextNodeStatic(NodeHashTable table) {
      if (table == null) {
         table.nextBucketNode();
      }

      // Example with 4 buckets, bucket 0 empty and bucket 1 holding A then B. The first call skips
      // bucket 0, reads bucket 1, sets iterNode to B and returns A. The next call returns B and
      // leaves iterNode on bucket 1's head. The third call resumes the scan at bucket 2.
      if (table.iterIndex > 0 && table.iterNode != table.buckets[table.iterIndex - 1]) {
         ListNode current = table.iterNode;
         table.iterNode = current.next;
         return current;
      } else {
         while(table.iterIndex < table.bucketCount) {
            // iterIndex is bumped before the emptiness test, so iterIndex - 1 names the bucket
            // just read.
            ListNode first = table.buckets[table.iterIndex++].next;
            if (first != table.buckets[table.iterIndex - 1]) {
               table.iterNode = first.next;
               return first;
            }
         }

         // Every bucket has been scanned, and iterIndex stays at bucketCount, so later calls keep
         // returning null until startIteration runs again.
         return null;
      }
   }

   /**
    * Same bucket walk as nextNodeStatic, on this table.
    */
   public ListNode nextNode() {
      if (this.iterIndex > 0 && this.iterNode != this.buckets[this.iterIndex - 1]) {
         ListNode current = this.iterNode;
         this.iterNode = current.next;
         return current;
      } else {
         while(this.iterIndex < this.bucketCount) {
            ListNode first = this.buckets[this.iterIndex++].next;
            if (first != this.buckets[this.iterIndex - 1]) {
               this.iterNode = first.next;
               return first;
            }
         }

         return null;
      }
   }

   /**
    * Same tail insertion as addToBucketHead.
    */
   public void linkIntoBucket(ListNode node, long key) {
      if (node.previous != null) {
         ListNode.unlink(node);
      }

      ListNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous = head.previous;
      node.next = head;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = key;
   }

   /**
    * Same full clear as clearAllBuckets.
    */
   public void clearBuckets() {
      for(int index = 0; index < this.bucketCount; ++index) {
         ListNode head = this.buckets[index];

         while(true) {
            ListNode current = head.next;
            if (current == head) {
               break;
            }

            ListNode.unlink(current);
         }
      }

      this.lookupNode = null;
      this.iterNode = null;
   }

   public void removeAllNodes() {
      for(int index = 0; index < this.bucketCount; ++index) {
         ListNode head = this.buckets[index];

         while(true) {
            ListNode current = head.next;
            if (current == head) {
               break;
            }

            ListNode.unlink(current);
         }
      }

      this.lookupNode = null;
      this.iterNode = null;
   }

   public void appendToBucket(ListNode node, long key) {
      if (node.previous != null) {
         ListNode.unlink(node);
      }

      ListNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous = head.previous;
      node.next = head;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = key;
   }

   /**
    * Replaces any node stored under the key; a Node that is not a ListNode fails the cast with
    * ClassCastException.
    */
   public void put(Node node, long key) {
      this.replaceNode((ListNode)node, key);
   }

   public ListNode nextNodeAlt() {
      if (this.iterIndex > 0 && this.iterNode != this.buckets[this.iterIndex - 1]) {
         ListNode current = this.iterNode;
         this.iterNode = current.next;
         return current;
      } else {
         while(this.iterIndex < this.bucketCount) {
            ListNode first = this.buckets[this.iterIndex++].next;
            if (first != this.buckets[this.iterIndex - 1]) {
               this.iterNode = first.next;
               return first;
            }
         }

         return null;
      }
   }

   /**
    * Same bucket search as findNode.
    */
   public static ListNode findNodeByKey(NodeHashTable table, long key) {
      ListNode head = table.buckets[(int)(key & (long)(table.bucketCount - 1))];

      for(table.lookupNode = head.next; table.lookupNode != head; table.lookupNode = table.lookupNode.next) {
         if (table.lookupNode.hash == key) {
            ListNode found = table.lookupNode;
            table.lookupNode = table.lookupNode.next;
            return found;
         }
      }

      table.lookupNode = null;
      return null;
   }

   /**
    * The same search written as a while loop: lookupNode moves one node per miss and ends as null
    * once it reaches the head.
    */
   public ListNode findNodeInBucket(long key) {
      ListNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      this.lookupNode = head.next;

      while(this.lookupNode != head) {
         if (this.lookupNode.hash == key) {
            ListNode found = this.lookupNode;
            this.lookupNode = this.lookupNode.next;
            return found;
         }

         this.lookupNode = this.lookupNode.next;
      }

      this.lookupNode = null;
      return null;
   }

   /**
    * Same walk as nextNode, with the bucket index bumped before the read.
    */
   public ListNode nextInBucket() {
      if (this.iterIndex > 0 && this.iterNode != this.buckets[this.iterIndex - 1]) {
         ListNode current = this.iterNode;
         this.iterNode = current.next;
         return current;
      } else {
         while(this.iterIndex < this.bucketCount) {
            ++this.iterIndex;
            ListNode first = this.buckets[this.iterIndex - 1].next;
            if (first != this.buckets[this.iterIndex - 1]) {
               this.iterNode = first.next;
               return first;
            }
         }

         return null;
      }
   }

   /**
    * Looks up the int widened to a long key, so byIndex(5) finds the node stored under key 5.
    */
   public ListNode byIndex(int index) {
      return this.get((long)index);
   }

   public static Iterator iteratorStatic(NodeHashTable table) {
      if (table == null) {
         table.startIteration();
      }

      return new NodeIterator(table);
   }

   /**
    * Only the first node already stored under this key is removed; the new node then goes to the
    * tail of that key's bucket.
    */
   public void replaceNode(ListNode node, long key) {
      ListNode existing = this.get(key);
      if (existing != null) {
         existing.removeFromList();
      }

      this.insertNode(node, key);
   }

   /**
    * Same walk as nextInBucket.
    */
   public ListNode nextBucketNode() {
      if (this.iterIndex > 0 && this.iterNode != this.buckets[this.iterIndex - 1]) {
         ListNode current = this.iterNode;
         this.iterNode = current.next;
         return current;
      } else {
         while(this.iterIndex < this.bucketCount) {
            ++this.iterIndex;
            ListNode first = this.buckets[this.iterIndex - 1].next;
            if (first != this.buckets[this.iterIndex - 1]) {
               this.iterNode = first.next;
               return first;
            }
         }

         return null;
      }
   }
}
