/*
 * Holds a pair of ints read from a packet buffer and passes them to Scheduler.writePair from each
 * of its four write methods. All three read methods read first and then second, each scaled by its
 * own constant. The write methods multiply each by a fixed constant before the call.
 */
package unnamed;

public class RangeSlot extends StateBase {
   int second;
   static final int FIELD_COUNT = 4;
   static Archive archive;
   /**
    * The scene a region load is building (RegionLoader sets it, ResourceDecoder clears it).
    */
   static Scene loadingScene;
   static String label;
   int first;
   final FrameSet owner;
   static final int ENTRY_SIZE = 12;
   static ResourceHandle resources;

   @Override
   void abstractApply(Scheduler scheduler, int check) {
      try {
         // Every write method passes first and then second, so all write paths produce the same
         // pair.
         scheduler.writePair(-1631334281 * this.first, 1241144525 * this.second, -933491455);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gl.an(" + ')');
      }
   }

   @Override
   void abstractWriteA(Scheduler scheduler) {
      scheduler.writePair(-1631334281 * this.first, 1241144525 * this.second, -1129737822);
   }

   @Override
   void abstractReadB(PacketBuffer2 buffer) {
      // first must be read before second; swapping the two reads would swap the pair that
      // writePair receives.
      this.first = buffer.readInt((byte)2) * 835389767;
      this.second = buffer.readInt((byte)29) * 1938616325;
   }

   @Override
   void abstractReadC(PacketBuffer2 buffer) {
      this.first = buffer.readInt((byte)97) * 835389767;
      this.second = buffer.readInt((byte)-26) * 1938616325;
   }

   @Override
   void abstractWriteB(Scheduler scheduler) {
      scheduler.writePair(-1631334281 * this.first, 1241144525 * this.second, -1166080387);
   }

   @Override
   void abstractWriteC(Scheduler scheduler) {
      scheduler.writePair(-1631334281 * this.first, 1241144525 * this.second, -2138618222);
   }

   @Override
   void abstractReadA(PacketBuffer2 buffer, byte check) {
      try {
         this.first = buffer.readInt((byte)-16) * 835389767;
         this.second = buffer.readInt((byte)45) * 1938616325;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gl.ao(" + ')');
      }
   }

   RangeSlot(FrameSet owner) {
      this.owner = owner;
   }
}
