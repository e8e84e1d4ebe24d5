/*
 * Holds one mutable int in a ListNode and exposes it through the IntegerNode getter and setter.
 */
package unnamed;

import net.runelite.api.IntegerNode;

public class IntNode extends ListNode implements IntegerNode {
   public int value;

   @Override
   public void setValue(int v) {
      this.value = v;
   }

   @Override
   public int getValue() {
      return this.value;
   }

   public IntNode(int value) {
      this.value = value;
   }
}
