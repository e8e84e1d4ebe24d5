/*
 * Static helpers that clamp and rescale 0 to 127 setting values and pack three colour components
 * into one int. scaleSetting and scaleSettingAlt have the same body, as do packHsl and packHslAlt;
 * two other methods read the size of, or empty, lists held by other objects.
 */
package unnamed;

public class PaletteUtil {

	static final String refreshTokenKey = "JX_REFRESH_TOKEN";

	/**
	 * Always throws, so no instance can be built through this constructor.
	 */
	PaletteUtil() throws Throwable {
		throw new Error();
	}

	static final int transparentColor = 0xff00ff;


	/**
	 * Setting -2 returns a fixed sentinel. Setting -1 clamps value to 0..127 and inverts it, so 27
	 * gives 100. Otherwise the low seven bits of setting scale value, the result is clamped to
	 * 2..126 and added to the upper bits: setting 0x140 with value 100 gives 100*64/128=50, then
	 * 256+50=306.
	 */
	static int scaleSetting(int setting, int value) {
		if(-2 == setting) return 12345678;
		if(-1 == setting) {
			if(value < 0) value = 0;
			else if(value > 127) value = 127;

			value = 127 - value;

			return value;
		}

		value = value * (setting & 0x7f) / 128;

		if(value < 2) value = 2;
		else if(value > 126) value = 126;

		return (setting & 0xff80) + value;
	}

	public static int getSize(TextLayout layout) {
		return layout.glyphs.size();
	}

	public static void clearList(PlayerList list) {
		list.players.clear();
	}

	static int scaleSettingAlt(int setting, int value) {
		if(-2 == setting) return 12345678;
		if(-1 == setting) {
			if(value < 0) value = 0;
			else if(value > 127) value = 127;

			value = 127 - value;

			return value;
		}

		value = value * (setting & 0x7f) / 128;

		if(value < 2) value = 2;
		else if(value > 126) value = 126;

		return (setting & 0xff80) + value;
	}

	/**
	 * The -2 and -1 cases match scaleSetting; the general case uses its own mask, divisor and
	 * clamp constants.
	 */
	static int scaleSettingMasked(int setting, int value) {
		if(-2 == setting) return 12345678;
		if(-1 == setting) {
			if(value < 0) value = 0;
			else if(value > 127) value = 127;

			value = 127 - value;

			return value;
		}

		value = value * (setting & 0x8134383c) / -2116561541;

		if(value < 2) value = 2;
		else if(value > -460733503) value = 126;

		return (setting & 0x41ad4a50) + value;
	}

	static final int regionSize = 96;


	static byte[][][] regionData;


	/**
	 * Each threshold that satOffset passes halves hueOffset once more. With hsl 100, hueOffset 128
	 * and satOffset 200, hueOffset is halved twice to 32, giving (1<<7)+(25<<10)+100 = 25828.
	 */
	static int packHsl(int hsl, int hueOffset, int satOffset) {
		if(satOffset > 179) hueOffset /= 2;
		if(satOffset > 192) hueOffset /= 2;
		if(satOffset > 217) hueOffset /= 2;
		if(satOffset > 243) hueOffset /= 2;

		int encodedHsl = (hueOffset / 32 << 7) + (hsl / 4 << 10) + (satOffset / 2);

		return encodedHsl;
	}

	static int packHslAlt(int hsl, int hueOffset, int satOffset) {
		if(satOffset > 179) hueOffset /= 2;
		if(satOffset > 192) hueOffset /= 2;
		if(satOffset > 217) hueOffset /= 2;
		if(satOffset > 243) hueOffset /= 2;

		int encodedHsl = (hueOffset / 32 << 7) + (hsl / 4 << 10) + (satOffset / 2);

		return encodedHsl;
	}

}
