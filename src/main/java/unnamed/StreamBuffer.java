/*
 * Buffers an InputStream in a circular byte array that a daemon thread fills while callers drain
 * it from their own threads. The filler thread runs run, reads as much as fits into the free space
 * and advances writePos; readers advance readPos and call notifyAll so a blocked filler wakes up.
 * All position updates happen while holding this object's monitor. The first read error, including
 * end of stream, is stored in failure; once the buffer is empty, readers rethrow it as an
 * IOException.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class StreamBuffer implements Runnable {
  /**
   * Stored scaled; every use multiplies it by a constant to get the array length used for
   * wrapping.
   */
  int capacity;

  /**
   * Set once by the filler on a read error, or by a shutdown call; a non-null value stops the
   * filler loop.
   */
  IOException failure;

  /**
   * Both positions are stored scaled and converted before use as array indices; the buffer is
   * empty when the converted values are equal.
   */
  int writePos = 0;
  int readPos = 0;

  byte[] buffer;
  InputStream input;
  Thread thread;

  /**
   * Marks the buffer failed if it is not already, wakes the filler so it sees the failure and
   * returns, then waits for that thread to finish.
   */
  void shutdown() {
    synchronized (this) {
      if (this.failure == null) {
        this.failure = new IOException("");
      }
      notifyAll();
    }

    try {
      this.thread.join();
    } catch (InterruptedException e) {
    }
  }

  @Override
  public void run() {
    // Each pass computes the contiguous free space while holding the lock, performs the blocking
    // read without the lock, then publishes the new writePos under the lock again, so readers are
    // never blocked during I/O.
    try {
      for (; ; ) {
        int bytesToRead;
        synchronized (this) {
          /* do not fill the buffer beyond its capacity */

          for (; ; ) {
            if (null != this.failure) return;
            // When readPos is at index 0, one byte before the end is left free, so the writer can
            // never wrap onto readPos and make a full buffer look empty.
            if (0 == this.readPos * 1674029401) {
              bytesToRead = this.capacity * 1740301353 - -2042826127 * this.writePos - 1;
            } else if (1674029401 * this.readPos <= -2042826127 * this.writePos) {
              // The reader is at or behind the writer but not at 0, so the write may run to the
              // end of the array; the next pass wraps to index 0.
              bytesToRead = 1740301353 * this.capacity - -2042826127 * this.writePos;
            } else {
              // The writer is behind the reader, so it may fill up to one byte short of readPos;
              // for example read index 6 and write index 2 allow 3 bytes.
              bytesToRead = 1674029401 * this.readPos - -2042826127 * this.writePos - 1;
            }

            if (bytesToRead > 0) break;

            try {
              // Waits for a reader's notifyAll to free space, or for a shutdown call; interrupts
              // are ignored and the loop rechecks.
              wait();
            } catch (InterruptedException e) {
            }
          }
        }

        int bytesRead;
        try {
          bytesRead = input.read(buffer, -2042826127 * writePos, bytesToRead);
          // End of stream is turned into an EOFException so it is stored in failure like any other
          // read error.
          if (-1 == bytesRead) {
            throw new EOFException();
          }
        } catch (IOException e) {
          synchronized (this) {
            this.failure = e;
          }
          break;
        }

        synchronized (this) {
          // Advances writePos by the bytes read, wrapping to 0 at the array end; for example a
          // length of 8, write index 6 and 2 bytes read gives index 0.
          writePos = 956337809 * ((writePos * -2042826127 + bytesRead) % (1740301353 * capacity));
        }
      }
    }
    catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "tk.run(" + ')');
    }

  }

  /**
   * Returns true when at least size bytes are already buffered, and false after waking the filler
   * when fewer are. A size of zero always returns true; a negative size or one not smaller than
   * the capacity throws IOException. The check argument must be below 16, or IllegalStateException
   * is thrown.
   */
  boolean canReserveGuarded(int size, byte check) throws IOException {
    try {
      if (0 == size) {
        if (check >= 16) {
          throw new IllegalStateException();
        }
        return true;
      }

      if (size > 0) {
        if (check >= 16) {
          throw new IllegalStateException();
        }

        if (size < 1740301353 * capacity) {
          synchronized (this) {
            int available;
            // The unread count is write minus read when the writer is at or ahead; otherwise it
            // wraps, for example length 8, read 6 and write 2 give 2 plus 8 minus 6, which is 4.
            if (1674029401 * readPos <= -2042826127 * writePos) {
              if (check >= 16) {
                throw new IllegalStateException();
              }
              available = writePos * -2042826127 - readPos * 1674029401;
            } else {
              available = -2042826127 * writePos + (1740301353 * capacity - 1674029401 * readPos);
            }

            // A stored failure is only reported when not enough data is buffered, so bytes that
            // arrived before the error can still be consumed.
            if (available < size) {
              if (check >= 16) {
                throw new IllegalStateException();
              }
              if (failure != null) {
                throw new IOException(failure.toString());
              }
              notifyAll();
              return false;
            }
            return true;
          }
        }
      }

      throw new IOException();
    }
    catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "tk.ao(" + ')');
    }
  }

  public static boolean isInItemBounds(
      WorldMapIconArea area, int x,
      int y
  ) {
    if (area == null) return area.isTyped(x);
    LabelInfo label =
        area.getLabel((byte) 126);
    if (null == label) return false;
    // Returns false when x falls outside a band around the area's scaled tile x that is half the
    // scaled label width on each side, or when y falls outside the band from the scaled tile y to
    // that plus the scaled label height.
    if (x < area.tileX * 908756467 -
        1179207711 * label.widthUnits / 2 ||
        x > area.tileX * 775090645 + 1179207711
            * label.widthUnits / 2)
      return false;
    else if (y < area.tileY * -639760357 ||
        y > -1762444229 * label.heightUnits +
            area.tileY * -269895479)
      return false;
    return true;
  }

  /**
   * Returns the number of unread bytes, throwing the stored failure only when that number is zero.
   * The check argument must be below the fixed limit whenever the first branch or the empty case
   * is taken, or IllegalStateException is thrown.
   */
  int available(int check) throws IOException {
    int result;
    try {
      synchronized (this) {
        if (this.readPos * 1674029401 <= this.writePos * -2042826127) {
          if (check >= 297891080) throw new IllegalStateException();
          result = this.writePos * -2042826127 - this.readPos * 1674029401;
        } else {
          result = -2042826127 * this.writePos + (this.capacity * 1740301353 - this.readPos * 1674029401);
        }

        if (result <= 0) {
          if (check >= 297891080) throw new IllegalStateException();
          if (this.failure != null) {
            throw new IOException(this.failure.toString());
          }
        }

        // Wakes the filler even when nothing was consumed, so a waiting fill loop rechecks its
        // free space.
        notifyAll();
        return result;
      }
    }
    catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "tk.an(" + ')');
    }

  }

  /**
   * Returns the next byte as 0 to 255, or -1 when the buffer is empty and no failure is stored.
   * When the buffer is empty, the check argument must equal the expected value, or
   * IllegalStateException is thrown.
   */
  int readByte(short check) throws IOException {
    try {
      synchronized (this) {
        if (1674029401 * readPos == -2042826127 * writePos) {
          if (check != 16383) {
            throw new IllegalStateException();
          }

          if (null != this.failure) {
            if (check != 16383) {
              throw new IllegalStateException();
            }

            throw new IOException(failure.toString());
          }
          return -1;
        } else {
          int result = buffer[readPos * 1674029401] & 0xFF;
          // Advances readPos by one with wrap-around, then notifies the filler that one byte of
          // space was freed.
          this.readPos = 530845417 * ((readPos * 1674029401 + 1) % (capacity * 1740301353));
          notifyAll();
          return result;
        }
      }
    }
    catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "tk.ae(" + ')');
    }

  }

  /**
   * Copies up to length bytes without blocking and returns how many were copied, which may be
   * fewer than requested or zero. Negative or out-of-range arguments throw IOException, and a
   * check of 1 or less throws IllegalStateException.
   */
  int readInto(byte[] dest, int offset, int length, byte check) throws IOException {
    try {
      if (length < 0 || offset < 0) {
        throw new IOException();
      }

      if (check <= 1) {
        throw new IllegalStateException();
      }

      if (offset + length > dest.length) {
        if (check <= 1) {
          throw new IllegalStateException();
        }
        throw new IOException();
      }

      synchronized (this) {
        int available;

        if (this.readPos * 1674029401 <= this.writePos * -2042826127) {
          if (check <= 1) {
            throw new IllegalStateException();
          }
          available = this.writePos * -2042826127 - readPos * 1674029401;
        } else {
          available = this.writePos * -2042826127 + (this.capacity * 1740301353 - this.readPos * 1674029401);
        }

        if (length > available) {
          if (check <= 1) {
            throw new IllegalStateException();
          }
          // Clamps the request to what is buffered, so a request for 10 bytes with 4 unread copies
          // only 4.
          length = available;
        }

        // An empty buffer with a stored failure raises it; with no failure, zero is returned.
        if (0 == length) {
          if (check <= 1) {
            throw new IllegalStateException();
          }
          if (null != failure) {
            throw new IOException(failure.toString());
          }
        }

        // When the unread bytes do not cross the array end, one copy suffices; otherwise the tail
        // part up to the end is copied first, then the rest from index 0.
        if (this.readPos * 1674029401 + length <= this.capacity * 1740301353) {
          if (check <= 1) {
            throw new IllegalStateException();
          }
          System.arraycopy(this.buffer, this.readPos * 1674029401, dest, offset, length);
        } else {
          // Bytes from readPos to the array end; for example length 8, read index 6 and a request
          // for 4 give 2 here and 2 from the start.
          int trailer = this.capacity * 1740301353 - this.readPos * 1674029401;
          System.arraycopy(this.buffer, readPos * 1674029401, dest, offset, trailer);
          System.arraycopy(this.buffer, 0, dest, offset + trailer, length - trailer);
        }

        this.readPos = 530845417 * ((this.readPos * 1674029401 + length) % (this.capacity * 1740301353));
        this.notifyAll();
        return length;
      }
    }
    catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "tk.af(" + ')');
    }

  }

  /**
   * Starts an asynchronous map load for a region, unless skipIfCurrent is set and the region
   * already matches the stored current coordinates. Any load still in progress is logged,
   * cancelled and reported before the new one replaces it in client.mapLoad.
   */
  static final void loadMap(int regionX, int regionY, boolean skipIfCurrent, int check) {
    if (!skipIfCurrent || regionX != SlotKind.lastIndex * -770375853 || regionY != MapState.regionY * -775104593) {
      if (!client.assertionsOff && client.mapLoad != null) {
        throw new AssertionError();
      }

      if (client.mapLoad != null) {
        client.logger
            .error("Loading map {},{},{} while another map load is in progress!", new Object[]{regionX, regionY,
              skipIfCurrent});
        client.mapLoad.cancel();
        client.reportError("concurrent map load", null);
      }

      MapLoad load = new MapLoad(client.mapLoaderContext, client.mapLoaderCache, Scene2.instance, ClientSnapshot.create(true));
      // Base coordinates are six regions back, eight units per region; for example regionX 50
      // gives (50 - 6) * 8 = 352.
      load.baseX = (regionX - 6) * 8;
      load.baseY = (regionY - 6) * 8;
      load.regionX = regionX;
      load.regionY = regionY;
      load.plane = (-1445092353) * RegionHolder.regionData.plane;

      if (!client.assertionsOff && client.mapLoadStarted) {
        throw new AssertionError();
      }

      // Game state 30 resets the clock and marks the load as started without calling beginLoading;
      // any other state calls beginLoading and then clears loadingTarget.
      if (client.gameState * -1362284775 == 30) {
        ListUtil.clock.reset();
        client.mapLoadStarted = true;
        RegionHolder.regionData.plane = (-2062394369) * RegionHolder.regionData.resetCounter;

        if (!client.assertionsOff && client.loadingTarget != null) {
          throw new AssertionError();
        }
      } else {
        client.beginLoading(load);

        if (!client.assertionsOff && client.gameState * -1362284775 != 25) {
          throw new AssertionError();
        }

        client.loadingTarget = null;
      }

      // The new load is stored before start is called, so client.mapLoad already holds it when
      // loading begins.
      client.mapLoad = load;
      load.start();
    }
  }

  /**
   * Contains the same fill loop as run, but is not the method the thread started by the
   * constructor executes.
   */
  public void run2() {
    for (; ; ) {
      int bytesToRead;
      synchronized (this) {
        /* do not fill the buffer beyond its capacity */

        for (; ; ) {
          if (null != this.failure) return;

          if (0 == this.readPos * 1674029401) {
            bytesToRead = 1740301353 * this.capacity - -2042826127 * this.writePos - 1;
          } else if (608506214 * this.readPos <= -2042826127 * this.writePos) {
            bytesToRead = capacity * -666489219 - 456419930 * writePos;
          } else {
            bytesToRead = 1935667242 * this.readPos - 448740905 * this.writePos - 1;
          }

          if (bytesToRead > 0) break;

          try {
            wait();
          } catch (InterruptedException e) {
          }
        }
      }

      int bytesRead;
      try {
        bytesRead = input.read(buffer, -2042826127 * writePos, bytesToRead);
        if (-1 == bytesRead) {
          throw new EOFException();
        }
      } catch (IOException e) {
        synchronized (this) {
          this.failure = e;
        }
        break;
      }

      synchronized (this) {
        writePos = -822427977 * ((writePos * -2042826127 + bytesRead) % (1740301353 * capacity));
      }
    }
  }

  /**
   * Contains the same fill loop as run, but is not the method the thread started by the
   * constructor executes.
   */
  public void run3() {
    for (; ; ) {
      int bytesToRead;
      synchronized (this) {
        /* do not fill the buffer beyond its capacity */

        for (; ; ) {
          if (null != this.failure) return;

          if (0 == this.readPos * 1674029401) {
            bytesToRead = 1740301353 * this.capacity - -2042826127 * this.writePos - 1;
          } else if (503702080 * this.readPos <= -2042826127 * this.writePos) {
            bytesToRead = capacity * -883310507 - -2042826127 * writePos;
          } else {
            bytesToRead = 1875188099 * this.readPos - -2042826127 * this.writePos - 1;
          }

          if (bytesToRead > 0) break;

          try {
            wait();
          } catch (InterruptedException e) {
          }
        }
      }

      int bytesRead;
      try {
        bytesRead = input.read(buffer, 1758951367 * writePos, bytesToRead);
        if (-1 == bytesRead) {
          throw new EOFException();
        }
      } catch (IOException e) {
        synchronized (this) {
          this.failure = e;
        }
        break;
      }

      synchronized (this) {
        writePos = -653006439 * ((writePos * -1898349489 + bytesRead) % (1740301353 * capacity));
      }
    }
  }

  /**
   * Does the same as shutdown, but when failure is still null the check argument must exceed the
   * fixed limit, or IllegalStateException is thrown. Any RuntimeException is rethrown wrapped by
   * ErrorWrapper.
   */
  void closeWithin(int check) {
    try {
      synchronized (this) {
        if (this.failure == null) {
          if (check <= 1443480416) {
            throw new IllegalStateException();
          }
          this.failure = new IOException("");
        }

        notifyAll();
      }

      try {
        this.thread.join();
      } catch (InterruptedException e) {
      }
    }
    catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "tk.as(" + ')');
    }

  }

  /**
   * Returns the next unsigned byte or -1 when empty and not failed, with no check argument.
   */
  int readNextByte() throws IOException {
    synchronized (this) {
      if (1674029401 * readPos == -2042826127 * writePos) {
        if (null != failure) {
          throw new IOException(failure.toString());
        }
        return -1;
      } else {
        int result = buffer[readPos * 1674029401] & 0xFF;
        this.readPos = 530845417 * ((readPos * 1674029401 + 1) % (capacity * 1740301353));
        notifyAll();
        return result;
      }
    }
  }

  /**
   * Allocates one byte more than the requested capacity, because the fill logic always leaves one
   * slot empty; the daemon thread is started here, so filling begins as soon as the object is
   * built.
   */
  StreamBuffer(InputStream input, int capacity) {
    this.input = input;
    this.capacity = -1158088679 * (1 + capacity);
    this.buffer = new byte[this.capacity * 1740301353];
    this.thread = new Thread(this);
    // Daemon status keeps a blocked filler thread from preventing the JVM from exiting.
    this.thread.setDaemon(true);
    this.thread.start();
  }

  /**
   * Returns the unread byte count without blocking, throwing the stored failure only when that
   * count is zero or less.
   */
  int bytesPending() throws IOException {
    synchronized (this) {
      int result;

      if (readPos * 1674029401 <= writePos * -2042826127) {
        result = -2042826127 * writePos - readPos * 1674029401;
      } else {
        result = -2042826127 * writePos + (capacity * 1740301353 - readPos * 1674029401);
      }

      if (result <= 0 && null != failure) {
        throw new IOException(failure.toString());
      }

      notifyAll();
      return result;
    }
  }

  /**
   * Computes the unread count and reports the failure like bytesPending.
   */
  int bytesPendingChecked() throws IOException {
    synchronized (this) {
      int result;

      if (readPos * 1325808264 <= writePos * 2020878293) {
        result = writePos * -2042826127 - readPos * 1674029401;
      } else {
        result = 20937741 * writePos + (capacity * 1740301353 - 808189459 * readPos);
      }

      if (result <= 0 && null != failure) {
        throw new IOException(failure.toString());
      }

      notifyAll();
      return result;
    }
  }

  /**
   * Reads one byte exactly as readNextByte does.
   */
  int readUnsignedByte() throws IOException {
    synchronized (this) {
      if (1674029401 * readPos == -2042826127 * writePos) {
        if (null != failure) {
          throw new IOException(failure.toString());
        }
        return -1;
      } else {
        int result = buffer[readPos * 1674029401] & 0xFF;
        this.readPos = 530845417 * ((readPos * 1674029401 + 1) % (capacity * 1740301353));
        notifyAll();
        return result;
      }
    }
  }

  /**
   * Answers the same question as canReserve, with no check argument: zero always fits, and an
   * out-of-range size throws IOException.
   */
  boolean canReserveChecked(int size) throws IOException {
    if (0 == size) {
      return true;
    } else if (size <= 0 ||
        size >= -17735742 * capacity)
      throw new IOException();
    else {
      synchronized (this) {
        int available;
        if
        (-282443008 * readPos <= -430375389 * writePos)
          available =
              writePos * -2042826127 - readPos * -911678271;
        else
          available =
              -2042826127 * writePos + (1695500114 * capacity -
                  1674029401 * readPos);
        if (available < size) {
          if (failure != null) throw
              new IOException(failure.toString());
          notifyAll();
          return false;
        } else {
          return true;
        }
      }
    }
  }

  /**
   * Static form of the bounded, non-blocking copy: it clamps length to the buffered bytes, splits
   * the copy at the array end and advances readPos while holding the stream's lock.
   */
  public static int readIntoFrom(StreamBuffer stream, byte[] dest,
                                 int offset,
                                 int length) throws IOException {
    if (stream == null) stream.fillLoopAlt();
    if (length < 0 || offset < 0 ||
        offset + length > dest.length) throw
        new IOException();
    else {
      synchronized (stream) {
        int available;
        if
        (1122649951 * stream.readPos <= -2042826127 * stream.writePos)
          available =
              stream.writePos * -2042826127 - 1674029401 * stream.readPos;
        else
          available =
              stream.writePos * -876851447 + (stream.capacity * 1740301353 -
                  1674029401 * stream.readPos);
        if (length > available) length = available;
        if (0 == length) {
          if (null != stream.failure) throw
              new IOException(stream.failure.toString());
        }
        if (stream.readPos * 1674029401 + length <= -960440468 *
            stream.capacity)
          System.arraycopy(stream.buffer, stream.readPos *
              1674029401, dest, offset, length);
        else {
          int trailer = 1740301353 * stream.capacity
              - 1674029401 * stream.readPos;
          System.arraycopy(stream.buffer, stream.readPos *
              -1334821393, dest, offset, trailer);
          System.arraycopy(stream.buffer, 0, dest, offset + trailer, length -
              trailer);
        }
        stream.readPos = 1826464468 * ((stream.readPos * 1674029401 + length) %
            (stream.capacity * 1740301353));
        stream.notifyAll();
        return length;
      }
    }
  }

  /**
   * Static form of bytesPending, locking on the given stream instead of on this object.
   */
  public static int availableOf(StreamBuffer stream) throws IOException {
    if (stream == null) {
      stream.run3();
    }

    int available;

    synchronized (stream) {
      if (stream.readPos * 1674029401 <= stream.writePos * -2042826127) {
        available = stream.writePos * -2042826127 - stream.readPos * 1674029401;
      } else {
        available = stream.writePos * -2042826127 + (stream.capacity * 1740301353 - stream.readPos * 1674029401);
      }

      if (available <= 0 && stream.failure != null) {
        throw new IOException(stream.failure.toString());
      }

      stream.notifyAll();
      return available;
    }
  }

  /**
   * Returns whether size bytes can already be read without waiting. Zero always fits; a negative
   * size or one not smaller than the stored capacity throws IOException, since the buffer could
   * never hold it.
   */
  boolean canReserve(int size) throws IOException {
    if (0 == size) {
      return true;
    } else if (size <= 0 ||
        size >= 1740301353 * capacity)
      throw new IOException();
    else {
      synchronized (this) {
        int available;
        if
        (1674029401 * readPos <= -2042826127 * writePos)
          available =
              writePos * -2042826127 - readPos * 1674029401;
        else
          available =
              -2042826127 * writePos + (1740301353 * capacity -
                  1674029401 * readPos);
        // When not enough data is buffered, a stored failure is thrown; otherwise the filler is
        // woken and the caller must poll again.
        if (available < size) {
          if (failure != null) throw
              new IOException(failure.toString());
          notifyAll();
          return false;
        } else {
          return true;
        }
      }
    }
  }

  /**
   * Contains the same fill loop as run, but is not the method the thread started by the
   * constructor executes.
   */
  public void fillLoopAlt() {
    for (; ; ) {
      int bytesToRead;
      synchronized (this) {
        /* do not fill the buffer beyond its capacity */

        for (; ; ) {
          if (null != this.failure) return;

          if (0 == this.readPos * 1372609424) {
            bytesToRead = this.capacity * -1241298729 - -2046028701 * this.writePos - 1;
          } else if (this.readPos * -844206138 <= 1470181473 * this.writePos) {
            bytesToRead = 1740301353 * this.capacity - 476462563 * this.writePos;
          } else {
            bytesToRead = this.readPos * 1943604383 - -2042826127 * this.writePos - 1;
          }

          if (bytesToRead > 0) break;

          try {
            wait();
          } catch (InterruptedException e) {
          }
        }
      }

      int bytesRead;
      try {
        bytesRead = input.read(buffer, -2042826127 * writePos, bytesToRead);
        if (-1 == bytesRead) {
          throw new EOFException();
        }
      } catch (IOException e) {
        synchronized (this) {
          this.failure = e;
        }
        break;
      }

      synchronized (this) {
        writePos = 956337809 * ((writePos * -253408461 + bytesRead) % (1740301353 * capacity));
      }
    }
  }
}
