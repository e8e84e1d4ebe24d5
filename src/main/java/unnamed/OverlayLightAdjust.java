/*
 * Turns an overlay HSL value and a light level into a shaded colour, handling two special values
 * before the general shading.
 */
package unnamed;

/**
 * Shades the overlay colour of a tile corner (RegionRenderer).
 */
public class OverlayLightAdjust {
	/**
	 * A textured overlay (-1) keeps only the lightness, light within 2..126, which the texture is
	 * shaded by; an overlay that is not drawn (-2) is LightAdjust.HIDDEN; any other HSL colour is
	 * shaded as an underlay.
	 */
	static final int adjustLightness(int hsl, int light, byte guard) {
		if (hsl == -2) {
			return LightAdjust.HIDDEN;
		}
		if (hsl == -1) {
			// Example: light 200 gives 126, and light 0 gives 2.
			return Math.max(2, Math.min(126, light));
		}
		return ModelMesh.shadeColor(hsl, light);
	}
}
