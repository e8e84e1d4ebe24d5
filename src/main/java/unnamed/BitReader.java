/*
 * Reads bit fields from a byte array, keeping a byte position and a bit offset within that byte
 * between calls. setBufferAt must run first, and readBits and readBit then move the same cursor.
 * The class also hands a widget event straight to the client's script runner.
 */
package unnamed;

/**
 * Reads a packed bit stream from a byte array, least significant bit of each byte first, the order
 * in which the Vorbis setup and packets are packed. Bits past the end of the array read as 0.
 */
public class BitReader {
	byte[] data;
	int position;
	int bit;

	BitReader() {
	}

	/**
	 * Starts reading data at the byte offset.
	 */
	void setBufferAt(byte[] data, int offset, byte guard) {
		this.data = data;
		this.position = offset;
		this.bit = 0;
	}

	/**
	 * Reads count bits (0 to 32); the first bit read is the lowest bit of the result.
	 */
	int readBits(int count, int guard) {
		int value = 0;
		int done = 0;
		while (count > 0) {
			// Takes at most the bits left in the current byte, so a read that crosses bytes is
			// done in pieces. Example: at bit 5 with count 6, it takes 3 bits here and 3 from the
			// next byte, which become result bits 3 to 5.
			int take = Math.min(count, 8 - this.bit);
			if (this.position < this.data.length) {
				// The mask (1 << take) - 1 removes the sign bits that >> copies in from a negative
				// byte.
				value |= (this.data[this.position] >> this.bit & (1 << take) - 1) << done;
			}
			done += take;
			count -= take;
			this.bit += take;
			if (this.bit == 8) {
				this.bit = 0;
				this.position++;
			}
		}
		return value;
	}

	static int readBit(BitReader reader, int guard) {
		return reader.readBits(1, guard);
	}

	/**
	 * Runs the script of a widget event at once (a click or a selection on the widget).
	 */
	static void initDataBlock(ScriptEventData event, short guard) {
		client.runScriptEvent(event);
	}
}
