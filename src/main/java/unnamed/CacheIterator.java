/*
 * Walks the entries of a BlockCache by index. When the owner's cache holds an entry it returns
 * that ClippedBlitter, and otherwise it asks the owner to load the page. The cursor is stored
 * scaled. next, advance, nextValue and nextNode all apply the same step to that one field, so
 * mixing these calls moves a single shared position. hasNext and hasMore compare the rescaled
 * cursor with owner.size(). Removal always throws.
 */
package unnamed;

import java.util.Iterator;

class CacheIterator implements Iterator {
   public static Archive archive;
   int cursor;
   final BlockCache owner;

   public boolean hasMore() {
      return this.cursor * 1119650107 < this.owner.size();
   }

   public Object nextValue() {
      // The cursor is updated first, and the index is derived from the new cursor minus one, which
      // is the slot the cursor just passed.
      int index = (this.cursor -= 1802588173) * 1119650107 - 1;
      ClippedBlitter entry = (ClippedBlitter)this.owner.cache.get(index);
      // A null from the cache counts as a miss and falls through to loadPage, which loads that
      // same index.
      return entry != null?entry:this.owner.loadPage(index, 65533);
   }

   public void unsupportedSet() {
      throw new UnsupportedOperationException();
   }

   CacheIterator(BlockCache owner) {
      this.owner = owner;
   }

   @Override
   public boolean hasNext() {
      try {
         return this.cursor * 1119650107 < this.owner.size();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vf.hasNext(" + ')');
      }
   }

   public Object advance() {
      int index = (this.cursor -= 1802588173) * 1119650107 - 1;
      ClippedBlitter entry = (ClippedBlitter)this.owner.cache.get(index);
      return entry != null?entry:this.owner.loadPage(index, 65533);
   }

   // Advances the cursor and returns the entry at its previous position, loading it when not cached.
   @Override
   public Object next() {
      try {
         int index = (this.cursor -= 1802588173) * 1119650107 - 1;
         ClippedBlitter entry = (ClippedBlitter)this.owner.cache.get(index);
         return entry != null?entry:this.owner.loadPage(index, 65533);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vf.next(" + ')');
      }
   }

   public Object nextNode() {
      int index = (this.cursor -= 1802588173) * 1119650107 - 1;
      ClippedBlitter entry = (ClippedBlitter)this.owner.cache.get(index);
      return entry != null?entry:this.owner.loadPage(index, 65533);
   }

   /**
    * For a non-null iterator this always throws UnsupportedOperationException.
    */
   public static void throwUnsupported(CacheIterator iterator) {
      if(iterator == null) {
         iterator.unsupportedRemove();
      }

      throw new UnsupportedOperationException();
   }

   @Override
   public void remove() {
      try {
         // Because the exception is thrown inside the try, callers receive whatever
         // ErrorWrapper.wrap builds from it, tagged with this method's label.
         throw new UnsupportedOperationException();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vf.remove(" + ')');
      }
   }

   public void unsupportedRemove() {
      throw new UnsupportedOperationException();
   }
}
