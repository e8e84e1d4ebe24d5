/*
 * Gives the sync readers alternative names for the reads of BitPacketBuffer. Every method forwards
 * to one inherited or static method, so its behaviour is that of the target. Bit reads must be
 * bracketed: one of the three begin methods marks the position, then readBitField calls follow,
 * then finishBitAccess realigns the buffer before whole-byte reads resume.
 */
package unnamed;

/**
 * The incoming packet buffer that the player and npc sync reads: whole bytes, in the plain and
 * the shifted forms, and bit fields between startBitAccess and finishBitAccess.
 */
public class PacketBuffer extends BitPacketBuffer {
	public PacketBuffer(int size) {
		super(size);
	}

	public PacketBuffer(byte[] buffer) {
		super(buffer);
	}

	/**
	 * beginBitAccess, openBitAccess and enterBitAccess are interchangeable; each makes the same
	 * markPosition call.
	 */
	public void beginBitAccess(int opaque) {
		this.markPosition(opaque);
	}

	public void openBitAccess(int opaque) {
		this.markPosition(opaque);
	}

	public void enterBitAccess(int opaque) {
		this.markPosition(opaque);
	}

	public static void finishBitAccess(PacketBuffer packetBuffer, byte opaque) {
		alignToByteStatic(packetBuffer, opaque);
	}

	public int readBitField(int count, int opaque) {
		return this.readBitsAlt(count);
	}

	public int readUnsignedByteAdd(int opaque) {
		return this.readUnsignedByteOffset(opaque);
	}

	public int readUnsignedByteNeg(int opaque) {
		return this.readNegatedByte(opaque);
	}

	public int readUnsignedByteSub(int opaque) {
		return this.readComplementUnsignedByte2(opaque);
	}

	public byte readByteAdd(byte opaque) {
		return this.readSignedByteOffset(opaque);
	}

	/**
	 * readMaskByte, readLengthByte, readValueByte and readByteValue all read the same plain
	 * unsigned byte; the names only say what the caller uses it for.
	 */
	public int readMaskByte(int opaque) {
		return this.readUnsignedByte(opaque);
	}

	public int readLengthByte(int opaque) {
		return this.readUnsignedByte(opaque);
	}

	public int readValueByte(int opaque) {
		return this.readUnsignedByte(opaque);
	}

	public int readByteValue(int opaque) {
		return this.readUnsignedByte(opaque);
	}

	public int readShortAdd(int opaque) {
		return this.readShortOffset(opaque);
	}

	/**
	 * This is the same read as readShortAdd; only the declared type of opaque differs.
	 */
	public int readUnsignedShortAdd(byte opaque) {
		return this.readShortOffset(opaque);
	}

	/**
	 * Passes 0 to readShortChecked in place of opaque.
	 */
	public int readShortLE(int opaque) {
		return this.readShortChecked(0);
	}

	public int readUnsignedShortLE(byte opaque) {
		return this.readShortNoAdjust(opaque);
	}

	public int readShortValue(int opaque) {
		return this.readUnsignedShort(opaque);
	}

	public int readInt(int opaque) {
		return this.readIntDefault();
	}

	public void readBytes(byte[] destination, int offset, int length, int opaque) {
		this.readBytesRaw(destination, offset, length);
	}

	public void readBytesAdd(byte[] destination, int offset, int length, int opaque) {
		this.readBytesOffsetChecked(destination, offset, length, (byte) 0);
	}

	/**
	 * readBytesReversed and readBytesLE make the identical call.
	 */
	public void readBytesReversed(byte[] destination, int offset, int length, byte opaque) {
		this.readBytesReverseOffset(destination, offset, length, 0);
	}

	public void readBytesLE(byte[] destination, int offset, int length, int opaque) {
		this.readBytesReverseOffset(destination, offset, length, 0);
	}

	/**
	 * A static write helper: it writes value into any Buffer through writeByteOffsetStatic, not
	 * into this read buffer.
	 */
	public static void writeFlag(Buffer buffer, int value, int opaque) {
		writeByteOffsetStatic(buffer, value, opaque);
	}
}
