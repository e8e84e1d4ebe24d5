/*
 * The constructor sizes frames to one past the highest file id, so frames[file] works directly and
 * ids without a file stay null. The frame map is read once, from the first file, and all frames
 * share it. noise takes four corner values from DetailLevel.smoothHeight and blends them, first
 * along x and then along y.
 */
package unnamed;

/**
 * The frames of one frame group of the animation archive (Transform3D.loadNoise): frames[file] is
 * the frame decoded from that file, read against the frame map (GameOptionTable) that the first
 * two bytes of the files name in the config archive. The static noise is the smooth value noise
 * MapLoader shapes generated terrain heights with.
 */
public class NoiseUtil extends LinkNode {
	ModelDataReader[] frames;

	NoiseUtil(Archive archive, Archive configArchive, int id) {
		int[] fileIds = archive.listFileIds(id, 517790251);
		int size = 0;
		for (int fileId : fileIds) {
			// File ids 0, 2 and 5 give size 6, which leaves slots 1, 3 and 4 null.
			size = Math.max(size, fileId + 1);
		}
		this.frames = new ModelDataReader[size];
		GameOptionTable table = null;
		for (int fileId : fileIds) {
			byte[] data = archive.getFile(id, fileId, (byte) -105);
			if (table == null) {
				// Only the first file's leading two bytes choose the map; the other files' leading
				// bytes are not checked.
				int configId = (data[0] & 255) << 8 | data[1] & 255;
				table = new GameOptionTable(configId, configArchive.getFile(configId, 0, (byte) -60));
			}
			this.frames[fileId] = new ModelDataReader(data, table);
		}
	}

	/**
	 * Whether the frame changes face alphas (has a type 5 transform), so that a model posed by it
	 * needs its own alpha array.
	 */
	static boolean affectsAlpha(NoiseUtil frames, int frame, int guard) {
		return frames.frames[frame].hasType5;
	}

	/**
	 * Value noise in 0..255 at (x, y), smooth over cells of scale (a power of two) units: the
	 * smoothed random values at the four cell corners, blended by a cosine curve.
	 */
	static int noise(int x, int y, int scale, byte guard) {
		int cellX = x / scale;
		// Masking by scale - 1 equals the remainder only when scale is a power of two: x = 37 with
		// scale 16 gives cell 2, fraction 5.
		int fracX = x & scale - 1;
		int cellY = y / scale;
		int fracY = y & scale - 1;
		int south = blend(DetailLevel.smoothHeight(cellX, cellY, guard), DetailLevel.smoothHeight(cellX + 1, cellY, guard), fracX, scale);
		int north = blend(DetailLevel.smoothHeight(cellX, cellY + 1, guard), DetailLevel.smoothHeight(cellX + 1, cellY + 1, guard), fracX, scale);
		return blend(south, north, fracY, scale);
	}

	static int blend(int a, int b, int fraction, int scale) {
		// Because 1024 is half of a 2048-step turn, the table index crosses half a cosine wave as
		// fraction crosses the cell. The weight therefore rises along an S curve, and the result
		// mixes a and b in the ratio (65536 - weight) to weight.
		int weight = 65536 - Rasterizer2.cosTable[fraction * 1024 / scale] >> 1;
		return (a * (65536 - weight) >> 16) + (b * weight >> 16);
	}
}
