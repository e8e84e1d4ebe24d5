/*
 * A static holder for the slider sprite array, with no behaviour of its own.
 */
package unnamed;

/**
 * The slider sprites; released with the title screen sprites.
 */
public class SliderSprites {
	static HeightmapOverlay[] sliderSprites;
}
