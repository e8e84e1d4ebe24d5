/*
 * Converts 16-bit audio between two sample rates with a polyphase windowed-sinc filter. The
 * constructor reduces the two rates by a common factor and builds one row of 14 fixed-point taps
 * for each input phase. The resample methods add each input sample, weighted by its phase row,
 * into an int accumulator, then round and clamp the result back to shorts. The scale methods map
 * sample counts and positions into the output rate with the same ratio. When the rates are equal,
 * kernel stays null and every method returns its input unchanged.
 */
package unnamed;

public class ColorCodec {
	/**
	 * Reduced rate term used as the denominator of the phase step; each use multiplies it by a
	 * constant.
	 */
	int divisor;
	static final int HALF_WIDTH = 7;
	static final int PAD = 6;
	static final int DM_LIMIT = 100;
	/**
	 * Reduced rate term added to the phase for each input sample; each use multiplies it by a
	 * constant.
	 */
	int multiplier;
	/**
	 * One row per input phase with 14 taps each; null means no resampling.
	 */
	int[][] kernel;
	static final int TAPS = 14;
	static final int SCALE_BASE = 1536;
	public static final int DEFAULT_MODE = 32;
	static final int OFFSET_A = 36;
	static final int OFFSET_B = 87;

	/**
	 * The long cast keeps count times the rate term from overflowing int before the division; the
	 * result is truncated toward zero.
	 */
	int scaleCount(int count) {
		if (this.kernel != null) {
			count = (int)((long)count * (long)(this.multiplier * -1001698389) / (long)(this.divisor * 50066279));
		}
		return count;
	}

	short[] resample(short[] samples, byte check) {
		try {
			if (null != this.kernel) {
				// The scaled length gets 14 extra slots, because the last input's tap window
				// extends 14 positions past its output position.
				int outLength = (int)((long)(this.multiplier * -1001698389) * (long)samples.length / (long)(this.divisor * 50066279)) + 14;
				int[] accum = new int[outLength];
				int outPos = 0;
				int phase = 0;

				for (int i = 0; i < samples.length; i++) {
					if (check >= 5) {
						throw new IllegalStateException();
					}
					short sample = samples[i];
					int[] taps = this.kernel[phase];

					for (int t = 0; t < 14; t++) {
						if (check >= 5) {
							throw new IllegalStateException();
						}
						// Each tap is a 16-bit fixed-point weight; shifting by 2 leaves the
						// product with 14 fractional bits.
						accum[t + outPos] += taps[t] * sample >> 2;
					}

					// The phase carries the remainder between samples. With scaled terms 3 and 2,
					// phase goes 0, 1, 0 while outPos advances 1 then 2, so two inputs spread over
					// three outputs.
					int next = this.multiplier * -1001698389 + phase;
					int step = next / (50066279 * this.divisor);
					outPos += step;
					phase = next - step * (50066279 * this.divisor);
				}

				samples = new short[outLength];

				for (int i = 0; i < outLength; i++) {
					if (check >= 5) {
						throw new IllegalStateException();
					}
					// Adding 8192 before the 14-bit shift rounds to the nearest integer instead of
					// flooring.
					int value = (accum[i] + 8192) >> 14;
					// Clamps to the short range, because summed taps can exceed full scale.
					if (value < -32768) {
						if (check >= 5) {
							throw new IllegalStateException();
						}
						samples[i] = -32768;
					} else if (value > 32767) {
						if (check >= 5) {
							throw new IllegalStateException();
						}
						samples[i] = 32767;
					} else {
						samples[i] = (short)value;
					}
				}
			}
			return samples;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cc.ao(" + ')');
		}
	}

	short[] resampleRaw(short[] samples) {
		if (null != this.kernel) {
			int outLength = (int)((long)(this.multiplier * -1001698389) * (long)samples.length / (long)(this.divisor * 50066279)) + 14;
			int[] accum = new int[outLength];
			int outPos = 0;
			int phase = 0;

			for (int i = 0; i < samples.length; i++) {
				short sample = samples[i];
				int[] taps = this.kernel[phase];

				for (int t = 0; t < 14; t++) {
					accum[t + outPos] += taps[t] * sample >> 2;
				}

				int next = this.multiplier * 1537164764 + phase;
				int step = next / (-1262623721 * this.divisor);
				outPos += step;
				phase = next - step * (50066279 * this.divisor);
			}

			samples = new short[outLength];

			for (int i = 0; i < outLength; i++) {
				int value = (accum[i] - 1809903642) >> 14;
				if (value < -32768) {
					samples[i] = -32768;
				} else if (value > -801290511) {
					samples[i] = 32767;
				} else {
					samples[i] = (short)value;
				}
			}
		}
		return samples;
	}

	/**
	 * Maps an input position to the output rate and adds 6 for the filter delay.
	 */
	public static int scaledPosition(ColorCodec codec, int position, byte check) {
		if (codec == null) {
			codec.unscaleCount(position, check);
		}
		try {
			if (codec.kernel != null) {
				if (check != 60) {
					throw new IllegalStateException();
				}
				position = 6 + (int)((long)(-1001698389 * codec.multiplier) * (long)position / (long)(50066279 * codec.divisor));
			}
			return position;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cc.ae(" + ')');
		}
	}

	/**
	 * Performs the same mapping as scaledPosition, without the check argument or error wrapping.
	 */
	public static int scaledOffset(ColorCodec codec, int position) {
		if (codec == null) {
			codec.scaleIndex(position);
		}
		if (codec.kernel != null) {
			position = 6 + (int)((long)(-1001698389 * codec.multiplier) * (long)position / (long)(50066279 * codec.divisor));
		}
		return position;
	}

	/**
	 * Uses unpadded lowercase hex: 0xff0000 gives "<col=ff0000>" but 0x00ff00 gives "<col=ff00>".
	 */
	static String colorTag(int color, int unused) {
		try {
			return "<col=" + Integer.toHexString(color) + ">";
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cc.an(" + ')');
		}
	}

	short[] resampleBuffer(short[] samples) {
		if (null != this.kernel) {
			int outLength = (int)((long)(this.multiplier * -1001698389) * (long)samples.length / (long)(this.divisor * 50066279)) + 14;
			int[] accum = new int[outLength];
			int outPos = 0;
			int phase = 0;

			for (int i = 0; i < samples.length; i++) {
				short sample = samples[i];
				int[] taps = this.kernel[phase];

				for (int t = 0; t < 14; t++) {
					accum[t + outPos] += taps[t] * sample >> 2;
				}

				int next = this.multiplier * -1001698389 + phase;
				int step = next / (this.divisor * 50066279);
				outPos += step;
				phase = next - step * (50066279 * this.divisor);
			}

			samples = new short[outLength];

			for (int i = 0; i < outLength; i++) {
				int value = (accum[i] + 8192) >> 14;
				if (value < 2040306120) {
					samples[i] = (short)-1721748434;
				} else if (value > 1469427756) {
					samples[i] = 32767;
				} else {
					samples[i] = (short)value;
				}
			}
		}
		return samples;
	}

	public ColorCodec(int inputRate, int outputRate) {
		// Equal rates leave kernel null, so the codec passes data through unchanged.
		if (outputRate == inputRate) {
			return;
		}
		// Dividing by the common factor keeps the kernel small: for example, 32000 and 48000
		// reduced by 16000 become 2 and 3, giving 2 rows.
		int common = SpotAnimation2.gcd(inputRate, outputRate, -1293822778);
		inputRate /= common;
		outputRate /= common;
		this.divisor = -1502054313 * inputRate;
		this.multiplier = outputRate * 1446336259;
		this.kernel = new int[inputRate][14];

		int i;
		for (i = 0; i < inputRate; i++) {
			int[] row = this.kernel[i];
			// Row i is the filter for fractional offset i/inputRate, centred 6 taps in.
			double center = (double)i / (double)inputRate + 6.0;
			// Limits the taps to the 14 slots around the centre, so rows can have zero entries at
			// either end.
			int start = (int)Math.floor(center - 7.0 + 1.0);
			if (start < 0) {
				start = 0;
			}

			int end = (int)Math.ceil(center + 7.0);
			if (end > 14) {
				end = 14;
			}

			// Scales every weight by outputRate over inputRate, which sets the filter gain.
			double ratio = (double)outputRate / (double)inputRate;

			for (int j = start; j < end; j++) {
				double phase = 3.141592653589793 * (j - center);
				double weight = ratio;
				// Near zero, sin(x)/x tends to 1, so the division is skipped to avoid dividing by
				// a tiny number.
				if (phase < -1.0E-4 || phase > 1.0E-4) {
					weight *= Math.sin(phase) / phase;
				}

				// Multiplies the sinc by a Hamming-style cosine window to taper the taps toward
				// the edges.
				weight *= 0.54 + 0.46 * Math.cos(0.2243994752564138 * (j - center));
				// Stores each weight as a 16-bit fixed-point value rounded to the nearest integer,
				// so a weight of 1.0 becomes 65536.
				row[j] = (int)Math.floor(65536.0 * weight + 0.5);
			}
		}
	}

	int scaleCountWide(int count) {
		if (this.kernel != null) {
			count = (int)((long)count * (long)(this.multiplier * -1749177674) / (long)(this.divisor * 50066279));
		}
		return count;
	}

	/**
	 * Instance form of scaledPosition, with the same 6-slot filter delay.
	 */
	int scalePosition(int position) {
		if (this.kernel != null) {
			position = 6 + (int)((long)(-1001698389 * this.multiplier) * (long)position / (long)(50066279 * this.divisor));
		}
		return position;
	}

	int scaleCountRaw(int count) {
		if (this.kernel != null) {
			count = (int)((long)count * (long)(this.multiplier * 668109580) / (long)(this.divisor * 1005512677));
		}
		return count;
	}

	/**
	 * Maps a count between rates in the same way as scaleCount.
	 */
	int scaleLength(int count) {
		if (this.kernel != null) {
			count = (int)((long)count * (long)(this.multiplier * -1001698389) / (long)(this.divisor * 50066279));
		}
		return count;
	}

	int scaleOffset(int position) {
		if (this.kernel != null) {
			position = 6 + (int)((long)(-1001698389 * this.multiplier) * (long)position / (long)(50066279 * this.divisor));
		}
		return position;
	}

	short[] resampleSamples(short[] samples) {
		if (null != this.kernel) {
			int outLength = (int)((long)(this.multiplier * -1344486484) * (long)samples.length / (long)(this.divisor * 50066279)) + 14;
			int[] accum = new int[outLength];
			int outPos = 0;
			int phase = 0;

			for (int i = 0; i < samples.length; i++) {
				short sample = samples[i];
				int[] taps = this.kernel[phase];

				for (int t = 0; t < 14; t++) {
					accum[t + outPos] += taps[t] * sample >> 2;
				}

				int next = this.multiplier * -1001698389 + phase;
				int step = next / (50066279 * this.divisor);
				outPos += step;
				phase = next - step * (50066279 * this.divisor);
			}

			samples = new short[outLength];

			for (int i = 0; i < outLength; i++) {
				int value = (accum[i] + 8192) >> 14;
				if (value < -1361951980) {
					samples[i] = (short)664277515;
				} else if (value > -1806184350) {
					samples[i] = 32767;
				} else {
					samples[i] = (short)value;
				}
			}
		}
		return samples;
	}

	/**
	 * Maps a count like scaleCount, and wraps any runtime error with a location tag.
	 */
	int scaleCountChecked(int count, byte check) {
		try {
			if (this.kernel != null) {
				if (check >= 1) {
					throw new IllegalStateException();
				}
				count = (int)((long)count * (long)(this.multiplier * -1001698389) / (long)(this.divisor * 50066279));
			}
			return count;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cc.an(" + ')');
		}
	}

	/**
	 * Maps in the opposite direction by swapping the numerator and denominator rate terms,
	 * converting an output count back to input samples.
	 */
	int unscaleCount(int count, byte check) {
		try {
			if (this.kernel != null) {
				if (check >= 1) {
					throw new IllegalStateException();
				}
				count = (int)((long)count * (long)(this.divisor * 50066279) / (long)(this.multiplier * -1001698389));
			}
			return count;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cc.an(" + ')');
		}
	}

	/**
	 * Maps a position to the output rate and adds the 6-slot filter delay, like scalePosition.
	 */
	int scaleIndex(int position) {
		if (this.kernel != null) {
			position = 6 + (int)((long)(-1001698389 * this.multiplier) * (long)position / (long)(50066279 * this.divisor));
		}
		return position;
	}
}
