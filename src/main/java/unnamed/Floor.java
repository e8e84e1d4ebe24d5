/*
 * Holds one Vorbis floor type 1 setup and the math to decode it. Neighbour searches run over the
 * points' x positions, predict interpolates a point's value from two others, and renderLine draws
 * the integer line that scales spectrum samples through the amplitude table. The amplitude table
 * is built once, when the class loads.
 */
package unnamed;

/**
 * A floor of type 1 (Vorbis I): the x positions of its points and the multiplier of their values.
 * It predicts a point from its neighbours and draws the line segments of the curve that a
 * ChatState multiplies a spectrum by.
 */
public class Floor {
	/**
	 * The range of the point values, by multiplier - 1.
	 */
	static final int[] ranges = {256, 128, 86, 64};
	/**
	 * The linear amplitude of each curve step, from about -140 dB at 0 to 1.0 at 255.
	 */
	static final float[] amplitudes = new float[256];
	/**
	 * The x of each point: 0, the end of the range, then the points of the partitions in the order
	 * of the stream.
	 */
	int[] points;
	int multiplier;

	/**
	 * The index, among keys[0..i-1], of the largest key below keys[i].
	 */
	int lowNeighbor(int[] keys, int i) {
		int key = keys[i];
		int found = 0;
		// Because the search starts at MIN_VALUE and uses strict comparisons, found stays 0 when
		// no earlier key is lower; for example, keys [0, 128, 64] with i=2 give 0, and
		// highNeighbor gives 1.
		int best = Integer.MIN_VALUE;
		for (int j = 0; j < i; j++) {
			if (keys[j] < key && keys[j] > best) {
				best = keys[j];
				found = j;
			}
		}
		return found;
	}

	/**
	 * The index, among keys[0..i-1], of the smallest key above keys[i].
	 */
	int highNeighbor(int[] keys, int i) {
		int key = keys[i];
		int found = 0;
		int best = Integer.MAX_VALUE;
		for (int j = 0; j < i; j++) {
			if (keys[j] > key && keys[j] < best) {
				best = keys[j];
				found = j;
			}
		}
		return found;
	}

	/**
	 * The y at x of the line from (x0, y0) to (x1, y1), rounded towards y0.
	 */
	static int predict(Floor table, int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		// The division truncates the offset toward zero, so x1 must differ from x0; for example,
		// (0,10) to (8,20) at x=3 gives 10 + 10*3/8 = 13.
		int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
		return dy < 0 ? y0 - offset : y0 + offset;
	}

	/**
	 * Multiplies samples[x0..x1-1] (those below count) by the amplitudes of the integer line from
	 * (x0, y0) to (x1, y1).
	 */
	void renderLine(int x0, int y0, int x1, int y1, float[] samples, int count) {
		int dy = y1 - y0;
		int dx = x1 - x0;
		// base is dy/dx truncated toward zero; step is one further from zero and is taken whenever
		// the carried error reaches dx.
		int base = dy / dx;
		int step = dy < 0 ? base - 1 : base + 1;
		int error = 0;
		// rest is the part of dy that base leaves over per x; for example, dy=5 and dx=2 give base
		// 2, step 3 and rest 1.
		int rest = Math.abs(dy) - Math.abs(base) * dx;
		int y = y0;
		// The first sample is scaled only when it is below count; later samples also stop at
		// count.
		if (x0 < count) {
			samples[x0] *= amplitudes[y];
		}
		for (int x = x0 + 1; x < x1 && x < count; x++) {
			error += rest;
			if (error >= dx) {
				error -= dx;
				y += step;
			} else {
				y += base;
			}
			samples[x] *= amplitudes[y];
		}
	}

	static {
		for (int i = 0; i < 256; i++) {
			// Each step multiplies the amplitude by the same ratio, 1.0649863E-7 raised to the
			// power 1/255, so the values grow geometrically.
			amplitudes[i] = (float) Math.pow(1.0649863E-7D, (255 - i) / 255.0D);
		}
	}
}
