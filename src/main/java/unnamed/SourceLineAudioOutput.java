/*
 * Plays mixed audio through a Java Sound SourceDataLine as 16-bit signed little-endian PCM, mono
 * or stereo according to the inherited doubleLength flag. Several callbacks rebuild the
 * AudioFormat and byte buffer; one of them must run before a line is opened, because the open
 * callbacks pass that format to AudioSystem.getLine. Opening stores a scaled start position that
 * the size queries combine with line.available(). Write callbacks convert the inherited data
 * samples into buffer, and the others flush or close the line.
 */
package unnamed;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class SourceLineAudioOutput extends NodeBuffer {
   /**
    * Stored as capacity times -451668015; every reader multiplies it by -1717722831 before use.
    */
   int startPosition;
   SourceDataLine line;
   AudioFormat format;
   byte[] buffer;

   @Override
   protected int getSizeLimit() {
	   // The line's free space is converted from bytes to frames, shifting by 1 for mono (2 bytes
	   // per frame) or 2 for stereo (4 bytes per frame). For example, 1000 free bytes in mono
	   // subtract 500. line must be open or this throws NullPointerException.
	   return -1717722831 * startPosition - (line.available() >> (doubleLength ? 2 : 1));
   }

   @Override
   public void onFinish() {
      // The sample rate is OptionOpcodes.currentIndex times a constant. The buffer is 512 bytes in
      // mono or 1024 in stereo, exactly one block as written by the write callbacks.
      format = new AudioFormat(1128104945 * OptionOpcodes.currentIndex, 16, doubleLength ? 2 : 1, true, false);
      buffer = new byte[256 << (doubleLength ? 2 : 1)];
   }

   @Override
   protected void onEvict(byte unused) {
      try {
         line.flush();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "at.aq(" + ')');
      }
   }

   @Override
   public void onResize(int capacity, int capacDelta) throws LineUnavailableException {
      try {
         try {
            int scale = 1;
            if(doubleLength) {
               // In stereo, a capacDelta at or below 1075238444 returns before anything is opened,
               // leaving line unchanged.
               if(capacDelta <= 1075238444) return;
               scale = 2;
            }

            // The requested line buffer is capacity frames in bytes: capacity 2048 asks for 4096
            // bytes in mono or 8192 in stereo.
            line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, capacity << scale));
            line.open();
            line.start();
            this.startPosition = -451668015 * capacity;
         } catch (LineUnavailableException e) {
            // retry with a power-of-two buffer size before giving up
            if(MathUtil2.bitCount(capacity, -1440636921) != 1) {
               if(capacDelta <= 1075238444) {
            	   throw new IllegalStateException();
               } else {
                  // The retry passes 1652535201, which is above 1075238444, so neither the stereo
                  // early return nor the IllegalStateException branch stops the next attempt.
                  this.onResize(DetailLevel.nextPowerOfTwo(capacity, 1676394335), 1652535201);
               }
            } else {
               // When MathUtil2.bitCount returns 1, no retry is made. line is cleared so the close
               // callbacks find nothing to close, and the original exception propagates.
               line = null;
               throw e;
            }
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "at.an(" + ')');
      }
   }

   @Override
   protected int getSize(int unused) {
      try {
         return -1717722831 * this.startPosition - (line.available() >> (doubleLength ? 2 : 1));
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "at.ae(" + ')');
      }
   }

   @Override
   protected void onDrop() {
      // The null check lets a close run twice, or before any open, without failing; onLimit and
      // onTick behave the same way.
      if(null != line) {
         line.close();
         line = null;
      }
   }

   @Override
   protected void onLimit(byte unused) {
      try {
         if(null != line) {
            line.close();
            line = null;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "at.as(" + ')');
      }
   }

   @Override
   protected void onInit() {
      line.flush();
   }

   @Override
   public void onSave() {
      format = new AudioFormat(1128104945 * OptionOpcodes.currentIndex, 16, doubleLength ? 2 : 1, true, false);
      buffer = new byte[256 << (doubleLength ? 2 : 1)];
   }

   @Override
   protected void onPrepare() {
      line.flush();
   }

   @Override
   public void onAdvance() {
      format = new AudioFormat(1128104945 * OptionOpcodes.currentIndex, 16, doubleLength ? 2 : 1, true, false);
      buffer = new byte[256 << (doubleLength ? 2 : 1)];
   }

   @Override
   public void onAttach() {
      format = new AudioFormat(1128104945 * OptionOpcodes.currentIndex, 16, doubleLength ? 2 : 1, true, false);
      buffer = new byte[256 << (doubleLength ? 2 : 1)];
   }

   @Override
   public void onRelease(int unused) {
      try {
         format = new AudioFormat(1128104945 * OptionOpcodes.currentIndex, 16, doubleLength ? 2 : 1, true, false);
         buffer = new byte[256 << (doubleLength ? 2 : 1)];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "at.ao(" + ')');
      }
   }

   @Override
   public void onProgress(int capacity) throws LineUnavailableException {
      try {
         line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format, capacity << (doubleLength ? 2 : 1)));
         line.open();
         line.start();
         this.startPosition = -451668015 * capacity;
      } catch (LineUnavailableException e) {
         if(MathUtil2.bitCount(capacity, -1440636921) != 1) {
            // There is no stereo threshold check here. The retry goes through onResize with a
            // capacDelta of 1120849504, which is above its threshold.
            this.onResize(DetailLevel.nextPowerOfTwo(capacity, 1315519433), 1120849504);
         } else {
            line = null;
            throw e;
         }
      }
   }

   @Override
   protected int computeCapacity() {
      return -1717722831 * startPosition - (line.available() >> (doubleLength ? 2 : 1));
   }

   @Override
   protected int getLength() {
      return -1717722831 * startPosition - (line.available() >> (doubleLength ? 2 : 1));
   }

   @Override
   protected void onFlush() {
      // count is in samples, interleaved in stereo, so 512 samples at 2 bytes each fill the
      // 1024-byte buffer.
      int count = 256;
      if(doubleLength) {
         count <<= 1;
      }

      for(int index = 0; index < count; ++index) {
         int sample = data[index];
         // Adding 8388608 maps the 24-bit range -8388608..8388607 onto 0..16777215, so any bit set
         // above bit 23 means overflow. sample >> 31 is 0 or -1, which gives 0x7fffff for positive
         // overflow and -8388608 for negative overflow.
         if((8388608 + sample & ~0xffffff) != 0) {
            sample = 0x7fffff ^ sample >> 31;
         }

         // Keeps bits 8 to 23, the top 16 bits of the 24-bit value, low byte first: 0x123456 gives
         // 0x34 then 0x12.
         buffer[index * 2] = (byte)(sample >> 8);
         buffer[index * 2 + 1] = (byte)(sample >> 16);
      }

      line.write(buffer, 0, count << 1);
   }

   @Override
   protected void onClose() {
      int count = 256;
      if(doubleLength) count <<= 1;

      // clamp to the 24-bit range and write as 16-bit little-endian samples
      for(int index = 0; index < count; ++index) {
         int sample = data[index];
         if((8388608 + sample & ~0xffffff) != 0) {
            sample = 0x7fffff ^ sample >> 31;
         }

         buffer[index * 2] = (byte)(sample >> 8);
         buffer[index * 2 + 1] = (byte)(sample >> 16);
      }

      line.write(buffer, 0, count << 1);
   }

   SourceLineAudioOutput() {
   }

   @Override
   protected void onTick() {
      if(null != line) {
         line.close();
         line = null;
      }

   }

   @Override
   protected void onBlock() {
      // This is the same conversion as in onFlush and onClose, so a change to the sample format
      // has to be made in all three.
      int count = 256;
      if(doubleLength) count <<= 1;

      for(int index = 0; index < count; ++index) {
         int sample = data[index];
         if((8388608 + sample & ~0xffffff) != 0) {
            sample = 0x7fffff ^ sample >> 31;
         }

         buffer[index * 2] = (byte)(sample >> 8);
         buffer[index * 2 + 1] = (byte)(sample >> 16);
      }

      line.write(buffer, 0, count << 1);
   }

   @Override
   public void onBudget(int capacity) throws LineUnavailableException {
      try {
         line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format, capacity << (doubleLength ? 2 : 1)));
         line.open();
         line.start();
         startPosition = -451668015 * capacity;
      } catch (LineUnavailableException e) {
         if(MathUtil2.bitCount(capacity, -1440636921) != 1) {
            onResize(DetailLevel.nextPowerOfTwo(capacity, 1446496786), 1670218982);
         } else {
            line = null;
            throw e;
         }
      }
   }

   @Override
   protected void onClean() {
      // Like the other flush callbacks, this dereferences line without a null check, so it must
      // follow a successful open.
      line.flush();
   }

   @Override
   protected void onDispose() {
      line.flush();
   }
}
