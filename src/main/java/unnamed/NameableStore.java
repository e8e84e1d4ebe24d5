/*
 * Keeps a fixed-capacity list of PlayerName entries in an array, plus two hash indexes: one keyed
 * by each entry's current name and one keyed by its previous name. Adding an entry rejects a
 * duplicate current name, lets the subclass create the node, sets its names, appends it to the
 * array, indexes it and fires the keys-changed hook. Removing finds the entry by identity, closes
 * the gap in the array and drops its keys from both maps. Lookups try current names before
 * previous names. Sorting touches only the live front of the array, using natural order or a
 * comparator.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import net.runelite.api.Nameable;
import net.runelite.api.NameableContainer;

public abstract class NameableStore implements NameableContainer {
   /**
    * Stored scaled by the constructor's multiplier; getSize and the capacity checks multiply it
    * again before comparing it with the live count.
    */
   final int capacity;
   /**
    * Only the first live-count slots are live. The accessors never read past them, but removeAt
    * shifts without clearing the old last slot.
    */
   PlayerName[] elements;
   /**
    * Maps each entry's current name to the entry. Adding checks this map first, so a current name
    * maps to one entry.
    */
   HashMap primaryMap;
   /**
    * Maps a previous name to the entry that holds it. insertNode keeps it one-to-one by taking the
    * name away from any earlier holder.
    */
   HashMap secondaryMap;
   // Stored scaled; the real number of elements is count * -1213460523.
   int count = 0;
   /**
    * Null means the sorts use natural ordering, so the entries must then be mutually comparable,
    * as Arrays.sort requires.
    */
   Comparator comparator = null;

   /**
    * A key without text (hasTextChecked false) gives null without touching the map.
    */
   PlayerName lookupSecondaryKey(NormalizedName key) {
      return !key.hasTextChecked((byte)-18)?null:(PlayerName)this.secondaryMap.get(key);
   }

   /**
    * Converts the scaled field to the real element count, using the rule stated on the field.
    */
   public int currentCount(int guard) {
      try {
         return -1213460523 * this.count;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.br(" + ')');
      }
   }

   /**
    * Hook that does nothing by default. notifyKeysChanged calls it after createAndAdd has appended
    * and indexed a new entry, so an override sees the entry already stored.
    */
   public void onKeysChanged(NormalizedName name, NormalizedName previousName) {
   }

   /**
    * The array comes from the subclass's allocateArray with the unscaled capacity. Java runs that
    * call before the subclass's own field initialisers. Each map starts at capacity / 8, so 400
    * gives 50. HashMap grows past that as needed, and a capacity below 8 gives 0, which HashMap
    * accepts.
    */
   NameableStore(int capacity) {
      this.capacity = capacity * -601592975;
      this.elements = this.allocateArray(capacity, (byte)11);
      this.primaryMap = new HashMap(capacity / 8);
      this.secondaryMap = new HashMap(capacity / 8);
   }

   /**
    * Checks current names, then previous names, and gives false for a textless key. The guard only
    * decides whether the early-return branches throw. containsKey passes -5, so it never reaches
    * them.
    */
   public boolean hasAnyKey(NormalizedName key, byte guard) {
      try {
         if(!key.hasTextChecked((byte)-29)) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            return false;
         } else {
            if(this.primaryMap.containsKey(key)) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               return true;
            } else {
               return this.secondaryMap.containsKey(key);
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bz(" + ')');
      }
   }

   /**
    * A hit on a current name wins over a previous name. A primary hit returns only when guard is
    * -1835969353; otherwise that branch throws.
    */
   public PlayerName findEntry(NormalizedName key, int guard) {
      try {
         PlayerName entry;
         if(null != (entry = this.getByPrimaryKey(key, -1514464636))) {
            if(guard != -1835969353) {
               throw new IllegalStateException();
            }

            return entry;
         } else {
            return this.getBySecondaryKey(key, (byte)91);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bb(" + ')');
      }
   }

   /**
    * A textless key gives null unless guard is 161837581, in which case it throws. No caller in
    * this class passes that value.
    */
   PlayerName getByPrimaryKey(NormalizedName key, int guard) {
      try {
         if(!key.hasTextChecked((byte)-41)) {
            if(guard == 161837581) {
               throw new IllegalStateException();
            }

            return null;
         }

         return (PlayerName)this.primaryMap.get(key);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bl(" + ')');
      }
   }

   /**
    * A textless key throws when guard is zero or negative. Every caller in this class passes a
    * positive value, so such keys give null.
    */
   PlayerName getBySecondaryKey(NormalizedName key, byte guard) {
      try {
         if(!key.hasTextChecked((byte)31)) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            return null;
         }

         return (PlayerName)this.secondaryMap.get(key);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bw(" + ')');
      }
   }

   /**
    * The onNodeAttached hook fires first, while the entry is still in the array and maps. An entry
    * missing from the array throws only when guard is at least -784110254. The callers here pass
    * smaller values, so such an entry is skipped after the hook has fired. The array removal runs
    * before unlinkNode, which then throws if the entry's name is not in primaryMap.
    */
   final void removeEntry(PlayerName entry, int guard) {
      this.notifyNodeAttached(entry);

      try {
         int index;
         if(-1 == (index = this.indexOf(entry, 1087625351))) {
            if(guard >= -784110254) {
               throw new IllegalStateException();
            }

         } else {
            this.removeAt(index, 1439401061);
            unlinkNode(this, entry, 1024693018);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.ba(" + ')');
      }
   }

   /**
    * Supplies a blank node for createAndAdd and the addEntry family, which fill in its names
    * before storing it.
    */
   abstract PlayerName createNode(int guard);

   @Override
   public Nameable[] getMembers() {
      return Arrays.copyOf(this.getElements(), this.getCount());
   }

   /**
    * A current name already present throws IllegalStateException whatever the guard, since both
    * branches throw. initNames must run before insertNode, because insertNode keys the maps by the
    * entry's name and prevName. Nothing here checks capacity, so appending to a full array makes
    * appendNode's write throw, and the error comes back wrapped by ErrorWrapper.
    */
   PlayerName createAndAdd(NormalizedName name, NormalizedName previousName, int guard) {
      try {
         PlayerName entry;
         if((entry = this.getByPrimaryKey(name, 1179603117)) != null) {
            if(guard != 1649019948) {
               throw new IllegalStateException();
            }

            throw new IllegalStateException();
         } else {
            entry = this.createNode(-1223410224);
            PlayerName.initNames(entry, name, previousName, (byte)0);
            this.appendNode(entry, (short)-19046);
            insertNode(this, entry, (byte)15);
            this.notifyKeysChanged(name, previousName);
            return entry;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bd(" + ')');
      }
   }

   /**
    * Valid indexes run from 0 to the live count minus one; other indexes throw
    * ArrayIndexOutOfBoundsException, wrapped by ErrorWrapper. For a non-negative index, a guard at
    * or below -144671402 throws IllegalStateException instead.
    */
   public final PlayerName getAt(int index, int guard) {
      try {
         if(index >= 0) {
            if(guard <= -144671402) {
               throw new IllegalStateException();
            }

            if(index < this.count * -1213460523) {
               return this.elements[index];
            }

            if(guard <= -144671402) {
               throw new IllegalStateException();
            }
         }

         throw new ArrayIndexOutOfBoundsException(index);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bu(" + ')');
      }
   }

   /**
    * Sorting only the live prefix keeps the slots past the count out of the sort. Comparator-less
    * sorting throws when the guard is at or below -2138755111.
    */
   public final void sortElements(int guard) {
      try {
         if(this.comparator == null) {
            if(guard <= -2138755111) {
               throw new IllegalStateException();
            }

            Arrays.sort(this.elements, 0, this.count * -1213460523);
         } else {
            Arrays.sort(this.elements, 0, -1213460523 * this.count, this.comparator);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bc(" + ')');
      }
   }

   /**
    * Matches by identity (==), not equals, in a linear scan, and gives -1 when the entry is
    * absent. Any guard other than 1087625351 throws on the first pass. Every caller in this class
    * passes that value, and an empty store returns -1 at once.
    */
   final int indexOf(PlayerName entry, int guard) {
      try {
         for(int i = 0; i < this.count * -1213460523; ++i) {
            if(guard != 1087625351) {
               throw new IllegalStateException();
            }

            if(entry == this.elements[i]) {
               if(guard != 1087625351) {
                  throw new IllegalStateException();
               }

               return i;
            }
         }

         return -1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bx(" + ')');
      }
   }

   /**
    * The compound assignment changes count before the index is computed. The entry therefore goes
    * into the slot at the updated real count minus one, the end of the live range: if the updated
    * count is 4, it lands at index 3.
    */
   final void appendNode(PlayerName entry, short guard) {
      try {
         this.elements[(this.count -= 522014339) * -1213460523 - 1] = entry;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bv(" + ')');
      }
   }

   public void notifyKeysChanged(NormalizedName name, NormalizedName previousName) {
      this.onKeysChanged(name, previousName);
   }

   public static PlayerName getAtIndex(NameableStore store, int index) {
      if(store == null) {
         store.currentCount(index);
      }

      if(index >= 0 && index < store.count * 442458399) {
         return store.elements[index];
      } else {
         throw new ArrayIndexOutOfBoundsException(index);
      }
   }

   /**
    * Only current names are searched, so a key known only as some entry's previous name gives
    * false.
    */
   public static boolean removeFrom(NameableStore store, NormalizedName key) {
      if(store == null) {
         store.elementCount();
      }

      PlayerName entry;
      if((entry = store.getByPrimaryKey(key, 914666124)) == null) {
         return false;
      } else {
         store.removeEntry(entry, -1417832092);
         return true;
      }
   }

   /**
    * Shrinks the count first, then copies count - index elements from index + 1 down onto index.
    * Going from 5 to 4 while removing index 1 copies slots 2..4 onto 1..3. Removing the last live
    * slot copies nothing. A guard of 1301418900 returns before any shift, and no caller in this
    * class passes it.
    */
   final void removeAt(int index, int guard) {
      try {
         this.count -= -522014339;
         if(index < this.count * -1213460523) {
            if(guard == 1301418900) {
               return;
            }

            System.arraycopy(this.elements, 1 + index, this.elements, index, -1213460523 * this.count - index);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bm(" + ')');
      }
   }

   public boolean isFull() {
      return this.count * -855350702 == 834576130 * this.capacity;
   }

   /**
    * The constructor calls this before the subclass constructor body has run, so an override must
    * not rely on the subclass's own fields.
    */
   abstract PlayerName[] allocateArray(int size, byte guard);

   /**
    * The next sort falls back to natural ordering.
    */
   public final void clearComparator(byte guard) {
      try {
         this.comparator = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bq(" + ')');
      }
   }

   /**
    * Only current names are searched; previous names are ignored.
    */
   public PlayerName getByKey(NormalizedName key) {
      return this.getByPrimaryKey(key, -1766177617);
   }

   @Override
   public Nameable findByName(String name) {
      return this.getByKey(new NormalizedName(name, SceneLoader.nameFormat));
   }

   /**
    * Compares the real count with the capacity, multiplied as getSize does. When they are equal, a
    * guard of 1221350344 throws rather than returning true.
    */
   public boolean isCapacityReached(int guard) {
      try {
         boolean reached;
         if(this.count * -1213460523 == -11733615 * this.capacity) {
            if(guard == 1221350344) {
               throw new IllegalStateException();
            }

            reached = true;
         } else {
            reached = false;
         }

         return reached;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bp(" + ')');
      }
   }

   @Override
   public int getCount() {
      return this.count * -1213460523;
   }

   abstract PlayerName createEntry();

   /**
    * With no previous name, the entry goes only into primaryMap. Passing 1649019948 does not avoid
    * the throw on a duplicate name.
    */
   PlayerName createDefaultNode(NormalizedName name, int guard) {
      try {
         return this.createAndAdd(name, null, 1649019948);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bk(" + ')');
      }
   }

   abstract PlayerName[] reallocateArray(int size);

   /**
    * Zeroes the count, nulls the whole array, stale tail included, and clears both maps. No hooks
    * fire, and resetAll, emptyAll, clearEntries and clearAllFrom do the same.
    */
   public void clearAll() {
      this.count = 0;
      Arrays.fill(this.elements, null);
      this.primaryMap.clear();
      this.secondaryMap.clear();
   }

   public static void unlinkNode(NameableStore store, PlayerName entry, int guard) {
      if(store == null) {
         store.unlinkFromMaps(entry, guard);
         return;
      }

      try {
         if(store.primaryMap.remove(entry.name) == null) {
            if(guard == 1449734263) {
               return;
            }

            throw new IllegalStateException();
         } else {
            if(null != entry.prevName) {
               if(guard == 1449734263) {
                  throw new IllegalStateException();
               }

               store.secondaryMap.remove(entry.prevName);
            }

         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bj(" + ')');
      }
   }

   public void resetAll() {
      this.count = 0;
      Arrays.fill(this.elements, null);
      this.primaryMap.clear();
      this.secondaryMap.clear();
   }

   public static void clearAllFrom(NameableStore store, int guard) {
      if(store == null) {
         store.removeAtIndex(guard);
         return;
      }

      try {
         store.count = 0;
         Arrays.fill(store.elements, null);
         store.primaryMap.clear();
         store.secondaryMap.clear();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.ab(" + ')');
      }
   }

   final void appendNodeAlt(PlayerName entry) {
      this.elements[(this.count -= 137177166) * 2060103569 - 1] = entry;
   }

   /**
    * Renames an entry in place. It must unlink under the old names before initNames overwrites
    * them, or the old keys would stay mapped. The array position is kept, and notifyKeysChanged is
    * not called. An entry whose name is missing from primaryMap makes unlinkNode throw.
    */
   final void reinsert(PlayerName entry, NormalizedName name, NormalizedName previousName, byte guard) {
      try {
         unlinkNode(this, entry, -1016467688);
         PlayerName.initNames(entry, name, previousName, (byte)0);
         insertNode(this, entry, (byte)-15);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bs(" + ')');
      }
   }

   abstract PlayerName[] copyArray(int size);

   /**
    * Same value as getCount.
    */
   public int elementCount() {
      return -1213460523 * this.count;
   }

   public void emptyAll() {
      this.count = 0;
      Arrays.fill(this.elements, null);
      this.primaryMap.clear();
      this.secondaryMap.clear();
   }

   /**
    * Like removeEntry, but without the onNodeAttached hook, and an entry not in the array is
    * skipped.
    */
   final void removeIfPresent(PlayerName entry) {
      int index = this.indexOf(entry, 1087625351);
      if(-1 == index) {
         return;
      }

      this.removeAt(index, -1511867956);
      unlinkNode(this, entry, -216155161);
   }

   @Override
   public int getSize() {
      return this.capacity * -11733615;
   }

   /**
    * Current names first, then previous names; a textless key gives false. hasName and hasEntry do
    * the same.
    */
   public boolean hasKey(NormalizedName key) {
      if(!key.hasTextChecked((byte)-105)) {
         return false;
      } else if(this.primaryMap.containsKey(key)) {
         return true;
      } else {
         return this.secondaryMap.containsKey(key);
      }
   }

   public boolean hasName(NormalizedName key) {
      if(!key.hasTextChecked((byte)-1)) {
         return false;
      } else if(this.primaryMap.containsKey(key)) {
         return true;
      } else {
         return this.secondaryMap.containsKey(key);
      }
   }

   public boolean hasEntry(NormalizedName key) {
      if(!key.hasTextChecked((byte)16)) {
         return false;
      } else if(this.primaryMap.containsKey(key)) {
         return true;
      } else {
         return this.secondaryMap.containsKey(key);
      }
   }

   /**
    * When a key is entry A's name and entry B's previous name, A is returned, because primaryMap
    * is tried first.
    */
   public PlayerName lookupEntry(NormalizedName key) {
      PlayerName entry;
      if(null != (entry = this.getByPrimaryKey(key, -991017013))) {
         return entry;
      } else {
         return this.getBySecondaryKey(key, (byte)76);
      }
   }

   /**
    * Static form of removeIfPresent: an absent entry is skipped without any hook.
    */
   public static void removeElement(NameableStore store, PlayerName entry) {
      if(store == null) {
         store.getCount();
      }

      int index = store.indexOf(entry, 1087625351);
      if(-1 == index) {
         return;
      }

      store.removeAt(index, -114688878);
      unlinkNode(store, entry, -2040557927);
   }

   public int occupancy() {
      return -1122349400 * this.count;
   }

   public final void resetComparator() {
      this.comparator = null;
   }

   PlayerName lookupPrimaryKey(NormalizedName key) {
      return !key.hasTextChecked((byte)-50)?null:(PlayerName)this.primaryMap.get(key);
   }

   PlayerName fetchSecondaryKey(NormalizedName key) {
      return !key.hasTextChecked((byte)102)?null:(PlayerName)this.secondaryMap.get(key);
   }

   public void clearEntries() {
      this.count = 0;
      Arrays.fill(this.elements, null);
      this.primaryMap.clear();
      this.secondaryMap.clear();
   }

   PlayerName peekPrimaryKey(NormalizedName key) {
      return !key.hasTextChecked((byte)-27)?null:(PlayerName)this.primaryMap.get(key);
   }

   /**
    * Fires the onNodeAttached hook through removeEntry before removing. A key that is only a
    * previous name gives false.
    */
   public final boolean removeByKey(NormalizedName key) {
      PlayerName entry;
      if((entry = this.getByPrimaryKey(key, 1638956297)) == null) {
         return false;
      } else {
         this.removeEntry(entry, -2091279095);
         return true;
      }
   }

   /**
    * Returns the backing array itself, with length equal to the capacity, so slots past getCount
    * are not live and writes through it change the store.
    */
   public PlayerName[] getElements() {
      return this.elements;
   }

   PlayerName createNamedEntry(NormalizedName name) {
      return this.createAndAdd(name, null, 1649019948);
   }

   final void removeNode(PlayerName entry) {
      int index = this.indexOf(entry, 1087625351);
      if(-1 == index) {
         return;
      }

      this.removeAt(index, 207699467);
      unlinkNode(this, entry, -43581328);
   }

   /**
    * Hook that does nothing by default. removeEntry calls it through notifyNodeAttached just
    * before taking the entry out.
    */
   public void onNodeAttached(PlayerName entry) {
   }

   final void detachNode(PlayerName entry) {
      int index = this.indexOf(entry, 1087625351);
      if(-1 == index) {
         return;
      }

      this.removeAt(index, 1760194777);
      unlinkNode(this, entry, 947743027);
   }

   PlayerName createNodeForName(NormalizedName name) {
      return this.createAndAdd(name, null, 1649019948);
   }

   /**
    * A put on primaryMap replaces silently, so callers rule out duplicates first: createAndAdd
    * checks the name, and reinsert unlinks beforehand. If another entry already held this previous
    * name, it loses prevName and is told through fireNameChanged(-1). For example, if A has
    * prevName X and B is inserted with prevName X, the map ends X→B and A.prevName becomes null.
    * Re-inserting the same entry changes nothing. A guard of 3 throws, and no caller in this class
    * passes 3.
    */
   public static void insertNode(NameableStore store, PlayerName entry, byte guard) {
      if(store == null) {
         store.insertIntoMaps(entry, guard);
      }

      try {
         store.primaryMap.put(entry.name, entry);
         if(entry.prevName != null) {
            if(guard == 3) {
               throw new IllegalStateException();
            }

            PlayerName displaced;
            if(null != (displaced = (PlayerName)store.secondaryMap.put(entry.prevName, entry))) {
               if(guard == 3) {
                  throw new IllegalStateException();
               }

               if(displaced != entry) {
                  if(guard == 3) {
                     return;
                  }

                  displaced.prevName = null;
                  displaced.fireNameChanged(-1);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.be(" + ')');
      }
   }

   PlayerName createKeyedNode(NormalizedName name) {
      return this.createAndAdd(name, null, 1649019948);
   }

   /**
    * With no comparator yet, it is set only when guard is below -1850851013; otherwise the call
    * returns and nothing changes. An existing ChainedComparator gets the new one appended, under
    * the same guard rule. Any other existing comparator is left in place.
    */
   public static void setComparatorOf(NameableStore store, Comparator comparator, int guard) {
      if(store == null) {
         store.setComparator(comparator, guard);
      }

      try {
         if(null == store.comparator) {
            if(guard >= -1850851013) {
               return;
            }

            store.comparator = comparator;
         } else if(store.comparator instanceof ChainedComparator) {
            if(guard >= -1850851013) {
               throw new IllegalStateException();
            }

            ((ChainedComparator)store.comparator).appendComparator(comparator, -216728409);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bt(" + ')');
      }
   }

   /**
    * Same test as isCapacityReached, without the guard throw.
    */
   public boolean isAtCapacity() {
      return this.count * -1213460523 == -11733615 * this.capacity;
   }

   PlayerName createNamedNode(NormalizedName name) {
      return this.createAndAdd(name, null, 1649019948);
   }

   /**
    * Same as createAndAdd except that the keys-changed hook is not fired. addEntryPair,
    * insertEntry and registerEntry follow the same steps.
    */
   PlayerName addEntry(NormalizedName name, NormalizedName previousName) {
      PlayerName entry;
      if((entry = this.getByPrimaryKey(name, 1865548201)) != null) {
         throw new IllegalStateException();
      } else {
         entry = this.createNode(-1113290861);
         PlayerName.initNames(entry, name, previousName, (byte)0);
         this.appendNode(entry, (short)3747);
         insertNode(this, entry, (byte)-23);
         return entry;
      }
   }

   PlayerName addEntryPair(NormalizedName name, NormalizedName previousName) {
      PlayerName entry;
      if((entry = this.getByPrimaryKey(name, 584540040)) != null) {
         throw new IllegalStateException();
      } else {
         entry = this.createNode(-1638906106);
         PlayerName.initNames(entry, name, previousName, (byte)0);
         this.appendNode(entry, (short)-16759);
         insertNode(this, entry, (byte)37);
         return entry;
      }
   }

   PlayerName insertEntry(NormalizedName name, NormalizedName previousName) {
      PlayerName entry;
      if((entry = this.getByPrimaryKey(name, 393975664)) != null) {
         throw new IllegalStateException();
      } else {
         entry = this.createNode(-1171192180);
         PlayerName.initNames(entry, name, previousName, (byte)0);
         this.appendNode(entry, (short)-15326);
         insertNode(this, entry, (byte)-14);
         return entry;
      }
   }

   PlayerName registerEntry(NormalizedName name, NormalizedName previousName) {
      PlayerName entry;
      if((entry = this.getByPrimaryKey(name, -731415706)) != null) {
         throw new IllegalStateException();
      } else {
         entry = this.createNode(-1581032583);
         PlayerName.initNames(entry, name, previousName, (byte)0);
         this.appendNode(entry, (short)-16916);
         insertNode(this, entry, (byte)47);
         return entry;
      }
   }

   public final PlayerName getElement(int index) {
      if(index >= 0 && index < this.count * 1584285827) {
         return this.elements[index];
      } else {
         throw new ArrayIndexOutOfBoundsException(index);
      }
   }

   /**
    * A key not found throws when guard is 1; otherwise it gives false. A found entry goes through
    * removeEntry, hook included.
    */
   public static boolean removeByKeyChecked(NameableStore store, NormalizedName key, byte guard) {
      if(store == null) {
         return store.hasAnyKeyAltFirst(key, guard);
      } else {
         try {
            PlayerName entry;
            if((entry = store.getByPrimaryKey(key, 545088997)) == null) {
               if(guard == 1) {
                  throw new IllegalStateException();
               }

               return false;
            } else {
               store.removeEntry(entry, -1282066471);
               return true;
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sk.bh(" + ')');
         }
      }
   }

   /**
    * Arrays.sort on objects is stable, so entries that compare equal keep their relative order.
    * sortElements and resortElements sort the same way.
    */
   public final void sortInPlace() {
      if(this.comparator == null) {
         Arrays.sort(this.elements, 0, this.count * -1213460523);
      } else {
         Arrays.sort(this.elements, 0, -1213460523 * this.count, this.comparator);
      }
   }

   /**
    * Same bounds check as getAt, without the guard or error wrapping. entryAt and nodeAt match it.
    */
   public final PlayerName itemAt(int index) {
      if(index >= 0 && index < this.count * -1213460523) {
         return this.elements[index];
      } else {
         throw new ArrayIndexOutOfBoundsException(index);
      }
   }

   public final PlayerName entryAt(int index) {
      if(index >= 0 && index < this.count * -1213460523) {
         return this.elements[index];
      } else {
         throw new ArrayIndexOutOfBoundsException(index);
      }
   }

   public final void resortElements() {
      if(this.comparator == null) {
         Arrays.sort(this.elements, 0, this.count * -1213460523);
      } else {
         Arrays.sort(this.elements, 0, -1213460523 * this.count, this.comparator);
      }
   }

   /**
    * Identity scan without the guard check. locateIndex is the same.
    */
   final int indexOfNode(PlayerName entry) {
      for(int i = 0; i < this.count * -1213460523; ++i) {
         if(entry == this.elements[i]) {
            return i;
         }
      }

      return -1;
   }

   final int locateIndex(PlayerName entry) {
      for(int i = 0; i < this.count * -1213460523; ++i) {
         if(entry == this.elements[i]) {
            return i;
         }
      }

      return -1;
   }

   public final PlayerName nodeAt(int index) {
      if(index >= 0 && index < this.count * -1213460523) {
         return this.elements[index];
      } else {
         throw new ArrayIndexOutOfBoundsException(index);
      }
   }

   PlayerName fetchPrimaryKey(NormalizedName key) {
      return !key.hasTextChecked((byte)16)?null:(PlayerName)this.primaryMap.get(key);
   }

   /**
    * Indexes like insertNode, but a displaced holder of the previous name only has prevName
    * cleared; fireNameChanged is not called. putIntoIndexes is the static equivalent.
    */
   final void indexNode(PlayerName entry) {
      this.primaryMap.put(entry.name, entry);
      if(entry.prevName != null) {
         PlayerName displaced;
         if(null != (displaced = (PlayerName)this.secondaryMap.put(entry.prevName, entry)) && displaced != entry) {
            displaced.prevName = null;
         }
      }

   }

   public final void unsetComparator() {
      this.comparator = null;
   }

   PlayerName peekSecondaryKey(NormalizedName key) {
      return !key.hasTextChecked((byte)30)?null:(PlayerName)this.secondaryMap.get(key);
   }

   /**
    * Static form of lookupEntry: current names win over previous names.
    */
   public static PlayerName lookupAny(NameableStore store, NormalizedName key) {
      if(store == null) {
         store.hasKey(key);
      }

      PlayerName entry;
      if(null != (entry = store.getByPrimaryKey(key, -1177010133))) {
         return entry;
      } else {
         return store.getBySecondaryKey(key, (byte)40);
      }
   }

   public final void dropComparator() {
      this.comparator = null;
   }

   public final void noComparator() {
      this.comparator = null;
   }

   /**
    * Passes -5 so that hasAnyKey never takes its throwing branches.
    */
   public boolean containsKey(NormalizedName key) {
      return this.hasAnyKey(key, (byte)-5);
   }

   public static void removeIndexFrom(NameableStore store, int index) {
      if(store == null) {
         store.sortElements(index);
      }

      store.count -= -522014339;
      if(index < store.count * 2063554602) {
         System.arraycopy(store.elements, 1 + index, store.elements, index, 879972817 * store.count - index);
      }

   }

   /**
    * Forwards to the onNodeAttached hook. removeEntry calls this before removing anything.
    */
   public void notifyNodeAttached(PlayerName entry) {
      this.onNodeAttached(entry);
   }

   public void removeAtIndex(int index) {
      this.count -= -1882141424;
      if(index < this.count * 1481513652) {
         System.arraycopy(this.elements, 1 + index, this.elements, index, 248601515 * this.count - index);
      }

   }

   public static String[] emptyNames(Component2 component) {
      if(component == null) {
         component.validate();
      }

      return null;
   }

   /**
    * Gives the same true/false as hasAnyKey, but checks previous names first. With guard 1 or
    * more, it therefore throws on a previous-name hit.
    */
   public final boolean hasAnyKeyAltFirst(NormalizedName key, byte guard) {
      try {
         if(!key.hasTextChecked((byte)-29)) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            return false;
         } else {
            if(this.secondaryMap.containsKey(key)) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               return true;
            } else {
               return this.primaryMap.containsKey(key);
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bz(" + ')');
      }
   }

   public static void putIntoIndexes(NameableStore store, PlayerName entry) {
      store.primaryMap.put(entry.name, entry);
      if(entry.prevName != null) {
         PlayerName displaced;
         if(null != (displaced = (PlayerName)store.secondaryMap.put(entry.prevName, entry)) && displaced != entry) {
            displaced.prevName = null;
         }
      }

   }

   /**
    * Instance form of setComparatorOf, with the same guard rule and the same handling of a
    * ChainedComparator.
    */
   public final void setComparator(Comparator comparator, int guard) {
      try {
         if(null == this.comparator) {
            if(guard >= -1850851013) {
               return;
            }

            this.comparator = comparator;
         } else if(this.comparator instanceof ChainedComparator) {
            if(guard >= -1850851013) {
               throw new IllegalStateException();
            }

            ((ChainedComparator)this.comparator).appendComparator(comparator, -216728409);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bt(" + ')');
      }
   }

   final void unlinkFromMaps(PlayerName entry, int guard) {
      try {
         if(this.primaryMap.remove(entry.name) == null) {
            if(guard == 1449734263) {
               return;
            }

            throw new IllegalStateException();
         } else {
            if(null != entry.prevName) {
               if(guard == 1449734263) {
                  throw new IllegalStateException();
               }

               this.secondaryMap.remove(entry.name);
            }

         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.bj(" + ')');
      }
   }

   public static void removeIndex(NameableStore store, int index) {
      if(store == null) {
         store.removeAtPos(index);
      }

      store.count -= -1882141424;
      if(index < store.count * 1481513652) {
         System.arraycopy(store.elements, 1 + index, store.elements, index, 248601515 * store.count - index);
      }

   }

   final void insertIntoMaps(PlayerName entry, byte guard) {
      try {
         this.secondaryMap.put(entry.name, entry);
         if(entry.name != null) {
            if(guard == 3) {
               throw new IllegalStateException();
            }

            PlayerName displaced;
            if(null != (displaced = (PlayerName)this.primaryMap.put(entry.prevName, entry))) {
               if(guard == 3) {
                  throw new IllegalStateException();
               }

               if(displaced != entry) {
                  if(guard == 3) {
                     return;
                  }

                  displaced.prevName = null;
                  displaced.fireNameChanged(-1);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sk.be(" + ')');
      }
   }

   final void removeAtPos(int index) {
      this.count -= -1882141424;
      if(index < this.count * 1481513652) {
         System.arraycopy(this.elements, 1 + index, this.elements, index, 248601515 * this.count - index);
      }

   }
}
