// Stand-in part of the game server: the byte and bit buffer its packets are written into and the
// login block is read from, in the byte orders the client's Buffer and PacketBuffer read and write.
package gameserver;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * A growing byte buffer with a position. Numbers are big-endian; strings are windows-1252 ended by
 * a 0 byte; bits are written most significant first between startBits and endBits, and endBits
 * moves on to the next whole byte.
 */
final class Packet {

	static final Charset CHARSET = Charset.forName("windows-1252");

	byte[] data;
	int position;
	int bitPosition;

	Packet() {
		this.data = new byte[64];
	}

	Packet(byte[] data) {
		this.data = data;
	}

	byte[] toArray() {
		return Arrays.copyOf(data, position);
	}

	void ensure(int more) {
		if (position + more > data.length) {
			data = Arrays.copyOf(data, Math.max(data.length * 2, position + more));
		}
	}

	void writeByte(int value) {
		ensure(1);
		data[position++] = (byte) value;
	}

	void writeShort(int value) {
		writeByte(value >> 8);
		writeByte(value);
	}

	void writeInt(int value) {
		writeShort(value >> 16);
		writeShort(value);
	}

	void writeLong(long value) {
		writeInt((int) (value >> 32));
		writeInt((int) value);
	}

	void writeBytes(byte[] bytes) {
		ensure(bytes.length);
		System.arraycopy(bytes, 0, data, position, bytes.length);
		position += bytes.length;
	}

	void writeString(String text) {
		writeBytes(text.getBytes(CHARSET));
		writeByte(0);
	}

	/**
	 * 0 to 127 in one byte, else two bytes with the top bit set (the client's unsigned smart).
	 */
	void writeSmart(int value) {
		if (value < 128) {
			writeByte(value);
		} else {
			writeShort(value + 32768);
		}
	}

	void startBits() {
		bitPosition = position * 8;
	}

	void writeBits(int count, int value) {
		for (int bit = count - 1; bit >= 0; bit--) {
			int index = bitPosition >> 3;
			if (index == position) {
				writeByte(0);
			}
			if ((value >> bit & 1) != 0) {
				data[index] |= 0x80 >> (bitPosition & 7);
			}
			bitPosition++;
		}
	}

	void endBits() {
		position = (bitPosition + 7) / 8;
	}

	int readUnsignedByte() {
		return data[position++] & 0xff;
	}

	int readUnsignedShort() {
		return readUnsignedByte() << 8 | readUnsignedByte();
	}

	/**
	 * A u16 whose low byte was sent + 128 (the client's writeShortOffset).
	 */
	int readShortAdd() {
		return readUnsignedByte() << 8 | readUnsignedByte() - 128 & 0xff;
	}

	int readMedium() {
		return readUnsignedByte() << 16 | readUnsignedShort();
	}

	int readInt() {
		return readUnsignedShort() << 16 | readUnsignedShort();
	}

	long readLong() {
		return (long) readInt() << 32 | readInt() & 0xffffffffL;
	}

	byte[] readBytes(int length) {
		if (position + length > data.length) {
			throw new ArrayIndexOutOfBoundsException("read past the end");
		}
		byte[] bytes = Arrays.copyOfRange(data, position, position + length);
		position += length;
		return bytes;
	}

	String readString() {
		int start = position;
		while (data[position++] != 0) {
		}
		return new String(data, start, position - start - 1, CHARSET);
	}

	int remaining() {
		return data.length - position;
	}
}
