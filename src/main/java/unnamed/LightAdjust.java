/*
 * Turns a tile corner's underlay colour into a shaded one, and maps the no-underlay value -1 to
 * the marker colour that tile drawing skips.
 */
package unnamed;

/**
 * Shades the underlay colour of a tile corner (RegionRenderer).
 */
public class LightAdjust {
	/**
	 * A corner colour that is not drawn: no HSL colour (0..65535) takes this value.
	 */
	static final int HIDDEN = 12345678;

	/**
	 * The HSL colour with its lightness (low 7 bits) scaled by light / 128 and kept within 2..126;
	 * a tile with no underlay (-1) is HIDDEN.
	 */
	static final int adjustLightness(int hsl, int light, byte guard) {
		if (hsl == -1) {
			return HIDDEN;
		}
		return ModelMesh.shadeColor(hsl, light);
	}
}
