/*
 * Reads the settings for two sets of up to four second-order stages from a Buffer, then turns them
 * into filter polynomial coefficients for a given moment. decodeConfig or readConfig fill in the
 * stage counts, the start and end stage values and the start and end levels. The phase argument of
 * each per-stage helper then blends every value linearly from its start (phase 0) to its end
 * (phase 1). computeCoefficients and its twins multiply the stages of one set into a single
 * polynomial. They write into static arrays that every instance shares, so read a result before
 * the next call for the same set.
 */
package unnamed;

public class BiquadBank {
    /**
     * Stage counts for set 0 and set 1, taken from the high and low nibble of the mode byte. A
     * count of 0 means the set has no stages.
     */
    int[] orders = new int[2];
    /**
     * Indexed [set][0 = start, 1 = end][stage], holding raw unsigned 16-bit values. omegaAt scales
     * them by 1/8192 into octaves, so 8192 is one octave above BASE_FREQUENCY.
     */
    int[][][] frequencies = new int[2][2][4];
    /**
     * Same [set][start/end][stage] layout as frequencies, holding the raw values that gainAt turns
     * into a radius.
     */
    int[][][] gains;
    /**
     * Start and end overall level, read as unsigned shorts. Both are forced to 0 when the mode
     * byte is 0.
     */
    int[] levels;

    BiquadBank() {
        this.gains = new int[2][2][4];
        this.levels = new int[2];
    }

    /**
     * Reads one description in a fixed order: the mode byte, two level shorts and the dynamic
     * mask. Next come start frequency/gain pairs for every stage of set 0, then set 1, and finally
     * end pairs only for the stages flagged in the mask. For example, mode 0x21 gives two stages
     * in set 0 and one in set 1.
     */
    final void decodeConfig(final Buffer buf, final Envelope envelope) {
        final int mode = buf.readUnsignedByte(204497219);
        BiquadBank.this.orders[0] = mode >> 4;
        BiquadBank.this.orders[1] = (mode & 0xF);
        if (mode != 0) {
            BiquadBank.this.levels[0] = buf.readUnsignedShort(705788728);
            BiquadBank.this.levels[1] = buf.readUnsignedShort(-2051310249);
            final int dynamic = buf.readUnsignedByte(285740659);
            for (int k = 0; k < 2; ++k) {
                for (int l = 0; l < BiquadBank.this.orders[k]; ++l) {
                    BiquadBank.this.frequencies[k][0][l] = buf.readUnsignedShort(-1719466781);
                    BiquadBank.this.gains[k][0][l] = buf.readUnsignedShort(-143158327);
                }
            }
            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < BiquadBank.this.orders[i]; ++j) {
                    // Bit (set * 4 + stage) of the mask marks a stage whose end values are stored
                    // separately; set 1, stage 2 is bit 6 (0x40). An unflagged stage copies its
                    // start values, so interpolation keeps it constant.
                    if ((dynamic & 1 << i * 4 << j) != 0x0) {
                        BiquadBank.this.frequencies[i][1][j] = buf.readUnsignedShort(989498400);
                        BiquadBank.this.gains[i][1][j] = buf.readUnsignedShort(813285742);
                    }
                    else {
                        BiquadBank.this.frequencies[i][1][j] = BiquadBank.this.frequencies[i][0][j];
                        BiquadBank.this.gains[i][1][j] = BiquadBank.this.gains[i][0][j];
                    }
                }
            }
            // Envelope segments are read only when something changes over time: a flagged stage,
            // or start and end levels that differ. Where the buffer is left afterwards therefore
            // depends on the mask and the levels.
            if (dynamic != 0 || BiquadBank.this.levels[1] != BiquadBank.this.levels[0]) {
                Envelope.readSegments(envelope, buf);
            }
        }
        else {
            // Frequencies and gains keep whatever they held before. The coefficient methods skip
            // them because both orders are now 0.
            BiquadBank.this.levels[1] = (BiquadBank.this.levels[0] = 0);
        }
    }

    /**
     * Reads the same layout as decodeConfig and produces identical fields.
     */
    final void readConfig(final Buffer buf, final Envelope envelope) {
        final int mode = buf.readUnsignedByte(1516224302);
        BiquadBank.this.orders[0] = mode >> 4;
        BiquadBank.this.orders[1] = (mode & 0xF);
        if (mode != 0) {
            BiquadBank.this.levels[0] = buf.readUnsignedShort(1217526073);
            BiquadBank.this.levels[1] = buf.readUnsignedShort(-1851050373);
            final int dynamic = buf.readUnsignedByte(1694655798);
            for (int k = 0; k < 2; ++k) {
                for (int l = 0; l < BiquadBank.this.orders[k]; ++l) {
                    BiquadBank.this.frequencies[k][0][l] = buf.readUnsignedShort(16131219);
                    BiquadBank.this.gains[k][0][l] = buf.readUnsignedShort(-1225091226);
                }
            }
            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < BiquadBank.this.orders[i]; ++j) {
                    if ((dynamic & 1 << i * 4 << j) != 0x0) {
                        BiquadBank.this.frequencies[i][1][j] = buf.readUnsignedShort(1526406970);
                        BiquadBank.this.gains[i][1][j] = buf.readUnsignedShort(1610833911);
                    }
                    else {
                        BiquadBank.this.frequencies[i][1][j] = BiquadBank.this.frequencies[i][0][j];
                        BiquadBank.this.gains[i][1][j] = BiquadBank.this.gains[i][0][j];
                    }
                }
            }
            if (dynamic != 0 || BiquadBank.this.levels[1] != BiquadBank.this.levels[0]) {
                Envelope.readSegments(envelope, buf);
            }
        }
        else {
            BiquadBank.this.levels[1] = (BiquadBank.this.levels[0] = 0);
        }
    }

    // Converts an octave offset above BASE_FREQUENCY into an angular frequency at 11025 Hz.
    static float octaveToRadians(final float octaves) {
        // Scales BASE_FREQUENCY by 2^octaves and multiplies by pi/11025. Octaves 0 gives about
        // 0.00932, each further octave doubles that, and 8 octaves gives about 2.386.
        return 32.703197f * (float) Math.pow(2.0, octaves) * 3.1415927f / 11025.0f;
    }

    static float octaveToOmega(final float octaves) {
        // Same formula and result as octaveToRadians.
        return 32.703197f * (float) Math.pow(2.0, octaves) * 3.1415927f / 11025.0f;
    }

    static float pitchToRadians(final float octaves) {
        // Same formula and result as octaveToRadians.
        return 32.703197f * (float) Math.pow(2.0, octaves) * 3.1415927f / 11025.0f;
    }

    static float octaveToAngle(final float octaves) {
        // Same formula and result as octaveToRadians.
        return 32.703197f * (float) Math.pow(2.0, octaves) * 3.1415927f / 11025.0f;
    }

    static float toAngularFrequency(final float octaves) {
        // Same formula and result as octaveToRadians.
        return 32.703197f * (float) Math.pow(2.0, octaves) * 3.1415927f / 11025.0f;
    }

    static float noteToRadians(final float octaves) {
        // Same formula and result as octaveToRadians.
        return 32.703197f * (float) Math.pow(2.0, octaves) * 3.1415927f / 11025.0f;
    }

    float gainAt(final int channel, final int filter, final float phase) {
        // Blends the stage's raw gain from start to end by phase, then maps it to r = 1 - 10^(-g *
        // 0.0015258789 / 20). Raw 0 gives 0 and raw 13107 gives about 0.9. Since gains are
        // unsigned shorts, any phase from 0 to 1 keeps r within [0, 1).
        final float interpolated = BiquadBank.this.gains[channel][0][filter] + phase * (BiquadBank.this.gains[channel][1][filter] - BiquadBank.this.gains[channel][0][filter]);
        return 1.0f - (float) Math.pow(10.0, -(interpolated * 0.0015258789f) / 20.0f);
    }

    float magnitudeAt(final int channel, final int filter, final float phase) {
        // Same computation and result as gainAt.
        final float interpolated = BiquadBank.this.gains[channel][0][filter] + phase * (BiquadBank.this.gains[channel][1][filter] - BiquadBank.this.gains[channel][0][filter]);
        return 1.0f - (float) Math.pow(10.0, -(interpolated * 0.0015258789f) / 20.0f);
    }

    float radiusAt(final int channel, final int filter, final float phase) {
        // Same computation and result as gainAt.
        final float interpolated = BiquadBank.this.gains[channel][0][filter] + phase * (BiquadBank.this.gains[channel][1][filter] - BiquadBank.this.gains[channel][0][filter]);
        return 1.0f - (float) Math.pow(10.0, -(interpolated * 0.0015258789f) / 20.0f);
    }

    public static float gainOf(final BiquadBank bank, final int channel, final int filter, final float phase) {
        // Same computation as gainAt, applied to the given bank.
        final float interpolated = bank.gains[channel][0][filter] + phase * (bank.gains[channel][1][filter] - bank.gains[channel][0][filter]);
        return 1.0f - (float) Math.pow(10.0, -(interpolated * 0.0015258789f) / 20.0f);
    }

    float omegaAt(final int channel, final int filter, final float phase) {
        // Blends the raw frequency by phase, multiplies by 1/8192 to get octaves, then converts
        // with octaveToRadians. Phase 0.5 between 0 and 16384 gives 8192, which is one octave,
        // about 0.0186 radians.
        final float interpolated = BiquadBank.this.frequencies[channel][0][filter] + phase * (BiquadBank.this.frequencies[channel][1][filter] - BiquadBank.this.frequencies[channel][0][filter]);
        return octaveToRadians(0.00012207031f * interpolated);
    }

    float frequencyAt(final int channel, final int filter, final float phase) {
        // Same computation and result as omegaAt.
        final float interpolated = BiquadBank.this.frequencies[channel][0][filter] + phase * (BiquadBank.this.frequencies[channel][1][filter] - BiquadBank.this.frequencies[channel][0][filter]);
        return octaveToRadians(0.00012207031f * interpolated);
    }

    float angleAt(final int channel, final int filter, final float phase) {
        // Same computation and result as omegaAt.
        final float interpolated = BiquadBank.this.frequencies[channel][0][filter] + phase * (BiquadBank.this.frequencies[channel][1][filter] - BiquadBank.this.frequencies[channel][0][filter]);
        return octaveToRadians(0.00012207031f * interpolated);
    }

    // Multiplies the second-order sections of a channel into one polynomial and stores it in 16.16 fixed point.
    int computeCoefficients(final int channel, final float phase) {
        // The level is blended by phase like the stage values. Level 0 gives gainScale 1 and
        // gainFixed 65536; level 32768 gives 0.1^5, which is 0.00001.
        final float levelDb = BiquadBank.this.levels[0] + phase * (BiquadBank.this.levels[1] - BiquadBank.this.levels[0]);
        // The static gainScale and gainFixed are written only on set 0 calls, and before the order
        // check, so they refresh even when set 0 has no stages. A set 1 call leaves them as the
        // last set 0 call left them.
        float gainFactor = (channel == 0) ? (BiquadBank.gainScale = (float) Math.pow(0.1, levelDb * 0.0030517578f / 20.0f)) : BiquadBank.gainScale;
        if (channel == 0) {
            BiquadBank.gainFixed = (int) (BiquadBank.gainScale * 65536.0f);
        }
        if (BiquadBank.this.orders[channel] == 0) {
            return 0;
        }
        float gain = BiquadBank.this.gainAt(channel, 0, phase);
        // Each stage contributes the factor 1 + A z^-1 + B z^-2, with A = -2 r cos(omega) and B =
        // r^2, where r comes from gainAt. The first stage seeds the array; index m holds the
        // coefficient of z^-(m+1), and the leading 1 is implied.
        BiquadBank.workCoefficients[channel][0] = -2.0f * gain * (float) Math.cos(BiquadBank.this.omegaAt(channel, 0, phase));
        BiquadBank.workCoefficients[channel][1] = gain * gain;
        for (int i = 1; i < BiquadBank.this.orders[channel]; ++i) {
            gain = BiquadBank.this.gainAt(channel, i, phase);
            final float coeffA = -2.0f * gain * (float) Math.cos(BiquadBank.this.omegaAt(channel, i, phase));
            final float coeffB = gain * gain;
            // Multiplying by the next factor raises the degree by two, and the two new top terms
            // come only from the old top terms.
            BiquadBank.workCoefficients[channel][2 * i + 1] = BiquadBank.workCoefficients[channel][2 * i - 1] * coeffB;
            BiquadBank.workCoefficients[channel][2 * i] = BiquadBank.workCoefficients[channel][2 * i - 1] * coeffA + BiquadBank.workCoefficients[channel][2 * i - 2] * coeffB;
            // Runs from high index to low so each update still reads the old, not yet updated
            // lower entries. Running upward would mix new values into the sums.
            for (int j = 2 * i - 1; j >= 2; --j) {
                final float[] array = BiquadBank.workCoefficients[channel];
                final int n = j;
                array[n] += BiquadBank.workCoefficients[channel][j - 1] * coeffA + BiquadBank.workCoefficients[channel][j - 2] * coeffB;
            }
            final float[] array2 = BiquadBank.workCoefficients[channel];
            final int n2 = 1;
            // Index 1 gets B times the implied leading 1, and index 0 gets just A. Two stages give
            // [A1+A2, B1+A1A2+B2, A1B2+B1A2, B1B2].
            array2[n2] += BiquadBank.workCoefficients[channel][0] * coeffA + coeffB;
            final float[] array3 = BiquadBank.workCoefficients[channel];
            final int n3 = 0;
            array3[n3] += coeffA;
        }
        if (channel == 0) {
            // Only set 0's polynomial is scaled by the level gain; set 1 is stored unscaled.
            for (int i = 0; i < BiquadBank.this.orders[0] * 2; ++i) {
                final float[] array4 = BiquadBank.workCoefficients[0];
                final int n4 = i;
                array4[n4] *= gainFactor;
            }
        }
        for (int i = 0; i < BiquadBank.this.orders[channel] * 2; ++i) {
            // Converts to 16.16 fixed point, truncating toward zero, so 0.5 becomes 32768. Entries
            // beyond 2 * order are not written and keep values from earlier calls.
            BiquadBank.coefficients[channel][i] = (int) (BiquadBank.workCoefficients[channel][i] * 65536.0f);
        }
        // Count of valid entries in coefficients for this set, which is twice the stage count.
        return BiquadBank.this.orders[channel] * 2;
    }

    public static int computeCoefficientsFor(final BiquadBank bank, final int channel, final float phase) {
        if (bank == null) {
            bank.radiusAt(channel, channel, phase);
        }
        // From here the steps and stored results match computeCoefficients, applied to the given
        // bank.
        if (channel == 0) {
            BiquadBank.gainScale = (float) Math.pow(0.1, (bank.levels[0] + (bank.levels[1] - bank.levels[0]) * phase) * 0.0030517578f / 20.0f);
            BiquadBank.gainFixed = (int) (BiquadBank.gainScale * 65536.0f);
        }
        if (bank.orders[channel] == 0) {
            return 0;
        }
        final float gain = bank.gainAt(channel, 0, phase);
        BiquadBank.workCoefficients[channel][0] = -2.0f * gain * (float) Math.cos(bank.omegaAt(channel, 0, phase));
        BiquadBank.workCoefficients[channel][1] = gain * gain;
        for (int i = 1; i < bank.orders[channel]; ++i) {
            final float stageGain = bank.gainAt(channel, i, phase);
            final float coeffA = -2.0f * stageGain * (float) Math.cos(bank.omegaAt(channel, i, phase));
            final float coeffB = stageGain * stageGain;
            BiquadBank.workCoefficients[channel][i * 2 + 1] = BiquadBank.workCoefficients[channel][i * 2 - 1] * coeffB;
            BiquadBank.workCoefficients[channel][i * 2] = BiquadBank.workCoefficients[channel][i * 2 - 1] * coeffA + BiquadBank.workCoefficients[channel][i * 2 - 2] * coeffB;
            for (int j = i * 2 - 1; j >= 2; --j) {
                BiquadBank.workCoefficients[channel][j] += BiquadBank.workCoefficients[channel][j - 1] * coeffA + BiquadBank.workCoefficients[channel][j - 2] * coeffB;
            }
            BiquadBank.workCoefficients[channel][1] += BiquadBank.workCoefficients[channel][0] * coeffA + coeffB;
            BiquadBank.workCoefficients[channel][0] += coeffA;
        }
        if (channel == 0) {
            for (int i = 0; i < bank.orders[0] * 2; ++i) {
                BiquadBank.workCoefficients[0][i] *= BiquadBank.gainScale;
            }
        }
        for (int i = 0; i < bank.orders[channel] * 2; ++i) {
            BiquadBank.coefficients[channel][i] = (int) (BiquadBank.workCoefficients[channel][i] * 65536.0f);
        }
        return bank.orders[channel] * 2;
    }

    /**
     * Same steps and stored results as computeCoefficients for this instance.
     */
    int updateCoefficients(final int channel, final float phase) {
        if (channel == 0) {
            BiquadBank.gainScale = (float) Math.pow(0.1, (BiquadBank.this.levels[0] + (BiquadBank.this.levels[1] - BiquadBank.this.levels[0]) * phase) * 0.0030517578f / 20.0f);
            BiquadBank.gainFixed = (int) (BiquadBank.gainScale * 65536.0f);
        }
        if (BiquadBank.this.orders[channel] == 0) {
            return 0;
        }
        final float gain = BiquadBank.this.gainAt(channel, 0, phase);
        BiquadBank.workCoefficients[channel][0] = -2.0f * gain * (float) Math.cos(BiquadBank.this.omegaAt(channel, 0, phase));
        BiquadBank.workCoefficients[channel][1] = gain * gain;
        for (int i = 1; i < BiquadBank.this.orders[channel]; ++i) {
            final float stageGain = BiquadBank.this.gainAt(channel, i, phase);
            final float coeffA = -2.0f * stageGain * (float) Math.cos(BiquadBank.this.omegaAt(channel, i, phase));
            final float coeffB = stageGain * stageGain;
            BiquadBank.workCoefficients[channel][i * 2 + 1] = BiquadBank.workCoefficients[channel][i * 2 - 1] * coeffB;
            BiquadBank.workCoefficients[channel][i * 2] = BiquadBank.workCoefficients[channel][i * 2 - 1] * coeffA + BiquadBank.workCoefficients[channel][i * 2 - 2] * coeffB;
            for (int j = i * 2 - 1; j >= 2; --j) {
                BiquadBank.workCoefficients[channel][j] += BiquadBank.workCoefficients[channel][j - 1] * coeffA + BiquadBank.workCoefficients[channel][j - 2] * coeffB;
            }
            BiquadBank.workCoefficients[channel][1] += BiquadBank.workCoefficients[channel][0] * coeffA + coeffB;
            BiquadBank.workCoefficients[channel][0] += coeffA;
        }
        if (channel == 0) {
            for (int i = 0; i < BiquadBank.this.orders[0] * 2; ++i) {
                BiquadBank.workCoefficients[0][i] *= BiquadBank.gainScale;
            }
        }
        for (int i = 0; i < BiquadBank.this.orders[channel] * 2; ++i) {
            BiquadBank.coefficients[channel][i] = (int) (BiquadBank.workCoefficients[channel][i] * 65536.0f);
        }
        return BiquadBank.this.orders[channel] * 2;
    }

    /**
     * Same steps and stored results as computeCoefficients for this instance.
     */
    int recomputeCoefficients(final int channel, final float phase) {
        if (channel == 0) {
            BiquadBank.gainScale = (float) Math.pow(0.1, (BiquadBank.this.levels[0] + (BiquadBank.this.levels[1] - BiquadBank.this.levels[0]) * phase) * 0.0030517578f / 20.0f);
            BiquadBank.gainFixed = (int) (BiquadBank.gainScale * 65536.0f);
        }
        if (BiquadBank.this.orders[channel] == 0) {
            return 0;
        }
        final float gain = BiquadBank.this.gainAt(channel, 0, phase);
        BiquadBank.workCoefficients[channel][0] = -2.0f * gain * (float) Math.cos(BiquadBank.this.omegaAt(channel, 0, phase));
        BiquadBank.workCoefficients[channel][1] = gain * gain;
        for (int i = 1; i < BiquadBank.this.orders[channel]; ++i) {
            final float stageGain = BiquadBank.this.gainAt(channel, i, phase);
            final float coeffA = -2.0f * stageGain * (float) Math.cos(BiquadBank.this.omegaAt(channel, i, phase));
            final float coeffB = stageGain * stageGain;
            BiquadBank.workCoefficients[channel][i * 2 + 1] = BiquadBank.workCoefficients[channel][i * 2 - 1] * coeffB;
            BiquadBank.workCoefficients[channel][i * 2] = BiquadBank.workCoefficients[channel][i * 2 - 1] * coeffA + BiquadBank.workCoefficients[channel][i * 2 - 2] * coeffB;
            for (int j = i * 2 - 1; j >= 2; --j) {
                BiquadBank.workCoefficients[channel][j] += BiquadBank.workCoefficients[channel][j - 1] * coeffA + BiquadBank.workCoefficients[channel][j - 2] * coeffB;
            }
            BiquadBank.workCoefficients[channel][1] += BiquadBank.workCoefficients[channel][0] * coeffA + coeffB;
            BiquadBank.workCoefficients[channel][0] += coeffA;
        }
        if (channel == 0) {
            for (int i = 0; i < BiquadBank.this.orders[0] * 2; ++i) {
                BiquadBank.workCoefficients[0][i] *= BiquadBank.gainScale;
            }
        }
        for (int i = 0; i < BiquadBank.this.orders[channel] * 2; ++i) {
            BiquadBank.coefficients[channel][i] = (int) (BiquadBank.workCoefficients[channel][i] * 65536.0f);
        }
        return BiquadBank.this.orders[channel] * 2;
    }

    static final int STAGE_LIMIT = 4;
    static final float MAX_HZ = 100.0f;
    static final float MAX_OCTAVE = 8.0f;
    static final float BASE_FREQUENCY = 32.703197f;
    /**
     * Static scratch buffer shared by every instance, one row of eight per set (two coefficients
     * for each of up to four stages). A call for a set overwrites whatever any earlier call left
     * for that set.
     */
    static float[][] workCoefficients;
    /**
     * The 16.16 fixed-point output read by callers after a compute call; it follows the same
     * sharing rule as workCoefficients.
     */
    static int[][] coefficients;
    static int gainFixed;
    static float gainScale;

    static {
        BiquadBank.workCoefficients = new float[2][8];
        BiquadBank.coefficients = new int[2][8];
    }
}
