/*
 * Keeps client-side variables in a map from an integer id to an Integer or String value, and saves
 * the ids whose definitions are flagged as persistent to a preferences file. The constructor reads
 * one definition per id from group 19 to fill the saved flags, then loads the file, which filters
 * keys by those flags. The int setters mark the store dirty only for saved ids. The timed checks
 * call flush once the store is dirty and more than 60000 ms of server time have passed since the
 * last write. Every writer sizes and then writes a format 2 buffer before clearing dirty, and the
 * loaders accept formats 0 to 2. The file also holds a script handler for component opcodes 1800
 * to 1802 and a setter for an overlay flag.
 */
package unnamed;

import java.io.EOFException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.runelite.api.events.VarClientIntChanged;
import net.runelite.api.events.VarClientStrChanged;

public class VarStore {
    static int nextId;
    /**
     * Server time of the last completed write. It is written as the time times
     * 8156240910837257209L and read back times -168088383879004599L, so any new access must use
     * the same two multipliers.
     */
    long lastFlushTime;
    /**
     * One flag per definition id in group 19. An id is persisted only where its flag is true.
     * Setters, writers and the prune methods index this array by key, so a key at or above its
     * length throws ArrayIndexOutOfBoundsException there.
     */
    boolean[] saved;
    /**
     * Raw map holding boxed Integer keys and Integer or String values. The int setters store
     * Integers, the string setters store Strings, and the loaders store whatever the matching
     * ValueType reads.
     */
    Map values;
    /**
     * Set only by the int setters when the id is saved. Cleared by a finished write and by a load
     * that reaches parsing.
     */
    boolean dirty = false;

    /**
     * Equals the format byte the writers put first and the highest format the loaders accept,
     * although the code writes and compares the literal 2.
     */
    static final int FORMAT_VERSION = 2;
    static final int SAVE_TYPE = 202;
    /**
     * Same name every open method passes to RequestWorker.openPreferences, so all of them reach
     * one file per build name.
     */
    static final String STORE_NAME = "2";
    static final int MAX_AGE = 20;
    static String[] stringValues;

    /**
     * Order matters: saved must be fully sized and filled before loadVars, because the loader
     * drops any key that is out of range or not flagged.
     */
    VarStore() {
        // Number of files in group 19. This count fixes the length of saved, and with it the range
        // of ids the store can persist.
        int cf = ColorTables.pixelCache.fileCount(19, 1611359596);
        this.values = new HashMap();
        this.saved = new boolean[cf];

        // Whether a var is persisted comes from its definition in group 19
        for (int i = 0; i < cf; ++i) {
            // Definitions are cached by id, so a decoder built once is reused by later lookups
            // instead of being decoded again.
            ResourceDecoder cached = (ResourceDecoder) ResourceDecoder.cache.get(i);
            ResourceDecoder decoder;
            if (cached != null) {
                decoder = cached;
            } else {
                // A missing file leaves bs null. The new decoder then keeps its defaults and is
                // still cached, so the file is not requested again.
                byte[] bs = Archive.loadFile(ResourceDecoder.handler, 19, i, (byte) 62);
                ResourceDecoder fresh = new ResourceDecoder();
                if (bs != null) {
                    fresh.decodeLoop(new PacketBuffer2(bs), -425598815);
                }

                // The cache takes the value first and the key second.
                ResourceDecoder.cache.put(fresh, i);
                decoder = fresh;
            }

            // The definition's hasExtra flag becomes the persistence flag for this id.
            this.saved[i] = decoder.hasExtra;
        }

        loadVars(this, (byte) 1);
    }

    /**
     * Same result as hasPending and isDirty. All three report whether a saved int has changed
     * since the last write or load.
     */
    boolean isModified() {
        return this.dirty;
    }

    boolean hasPending() {
        return this.dirty;
    }

    /**
     * Stores the string and posts a VarClientStrChanged for the key. It never sets dirty, so a
     * string change alone does not trigger a timed flush; it is written only alongside a later
     * flush.
     */
    void setStringVar(int key, String value, int extra) {
        try {
            this.values.put(key, value);
            this.postStrChanged(key, value);
        } catch (RuntimeException e) {
            // Runtime errors are rethrown through ErrorWrapper.wrap with a short tag naming this
            // method.
            throw ErrorWrapper.wrap(e, "ej.ae(" + ')');
        }
    }

    /**
     * Returns "" when the key is absent or holds an Integer. A String is returned only when token
     * equals 715871590; otherwise an IllegalStateException is thrown and wrapped.
     */
    String getString(int key, int token) {
        try {
            Object value = this.values.get(key);
            if (value instanceof String) {
                if (token != 715871590) {
                    throw new IllegalStateException();
                } else {
                    return (String) value;
                }
            } else {
                return "";
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ej.af(" + ')');
        }
    }

    /**
     * Static twin of getIntDefault. It returns -1 when the key is absent or holds a String, and it
     * returns a stored Integer only when mode is below 1.
     */
    public static int getIntFrom(VarStore store, int key, byte mode) {
        if (store == null) {
            store.getIntDefault(key, mode);
        }

        try {
            Object value = store.values.get(key);
            if (value instanceof Integer) {
                if (mode >= 1) {
                    throw new IllegalStateException();
                } else {
                    return (Integer) value;
                }
            } else {
                return -1;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ej.an(" + ')');
        }
    }

    /**
     * Flushes when dirty and the last write is older than 60000 ms. With the last write at 100000,
     * a check at 150000 compares 100000 < 90000 and does nothing, while a check at 170000 compares
     * 100000 < 110000 and flushes.
     */
    void flushIfTimedOut() {
        if (this.dirty && this.lastFlushTime * -168088383879004599L < ServerUtil.getServerTime(1753953694) - 60000L) {
            this.flush((byte) 1);
        }

    }

    /**
     * Builds the file in two passes over the map: the first sums the exact buffer size, and the
     * second writes the header and entries. Both passes must skip the same keys, or the buffer
     * size and the bytes written disagree.
     */
    void writeAllVars() {
        BlockStore file = this.openStore(true, -1812285614);

        closed: {
            try {
                // Header: format byte and entry count, then key, type id and value per persisted var
                int size = 3;
                int count = 0;
                Iterator iterator = this.values.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    int key = (Integer) entry.getKey();
                    // Only flagged ids are counted and written. Unflagged entries stay in memory
                    // but never reach the file.
                    if (this.saved[key]) {
                        Object value = entry.getValue();
                        size += 3;
                        if (value instanceof Integer) {
                            size += 4;
                        } else if (value instanceof String) {
                            size += Buffer.cstringSize((String) value);
                        }

                        ++count;
                    }
                }

                PacketBuffer2 buf = new PacketBuffer2(size);
                PacketBuffer2.writeByteStatic(buf, 2, -1978962088);
                // The count is written as a short, matching the readUnsignedShort the loaders use
                // for it.
                buf.writeShort(count, -756823701);
                Iterator it2 = this.values.entrySet().iterator();

                while (it2.hasNext()) {
                    Map.Entry entry = (Map.Entry) it2.next();
                    int key = (Integer) entry.getKey();
                    if (this.saved[key]) {
                        buf.writeShort(key, -756823701);
                        Object value = entry.getValue();
                        // loadVars passes this type byte to ResourceQueue.findMatchingNode to pick the
                        // reader for the value. The type table and the codec chosen for each class
                        // must stay in step, or the file cannot be read back.
                        PacketBuffer2.writeByteStatic(buf, ValueType.findByType(value.getClass(), -272459967).size * -924494775, 858107457);
                        ValueType.serializerOrThrow(value.getClass(), 1445494295).writeWithTag(value, buf, (byte) -119);
                    }
                }

                // The buffer position is read through the same multiplier used everywhere in this
                // file, so only the bytes actually written are stored.
                file.writeLimited(buf.buffer, 0, buf.position * -2066221813, (short) 13864);
            } catch (Exception e) {
                try {
                    file.closeChecked((byte) -39);
                } catch (Exception e1) {
                }

                break closed;
            } catch (Throwable e) {
                try {
                    file.closeChecked((byte) -72);
                } catch (Exception e1) {
                }

                throw e;
            }

            // Normal path: the file is closed and any failure in closing is ignored.
            try {
                file.closeChecked((byte) -114);
            } catch (Exception e) {
            }
        }

        this.dirty = false;
        // Stamping the time restarts the 60000 ms window the timed checks use.
        this.lastFlushTime = ServerUtil.getServerTime(-637993115) * 8156240910837257209L;
    }

    /**
     * Same two-pass write as writeAllVars, but checked against mode. The timed checks in this file
     * always pass 1.
     */
    void flush(byte mode) {
        try {
            BlockStore file = this.openStore(true, -1429662699);

            closed: {
                try {
                    int size = 3;
                    int count = 0;
                    Iterator iterator = this.values.entrySet().iterator();

                    while (iterator.hasNext()) {
                        if (mode != 1) {
                            return;
                        }

                        Map.Entry entry = (Map.Entry) iterator.next();
                        int key = (Integer) entry.getKey();
                        if (this.saved[key]) {
                            if (mode != 1) {
                                throw new IllegalStateException();
                            }

                            Object value = entry.getValue();
                            size += 3;
                            if (value instanceof Integer) {
                                if (mode != 1) {
                                    throw new IllegalStateException();
                                }

                                size += 4;
                            } else if (value instanceof String) {
                                if (mode != 1) {
                                    throw new IllegalStateException();
                                }

                                size += Buffer.cstringSize((String) value);
                            }

                            ++count;
                        }
                    }

                    // The header and entry layout must match writeAllVars byte for byte, since all
                    // writers feed the same loaders.
                    PacketBuffer2 buf = new PacketBuffer2(size);
                    PacketBuffer2.writeByteStatic(buf, 2, 115612407);
                    buf.writeShort(count, -756823701);
                    Iterator it2 = this.values.entrySet().iterator();

                    while (it2.hasNext()) {
                        if (mode != 1) {
                            throw new IllegalStateException();
                        }

                        Map.Entry entry = (Map.Entry) it2.next();
                        int key = (Integer) entry.getKey();
                        if (this.saved[key]) {
                            buf.writeShort(key, -756823701);
                            Object value = entry.getValue();
                            PacketBuffer2.writeByteStatic(buf, ValueType.findByType(value.getClass(), 504210649).size * -924494775, 356058826);
                            ValueType.serializerOrThrow(value.getClass(), 1445494295).writeWithTag(value, buf, (byte) -59);
                        }
                    }

                    file.writeLimited(buf.buffer, 0, buf.position * -2066221813, (short) 9324);
                } catch (Exception e) {
                    try {
                        file.closeChecked((byte) -5);
                    } catch (Exception e1) {
                    }

                    break closed;
                } catch (Throwable e) {
                    try {
                        file.closeChecked((byte) -84);
                    } catch (Exception e1) {
                    }

                    throw e;
                }

                try {
                    file.closeChecked((byte) -85);
                } catch (Exception e) {
                }
            }

            this.dirty = false;
            this.lastFlushTime = ServerUtil.getServerTime(-395578097) * 8156240910837257209L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ej.av(" + ')');
        }
    }

    /**
     * Returns the live map itself, so callers see later changes and can change the store without
     * setting dirty.
     */
    public Map getVars() {
        return this.values;
    }

    /**
     * Same timed flush as flushIfTimedOut. Each check against guard throws unless guard is below
     * -710402881, and a dirty store is required before guard is examined.
     */
    void flushIfStale(int guard) {
        try {
            if (this.dirty) {
                if (guard >= -710402881) {
                    throw new IllegalStateException();
                }

                if (this.lastFlushTime * -168088383879004599L < ServerUtil.getServerTime(-1089274869) - 60000L) {
                    if (guard >= -710402881) {
                        throw new IllegalStateException();
                    }

                    this.flush((byte) 1);
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ej.aa(" + ')');
        }
    }

    boolean isDirty(int unused) {
        try {
            return this.dirty;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ej.ap(" + ')');
        }
    }

    /**
     * The put happens before the flag lookup. A key outside saved is therefore stored and then
     * throws. No change event is posted here, unlike setIntAndPost.
     */
    void setIntVar(int key, int value) {
        this.values.put(key, value);
        if (this.saved[key]) {
            this.dirty = true;
        }

    }

    /**
     * Stores without marking dirty or posting an event, as putString, putStringVar and
     * putStringRaw also do.
     */
    void setStringOnly(int key, String value) {
        this.values.put(key, value);
    }

    void setIntVarDirty(int key, int value) {
        this.values.put(key, value);
        if (this.saved[key]) {
            this.dirty = true;
        }

    }

    /**
     * Returns -1 for an absent key or a String value, so a stored -1 cannot be told apart from no
     * value. getIntOrDefault, getIntValue and getIntSafe behave the same way.
     */
    int getInt(int key) {
        Object value = this.values.get(key);
        return value instanceof Integer ? (Integer) value : -1;
    }

    int getIntOrDefault(int key) {
        Object value = this.values.get(key);
        return value instanceof Integer ? (Integer) value : -1;
    }

    int getIntValue(int key) {
        Object value = this.values.get(key);
        return value instanceof Integer ? (Integer) value : -1;
    }

    void putString(int key, String value) {
        this.values.put(key, value);
    }

    void putStringVar(int key, String value) {
        this.values.put(key, value);
    }

    void putStringRaw(int key, String value) {
        this.values.put(key, value);
    }

    /**
     * Opens the shared preferences file named "2" under the current build's name, for writing when
     * write is true. openBackupStore, openPrimaryStore and openCacheStore open the same file and
     * differ only in the byte passed on.
     */
    BlockStore openVarStore(boolean write) {
        return RequestWorker.openPreferences("2", GameBuild.current.name, write, (byte) -69);
    }

    int getIntSafe(int key) {
        Object value = this.values.get(key);
        return value instanceof Integer ? (Integer) value : -1;
    }

    /**
     * Drops every entry whose id lies inside saved but is not flagged. Keys at or beyond
     * saved.length are left in the map.
     */
    public static void pruneUnusedStatic(VarStore store) {
        if (store == null) {
            store.hasPending();
        }

        for (int i = 0; i < store.saved.length; ++i) {
            if (!store.saved[i]) {
                store.values.remove(i);
            }
        }

    }

    BlockStore openBackupStore(boolean write) {
        return RequestWorker.openPreferences("2", GameBuild.current.name, write, (byte) -50);
    }

    /**
     * Same two-pass format 2 write as writeAllVars, including clearing dirty after an Exception.
     */
    void writeSnapshot() {
        BlockStore file = this.openStore(true, -1448198473);

        closed: {
            try {
                int size = 3;
                int count = 0;
                Iterator iterator = this.values.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    int key = (Integer) entry.getKey();
                    if (this.saved[key]) {
                        Object value = entry.getValue();
                        size += 3;
                        if (value instanceof Integer) {
                            size += 4;
                        } else if (value instanceof String) {
                            size += Buffer.cstringSize((String) value);
                        }

                        ++count;
                    }
                }

                PacketBuffer2 buf = new PacketBuffer2(size);
                PacketBuffer2.writeByteStatic(buf, 2, -2009109768);
                buf.writeShort(count, -756823701);
                Iterator it2 = this.values.entrySet().iterator();

                while (it2.hasNext()) {
                    Map.Entry entry = (Map.Entry) it2.next();
                    int key = (Integer) entry.getKey();
                    if (this.saved[key]) {
                        buf.writeShort(key, -756823701);
                        Object value = entry.getValue();
                        PacketBuffer2.writeByteStatic(buf, ValueType.findByType(value.getClass(), 806150608).size * -924494775, 2004343410);
                        ValueType.serializerOrThrow(value.getClass(), 1445494295).writeWithTag(value, buf, (byte) -55);
                    }
                }

                file.writeLimited(buf.buffer, 0, buf.position * -2066221813, (short) 25906);
            } catch (Exception e) {
                try {
                    file.closeChecked((byte) -48);
                } catch (Exception e1) {
                }

                break closed;
            } catch (Throwable e) {
                try {
                    file.closeChecked((byte) -37);
                } catch (Exception e1) {
                }

                throw e;
            }

            try {
                file.closeChecked((byte) -17);
            } catch (Exception e) {
            }
        }

        this.dirty = false;
        this.lastFlushTime = ServerUtil.getServerTime(-1810905254) * 8156240910837257209L;
    }

    /**
     * Reads the whole file into memory and parses it by format. The labelled blocks pick the exit.
     * An empty file leaves through emptyFile and a format above 2 through unknownFormat; both
     * close the file and leave dirty unchanged. A parse that finishes or throws an Exception
     * leaves through parsed and clears dirty.
     */
    public static void loadVars(VarStore store, byte mode) {
        if (store == null) {
            store.loadVarsFrom(mode);
            return;
        }

        try {
            BlockStore file = store.openStore(false, -1659925184);

            emptyFile: {
                unknownFormat: {
                    parsed: {
                        try {
                            // The file length is cast to int and fixes the buffer size. The loop
                            // below reads until that many bytes are in.
                            byte[] data = new byte[(int) file.length(-653216822)];
                            int read;
                            for (int i = 0; i < data.length; i += read) {
                                if (mode != 1) {
                                    throw new IllegalStateException();
                                }

                                // readPartial may return fewer bytes than asked for, so the offset
                                // advances by each count. A -1 means the file ended early; the
                                // EOFException is caught below as an Exception, and the entries
                                // read so far are kept.
                                read = file.readPartial(data, i, data.length - i, (byte) -3);
                                if (-1 == read) {
                                    if (mode != 1) {
                                        throw new IllegalStateException();
                                    }

                                    throw new EOFException();
                                }
                            }

                            PacketBuffer2 buf = new PacketBuffer2(data);
                            // The same position multiplier as the writers gives the bytes
                            // remaining. Fewer than one means an empty file, which is treated as
                            // having no saved state.
                            if (buf.buffer.length - buf.position * -2066221813 < 1) {
                                if (mode != 1) {
                                    throw new IllegalStateException();
                                }
                                break emptyFile;
                            }

                            int format = buf.readUnsignedByte(-253979512);
                            if (format < 0) {
                                break unknownFormat;
                            }

                            if (mode != 1) {
                                throw new IllegalStateException();
                            }

                            // A format newer than 2 is not parsed at all, so no value is loaded
                            // and dirty keeps its old value.
                            if (format > 2) {
                                if (mode != 1) {
                                    throw new IllegalStateException();
                                }
                                break unknownFormat;
                            }

                            int k;
                            int count;
                            int key;
                            int intValue;
                            // Format 2 holds typed values; older formats hold ints followed by strings that are skipped
                            if (format >= 2) {
                                if (mode != 1) {
                                    return;
                                }

                                count = buf.readUnsignedShort(159265687);

                                for (k = 0; k < count; ++k) {
                                    if (mode != 1) {
                                        return;
                                    }

                                    key = buf.readUnsignedShort(-1183869993);
                                    intValue = buf.readUnsignedByte(1040103787);
                                    // Each value is decoded before its key is checked. This keeps
                                    // the buffer aligned even when the entry is then dropped.
                                    Object value = ((ValueType) ResourceQueue.findMatchingNode(ValueType.all((byte) 121), intValue, 1404767991)).readObject(buf, 1080775832);
                                    if (key >= 0) {
                                        if (mode != 1) {
                                            throw new IllegalStateException();
                                        }

                                        // Keys outside saved or not flagged are discarded, so a
                                        // file written with more or different definitions cannot
                                        // add unknown ids.
                                        if (key < store.saved.length) {
                                            if (mode != 1) {
                                                throw new IllegalStateException();
                                            }

                                            if (store.saved[key]) {
                                                if (mode != 1) {
                                                    return;
                                                }

                                                store.values.put(key, value);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Formats 0 and 1 hold a count of short key and int value pairs,
                                // then a count of short key and string pairs.
                                count = buf.readUnsignedShort(-1637768658);

                                for (k = 0; k < count; ++k) {
                                    if (mode != 1) {
                                        throw new IllegalStateException();
                                    }

                                    key = buf.readUnsignedShort(421269448);
                                    intValue = buf.readInt((byte) 97);
                                    if (key >= 0 && key < store.saved.length && store.saved[key]) {
                                        store.values.put(key, intValue);
                                    }
                                }

                                // The string section is read only to move past it, and its values
                                // are discarded.
                                k = buf.readUnsignedShort(-494139248);

                                for (int i = 0; i < k; ++i) {
                                    buf.readUnsignedShort(-306221725);
                                    buf.readString(-263481647);
                                }
                            }
                        } catch (Exception e) {
                            try {
                                file.closeChecked((byte) -115);
                            } catch (Exception e1) {
                            }

                            break parsed;
                        } catch (Throwable e) {
                            try {
                                file.closeChecked((byte) -56);
                            } catch (Exception e1) {
                            }

                            throw e;
                        }

                        try {
                            file.closeChecked((byte) -12);
                        } catch (Exception e) {
                        }
                    }

                    // Reached after a finished parse or a caught Exception: the in-memory values
                    // now reflect the file, so nothing is pending.
                    store.dirty = false;
                    return;
                }

                try {
                    file.closeChecked((byte) -54);
                } catch (Exception e) {
                }

                return;
            }

            try {
                file.closeChecked((byte) -34);
            } catch (Exception e) {
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ej.am(" + ')');
        }
    }

    /**
     * Same pruning as pruneUnusedStatic: unflagged ids inside saved are removed, and keys beyond
     * its length stay. pruneUnusedEntries, pruneUnusedFlags and pruneUnusedValues behave the same
     * way.
     */
    void pruneUnused() {
        for (int i = 0; i < this.saved.length; ++i) {
            if (!this.saved[i]) {
                this.values.remove(i);
            }
        }

    }

    void pruneUnusedEntries() {
        for (int i = 0; i < this.saved.length; ++i) {
            if (!this.saved[i]) {
                this.values.remove(i);
            }
        }

    }

    /**
     * The guard argument is not read. Every writer and loader in this file opens the preferences
     * file through this method.
     */
    BlockStore openStore(boolean write, int guard) {
        try {
            return RequestWorker.openPreferences("2", GameBuild.current.name, write, (byte) -102);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ej.aq(" + ')');
        }
    }

    BlockStore openPrimaryStore(boolean write) {
        return RequestWorker.openPreferences("2", GameBuild.current.name, write, (byte) -89);
    }

    void pruneUnusedFlags() {
        for (int i = 0; i < this.saved.length; ++i) {
            if (!this.saved[i]) {
                this.values.remove(i);
            }
        }

    }

    BlockStore openCacheStore(boolean write) {
        return RequestWorker.openPreferences("2", GameBuild.current.name, write, (byte) -104);
    }

    /**
     * Returns "" for an absent key or an Integer value, with no token check, unlike getString.
     */
    String getStringValue(int key) {
        Object value = this.values.get(key);
        return value instanceof String ? (String) value : "";
    }

    /**
     * Another copy of the two-pass format 2 write, with the same exit handling and clearing of
     * dirty.
     */
    void writeAllSnapshot() {
        BlockStore file = this.openStore(true, -2004436829);

        closed: {
            try {
                int size = 3;
                int count = 0;
                Iterator iterator = this.values.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    int key = (Integer) entry.getKey();
                    if (this.saved[key]) {
                        Object value = entry.getValue();
                        size += 3;
                        if (value instanceof Integer) {
                            size += 4;
                        } else if (value instanceof String) {
                            size += Buffer.cstringSize((String) value);
                        }

                        ++count;
                    }
                }

                PacketBuffer2 buf = new PacketBuffer2(size);
                PacketBuffer2.writeByteStatic(buf, 2, -445255090);
                buf.writeShort(count, -756823701);
                Iterator it2 = this.values.entrySet().iterator();

                while (it2.hasNext()) {
                    Map.Entry entry = (Map.Entry) it2.next();
                    int key = (Integer) entry.getKey();
                    if (this.saved[key]) {
                        buf.writeShort(key, -756823701);
                        Object value = entry.getValue();
                        PacketBuffer2.writeByteStatic(buf, ValueType.findByType(value.getClass(), -1717965855).size * -924494775, 628534414);
                        ValueType.serializerOrThrow(value.getClass(), 1445494295).writeWithTag(value, buf, (byte) -7);
                    }
                }

                file.writeLimited(buf.buffer, 0, buf.position * -2066221813, (short) 2334);
            } catch (Exception e) {
                try {
                    file.closeChecked((byte) -30);
                } catch (Exception e1) {
                }

                break closed;
            } catch (Throwable e) {
                try {
                    file.closeChecked((byte) -110);
                } catch (Exception e1) {
                }

                throw e;
            }

            try {
                file.closeChecked((byte) -57);
            } catch (Exception e) {
            }
        }

        this.dirty = false;
        this.lastFlushTime = ServerUtil.getServerTime(-343907911) * 8156240910837257209L;
    }

    /**
     * Sets elementsHidden on the given overlay to flag.
     */
    public static void setFlag(CoordOverlay overlay, boolean flag) {
        if (overlay == null) {
            overlay.refresh();
            return;
        }

        overlay.elementsHidden = flag;
    }

    void pruneUnusedValues() {
        for (int i = 0; i < this.saved.length; ++i) {
            if (!this.saved[i]) {
                this.values.remove(i);
            }
        }

    }

    /**
     * Like setIntVar, but it also posts a VarClientIntChanged. For a saved id, guard must not
     * equal 1189441443, or an IllegalStateException is thrown before dirty is set and the event is
     * posted.
     */
    void setIntAndPost(int key, int value, int guard) {
        try {
            this.values.put(key, value);
            if (this.saved[key]) {
                if (guard == 1189441443) {
                    throw new IllegalStateException();
                }

                this.dirty = true;
            }

            this.postIntChanged(key, value);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ej.ao(" + ')');
        }
    }

    /**
     * Same parse and exits as loadVars without the mode checks. An empty or too-new file leaves
     * values and dirty untouched.
     */
    void loadVarsSilent() {
        BlockStore file = this.openStore(false, -1893671998);

        emptyFile: {
            unknownFormat: {
                parsed: {
                    try {
                        byte[] data = new byte[(int) file.length(-1842489387)];
                        int read;
                        for (int i = 0; i < data.length; i += read) {
                            read = file.readPartial(data, i, data.length - i, (byte) -29);
                            if (-1 == read) {
                                throw new EOFException();
                            }
                        }

                        PacketBuffer2 buf = new PacketBuffer2(data);
                        if (buf.buffer.length - buf.position * -2066221813 < 1) {
                            break emptyFile;
                        }

                        int format = buf.readUnsignedByte(357928457);
                        if (format < 0) {
                            break unknownFormat;
                        }

                        if (format > 2) {
                            break unknownFormat;
                        }

                        int k;
                        int count;
                        int key;
                        int intValue;
                        if (format >= 2) {
                            count = buf.readUnsignedShort(-534380773);

                            for (k = 0; k < count; ++k) {
                                key = buf.readUnsignedShort(23720419);
                                intValue = buf.readUnsignedByte(840499897);
                                Object value = ((ValueType) ResourceQueue.findMatchingNode(ValueType.all((byte) 21), intValue, -618491125)).readObject(buf, 1080775832);
                                // Values for ids that are out of range or not flagged are decoded
                                // to keep the buffer aligned, then dropped.
                                if (key >= 0 && key < this.saved.length && this.saved[key]) {
                                    this.values.put(key, value);
                                }
                            }
                        } else {
                            count = buf.readUnsignedShort(-1745471062);

                            for (k = 0; k < count; ++k) {
                                key = buf.readUnsignedShort(-747118300);
                                intValue = buf.readInt((byte) -40);
                                if (key >= 0 && key < this.saved.length && this.saved[key]) {
                                    this.values.put(key, intValue);
                                }
                            }

                            k = buf.readUnsignedShort(255927839);

                            // The string section of formats 0 and 1 is read past, and its values
                            // are discarded.
                            for (intValue = 0; intValue < k; ++intValue) {
                                buf.readUnsignedShort(-1149557070);
                                buf.readString(609544882);
                            }
                        }
                    } catch (Exception e) {
                        try {
                            file.closeChecked((byte) -97);
                        } catch (Exception e1) {
                        }

                        break parsed;
                    } catch (Throwable e) {
                        try {
                            file.closeChecked((byte) -75);
                        } catch (Exception e1) {
                        }

                        throw e;
                    }

                    try {
                        file.closeChecked((byte) -47);
                    } catch (Exception e) {
                    }
                }

                this.dirty = false;
                return;
            }

            try {
                file.closeChecked((byte) -2);
            } catch (Exception e) {
            }

            return;
        }

        try {
            file.closeChecked((byte) -74);
        } catch (Exception e) {
        }

    }

    /**
     * Prunes as pruneUnused, but mask must be 65535 for every step. The check sits inside the
     * loop, so an empty saved array never checks it.
     */
    public static void pruneUnusedChecked(VarStore store, int mask) {
        if (store == null) {
            store.pruneUnusedInt(mask);
        }

        try {
            for (int index = 0; index < store.saved.length; ++index) {
                if (mask != 65535) {
                    throw new IllegalStateException();
                }

                if (!store.saved[index]) {
                    if (mask != 65535) {
                        throw new IllegalStateException();
                    }

                    store.values.remove(index);
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ej.as(" + ')');
        }
    }

    /**
     * Same rule as flushIfTimedOut: flush when dirty and more than 60000 ms of server time have
     * passed since the last write.
     */
    void flushIfDue() {
        if (this.dirty && this.lastFlushTime * -168088383879004599L < ServerUtil.getServerTime(82289161) - 60000L) {
            this.flush((byte) 1);
        }

    }

    // Handles opcodes 1800-1802 on the selected component; returns 2 for any other opcode
    static int handleComponentOp(int opcode, Script2 script, boolean primary, int guard) {
        // Pushes go through the encoded stack-size fields. The size is bumped first and the new
        // value goes into the slot below it, which is the new top.
        try {
            Widget3 component;
            // primary selects ByteSlotOp.lastNode, otherwise ResourceLoader.synthesizer. The
            // chosen component must not be null for any of the handled opcodes.
            if (primary) {
                if (guard == -1912837129) {
                    throw new IllegalStateException();
                }

                // With primary set, guard must not equal -1912837129.
                component = ByteSlotOp.lastNode;
            } else {
                component = ResourceLoader.synthesizer;
            }

            // 1800 pushes the target mask (bits 11-16) of the component's server-set flags.
            if (1800 == opcode) {
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = LocationLoader.extractRegionIndex(Decoder.getWidgetFlags(component, (byte) -99), (byte) -80);
                return 1;
            }

            if (1801 == opcode) {
                // Pops by lowering the size first and reading the slot at the new size. The popped
                // index is 1-based, so 1 selects actions[0], and it must be at least 1.
                int index = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                index--;
                if (component.actions != null) {
                    if (guard == -1912837129) {
                        throw new IllegalStateException();
                    }

                    if (index < component.actions.length) {
                        if (null != component.actions[index]) {
                            ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = component.actions[index];
                            return 1;
                        }

                        if (guard == -1912837129) {
                            throw new IllegalStateException();
                        }
                    }
                }

                // Reached when actions is null, the index is past the end, or the entry is null.
                // In each case "" is pushed, so the stack never holds null here.
                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                return 1;
            }

            if (1802 == opcode) {
                if (guard == -1912837129) {
                    throw new IllegalStateException();
                }

                // A null op base is sent as "" so the string stack never holds null.
                if (null == component.opBase) {
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                } else {
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = component.opBase;
                }

                return 1;
            }

            // A return of 2 tells the caller this handler did not take the opcode and pushed
            // nothing. 1 means it was handled.
            return 2;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ej.ai(" + ')');
        }
    }

    /**
     * Instance form of pruneUnusedChecked, with the same rule that mask must be 65535 on every
     * step.
     */
    void pruneUnusedInt(int mask) {
        try {
            for (int index = 0; index < this.saved.length; ++index) {
                if (mask != 65535) {
                    throw new IllegalStateException();
                }

                if (!this.saved[index]) {
                    if (mask != 65535) {
                        throw new IllegalStateException();
                    }

                    this.values.remove(index);
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ej.as(" + ')');
        }
    }

    /**
     * Static form of getStringValue: "" for an absent key or an Integer value.
     */
    public static String readString(VarStore store, int key) {
        Object value = store.values.get(key);
        return value instanceof String ? (String) value : "";
    }

    /**
     * Returns -1 for an absent key or a String value. A stored Integer is returned only when mode
     * is below 1; otherwise an IllegalStateException is thrown and wrapped.
     */
    int getIntDefault(int key, byte mode) {
        try {
            Object value = this.values.get(key);
            if (value instanceof Integer) {
                if (mode >= 1) {
                    throw new IllegalStateException();
                } else {
                    return (Integer) value;
                }
            } else {
                return -1;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ej.an(" + ')');
        }
    }

    /**
     * Posts VarClientIntChanged through the client's RuneLite callbacks. The event carries only
     * the key, so listeners must read the new value back from the store.
     */
    public void postIntChanged(int key, int value) {
        SeedGenerator.clientRef.getCallbacks().post(new VarClientIntChanged(key));
    }

    /**
     * Same as setIntVar and setIntVarDirty: store the value, and mark dirty only when the id is
     * flagged in saved.
     */
    void setIntVarOnce(int key, int value) {
        this.values.put(key, value);
        if (this.saved[key]) {
            this.dirty = true;
        }

    }

    /**
     * Posts VarClientStrChanged with the key only. The value argument is not part of the event.
     */
    public void postStrChanged(int key, String value) {
        SeedGenerator.clientRef.getCallbacks().post(new VarClientStrChanged(key));
    }

    /**
     * Instance twin of loadVars with the same mode checks and exits. With mode 1, a finished or
     * failed parse clears dirty, while an empty or too-new file leaves it unchanged.
     */
    void loadVarsFrom(byte mode) {
        try {
            BlockStore file = this.openStore(false, -1659925184);

            emptyFile: {
                unknownFormat: {
                    parsed: {
                        try {
                            byte[] data = new byte[(int) file.length(-653216822)];
                            int read;
                            for (int i = 0; i < data.length; i += read) {
                                if (mode != 1) {
                                    throw new IllegalStateException();
                                }

                                read = file.readPartial(data, i, data.length - i, (byte) -3);
                                if (-1 == read) {
                                    if (mode != 1) {
                                        throw new IllegalStateException();
                                    }

                                    throw new EOFException();
                                }
                            }

                            PacketBuffer2 buf = new PacketBuffer2(data);
                            if (buf.buffer.length - buf.position * -2066221813 < 1) {
                                if (mode != 1) {
                                    throw new IllegalStateException();
                                }
                                break emptyFile;
                            }

                            int format = buf.readUnsignedByte(-253979512);
                            if (format < 0) {
                                break unknownFormat;
                            }

                            if (mode != 1) {
                                throw new IllegalStateException();
                            }

                            if (format > 2) {
                                if (mode != 1) {
                                    throw new IllegalStateException();
                                }
                                break unknownFormat;
                            }

                            int k;
                            int count;
                            int key;
                            int intValue;
                            if (format >= 2) {
                                if (mode != 1) {
                                    return;
                                }

                                count = buf.readUnsignedShort(159265687);

                                for (k = 0; k < count; ++k) {
                                    if (mode != 1) {
                                        return;
                                    }

                                    key = buf.readUnsignedShort(-1183869993);
                                    intValue = buf.readUnsignedByte(1040103787);
                                    // The type byte written by the writers selects the ValueType
                                    // that decodes the value, so the two must agree on each type
                                    // id.
                                    Object value = ((ValueType) ResourceQueue.findMatchingNode(ValueType.all((byte) 121), intValue, 1404767991)).readObject(buf, 1080775832);
                                    if (key >= 0) {
                                        if (mode != 1) {
                                            throw new IllegalStateException();
                                        }

                                        if (key < this.saved.length) {
                                            if (mode != 1) {
                                                throw new IllegalStateException();
                                            }

                                            if (this.saved[key]) {
                                                if (mode != 1) {
                                                    return;
                                                }

                                                this.values.put(key, value);
                                            }
                                        }
                                    }
                                }
                            } else {
                                count = buf.readUnsignedShort(-1637768658);

                                for (k = 0; k < count; ++k) {
                                    if (mode != 1) {
                                        throw new IllegalStateException();
                                    }

                                    key = buf.readUnsignedShort(421269448);
                                    intValue = buf.readInt((byte) 97);
                                    // Only in-range, flagged ids keep their int value. Other pairs
                                    // are read and discarded.
                                    if (key >= 0 && key < this.saved.length && this.saved[key]) {
                                        this.values.put(key, intValue);
                                    }
                                }

                                k = buf.readUnsignedShort(-494139248);

                                for (int i = 0; i < k; ++i) {
                                    buf.readUnsignedShort(-306221725);
                                    buf.readString(-263481647);
                                }
                            }
                        } catch (Exception e) {
                            try {
                                file.closeChecked((byte) -115);
                            } catch (Exception e1) {
                            }

                            break parsed;
                        } catch (Throwable e) {
                            try {
                                file.closeChecked((byte) -56);
                            } catch (Exception e1) {
                            }

                            throw e;
                        }

                        try {
                            file.closeChecked((byte) -12);
                        } catch (Exception e) {
                        }
                    }

                    this.dirty = false;
                    return;
                }

                try {
                    file.closeChecked((byte) -54);
                } catch (Exception e) {
                }

                return;
            }

            try {
                file.closeChecked((byte) -34);
            } catch (Exception e) {
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ej.am(" + ')');
        }
    }
}
