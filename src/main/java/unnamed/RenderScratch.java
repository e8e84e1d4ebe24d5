/*
 * Holds four fog bytes that apply sets together and reset zeroes.
 */
package unnamed;

/**
 * The fog colour of a render context (RenderContext.fog): hue, saturation and lightness, and how
 * far (weight, 0..127) the software rasterizer blends each shaded colour towards it. A weight of
 * 0 is no fog.
 */
public class RenderScratch {
	byte hue;
	byte saturation;
	byte lightness;
	byte weight;

	void apply(byte hue, byte saturation, byte lightness, byte weight) {
		this.hue = hue;
		this.saturation = saturation;
		this.lightness = lightness;
		this.weight = weight;
	}

	/**
	 * All zero, so weight 0 leaves shading unblended and the colour fields no longer matter.
	 */
	void reset() {
		this.apply((byte) 0, (byte) 0, (byte) 0, (byte) 0);
	}
}
