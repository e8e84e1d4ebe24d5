/*
 * Computes a standard reflected CRC-32 over a byte range using a shared lookup table.
 */
package unnamed;

/**
 * The checksum Buffer.writeChecksum appends: a CRC-32 over data[start] up to data[end - 1], with
 * Buffer.crc32Table, started from all ones and inverted at the end, as Buffer.verifyCrc32 checks
 * it.
 */
public class Friend {
	static int crc64(byte[] data, int start, int end, byte guard) {
		try {
			int crc = -1;

			for (int index = start; index < end; ++index) {
				// Each step folds in one byte and shifts right by eight; an empty range (start >=
				// end) returns 0.
				crc = crc >>> 8 ^ Buffer.crc32Table[(crc ^ data[index]) & 0xff];
			}

			return ~crc;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "Friend.crc64(" + ')');
		}
	}
}
