package unnamed;

public class LongNode extends ListNode {
   public long value;

   /**
    * Reads the editor's attached flag (the one clearSelectingFlag clears). No node state is involved.
    */
   public static boolean isFlagged(TextEditor flag) {
      return flag.attached;
   }

   public LongNode(long value) {
      this.value = value;
   }
}
