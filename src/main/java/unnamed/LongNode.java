package unnamed;

public class LongNode extends ListNode {
   public long value;

   /**
    * Reads the editor's selecting flag. No node state is involved.
    */
   public static boolean isFlagged(TextEditor flag) {
      return flag.selecting;
   }

   public LongNode(long value) {
      this.value = value;
   }
}
