/*
 * Extends PacketBuffer2 with a keystream and a bit reader. Each byte put adds the next value taken
 * from the SeededRandom in buffer2, and each byte got subtracts one, so writer and reader need
 * streams in the same state and must handle bytes in the same order. A bit section starts when a
 * mark method copies the byte position into bitPosition; readBits then walks raw bytes with no
 * keystream, and alignToByte rounds back up to a whole byte so byte reads can resume. Both
 * counters are multiplied or added by constants at each use, and most other methods forward to
 * PacketBuffer2 readers and writers, rewrapping RuntimeExceptions through ErrorWrapper with a
 * short tag.
 */
package unnamed;

import net.runelite.api.PacketBuffer;

public class BitPacketBuffer extends PacketBuffer2 implements PacketBuffer
{
    /**
     * Bit cursor for readBits, kept in the same constant-scaled form as position; it means
     * something only after a mark method has set it from position.
     */
    int bitPosition;
    /**
     * Entry n has the low n bits set, so index 8 is 255 and index 32 (-1) has every bit set;
     * readBits looks up counts from 0 to 8.
     */
    static final int[] BIT_MASKS = new int[]{
            0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383,
            32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215,
            33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1
    };
    /**
     * Keystream used by every byte get and put; it stays null until a set method runs, and those
     * store the caller's object itself or a new one built from a seed.
     */
    SeededRandom buffer2;
    public static final int BUFFER_SHIFT = 22;

    /**
     * Bytes left before length, found by subtracting the unscaled position; nothing bounds it, so
     * a position past length gives a negative count.
     */
    public int getRemainingBytes(int length, byte opaque) {
        try {
            return length - -2066221813 * this.position;
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.aw(" + ')');
        }
    }

    public static void setBufferStatic(unnamed.BitPacketBuffer packetBuffer, unnamed.SeededRandom random, int opaque) {
        if(packetBuffer == null) {
            packetBuffer.setBufferWithOffset(random, opaque);
            return;
        }

        try {
            packetBuffer.buffer2 = random;
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.an(" + ')');
        }
    }

    public static int bitsRemainingStatic(unnamed.BitPacketBuffer packetBuffer, int length) {
        // Same sum as bitsRemaining, taken for the given buffer.
        return 8 * length - -2105980967 * packetBuffer.bitPosition;
    }

    public void putByte(int value, byte opaque) {
        try {
            // Advances position first, then writes at the new value minus one, which is the slot
            // the cursor was on; the value is masked by adding the next keystream value and the
            // cast keeps the low 8 bits, so value 250 with key 10 stores 4.
            this.buffer[(this.position += 29699747) * -2066221813 - 1] = (byte)(value + this.buffer2.takeNextChecked(-1133956547));
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.ae(" + ')');
        }
    }

    public int getByte(int opaque) {
        try {
            // Inverse of putByte: subtracts the next keystream value and masks with 255, so stored
            // 4 with key 10 gives -6 & 255 = 250, always 0 to 255.
            return this.buffer[(this.position += 29699747) * -2066221813 - 1] - this.buffer2.takeNextChecked(-1780621256) & 255;
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.af(" + ')');
        }
    }

    public boolean hasLargeValue(int opaque) {
        try {
            // Peeks both the byte and the keystream without advancing either, so a following smart
            // read sees the same byte; true means the deciphered byte is 128 or more, the case
            // where the smart read takes two bytes.
            if((this.buffer[this.position * -2066221813] - this.buffer2.peekNextChecked((byte) -60) & 255) < 128) {
                return false;
            } else {
                return true;
            }
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.as(" + ')');
        }
    }

    public int readUnsignedSmart(int opaque) {
        try {
            // Values under 128 take one byte; otherwise the top bit is dropped and a second
            // deciphered byte is appended, giving 0 to 32767, so bytes 129 and 5 give (1 << 8) + 5
            // = 261. Each byte consumes one keystream value.
            int first = this.buffer[(this.position += 29699747) * -2066221813 - 1] - this.buffer2.takeNextChecked(-1166735192) & 255;
            if(first < 128) {
                if(opaque <= -1019072733) {
                    throw new IllegalStateException();
                } else {
                    return first;
                }
            } else {
                return (first - 128 << 8) + (this.buffer[(this.position += 29699747) * -2066221813 - 1] - this.buffer2.takeNextChecked(-1969735810) & 255);
            }
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.aq(" + ')');
        }
    }

    public void readBytes(byte[] destination, int offset, int length, byte opaque) {
        try {
            for(int index = 0; index < length; ++index) {
                if(opaque != 2) {
                    throw new IllegalStateException();
                }

                // Deciphers length bytes into destination from offset, one keystream value per
                // byte; with length above zero, an opaque other than 2 throws before anything is
                // copied.
                destination[index + offset] = (byte)(this.buffer[(this.position += 29699747) * -2066221813 - 1] - this.buffer2.takeNextChecked(-1847068647));
            }

        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.av(" + ')');
        }
    }

    public void markPosition(int opaque) {
        try {
            // Turns the byte cursor into the bit cursor at the start of that byte; call before
            // readBits.
            this.bitPosition = this.position * -1021260776;
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.am(" + ')');
        }
    }

    public static void setBufferArrayStatic(unnamed.BitPacketBuffer packetBuffer, int[] seed, int opaque) {
        if(packetBuffer == null) {
            packetBuffer.setBufferFromIntArray(seed, opaque);
            return;
        }

        try {
            // Replaces any earlier keystream with a new SeededRandom built from seed.
            packetBuffer.buffer2 = new unnamed.SeededRandom(seed);
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.ao(" + ')');
        }
    }

    public int readBits(int count, int opaque) {
        try {
            // Byte holding the current bit and how many of its bits are still unread, counted from
            // the top: at bit index 13 this is byte 1 with 3 bits left.
            int byteIndex = this.bitPosition * -2105980967 >> 3;
            int bitOffset = 8 - (this.bitPosition * -2105980967 & 7);
            int result = 0;
            // The cursor moves by the whole count up front; the loop below works only on local
            // copies.
            this.bitPosition += count * 690014313;

            int remaining;
            // Bits come most significant first: while more are wanted than the current byte holds,
            // its remaining low bits are shifted into place and each later byte supplies 8.
            // Reading 5 bits at index 13 takes the low 3 bits of byte 1 shifted left by 2, leaving
            // 2 wanted.
            for(remaining = count; remaining > bitOffset; bitOffset = 8) {
                if(opaque <= 16711680) {
                    throw new IllegalStateException();
                }

                result += (this.buffer[byteIndex++] & BIT_MASKS[bitOffset]) << remaining - bitOffset;
                remaining -= bitOffset;
            }

            // If the last byte is used up exactly, its masked low bits are added; otherwise only
            // its top bits are shifted down, as in the example where byte 2 is shifted right by 6
            // and masked to 2 bits. No keystream value is taken.
            if(bitOffset == remaining) {
                if(opaque <= 16711680) {
                    throw new IllegalStateException();
                }

                result += this.buffer[byteIndex] & BIT_MASKS[bitOffset];
            } else {
                result += this.buffer[byteIndex] >> bitOffset - remaining & BIT_MASKS[remaining];
            }

            return result;
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.aa(" + ')');
        }
    }

    public void setBufferArray(int[] seed) {
        this.buffer2 = new unnamed.SeededRandom(seed);
    }

    public int bitsRemaining(int length) {
        // Bits left in a body of length bytes: length 10 at bit index 13 gives 80 - 13 = 67.
        return 8 * length - -2105980967 * this.bitPosition;
    }

    public int bitsRemainingChecked(int length, int opaque) {
        try {
            return 8 * length - -2105980967 * this.bitPosition;
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.ax(" + ')');
        }
    }

    public void setBuffer(unnamed.SeededRandom random) {
        this.buffer2 = random;
    }

    public void setBufferAlt(unnamed.SeededRandom random) {
        this.buffer2 = random;
    }

    public void setBufferFromArray(int[] seed) {
        this.buffer2 = new unnamed.SeededRandom(seed);
    }

    public void alignToByte() {
        // Rounds the bit cursor up to the next whole byte, so bit 13 becomes byte 2 and a cursor
        // already on a boundary such as 16 also stays at byte 2.
        this.position = (7 + this.bitPosition * -2105980967) / 8 * 29699747;
    }

    public static void readBytesStatic(unnamed.BitPacketBuffer packetBuffer, byte[] destination, int offset, int length) {
        if(packetBuffer == null) {
            packetBuffer.bitsRemaining(offset);
        }

        for(int index = 0; index < length; ++index) {
            // Same deciphering copy as readBytes, without the opaque check.
            destination[index + offset] = (byte)(packetBuffer.buffer[(packetBuffer.position += 29699747) * -2066221813 - 1] - packetBuffer.buffer2.takeNextChecked(109081667));
        }

    }

    public static void alignToByteStatic(unnamed.BitPacketBuffer packetBuffer, byte opaque) {
        if(packetBuffer == null) {
            packetBuffer.alignToByteAlt(opaque);
        }

        try {
            packetBuffer.position = (7 + packetBuffer.bitPosition * -2105980967) / 8 * 29699747;
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.ap(" + ')');
        }
    }

    public static void readBytesStaticAlt(unnamed.BitPacketBuffer packetBuffer, byte[] destination, int offset, int length) {
        if(packetBuffer == null) {
            packetBuffer.hasLargeValue(offset);
        }

        for(int index = 0; index < length; ++index) {
            destination[index + offset] = (byte)(packetBuffer.buffer[(packetBuffer.position += 29699747) * -2066221813 - 1] - packetBuffer.buffer2.takeNextChecked(1809971794));
        }

    }

    public void putByteAlt(int value) {
        this.buffer[(this.position += 489624101) * -2066221813 - 1] = (byte)(value + this.buffer2.takeNextChecked(1233908642));
    }

    public void putByteSecond(int value) {
        this.buffer[(this.position += 29699747) * -2066221813 - 1] = (byte)(value + this.buffer2.takeNextChecked(-2022778797));
    }

    public int readUnsignedShortSmart() {
        int first = this.buffer[(this.position += 29699747) * 946508048 - 1] - this.buffer2.takeNextChecked(-632286878) & 0x625bc47;
        return first < -1500001579 ? first : (first - 128 << 8) + (this.buffer[(this.position += 29699747) * 1245767837 - 1] - this.buffer2.takeNextChecked(148227580) & 255);
    }

    public void putByteThird(int value) {
        this.buffer[(this.position += 1083888023) * -2066221813 - 1] = (byte)(value + this.buffer2.takeNextChecked(-1638451200));
    }

    public boolean peekLargeValue() {
        // Same peek as hasLargeValue, without the exception wrapping.
        if((this.buffer[this.position * -2066221813] - this.buffer2.peekNextChecked((byte) -28) & 255) < 128) {
            return false;
        } else {
            return true;
        }
    }

    public void setBufferThird(unnamed.SeededRandom random) {
        this.buffer2 = random;
    }

    public int readSmartValue2() {
        int first = this.buffer[(this.position += 29699747) * -2066221813 - 1] - this.buffer2.takeNextChecked(-1148262644) & 255;
        // Same one-or-two-byte decoding as readUnsignedSmart, without its opaque guard.
        return first < 128 ? first : (first - 128 << 8) + (this.buffer[(this.position += 29699747) * -2066221813 - 1] - this.buffer2.takeNextChecked(126353323) & 255);
    }

    public void markBitPosition() {
        this.bitPosition = this.position * -1878836291;
    }

    public void markBitPositionAlt() {
        // Same conversion as markPosition.
        this.bitPosition = this.position * -1021260776;
    }

    public int readBitsAlt(int count) {
        // Same bit walk as readBits, without the opaque guards.
        int byteIndex = this.bitPosition * -2105980967 >> 3;
        int bitOffset = 8 - (this.bitPosition * -2105980967 & 7);
        int result = 0;
        this.bitPosition += count * 690014313;

        int remaining;
        for(remaining = count; remaining > bitOffset; bitOffset = 8) {
            result += (this.buffer[byteIndex++] & BIT_MASKS[bitOffset]) << remaining - bitOffset;
            remaining -= bitOffset;
        }

        if(bitOffset == remaining) {
            result += this.buffer[byteIndex] & BIT_MASKS[bitOffset];
        } else {
            result += this.buffer[byteIndex] >> bitOffset - remaining & BIT_MASKS[remaining];
        }

        return result;
    }

    public void putByteFourth(int value) {
        this.buffer[(this.position += 29699747) * -2066221813 - 1] = (byte)(value + this.buffer2.takeNextChecked(-74894112));
    }

    public BitPacketBuffer(int size) {
        // Leaves buffer2 unset, so a set method has to run before any byte get or put.
        super(size);
    }

    public BitPacketBuffer(byte[] buffer) {
        super(buffer);
    }

    public void setBufferFromIntArray(int[] seed, int opaque) {
        try {
            this.buffer2 = new unnamed.SeededRandom(seed);
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.ao(" + ')');
        }
    }

    public void setBufferWithOffset(unnamed.SeededRandom random, int opaque) {
        try {
            this.buffer2 = random;
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.an(" + ')');
        }
    }

    public void alignToByteAlt(byte opaque) {
        try {
            this.position = (7 + this.bitPosition * -2105980967) / 8 * 29699747;
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vu.ap(" + ')');
        }
    }

    public void startBitAccess(int opaque) {
        // Pairs with endBitAccess: this enters bit mode and that rounds back to bytes.
        this.markPosition(opaque);
    }

    public static void endBitAccess(unnamed.BitPacketBuffer packetBuffer, byte opaque) {
        alignToByteStatic(packetBuffer, opaque);
    }

    public int readShort(int opaque) {
        // Ignores opaque and forwards to readSignedShort, as readShortD does.
        return this.readSignedShort((short) -30568);
    }

    public int readShortA(int opaque) {
        // readShortA and readUnsignedShortA both forward to readShortOffset, so they return the
        // same value.
        return this.readShortOffset(opaque);
    }

    public int readUnsignedShortA(int opaque) {
        return this.readShortOffset(opaque);
    }

    /**
     * One unsigned byte: the zone updates read their packed tile (x << 4 | y) with it, and each of
     * their packets is as long as the packet table (BlockType) says only when it is a byte.
     */
    public int readShortB(int opaque) {
        return this.readUnsignedByte(opaque);
    }

    public int readShortD(int opaque) {
        return this.readSignedShort((short) -30568);
    }

    public int readUShort(int opaque) {
        return this.readUnsignedShort(opaque);
    }

    public int readSmartShort(byte opaque) {
        // Forwards to the static readSmartRaw with this buffer, ignoring opaque.
        return readSmartRaw(this, -1854675112);
    }

    public int readSmall(int opaque) {
        return this.readUnsignedByte(opaque);
    }

    public int readSmallCount(int opaque) {
        return this.readUnsignedByte(opaque);
    }

    public int readFlagByte(int opaque) {
        return this.readUnsignedByte(opaque);
    }

    public int readBitFlag(byte opaque) {
        return this.readUnsignedShort(opaque);
    }

    public byte readSignedByte(byte opaque) {
        return this.readByte(opaque);
    }

    public byte readByteB(int opaque) {
        return this.readByte(opaque);
    }

    public byte readByteA(int opaque) {
        return this.readSignedByteOffset(opaque);
    }

    public byte readSignedByteA(byte opaque) {
        return this.readSignedByteOffset(opaque);
    }

    public int readIntA(int opaque) {
        // readIntA, readIntB, readMediumA, readLargeA and skipInt all call readIntDefault; skipInt
        // drops the result.
        return this.readIntDefault();
    }

    public int readIntB(int opaque) {
        return this.readIntDefault();
    }

    /**
     * An int: the zone updates' item quantities, which their packets' sizes give four bytes.
     */
    public int readMediumA(int opaque) {
        return this.readIntDefault();
    }

    public int readLargeA(byte opaque) {
        return this.readIntDefault();
    }

    public String readStringValue(int opaque) {
        return this.readCString(-378762621);
    }

    public void skipInt(byte opaque) {
        this.readIntDefault();
    }

    public void writeString(String text, byte opaque) {
        // Passes a fixed byte to writeCString in place of opaque.
        this.writeCString(text, (byte) 53);
    }

    /**
     * The size of a packet's body, written last: into the length byte left before the body.
     */
    public void writeUnsignedByte(int value, byte opaque) {
        this.writeLengthByte(value, opaque);
    }

    public void writeIndex(int value, int opaque) {
        writeShortLEStatic(this, value, opaque);
    }

    public void writeIndexAlt(int value, int opaque) {
        this.writeShortOffset(value, opaque);
    }

    public void writeFlag(int value, int opaque) {
        writeByteOffsetStatic(this, value, opaque);
    }
}
