/*
 * A node in an intrusive doubly linked list, holding previous and next links plus a hash key. A
 * node counts as linked exactly when previous is non-null, which is what every is-check here
 * tests. unlink runs the hook and then splices the node out and clears both links, while detach
 * does the same splice without the hook.
 */
package unnamed;

import net.runelite.api.Node;

public class ListNode implements Node {
   public ListNode previous;
   public ListNode next;
   /**
    * The key that getHash returns.
    */
   public long hash;

   // Called before the node is unlinked; subclasses may override it.
   public void onUnlinkHook() {
   }

   public boolean isInList() {
      if(this.previous == null) {
         return false;
      } else {
         return true;
      }
   }

   public void beforeUnlink() {
      this.onUnlinkHook();
   }

   public boolean isLinked() {
      if(this.previous == null) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public ListNode getPrevious() {
      return this.previous;
   }

   public void unlinkSelf() {
      ListNode.unlink(this);
   }

   /**
    * This assumes next is set whenever previous is, as in a circular list with a sentinel; if next
    * is null the splice throws.
    */
   public static void unlink(ListNode node) {
      if(node == null) {
         node.unlinkSelf();
      }

      // The hook runs even when the node is not in a list.
      node.beforeUnlink();
      if(node.previous == null) {
         return;
      }

      node.previous.next = node.next;
      node.next.previous = node.previous;
      // Clearing both links makes a repeated unlink a no-op after the hook has run.
      node.next = null;
      node.previous = null;
   }

   public void detach() {
      if(this.previous == null) {
         return;
      }

      this.previous.next = this.next;
      this.next.previous = this.previous;
      this.next = null;
      this.previous = null;
   }

   public boolean isAttached() {
      if(this.previous == null) {
         return false;
      } else {
         return true;
      }
   }

   public boolean isQueued() {
      if(this.previous == null) {
         return false;
      } else {
         return true;
      }
   }

   public void removeFromList() {
      ListNode.unlink(this);
   }

   @Override
   public ListNode getNext() {
      return this.next;
   }

   @Override
   public long getHash() {
      return this.hash;
   }
}
