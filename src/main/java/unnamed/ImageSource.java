/*
 * Texture queries by id: pixel data, average colour and two flags; each method also takes a guard
 * argument whose type varies.
 */
package unnamed;

/**
 * Texture source for the rasterizer, handed to it through Rasterizer2.setSource. ClientStore
 * implements it.
 */
public interface ImageSource {
	int[] loadTextureData(int id, int guard);

	/**
	 * The texture's average colour as a packed HSL value, or 0 for an empty slot.
	 */
	int getWidthAt(int id, int guard);

	boolean isTransparent(int id, short guard);

	boolean isFull(int id, byte guard);

	/**
	 * Same as getWidthAt.
	 */
	int getDefaultColor(int id);
}
