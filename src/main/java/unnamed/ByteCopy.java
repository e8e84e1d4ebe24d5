/*
 * Decodes a bit-packed run of symbols by rebuilding the code table from the code lengths and
 * matching the codes one bit at a time.
 */
package unnamed;

/**
 * Decoding chat text packed by TextCompressor: the same prefix code, built from the same table of
 * code lengths, read from the high bit of each byte down.
 */
public class ByteCopy {

	/**
	 * Decodes count symbols from src at srcPos into dst from dstOff; returns the number of source
	 * bytes they took, the last one counted whole.
	 */
	static int copyBytes(byte[] lengths, byte[] src, int srcPos, byte[] dst, int dstOff, int count, int guard) {
		int[] codes = new TextCompressor(lengths).codes;
		int bitPosition = srcPos << 3;
		for (int i = 0; i < count; i++) {
			int code = 0;
			int symbol = -1;
			// Each step adds one bit and searches every symbol for that length and code, so a
			// symbol costs up to its code length times the table size.
			for (int length = 1; symbol == -1; length++) {
				code = code << 1 | src[bitPosition >> 3] >> 7 - (bitPosition & 7) & 1;
				bitPosition++;
				for (int candidate = 0; candidate < lengths.length; candidate++) {
					if (lengths[candidate] == length && codes[candidate] == code) {
						symbol = candidate;
						break;
					}
				}
			}

			dst[dstOff + i] = (byte) symbol;
		}

		// Example: srcPos 2 and 11 bits read leave bitPosition at 27, so (34 >> 3) - 2 = 2 bytes.
		return (bitPosition + 7 >> 3) - srcPos;
	}
}
