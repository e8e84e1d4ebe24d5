/*
 * Holds an int id and a string read from a packet buffer, and each of its four write methods
 * passes both to Scheduler.writeString. All three read methods read the int before the string. The
 * id is stored scaled and is multiplied by a fixed constant before writing. resetCache is
 * unrelated: it clears ItemDefinition.cache.
 */
package unnamed;

public class StringSlot extends StateBase {
   final FrameSet owner;
   int id;
   String text;
   public static final int DEFAULT_ID = 0;

   @Override
   void abstractWriteB(Scheduler scheduler) {
      Scheduler.writeString(scheduler, this.id * -758358327, this.text, 343246373);
   }

   @Override
   void abstractWriteC(Scheduler scheduler) {
      Scheduler.writeString(scheduler, this.id * -758358327, this.text, 945405677);
   }

   @Override
   void abstractReadC(PacketBuffer2 buffer) {
      // The int must be read before the string, or the string read would start at the wrong place
      // in the buffer.
      this.id = buffer.readInt((byte)-37) * 2628473;
      this.text = buffer.readString(-677821065);
   }

   @Override
   void abstractReadB(PacketBuffer2 buffer) {
      this.id = buffer.readInt((byte)76) * 2628473;
      this.text = buffer.readString(-17287351);
   }

   @Override
   void abstractWriteA(Scheduler scheduler) {
      Scheduler.writeString(scheduler, this.id * -758358327, this.text, 908275854);
   }

   @Override
   void abstractReadA(PacketBuffer2 buffer, byte check) {
      try {
         this.id = buffer.readInt((byte)72) * 2628473;
         this.text = buffer.readString(92006561);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gh.ao(" + ')');
      }
   }

   @Override
   void abstractApply(Scheduler scheduler, int check) {
      try {
         Scheduler.writeString(scheduler, this.id * -758358327, this.text, -286737184);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gh.an(" + ')');
      }
   }

   StringSlot(FrameSet owner) {
      this.owner = owner;
   }

   /**
    * Clears the shared ItemDefinition cache, and any RuntimeException is rethrown through
    * ErrorWrapper.wrap with a tag string.
    */
   public static void resetCache(int check) {
      try {
         ItemDefinition.cache.clear();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gh.an(" + ')');
      }
   }
}
