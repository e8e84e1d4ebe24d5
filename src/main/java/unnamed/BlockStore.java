/*
 * Wraps a RandomAccessFile with a byte limit and a running position, and offers seek, read,
 * bounded-write and close operations over it. Reads loop until the requested count arrives, or
 * until end of file raises EOFException, and each read or write that moves bytes advances the
 * position by that many bytes. Writes that would pass the limit either return silently or mark the
 * file at the limit and throw, depending on a flag. Closing can sync to disk first, then nulls the
 * handle, so later closes and finalize do nothing. Several wrappers pass checked IOExceptions on
 * unchecked through rethrow.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

public final class BlockStore {

    RandomAccessFile file;
    // Limit and position are kept multiplied by fixed constants.
    final long maxLength;
    long position;

    static final int RESERVED_SIZE = 17;
    static final int RESERVED_MODE = 1;

    /**
     * Advances the actor once with update when its state is the primary instance, then reports, by
     * reference comparison, whether the state is now the secondary instance.
     */
    public static boolean checkHeader(Actor2 actor) {
        if (actor.state == Utility.primaryInstance) {
            actor.update((byte) -46);
        }
        return Utility.secondaryInstance == actor.state;
    }

    public final void seekTo(long offset) throws IOException {
        file.seek(offset);
        // Position is replaced, not advanced, using the same scaling that the read methods use
        // when they add to it.
        position = 167232285817148487L * offset;
    }

    public final void seekChecked(long offset) throws IOException {
        try {
        file.seek(offset);
        position = offset * 167232285817148487L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "vn.ao(" + ')');
        }
    }

    /**
     * Same loop as readInto, but any Throwable, including the IOException, escapes unchecked
     * through rethrow. Example: len 10 filled by reads of 6 then 4 advances off by 10 and exits
     * with len 0.
     */
    public void readFully(byte[] buf, int off, int len) {
        try {
            while (len > 0) {
                int n = this.file.read(buf, off, len);
                if (n == -1) {
                    throw new EOFException();
                }
                // Unscales the stored position, adds the n bytes just read, and stores the sum
                // scaled again.
                this.position = ((this.position * 6731648285535753591L) + ((long) n)) * 167232285817148487L;
                off += n;
                len -= n;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void writeLimited(byte[] data, int off, int len, short unusedOffset) throws IOException {
        try {
        // Compares the end of the write, position plus len, against the unscaled limit; reaching
        // the limit exactly is allowed. Example: with a limit of 100 and position 90, len 10
        // writes but len 11 does not.
        if ((((long) len) + (this.position * 6731648285535753591L)) > (this.maxLength * 3943965824187264483L)) {
            // A flag above 1024 marks the limit by writing one byte there and then throws
            // EOFException; otherwise the write is skipped and the call returns normally with
            // position unchanged.
            if (unusedOffset > 1024) {
                this.file.seek(3943965824187264483L * this.maxLength);
                this.file.write(1);
                throw new EOFException();
            }
            return;
        }
        this.file.write(data, off, len);
        // Position advances only after the write succeeds.
        this.position += ((long) len) * 167232285817148487L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "vn.an(" + ')');
        }
    }

    public void readInto(byte[] arr, int off, int len) throws IOException {
        while (len > 0) {
            int i2 = this.file.read(arr, off, len);
            if (-1 == i2) {
                throw new EOFException();
            }
            this.position += ((long) i2) * 167232285817148487L;
            off += i2;
            len -= i2;
        }
    }

    public final void close() throws IOException {
        // Token 1993146160 passes closeHandle's check, and sync is off.
        closeHandle(this,false, 1993146160);
    }

    public void writeBytes(byte[] data, int off, int len) {
        try {
            // 31657 exceeds 1024, so an over-limit write throws EOFException here instead of being
            // dropped.
            writeLimited(data,off,len,(short)31657);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public void readExactly(byte[] arr, int off, int len, int unusedVal) throws IOException {
        try {
        while (len > 0) {
            // Only 1337923055 throws; any other value reads normally.
            if (unusedVal == 1337923055) {
                throw new IllegalStateException();
            }
            int i2 = this.file.read(arr, off, len);
            if (-1 == i2) {
                if (unusedVal == 1337923055) {
                    throw new IllegalStateException();
                }
                throw new EOFException();
            }
            this.position += ((long) i2) * 167232285817148487L;
            off += i2;
            len -= i2;
        }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "vn.av(" + ')');
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
        // Closes the file if the caller never did; the null test makes this a no-op after a close.
        if (this.file != null) {
            closeChecked((byte) -25);
        }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "vn.finalize(" + ')');
        }
    }

    protected void release() throws Throwable {
        if (this.file != null) {
            closeChecked((byte) -27);
        }
    }

    public static boolean hasEntry(Archive cache, int id) {
        if (cache == null) {
            cache.hasEntry(id,id);
        }
        // True when Archive.tryLoadFile returns a non-null result for id.
        return Archive.tryLoadFile(cache, id,-1132040835) != null;
    }

    public final int readSome(byte[] target, int off, int len) throws IOException {
        // One read call with no retry: it returns -1 at end of file and 0 when len is 0, and
        // position moves only when bytes arrived.
        int n = this.file.read(target, off, len);
        if (n > 0) {
            this.position += ((long) n) * 167232285817148487L;
        }
        return n;
    }

    public final void writeBounded(byte[] data, int off, int len) throws IOException {
        // Same limit test as writeLimited, but it always takes the marking path: it seeks to the
        // limit, writes one byte and throws.
        if ((((long) len) + (this.position * 6731648285535753591L)) > (this.maxLength * 3943965824187264483L)) {
            this.file.seek(3943965824187264483L * this.maxLength);
            this.file.write(1);
            throw new EOFException();
        }
        this.file.write(data, off, len);
        this.position += ((long) len) * 167232285817148487L;
    }

    public void closeWithSync(boolean unused) {
        try {
            closeHandle(this, unused, 1941523211);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void closeHandle(BlockStore store, boolean sync, int token) throws IOException {
        if (store == null) {
            store.closeWithFlags(sync,token);
            return;
        }
        try {
            if (null != store.file) {
                // The token must exceed 1912971124; close passes 1993146160, and closeChecked and
                // closeWithSync pass 1941523211.
                if (token <= 1912971124) {
                    throw new IllegalStateException();
                }
                if (sync) {
                    if (token <= 1912971124) {
                        throw new IllegalStateException();
                    }
                    // A sync failure is ignored so the file is still closed.
                    try {
                        store.file.getFD().sync();
                    } catch (SyncFailedException ignored) {
                    }
                }
                store.file.close();
                // Clearing the handle makes a second close a no-op and lets finalize skip the
                // file.
                store.file = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "vn.af(" + ')');
        }
    }

    public final long length(int ignored) throws IOException {
        try {
        return this.file.length();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "vn.as(" + ')');
        }
    }

    public BlockStore(File path, String str, long n) throws IOException {
        // -1 means no limit.
        if (-1L == n) {
            n = Long.MAX_VALUE;
        }
        // An existing file longer than the limit is deleted, so a writable mode opens a fresh
        // empty file.
        if (path.length() > n) {
            path.delete();
        }
        this.file = new RandomAccessFile(path, str);
        this.maxLength = 1483170419237470155L * n;
        this.position = 0L;
        int i = this.file.read();
        // In a writable mode the first byte is read and written back in place, leaving the content
        // unchanged; mode "r" skips the write, and an empty file has nothing to rewrite.
        if (-1 != i && !str.equals("r")) {
            this.file.seek(0L);
            this.file.write(i);
        }
        // Returns to offset 0 after the probe, in line with the position of 0 set above.
        this.file.seek(0L);
    }

    public final void closeChecked(byte unused) throws IOException {
        try {
            closeHandle(this, false, 1941523211);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "vn.ae(" + ')');
        }
    }

    /**
     * Same steps as closeHandle but without the token check; closeSynced is identical.
     */
    public final void closeFile(boolean sync) throws IOException {
        if (null != this.file) {
            if (sync) {
                try {
                    this.file.getFD().sync();
                } catch (SyncFailedException ignored) {
                }
            }
            this.file.close();
            this.file = null;
        }
    }

    public final void closeSynced(boolean sync) throws IOException {
        if (null != this.file) {
            if (sync) {
                try {
                    this.file.getFD().sync();
                } catch (SyncFailedException ignored) {
                }
            }
            this.file.close();
            this.file = null;
        }
    }

    /**
     * A negative sentinel is required whenever bytes were read, and a non-negative one throws
     * IllegalStateException; at end of file no check runs.
     */
    public final int readPartial(byte[] target, int off, int len, byte sentinel) throws IOException {
        try {
        int n = this.file.read(target, off, len);
        if (n > 0) {
            if (sentinel >= 0) {
                throw new IllegalStateException();
            }
            this.position += ((long) n) * 167232285817148487L;
        }
        return n;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "vn.aq(" + ')');
        }
    }

    public void seekQuiet(long offset) {
        try {
            seekChecked(offset);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Static form of readInto that works on the given store's file and position.
     */
    public static void readFullyFrom(BlockStore store, byte[] buf, int off, int len) throws IOException {
        if (store == null) {
            store.readInto(buf,off,off);
        }
        while (len > 0) {
            int n = store.file.read(buf, off, len);
            if (-1 == n) {
                throw new EOFException();
            }
            store.position += ((long) n) * 167232285817148487L;
            off += n;
            len -= n;
        }
    }

    /**
     * Reports the current file size through length and turns its IOException unchecked through
     * rethrow.
     */
    public long fileLength() {
        try {
            return length(-2082629016);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public void readBlock(byte[] arr, int off, int len) throws IOException {
        while (len > 0) {
            int n = this.file.read(arr, off, len);
            if (-1 == n) {
                throw new EOFException();
            }
            this.position += ((long) n) * 167232285817148487L;
            off += n;
            len -= n;
        }
    }

    public void readRemaining(byte[] arr, int off, int len) throws IOException {
        while (len > 0) {
            int n = this.file.read(arr, off, len);
            if (-1 == n) {
                throw new EOFException();
            }
            this.position += ((long) n) * 167232285817148487L;
            off += n;
            len -= n;
        }
    }

    /**
     * Instance form of closeHandle with the same token rule; any exception, including an
     * IOException from close, leaves unchecked through rethrow.
     */
    public final void closeWithFlags(boolean sync, int token) {
        try {
        try {
            if (null != this.file) {
                if (token <= 1912971124) {
                    throw new IllegalStateException();
                }
                if (sync) {
                    if (token <= 1912971124) {
                        throw new IllegalStateException();
                    }
                    try {
                        this.file.getFD().sync();
                    } catch (SyncFailedException ignored) {
                    }
                }
                this.file.close();
                this.file = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "vn.af(" + ')');
        }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs; callers write throw rethrow(e)
        // so the compiler sees the statement end abruptly while the original exception propagates
        // unchanged.
        throw (T) thrown;
    }
}
