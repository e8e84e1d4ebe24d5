/*
 * A weight-bounded least-recently-used cache keyed by long. NodeHashTable finds entries by key
 * while usageList orders them, oldest at the head. size holds the remaining capacity: each
 * inserted weight lowers it and each unlinked node raises it again. Lookups move a hit to the
 * tail, inserts evict from the head until the new weight fits, and expiry sweeps replace entries
 * untouched for more than maxAge sweeps with SoftCachedReference nodes and drop nodes whose value
 * has become null.
 */
package unnamed;

import java.util.Arrays;

public class MemoryCache {
   NodeHashTable table;
   /**
    * Remaining capacity, not an entry count: it starts at maxSize, drops by each entry's weight
    * and can be briefly negative inside insert before eviction.
    */
   int size;
   int maxSize;
   /**
    * Recency order; the head is the next eviction candidate, and get and insert append to the
    * tail.
    */
   NodeChain usageList = new NodeChain();
   /**
    * Optional; when set, it receives the value of each entry that insert or insertSized evicts.
    */
   EvictionListener evictionListener;

   /**
    * Returns a same-length copy of values, or null for null input.
    */
   public static int[] copyIntArray(Widget3 widget, int[] values) {
      if (widget == null) {
         widget.invalidate();
      }

      return values != null ? Arrays.copyOf(values, values.length) : null;
   }

   /**
    * Uses capacity as the bucket bound as well.
    */
   public MemoryCache(int capacity) {
      this(capacity, capacity);
   }

   /**
    * Empties both the list and the table and restores size to maxSize without calling the eviction
    * listener; reset, clearAll and clearCache do the same.
    */
   public void clear() {
      NodeChain.clearStatic(this.usageList);
      this.table.clearAllBuckets();
      this.size = this.maxSize;
   }

   /**
    * Each call is one sweep. Nodes for which isValid is true and whose value is null are unlinked
    * and their weight given back. Every other node gets its accesses raised by one; once that
    * exceeds maxAge, it becomes a SoftCachedReference with the same value, weight and hash, linked
    * after node.prev so it keeps its list position. With maxAge 2, a node untouched since its last
    * get is swapped on the third sweep.
    */
   public void removeExpired(int maxAge) {
      for(CachedReference node = (CachedReference)this.usageList.takeFirst(); node != null; node = (CachedReference)this.usageList.nextAlt()) {
         if(node.isValid()) {
            if(node.getValue() == null) {
               LinkedNode3.unlink(node);
               node.unlink();
               this.size += node.key2;
            }
         } else if((node.accesses += 1L) > maxAge) {
            SoftCachedReference softNode = new SoftCachedReference(node.getValue(), node.key2);
            this.table.put(softNode, node.hash);
            NodeChain.insertAfterStatic(softNode, node.prev);
            LinkedNode3.unlink(node);
            node.unlink();
         }
      }

   }

   /**
    * Unlinks the node stored under key, if any, and returns its weight to size; deleteKey,
    * evictKey and dropKey do exactly the same.
    */
   void removeByKey(long key) {
      CachedReference node = (CachedReference)NodeHashTable.findNode(this.table, key);
      this.removeNode(node);
   }

   /**
    * A miss returns null. A hit whose value is null is dropped, its weight given back, and null
    * returned. Otherwise the entry moves to the tail with accesses reset; a node for which isValid
    * is true is first replaced by a WrappedValue holding the same value under the same hash.
    */
   public Object get(long key) {
      CachedReference node = (CachedReference)NodeHashTable.findNode(this.table, key);
      if(node == null) {
         return null;
      } else {
         Object value = node.getValue();
         if(value == null) {
            LinkedNode3.unlink(node);
            node.unlink();
            this.size += node.key2;
            return null;
         } else {
            if(node.isValid()) {
               CachedReference wrapped = new WrappedValue(value, node.key2);
               this.table.put(wrapped, node.hash);
               this.usageList.linkEnd(wrapped);
               wrapped.accesses = 0L;
               LinkedNode3.unlink(node);
               node.unlink();
            } else {
               this.usageList.linkEnd(node);
               node.accesses = 0L;
            }

            return value;
         }
      }
   }

   public static void setPrimaryFlag(FlagHolder holder, boolean value) {
      if (holder == null) {
         holder.setFlag(0, value, 0);
      }

      // Sets slot 0 of the holder's flags to the given value.
      holder.setFlag(0, value, 1453649024);
   }

   /**
    * Inserts with weight 1; putDefault and putSimple do the same.
    */
   public void put(Object value, long key) {
      this.insert(value, key, 1);
   }

   /**
    * A weight above maxSize throws IllegalStateException, since it could never fit. Any entry
    * already under key is removed first, so its weight is returned before the new one is charged.
    * Example: maxSize 10, size 3, weight 5 gives size -2, so head entries are evicted until size
    * is at least 0. The listener is told of each eviction after its removal.
    */
   public void insert(Object value, long key, int weight) {
      if(weight > this.maxSize) {
         throw new IllegalStateException();
      } else {
         this.removeByKey(key);
         this.size -= weight;

         while(this.size < 0) {
            CachedReference oldest = (CachedReference)this.usageList.pollFirst();
            // If the list runs out while size is still below zero, a RuntimeException is thrown.
            if(oldest == null) {
               throw new RuntimeException("");
            }

            if(!oldest.isValid()) {
            }

            this.removeNode(oldest);
            if(this.evictionListener != null) {
               this.evictionListener.onEvicted(oldest.getValue());
            }
         }

         // The new entry starts at the tail with zero accesses, so it is the last candidate for
         // eviction.
         CachedReference entry = new WrappedValue(value, weight);
         this.table.put(entry, key);
         this.usageList.linkEnd(entry);
         entry.accesses = 0L;
      }
   }

   /**
    * Runs the same sweep as removeExpired.
    */
   public void purgeExpired(int maxAge) {
      for(CachedReference node = (CachedReference)this.usageList.takeFirst(); node != null; node = (CachedReference)this.usageList.nextAlt()) {
         if(node.isValid()) {
            if(node.getValue() == null) {
               LinkedNode3.unlink(node);
               node.unlink();
               this.size += node.key2;
            }
         } else if((node.accesses += 1L) > maxAge) {
            SoftCachedReference softNode = new SoftCachedReference(node.getValue(), node.key2);
            this.table.put(softNode, node.hash);
            NodeChain.insertAfterStatic(softNode, node.prev);
            LinkedNode3.unlink(node);
            node.unlink();
         }
      }

   }

   /**
    * Ignores null; otherwise unlinks the node through both unlink calls and credits its weight
    * back to size.
    */
   void removeNode(CachedReference node) {
      if(node != null) {
         LinkedNode3.unlink(node);
         node.unlink();
         this.size += node.key2;
      }
   }

   void deleteKey(long key) {
      CachedReference node = (CachedReference)NodeHashTable.findNode(this.table, key);
      this.removeNode(node);
   }

   public void reset() {
      NodeChain.clearStatic(this.usageList);
      this.table.clearAllBuckets();
      this.size = this.maxSize;
   }

   void evictKey(long key) {
      CachedReference node = (CachedReference)NodeHashTable.findNode(this.table, key);
      this.removeNode(node);
   }

   /**
    * Runs the same sweep as removeExpired.
    */
   public void evictExpired(int maxAge) {
      for(CachedReference node = (CachedReference)this.usageList.takeFirst(); node != null; node = (CachedReference)this.usageList.nextAlt()) {
         if(node.isValid()) {
            if(node.getValue() == null) {
               LinkedNode3.unlink(node);
               node.unlink();
               this.size += node.key2;
            }
         } else if((node.accesses += 1L) > maxAge) {
            SoftCachedReference softNode = new SoftCachedReference(node.getValue(), node.key2);
            this.table.put(softNode, node.hash);
            NodeChain.insertAfterStatic(softNode, node.prev);
            LinkedNode3.unlink(node);
            node.unlink();
         }
      }

   }

   public void putDefault(Object value, long key) {
      this.insert(value, key, 1);
   }

   /**
    * Static form of the same sweep, applied to the given cache.
    */
   public static void purgeExpiredOf(MemoryCache cache, int maxAge) {
      for(CachedReference node = (CachedReference)cache.usageList.takeFirst(); node != null; node = (CachedReference)cache.usageList.nextAlt()) {
         if(node.isValid()) {
            if(node.getValue() == null) {
               LinkedNode3.unlink(node);
               node.unlink();
               cache.size += node.key2;
            }
         } else if((node.accesses += 1L) > maxAge) {
            SoftCachedReference softNode = new SoftCachedReference(node.getValue(), node.key2);
            cache.table.put(softNode, node.hash);
            NodeChain.insertAfterStatic(softNode, node.prev);
            LinkedNode3.unlink(node);
            node.unlink();
         }
      }

   }

   public void putSimple(Object value, long key) {
      this.insert(value, key, 1);
   }

    public MemoryCache(int capacity, int maxBuckets) {
      this.maxSize = capacity;
      // The cache starts empty, so the whole capacity is available.
      this.size = capacity;

      // Bucket count: a power of two, bounded by both arguments.
      int buckets;
      // Doubles while twice the count is below capacity and the count is below maxBuckets.
      // Capacity 100 with maxBuckets 100 stops at 64, because 128 is not below 100; maxBuckets 16
      // stops at 16; a capacity of 1 or less leaves 1.
      for(buckets = 1; buckets + buckets < capacity && buckets < maxBuckets; buckets += buckets) {
      }

      this.table = new NodeHashTable(buckets);
   }

    /**
     * Follows the same steps as insert.
     */
    public void insertSized(Object value, long key, int weight) {
      if(weight > this.maxSize) {
         throw new IllegalStateException();
      } else {
         this.removeByKey(key);
         this.size -= weight;

         while(this.size < 0) {
            CachedReference oldest = (CachedReference)this.usageList.pollFirst();
            if(oldest == null) {
               throw new RuntimeException("");
            }

            if(!oldest.isValid()) {
            }

            this.removeNode(oldest);
            if(this.evictionListener != null) {
               this.evictionListener.onEvicted(oldest.getValue());
            }
         }

         CachedReference entry = new WrappedValue(value, weight);
         this.table.put(entry, key);
         this.usageList.linkEnd(entry);
         entry.accesses = 0L;
      }
   }

   /**
    * Same as clear.
    */
   public void clearAll() {
      NodeChain.clearStatic(this.usageList);
      this.table.clearAllBuckets();
      this.size = this.maxSize;
   }
   public void clearCache() {
      NodeChain.clearStatic(this.usageList);
      this.table.clearAllBuckets();
      this.size = this.maxSize;
   }

   void dropKey(long key) {
      CachedReference node = (CachedReference)NodeHashTable.findNode(this.table, key);
      this.removeNode(node);
   }
}
