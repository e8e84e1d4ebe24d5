/*
 * Paces a loop from server-clock timing. Each rate method records the current server time into a
 * ten-slot ring of timestamps and derives a per-step rate from the time elapsed since an earlier
 * sample. It then picks a sleep length clamped between the caller's min and max, sleeps, and
 * returns how many rate-sized steps a carry accumulator took to cross its bound. The ring, cursor,
 * rate, sleep length and carry are instance state shared by all four rate methods, so each call
 * builds on the history the others left. reset and setLevel empty the ring, after which the next
 * call rebuilds rate and sleep length from the values read at entry instead of from elapsed time.
 */
package unnamed;

public class FrameRateTracker extends RegionRenderer {

    /**
     * Ring of ten server timestamps; a zero entry marks an empty slot, which reset and setLevel
     * create and the rate methods treat as having no history.
     */
    long[] samples;

    /**
     * Rate derived from elapsed time; it is the amount added to carry on each counted step.
     */
    int lastDelta;
    /**
     * Sleep length handed to TimeUtil.sleepTicks, kept between the caller's max and min by the
     * clamps in each rate method.
     */
    int threshold;
    long timestamp;
    /**
     * Accumulator kept between calls; only its low bits survive each call, so leftover progress
     * feeds the next count.
     */
    int carry;
    /**
     * Position in the ring where the next timestamp is written.
     */
    int cursor;

    public static final int RATE_CONSTANT = 56;


    /**
     * Follows the same steps as computeShade with its own scale factor, upper bound and carry
     * limit.
     */
    @Override
    public int sampleHeight(int max, int min) {

        // The values on entry are saved so the no-history branch can rebuild rate and sleep length
        // from them.
        int lastLastDelta = -1657148713 * lastDelta;
        int lastThreshold = -111360207 * threshold;

        lastDelta = 1229319860;
        threshold = 766364507;

        // Current server time, used below both for the elapsed-time division and as the new ring
        // entry.
        timestamp = ServerUtil.getServerTime(1119642405) * -4295827873091783711L;

        // A zero slot means the ring was cleared, so there is no elapsed time to divide by.
        if (samples[cursor * -1759607855] == 0L) {

            lastDelta = lastLastDelta * -1815734768;
            threshold = lastThreshold * -2142309985;

        } else if (timestamp * 7686640387111194657L > samples[-1759607855 * cursor]) {

            lastDelta = 1436192247 * (int) (max * 768055211 / (7686640387111194657L * timestamp - samples[cursor * -691399166]));

        }

        if (lastDelta * -1657148713 < 25) {

            lastDelta = 546331139;

        }

        if (-1657148713 * lastDelta > -1628253428) {

            lastDelta = -1914653267;
            // A rate above the upper bound is replaced with a fixed value, and the sleep is set
            // from max minus a tenth of the elapsed time.
            threshold = (int) (max - (timestamp * 7686640387111194657L - samples[cursor * 673776533]) / 10L) * -1307986386;

        }

        if (-779621793 * threshold > max) {

            threshold = -2142309985 * max;

        }

        samples[-1759607855 * cursor] = timestamp * 7686640387111194657L;
        cursor = (cursor * -1088018295 + 1) % 10 * -2011263425;

        // Before a sleep longer than one tick, every non-empty sample is shifted forward in time
        // so the sleep is not later counted as elapsed time.
        if (-779621793 * threshold > 1) {

            for (int k = 0; k < 10; k++) {

                if (0L != samples[k]) {

                    samples[k] = -128950948 * threshold + samples[k];

                }

            }

        }

        if (threshold * -779621793 < min) {

            threshold = -2142309985 * min;

        }

        TimeUtil.sleepTicks(2050483217 * threshold);

        int i = 0;

        // Counts how many rate-sized steps carry needs to pass the bound; that count is the return
        // value.
        while (carry * -88685985 < -2054192950) {

            ++i;

            carry += 1673302751 * lastDelta;

        }

        // Only the low eight bits of carry are kept, so the remainder starts the next call's
        // count.
        carry = 1095828377 * (carry * -88685985 & 255);

        return i;

    }

    /**
     * Looks up an identifier for the source's data through Message.idOf.
     */
    public static String describeItem(ConfigSource source) {
        return Message.idOf(source.data, (byte) -121);
    }

    public static int getEntryWidth(Bounds2 bounds) {
        return bounds == null ? bounds.getMaxXValue() : bounds.maxX * 1936003533;
    }

    /**
     * Clears all ten samples; a guard at or above a fixed bound throws before any slot is cleared,
     * and the exception is rewrapped by ErrorWrapper with a method tag.
     */
    @Override
    public void setLevel(int guard) {
        try {
            for (int index = 0; index < 10; index++) {
                if (guard >= 1520400572) {
                    throw new IllegalStateException();
                }
                this.samples[index] = 0L;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "iq.ao(" + ')');
        }
    }

    /**
     * Fills every slot with the construction time, so the first rate call takes the elapsed-time
     * path rather than the cleared-ring path.
     */
    FrameRateTracker() {

        samples = new long[10];
        lastDelta = 1621681920;
        threshold = -2142309985;
        carry = 0;

        timestamp = ServerUtil.getServerTime(120657307) * -4295827873091783711L;

        for (int index = 0; index < 10; ++index) {

            samples[index] = 7686640387111194657L * timestamp;

        }

    }

    /**
     * Zeroes every slot without touching cursor, rate, sleep length or carry.
     */
    @Override
    public void reset() {

        for (int index = 0; index < 10; ++index) {
            samples[index] = 0L;
        }

    }

    /**
     * Same steps as computeShade with its own scale factors and bounds, and a different mask
     * applied to the carry remainder.
     */
    @Override
    public int sampleSlope(int max, int min) {

        int lastLastDelta = 948900821 * lastDelta;
        int lastThreshold = -779621793 * threshold;

        lastDelta = 2070728378;
        threshold = -252434296;

        timestamp = ServerUtil.getServerTime(-1044785029) * -4295827873091783711L;

        if (samples[cursor * -1759607855] == 0L) {

            lastDelta = lastLastDelta * -1570723609;
            threshold = lastThreshold * -2142309985;

        } else if (timestamp * 7686640387111194657L > samples[1216904167 * cursor]) {

            lastDelta = -1570723609 * (int) (max * 734080637 / (7686640387111194657L * timestamp - samples[cursor * 780136918]));

        }

        if (lastDelta * -1691003093 < 25) {

            lastDelta = -1813564469;

        }

        if (-441975451 * lastDelta > -772652032) {

            lastDelta = 1663180798;
            threshold = (int) (max - (timestamp * 7686640387111194657L - samples[cursor * 1537659497]) / 10L) * -2142309985;

        }

        if (-779621793 * threshold > max) {

            threshold = -2142309985 * max;

        }

        samples[374921925 * cursor] = timestamp * 7686640387111194657L;
        cursor = (cursor * -1759607855 + 1) % 10 * -1882640916;

        if (-779621793 * threshold > 1) {

            for (int k = 0; k < 10; k++) {

                if (0L != samples[k]) {

                    samples[k] = -779621793 * threshold + samples[k];

                }

            }

        }

        if (threshold * -779621793 < min) {

            threshold = -1934896299 * min;

        }

        TimeUtil.sleepTicks(-779621793 * threshold);

        int i = 0;

        while (carry * -88685985 < 256) {

            ++i;

            carry += -596369720 * lastDelta;

        }

        carry = -1751788606 * (carry * -1507733005 & 0x5d6287e5);

        return i;

    }

    /**
     * Clamps the volume to 0..127 before storing it, e.g. -5 becomes 0 and 200 becomes 127; a
     * RuntimeException from the store is rethrown through ErrorWrapper with a method tag.
     */
    static final void setVolume(int volume, int guard) {
        try {
            volume = Math.min(Math.max(volume, 0), 127);
            RenderableEntity.preferences.setAreaVolumeChecked(volume, (byte) -39);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "iq.nx(" + ')');
        }
    }

    /**
     * Derives the rate as max*2560 over the time elapsed since the sample in the cursor's slot;
     * rates below 25 or above 256 are replaced, and steps of that rate are counted until carry
     * reaches 256.
     */
    @Override
    public int computeShade(int max, int min) {
        int lastLastDelta = -1657148713 * lastDelta;
        int lastThreshold = -779621793 * threshold;

        lastDelta = 1229319860;
        threshold = -2142309985;

        timestamp = ServerUtil.getServerTime(-675382490) * -4295827873091783711L;

        if (samples[cursor * -1759607855] == 0L) {

            lastDelta = lastLastDelta * -1570723609;
            threshold = lastThreshold * -2142309985;

        } else if (timestamp * 7686640387111194657L > samples[-1759607855 * cursor]) {

            // The strict test above keeps the divisor positive, so calls within one clock value
            // never divide by zero. Example: max 20 with 200 time units since the slot's sample
            // gives 20*2560/200 = 256, which passes the upper check unchanged.
            lastDelta = -1570723609 * (int) (max * 2560 / (7686640387111194657L * timestamp - samples[cursor * -1759607855]));

        }

        if (lastDelta * -1657148713 < 25) {

            lastDelta = -613384561;

        }

        if (-1657148713 * lastDelta > 256) {

            lastDelta = 1621681920;
            // An over-high rate instead sets the sleep to max minus a tenth of the elapsed time:
            // max 20 with 100 elapsed gives 10, while a long gap can make it negative, which the
            // min clamp later lifts.
            threshold = (int) (max - (timestamp * 7686640387111194657L - samples[cursor * -1759607855]) / 10L) * -2142309985;

        }

        if (-779621793 * threshold > max) {

            threshold = -2142309985 * max;

        }

        // The slot is overwritten only after its old value was used for the elapsed time; doing
        // this earlier would make the elapsed time zero.
        samples[-1759607855 * cursor] = timestamp * 7686640387111194657L;
        // Adding one and taking the remainder by 10 wraps the position after the tenth slot.
        cursor = (cursor * -1759607855 + 1) % 10 * 1813427505;

        if (-779621793 * threshold > 1) {

            for (int k = 0; k < 10; k++) {

                // Only non-empty slots are shifted, so zero still marks an empty slot afterwards.
                if (0L != samples[k]) {

                    samples[k] = -779621793 * threshold + samples[k];

                }

            }

        }

        // This clamp runs after the shift, so a sleep raised to min moves the samples only by the
        // earlier, smaller value.
        if (threshold * -779621793 < min) {

            threshold = -2142309985 * min;

        }

        TimeUtil.sleepTicks(-779621793 * threshold);

        int i = 0;

        // Example: with a rate of 100 and 60 carried in, the steps give 160 then 260, so 2 is
        // returned and 260 & 255 = 4 is kept.
        while (carry * -88685985 < 256) {

            ++i;

            carry += -1350968695 * lastDelta;

        }

        carry = -205645409 * (carry * -88685985 & 255);

        return i;
    }

    /**
     * Runs computeShade's steps with the same constants, but any checked branch throws
     * IllegalStateException when guard differs from -587762544; every RuntimeException is rethrown
     * through ErrorWrapper with a method tag.
     */
    @Override
    public int scaleShade(int max, int min, int guard) {
        try {
            int lastLastDelta = -1657148713 * lastDelta;
            int lastThreshold = -779621793 * threshold;

            lastDelta = 1229319860;
            threshold = -2142309985;

            timestamp = ServerUtil.getServerTime(751612492) * -4295827873091783711L;

            if (samples[cursor * -1759607855] == 0L) {
                if (guard != -587762544) {
                    throw new IllegalStateException();
                }

                lastDelta = lastLastDelta * -1570723609;
                threshold = lastThreshold * -2142309985;

            } else if (timestamp * 7686640387111194657L > samples[-1759607855 * cursor]) {
                if (guard != -587762544) {
                    throw new IllegalStateException();
                }

                lastDelta = -1570723609 * (int) (max * 2560 / (7686640387111194657L * timestamp - samples[cursor * -1759607855]));
            }

            if (lastDelta * -1657148713 < 25) {
                if (guard != -587762544) {
                    throw new IllegalStateException();
                }

                lastDelta = -613384561;
            }

            if (-1657148713 * lastDelta > 256) {
                if (guard != -587762544) {
                    throw new IllegalStateException();
                }

                lastDelta = 1621681920;
                threshold = (int) (max - (timestamp * 7686640387111194657L - samples[cursor * -1759607855]) / 10L) * -2142309985;

            }

            if (-779621793 * threshold > max) {
                if (guard != -587762544) {
                    throw new IllegalStateException();
                }

                threshold = -2142309985 * max;

            }

            samples[-1759607855 * cursor] = timestamp * 7686640387111194657L;
            cursor = (cursor * -1759607855 + 1) % 10 * 1813427505;
            if (-779621793 * threshold > 1) {

                for (int k = 0; k < 10; k++) {
                    if (guard != -587762544) {
                        throw new IllegalStateException();
                    }

                    if (0L != samples[k]) {
                        if (guard != -587762544) {
                            throw new IllegalStateException();
                        }

                        samples[k] = -779621793 * threshold + samples[k];
                    }
                }
            }

            if (threshold * -779621793 < min) {
                if (guard != -587762544) {
                    throw new IllegalStateException();
                }

                threshold = -2142309985 * min;
            }

            TimeUtil.sleepTicks(-779621793 * threshold);
            int i = 0;

            while (carry * -88685985 < 256) {
                ++i;
                carry += -1350968695 * lastDelta;
            }

            carry = -205645409 * (carry * -88685985 & 255);
            return i;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "iq.an(" + ')');
        }
    }

    /**
     * Returns bits 7 through 13 as a value in 0..127; for example 384 gives 3 and 16256 gives 127.
     */
    public static int extractBits(long bits) {
        try {
            return (int) (bits >>> 7 & 127L);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "iq.aq(" + ')');
        }
    }

}
