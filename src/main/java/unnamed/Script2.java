/*
 * Represents a compiled script as parallel opcode and operand arrays plus jump tables, and loads
 * such scripts from CacheRegistry.script2Archive through one shared LruCache created with 128.
 * Each loader first checks the cache, then reads raw bytes from the archive by file name or by id,
 * decodes them with decodeScript and stores the result. Name-based loaders key the cache by the id
 * shifted left 16 bits, while id-based loaders use the raw id. The resolveScript methods try three
 * record keys through RecordLookup in a fixed order. The remaining static helpers strip a tag
 * prefix from text and set up widgets by content type.
 */
package unnamed;

import net.runelite.api.Script;

public class Script2 extends LinkNode implements Script {

    /**
     * Holds one opcode per instruction; intOperands and stringOperands use the same indexing, and
     * each index fills only one of the two operand arrays.
     */
    int[] instructions;
    int[] intOperands;
    /**
     * Read from the start of the data as a nullable string before any instruction.
     */
    String label;

    static LruCache cache = new LruCache(128);
    /**
     * Holds one NodeHashTable per switch table, mapping an int case key to an IntNode that holds
     * its value; it stays null when the script has no tables.
     */
    NodeHashTable[] jumpTables;

    String[] stringOperands;
    int intLocalCount;
    int stringLocalCount;
    int intArgCount;
    int stringArgCount;

    static final int MARKER_OPCODE = 38;
    static Actor2 sharedState;

    /**
     * The cache key is scriptIdPacked << 16, so id 5 uses key 327680, and the archive file is
     * found by the name "5". A missing name returns null, and so does a file of at most one byte.
     * Only a decoded script is cached, so a failed lookup is retried on each call.
     */
    static Script2 loadCachedScript(int scriptIdPacked, int scriptIndexInArchive) {
        Script2 cached = (Script2) cache.get(scriptIdPacked << 16);
        if (null != cached) {
            return cached;
        }
        String scriptIdStr = String.valueOf(scriptIdPacked);
        int scriptIndexInArchive2 = CacheRegistry.script2Archive.findFileIndex(scriptIdStr, (short) -14607);
        if (-1 == scriptIndexInArchive2) {
            return null;
        }
        byte[] data = Archive.getFile(CacheRegistry.script2Archive, scriptIndexInArchive2, (byte) 54);
        if (data != null) {
            if (data.length <= 1) {
                return null;
            }
            Script2 script = Script2.decodeScript(data);
            if (script != null) {
                cache.put(script, scriptIdPacked << 16);
                return script;
            }
        }
        return null;
    }

    /**
     * Only allocates the array; decodeScript fills every slot.
     */
    NodeHashTable[] allocJumpTables(int paramCount, byte pad) {
        try {
            return new NodeHashTable[paramCount];
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "db.aq(" + ')');
        }
    }

    /**
     * Tries three keys in order and returns the first hit. The first key is packCoords for
     * subLayer. The second is (-3 - layer) << 8 plus scriptIdx, because a shift binds looser than
     * subtraction. The third is toLocal(scriptIdx). With layer 0 and scriptIdx 10, the second key
     * is -768 + 10 = -758.
     */
    static Script2 resolveScriptA(int scriptIdx, int subLayer, int layer) {
        Script2 script = RecordLookup.loadRecord(WorldMapManager.packCoords(subLayer, scriptIdx, -147042650), scriptIdx, (byte) 109);
        if (null != script) {
            return script;
        }
        script = RecordLookup.loadRecord((-3 - layer << 8) + scriptIdx, scriptIdx, (byte) 56);
        if (null != script) {
            return script;
        }
        script = RecordLookup.loadRecord(AbstractScene.toLocal(scriptIdx, -1788221738), scriptIdx, (byte) 106);
        if (script != null) {
            return script;
        }
        return null;
    }

    public static int getRouteKey(TextLayout layout) {
        return layout.indent * 313733705;
    }

    /**
     * Reads file 0 of group scriptId and caches it under the unshifted id; a null read returns
     * null without caching anything.
     */
    static Script2 loadScriptById(int scriptId) {
        Script2 script = (Script2) cache.get(scriptId);
        if (null != script) {
            return script;
        }
        byte[] data = Archive.readEntryData(CacheRegistry.script2Archive, scriptId, 0, (byte) 116);
        if (null == data) {
            return null;
        } else {
            script = Script2.decodeScript(data);
            cache.put(script, scriptId);
            return script;
        }
    }

    @Override
    public int[] getInstructions() {
        return instructions;
    }

    /**
     * Does the same lookup as loadScriptById with the same cache keys, so both methods share
     * entries.
     */
    static Script2 loadScriptByIdCached(int scriptId) {
        Script2 script = (Script2) cache.get(scriptId);
        if (null != script) {
            return script;
        }
        byte[] data = Archive.readEntryData(CacheRegistry.script2Archive, scriptId, 0, (byte) 57);
        if (null == data) {
            return null;
        } else {
            script = Script2.decodeScript(data);
            cache.put(script, scriptId);
            return script;
        }
    }

    /**
     * Uses the same three-key order as resolveScriptA; layer 2 gives -5 << 8 = -1280 as the base
     * of the second key.
     */
    static Script2 resolveScriptB(int scriptIdx, int subLayer, int layer) {
        Script2 script = RecordLookup.loadRecord(WorldMapManager.packCoords(subLayer, scriptIdx, 1976993143), scriptIdx, (byte) 69);
        if (null != script) {
            return script;
        }
        script = RecordLookup.loadRecord((-3 - layer << 8) + scriptIdx, scriptIdx, (byte) 75);
        if (null != script) {
            return script;
        }
        script = RecordLookup.loadRecord(AbstractScene.toLocal(scriptIdx, -1814804598), scriptIdx, (byte) 96);
        if (script != null) {
            return script;
        }
        return null;
    }

    /**
     * Uses the same search order again: the first non-null record wins, and null means all three
     * keys missed.
     */
    static Script2 resolveScriptC(int scriptIdx, int subLayer, int layer) {
        Script2 script = RecordLookup.loadRecord(WorldMapManager.packCoords(subLayer, scriptIdx, 886917818), scriptIdx, (byte) 67);
        if (null != script) {
            return script;
        }
        script = RecordLookup.loadRecord((-3 - layer << 8) + scriptIdx, scriptIdx, (byte) 97);
        if (null != script) {
            return script;
        }
        script = RecordLookup.loadRecord(AbstractScene.toLocal(scriptIdx, -1432948725), scriptIdx, (byte) 64);
        if (script != null) {
            return script;
        }
        return null;
    }

    /**
     * Delegates to ChannelHelper.readString with 32767 as its second argument; failures are
     * rethrown through ErrorWrapper.wrap.
     */
    public static String readHuffman(Buffer buffer, int unused) {
        try {
            return ChannelHelper.readString(buffer, 32767, (byte) -46);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "db.an(" + ')');
        }
    }

    public int getIntArgCount() {
        return intArgCount * 574821523;
    }

    /**
     * Repeats the same three-key search as the other resolveScript methods.
     */
    static Script2 resolveScriptD(int scriptIdx, int subLayer, int layer) {
        Script2 script = RecordLookup.loadRecord(WorldMapManager.packCoords(subLayer, scriptIdx, -170054794), scriptIdx, (byte) 63);
        if (null != script) {
            return script;
        }
        script = RecordLookup.loadRecord((-3 - layer << 8) + scriptIdx, scriptIdx, (byte) 110);
        if (null != script) {
            return script;
        }
        script = RecordLookup.loadRecord(AbstractScene.toLocal(scriptIdx, -1862892116), scriptIdx, (byte) 76);
        if (script != null) {
            return script;
        }
        return null;
    }

    @Override
    public int[] getIntOperands() {
        return intOperands;
    }

    Script2() {
    }

    static final int getWorldFlags(int unused) {
        try {
            return -320820321 * Camera.originX;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "db.ar(" + ')');
        }
    }

    /**
     * Decodes from the end first. The trailing unsigned short gives footerLength, and the 12 bytes
     * before the footer hold instructionCount as an int followed by four unsigned shorts for int
     * locals, string locals, int args and string args. For example, 100 bytes with footerLength 10
     * give instructionCountOffset 100 - 2 - 10 - 12 = 76, so the counts sit at 76 to 87 and the
     * jump tables at 88 to 97.
     */
    static Script2 decodeScript(byte[] _raw) {
        Script2 script = new Script2();
        PacketBuffer2 buffer = new PacketBuffer2(_raw);
        buffer.position = 29699747 * (buffer.buffer.length - 2);
        int footerLength = buffer.readUnsignedShort(919366270);
        int instructionCountOffset = buffer.buffer.length - 2 - footerLength - 12;
        buffer.position = 29699747 * instructionCountOffset;
        int instructionCount = buffer.readInt((byte) 29);
        script.intLocalCount = buffer.readUnsignedShort(-1793380529) * -2112350023;
        script.stringLocalCount = buffer.readUnsignedShort(-2028601051) * -1579425109;
        script.intArgCount = buffer.readUnsignedShort(-1194102583) * 233646491;
        script.stringArgCount = buffer.readUnsignedShort(1196328486) * -1078270683;
        // The table-count byte and the tables follow the counts directly. Each table is an
        // unsigned-short case count followed by that many int key and int value pairs.
        int jumpTableCount = buffer.readUnsignedByte(527043239);
        if (jumpTableCount > 0) {
            script.jumpTables = script.allocJumpTables(jumpTableCount, (byte) 2);
            for (int i = 0; i < jumpTableCount; ++i) {
                int jumpCaseCount = buffer.readUnsignedShort(-1298901429);
                // A table with zero cases gets size 1 instead of a nextPowerOfTwo result.
                int tableSize = jumpCaseCount > 0 ? DetailLevel.nextPowerOfTwo(jumpCaseCount, 1462730165) : 1;
                NodeHashTable jumpTable = new NodeHashTable(tableSize);
                script.jumpTables[i] = jumpTable;
                while (jumpCaseCount-- > 0) {
                    int key = buffer.readInt((byte) 8);
                    int value = buffer.readInt((byte) -114);
                    jumpTable.addToBucket(new IntNode(value), key);
                }
            }
        }
        // Instructions are read from the start, after the nullable label, until the position
        // reaches instructionCountOffset. The arrays are sized by instructionCount, so the stream
        // must not hold more opcodes than that.
        buffer.position = 0;
        script.label = buffer.readStringNullable((byte) 115);
        script.instructions = new int[instructionCount];
        script.intOperands = new int[instructionCount];
        script.stringOperands = new String[instructionCount];
        int instructionIndex = 0;
        while (buffer.position * -2066221813 < instructionCountOffset) {
            int opcode = buffer.readUnsignedShort(-1606224190);
            // Opcode 3 carries a string. Other opcodes below 100 carry a 4-byte int, except 21, 38
            // and 39, which carry one unsigned byte like every opcode of 100 and up. For example,
            // opcode 38 reads one byte and opcode 37 reads four.
            if (opcode == 3) {
                script.stringOperands[instructionIndex] = buffer.readString(380524249);
            } else if (opcode < 100 && 21 != opcode && (38 != opcode && 39 != opcode)) {
                script.intOperands[instructionIndex] = buffer.readInt((byte) -88);
            } else {
                script.intOperands[instructionIndex] = buffer.readUnsignedByte(-514662666);
            }
            script.instructions[instructionIndex++] = opcode;
        }
        return script;
    }

    /**
     * Uses the same byte layout and operand rules as decodeScript; each of them returns a new
     * Script2 unless a read throws.
     */
    static Script2 decodeScriptLegacy(byte[] data) {
        Script2 script = new Script2();
        PacketBuffer2 buf = new PacketBuffer2(data);
        buf.position = 29699747 * (buf.buffer.length - 2);
        int sLen = buf.readUnsignedShort(109861311);
        int codeOff = buf.buffer.length - 2 - sLen - 12;
        buf.position = 29699747 * codeOff;
        int codeLen = buf.readInt((byte) -64);
        script.intLocalCount = buf.readUnsignedShort(32282583) * -2112350023;
        script.stringLocalCount = buf.readUnsignedShort(-1841345322) * -1579425109;
        script.intArgCount = buf.readUnsignedShort(1913861735) * 233646491;
        script.stringArgCount = buf.readUnsignedShort(-1718062066) * -1078270683;
        int nLookups = buf.readUnsignedByte(1734254867);
        if (nLookups > 0) {
            script.jumpTables = script.allocJumpTables(nLookups, (byte) 34);
            for (int i = 0; i < nLookups; ++i) {
                int nEntries = buf.readUnsignedShort(63496497);
                int tableSize = nEntries > 0 ? DetailLevel.nextPowerOfTwo(nEntries, 1830881550) : 1;
                NodeHashTable table = new NodeHashTable(tableSize);
                script.jumpTables[i] = table;
                while (nEntries-- > 0) {
                    int key = buf.readInt((byte) 18);
                    int data2 = buf.readInt((byte) 1);
                    table.addToBucket(new IntNode(data2), key);
                }
            }
        }
        buf.position = 0;
        script.label = buf.readStringNullable((byte) 127);
        script.instructions = new int[codeLen];
        script.intOperands = new int[codeLen];
        script.stringOperands = new String[codeLen];
        int i = 0;
        while (buf.position * -2066221813 < codeOff) {
            int opcode = buf.readUnsignedShort(1944666823);
            if (opcode == 3) {
                script.stringOperands[i] = buf.readString(-253255430);
            } else if (opcode < 100 && 21 != opcode && 38 != opcode && 39 != opcode) {
                script.intOperands[i] = buf.readInt((byte) -19);
            } else {
                script.intOperands[i] = buf.readUnsignedByte(1454051620);
            }
            script.instructions[i++] = opcode;
        }
        return script;
    }

    /**
     * Empties the shared cache, so every loader rereads from the archive on its next call.
     */
    static void clearCache() {
        cache.clear();
    }

    /**
     * Does the same name-based lookup with the same shifted key as loadCachedScript, so the two
     * share cache entries.
     */
    static Script2 loadScriptFromIndex(int scriptIdPacked, int scriptIndexInArchive) {
        Script2 cached = (Script2) cache.get(scriptIdPacked << 16);
        if (null != cached) {
            return cached;
        }
        String scriptIdStr = String.valueOf(scriptIdPacked);
        int scriptIndexInArchive2 = CacheRegistry.script2Archive.findFileIndex(scriptIdStr, (short) 4930);
        if (-1 == scriptIndexInArchive2) {
            return null;
        }
        byte[] data = Archive.getFile(CacheRegistry.script2Archive, scriptIndexInArchive2, (byte) -105);
        if (data != null) {
            if (data.length <= 1) {
                return null;
            }
            Script2 decoded = Script2.decodeScript(data);
            if (decoded != null) {
                cache.put(decoded, scriptIdPacked << 16);
                return decoded;
            }
        }
        return null;
    }

    /**
     * A third copy of that name-based lookup; a cache entry stored by either of the others is
     * returned here too.
     */
    static Script2 loadScriptFromArchive(int scriptIdPacked, int scriptIndexInArchive) {
        Script2 cached = (Script2) cache.get(scriptIdPacked << 16);
        if (null != cached) {
            return cached;
        }
        String scriptIdStr = String.valueOf(scriptIdPacked);
        int scriptIndexInArchive2 = CacheRegistry.script2Archive.findFileIndex(scriptIdStr, (short) -5031);
        if (-1 == scriptIndexInArchive2) {
            return null;
        }
        byte[] data = Archive.getFile(CacheRegistry.script2Archive, scriptIndexInArchive2, (byte) 15);
        if (data != null) {
            if (data.length <= 1) {
                return null;
            }
            Script2 decoded = Script2.decodeScript(data);
            if (decoded != null) {
                cache.put(decoded, scriptIdPacked << 16);
                return decoded;
            }
        }
        return null;
    }

    public int getStringArgCount() {
        return stringArgCount * 1793371821;
    }

    /**
     * Removes at most one prefix: the one for the first ModeType whose slot is not -1 and whose
     * GameUtils.imageTag text starts the string. The cut length is the slot's digit count plus 6,
     * so slot 12 drops 8 characters. check must be below 5, or the first loop pass throws.
     */
    static String stripTagPrefix(String text, byte check) {
        try {
            ModeType[] modeTypes = ModeType.values(-1528086787);
            for (int index = 0; index < modeTypes.length; ++index) {
                if (check >= 5) {
                    throw new IllegalStateException();
                }
                ModeType modeType = modeTypes[index];
                if (-1 != 145139249 * modeType.slot && text.startsWith(GameUtils.imageTag(145139249 * modeType.slot, -1877117183))) {
                    String slotStr = Integer.toString(modeType.slot * 145139249);
                    text = text.substring(slotStr.length() + 6);
                    break;
                }
            }
            return text;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "db.ox(" + ')');
        }
    }

    /**
     * Content types 324 and 325 share one pending id and slot pair on client. The pair is filled
     * from the first such widget seen while pendingWidgetId is -1, and later widgets copy from it.
     * Type 324 takes the id when settings.gender is 1 and the slot otherwise, and 325 does the
     * reverse. Any other type is left unchanged, and check must exceed -1300929614 for every
     * handled type.
     */
    static final void handleWidgetOpcode(Widget3 wg, int check) {
        try {
            int type = 1611553321 * wg.contentType;
            if (324 == type) {
                if (check <= -1300929614) {
                    throw new IllegalStateException();
                }
                if (-1 == client.pendingWidgetId * 1535434695) {
                    if (check <= -1300929614) {
                        throw new IllegalStateException();
                    }
                    client.pendingWidgetId = (1488550363 * wg.targetValue);
                    client.pendingWidgetSlot = (-1675392551 * wg.baseValue);
                }
                if (client.settings.gender * -1159783695 == 1) {
                    if (check <= -1300929614) {
                        throw new IllegalStateException();
                    }
                    wg.targetValue = 1344002643 * client.pendingWidgetId;
                } else {
                    wg.targetValue = -1921391875 * client.pendingWidgetSlot;
                }
            } else if (325 == type) {
                if (check <= -1300929614) {
                    throw new IllegalStateException();
                }
                if (client.pendingWidgetId * 1535434695 == -1) {
                    if (check <= -1300929614) {
                        throw new IllegalStateException();
                    }
                    client.pendingWidgetId = (1488550363 * wg.targetValue);
                    client.pendingWidgetSlot = (-1675392551 * wg.baseValue);
                }
                if (client.settings.gender * -1159783695 == 1) {
                    wg.targetValue = -1921391875 * client.pendingWidgetSlot;
                } else {
                    wg.targetValue = 1344002643 * client.pendingWidgetId;
                }
            } else if (327 == type) {
                if (check <= -1300929614) {
                    throw new IllegalStateException();
                }
                wg.animStart = 1792394526;
                // The cycle value divided by 40 feeds a sine that is scaled by 256 and masked to
                // 0..2047, so a sine of -0.5 gives -128 & 2047 = 1920.
                double d1 = client.cycle * -1542355843 / 40.0D;
                wg.rotationY = ((int) (Math.sin(d1) * 256.0D) & 2047) * -1616848587;
                wg.speed = 662508989;
                wg.frameIndex = 0;
            } else if (328 == type) {
                if (check <= -1300929614) {
                    throw new IllegalStateException();
                }
                wg.animStart = 1792394526;
                double d1 = client.cycle * -1542355843 / 40.0D;
                wg.rotationY = ((int) (Math.sin(d1) * 256.0D) & 2047) * -1616848587;
                wg.speed = 662508989;
                // Type 328 differs from 327 only in the frameIndex it stores.
                wg.frameIndex = -2047028237;
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "db.nm(" + ')');
        }
    }
}
