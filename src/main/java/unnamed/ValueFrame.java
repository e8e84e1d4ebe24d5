/*
 * Defines the frame for opcode 2 in FrameSet decoding. It reads an unsigned short and a signed
 * byte, and all of its apply and write methods pass them to scheduler.putValue. It also holds two
 * unrelated static helpers: header removal and a fixed-point cross product.
 */
package unnamed;

public class ValueFrame extends StateBase {

   /**
    * Holds the read unsigned short times -927722541. putValue receives it multiplied by
    * 1109048411.
    */
   int value = 927722541;
   byte size;
   final FrameSet owner;
   public static final int TYPE_THREE = 3;

   @Override
   void abstractWriteB(Scheduler scheduler) {
      scheduler.putValue(this.value * 1109048411, this.size, -152889168);
   }

   @Override
   void abstractReadA(PacketBuffer2 buffer, byte mode) {
      try {
         // Reads the short before the byte. The other read methods keep this order, and it must
         // match the wire layout so that FrameSet reads the next opcode from the right byte.
         this.value = buffer.readUnsignedShort(2106408152) * -927722541;
         this.size = buffer.readByte(-1784605706);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ff.ao(" + ')');
      }
   }

   @Override
   void abstractApply(Scheduler scheduler, int guard) {
      try {
         scheduler.putValue(this.value * 1109048411, this.size, 1784372703);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ff.an(" + ')');
      }
   }

   public static void removeEntry(HeaderBuilder headerBuilder, String key) {
      if(headerBuilder == null) {
         headerBuilder.removeHeader(key);
      }

      // A null or empty key leaves headers untouched.
      if(null != key && !key.isEmpty()) {
         headerBuilder.headers.remove(key);
      }
   }

   @Override
   void abstractReadB(PacketBuffer2 buffer) {
      this.value = buffer.readUnsignedShort(1338606609) * -927722541;
      this.size = buffer.readByte(-2043203352);
   }

   @Override
   void abstractWriteC(Scheduler scheduler) {
      scheduler.putValue(this.value * 1109048411, this.size, 1188898103);
   }

   ValueFrame(FrameSet owner) {
      super();
      this.owner = owner;
   }

   @Override
   void abstractReadC(PacketBuffer2 buffer) {
      this.value = buffer.readUnsignedShort(-367592731) * -927722541;
      this.size = buffer.readByte(-1899312437);
   }

   @Override
   void abstractWriteA(Scheduler scheduler) {
      scheduler.putValue(this.value * 1109048411, this.size, -486245193);
   }

   /**
    * Returns x1*y2 - y1*x2 shifted right 16 bits, an arithmetic shift that keeps the sign. For
    * example, x1 = 512, y2 = 256 and y1 = x2 = 0 give 131072 >> 16 = 2. Products past the int
    * range wrap before the shift.
    */
   static final int fixedCross(int x1, int y1, int y2, int x2, byte guard) {
      try {
         return y2 * x1 - y1 * x2 >> 16;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ff.an(" + ')');
      }
   }
}
