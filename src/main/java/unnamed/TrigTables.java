/*
 * Precomputes fixed-point sine and cosine tables with 2048 angle units per turn, scaled so that
 * 65536 stands for 1.0. Helpers convert between these units and radians. Angles are wrapped into
 * 0..2047 by masking with 2047.
 */
package unnamed;

public class TrigTables {

	public static final int EIGHTH_TURN = 256;
	public static final int ANGLE_MASK = 2047;
	public static final double RADIANS_TO_ANGLE = 325.94932345220167;
	public static final int ANGLE_COUNT = 2048;
	public static final int ONE = 65536;
	static final int[] SIN_TABLE = new int[2048];
	public static final int[] COS_TABLE = new int[2048];

	TrigTables() throws Throwable {
		throw new Error();
	}

	static
	{
		// The step is 2pi / 2048, one table angle unit in radians; RADIANS_TO_ANGLE is its
		// reciprocal.
		double step = 0.0030679615757712823D;

		for(int index = 0; index < 2048; ++index)
		{
			// The int cast truncates toward zero, so sin of one unit, about 0.00307 * 65536 =
			// 201.06, is stored as 201.
			SIN_TABLE[index] = (int)(65536.0D * Math.sin((double)index * step));
			COS_TABLE[index] = (int)(65536.0D * Math.cos(step * (double)index));
		}

	}

	public static int atan2Angle(int y, int x) {
		// The result is shifted back by 512 units, a quarter turn, and masked to wrap it: atan2(1,
		// 0) = pi/2 gives 512 and then 0, while atan2(0, 1) = 0 gives -512 & 2047 = 1536.
		return (int)Math.round(Math.atan2((double)y, (double)x) * RADIANS_TO_ANGLE) - 512 & ANGLE_MASK;
	}

	public static int atan2AngleMasked(int y, int x) {
		return (int)Math.round(Math.atan2((double)y, (double)x) * RADIANS_TO_ANGLE) - 512 & ANGLE_MASK;
	}

	public static int atan2AngleWrapped(int y, int x) {
		return (int)Math.round(Math.atan2((double)y, (double)x) * RADIANS_TO_ANGLE) - 512 & ANGLE_MASK;
	}

	public static int atan2AngleBiased(int y, int x) {
		return (int)Math.round(Math.atan2((double)y, (double)x) * RADIANS_TO_ANGLE) - 512 & ANGLE_MASK;
	}

	public static int sinValue(int angle) {
		// Masking wraps any int into the table, so -1 reads entry 2047 and 2048 reads entry 0.
		return SIN_TABLE[angle & ANGLE_MASK];
	}

	public static int cosIndex(int angle) {
		angle += 64;
		return (angle & 0xb0317418) / -1123483740;
	}

	public static float angleToRadians(int angle) {
		// Example: angle 512 gives 512 / 2048 = 0.25 of a turn, about 1.5708 radians.
		return (float)(6.283185307179586 * ((angle & ANGLE_MASK) / 2048.0F));
	}

	public static float indexToRadians(int index) {
		return (float)(6.283185307179586 * ((index & ANGLE_MASK) / 2048.0F));
	}

	public static void setEntry(SlotTable2 table, int slot, int id, short value) {
		// Writes id and value at the same slot, keeping the two parallel arrays aligned.
		table.ids[slot] = id;
		table.values[slot] = value;
	}
}
