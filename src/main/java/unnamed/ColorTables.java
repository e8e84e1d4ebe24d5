/*
 * Builds two lookup tables when the class loads and offers small colour and cleanup helpers. The
 * static block turns each 15-bit RGB value into a packed 16-bit HSL value in hslTable. It then
 * calls initRgbTable, which fills rgbTable with the reverse mapping from each packed HSL value to
 * 24-bit RGB. ensureRgbTable does the same work without the stamp checks, and whichever runs first
 * fills the shared rgbTable. The other methods invert a byte, compare a date with a fixed cutoff,
 * reset a shared cache, and release the sinks held by ambient sound areas.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public class ColorTables {

	static final int SAT_SHIFT = 7;
	static final int HUE_SHIFT = 7;
	public static final int BITS_HIGH = 10;
	static BlockFile pixelCache;
	public static final int BLOCK_SIZE = 896;
	/**
	 * Indexed by a 15-bit RGB value (5 bits per channel) and holding 6 bits of hue, 3 of
	 * saturation and 7 of lightness.
	 */
	static int[] hslTable = new int[32768];

	/**
	 * Null until first built, and afterwards each of its 65536 slots holds a 24-bit RGB value for
	 * the packed HSL index.
	 */
	public static int[] rgbTable;
	static final int TABLE_SIZE = 65536;
	static Model2[] colorSlots;
	public static final int MASK_BYTE = 64;

	/**
	 * Returns 2 raised to 7 + values/256, truncated: 0 gives 128 and 256 gives 256.
	 */
	static int expScale(int values, byte unused) {
		try {
			return (int) Math.pow(2.0, 7.0F + (float) values / 256.0F);
		} catch (RuntimeException re) {
			throw ErrorWrapper.wrap(re, "ui.be(" + ')');
		}
	}

	/**
	 * Always throws, so no instance can be created.
	 */
	ColorTables()throws Throwable {
		throw new Error();
	}

	/**
	 * Only the low byte is used: 0x1F0 keeps 240 and returns 15.
	 */
	public static int invertWide(int value, short guard) {
		try {
			return 255 - (value & 255);
		} catch (RuntimeException re) {
			throw ErrorWrapper.wrap(re, "ui.an(" + ')');
		}
	}

	// Builds the table mapping packed 16-bit HSL values to 24-bit RGB.
	static void initRgbTable(int stamp) {
		try {
			// A table that is already built is kept; a stamp at or above the threshold throws
			// instead of returning.
			if (null != rgbTable) {
				if (stamp >= 507294679) {
					throw new IllegalStateException();
				}
				return;
			}
			rgbTable = new int[65536];
			double gamma = 0.949999988079071D;
			for (int i = 0; i < 65536; i++) {
				if (stamp >= 507294679) {
					throw new IllegalStateException();
				}
				// The index splits into hue in bits 10-15, saturation in bits 7-9 and lightness in
				// bits 0-6. The offsets 1/128 and 1/16 are half a step, which puts each value at
				// the middle of its bucket.
				double h = (i >> 10 & 63) / 64.0d + 0.0078125d;
				double s = 0.0625d + (i >> 7 & 7) / 8.0d;
				double l = (i & 127) / 128.0d;
				double r = l;
				double g = l;
				double b = l;
				if (0.0d != s) {
					if (stamp >= 507294679) {
						throw new IllegalStateException();
					}
					double q;
					// Standard HSL-to-RGB step: q is the upper channel level and p = 2l - q is the
					// lower one.
					if (l < 0.5d) {
						if (stamp >= 507294679) {
							return;
						}
						q = l * (1.0d + s);
					} else {
						q = l + s - l * s;
					}
					double p = 2.0d * l - q;
					// Red and blue sample the hue one third ahead and one third behind, wrapped
					// back into [0, 1]; green uses the hue itself.
					double tR = h + 0.3333333333333333d;
					if (tR > 1.0d) {
						if (stamp >= 507294679) {
							throw new IllegalStateException();
						}
						tR -= 1.0d;
					}
					double hCopy = h;
					double tB = h - 0.3333333333333333d;
					if (tB < 0.0d) {
						if (stamp >= 507294679) {
							throw new IllegalStateException();
						}
						tB += 1.0d;
					}
					// Each channel follows the same four-part piecewise curve: a rise in the first
					// sixth, q up to one half, a fall up to two thirds, and p after that.
					if (tR * 6.0d < 1.0d) {
						if (stamp >= 507294679) {
							throw new IllegalStateException();
						}
						r = p + (q - p) * 6.0d * tR;
					} else if (2.0d * tR < 1.0d) {
						r = q;
					} else if (3.0d * tR < 2.0d) {
						r = p + (q - p) * (0.6666666666666666d - tR) * 6.0d;
					} else {
						r = p;
					}
					if (6.0d * hCopy < 1.0d) {
						g = p + (q - p) * 6.0d * hCopy;
					} else if (hCopy * 2.0d < 1.0d) {
						if (stamp >= 507294679) {
							throw new IllegalStateException();
						}
						g = q;
					} else if (3.0d * hCopy < 2.0d) {
						if (stamp >= 507294679) {
							throw new IllegalStateException();
						}
						g = p + 6.0d * ((q - p) * (0.6666666666666666d - hCopy));
					} else {
						g = p;
					}
					if (tB * 6.0d < 1.0d) {
						if (stamp >= 507294679) {
							throw new IllegalStateException();
						}
						b = p + tB * (6.0d * (q - p));
					} else if (2.0d * tB < 1.0d) {
						if (stamp >= 507294679) {
							throw new IllegalStateException();
						}
						b = q;
					} else if (3.0d * tB < 2.0d) {
						if (stamp >= 507294679) {
							throw new IllegalStateException();
						}
						b = p + (0.6666666666666666d - tB) * (q - p) * 6.0d;
					} else {
						b = p;
					}
				}
				// An exponent below 1 lifts every channel value between 0 and 1 slightly.
				r = Math.pow(r, gamma);
				g = Math.pow(g, gamma);
				b = Math.pow(b, gamma);
				// Scaling by 256 and truncating gives 0..255. For example, index 0 has l = 0, so q
				// = p = 0 and the entry is black (0).
				int ri = (int) (r * 256.0d);
				int gi = (int) (g * 256.0d);
				int bi = (int) (b * 256.0d);
				int rgb = (ri << 16) + (gi << 8) + bi;
				// The mask keeps only the low 24 bits of the packed channels.
				rgbTable[i] = rgb & 16777215;
			}
		} catch (RuntimeException re) {
			throw ErrorWrapper.wrap(re, "ui.ao(" + ')');
		}
	}

	// Converts every 15-bit RGB colour into a packed HSL value (6 bits hue, 3 bits saturation, 7 bits lightness).
	static {
		for (int i = 0; i < 32768; i++) {
			int rgb = i;
			// Despite their names, h, s and l hold the 5-bit red, green and blue fields.
			int h = rgb >> 10 & 31;
			int s = rgb >> 5 & 31;
			int l = rgb & 31;
			double r = h / 31.0d;
			double g = s / 31.0d;
			double b = l / 31.0d;
			double min = r;
			if (g < min) {
				min = g;
			}
			if (b < min) {
				min = b;
			}
			double max = r;
			if (g > max) {
				max = g;
			}
			if (b > max) {
				max = b;
			}
			double hue = 0.0d;
			double sat = 0.0d;
			// Lightness is the midpoint of the largest and smallest channel; a grey (min equal to
			// max) keeps hue and saturation at 0.
			double brightness = (max + min) / 2.0d;
			if (min != max) {
				if (brightness < 0.5d) {
					sat = (max - min) / (min + max);
				}
				if (brightness >= 0.5d) {
					sat = (max - min) / (2.0d - max - min);
				}
				// Hue falls in sextant units from -1 to 5, depending on which channel is largest.
				if (max == r) {
					hue = (g - b) / (max - min);
				} else if (g == max) {
					hue = 2.0d + (b - r) / (max - min);
				} else if (b == max) {
					hue = 4.0d + (r - g) / (max - min);
				}
			}
			// The mask wraps a negative hue to the top of 0..255: hue -0.5 gives -21, and -21 &
			// 255 is 235.
			h = (int) (hue * 256.0d / 6.0d) & 255;
			s = (int) (256.0d * sat);
			if (s < 0) {
				s = 0;
			} else if (s > 255) {
				s = 255;
			}
			// Each brightness threshold passed halves the saturation again, so a colour above 0.95
			// keeps a sixteenth of it.
			if (brightness > 0.7D) {
				double delta2 = s;
				delta2 = Math.floor(delta2 / 2.0d);
				s = (int) delta2;
			}
			if (brightness > 0.75d) {
				double delta2 = s;
				delta2 = Math.floor(delta2 / 2.0d);
				s = (int) delta2;
			}
			if (brightness > 0.85d) {
				double delta2 = s;
				delta2 = Math.floor(delta2 / 2.0d);
				s = (int) delta2;
			}
			if (brightness > 0.95d) {
				double delta2 = s;
				delta2 = Math.floor(delta2 / 2.0d);
				s = (int) delta2;
			}
			// The clamp keeps brightness * 128 at 127 or less, so it fits in 7 bits.
			if (brightness > 0.995d) {
				brightness = 0.995d;
			}
			// Pure red (31 << 10) has hue 0, saturation 255 and brightness 0.5, so it packs to ((0
			// << 3) + 7) << 7 + 64 = 960.
			h = h / 4;
			s = s / 32;
			hslTable[i] = (h << 3) + s;
			hslTable[i] = (hslTable[i] << 7) + (int) (brightness * 128.0d);
		}
		// This stamp is below the threshold, so loading the class builds both tables without
		// throwing.
		initRgbTable(-1753732316);
	}

	/**
	 * Produces the same table as initRgbTable without the stamp checks, and returns at once if
	 * either method has already built it.
	 */
	static void ensureRgbTable() {
		if (null != rgbTable) {
			return;
		}
		rgbTable = new int[65536];
		double gamma = 0.949999988079071D;
		for (int i = 0; i < 65536; i++) {
			double h = (i >> 10 & 63) / 64.0d + 0.0078125d;
			double s = 0.0625d + (i >> 7 & 7) / 8.0d;
			double l = (i & 127) / 128.0d;
			double r = l;
			double g = l;
			double b = l;
			if (0.0d != s) {
				double q;
				if (l < 0.5d) {
					q = l * (1.0d + s);
				} else {
					q = l + s - l * s;
				}
				double p = 2.0d * l - q;
				double tR = h + 0.3333333333333333d;
				if (tR > 1.0d) {
					tR -= 1.0d;
				}
				double hCopy = h;
				double tB = h - 0.3333333333333333d;
				if (tB < 0.0d) {
					tB += 1.0d;
				}
				if (tR * 6.0d < 1.0d) {
					r = p + (q - p) * 6.0d * tR;
				} else if (2.0d * tR < 1.0d) {
					r = q;
				} else if (3.0d * tR < 2.0d) {
					r = p + (q - p) * (0.6666666666666666d - tR) * 6.0d;
				} else {
					r = p;
				}
				if (6.0d * hCopy < 1.0d) {
					g = p + (q - p) * 6.0d * hCopy;
				} else if (hCopy * 2.0d < 1.0d) {
					g = q;
				} else if (3.0d * hCopy < 2.0d) {
					g = p + 6.0d * ((q - p) * (0.6666666666666666d - hCopy));
				} else {
					g = p;
				}
				if (tB * 6.0d < 1.0d) {
					b = p + tB * (6.0d * (q - p));
				} else if (2.0d * tB < 1.0d) {
					b = q;
				} else if (3.0d * tB < 2.0d) {
					b = p + (0.6666666666666666d - tB) * (q - p) * 6.0d;
				} else {
					b = p;
				}
			}
			r = Math.pow(r, gamma);
			g = Math.pow(g, gamma);
			b = Math.pow(b, gamma);
			int ri = (int) (r * 256.0d);
			int gi = (int) (g * 256.0d);
			int bi = (int) (b * 256.0d);
			int rgb = (ri << 16) + (gi << 8) + bi;
			rgbTable[i] = rgb & 16777215;
		}
	}

	public static int invertByte(int val) {
		return 255 - (val & 255);
	}

	public static int invertChannel(int channel) {
		return 255 - (channel & 255);
	}

	/**
	 * The cutoff keeps the current time of day, because only month, day and year are set. The test
	 * is strict, so a date equal to the cutoff gives false, and a null date throws
	 * NullPointerException, which is wrapped.
	 */
	static boolean isAfter1900(Date date, int unused) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.MONTH, 0);
			calendar.set(Calendar.DATE, 1);
			calendar.set(Calendar.YEAR, 1900);
			Date cutoff = calendar.getTime();
			return date.after(cutoff);
		} catch (RuntimeException re) {
			throw ErrorWrapper.wrap(re, "ui.ap(" + ')');
		}
	}

	static void flushStore(int unused) {
		try {
			// Resets the cache shared through Script2, which affects every user of it.
			Script2.cache.reset();
		} catch (RuntimeException re) {
			throw ErrorWrapper.wrap(re, "ui.as(" + ')');
		}
	}

	static void releaseAll(byte unused) {
		try {
			// Iteration starts at head() and then advances through nextOf on the list itself, so
			// the list keeps the cursor.
			AmbientSoundArea soundArea = (AmbientSoundArea) AmbientSoundArea.soundAreas.head();
			while (soundArea != null) {
				// A byte argument of 1 or less throws as soon as the list holds an area.
				if (unused <= 1) {
					throw new IllegalStateException();
				}
				if (soundArea.handle != null) {
					if (unused <= 1) {
						throw new IllegalStateException();
					}
					RingBufferWriter.sharedSettings.releaseSink(soundArea.handle);
					// Nulling each handle after release stops a second pass from releasing the
					// same sink again.
					soundArea.handle = null;
				}
				if (null != soundArea.loopHandle) {
					RingBufferWriter.sharedSettings.releaseSink(soundArea.loopHandle);
					soundArea.loopHandle = null;
				}
				soundArea = (AmbientSoundArea) LinkList.nextOf(AmbientSoundArea.soundAreas);
			}
			// The list is emptied only after every area's sinks are released, because areas cannot
			// be reached once they are unlinked.
			TileRange.unlinkAll(AmbientSoundArea.soundAreas);
		} catch (RuntimeException re) {
			throw ErrorWrapper.wrap(re, "ui.ao(" + ')');
		}
	}
}
