/*
 * Builds canonical prefix codes once from a length table, then packs bytes with them bit by bit.
 * The constructor fills codes, and encodeInto looks each byte up in both tables and writes its
 * code most significant bit first.
 */
package unnamed;

/**
 * The chat text codec: a prefix code built from a table of code lengths, one byte per symbol (0 for
 * a symbol that has no code). Codes are given in order of length, then of symbol, each the previous
 * code plus one, shifted left when the length grows. Bits are written from the high bit of each
 * byte down.
 */
public class TextCompressor {
	final byte[] lengths;
	final int[] codes;

	public TextCompressor(byte[] lengths) {
		this.lengths = lengths;
		this.codes = new int[lengths.length];
		int code = 0;
		int length = 0;
		for (int bits = 1; bits <= 32; bits++) {
			for (int symbol = 0; symbol < lengths.length; symbol++) {
				if (lengths[symbol] == bits) {
					if (length != 0) {
						// Each code is the previous one plus one, shifted left by how much the
						// length grew: lengths 2, 2 and 3 give 00, 01 and 100.
						code = code + 1 << bits - length;
					}
					length = bits;
					codes[symbol] = code;
				}
			}
		}
	}

	/**
	 * Encodes length bytes of src from offset into dst from destOffset and returns the number of
	 * bytes written, the last one padded with zero bits.
	 */
	public int encodeInto(byte[] src, int offset, int length, byte[] dst, int destOffset, int guard) {
		int bitPosition = destOffset << 3;
		for (int i = offset; i < offset + length; i++) {
			// Each source byte, read unsigned, is the symbol, so both tables need an entry for
			// every byte value that occurs; a symbol of length 0 writes no bits.
			int symbol = src[i] & 0xff;
			int bits = lengths[symbol];
			int code = codes[symbol];
			for (int bit = bits - 1; bit >= 0; bit--) {
				int index = bitPosition >> 3;
				if ((bitPosition & 7) == 0) {
					// Each byte is cleared when its first bit is written, so old dst contents
					// never mix in and the last byte's spare bits stay zero.
					dst[index] = 0;
				}
				if ((code >>> bit & 1) != 0) {
					dst[index] |= (byte) (0x80 >>> (bitPosition & 7));
				}
				bitPosition++;
			}
		}
		// Rounds bits up to whole bytes: 10 bits written from destOffset 0 give 2.
		return (bitPosition + 7 >> 3) - destOffset;
	}
}
