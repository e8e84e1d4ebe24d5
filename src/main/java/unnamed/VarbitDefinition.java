/*
 * Loads varbit-related definitions from an archive through a 64-entry LRU cache and writes varbit
 * values into a shared int array. setVarbitValue resolves an EntryReader, replaces a bit range in
 * CollisionFlags.values and then notifies the client. fetchDefinition and lookupDefinition return
 * the cached VarbitDefinition or read and decode it from the archive, caching entries even when no
 * data came back. Decoding is a loop of opcodes ended by 0, where opcode 2 sets value. setLoader
 * or setArchive must set loader before any lookup reads the archive.
 */
package unnamed;

public class VarbitDefinition extends LinkNode {

    static Archive loader;

    static LruCache cache = new LruCache(64);

    public int value = 0;

    /**
     * Writes varbitValue into the bit range that the varbit's EntryReader gives inside one
     * CollisionFlags.values word, then reports the change. A reader with no file data is still
     * cached, so the archive is not read again for that id.
     */
    public static void setVarbitValue(int varbitId, int varbitValue, byte dummy) {
        try {
            // Reader lookup is cache-first; on a miss, file varbitId of group 14 is read and
            // decoded only when data is present.
            EntryReader cached = (EntryReader) EntryReader.cache.get(varbitId);
            EntryReader resolved;
            if (cached != null) {
                // Every guard check in this method throws IllegalStateException unless dummy is
                // -1.
                if (dummy != -1) {
                    throw new IllegalStateException();
                }
                resolved = cached;
            } else {
                byte[] data = Archive.takeFile(loader, 14, varbitId, (byte) 85);
                EntryReader created = new EntryReader();
                if (data != null) {
                    if (dummy != -1) {
                        throw new IllegalStateException();
                    }
                    created.decode(new PacketBuffer2(data), 247385851);
                }
                EntryReader.cache.put(created, varbitId);
                resolved = created;
            }
            EntryReader definition = resolved;
            int varbitIndex = -1926993067 * definition.index;
            int startBit = definition.startBit * -1241472909;
            int endBit = definition.endBit * 1794935909;
            // range is the largest value the field can hold, looked up in bitMasks by the field's
            // width endBit - startBit.
            int range = CollisionMap3.bitMasks[endBit - startBit];
            // Values below 0 or above range are replaced with 0, not clamped to range.
            if (varbitValue >= 0) {
                if (varbitValue > range) {
                    if (dummy != -1) {
                        throw new IllegalStateException();
                    }
                    varbitValue = 0;
                }
            } else {
                varbitValue = 0;
            }
            // Clears the field's bits and ORs in the new value: with range 7 and startBit 4, mask
            // is 0x70 and a value of 5 makes those bits 0x50, leaving the other bits of the word
            // as they were.
            int mask = range << startBit;
            CollisionFlags.values[varbitIndex] = CollisionFlags.values[varbitIndex] & ~mask | (varbitValue << startBit) & mask;
            client.onVarChanged(varbitIndex);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ir.an(" + ')');
        }
    }

    VarbitDefinition() {
    }

    /**
     * Only opcode 2 is handled, reading an unsigned short into value after scaling it; any other
     * opcode reads no bytes, so the caller's loop treats the next byte as an opcode.
     */
    void decodeOpcode(PacketBuffer2 stream, int opcode, int dummy) {
        try {
            if (2 == opcode) {
                value = -1682635681 * stream.readUnsignedShort(-1511129863);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ir.as(" + ')');
        }
    }

    void decodeValue(PacketBuffer2 stream, int opcode) {
        if (2 == opcode) {
            value = -1682635681 * stream.readUnsignedShort(-143490838);
        }
    }

    public static void setLoader(Archive archive) {
        VarbitDefinition.loader = archive;
    }

    public static VarbitDefinition fetchDefinition(int varbitId) {
        {
            // Cache-first: a miss reads file varbitId of group 5 and caches the new definition
            // even when no data came back, so later calls skip the archive for that id.
            VarbitDefinition def = (VarbitDefinition) cache.get(varbitId);
            if (null != def) {
                return def;
            } else {
                byte[] data = Archive.takeFile(loader, 5, varbitId, (byte) 118);
                def = new VarbitDefinition();
                if (data != null) {
                    decodeInto(def, new PacketBuffer2(data), -801802847);
                }
                cache.put(def, varbitId);
                return def;
            }
        }
    }

    public static VarbitDefinition lookupDefinition(int varbitId) {
        {
            // Follows the same steps as fetchDefinition, differing only in the guard value passed
            // to decodeInto.
            VarbitDefinition def = (VarbitDefinition) cache.get(varbitId);
            if (null != def) {
                return def;
            } else {
                byte[] data = Archive.takeFile(loader, 5, varbitId, (byte) 122);
                def = new VarbitDefinition();
                if (data != null) {
                    decodeInto(def, new PacketBuffer2(data), 202594168);
                }
                cache.put(def, varbitId);
                return def;
            }
        }
    }

    void decodeAll(PacketBuffer2 stream) {
        while (true) {
            // Reads one-byte opcodes until a 0 terminator and hands each to decodeOpcode;
            // decodeAllFrom and readAll loop the same way.
            int opcode = stream.readUnsignedByte(1564421625);
            if (0 == opcode) {
                return;
            }
            decodeOpcode(stream, opcode, -548340434);
        }
    }

    void decodeAllFrom(PacketBuffer2 stream) {
        while (true) {
            int opcode = stream.readUnsignedByte(846234506);
            if (0 == opcode) {
                return;
            }
            decodeOpcode(stream, opcode, -1317001110);
        }
    }

    void readValue(PacketBuffer2 stream, int opcode) {
        if (2 == opcode) {
            value = -1682635681 * stream.readUnsignedShort(-29403594);
        }
    }

    void readAll(PacketBuffer2 stream) {
        while (true) {
            int opcode = stream.readUnsignedByte(863128082);
            if (0 == opcode) {
                return;
            }
            decodeOpcode(stream, opcode, -2039877694);
        }
    }

    public static void setArchive(Archive archive) {
        VarbitDefinition.loader = archive;
    }

    public static void decodeInto(VarbitDefinition def, PacketBuffer2 stream,
                                  int dummy) {
        if (def == null) {
            def.decodeFrom(stream, dummy);
            return;
        }
        try {
            while (true) {
                // Both callers in this class pass dummy values below 1496055685, so reaching the 0
                // terminator returns normally.
                int opcode = stream.readUnsignedByte(34083117);
                if (0 == opcode) {
                    if (dummy >= 1496055685) {
                        throw new IllegalStateException();
                    }
                    return;
                }
                def.decodeOpcode(stream, opcode, -623255684);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ir.af(" + ')');
        }
    }

    void decodeFrom(PacketBuffer2 stream, int dummy) {
        try {
            while (true) {
                // Unlike decodeInto, opcodes here are read as two-byte unsigned shorts, so a
                // stream written with one-byte opcodes decodes differently.
                int opcode = stream.readUnsignedShort(34083117);
                if (0 == opcode) {
                    if (dummy >= 1496055685) {
                        throw new IllegalStateException();
                    }
                    return;
                }
                decodeOpcode(stream, opcode, -623255684);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ir.af(" + ')');
        }
    }
}
