/*
 * Provides three shared instances plus static pixel, collision and volume helpers. setFlag ORs
 * bits into one collision cell. rotateImage flips a model's pixels top to bottom. isBelowMinimum
 * compares the stored ambient volume with the client's minimum.
 */
package unnamed;

public class Utility {
	public static final Utility primaryInstance = new Utility();

	public static final Utility altInstance = new Utility();

	public static final Utility secondaryInstance =  new Utility();

	public static void setFlag(CollisionMap map, int x, int y, int flagValue) {
		map.flags[x][y] |= flagValue;
	}

	Utility() {
	}

	// Reverses the row order of the pixels and mirrors the vertical offset.
	public static void rotateImage(Model2 model) {
		// Copies rows from last to first. For example, a 2x2 image [a,b,c,d] becomes [c,d,a,b].
		int[] flipped = new int[model.width * model.height];
		int pos = 0;

		for(int row = model.height - 1; row >= 0; --row) {
			for(int col = 0; col < model.width; ++col) {
				flipped[pos++] = model.pixels[col + row * model.width];
			}
		}

		model.pixels = flipped;
		// Moves the offset to the opposite edge. For example, fullHeight 10, height 4 and offsetY
		// 1 give a new offsetY of 5.
		model.offsetY = model.fullHeight - model.height - model.offsetY;
	}

	static boolean isBelowMinimum(byte guard) {
		try {
			// Returns true when the ambient volume is at or above the scaled minimum.
			return PreferencesStore.getAmbientVolumeStatic(RenderableEntity.preferences, -274956363) >= client.minimumVolume * -1393649155;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sd.ol(" + ')');
		}
	}
}
