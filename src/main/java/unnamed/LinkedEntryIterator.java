/*
 * Walks a NodeChain forward from its sentinel through each node's next3 link, returning nodes in
 * chain order, and lets the most recently returned node be unlinked. nextEntry holds the node the
 * next call returns, and lastReturned holds the node a remove call unlinks. lastReturned is
 * cleared after each removal, so a second removal without a new next call throws
 * IllegalStateException. Several methods repeat the same next, hasNext and remove logic, and a
 * static helper draws text on a RasterBase.
 */
package unnamed;

import java.util.Iterator;

public class LinkedEntryIterator implements Iterator {
   /**
    * Node the next call will return; when it is the sentinel, the walk is over.
    */
   LinkNode nextEntry;
   LinkNode lastReturned = null;
   NodeChain list;

   /**
    * At the sentinel this returns null, sets nextEntry to null and clears lastReturned, so a
    * remove right after it throws.
    */
   public Object next() {
      LinkNode current = this.nextEntry;
      if (current == this.list.sentinel) {
         current = null;
         this.nextEntry = null;
      } else {
         this.nextEntry = current.next3;
      }

      this.lastReturned = current;
      return current;
   }

   public boolean hasNext() {
      return this.nextEntry != this.list.sentinel;
   }

   /**
    * Unlinking lastReturned leaves nextEntry alone, so the walk carries on from the node after the
    * removed one.
    */
   public void remove() {
      if (this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   /**
    * Starts on the first real node; on an empty chain that is the sentinel itself, so hasNext is
    * false at once.
    */
   LinkedEntryIterator(NodeChain list) {
      this.list = list;
      this.nextEntry = this.list.sentinel.next3;
      this.lastReturned = null;
   }

   public Object nextEntryAlt() {
      LinkNode current = this.nextEntry;
      if (current == this.list.sentinel) {
         current = null;
         this.nextEntry = null;
      } else {
         this.nextEntry = current.next3;
      }

      this.lastReturned = current;
      return current;
   }

   public Object nextEntryPeek() {
      LinkNode current = this.nextEntry;
      if (current == this.list.sentinel) {
         current = null;
         this.nextEntry = null;
      } else {
         this.nextEntry = current.next3;
      }

      this.lastReturned = current;
      return current;
   }

   public boolean hasNextEntry() {
      return this.nextEntry != this.list.sentinel;
   }

   public static void removeStatic(LinkedEntryIterator iterator) {
      if (iterator == null) {
         iterator.remove();
      }

      if (iterator.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         iterator.lastReturned.unlink();
         iterator.lastReturned = null;
      }
   }

   public boolean hasNextFlag() {
      return this.nextEntry != this.list.sentinel;
   }

   public void removeLastEntry() {
      if (this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   public void removeLastAlt() {
      if (this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   /**
    * The style is set before drawing so that color and shadow apply to this string; null text
    * draws nothing.
    */
   public static void drawTextAt(RasterBase raster, String text, int x, int y, int color, int shadow) {
      if (raster == null) {
         raster.drawTextInBox(text, x, x, x, x);
      }

      if (text != null) {
         raster.setTextStyle(color, shadow);
         raster.drawText(text, x, y);
      }
   }

   public Object nextEntryLast() {
      LinkNode current = this.nextEntry;
      if (current == this.list.sentinel) {
         current = null;
         this.nextEntry = null;
      } else {
         this.nextEntry = current.next3;
      }

      this.lastReturned = current;
      return current;
   }
}
