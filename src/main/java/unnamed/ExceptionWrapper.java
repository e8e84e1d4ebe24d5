/*
 * Decodes a region's 64 by 64 ground colour grid from packed RGB bytes at construction, then
 * returns colours by tile.
 */
package unnamed;

/**
 * The ground colours of one world map region, 64 by 64 tiles, that MapRegion paints under tiles
 * with an underlay. The file (LocDefinition.buildWrapper) holds one 24-bit RGB value per tile,
 * three bytes each, x by x and within each x from y 0 up.
 */
public class ExceptionWrapper {
	final int[][] colors = new int[64][64];

	ExceptionWrapper(byte[] data) {
		// data must hold at least 12288 bytes (64 * 64 * 3).
		int position = 0;
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				// Masking each byte with 0xff stops sign extension; for example, bytes 0x12 0x34
				// 0x56 give 0x123456.
				colors[x][y] = (data[position] & 0xff) << 16 | (data[position + 1] & 0xff) << 8 | data[position + 2] & 0xff;
				position += 3;
			}
		}
	}

	int getColor(int x, int y, int guard) {
		return colors[x][y];
	}
}
