/*
 * Paces a loop by waiting until a frame deadline and then counting how many fixed-length steps are
 * due, capped at 10 per call. scaleShade sends each call either to advanceTicks, which keeps a
 * frame deadline (targetTime) and a separate tick deadline (nextTime) and publishes the elapsed
 * fraction of a tick in progress, or to pace, which keeps targetTime only. When a deadline falls
 * behind the current time, it is moved up to now, so any backlog is dropped. reset and setLevel
 * restart targetTime at the current time.
 */
package unnamed;

public class PrecisionTimer extends RegionRenderer {

    /**
     * Time of the next frame, stored multiplied by an odd constant and read back
     * by multiplying with its modular inverse.
     */
    long targetTime = System.nanoTime() * 1002626842727212445L;
    /**
     * advanceTicks sets this false only when it wakes for a tick before the frame deadline; pace
     * always leaves it true.
     */
    public static boolean ready;

    /**
     * Time at which the next tick is due.
     */
    public long nextTime;

    /**
     * Fraction of the current tick that has elapsed.
     */
    public static double progress;

    /**
     * Time of last tick.
     */
    public long lastTime;

    @Override
    public int scaleShade(int stepMillis, int minSleepMillis, int guard) {
        // Uses advanceTicks only when precision timing is on and the scaled game state is at least
        // 25; otherwise uses pace. The guard argument is not read.
        return client.precisionTiming && client.gameState * -1362284775 >= 25 ? advanceTicks(stepMillis, minSleepMillis) : pace(stepMillis, minSleepMillis);
    }

    @Override
    public int sampleHeight(int stepMillis, int minSleepMillis) {

        long minStep = minSleepMillis * 1000000L;
        long until = targetTime * 5210076813172263093L - System.nanoTime();
        // Waits at least minSleepMillis even when the deadline has already passed.
        if (until < minStep) until = minStep;

        EntityRenderer.scheduleTicks(until / 1000000L);
        long now = System.nanoTime();

        int count = 0;

        for (; ; ) {
            // Always counts one step, then more only while the deadline is still behind now. With
            // 20 ms steps and a deadline 45 ms late, it goes 25 ms late, then 5 ms late, then 15
            // ms ahead, and returns 3.
            if (count >= 10 || count >= 1 && targetTime * 5210076813172263093L >= now) break;
            ++count;
            // Adds to the stored value directly, without reading it back first.
            targetTime += stepMillis * -9037911122813984448L;
        }

        // Only possible after 10 steps; the remaining lag is discarded rather than carried into
        // the next call.
        if (targetTime * 5210076813172263093L < now) targetTime = now * 1002626842727212445L;

        return count;
    }

    @Override
    public int computeShade(int stepMillis, int minSleepMillis) {
        long minStep = minSleepMillis * 1000000L;
        long until = targetTime * 5210076813172263093L - System.nanoTime();
        if (until < minStep) until = minStep;

        EntityRenderer.scheduleTicks(until / 1000000L);
        long now = System.nanoTime();

        int count = 0;

        for (; ; ) {
            if (count >= 10 || count >= 1 && targetTime * 5210076813172263093L >= now) break;
            ++count;
            targetTime += stepMillis * -9037911122813984448L;
        }

        if (targetTime * 5210076813172263093L < now) targetTime = now * 1002626842727212445L;

        return count;
    }

    @Override
    public int sampleSlope(int stepMillis, int minSleepMillis) {
        long minStep = minSleepMillis * 1000000L;
        long until = targetTime * 5210076813172263093L - System.nanoTime();
        if (until < minStep) until = minStep;

        EntityRenderer.scheduleTicks(until / 1000000L);
        long now = System.nanoTime();

        int count = 0;

        for (; ; ) {
            if (count >= 10 || count >= 1 && targetTime * 5210076813172263093L >= now) break;
            ++count;
            targetTime += stepMillis * -9037911122813984448L;
        }

        if (targetTime * 5210076813172263093L < now) targetTime = now * 1002626842727212445L;

        return count;
    }

    @Override
    public void setLevel(int guard) {
        try {
            this.targetTime = System.nanoTime() * 1002626842727212445L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ii.ao(" + ')');
        }
    }

    @Override
    public void reset() {
        this.targetTime = System.nanoTime() * 1002626842727212445L;
    }

    public int advanceTicks(int tickMillis, int extra) {
        long now = System.nanoTime();

        ready = true;
        int elapsedTicks = 0;
        if (client.frameIntervalNanos > 0L) {
            long untilTarget = targetTime * 5210076813172263093L - now;
            long untilNext = nextTime - now;
            // Sleeps until whichever of the frame deadline and the tick deadline comes first.
            sleepMillis(Math.min(untilTarget, untilNext) / 1000000L);

            now = System.nanoTime();

            // Woke for the tick deadline before the frame was due, so no frame is signalled and
            // the frame deadline stays put.
            if (now < targetTime * 5210076813172263093L && untilTarget > untilNext) {
                ready = false;
            } else {
                // Reads the deadline back, adds one frame interval and stores it again.
                targetTime = (targetTime * 5210076813172263093L + client.frameIntervalNanos) * 1002626842727212445L;
                if (targetTime * 5210076813172263093L < now) {
                    targetTime = now * 1002626842727212445L;
                }
            }
        }

        long stepNanos = 1000000L * (long) tickMillis;
        // Runs at least one tick when no frame is ready, then catches up while nextTime lags, up
        // to 10; lastTime becomes now on each tick.
        for (; elapsedTicks < 10 && (elapsedTicks < 1 && !ready || nextTime < now); ++elapsedTicks) {
            nextTime += stepNanos;
            lastTime = now;
        }

        if (nextTime < now) {
            nextTime = now;
        }

        // With 20 ms ticks and no tick this call, 5 ms since lastTime gives 0.25. Any tick this
        // call sets lastTime to now and gives 0.
        progress = (double) Math.min(now - lastTime, stepNanos) / (double) stepNanos;
        return elapsedTicks;
    }

    public int pace(int stepMillis, int minSleepMillis) {
        long minStep = minSleepMillis * 1000000L;
        long until = targetTime * 5210076813172263093L - System.nanoTime();
        if (until < minStep) until = minStep;

        sleepMillis(until / 1000000L);
        long now = System.nanoTime();

        int count = 0;

        for (; ; ) {
            if (count >= 10 || count >= 1 && targetTime * 5210076813172263093L >= now) break;
            ++count;
            // Reads the deadline back, adds one step in nanoseconds and stores it again.
            targetTime = (targetTime * 5210076813172263093L + stepMillis * 1000000L) * 1002626842727212445L;
        }

        if (targetTime * 5210076813172263093L < now) targetTime = now * 1002626842727212445L;
        ready = true;

        return count;
    }

    public static int[] getRow(Archive archive, int index) {
        if (archive == null)
            archive.fileCount(index, 0);

        // Out-of-range indexes, negative or too large, give null instead of an exception.
        if (index >= 0 && index < archive.blockGroups.length)
            return archive.blockGroups[index];
        else
            return null;
    }

    public static void sleepMillis(long millis) {
        if (millis > 0L) {
            // Multiples of 10 are slept as two calls, for example 20 becomes 19 then 1. An
            // interrupt cuts short only the current call and is otherwise ignored.
            if (millis % 10L == 0L) {
                try {
                    Thread.sleep(millis - 1L);
                } catch (InterruptedException ignored) {
                }

                try {
                    Thread.sleep(1L);
                } catch (InterruptedException ignored) {
                }

            } else {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException ignored) {
                }

            }
        }
    }

    PrecisionTimer() {
    }

    @Override
    public int computeShadeSeeded(int stepMillis, int minSleepMillis) {
        // Forwards to scaleShade with a fixed guard that scaleShade does not use.
        return scaleShade(stepMillis, minSleepMillis, -587762544);
    }
}
