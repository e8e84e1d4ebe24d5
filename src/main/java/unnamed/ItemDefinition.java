/*
 * Holds a single decoded integer per id, read from an opcode stream fetched from an archive and
 * kept in a shared static cache, and also provides a multi-pass name comparison. Loading checks
 * the cache by id, otherwise fetches the bytes, creates a definition, runs the opcode loop and
 * caches the result. The loop reads one unsigned byte at a time and hands each nonzero opcode to
 * readField until opcode 0 ends it with a call to finish. The cache and archive are static and
 * shared by every caller, so archive must be assigned before the first uncached load.
 */
package unnamed;

/**
 * Extends LinkNode, which is the type that load and loadCopy store in the cache and cast back from
 * it.
 */
public class ItemDefinition extends LinkNode {

    /**
     * Holds the decoded unsigned short multiplied by -736518677, not the raw short; it stays 0
     * when no opcode 5 is read.
     */
    public int value;
    
    static final int OPCODE_FLAG = 1;
    static final int OPCODE_VALUE = 5;
    
    static final int OPCODE_END = 0;
    
    /**
     * Created with a capacity argument of 64 in the static initializer and cleared by each of the
     * three clear methods.
     */
    static LruCache cache;
    public static int loadCount = 0;
    
    /**
     * Starts as null and is passed to Archive.getFile on every cache miss, so it must be assigned
     * before the first uncached load.
     */
    public static Archive archive;
    
    /**
     * Runs the same opcode loop as decode, but on a definition passed in rather than on this one.
     */
    public static void decodeInto(ItemDefinition item, PacketBuffer2 buffer) {
        if(item == null) {
            item.init();
        }
        
        // Each opcode is read as one unsigned byte; only opcode 5 reads a payload, so the stream
        // must hold nothing but opcodes and the short after each opcode 5.
        while(true) {
            int opcode = buffer.readUnsignedByte(1271898560);
            if(OPCODE_END == opcode) {
                item.finish((byte) 'G');
                return;
            }
            
            item.readField(buffer, opcode, 1463721031);
        }
    }
    
    ItemDefinition() {
        this.value = 0;
    }
    
    void init() {
    }
    
    /**
     * The opcodeSeed argument is not read here; readField is always called with the value it
     * accepts, so its state check never throws from this path.
     */
    void decode(PacketBuffer2 buffer, int opcodeSeed) {
        try {
            while(true) {
                int opcode = buffer.readUnsignedByte(-650252477);
                if(0 == opcode) {
                    this.finish((byte) 1);
                    return;
                }
                
                this.readField(buffer, opcode, 1463721031);                
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from reading, such as running past the end of the buffer, is
            // wrapped with a tag string and rethrown.
            throw ErrorWrapper.wrap(e, "jr.ae(" + ')');
        }
    }
    
    /**
     * Same loop as decode without the exception wrapping; it differs only in the arguments it
     * passes to the reader and to finish.
     */
    void decodeFields(PacketBuffer2 buffer) {
        while(true) {
            int opcode = buffer.readUnsignedByte(-32892493);
            if(0 == opcode) {
                this.finish((byte) -13);
                return;
            }
            
            this.readField(buffer, opcode, 1463721031);
        }
    }
    
    void decodeExtras(PacketBuffer2 buffer) {
        while(true) {
            int opcode = buffer.readUnsignedByte(285070931);
            if(0 == opcode) {
                this.finish((byte) 28);
                return;
            }
            
            this.readField(buffer, opcode, 1463721031);
        }
    }
    
    /**
     * Only opcode 5 changes state; any other nonzero opcode is accepted and consumes no bytes.
     */
    void readField(PacketBuffer2 buffer, int opcode, int opcodeSeed) {
        try {
            if(opcode == OPCODE_VALUE) {
                // Every shown caller passes 1463721031, so this throws only for a call from
                // elsewhere with a different seed.
                if(opcodeSeed != 1463721031) {
                    throw new IllegalStateException();
                }
                // For example, a stored short of 2 gives 2 * -736518677 as an int, with any
                // overflow wrapping silently.
                this.value = buffer.readUnsignedShort(1334070509) * -736518677;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, 
                    "jr.af(" + ')');
        }
    }
    
    /**
     * Decodes opcode 5 the same way as readField, but with no seed check and no exception
     * wrapping.
     */
    void readValue(PacketBuffer2 buffer, int opcode) {
        if(opcode == OPCODE_VALUE) {
            this.value = buffer.readUnsignedShort(86391429) * -736518677;
        }
    }
    
    void readValueOnly(PacketBuffer2 buffer, int opcode) {
        if(opcode == OPCODE_VALUE) {
            this.value = buffer.readUnsignedShort(-985641143) * -736518677;
        }
    }
    
    /**
     * Returns immediately, and the seed argument is not read.
     */
    void finish(byte seed) {
        try {
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e,
                    "jr.as(" + ')');
        }
    }
    
    void postDecode() {
    }
    
    /**
     * A missing file still yields a definition with value 0, and that empty definition is cached
     * under the id, so later calls return it without going back to the archive.
     */
    public static ItemDefinition load(int id) {
        ItemDefinition s_cached = (ItemDefinition) cache.get(id);
        if (s_cached != null) {
            return s_cached;
        }
        // The arguments 16 and id pick the file; the byte argument is passed through to
        // Archive.getFile.
        byte[] bytes = Archive.getFile(archive, 16, id, (byte) 74);
        ItemDefinition def = new ItemDefinition();
        if (null != bytes) {
            def.decode(new PacketBuffer2(bytes), 1848146597);
        }

        // The cache key comes second, after the stored node.
        cache.put(def, id);
        return def;
    }
    
    /**
     * Has the same steps as load and returns the shared cached instance, not a fresh copy.
     */
    public static ItemDefinition loadCopy(int id) {
        ItemDefinition s_cached = (ItemDefinition) cache.get(id);
        if (s_cached != null) {
            return s_cached;
        }
        byte[] bytes = Archive.getFile(archive, 16, id, (byte) 25);
        ItemDefinition def = new ItemDefinition();
        if (null != bytes) {
            def.decode(new PacketBuffer2(bytes), 1848146597);
        }

        cache.put(def, id);
        return def;
    }
    
    /**
     * clearCache, resetCache and discardCache all empty the same shared cache, so any of them
     * forces the next load of each id to decode again.
     */
    public static void clearCache() {
        cache.clear();
    }
    
    public static void resetCache() {
        cache.clear();
    }
    
    public static void discardCache() {
        cache.clear();
    }

    /**
     * Returns a negative, zero or positive ordering in three passes. The first pass compares
     * accent-folded letters case-insensitively and splits the ligatures Æ, æ, ß, Œ and œ into two
     * letters. The second pass compares raw letters case-insensitively, from the end when charset
     * is REVERSE_ORDER. The final tie-breakers are length and then exact characters. The guards on
     * check throw IllegalStateException unless check is 6.
     */
    public static int compareNames(CharSequence first, CharSequence second, CharsetType charset, byte check) {
        try {
            int firstLength = first.length();
            int secondLength = second.length();
            int firstIndex = 0;
            int secondIndex = 0;
            int firstPending = 0;
            int secondPending = 0;

            while (true) {
                // A pending letter is a char code such as 'E' = 69, so subtracting it keeps the
                // index below the length and the loop runs once more to compare that letter; the
                // test passes only when both strings are used up and nothing is pending. Two empty
                // strings reach this at once and return 0.
                if (firstIndex - firstPending >= firstLength && secondIndex - secondPending >= secondLength) {
                    if (check != 6) {
                        throw new IllegalStateException();
                    }

                    // This pass is reached only when the folded comparison found no difference. It
                    // also decides equal-length strings that differ only in accents.
                    int min = Math.min(firstLength, secondLength);
                    for (int i = 0; i < min; i++) {
                        if (check != 6) {
                            throw new IllegalStateException();
                        }

                        int firstPos;
                        int secondPos;
                        if (CharsetType.REVERSE_ORDER == charset) {
                            if (check != 6) {
                                throw new IllegalStateException();
                            }

                            firstPos = firstLength - 1 - i;
                            secondPos = secondLength - 1 - i;
                        } else {
                            secondPos = i;
                            firstPos = i;
                        }

                        char firstChar = first.charAt(firstPos);
                        char secondChar = second.charAt(secondPos);
                        if (secondChar != firstChar) {
                            if (check != 6) {
                                throw new IllegalStateException();
                            }

                            // Letters count as equal here when either their upper-case or
                            // lower-case forms match; otherwise their lower-case forms are ranked
                            // by RenderState.charOrder.
                            if (Character.toUpperCase(firstChar) != Character.toUpperCase(secondChar)) {
                                if (check != 6) {
                                    throw new IllegalStateException();
                                }

                                char firstLower = Character.toLowerCase(firstChar);
                                char secondLower = Character.toLowerCase(secondChar);
                                if (firstLower != secondLower) {
                                    if (check != 6) {
                                        throw new IllegalStateException();
                                    }

                                    return RenderState.charOrder(firstLower, charset, 1016435732) - RenderState.charOrder(secondLower, charset, 1593376339);
                                }
                            }
                        }
                    }

                    // For example, strings that tie on the folded and case-insensitive passes but
                    // have lengths 5 and 3 return 2.
                    int lengthDiff = firstLength - secondLength;
                    if (0 != lengthDiff) {
                        if (check != 6) {
                            throw new IllegalStateException();
                        }

                        return lengthDiff;
                    }

                    // For example, "abc" against "ABC" ties on every earlier pass, and here 'a'
                    // against 'A' returns charOrder('a') minus charOrder('A'), so case breaks the
                    // tie.
                    for (int i = 0; i < min; i++) {
                        if (check != 6) {
                            throw new IllegalStateException();
                        }

                        char firstChar = first.charAt(i);
                        char secondChar = second.charAt(i);
                        if (firstChar != secondChar) {
                            if (check != 6) {
                                throw new IllegalStateException();
                            }

                            return RenderState.charOrder(firstChar, charset, -1621295356) - RenderState.charOrder(secondChar, charset, -500380500);
                        }
                    }

                    return 0;
                }

                // For example, "ab" against "abc" uses up the first string while the second still
                // has 'c', so it returns -1 before any length comparison.
                if (firstIndex - firstPending >= firstLength) {
                    if (check != 6) {
                        throw new IllegalStateException();
                    }
                    return -1;
                }

                if (secondIndex - secondPending >= secondLength) {
                    if (check != 6) {
                        throw new IllegalStateException();
                    }
                    return 1;
                }

                char firstChar;
                // A pending second ligature letter is compared without advancing the index,
                // because the ligature character that produced it was already consumed.
                if (0 != firstPending) {
                    firstChar = (char) firstPending;
                } else {
                    firstChar = first.charAt(firstIndex++);
                }

                char secondChar;
                if (0 != secondPending) {
                    if (check != 6) {
                        throw new IllegalStateException();
                    }

                    secondChar = (char) secondPending;
                } else {
                    secondChar = second.charAt(secondIndex++);
                }

                // Ligatures leave a second letter pending, compared on the next pass
                if ('\u00c6' == firstChar) {
                    if (check != 6) {
                        throw new IllegalStateException();
                    }

                    firstPending = 'E';
                } else if (firstChar == '\u00e6') {
                    if (check != 6) {
                        throw new IllegalStateException();
                    }

                    firstPending = 'e';
                } else if ('\u00df' == firstChar) {
                    if (check != 6) {
                        throw new IllegalStateException();
                    }

                    firstPending = 's';
                } else if ('\u0152' == firstChar) {
                    firstPending = 'E';
                } else if ('\u0153' == firstChar) {
                    if (check != 6) {
                        throw new IllegalStateException();
                    }

                    firstPending = 'e';
                } else {
                    firstPending = 0;
                }

                if ('\u00c6' == secondChar) {
                    if (check != 6) {
                        throw new IllegalStateException();
                    }

                    secondPending = 'E';
                } else if (secondChar == '\u00e6') {
                    if (check != 6) {
                        throw new IllegalStateException();
                    }

                    secondPending = 'e';
                } else if ('\u00df' == secondChar) {
                    if (check != 6) {
                        throw new IllegalStateException();
                    }

                    secondPending = 's';
                } else if ('\u0152' == secondChar) {
                    if (check != 6) {
                        throw new IllegalStateException();
                    }

                    secondPending = 'E';
                } else if (secondChar == '\u0153') {
                    if (check != 6) {
                        throw new IllegalStateException();
                    }

                    secondPending = 'e';
                } else {
                    secondPending = 0;
                }

                // Each side is folded with the same charset, so both sides are mapped in the same
                // way before they are compared.
                char firstNormalized = TextUtils.foldAccentChar(firstChar, charset, (byte) -9);
                char secondNormalized = TextUtils.foldAccentChar(secondChar, charset, (byte) 0);
                if (secondNormalized != firstNormalized) {
                    if (check != 6) {
                        throw new IllegalStateException();
                    }

                    // A difference in case alone does not decide the result here; a case-only
                    // difference is left for the final exact pass.
                    if (Character.toUpperCase(firstNormalized) != Character.toUpperCase(secondNormalized)) {
                        if (check != 6) {
                            throw new IllegalStateException();
                        }

                        char firstLower = Character.toLowerCase(firstNormalized);
                        char secondLower = Character.toLowerCase(secondNormalized);
                        if (secondLower != firstLower) {
                            if (check != 6) {
                                throw new IllegalStateException();
                            }

                            return RenderState.charOrder(firstLower, charset, -1434229096) - RenderState.charOrder(secondLower, charset, -43038628);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, 
                    "jr.ao(" + ')');
        }
    }

    static {
        // Runs once when the class loads, so the cache exists before any load, while archive still
        // needs to be assigned by the caller.
        ItemDefinition.cache = new LruCache(64);
        ItemDefinition.archive = null;
    }
}
