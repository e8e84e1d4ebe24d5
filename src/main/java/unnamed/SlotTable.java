/*
 * Defines seven fixed slot constants with indexes 0 to 6, and a slotIndexes table mapping each
 * slot's index to an InputKind value. It also has small helpers for chat messages, the login
 * response and unsigned maximum values. Both table builders write the same seven entries into a
 * new seven-element array.
 */
package unnamed;

public class SlotTable {
   public static final int SLOT_COUNT = 7;
   static final int KIND_TWO = 2;
   /**
    * Stays null until initSlotTable or initialize runs.
    */
   public static int[] slotIndexes = null;
   static int scratchValue;
   static final SlotTable SLOT_ZERO;
   static final SlotTable SLOT_ONE;
   static final SlotTable SLOT_TWO;
   static final SlotTable SLOT_THREE;
   static final SlotTable SLOT_FOUR;
   static final SlotTable SLOT_FIVE;
   static final SlotTable SLOT_SIX;
   /**
    * Stored multiplied by a constant; every read here multiplies it by -43903311 before using it
    * as an array position.
    */
   final int index;

   static {
      SLOT_ZERO = new SlotTable(0);
      SLOT_ONE = new SlotTable(1);
      SLOT_TWO = new SlotTable(2);
      SLOT_THREE = new SlotTable(3);
      SLOT_FOUR = new SlotTable(4);
      SLOT_FIVE = new SlotTable(5);
      SLOT_SIX = new SlotTable(6);
   }

   /**
    * Fills the same mapping as initialize. A new array replaces the old one, so earlier
    * references keep their old contents.
    */
   public static void initSlotTable() {
      slotIndexes = new int[7];
      slotIndexes[-43903311 * SLOT_ZERO.index] = InputKind.KIND_8.value * 147463163;
      slotIndexes[-43903311 * SLOT_ONE.index] = 147463163 * InputKind.KIND_11.value;
      slotIndexes[SLOT_TWO.index * -43903311] = InputKind.KIND_4.value * 147463163;
      slotIndexes[SLOT_THREE.index * -43903311] = 147463163 * InputKind.KIND_6.value;
      slotIndexes[-43903311 * SLOT_FOUR.index] = InputKind.KIND_9.value * 147463163;
      slotIndexes[SLOT_FIVE.index * -43903311] = 147463163 * InputKind.KIND_7.value;
      slotIndexes[-43903311 * SLOT_SIX.index] = 147463163 * InputKind.KIND_10.value;
   }

   /**
    * Wraps str in GameConstants2.messagePrefix and messageSuffix and submits the result to
    * Scheduler; gcThreshold is not read.
    */
   static final void sendMessage(String str, int gcThreshold) {
      try {
         Scheduler.submit(GameConstants2.messagePrefix + str + GameConstants2.messageSuffix, 2108178259);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jv.ae(" + ')');
      }
   }

   SlotTable(int salt) {
      this.index = -224628143 * salt;
   }

   /**
    * Makes the same assignments as initSlotTable, but a RuntimeException is rethrown through
    * ErrorWrapper.
    */
   public static void initialize(int salt) {
      try {
         slotIndexes = new int[7];
         slotIndexes[-43903311 * SLOT_ZERO.index] = InputKind.KIND_8.value * 147463163;
         slotIndexes[-43903311 * SLOT_ONE.index] = 147463163 * InputKind.KIND_11.value;
         slotIndexes[SLOT_TWO.index * -43903311] = InputKind.KIND_4.value * 147463163;
         slotIndexes[SLOT_THREE.index * -43903311] = 147463163 * InputKind.KIND_6.value;
         slotIndexes[-43903311 * SLOT_FOUR.index] = InputKind.KIND_9.value * 147463163;
         slotIndexes[SLOT_FIVE.index * -43903311] = 147463163 * InputKind.KIND_7.value;
         slotIndexes[-43903311 * SLOT_SIX.index] = 147463163 * InputKind.KIND_10.value;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jv.ao(" + ')');
      }
   }

   /**
    * Slot kind 7 is set before the response lines are stored.
    */
   static void showLoginResponse(String top, String middle, String bottom, int salt) {
      try {
         SlotKind.setCurrent(7, (byte)1);
         GroundItem.setLoginResponse(top, middle, bottom, 673925099);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jv.aw(" + ')');
      }
   }

   /**
    * Returns 2 to the power bitCount, minus one, computed through Math.pow, so 8 gives 255. More
    * than 63 bits throws: IllegalStateException when salt is -1101515688 or less, otherwise a
    * FormattedException that names the count. The IllegalStateException is then rewrapped by
    * ErrorWrapper.
    */
   public static long maxUnsignedValue(int bitCount, int salt) {
      try {
         if (bitCount > 63) {
            if (salt <= -1101515688) {
               throw new IllegalStateException();
            } else {
               throw new FormattedException("Cannot generate max unsigned value for more than 63 bits as this is greater than the boundaries of a java long. Value provided: %d", new Object[]{bitCount});
            }
         } else {
            return (long)Math.pow(2.0D, (double)bitCount) - 1L;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jv.ap(" + ')');
      }
   }
}
