/*
 * Holds a shadow enabled flag and four mode bytes. Three read methods fill them from a packet
 * buffer in the same byte order, and four apply/write methods copy them onto a Scheduler. Two
 * static helpers sit alongside: one clears an archive row and one centers render bounds on the
 * origin.
 */
package unnamed;

public class ShadowSettings extends StateBase {

   public static final int DEFAULT_LEVEL = 85;
   byte modeA;
   boolean enabled;
   byte modeC;
   byte modeD;
   final FrameSet frameSet;
   byte modeB;

   @Override
   void abstractReadA(PacketBuffer2 buffer, byte check) {
      try {
         boolean flag;
         // Only a byte of exactly 1 means enabled; any other value reads as false.
         if(buffer.readUnsignedByte(-732298180) == 1) {
            // An enabled byte with check of 1 or less throws, and the catch below wraps it like
            // any other runtime failure.
            if(check <= 1) {
               throw new IllegalStateException();
            }

            flag = true;
         } else {
            flag = false;
         }

         this.enabled = flag;
         // The wire order is modeA, modeB, modeC, modeD, which differs from the field declaration
         // order.
         this.modeA = buffer.readByte(-1923254816);
         this.modeB = buffer.readByte(-1782071990);
         this.modeC = buffer.readByte(-1331533797);
         this.modeD = buffer.readByte(-1460599082);
      } catch (RuntimeException exception) {
         // The label tags the wrapped exception with this method before it is rethrown.
         throw ErrorWrapper.wrap(exception, "fn.ao(" + ')');
      }
   }

   @Override
   void abstractReadB(PacketBuffer2 buffer) {
      // Same byte layout as abstractReadA, but with no check guard and no wrapping.
      this.enabled = buffer.readUnsignedByte(-426910052) == 1;
      this.modeA = buffer.readByte(-1875307118);
      this.modeB = buffer.readByte(-1846342278);
      this.modeC = buffer.readByte(-1486991667);
      this.modeD = buffer.readByte(-2083364688);
   }

   @Override
   void abstractApply(Scheduler scheduler, int check) {
      try {
         // Overwrites all five scheduler fields, so nothing the scheduler held for them survives.
         scheduler.enabled = this.enabled;
         scheduler.modeA = this.modeA;
         scheduler.modeB = this.modeB;
         scheduler.modeC = this.modeC;
         scheduler.modeD = this.modeD;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "fn.an(" + ')');
      }
   }

   @Override
   void abstractWriteB(Scheduler scheduler) {
      scheduler.enabled = this.enabled;
      scheduler.modeA = this.modeA;
      scheduler.modeB = this.modeB;
      scheduler.modeC = this.modeC;
      scheduler.modeD = this.modeD;
   }

   @Override
   void abstractReadC(PacketBuffer2 buffer) {
      this.enabled = buffer.readUnsignedByte(-870815072) == 1;
      this.modeA = buffer.readByte(-2138513990);
      this.modeB = buffer.readByte(-2045613089);
      this.modeC = buffer.readByte(-1660464246);
      this.modeD = buffer.readByte(-1843922150);
   }

   /**
    * Nulls every unpacked file of the group row but keeps the row's length. A row outside blockExtras throws.
    */
   public static void clearRow(Archive archive, int row) {
      if(archive == null) {
         archive.closeArchive(0);
      }

      // Each row's own array length bounds the loop, so rows of different lengths are each cleared
      // completely.
      for(int column = 0; column < archive.blockExtras[row].length; ++column) {
         archive.blockExtras[row][column] = null;
      }

   }

   @Override
   void abstractWriteC(Scheduler scheduler) {
      scheduler.enabled = this.enabled;
      scheduler.modeA = this.modeA;
      scheduler.modeB = this.modeB;
      scheduler.modeC = this.modeC;
      scheduler.modeD = this.modeD;
   }

   /**
    * Integer halving puts the odd pixel on the right and bottom. For example, width 7 gives
    * halfWidth 3, minX -3 and maxX 4.
    */
   public static void centerOn(RenderContext context) {
      if(context == null) {
         context.refreshBounds();
      }

      // Height splits the same way, so height 5 gives minY -2 and maxY 3, and maxX minus minX
      // always equals width.
      context.halfWidth = context.width / 2;
      context.halfHeight = context.height / 2;
      context.minX = -context.halfWidth;
      context.maxX = context.width - context.halfWidth;
      context.minY = -context.halfHeight;
      context.maxY = context.height - context.halfHeight;
   }

   ShadowSettings(FrameSet frameSet) {
      this.frameSet = frameSet;
   }

   @Override
   void abstractWriteA(Scheduler scheduler) {
      scheduler.enabled = this.enabled;
      scheduler.modeA = this.modeA;
      scheduler.modeB = this.modeB;
      scheduler.modeC = this.modeC;
      scheduler.modeD = this.modeD;
   }
}
