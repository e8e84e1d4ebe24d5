/*
 * Tracks keyboard state for key codes 0 to 111 and queues key and char events for later reading.
 * ScriptHandler callbacks feed it: presses set the down and just-pressed flags, are listed in
 * pressedKeys and are enqueued; releases clear down, set just-released and are listed in
 * releasedKeys; chars are enqueued with key code -1. Queued events sit in a 128-slot ring that
 * pollEvent reads only up to savedWriteIndex. A reset snapshots writeIndex into savedWriteIndex,
 * first moving readIndex to the previous snapshot, and clears the per-period flags and counts.
 * Separate static helpers cover URL encoding, comparing listings and pausing an overlay.
 */
package unnamed;

import java.util.Arrays;

public class KeyInputBuffer implements ScriptHandler {
    // Counters and ring indices are stored encoded; each use multiplies by the matching constant to decode them.
    int releasedCount;
    /**
     * Key codes pressed since the last reset, in arrival order; only the first decoded
     * pressedCount entries count, up to 128.
     */
    public int[] pressedKeys;
    public char lastChar;
    /**
     * The two log counters are plain ints, not encoded, and only clearLogs zeroes them, which
     * resetFrame calls.
     */
    public int pressedLogCount;
    public int releasedLogCount;
    /**
     * Per-key state indexed by key code 0 to 111; the reader methods return false outside that
     * range, but the callbacks index directly.
     */
    boolean[] keyDown;
    /**
     * writeIndex, readIndex and savedWriteIndex are ring positions 0 to 127 in keyCodes and
     * charBuffer, each encoded with its own constant.
     */
    int writeIndex;
    boolean[] keyJustReleased;
    int[] releasedKeys;
    static final int BUFFER_SIZE = 128;
    /**
     * A slot whose key code is -1 carries a typed char; a slot whose char is '\0' carries a key
     * code.
     */
    char[] charBuffer;
    int readIndex;
    public int pressedCount;
    boolean[] keyJustPressed;
    int[] keyCodes;
    /**
     * Set by pollEvent and stored multiplied by 2057834147, so a char event leaves -2057834147
     * here with lastChar holding the char.
     */
    public int lastKeyCode;
    public int[] pressedLog;
    public int[] releasedLog;
    /**
     * Snapshot of writeIndex from the last reset; pollEvent stops there, so events written after
     * it wait for the next reset.
     */
    int savedWriteIndex;
    
    void enqueueRaw(final int keyCode) {
        // next is the decoded write position plus one, wrapped by & 0x7F; meeting readIndex means
        // the ring is full and the code is dropped, so at most 127 events wait. With write at 127
        // and read at 0, next is 0 and the event is lost.
        final int next = 1 + this.writeIndex * 1552857143 & 0x7F;
        if (next != -1248520975 * this.readIndex) {
            this.keyCodes[this.writeIndex * 1552857143] = keyCode;
            this.charBuffer[this.writeIndex * 1552857143] = '\0';
            this.writeIndex = -1937343097 * next;
        }
    }
    
    public void resetBuffers() {
        // readIndex moves to the previous snapshot first, dropping older unpolled events, and only
        // then is writeIndex snapshotted; swapping the two lines would set readIndex to the new
        // snapshot and drop every pending event.
        this.readIndex = this.savedWriteIndex * 1675102033;
        this.savedWriteIndex = 832162167 * this.writeIndex;
        this.pressedCount = 0;
        this.releasedCount = 0;
        // Just-pressed and just-released last one reset period, while keyDown is kept so held keys
        // stay down.
        Arrays.fill(this.keyJustPressed, false);
        Arrays.fill(this.keyJustReleased, false);
    }
    
    public int[] getReleasedKeys() {
        // Returns a new array holding the first releasedCount entries; a count of 0 gives an empty
        // array.
        final int[] array = new int[this.releasedCount * 1930328333];
        for (int i = 0; i < 1930328333 * this.releasedCount; ++i) {
            array[i] = this.releasedKeys[i];
        }
        return array;
    }
    
    public int[] getReleasedKeysCopy() {
        final int[] array = new int[this.releasedCount * 1930328333];
        for (int i = 0; i < 1930328333 * this.releasedCount; ++i) {
            array[i] = this.releasedKeys[i];
        }
        return array;
    }
     
    public void resetFrame(final int guard) {
        // Unlike resetBuffers and resetStatic, this also zeroes both log counters before the same
        // reset steps.
        this.clearLogs();
        try {
            this.readIndex = this.savedWriteIndex * 1675102033;
            this.savedWriteIndex = 832162167 * this.writeIndex;
            this.pressedCount = 0;
            this.releasedCount = 0;
            Arrays.fill(this.keyJustPressed, false);
            Arrays.fill(this.keyJustReleased, false);
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "kl.ar(" + ')');
        }
    }
    
    public boolean isDownAt(final int keyCode) {
        // The range check comes first, so negative codes or codes of 112 and up return false
        // instead of throwing.
        return keyCode >= 0 && keyCode < 112 && this.keyDown[keyCode];
    }
    
    public boolean[] getKeyDownArray() {
        // Returns the live array, so writes through it change this buffer's key state.
        return keyDown;
    }
    
    public void allocateLogs() {
        // Each log is sized like its key list, 128 entries, all zero; the log counters are left as
        // they are.
        this.pressedLog = new int[this.pressedKeys.length];
        this.releasedLog = new int[this.releasedKeys.length];
    }
    
    public int[] getReleasedLog(final int guard) {
        // Copies the first releasedLogCount entries, with no decoding since that counter is plain.
        final int[] array = new int[this.releasedLogCount];
        for (int i = 0; i < this.releasedLogCount; ++i) {
            array[i] = this.releasedLog[i];
        }
        return array;
    }
    
    public boolean wasJustPressed(final int keyCode) {
        return keyCode >= 0 && keyCode < 112 && this.keyJustPressed[keyCode];
    }
    
    public boolean isPressed(final int keyCode) {
        // Despite the name, this reads keyJustPressed, the same array as wasJustPressed.
        return keyCode >= 0 && keyCode < 112 && this.keyJustPressed[keyCode];
    }
    
    public KeyInputBuffer() {
        this.pressedKeys = new int[BUFFER_SIZE];
        this.pressedCount = 0;
        this.releasedKeys = new int[BUFFER_SIZE];
        this.releasedCount = 0;
        this.charBuffer = new char[BUFFER_SIZE];
        this.keyCodes = new int[BUFFER_SIZE];
        // Zero encodes to zero, so the ring starts empty and pollEvent returns false until a reset
        // snapshots a later write.
        this.readIndex = 0;
        this.writeIndex = 0;
        this.savedWriteIndex = 0;
        this.keyDown = new boolean[112];
        this.keyJustPressed = new boolean[112];
        this.keyJustReleased = new boolean[112];
        this.allocateLogs();
    }
    
    public static boolean isKeyDownOf(final KeyInputBuffer keyInputBuffer, final int keyCode) {
        if (keyInputBuffer == null) {
            return keyInputBuffer.isPressed(keyCode);
        }
        return keyCode >= 0 && keyCode < 112 && keyInputBuffer.keyDown[keyCode];
    }
    
    @Override
    public boolean testIndex(final int keyCode) {
        // keyCode must be 0 to 111; there is no range check here, so other values throw
        // ArrayIndexOutOfBoundsException.
        this.keyDown[keyCode] = false;
        this.keyJustPressed[keyCode] = false;
        this.keyJustReleased[keyCode] = true;
        if (1930328333 * this.releasedCount < 1977078054) {
            // The += adds an encoded step that raises the decoded count by one, and subtracting 1
            // gives the new slot: count 0 writes slot 0 and leaves count 1.
            this.releasedKeys[(this.releasedCount += 1147665861) * 1930328333 - 1] = keyCode;
        }
        return true;
    }
    
    @Override
    public boolean testRange(final int keyCode) {
        // Enqueues before the array writes, so a code outside 0 to 111 is already in the ring when
        // the flag write throws.
        this.enqueueKey(keyCode, (byte)0);
        this.keyDown[keyCode] = true;
        this.keyJustPressed[keyCode] = true;
        this.keyJustReleased[keyCode] = false;
        // Presses past 128 in one reset period still set flags and are enqueued, but are not
        // listed.
        if (this.pressedCount * 689554153 < BUFFER_SIZE) {
            this.pressedKeys[(this.pressedCount += 1116288345) * 689554153 - 1] = keyCode;
        }
        return true;
    }
    
    @Override
    public boolean testValue(final int keyCode) {
        // Same steps as testRange.
        this.enqueueKey(keyCode, (byte)0);
        this.keyDown[keyCode] = true;
        this.keyJustPressed[keyCode] = true;
        this.keyJustReleased[keyCode] = false;
        if (this.pressedCount * 689554153 < BUFFER_SIZE) {
            this.pressedKeys[(this.pressedCount += 1116288345) * 689554153 - 1] = keyCode;
        }
        return true;
    }
    
    public boolean isKeyDownSafe(final int keyCode) {
        // The guard works out to -28985, below 209, so this call never throws on the guard check.
        return isKeyDownChecked(this, keyCode, (short)(-18232 - 10753));
    }
    
    /**
     * A negative keyCode returns false before guard is looked at; for any other keyCode, guard
     * must be exactly 65280 or an IllegalStateException is thrown and then wrapped.
     */
    public boolean isDownChecked(final int keyCode, final int guard) {
        try {
            if (keyCode >= 0) {
                if (guard != 65280) {
                    throw new IllegalStateException();
                }
                if (keyCode < 112) {
                    return this.keyDown[keyCode];
                }
                // Codes of 112 and up check the same guard again and then return false.
                if (guard != 65280) {
                    throw new IllegalStateException();
                }
            }
            return false;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "kl.ac(" + ')');
        }
    }
    
    @Override
    public boolean testPairAlt(final int keyCode, final int guard) {
        // While ScriptRunner.busy, the release is only listed, bounded by the array length; the
        // flags, the ring and the log stay unchanged.
        if (ScriptRunner.busy) {
            if (this.releasedCount * 1930328333 < this.releasedKeys.length) {
                this.releasedKeys[(this.releasedCount += 1147665861) * 1930328333 - 1] = keyCode;
            }
        }
        else {
            try {
                // Here keyCode must be 0 to 111, or the flag writes throw and the exception is
                // wrapped.
                this.keyDown[keyCode] = false;
                this.keyJustPressed[keyCode] = false;
                this.keyJustReleased[keyCode] = true;
                if (1930328333 * this.releasedCount < BUFFER_SIZE) {
                    if (-1495097864 == 1492132096) {
                        throw new IllegalStateException();
                    }
                    this.releasedKeys[(this.releasedCount += 1147665861) * 1930328333 - 1] = keyCode;
                }
            }
            catch (RuntimeException ex) {
                throw ErrorWrapper.wrap(ex, "kl.an(" + ')');
            }
            // Filled only outside busy mode and only after the steps above succeed, up to the
            // log's length until clearLogs.
            if (this.releasedLogCount < this.releasedLog.length) {
                this.releasedLog[this.releasedLogCount++] = keyCode;
            }
        }
        return true;
    }
    
    public boolean isJustReleased(final int keyCode) {
        return keyCode >= 0 && keyCode < 112 && this.keyJustReleased[keyCode];
    }
    
    public void clearLogs() {
        this.pressedLogCount = 0;
        this.releasedLogCount = 0;
    }
    
    public boolean isJustPressedAt(final int keyCode) {
        return keyCode >= 0 && keyCode < 112 && this.keyJustPressed[keyCode];
    }
    
    @Override
    public boolean testCharOther(final char c) {
        final int next;
        // A char event stores key code -1 with the char, and a full ring drops it; like testChar
        // and testCharAlt this returns false, while testCharMode returns true.
        if ((next = 1 + this.writeIndex * 1552857143 & 0x7F) != -1248520975 * this.readIndex) {
            this.keyCodes[1552857143 * this.writeIndex] = -1;
            this.charBuffer[1552857143 * this.writeIndex] = c;
            this.writeIndex = -1937343097 * next;
        }
        return false;
    }
    
    /**
     * guard must be below 209 whenever keyCode is non-negative; otherwise an
     * IllegalStateException is thrown and then wrapped.
     */
    public boolean isJustReleased(final int keyCode, final short guard) {
        try {
            if (keyCode >= 0) {
                if (guard >= 209) {
                    throw new IllegalStateException();
                }
                if (keyCode < 112) {
                    return this.keyJustReleased[keyCode];
                }
                if (guard >= 209) {
                    throw new IllegalStateException();
                }
            }
            return false;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "kl.al(" + ')');
        }
    }
    
    public final boolean pollEvent(final int guard) {
        try {
            // Reading stops at savedWriteIndex, not writeIndex, so events written since the last
            // reset are not returned yet.
            if (this.savedWriteIndex * 1712731969 == -1248520975 * this.readIndex) {
                return false;
            }
            this.lastKeyCode = 2057834147 * this.keyCodes[this.readIndex * -1248520975];
            this.lastChar = this.charBuffer[-1248520975 * this.readIndex];
            // Advances with wrap-around: decoded 127 becomes 0, then is stored encoded again.
            this.readIndex = (this.readIndex * -1248520975 + 1 & 0x7F) * 180575249;
            return true;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "kl.au(" + ')');
        }
    }
    
    public static boolean pollEventStatic(final KeyInputBuffer keyInputBuffer) {
        // Same steps as pollEvent, on the given buffer.
        if (keyInputBuffer.savedWriteIndex * 1712731969 == -1248520975 * keyInputBuffer.readIndex) {
            return false;
        }
        keyInputBuffer.lastKeyCode = 2057834147 * keyInputBuffer.keyCodes[keyInputBuffer.readIndex * -1248520975];
        keyInputBuffer.lastChar = keyInputBuffer.charBuffer[-1248520975 * keyInputBuffer.readIndex];
        keyInputBuffer.readIndex = (-1248520975 * keyInputBuffer.readIndex + 1 & 0x7F) * 180575249;
        return true;
    }
    
    /**
     * Same as enqueueRaw and enqueueEvent; clearing the char slot to '\0' makes pollEvent report a
     * key code.
     */
    void enqueueCode(final int keyCode) {
        final int next = 1 + 1552857143 * this.writeIndex & 0x7F;
        if (next != -1248520975 * this.readIndex) {
            this.keyCodes[this.writeIndex * 1552857143] = keyCode;
            this.charBuffer[this.writeIndex * 1552857143] = '\0';
            this.writeIndex = -1937343097 * next;
        }
    }
    
    void enqueueEvent(final int keyCode) {
        final int next = 1 + 1552857143 * this.writeIndex & 0x7F;
        if (next != -1248520975 * this.readIndex) {
            this.keyCodes[this.writeIndex * 1552857143] = keyCode;
            this.charBuffer[this.writeIndex * 1552857143] = '\0';
            this.writeIndex = -1937343097 * next;
        }
    }
    
    public int[] getPressedKeys() {
        // Copies the first decoded pressedCount entries into a new array.
        final int[] array = new int[689554153 * this.pressedCount];
        for (int i = 0; i < 689554153 * this.pressedCount; ++i) {
            array[i] = this.pressedKeys[i];
        }
        return array;
    }
    
    public static int[] getPressedKeysOf(final KeyInputBuffer keyInputBuffer) {
        final int[] array = new int[689554153 * keyInputBuffer.pressedCount];
        for (int i = 0; i < 689554153 * keyInputBuffer.pressedCount; ++i) {
            array[i] = keyInputBuffer.pressedKeys[i];
        }
        return array;
    }
    
    public static boolean isJustPressedSafe(final KeyInputBuffer keyInputBuffer, final int keyCode, final int guard) {
        if (keyInputBuffer == null) {
            return keyInputBuffer.isDownChecked(keyCode, keyCode);
        }
        try {
            if (keyCode >= 0) {
                // For a non-negative code the guard must be below -1443463520, or the
                // IllegalStateException is wrapped; a negative code returns false, and the value
                // read is keyJustPressed.
                if (guard >= -1443463520) {
                    throw new IllegalStateException();
                }
                if (keyCode < 112) {
                    return keyInputBuffer.keyJustPressed[keyCode];
                }
                if (guard >= -1443463520) {
                    throw new IllegalStateException();
                }
            }
            return false;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "kl.aj(" + ')');
        }
    }
    
    /**
     * guard must be 0 once there is room in the ring; any other value throws, and the exception is
     * wrapped with the method tag.
     */
    void enqueueKey(final int keyCode, final byte guard) {
        try {
            final int next = 1 + 1552857143 * this.writeIndex & 0x7F;
            if (next != -1248520975 * this.readIndex) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }
                this.keyCodes[this.writeIndex * 1552857143] = keyCode;
                this.charBuffer[this.writeIndex * 1552857143] = '\0';
                this.writeIndex = -1937343097 * next;
            }
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "kl.aw(" + ')');
        }
    }
    
    public static boolean isKeyDownChecked(final KeyInputBuffer keyInputBuffer, final int keyCode, final short guard) {
        if (keyInputBuffer == null) {
            keyInputBuffer.isJustReleased(keyCode, guard);
        }
        try {
            // The guard rule matches isJustReleased(int, short), below 209, but this returns
            // keyDown.
            if (keyCode >= 0) {
                if (guard >= 209) {
                    throw new IllegalStateException();
                }
                if (keyCode < 112) {
                    return keyInputBuffer.keyDown[keyCode];
                }
                if (guard >= 209) {
                    throw new IllegalStateException();
                }
            }
            return false;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "kl.al(" + ')');
        }
    }
    
    public static int[] copyPressedLogOf(final KeyInputBuffer keyInputBuffer, final int guard) {
        if (keyInputBuffer == null) {
            keyInputBuffer.getPressedKeysCopy(guard);
        }
        // Copies the first pressedLogCount entries; only testPair outside busy mode fills
        // pressedLog.
        final int[] array = new int[keyInputBuffer.pressedLogCount];
        for (int i = 0; i < keyInputBuffer.pressedLogCount; ++i) {
            array[i] = keyInputBuffer.pressedLog[i];
        }
        return array;
    }
    
    public int[] getPressedKeysCopy(final int guard) {
        final int[] array = new int[689554153 * this.pressedCount];
        for (int i = 0; i < 689554153 * this.pressedCount; ++i) {
            array[i] = this.pressedKeys[i];
        }
        return array;
    }
    
    @Override
    public boolean testChar(final char c) {
        final int next;
        if ((next = 1 + this.writeIndex * 1552857143 & 0x7F) != -1248520975 * this.readIndex) {
            this.keyCodes[1552857143 * this.writeIndex] = -1;
            this.charBuffer[1552857143 * this.writeIndex] = c;
            this.writeIndex = -1937343097 * next;
        }
        return false;
    }
    
    @Override
    public boolean testCharAlt(final char c) {
        final int next;
        if ((next = 1 + this.writeIndex * 1552857143 & 0x7F) != -1248520975 * this.readIndex) {
            this.keyCodes[1552857143 * this.writeIndex] = -1;
            this.charBuffer[1552857143 * this.writeIndex] = c;
            this.writeIndex = -1937343097 * next;
        }
        return false;
    }
    
    @Override
    public boolean testFlag(final boolean flag, final byte guard) {
        try {
            // Reports false and changes no state, like testToggle.
            return false;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "kl.af(" + ')');
        }
    }
    
    public static void setWidgetPaused(final CoordOverlay coordOverlay, final boolean paused) {
        if (coordOverlay == null) {
            coordOverlay.reset();
        }
        // Sets only the paused flag on the given overlay.
        coordOverlay.paused = paused;
    }
    
    @Override
    public boolean testPair(final int keyCode, final int guard) {
        // Busy mode only lists the press, bounded by the array length; otherwise the code is
        // enqueued, flagged, listed up to 128 entries and logged.
        if (ScriptRunner.busy) {
            if (this.pressedCount * 689554153 < this.pressedKeys.length) {
                this.pressedKeys[(this.pressedCount += 1116288345) * 689554153 - 1] = keyCode;
            }
        }
        else {
            try {
                this.enqueueKey(keyCode, (byte)0);
                this.keyDown[keyCode] = true;
                this.keyJustPressed[keyCode] = true;
                this.keyJustReleased[keyCode] = false;
                if (this.pressedCount * 689554153 < BUFFER_SIZE) {
                    this.pressedKeys[(this.pressedCount += 1116288345) * 689554153 - 1] = keyCode;
                }
            }
            catch (RuntimeException ex) {
                throw ErrorWrapper.wrap(ex, "kl.ao(" + ')');
            }
            // Logging comes after the try, so a failure above also prevents the log entry.
            if (this.pressedLogCount < this.pressedLog.length) {
                this.pressedLog[this.pressedLogCount++] = keyCode;
            }
        }
        return true;
    }
    
    public boolean isReleased(final int keyCode, final int guard) {
        try {
            if (keyCode >= 0) {
                // Same guard rule as isDownChecked, exactly 65280 for non-negative codes, but this
                // reads keyJustReleased.
                if (guard != 65280) {
                    throw new IllegalStateException();
                }
                if (keyCode < 112) {
                    return this.keyJustReleased[keyCode];
                }
                if (guard != 65280) {
                    throw new IllegalStateException();
                }
            }
            return false;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "kl.ac(" + ')');
        }
    }
    
    public static int compareLabels(final PtComparator ptComparator, final ItemListing itemListing, final ItemListing itemListing2) {
        if (ptComparator == null) {
            ptComparator.compareByRevisionKey(itemListing, itemListing);
        }
        // Orders the two listings by compareTo of their descriptions, negative when the first
        // sorts earlier.
        return ItemListing.getDescription(itemListing, 1954477746).compareTo(ItemListing.getDescription(itemListing2, 1783718696));
    }
    
    @Override
    public boolean testToggle(final boolean flag) {
        return false;
    }
    
    @Override
    public boolean testCharMode(final char c, final byte guard) {
        // Chars are queued only while ScriptRunner.busy is false, yet true is returned either way.
        if (!ScriptRunner.busy) {
            try {
                final int next;
                if ((next = 1 + this.writeIndex * 1552857143 & 0x7F) != -1248520975 * this.readIndex) {
                    if (-3 >= 8) {
                        throw new IllegalStateException();
                    }
                    this.keyCodes[1552857143 * this.writeIndex] = -1;
                    this.charBuffer[1552857143 * this.writeIndex] = c;
                    this.writeIndex = -1937343097 * next;
                }
            }
            catch (RuntimeException ex) {
                throw ErrorWrapper.wrap(ex, "kl.ae(" + ')');
            }
        }
        return true;
    }
    
    public boolean isDown(final int keyCode) {
        return keyCode >= 0 && keyCode < 112 && this.keyDown[keyCode];
    }
    
    public static void resetStatic(final KeyInputBuffer keyInputBuffer) {
        // Same steps as resetBuffers, on the given buffer.
        keyInputBuffer.readIndex = keyInputBuffer.savedWriteIndex * 1675102033;
        keyInputBuffer.savedWriteIndex = 832162167 * keyInputBuffer.writeIndex;
        keyInputBuffer.pressedCount = 0;
        keyInputBuffer.releasedCount = 0;
        Arrays.fill(keyInputBuffer.keyJustPressed, false);
        Arrays.fill(keyInputBuffer.keyJustReleased, false);
    }
    
    /**
     * Form-style encoding: ASCII letters, digits and . - * _ pass through, a space becomes '+',
     * and every other char becomes %XX of the byte from ContainerEntry.toCp1252Byte. guard must be
     * negative, or the first char throws.
     */
    public static String urlEncode(final CharSequence charSequence, final byte guard) {
        try {
            final int length = charSequence.length();
            final StringBuilder sb = new StringBuilder(length);
            for (int i = 0; i < length; ++i) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                final char char1 = charSequence.charAt(i);
                // Unreserved characters are copied unchanged; all others become '+' for a space or
                // a percent escape.
                if ((char1 < 'a' || char1 > 'z') && (char1 < 'A' || char1 > 'Z') && (char1 < '0' || char1 > '9') && '.' != char1 && char1 != '-' && char1 != '*' && '_' != char1) {
                    if (' ' == char1) {
                        if (guard >= 0) {
                            throw new IllegalStateException();
                        }
                        sb.append('+');
                    }
                    else {
                        final byte cp1252Byte = ContainerEntry.toCp1252Byte(char1, 1594638460);
                        sb.append('%');
                        // The & 0xF removes sign extension: byte -23 >> 4 is -2, masked to 14, and
                        // -23 & 0xF is 9, so -23 becomes %E9, while 47 becomes %2F.
                        int nibble = cp1252Byte >> 4 & 0xF;
                        if (nibble >= 10) {
                            if (guard >= 0) {
                                throw new IllegalStateException();
                            }
                            // nibble + 55 maps 10 to 15 onto uppercase 'A' to 'F', and 48 + nibble
                            // maps 0 to 9 onto '0' to '9'.
                            sb.append((char)(nibble + 55));
                        }
                        else {
                            sb.append((char)(48 + nibble));
                        }
                        nibble = (cp1252Byte & 0xF);
                        if (nibble >= 10) {
                            if (guard >= 0) {
                                throw new IllegalStateException();
                            }
                            sb.append((char)(nibble + 55));
                        }
                        else {
                            sb.append((char)(48 + nibble));
                        }
                    }
                }
                else {
                    sb.append(char1);
                }
            }
            return sb.toString();
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "kl.ao(" + ')');
        }
    }
}
