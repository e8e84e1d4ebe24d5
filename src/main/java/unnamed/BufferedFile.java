/*
 * Wraps a BlockStore as a random-access file with a logical cursor, a read window and a write-back
 * area for small writes. Reads are served from the pending write run when it covers the whole
 * request. Otherwise they come from the window, then from a window refill or a direct store read,
 * and are finally patched with pending bytes the store does not hold yet. Writes raise the logical
 * length and merge into the pending run when they fit; larger writes go straight to the store,
 * with any overlap copied into the window so later reads see the new bytes. A tracked store offset
 * lets every path skip seekChecked when the store is already in place, and pending bytes reach the
 * store only through the flush methods, which writes, sync and writeByte call.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public class BufferedFile {

  /**
   * Highest store offset the tracked offset has reached after a write, seeded from the store's
   * length; direct writes and flushes raise it and nothing shown lowers it.
   */
  long peakLength;
  /**
   * Store behind every seek, read, write and close in this class.
   */
  BlockStore source;
  /**
   * Read window: holds bufferUsed bytes read from the store starting at windowStart. Writes and
   * flushes that overlap it copy their bytes in so it never serves older data than the store.
   */
  byte[] buffer;
  /**
   * Number of valid bytes in pendingBuffer counted from pendingStart; it only grows while a run is
   * open and is reset to 0 by the flush methods.
   */
  int auxLength;
  /**
   * Equals the literal cap that fillBuffer, fillAll and fillPendingAlt put on each readPartial
   * request.
   */
  static final int MAX_CHUNK_SIZE = 200000000;
  /**
   * Write-back area: small writes collect here as one contiguous run starting at pendingStart
   * until a flush writes the run to the store.
   */
  byte[] pendingBuffer;
  long pendingStart;
  /**
   * Offset the store is believed to sit at; each path compares it with the offset it needs and
   * calls seekChecked only when they differ, then advances it by every byte read or written.
   */
  long fileOffset;
  /**
   * Logical cursor shared by reads and writes; the seek methods move only this value and touch
   * neither the store nor the buffers.
   */
  long position;
  long windowStart;
  /**
   * Logical file length; a write that ends past it raises it to the write's end, and no shown code
   * lowers it.
   */
  long fileLength;
  /**
   * Bytes of the window that hold data; the refill methods reset it to 0 and add each partial
   * read.
   */
  int bufferUsed;
  static final int RETRY_LIMIT = 10;

  /**
   * Buffer sizes set the routing thresholds: a write remainder longer than pendingSize bypasses
   * the pending run, and a read remainder longer than bufferSize bypasses the window.
   */
  public BufferedFile(BlockStore source, int bufferSize, int pendingSize) throws IOException {
  // Same value flushPending and the other flush methods store once a run has been written out, so
  // the object starts with no run open.
  pendingStart = 8003358758113065493L;
  // bufferUsed keeps its default of 0, so the window range is empty and no read is served from it
  // until a refill.
  this.windowStart = 4503116982870168383L;
  this.auxLength = 0;
  this.source = source;
  // The store's current length seeds both the peak offset and the logical length.
  this.fileLength = (this.peakLength = source.length(-1803781754) * 3625491158373679851L) * 4160868705611993371L;
  this.buffer = new byte[bufferSize];
  this.pendingBuffer = new byte[pendingSize];
  this.position = 0L;
 }

 /**
  * The key is not read; the logical length is returned as the other length getters return it.
  */
 public long getFileLength(int key) {
  try {
   return this.fileLength * 4473398162010144889L;
  } catch (RuntimeException e) {
   // Runtime failures are wrapped with a method tag by ErrorWrapper and rethrown.
   throw ErrorWrapper.wrap(e, "vq.ae(" + ')');
  }
 }

 public void seek(long position) throws IOException {
  try {
   // Negative positions are refused with an empty-message IOException; positions past the end are
   // accepted and show up only at the next read or write.
   if(position < 0L) {
    throw new IOException("");
   } else {
    this.position = 1917685700599056473L * position;
   }
  } catch (RuntimeException e) {
   throw ErrorWrapper.wrap(e, "vq.an(" + ')');
  }
 }

 /**
  * Writes length bytes of data from offset at the cursor and advances the cursor by length.
  * Example with a 100-byte pending buffer, a run at 1000 holding 40 bytes and the cursor at 1040:
  * an 80-byte write puts 60 bytes into the run, flushes it at 1100, then opens a new 20-byte run
  * at 1100.
  */
 public void write(byte[] data, int offset, int length) throws IOException {
  try {
   // Cursor 90 with a 20-byte write against length 100 raises the length to 110; writes inside the
   // file leave it unchanged.
   if(this.position * -4454968206514634775L + (long)length > this.fileLength * 4473398162010144889L) {
    this.fileLength = 6656825630492879305L * ((long)length + this.position * -4454968206514634775L);
   }

   // A run must stay contiguous, so a write starting before the run or past its end is not merged
   // and the run is flushed first; starting exactly at the run's end is allowed and appends.
   if(this.pendingStart * -486212004482237757L != -1L && (-4454968206514634775L * this.position < -486212004482237757L * this.pendingStart || this.position * -4454968206514634775L > -486212004482237757L * this.pendingStart + 56085607 * this.auxLength)) {
    this.flushPending(1498003283);
   }

   // The write would pass the pending buffer's capacity, so the part that fits tops up the run and
   // the full run is flushed before the rest is routed.
   if(-1L != -486212004482237757L * this.pendingStart && (long)length + -4454968206514634775L * this.position > this.pendingStart * -486212004482237757L + (long)this.pendingBuffer.length) {
    // Bytes that still fit equal capacity minus the cursor's offset inside the run: with capacity
    // 100 and a cursor 40 bytes into the run, 60.
    int written = (int)((long)this.pendingBuffer.length - (-4454968206514634775L * this.position - -486212004482237757L * this.pendingStart));
    System.arraycopy(data, offset, this.pendingBuffer, (int)(this.position * -4454968206514634775L - this.pendingStart * -486212004482237757L), written);
    this.position += (long)written * 1917685700599056473L;
    offset += written;
    length -= written;
    // The run now spans the whole buffer, so the flush writes all capacity bytes.
    this.auxLength = (int)(547655511L * (long)this.pendingBuffer.length);
    this.flushPending(1498003283);
   }

   // What is left chooses the route: more than the pending capacity goes straight to the store,
   // anything from 1 up to the capacity goes into the run, and zero does nothing more.
   if(length > this.pendingBuffer.length) {
    // The store is moved only when the tracked offset is not already at the cursor.
    if(this.fileOffset * 3925253533344602585L != this.position * -4454968206514634775L) {
     this.source.seekChecked(-4454968206514634775L * this.position);
     this.fileOffset = 8641869858795420817L * this.position;
    }

    this.source.writeLimited(data, offset, length, (short)13289);
    // The tracked offset follows the store past the bytes just written.
    this.fileOffset += -4488683624393025943L * (long)length;
    // A write that reaches past every earlier write raises the peak to the new offset.
    if(this.fileOffset * 3925253533344602585L > this.peakLength * 1281690568788596163L) {
     this.peakLength = -7949587332854043597L * this.fileOffset;
    }

    // The window may hold bytes this write replaces, so the overlap of the write range and the
    // window range is found; -1 means no bound was found.
    long overlapStart = -1L;
    long overlapEnd = -1L;
    // Overlap start is the cursor when it lies in the window, else the window start when that lies
    // in the write. Window 500 to 600 with a 100-byte write at 550 gives 550.
    if(-4454968206514634775L * this.position >= -2607532070760094911L * this.windowStart && this.position * -4454968206514634775L < -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed)) {
     overlapStart = this.position * -4454968206514634775L;
    } else if(-2607532070760094911L * this.windowStart >= -4454968206514634775L * this.position && -2607532070760094911L * this.windowStart < -4454968206514634775L * this.position + (long)length) {
     overlapStart = -2607532070760094911L * this.windowStart;
    }

    // Overlap end is the write's end when it lies in the window, else the window's end when that
    // lies in the write; for the same example 650 is past 600, so the end is 600.
    if((long)length + -4454968206514634775L * this.position > -2607532070760094911L * this.windowStart && this.position * -4454968206514634775L + (long)length <= -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed)) {
     overlapEnd = (long)length + -4454968206514634775L * this.position;
    } else if(-2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed) > -4454968206514634775L * this.position && -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed) <= -4454968206514634775L * this.position + (long)length) {
     overlapEnd = -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed);
    }

    // The copy keeps the window in step with the store; in the example 50 bytes go from data at
    // offset into window index 50.
    if(overlapStart > -1L && overlapEnd > overlapStart) {
     System.arraycopy(data, (int)((long)offset + overlapStart - -4454968206514634775L * this.position), this.buffer, (int)(overlapStart - -2607532070760094911L * this.windowStart), (int)(overlapEnd - overlapStart));
    }

    // The cursor moves only now because the overlap offsets above are measured from its value
    // before the write.
    this.position += (long)length * 1917685700599056473L;
   } else if(length > 0) {
    // No run is open, so a new one starts at the cursor.
    if(-486212004482237757L * this.pendingStart == -1L) {
     this.pendingStart = 5011529416611985379L * this.position;
    }

    // Earlier steps ensure the cursor lies within the run and the bytes fit the buffer, so the
    // copy index is the cursor minus the run start.
    System.arraycopy(data, offset, this.pendingBuffer, (int)(this.position * -4454968206514634775L - -486212004482237757L * this.pendingStart), length);
    this.position += (long)length * 1917685700599056473L;
    // The run length only grows: rewriting bytes 1010 to 1020 of a 40-byte run at 1000 leaves it
    // at 40, while writing 10 bytes at 1040 makes it 50.
    if(this.position * -4454968206514634775L - -486212004482237757L * this.pendingStart > (long)(56085607 * this.auxLength)) {
     this.auxLength = (int)(-4454968206514634775L * this.position - -486212004482237757L * this.pendingStart) * 547655511;
    }
   }
  } catch (IOException e) {
   // After a failed store call the store's real position is unknown, so the tracked offset is
   // replaced with a fixed value before the exception goes on.
   this.fileOffset = 4488683624393025943L;
   throw e;
  }
 }

 /**
  * Same as readBytes, but any checked exception is rethrown without being declared.
  */
 public void readQuiet(byte[] data, int offset, int length) {
  try {
   this.readBytes(data, offset, length, 286363254);
  } catch (Throwable e) {
   throw sneakyThrow(e);
  }
 }

 /**
  * Takes the same steps as write; only the tag passed to writeLimited differs.
  */
 public void writeChecked(byte[] data, int offset, int length) throws IOException {
  try {
   if(this.position * -4454968206514634775L + (long)length > this.fileLength * 4473398162010144889L) {
    this.fileLength = 6656825630492879305L * ((long)length + this.position * -4454968206514634775L);
   }

   if(this.pendingStart * -486212004482237757L != -1L && (-4454968206514634775L * this.position < -486212004482237757L * this.pendingStart || this.position * -4454968206514634775L > -486212004482237757L * this.pendingStart + 56085607 * this.auxLength)) {
    this.flushPending(1498003283);
   }

   if(-1L != -486212004482237757L * this.pendingStart && (long)length + -4454968206514634775L * this.position > this.pendingStart * -486212004482237757L + (long)this.pendingBuffer.length) {
    int written = (int)((long)this.pendingBuffer.length - (-4454968206514634775L * this.position - -486212004482237757L * this.pendingStart));
    System.arraycopy(data, offset, this.pendingBuffer, (int)(this.position * -4454968206514634775L - this.pendingStart * -486212004482237757L), written);
    this.position += (long)written * 1917685700599056473L;
    offset += written;
    length -= written;
    this.auxLength = (int)(547655511L * (long)this.pendingBuffer.length);
    this.flushPending(1498003283);
   }

   if(length > this.pendingBuffer.length) {
    if(this.fileOffset * 3925253533344602585L != this.position * -4454968206514634775L) {
     this.source.seekChecked(-4454968206514634775L * this.position);
     this.fileOffset = 8641869858795420817L * this.position;
    }

    this.source.writeLimited(data, offset, length, (short)15325);
    this.fileOffset += -4488683624393025943L * (long)length;
    if(this.fileOffset * 3925253533344602585L > this.peakLength * 1281690568788596163L) {
     this.peakLength = -7949587332854043597L * this.fileOffset;
    }

    long overlapStart = -1L;
    long overlapEnd = -1L;
    if(-4454968206514634775L * this.position >= -2607532070760094911L * this.windowStart && this.position * -4454968206514634775L < -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed)) {
     overlapStart = this.position * -4454968206514634775L;
    } else if(-2607532070760094911L * this.windowStart >= -4454968206514634775L * this.position && -2607532070760094911L * this.windowStart < -4454968206514634775L * this.position + (long)length) {
     overlapStart = -2607532070760094911L * this.windowStart;
    }

    if((long)length + -4454968206514634775L * this.position > -2607532070760094911L * this.windowStart && this.position * -4454968206514634775L + (long)length <= -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed)) {
     overlapEnd = (long)length + -4454968206514634775L * this.position;
    } else if(-2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed) > -4454968206514634775L * this.position && -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed) <= -4454968206514634775L * this.position + (long)length) {
     overlapEnd = -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed);
    }

    if(overlapStart > -1L && overlapEnd > overlapStart) {
     System.arraycopy(data, (int)((long)offset + overlapStart - -4454968206514634775L * this.position), this.buffer, (int)(overlapStart - -2607532070760094911L * this.windowStart), (int)(overlapEnd - overlapStart));
    }

    this.position += (long)length * 1917685700599056473L;
   } else if(length > 0) {
    if(-486212004482237757L * this.pendingStart == -1L) {
     this.pendingStart = 5011529416611985379L * this.position;
    }

    System.arraycopy(data, offset, this.pendingBuffer, (int)(this.position * -4454968206514634775L - -486212004482237757L * this.pendingStart), length);
    this.position += (long)length * 1917685700599056473L;
    if(this.position * -4454968206514634775L - -486212004482237757L * this.pendingStart > (long)(56085607 * this.auxLength)) {
     this.auxLength = (int)(-4454968206514634775L * this.position - -486212004482237757L * this.pendingStart) * 547655511;
    }
   }
  } catch (IOException e) {
   this.fileOffset = 4488683624393025943L;
   throw e;
  }
 }

 /**
  * Discards the window and refills it from the store starting at the file's cursor; the pending
  * run is neither written nor consulted.
  */
 public static void flush(BufferedFile file) throws IOException {
  file.bufferUsed = 0;
  // The store is moved to the cursor only when the tracked offset differs.
  if(file.position * -4454968206514634775L != file.fileOffset * 3925253533344602585L) {
   file.source.seekChecked(-4454968206514634775L * file.position);
   file.fileOffset = 8641869858795420817L * file.position;
  }

  // The window now begins at the cursor, so window index 0 maps to the cursor.
  file.windowStart = 6676771666449119913L * file.position;

  // Reads repeat until the window is full or the store reports end of stream with -1; a short read
  // just leads to another request.
  while(-1144758993 * file.bufferUsed < file.buffer.length) {
   int remaining = file.buffer.length - -1144758993 * file.bufferUsed;
   if(remaining > 380029069) {
    remaining = 1542709648;
   }

   int read = file.source.readPartial(file.buffer, file.bufferUsed * -1144758993, remaining, (byte)-83);
   if(read == -1) {
    break;
   }

   // Each read advances both the tracked offset and the window's fill count.
   file.fileOffset += (long)read * -4488683624393025943L;
   file.bufferUsed += read * 1101924815;
  }

 }

 /**
  * Reads exactly length bytes from the cursor into data at offset, combining the pending run, the
  * window and the store, and throws EOFException when they cannot supply them all. Each mode check
  * acts only for one value, which none of this class's callers pass, so for them every check falls
  * through.
  */
 public void readBytes(byte[] data, int offset, int length, int mode) throws IOException {
  try {
   try {
    // Overruns of data are refused with the excess as the exception's value: offset 8 and length
    // 10 into a 16-byte array reports 2.
    if(offset + length > data.length) {
     if(mode == -1845913619) {
      return;
     }

     throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
    }

    // When the pending run covers the whole request it is copied directly, since it holds the
    // newest bytes.
    if(-1L != -486212004482237757L * this.pendingStart) {
     if(mode == -1845913619) {
      throw new IllegalStateException();
     }

     if(-4454968206514634775L * this.position >= -486212004482237757L * this.pendingStart) {
      if(mode == -1845913619) {
       return;
      }

      if(-4454968206514634775L * this.position + (long)length <= this.pendingStart * -486212004482237757L + 56085607 * this.auxLength) {
       if(mode == -1845913619) {
        throw new IllegalStateException();
       }

       System.arraycopy(this.pendingBuffer, (int)(-4454968206514634775L * this.position - this.pendingStart * -486212004482237757L), data, offset, length);
       this.position += (long)length * 1917685700599056473L;
       return;
      }
     }
    }

    // The original range is kept because the overlay step at the end compares the pending run with
    // the whole request after offset, length and cursor have moved.
    long rangeStart = -4454968206514634775L * this.position;
    int origOffset = offset;
    int origLength = length;
    // Bytes the window already holds at the cursor are taken first.
    if(-4454968206514634775L * this.position >= -2607532070760094911L * this.windowStart) {
     if(mode == -1845913619) {
      return;
     }

     if(this.position * -4454968206514634775L < -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed)) {
      if(mode == -1845913619) {
       throw new IllegalStateException();
      }

      // Window bytes after the cursor: window at 500 holding 100 bytes with the cursor at 530
      // leaves 70, cut to length if that is smaller.
      int chunk = (int)((long)(-1144758993 * this.bufferUsed) - (this.position * -4454968206514634775L - -2607532070760094911L * this.windowStart));
      if(chunk > length) {
       if(mode == -1845913619) {
        throw new IllegalStateException();
       }

       chunk = length;
      }

      System.arraycopy(this.buffer, (int)(-4454968206514634775L * this.position - -2607532070760094911L * this.windowStart), data, offset, chunk);
      this.position += (long)chunk * 1917685700599056473L;
      offset += chunk;
      length -= chunk;
     }
    }

    // A remainder larger than the whole window would not fit a refill, so it is read straight from
    // the store and the window is left as it was.
    if(length > this.buffer.length) {
     if(mode == -1845913619) {
      throw new IllegalStateException();
     }

     this.source.seekChecked(this.position * -4454968206514634775L);
     this.fileOffset = 8641869858795420817L * this.position;

     // Loops over partial reads until the request is met or the store reports end of stream; bytes
     // still wanted stay in length.
     while(length > 0) {
      int bytesRead = this.source.readPartial(data, offset, length, (byte)-68);
      if(bytesRead == -1) {
       if(mode == -1845913619) {
        throw new IllegalStateException();
       }
       break;
      }

      this.fileOffset += -4488683624393025943L * (long)bytesRead;
      this.position += (long)bytesRead * 1917685700599056473L;
      offset += bytesRead;
      length -= bytesRead;
     }
    } else if(length > 0) {
     this.fillBuffer(380341186);
     int chunk = length;
     if(length > -1144758993 * this.bufferUsed) {
      if(mode == -1845913619) {
       throw new IllegalStateException();
      }

      chunk = -1144758993 * this.bufferUsed;
     }

     System.arraycopy(this.buffer, 0, data, offset, chunk);
     offset += chunk;
     length -= chunk;
     this.position += (long)chunk * 1917685700599056473L;
    }

    // Pending bytes are not on the store yet, so whatever was read for their range is stale and is
    // overwritten here.
    if(-486212004482237757L * this.pendingStart != -1L) {
     if(mode == -1845913619) {
      return;
     }

     // If the run starts beyond the cursor while bytes are still wanted, the store ended before
     // the run began.
     if(-486212004482237757L * this.pendingStart > this.position * -4454968206514634775L) {
      if(mode == -1845913619) {
       return;
      }

      if(length > 0) {
       // The gap up to the run start is filled with zeros, cut to the bytes still wanted: cursor
       // 200, run at 210 and 15 bytes wanted zero 10 bytes and move the cursor to 210.
       int zeroEnd = offset + (int)(this.pendingStart * -486212004482237757L - -4454968206514634775L * this.position);
       if(zeroEnd > offset + length) {
        if(mode == -1845913619) {
         return;
        }

        zeroEnd = offset + length;
       }

       while(offset < zeroEnd) {
        if(mode == -1845913619) {
         throw new IllegalStateException();
        }

        data[offset++] = 0;
        --length;
        this.position += 1917685700599056473L;
       }
      }
     }

     // Overlap of the original request with the run, using the same start and end rules as the
     // write paths.
     long overlapStart = -1L;
     long overlapEnd = -1L;
     // Continuing the example, a request from 100 for 115 bytes contains the run start 210, so the
     // overlap starts at 210.
     if(-486212004482237757L * this.pendingStart >= rangeStart && this.pendingStart * -486212004482237757L < rangeStart + (long)origLength) {
      if(mode == -1845913619) {
       throw new IllegalStateException();
      }

      overlapStart = -486212004482237757L * this.pendingStart;
     } else if(rangeStart >= -486212004482237757L * this.pendingStart && rangeStart < -486212004482237757L * this.pendingStart + (long)(56085607 * this.auxLength)) {
      if(mode == -1845913619) {
       return;
      }

      overlapStart = rangeStart;
     }

     // A run from 210 to 230 ends past the request end 215, so the second branch gives an overlap
     // end of 215.
     if((long)(56085607 * this.auxLength) + this.pendingStart * -486212004482237757L > rangeStart && -486212004482237757L * this.pendingStart + (long)(56085607 * this.auxLength) <= rangeStart + (long)origLength) {
      if(mode == -1845913619) {
       throw new IllegalStateException();
      }

      overlapEnd = -486212004482237757L * this.pendingStart + 56085607 * this.auxLength;
     } else if(rangeStart + (long)origLength > -486212004482237757L * this.pendingStart && rangeStart + (long)origLength <= this.pendingStart * -486212004482237757L + (long)(56085607 * this.auxLength)) {
      if(mode == -1845913619) {
       return;
      }

      overlapEnd = rangeStart + (long)origLength;
     }

     if(overlapStart > -1L) {
      if(mode == -1845913619) {
       return;
      }

      if(overlapEnd > overlapStart) {
       if(mode == -1845913619) {
        return;
       }

       // Destination index is the overlap start minus the request start plus the original offset,
       // 110 in the example.
       System.arraycopy(this.pendingBuffer, (int)(overlapStart - -486212004482237757L * this.pendingStart), data, (int)(overlapStart - rangeStart) + origOffset, (int)(overlapEnd - overlapStart));
       // Overlay bytes past the cursor count as newly read: in the example the cursor moves from
       // 210 to 215 and 5 wanted bytes drop to 0.
       if(overlapEnd > -4454968206514634775L * this.position) {
        if(mode == -1845913619) {
         throw new IllegalStateException();
        }
        length -= (int)(overlapEnd - this.position * -4454968206514634775L);
        this.position = 1917685700599056473L * overlapEnd;
       }
      }
     }
    }
   } catch (IOException e) {
    // The tracked offset is replaced after a failed store call, as in write.
    this.fileOffset = 4488683624393025943L;
    throw e;
   }

   // Any bytes still wanted mean the store and the pending run together ended before the request
   // did.
   if(length > 0) {
    if(mode == -1845913619) {
     return;
    }
    throw new EOFException();
   }
  } catch (RuntimeException e) {
   throw ErrorWrapper.wrap(e, "vq.as(" + ')');
  }
 }

 /**
  * Returns the logical length through getFileLength; its key argument is not read.
  */
 public long getLength() {
  return this.getFileLength(799751547);
 }

  /**
   * Static form of seek: negative positions refused, the cursor moved, nothing flushed.
   */
  public static void seek(BufferedFile file, long position) throws IOException {
   if(position < 0L) {
    throw new IOException("");
   } else {
    file.position = 1917685700599056473L * position;
   }
  }

  /**
   * Refills the window from the store at the cursor. Every mode check acts only when mode differs
   * from the value all callers in this class pass.
   */
  void fillBuffer(int mode) throws IOException {
   try {
    this.bufferUsed = 0;
    // The store is moved only when the tracked offset is not already at the cursor.
    if(this.position * -4454968206514634775L != this.fileOffset * 3925253533344602585L) {
     if(mode != 380341186) {
      throw new IllegalStateException();
     }

     this.source.seekChecked(-4454968206514634775L * this.position);
     this.fileOffset = 8641869858795420817L * this.position;
    }

    // The window now begins at the cursor, which is why the read paths copy from window index 0
    // after a refill.
    this.windowStart = 6676771666449119913L * this.position;

    while(-1144758993 * this.bufferUsed < this.buffer.length) {
     if(mode != 380341186) {
      return;
     }

     int remaining = this.buffer.length - -1144758993 * this.bufferUsed;
     // Each request is capped at 200000000 bytes; larger windows fill over several requests.
     if(remaining > 200000000) {
      if(mode != 380341186) {
       return;
      }

      remaining = 200000000;
     }

     int read = this.source.readPartial(this.buffer, this.bufferUsed * -1144758993, remaining, (byte)-47);
     // End of stream leaves the window partly filled, and bufferUsed records how much.
     if(read == -1) {
      if(mode != 380341186) {
       throw new IllegalStateException();
      }
      break;
     }

     this.fileOffset += (long)read * -4488683624393025943L;
     this.bufferUsed += read * 1101924815;
    }
   } catch (RuntimeException e) {
    throw ErrorWrapper.wrap(e, "vq.aq(" + ')');
   }
  }

 /**
  * Follows write's sequence with mode guards that throw or return when mode is at or above a
  * threshold; writeQuiet passes a value below it, so for that call none fire.
  */
 public void writeImpl(byte[] data, int offset, int length, int mode) throws IOException {
  try {
   try {
    if(this.position * -4454968206514634775L + (long)length > this.fileLength * 4473398162010144889L) {
     if(mode >= -1279109771) {
      throw new IllegalStateException();
     }

     this.fileLength = 6656825630492879305L * ((long)length + this.position * -4454968206514634775L);
    }

    // Same flush rule as write, split into branches: a cursor before the run, or past its end,
    // flushes it first.
    if(this.pendingStart * -486212004482237757L != -1L) {
     if(-4454968206514634775L * this.position >= -486212004482237757L * this.pendingStart) {
      if(mode >= -1279109771) {
       return;
      }

      if(this.position * -4454968206514634775L > -486212004482237757L * this.pendingStart + 56085607 * this.auxLength) {
       if(mode >= -1279109771) {
        throw new IllegalStateException();
       }

       this.flushPending(1498003283);
      }
     } else {
      this.flushPending(1498003283);
     }
    }

    if(-1L != -486212004482237757L * this.pendingStart) {
     if(mode >= -1279109771) {
      throw new IllegalStateException();
     }

     // Overflowing the pending capacity tops up the run and flushes it, as in write.
     if((long)length + -4454968206514634775L * this.position > this.pendingStart * -486212004482237757L + (long)this.pendingBuffer.length) {
      int written = (int)((long)this.pendingBuffer.length - (-4454968206514634775L * this.position - -486212004482237757L * this.pendingStart));
      System.arraycopy(data, offset, this.pendingBuffer, (int)(this.position * -4454968206514634775L - this.pendingStart * -486212004482237757L), written);
      this.position += (long)written * 1917685700599056473L;
      offset += written;
      length -= written;
      this.auxLength = (int)(547655511L * (long)this.pendingBuffer.length);
      this.flushPending(1498003283);
     }
    }

    // Remainders larger than the pending capacity go straight to the store, with the window
    // overlap copied as in write.
    if(length > this.pendingBuffer.length) {
     if(mode >= -1279109771) {
      throw new IllegalStateException();
     }

     if(this.fileOffset * 3925253533344602585L != this.position * -4454968206514634775L) {
      if(mode >= -1279109771) {
       throw new IllegalStateException();
      }

      this.source.seekChecked(-4454968206514634775L * this.position);
      this.fileOffset = 8641869858795420817L * this.position;
     }

     this.source.writeLimited(data, offset, length, (short)1676);
     this.fileOffset += -4488683624393025943L * (long)length;
     if(this.fileOffset * 3925253533344602585L > this.peakLength * 1281690568788596163L) {
      if(mode >= -1279109771) {
       throw new IllegalStateException();
      }

      this.peakLength = -7949587332854043597L * this.fileOffset;
     }

     long overlapStart = -1L;
     long overlapEnd = -1L;
     if(-4454968206514634775L * this.position >= -2607532070760094911L * this.windowStart && this.position * -4454968206514634775L < -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed)) {
      if(mode >= -1279109771) {
       throw new IllegalStateException();
      }

      overlapStart = this.position * -4454968206514634775L;
     } else if(-2607532070760094911L * this.windowStart >= -4454968206514634775L * this.position && -2607532070760094911L * this.windowStart < -4454968206514634775L * this.position + (long)length) {
      if(mode >= -1279109771) {
       throw new IllegalStateException();
      }

      overlapStart = -2607532070760094911L * this.windowStart;
     }

     if((long)length + -4454968206514634775L * this.position > -2607532070760094911L * this.windowStart && this.position * -4454968206514634775L + (long)length <= -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed)) {
      if(mode >= -1279109771) {
       throw new IllegalStateException();
      }

      overlapEnd = (long)length + -4454968206514634775L * this.position;
     } else if(-2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed) > -4454968206514634775L * this.position && -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed) <= -4454968206514634775L * this.position + (long)length) {
      if(mode >= -1279109771) {
       throw new IllegalStateException();
      }

      overlapEnd = -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed);
     }

     if(overlapStart > -1L) {
      if(mode >= -1279109771) {
       return;
      }

      if(overlapEnd > overlapStart) {
       if(mode >= -1279109771) {
        throw new IllegalStateException();
       }

       System.arraycopy(data, (int)((long)offset + overlapStart - -4454968206514634775L * this.position), this.buffer, (int)(overlapStart - -2607532070760094911L * this.windowStart), (int)(overlapEnd - overlapStart));
      }
     }

     this.position += (long)length * 1917685700599056473L;
    } else if(length > 0) {
     if(mode >= -1279109771) {
      throw new IllegalStateException();
     }

     if(-486212004482237757L * this.pendingStart == -1L) {
      this.pendingStart = 5011529416611985379L * this.position;
     }

     System.arraycopy(data, offset, this.pendingBuffer, (int)(this.position * -4454968206514634775L - -486212004482237757L * this.pendingStart), length);
     this.position += (long)length * 1917685700599056473L;
     if(this.position * -4454968206514634775L - -486212004482237757L * this.pendingStart > (long)(56085607 * this.auxLength)) {
      this.auxLength = (int)(-4454968206514634775L * this.position - -486212004482237757L * this.pendingStart) * 547655511;
     }
    }
   } catch (IOException e) {
    this.fileOffset = 4488683624393025943L;
    throw e;
   }

  } catch (RuntimeException e) {
   throw ErrorWrapper.wrap(e, "vq.av(" + ')');
  }
 }

 /**
  * Writes any pending run to the store, then closes the store.
  */
 public void sync() throws IOException {
  this.flushPending(1498003283);
  this.source.closeChecked((byte)-18);
 }

 /**
  * Returns the label field of the given Priority2.
  */
 public static String extractKey(Priority2 priority) {
  return priority.label;
 }

 /**
  * Same refill as fillBuffer without the mode checks: the window is reset to the cursor and read
  * full or until end of stream.
  */
 void fillAll() throws IOException {
  this.bufferUsed = 0;
  if(this.position * -4454968206514634775L != this.fileOffset * 3925253533344602585L) {
   this.source.seekChecked(-4454968206514634775L * this.position);
   this.fileOffset = 8641869858795420817L * this.position;
  }

  this.windowStart = 6676771666449119913L * this.position;

  while(-1144758993 * this.bufferUsed < this.buffer.length) {
   int remaining = this.buffer.length - -1144758993 * this.bufferUsed;
   if(remaining > 200000000) {
    remaining = 200000000;
   }

   int read = this.source.readPartial(this.buffer, this.bufferUsed * -1144758993, remaining, (byte)-80);
   if(read == -1) {
    break;
   }

   this.fileOffset += (long)read * -4488683624393025943L;
   this.bufferUsed += read * 1101924815;
  }

 }

 /**
  * Returns the logical length, as getFileLength does.
  */
 public long getFileSize() {
  return this.fileLength * 4473398162010144889L;
 }

 /**
  * writeImpl with a mode its guards let through, with checked exceptions rethrown undeclared.
  */
 public void writeQuiet(byte[] data, int offset, int length) {
  try {
   this.writeImpl(data, offset, length, -1751096538);
  } catch (Throwable e) {
   throw sneakyThrow(e);
  }
 }

 /**
  * Returns the logical length.
  */
 public long getCapacity() {
  return this.fileLength * 4473398162010144889L;
 }

 /**
  * Returns the logical length.
  */
 public long getTotalLength() {
  return this.fileLength * 4473398162010144889L;
 }

 /**
  * Fills all of data from the cursor; fewer bytes available ends in EOFException.
  */
 public void read(byte[] data) throws IOException {
  this.readBytes(data, 0, data.length, -1943257304);
 }

  /**
   * Fills all of data from the cursor, like read, through readBytes.
   */
  public void readFully(byte[] data) throws IOException {
   this.readBytes(data, 0, data.length, 737560628);
  }

  /**
   * The byte argument is not read: the pending run is written out and the store closed, as in
   * sync, with runtime failures wrapped.
   */
  public void writeByte(byte b) throws IOException {
   try {
    this.flushPending(1498003283);
    this.source.closeChecked((byte)-119);
   } catch (RuntimeException e) {
    throw ErrorWrapper.wrap(e, "vq.ao(" + ')');
   }
  }

  /**
   * Same read strategy as readBytes without mode checks: pending run if it covers the request,
   * then window, then direct read or refill, then the pending overlay, with EOFException for bytes
   * still wanted.
   */
  public void readDirect(byte[] data, int offset, int length) throws IOException {
   try {
    if(offset + length > data.length) {
     throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
    }

    // The run holds every requested byte, so they are copied from it and nothing else is touched.
    if(-1L != -486212004482237757L * this.pendingStart && -4454968206514634775L * this.position >= -486212004482237757L * this.pendingStart && -4454968206514634775L * this.position + (long)length <= this.pendingStart * -486212004482237757L + (long)(56085607 * this.auxLength)) {
     System.arraycopy(this.pendingBuffer, (int)(-4454968206514634775L * this.position - this.pendingStart * -486212004482237757L), data, offset, length);
     this.position += (long)length * 1917685700599056473L;
     return;
    } else {
     long rangeStart = -4454968206514634775L * this.position;
     int origOffset = offset;
     int origLength = length;
     int chunk;
     // The part of the request the window already holds is copied first.
     if(-4454968206514634775L * this.position >= -2607532070760094911L * this.windowStart && this.position * -4454968206514634775L < -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed)) {
      chunk = (int)((long)(-1144758993 * this.bufferUsed) - (this.position * -4454968206514634775L - -2607532070760094911L * this.windowStart));
      if(chunk > length) {
       chunk = length;
      }

      System.arraycopy(this.buffer, (int)(-4454968206514634775L * this.position - -2607532070760094911L * this.windowStart), data, offset, chunk);
      this.position += (long)chunk * 1917685700599056473L;
      offset += chunk;
      length -= chunk;
     }

     // A remainder longer than the window is read straight from the store in a loop that stops at
     // end of stream.
     if(length > this.buffer.length) {
      this.source.seekChecked(this.position * -4454968206514634775L);
      this.fileOffset = 8641869858795420817L * this.position;

      while(length > 0) {
       int bytesRead = this.source.readPartial(data, offset, length, (byte)-124);
       if(bytesRead == -1) {
        break;
       }

       this.fileOffset += -4488683624393025943L * (long)bytesRead;
       this.position += (long)bytesRead * 1917685700599056473L;
       offset += bytesRead;
       length -= bytesRead;
      }
     } else if(length > 0) {
      this.fillBuffer(380341186);
      chunk = length;
      if(length > -1144758993 * this.bufferUsed) {
       chunk = -1144758993 * this.bufferUsed;
      }

      System.arraycopy(this.buffer, 0, data, offset, chunk);
      offset += chunk;
      length -= chunk;
      this.position += (long)chunk * 1917685700599056473L;
     }

     if(-486212004482237757L * this.pendingStart != -1L) {
      // Bytes between where the store ran out and the run start are zero-filled.
      if(-486212004482237757L * this.pendingStart > this.position * -4454968206514634775L && length > 0) {
       chunk = offset + (int)(this.pendingStart * -486212004482237757L - -4454968206514634775L * this.position);
       if(chunk > offset + length) {
        chunk = offset + length;
       }

       while(offset < chunk) {
        data[offset++] = 0;
        --length;
        this.position += 1917685700599056473L;
       }
      }

      long overlapStart = -1L;
      long overlapEnd = -1L;
      // Overlap of the original request with the run; its bytes are newer than what was read.
      if(-486212004482237757L * this.pendingStart >= rangeStart && this.pendingStart * -486212004482237757L < rangeStart + (long)origLength) {
       overlapStart = -486212004482237757L * this.pendingStart;
      } else if(rangeStart >= -486212004482237757L * this.pendingStart && rangeStart < -486212004482237757L * this.pendingStart + (long)(56085607 * this.auxLength)) {
       overlapStart = rangeStart;
      }

      if((long)(56085607 * this.auxLength) + this.pendingStart * -486212004482237757L > rangeStart && -486212004482237757L * this.pendingStart + (long)(56085607 * this.auxLength) <= rangeStart + (long)origLength) {
       overlapEnd = -486212004482237757L * this.pendingStart + (long)(496760145 * this.auxLength);
      } else if(rangeStart + (long)origLength > -486212004482237757L * this.pendingStart && rangeStart + (long)origLength <= this.pendingStart * -486212004482237757L + (long)(-184636481 * this.auxLength)) {
       overlapEnd = rangeStart + (long)origLength;
      }

      if(overlapStart > -1L && overlapEnd > overlapStart) {
       System.arraycopy(this.pendingBuffer, (int)(overlapStart - -486212004482237757L * this.pendingStart), data, (int)(overlapStart - rangeStart) + origOffset, (int)(overlapEnd - overlapStart));
       // Overlay bytes beyond the cursor count as read, moving the cursor to the overlap end.
       if(overlapEnd > -4454968206514634775L * this.position) {
        length -= (int)(overlapEnd - this.position * -4454968206514634775L);
        this.position = 1917685700599056473L * overlapEnd;
       }
      }
     }
    }
   } catch (IOException e) {
    this.fileOffset = 4488683624393025943L;
    throw e;
   }

   // Bytes still wanted after all sources mean end of file.
   if(length > 0) {
    throw new EOFException();
   }
  }

 /**
  * Same read strategy as readDirect: pending run when it covers the request, window, direct read
  * or refill, pending overlay, EOFException on shortfall.
  */
 public void readAt(byte[] data, int offset, int length) throws IOException {
  try {
   if(offset + length > data.length) {
    throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
   }

   // Whole request inside the pending run, so the run alone answers it.
   if(-1L != -486212004482237757L * this.pendingStart && -4454968206514634775L * this.position >= -486212004482237757L * this.pendingStart && -4454968206514634775L * this.position + (long)length <= this.pendingStart * -486212004482237757L + (long)(56085607 * this.auxLength)) {
    System.arraycopy(this.pendingBuffer, (int)(-4454968206514634775L * this.position - this.pendingStart * -486212004482237757L), data, offset, length);
    this.position += (long)length * 1917685700599056473L;
    return;
   } else {
    long rangeStart = -4454968206514634775L * this.position;
    int origOffset = offset;
    int origLength = length;
    int chunk;
    // Window bytes at the cursor are taken first.
    if(-4454968206514634775L * this.position >= -2607532070760094911L * this.windowStart && this.position * -4454968206514634775L < -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed)) {
     chunk = (int)((long)(-1144758993 * this.bufferUsed) - (this.position * -4454968206514634775L - -2607532070760094911L * this.windowStart));
     if(chunk > length) {
      chunk = length;
     }

     System.arraycopy(this.buffer, (int)(-4454968206514634775L * this.position - -2607532070760094911L * this.windowStart), data, offset, chunk);
     this.position += (long)chunk * 1917685700599056473L;
     offset += chunk;
     length -= chunk;
    }

    // Too large for the window, so read straight from the store; the window keeps its contents.
    if(length > this.buffer.length) {
     this.source.seekChecked(this.position * -4454968206514634775L);
     this.fileOffset = 8641869858795420817L * this.position;

     while(length > 0) {
      int bytesRead = this.source.readPartial(data, offset, length, (byte)-78);
      if(bytesRead == -1) {
       break;
      }

      this.fileOffset += -4488683624393025943L * (long)bytesRead;
      this.position += (long)bytesRead * 1917685700599056473L;
      offset += bytesRead;
      length -= bytesRead;
     }
    } else if(length > 0) {
     this.fillBuffer(380341186);
     chunk = length;
     if(length > -1144758993 * this.bufferUsed) {
      chunk = -1144758993 * this.bufferUsed;
     }

     System.arraycopy(this.buffer, 0, data, offset, chunk);
     offset += chunk;
     length -= chunk;
     this.position += (long)chunk * 1917685700599056473L;
    }

    if(-486212004482237757L * this.pendingStart != -1L) {
     // Zero-fills between the store's end and the run start, cut to the bytes still wanted.
     if(-486212004482237757L * this.pendingStart > this.position * -4454968206514634775L && length > 0) {
      chunk = offset + (int)(this.pendingStart * -486212004482237757L - -4454968206514634775L * this.position);
      if(chunk > offset + length) {
       chunk = offset + length;
      }

      while(offset < chunk) {
       data[offset++] = 0;
       --length;
       this.position += 1917685700599056473L;
      }
     }

     // Pending bytes overlapping the original request replace those read from the store.
     long overlapStart = -1L;
     long overlapEnd = -1L;
     if(-486212004482237757L * this.pendingStart >= rangeStart && this.pendingStart * -486212004482237757L < rangeStart + (long)origLength) {
      overlapStart = -486212004482237757L * this.pendingStart;
     } else if(rangeStart >= -486212004482237757L * this.pendingStart && rangeStart < -486212004482237757L * this.pendingStart + (long)(56085607 * this.auxLength)) {
      overlapStart = rangeStart;
     }

     if((long)(56085607 * this.auxLength) + this.pendingStart * -486212004482237757L > rangeStart && -486212004482237757L * this.pendingStart + (long)(56085607 * this.auxLength) <= rangeStart + (long)origLength) {
      overlapEnd = -486212004482237757L * this.pendingStart + (long)(56085607 * this.auxLength);
     } else if(rangeStart + (long)origLength > -486212004482237757L * this.pendingStart && rangeStart + (long)origLength <= this.pendingStart * -486212004482237757L + (long)(56085607 * this.auxLength)) {
      overlapEnd = rangeStart + (long)origLength;
     }

     if(overlapStart > -1L && overlapEnd > overlapStart) {
      System.arraycopy(this.pendingBuffer, (int)(overlapStart - -486212004482237757L * this.pendingStart), data, (int)(overlapStart - rangeStart) + origOffset, (int)(overlapEnd - overlapStart));
      // The cursor moves to the overlap end when it lies beyond it, and length shrinks to match.
      if(overlapEnd > -4454968206514634775L * this.position) {
       length -= (int)(overlapEnd - this.position * -4454968206514634775L);
       this.position = 1917685700599056473L * overlapEnd;
      }
     }
    }
   }
  } catch (IOException e) {
   this.fileOffset = 4488683624393025943L;
   throw e;
  }

  // Leftover length means the sources ran out first.
  if(length > 0) {
   throw new EOFException();
  }
 }

  /**
   * Follows write's sequence on the given file: length update, run flush on a jump, overflow
   * flush, then a direct write with window overlap or a merge into the run.
   */
  public static void writeTo(BufferedFile file, byte[] data, int offset, int length) throws IOException {
   try {
    if(file.position * -4454968206514634775L + (long)length > file.fileLength * 4473398162010144889L) {
     file.fileLength = 6656825630492879305L * ((long)length + file.position * -4454968206514634775L);
    }

    // A run that the write would not continue is flushed first.
    if(file.pendingStart * -486212004482237757L != -1L && (-4454968206514634775L * file.position < -486212004482237757L * file.pendingStart || file.position * -4454968206514634775L > -486212004482237757L * file.pendingStart + 56085607 * file.auxLength)) {
     file.flushPending(1498003283);
    }

    if(-1L != -486212004482237757L * file.pendingStart && (long)length + -4454968206514634775L * file.position > file.pendingStart * -486212004482237757L + (long)file.pendingBuffer.length) {
     int written = (int)((long)file.pendingBuffer.length - (-4454968206514634775L * file.position - -486212004482237757L * file.pendingStart));
     System.arraycopy(data, offset, file.pendingBuffer, (int)(file.position * -4454968206514634775L - file.pendingStart * -486212004482237757L), written);
     file.position += (long)written * 1917685700599056473L;
     offset += written;
     length -= written;
     file.auxLength = (int)(547655511L * (long)file.pendingBuffer.length);
     file.flushPending(1498003283);
    }

    // Remainders larger than the pending capacity go straight to the store.
    if(length > file.pendingBuffer.length) {
     if(file.fileOffset * 3925253533344602585L != file.position * -4454968206514634775L) {
      file.source.seekChecked(-4454968206514634775L * file.position);
      file.fileOffset = 8641869858795420817L * file.position;
     }

     file.source.writeLimited(data, offset, length, (short)2326);
     file.fileOffset += -4488683624393025943L * (long)length;
     if(file.fileOffset * 3925253533344602585L > file.peakLength * 1281690568788596163L) {
      file.peakLength = -7949587332854043597L * file.fileOffset;
     }

     long overlapStart = -1L;
     long overlapEnd = -1L;
     if(-4454968206514634775L * file.position >= -2607532070760094911L * file.windowStart && file.position * -4454968206514634775L < -2607532070760094911L * file.windowStart + (long)(file.bufferUsed * -1144758993)) {
      overlapStart = file.position * -4454968206514634775L;
     } else if(-2607532070760094911L * file.windowStart >= -4454968206514634775L * file.position && -2607532070760094911L * file.windowStart < -4454968206514634775L * file.position + (long)length) {
      overlapStart = -2607532070760094911L * file.windowStart;
     }

     if((long)length + -4454968206514634775L * file.position > -2607532070760094911L * file.windowStart && file.position * -4454968206514634775L + (long)length <= -2607532070760094911L * file.windowStart + (long)(1030193860 * file.bufferUsed)) {
      overlapEnd = (long)length + -4454968206514634775L * file.position;
     } else if(-2607532070760094911L * file.windowStart + (long)(1802269260 * file.bufferUsed) > -4454968206514634775L * file.position && -2607532070760094911L * file.windowStart + (long)(-398594725 * file.bufferUsed) <= -4454968206514634775L * file.position + (long)length) {
      overlapEnd = -2607532070760094911L * file.windowStart + (long)(file.bufferUsed * -1144758993);
     }

     if(overlapStart > -1L && overlapEnd > overlapStart) {
      System.arraycopy(data, (int)((long)offset + overlapStart - -4454968206514634775L * file.position), file.buffer, (int)(overlapStart - -2607532070760094911L * file.windowStart), (int)(overlapEnd - overlapStart));
     }

     file.position += (long)length * 1917685700599056473L;
    } else if(length > 0) {
     if(-486212004482237757L * file.pendingStart == -1L) {
      file.pendingStart = 5011529416611985379L * file.position;
     }

     System.arraycopy(data, offset, file.pendingBuffer, (int)(file.position * -4454968206514634775L - -486212004482237757L * file.pendingStart), length);
     file.position += (long)length * 1917685700599056473L;
     if(file.position * -4454968206514634775L - -486212004482237757L * file.pendingStart > (long)(56085607 * file.auxLength)) {
      file.auxLength = (int)(-4454968206514634775L * file.position - -486212004482237757L * file.pendingStart) * 547655511;
     }
    }

   } catch (IOException e) {
    // The tracked offset is replaced after a failed store call.
    file.fileOffset = 4488683624393025943L;
    throw e;
   }
  }

  /**
   * seek with its IOException rethrown undeclared.
   */
  public void seekQuiet(long position) {
   try {
    this.seek(position);
   } catch (Throwable e) {
    throw sneakyThrow(e);
   }
  }

 /**
  * Follows write's sequence: length update, flush on a jump, overflow flush, then a direct write
  * with window overlap or a merge into the run.
  */
 public void writeRaw(byte[] data, int offset, int length) throws IOException {
  try {
   if(this.position * -4454968206514634775L + (long)length > this.fileLength * 4473398162010144889L) {
    this.fileLength = 6656825630492879305L * ((long)length + this.position * -4454968206514634775L);
   }

   if(this.pendingStart * -486212004482237757L != -1L && (-4454968206514634775L * this.position < -486212004482237757L * this.pendingStart || this.position * -4454968206514634775L > -486212004482237757L * this.pendingStart + (long)(-721460052 * this.auxLength))) {
    this.flushPending(1498003283);
   }

   if(-1L != -486212004482237757L * this.pendingStart && (long)length + -4454968206514634775L * this.position > this.pendingStart * -486212004482237757L + (long)this.pendingBuffer.length) {
    int written = (int)((long)this.pendingBuffer.length - (-4454968206514634775L * this.position - -486212004482237757L * this.pendingStart));
    System.arraycopy(data, offset, this.pendingBuffer, (int)(this.position * -4454968206514634775L - this.pendingStart * -486212004482237757L), written);
    this.position += (long)written * 1917685700599056473L;
    offset += written;
    length -= written;
    this.auxLength = (int)(1561497800L * (long)this.pendingBuffer.length);
    this.flushPending(1498003283);
   }

   // Remainders over the pending capacity are written straight to the store.
   if(length > this.pendingBuffer.length) {
    if(this.fileOffset * 3925253533344602585L != this.position * -4454968206514634775L) {
     this.source.seekChecked(-4454968206514634775L * this.position);
     this.fileOffset = 8641869858795420817L * this.position;
    }

    this.source.writeLimited(data, offset, length, (short)12038);
    this.fileOffset += -4488683624393025943L * (long)length;
    if(this.fileOffset * 3925253533344602585L > this.peakLength * 1281690568788596163L) {
     this.peakLength = -7949587332854043597L * this.fileOffset;
    }

    long overlapStart = -1L;
    long overlapEnd = -1L;
    if(-4454968206514634775L * this.position >= -2607532070760094911L * this.windowStart && this.position * -4454968206514634775L < -2607532070760094911L * this.windowStart + (long)(-606388903 * this.bufferUsed)) {
     overlapStart = this.position * -4454968206514634775L;
    } else if(-2607532070760094911L * this.windowStart >= -4454968206514634775L * this.position && -2607532070760094911L * this.windowStart < -4454968206514634775L * this.position + (long)length) {
     overlapStart = -2607532070760094911L * this.windowStart;
    }

    if((long)length + -4454968206514634775L * this.position > -2607532070760094911L * this.windowStart && this.position * -4454968206514634775L + (long)length <= -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed)) {
     overlapEnd = (long)length + -4454968206514634775L * this.position;
    } else if(-2607532070760094911L * this.windowStart + (long)(1656525454 * this.bufferUsed) > -4454968206514634775L * this.position && -2607532070760094911L * this.windowStart + (long)(-2066097862 * this.bufferUsed) <= -4454968206514634775L * this.position + (long)length) {
     overlapEnd = -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed);
    }

    if(overlapStart > -1L && overlapEnd > overlapStart) {
     System.arraycopy(data, (int)((long)offset + overlapStart - -4454968206514634775L * this.position), this.buffer, (int)(overlapStart - -2607532070760094911L * this.windowStart), (int)(overlapEnd - overlapStart));
    }

    this.position += (long)length * 1917685700599056473L;
   } else if(length > 0) {
    if(-486212004482237757L * this.pendingStart == -1L) {
     this.pendingStart = 5011529416611985379L * this.position;
    }

    System.arraycopy(data, offset, this.pendingBuffer, (int)(this.position * -4454968206514634775L - -486212004482237757L * this.pendingStart), length);
    this.position += (long)length * 1917685700599056473L;
    if(this.position * -4454968206514634775L - -486212004482237757L * this.pendingStart > (long)(56085607 * this.auxLength)) {
     this.auxLength = (int)(-4454968206514634775L * this.position - -486212004482237757L * this.pendingStart) * 547655511;
    }
   }
  } catch (IOException e) {
   // The tracked offset is replaced after a failure.
   this.fileOffset = 4488683624393025943L;
   throw e;
  }
 }

 /**
  * The byte argument is not read; fills all of data from the cursor and wraps runtime failures.
  */
 public static void readFullyQuiet(BufferedFile file, byte[] data, byte ignored) throws IOException {
  try {
   file.readBytes(data, 0, data.length, -1499293597);
  } catch (RuntimeException e) {
   throw ErrorWrapper.wrap(e, "vq.af(" + ')');
  }
 }

 /**
  * Writes the pending run, if one is open, to the store at its start offset and closes it. Every
  * key check acts only when key differs from the value all callers in this class pass.
  */
 void flushPending(int key) throws IOException {
  try {
   if(-1L != this.pendingStart * -486212004482237757L) {
    if(key != 1498003283) {
     throw new IllegalStateException();
    }

    // The store is moved to the run start only when the tracked offset is elsewhere.
    if(this.fileOffset * 3925253533344602585L != -486212004482237757L * this.pendingStart) {
     if(key != 1498003283) {
      throw new IllegalStateException();
     }

     this.source.seekChecked(this.pendingStart * -486212004482237757L);
     this.fileOffset = this.pendingStart * -2846215082637714437L;
    }

    // Writes the run's valid bytes, not the whole buffer, unless an overflowing write filled it.
    this.source.writeLimited(this.pendingBuffer, 0, this.auxLength * 56085607, (short)26846);
    // The tracked offset and the peak follow the bytes just written.
    this.fileOffset += -7911641362826465217L * (long)this.auxLength;
    if(this.fileOffset * 3925253533344602585L > 1281690568788596163L * this.peakLength) {
     this.peakLength = -7949587332854043597L * this.fileOffset;
    }

    // Overlap of the run and the window, found by the same start and end rules the write paths
    // use.
    long overlapStart = -1L;
    long overlapEnd = -1L;
    if(-486212004482237757L * this.pendingStart >= this.windowStart * -2607532070760094911L && -486212004482237757L * this.pendingStart < -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed)) {
     if(key != 1498003283) {
      throw new IllegalStateException();
     }

     overlapStart = -486212004482237757L * this.pendingStart;
    } else if(this.windowStart * -2607532070760094911L >= -486212004482237757L * this.pendingStart && this.windowStart * -2607532070760094911L < -486212004482237757L * this.pendingStart + (long)(56085607 * this.auxLength)) {
     if(key != 1498003283) {
      throw new IllegalStateException();
     }

     overlapStart = this.windowStart * -2607532070760094911L;
    }

    if((long)(56085607 * this.auxLength) + this.pendingStart * -486212004482237757L > this.windowStart * -2607532070760094911L && (long)(56085607 * this.auxLength) + -486212004482237757L * this.pendingStart <= -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed)) {
     if(key != 1498003283) {
      throw new IllegalStateException();
     }

     overlapEnd = -486212004482237757L * this.pendingStart + (long)(56085607 * this.auxLength);
    } else if(-2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed) > this.pendingStart * -486212004482237757L && -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed) <= this.pendingStart * -486212004482237757L + (long)(56085607 * this.auxLength)) {
     if(key != 1498003283) {
      throw new IllegalStateException();
     }

     overlapEnd = -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed);
    }

    if(overlapStart > -1L) {
     if(key != 1498003283) {
      throw new IllegalStateException();
     }

     if(overlapEnd > overlapStart) {
      if(key != 1498003283) {
       throw new IllegalStateException();
      }

      // The window gets the flushed bytes so a later read from it matches the store.
      System.arraycopy(this.pendingBuffer, (int)(overlapStart - -486212004482237757L * this.pendingStart), this.buffer, (int)(overlapStart - this.windowStart * -2607532070760094911L), (int)(overlapEnd - overlapStart));
     }
    }

    // The run is closed by restoring the constructor's start value and a zero length.
    this.pendingStart = 8003358758113065493L;
    this.auxLength = 0;
   }

  } catch (RuntimeException e) {
   throw ErrorWrapper.wrap(e, "vq.am(" + ')');
  }
 }

 /**
  * Refills the window at the cursor like fillAll; the pending run is not involved.
  */
 void fillPendingAlt() throws IOException {
  this.bufferUsed = 0;
  if(this.position * -4454968206514634775L != this.fileOffset * 3925253533344602585L) {
   this.source.seekChecked(-4454968206514634775L * this.position);
   this.fileOffset = 8641869858795420817L * this.position;
  }

  this.windowStart = 6676771666449119913L * this.position;

  while(-1144758993 * this.bufferUsed < this.buffer.length) {
   int remaining = this.buffer.length - -1144758993 * this.bufferUsed;
   if(remaining > 200000000) {
    remaining = 200000000;
   }

   int read = this.source.readPartial(this.buffer, -1144758993 * this.bufferUsed, remaining, (byte)-77);
   if(read == -1) {
    break;
   }

   this.fileOffset += (long)read * -4488683624393025943L;
   this.bufferUsed += read * 1101924815;
  }

 }

 /**
  * Fills all of data from the cursor through readBytes.
  */
 public void readAll(byte[] data) throws IOException {
  this.readBytes(data, 0, data.length, 1160137793);
 }

  /**
   * Same rule as seek: negative positions refused, cursor moved, nothing flushed.
   */
  public void setPosition(long position) throws IOException {
   if(position < 0L) {
    throw new IOException("");
   } else {
    this.position = 1917685700599056473L * position;
   }
  }

 /**
  * Fills all of data from the cursor through readBytes.
  */
 public void readBuffer(byte[] data) throws IOException {
  this.readBytes(data, 0, data.length, -2027690165);
 }

  /**
   * Writes out the open pending run as flushPending does, without key checks: seek if needed,
   * write, raise the peak, copy the overlap into the window, close the run.
   */
  void flushWindow() throws IOException {
   if(-1L != this.pendingStart * -486212004482237757L) {
    if(this.fileOffset * 3925253533344602585L != -486212004482237757L * this.pendingStart) {
     // Seek only when the tracked offset is not at the run start.
     this.source.seekChecked(this.pendingStart * -486212004482237757L);
     this.fileOffset = this.pendingStart * -2846215082637714437L;
    }

    this.source.writeLimited(this.pendingBuffer, 0, this.auxLength * 56085607, (short)2114);
    this.fileOffset += -7911641362826465217L * (long)this.auxLength;
    if(this.fileOffset * 3925253533344602585L > 1281690568788596163L * this.peakLength) {
     this.peakLength = -7949587332854043597L * this.fileOffset;
    }

    long overlapStart = -1L;
    long overlapEnd = -1L;
    if(-486212004482237757L * this.pendingStart >= this.windowStart * -2607532070760094911L && -486212004482237757L * this.pendingStart < -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed)) {
     overlapStart = -486212004482237757L * this.pendingStart;
    } else if(this.windowStart * -2607532070760094911L >= -486212004482237757L * this.pendingStart && this.windowStart * -2607532070760094911L < -486212004482237757L * this.pendingStart + (long)(56085607 * this.auxLength)) {
     overlapStart = this.windowStart * -2607532070760094911L;
    }

    if((long)(56085607 * this.auxLength) + this.pendingStart * -486212004482237757L > this.windowStart * -2607532070760094911L && (long)(-1053777926 * this.auxLength) + this.pendingStart * -486212004482237757L <= -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed)) {
     overlapEnd = -486212004482237757L * this.pendingStart + (long)(576281773 * this.auxLength);
    } else if(-2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed) > this.pendingStart * -486212004482237757L && -2607532070760094911L * this.windowStart + (long)(-1235342165 * this.bufferUsed) <= this.pendingStart * -486212004482237757L + (long)(56085607 * this.auxLength)) {
     overlapEnd = -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed);
    }

    // The overlapping part of the run is copied into the window to keep it current.
    if(overlapStart > -1L && overlapEnd > overlapStart) {
     System.arraycopy(this.pendingBuffer, (int)(overlapStart - -486212004482237757L * this.pendingStart), this.buffer, (int)(overlapStart - this.windowStart * -2607532070760094911L), (int)(overlapEnd - overlapStart));
    }

    // The run is closed with the constructor's start value and a zero length.
    this.pendingStart = 8003358758113065493L;
    this.auxLength = 0;
   }

  }

 /**
  * Same steps as flushWindow: write out the run, update offset and peak, copy the window overlap,
  * close the run.
  */
 void flushWindowAlt() throws IOException {
  if(-1L != this.pendingStart * -486212004482237757L) {
   if(this.fileOffset * 3925253533344602585L != -486212004482237757L * this.pendingStart) {
    this.source.seekChecked(this.pendingStart * -486212004482237757L);
    this.fileOffset = this.pendingStart * -2846215082637714437L;
   }

   this.source.writeLimited(this.pendingBuffer, 0, this.auxLength * 1020212338, (short)3625);
   this.fileOffset += -7911641362826465217L * (long)this.auxLength;
   if(this.fileOffset * 3925253533344602585L > 1281690568788596163L * this.peakLength) {
    this.peakLength = -7949587332854043597L * this.fileOffset;
   }

   long overlapStart = -1L;
   long overlapEnd = -1L;
   if(-486212004482237757L * this.pendingStart >= this.windowStart * -2607532070760094911L && -486212004482237757L * this.pendingStart < -2607532070760094911L * this.windowStart + (long)(-1497914945 * this.bufferUsed)) {
    overlapStart = -486212004482237757L * this.pendingStart;
   } else if(this.windowStart * -2607532070760094911L >= -486212004482237757L * this.pendingStart && this.windowStart * -2607532070760094911L < -486212004482237757L * this.pendingStart + (long)(56085607 * this.auxLength)) {
    overlapStart = this.windowStart * -2607532070760094911L;
   }

   if((long)(972890127 * this.auxLength) + this.pendingStart * -486212004482237757L > this.windowStart * -2607532070760094911L && (long)(-1993661261 * this.auxLength) + this.pendingStart * -486212004482237757L <= -2607532070760094911L * this.windowStart + (long)(-1597330481 * this.bufferUsed)) {
    overlapEnd = -486212004482237757L * this.pendingStart + (long)(-130949909 * this.auxLength);
   } else if(-2607532070760094911L * this.windowStart + (long)(-1742616856 * this.bufferUsed) > this.pendingStart * -486212004482237757L && -2607532070760094911L * this.windowStart + (long)(-1144758993 * this.bufferUsed) <= this.pendingStart * -486212004482237757L + (long)(56085607 * this.auxLength)) {
    overlapEnd = -2607532070760094911L * this.windowStart + (long)(-913187944 * this.bufferUsed);
   }

   if(overlapStart > -1L && overlapEnd > overlapStart) {
    System.arraycopy(this.pendingBuffer, (int)(overlapStart - -486212004482237757L * this.pendingStart), this.buffer, (int)(overlapStart - this.windowStart * -2607532070760094911L), (int)(overlapEnd - overlapStart));
   }

   // The run is closed with the constructor's start value and a zero length.
   this.pendingStart = 8003358758113065493L;
   this.auxLength = 0;
  }

 }

 /**
  * Handles one opcode: pops an int from the script stack and passes whether it equals 1 to
  * GraphicsUtil.setClientFlag. Returns 1 when the opcode was handled and 2 for any other opcode;
  * script and unusedFlag are not read.
  */
 static int dispatch(int opcode, Script2 script, boolean unusedFlag, int ignoredScript) {
  try {
   if(7463 == opcode) {
    // For the handled opcode, ignoredScript at or below a threshold throws before anything is
    // popped.
    if(ignoredScript <= 1066182809) {
     throw new IllegalStateException();
    } else {
     boolean flag;
     // Buffer.intStackSize is moved before indexing, and the flag is true only when the selected entry
     // equals 1.
     if(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
      if(ignoredScript <= 1066182809) {
       throw new IllegalStateException();
      }

      flag = true;
     } else {
      flag = false;
     }

     boolean _flag = flag;
     // The popped value becomes the client flag; any value other than 1 sets it to false.
     GraphicsUtil.setClientFlag(_flag, -201478541);
     return 1;
    }
   } else {
    // Any other opcode is left untouched, and 2 tells the caller it was not handled here.
    return 2;
   }
  } catch (RuntimeException e) {
   throw ErrorWrapper.wrap(e, "vq.ci(" + ')');
  }
 }

 // Rethrows any throwable, checked ones included, without declaring it.
 @SuppressWarnings("unchecked")
 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
  throw (T) thrown;
 }
}
