/*
 * A static holder for the scrollbar sprite array, with no behaviour of its own.
 */
package unnamed;

/**
 * The scrollbar sprites; released with the title screen sprites.
 */
public class Scrollbar {
	static HeightmapOverlay[] scrollbarSprites;
}
