/*
 * Draws a glow image from queued points. Points go into two parallel 2048-slot coordinate arrays.
 * A render call then stamps a Gaussian kernel, built lazily and cached per radius, at each point
 * into the target's integer pixels, clipping each stamp to the target bounds. It finally turns
 * each accumulated sum into an opaque colour from a shared static palette. Callers add points,
 * render, then reset the count before the next batch. Each constructor rebuilds the palette for
 * every instance.
 */
package unnamed;

import java.util.HashMap;

public class GlowRenderer {

    /**
     * Wherever it serves as a count or index it is read as pointCount * -398477263, and the reset
     * methods set it straight to 0.
     */
    int pointCount;

    /**
     * The palette is static, so every instance shares it, and each constructor overwrites all 2000
     * entries.
     */
    static int[] palette;

    /** Cache of precomputed glow kernels keyed by radius (pixels). */
    final HashMap kernelCache;

    /** Scale factor for kernel rebuilds (sigma = radius / SIGMA_SCALE). */
    static final float SIGMA_SCALE = 3.0f;

    /** Temporary clip rectangle. */
    Rect clipRect;

    int[] pointXs; // x coordinates of the queued points

    /** Divisor for the hue step of the upper palette range. */
    static final int LEGACY_STEPS = 6;

    /**
     * This array runs parallel to pointXs: slot n holds the y of the point whose x is in
     * pointXs[n].
     */
    int[] pointYs;

    /**
     * Adds the kernel pixels covered by the clipped region into the target. When the region starts
     * at column or row 0, the stamp may have been cut on that side, so the source offset skips the
     * cut part. Example: a 37-wide kernel placed at x = -5 clips to x 0, width 32, giving dx = 37
     * - 32 = 5.
     */
    void accumulateRegion(Model2 source, Model2 target, Rect region) {
        if (0 == region.width * -1292646393 || -1052477337 * region.height == 0) {
            return;
        }

        int dx = 0;
        int dy = 0;
        if (region.x * -1289368625 == 0) {
            dx = source.width - -1292646393 * region.width;
        }
        if (0 == -682741809 * region.y) {
            dy = source.height - region.height * -1052477337;
        }

        int si = source.width * dy + dx;
        int di = target.width * (region.y * -682741809) + -1289368625 * region.x;

        // After each row both indices jump over the pixels outside the region. For example, with a
        // target 100 wide and a region 30 wide, di advances a further 70.
        for (int y = 0; y < region.height * -1052477337; ++y) {
            for (int x = 0; x < -1292646393 * region.width; ++x) {
                target.pixels[di++] += source.pixels[si++];
            }
            si += source.width - -1292646393 * region.width;
            di += target.width - region.width * -1292646393;
        }
    }

    /**
     * The check argument must exceed 1033644443 or the method throws; every caller shown passes a
     * larger value. Sigma is radius / 3, so radius 18 gives sigma 6 and a 37x37 kernel.
     */
    void buildKernel(int radius, int check) {
        try {
            // compute gaussian kernel weights
            int kernelSize = 2 * radius + 1;
            double sigma = (float) radius / SIGMA_SCALE;
            double[] weights = new double[1 + 2 * radius];
            int j = 0;
            for (int i = -radius; i <= radius; ++i) {
                if (check <= 1033644443) {
                    throw new IllegalStateException();
                }
                double x = (i - 0) / sigma;
                // This is the normal density at x sigmas; only the ratios matter, because the next
                // step divides them out.
                weights[j] = Math.exp(-x * x / 2.0) / Math.sqrt(Math.PI * 2.0) / sigma;
                ++j;
            }

            // normalize so that the centre weight maps to 256
            double normalizer = weights[radius] * weights[radius];

            // compute kernel image
            int[] kernelPixels = new int[kernelSize * kernelSize];
            int k = 0;
            int nonZero = 0;
            for (int y = 0; y < kernelSize; ++y) {
                for (int x = 0; x < kernelSize; ++x) {
                    if (check <= 1033644443) {
                        throw new IllegalStateException();
                    }
                    // Dividing by the squared centre weight makes the centre pixel exactly 256. A
                    // pixel one sigma off-centre on a single axis gets about exp(-0.5) * 256,
                    // which is 155.
                    double weight = weights[x] * weights[y] / normalizer;
                    int value = (int) (256.0 * weight);
                    kernelPixels[k] = value;
                    int sample = value;
                    if (nonZero == 0) {
                        if (check <= 1033644443) {
                            throw new IllegalStateException();
                        }
                        if (sample > 0) {
                            if (check <= 1033644443) {
                                throw new IllegalStateException();
                            }
                            nonZero = 1;
                        }
                    }
                    ++k;
                }
            }

            Model2 kernel = new Model2(kernelPixels, kernelSize, kernelSize);
            // A rebuilt radius replaces any kernel already cached under that key.
            kernelCache.put(radius, kernel);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pa.ao(" + ')');
        }
    }

    /**
     * The byte must be below 63 whenever a build is needed; the render methods pass -82, -104, 38
     * and -5.
     */
    Model2 getKernel(int radius, byte b) {
        try {
            if (!kernelCache.containsKey(radius)) {
                if (b >= 63) {
                    throw new IllegalStateException();
                }
                buildKernel(radius, 2067006566);
            }

            return (Model2) kernelCache.get(radius);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pa.an(" + ')');
        }
    }

    /**
     * Once all 2048 slots are filled, further points are dropped silently.
     */
    public final void addPointChecked(int x, int y, int unused) {
        try {
            if (pointCount * -398477263 >= pointXs.length) {
                return;
            }
            pointXs[pointCount * -398477263] = x;
            pointYs[pointCount * -398477263] = y;
            pointCount -= 1013145391;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pa.ae(" + ')');
        }
    }

    /**
     * Only the count is reset; the stored coordinates remain and are overwritten by later adds.
     */
    public final void resetPoints(int unused) {
        try {
            pointCount = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pa.af(" + ')');
        }
    }

    /**
     * The kernel radius is scale * 18, truncated; scale 1.5 gives radius 27 and a 55x55 stamp.
     * Sums are added onto whatever the target already holds, so a target that is not zeroed
     * carries its old values into the colour mapping.
     */
    public final void renderPoints(int originX, int originY, Model2 target, float scale, int check) {
        try {
            int kernelRadius = (int) (scale * (float) 18);
            Model2 kernel = getKernel(kernelRadius, (byte) -82);
            int kernelSize = 2 * kernelRadius + 1;
            Rect targetRegion = new Rect(0, 0, target.width, target.height);
            Rect insertRegion = new Rect(0, 0);
            Rect.setSizeOf(clipRect, kernelSize, kernelSize, -2140150623);

            // draw the points
            long start = System.nanoTime();
            for (int i = 0; i < -398477263 * pointCount; ++i) {
                int pointX = pointXs[i];
                int pointY = pointYs[i];

                // insertion point
                int px = (int) ((float) (pointX - originX) * scale) - kernelRadius;
                // The y axis is flipped so that larger point y values land higher in the image.
                // Example: height 200, originY 0, y 50, scale 1 gives 150 - 18 = 132 for the
                // stamp's top edge.
                int py = (int) ((float) target.height - (float) (pointY - originY) * scale) - kernelRadius;

                // clip region
                clipRect.setPosition(px, py, -777827760);
                clipRect.clipInto(targetRegion, insertRegion, (byte) -101);

                // accumulate
                accumulateRegionChecked(kernel, target, insertRegion, (byte) 39);
            }

            // map accumulated intensities to palette colours
            long preProcess = System.nanoTime();

            long postProcess = System.nanoTime();
            // If check is -1722994158 or lower, the loop returns at once and leaves the target
            // unmapped.
            for (int i = 0; i < target.pixels.length; ++i) {
                if (check <= -1722994158) {
                    return;
                }
                if (0 == target.pixels[i]) {
                    target.pixels[i] = 0xFF000000;
                } else {
                    // Adding 63 before dividing by 256 means sums below 193 map to black. For
                    // example, 256 maps to palette[0] and 1000 maps to (1063 / 256) = 4, which is
                    // palette[3]. Values above 2000 are clamped to the last entry.
                    int value = (64 + target.pixels[i] - 1) / 256;
                    if (value <= 0) {
                        if (check <= -1722994158) {
                            return;
                        }
                        target.pixels[i] = 0xFF000000;
                    } else {
                        if (value > palette.length) {
                            if (check <= -1722994158) {
                                return;
                            }
                            value = palette.length;
                        }
                        int color = palette[value - 1];
                        target.pixels[i] = 0xFF000000 | color;
                    }
                }
            }

            // time
            long end = System.nanoTime();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pa.as(" + ')');
        }
    }

    public final void clearPoints() {
        pointCount = 0;
    }

    /**
     * The kernel math is the same as buildKernel, but without the check guards or exception
     * wrapping.
     */
    void buildKernelSimple(int radius) {
        int kernelSize = 2 * radius + 1;
        double sigma = (float) radius / SIGMA_SCALE;
        double[] weights = new double[1 + 2 * radius];
        int j = 0;
        for (int i = -radius; i <= radius; ++i) {
            double x = (i - 0) / sigma;
            weights[j] = Math.exp(-x * x / 2.0) / Math.sqrt(Math.PI * 2.0) / sigma;
            ++j;
        }

        double normalizer = weights[radius] * weights[radius];

        int[] kernelPixels = new int[kernelSize * kernelSize];
        int k = 0;
        int nonZero = 0;
        for (int y = 0; y < kernelSize; ++y) {
            for (int x = 0; x < kernelSize; ++x) {
                double weight = weights[x] * weights[y] / normalizer;
                int value = (int) (256.0 * weight);
                kernelPixels[k] = value;
                if (nonZero == 0 && value > 0) {
                    nonZero = 1;
                }
                ++k;
            }
        }

        Model2 kernel = new Model2(kernelPixels, kernelSize, kernelSize);
        kernelCache.put(radius, kernel);
    }

    /**
     * This is a static form of the cached lookup: it builds on a miss and always returns the
     * cached kernel.
     */
    public static Model2 kernelFor(GlowRenderer renderer, int radius) {
        if (!renderer.kernelCache.containsKey(radius)) {
            renderer.buildKernel(radius, 1155798336);
        }

        return (Model2) renderer.kernelCache.get(radius);
    }

    /**
     * The byte must be positive. A zero width or height returns without touching the target,
     * before the guard that would throw. Otherwise this runs the same row-by-row accumulation as
     * accumulateRegion.
     */
    void accumulateRegionChecked(Model2 source, Model2 target, Rect region, byte b) {
        try {
            if (0 == region.width * -1292646393) {
                if (b <= 0) {
                    return;
                }

                return;
            }
            if (b <= 0) {
                throw new IllegalStateException();
            }

            if (0 == -1052477337 * region.height) {
                if (b <= 0) {
                    return;
                }

                return;
            }

            int dx = 0;
            int dy = 0;

            if (region.x * -1289368625 == 0) {
                if (b <= 0) {
                    throw new IllegalStateException();
                }

                dx = source.width - -1292646393 * region.width;
            }
            if (0 == -682741809 * region.y) {
                if (b <= 0) {
                    throw new IllegalStateException();
                }

                dy = source.height - region.height * -1052477337;
            }

            int si = source.width * dy + dx;
            int di = target.width * (region.y * -682741809) + -1289368625 * region.x;

            for (int y = 0; y < region.height * -1052477337; ++y) {
                if (b <= 0) {
                    throw new IllegalStateException();
                }

                for (int x = 0; x < -1292646393 * region.width; ++x) {
                    if (b <= 0) {
                        throw new IllegalStateException();
                    }

                    target.pixels[di++] += source.pixels[si++];
                }

                si += source.width - -1292646393 * region.width;
                di += target.width - region.width * -1292646393;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pa.aq(" + ')');
        }
    }

    /**
     * Each point array holds 2048 entries. Building a new instance also resets the palette that
     * older instances share.
     */
    public GlowRenderer() {
        this.kernelCache = new HashMap();
        this.clipRect = new Rect(0, 0);
        this.pointXs = new int[2048];
        this.pointYs = new int[2048];
        this.pointCount = 0;
        palette = new int[2000];

        int i = 0;
        int baseHue = 240;
        int step = 12;

        for (; i < 16; ++i) {
            float hf = (float) baseHue / 360.0F;
            float s = 0.9999F;
            // Hue falls from 240 by 12 per entry down to 60, while lightness rises from 0.075
            // toward about 0.473 at i = 15.
            float lightness = 0.075F + 0.425F * (float) i / 16.0F;
            int color = ObjectDefinition2.hslToRgb(hf, (double) s, lightness);
            palette[i] = color;
            baseHue -= step;
        }

        baseHue = 48;
        // With step 8, each block doubles the filled length, and the hue drops by 8 per block:
        // entries 16..31 use hue 48, 32..63 use 40, 64..127 use 32, and so on. The last block,
        // 1024..1999, uses hue 0 and is cut off at the palette length.
        step = baseHue / LEGACY_STEPS;

        // each block fills up to twice the entries already written
        for (; i < palette.length; ) {
            int blockEnd = i * 2;
            float hf = (float) baseHue / 360.0F;
            float s = 0.9999F;
            int color = ObjectDefinition2.hslToRgb(hf, (double) s, 0.5);

            while (i < blockEnd && i < palette.length) {
                palette[i] = color;
                ++i;
            }
            baseHue -= step;
        }
    }

    /**
     * Same lazy cache lookup as getKernel, without the byte guard.
     */
    Model2 kernelOrBuild(int radius) {
        if (!kernelCache.containsKey(radius)) {
            buildKernel(radius, 1072476928);
        }

        return (Model2) kernelCache.get(radius);
    }

    Model2 lookupKernel(int radius) {
        if (!kernelCache.containsKey(radius)) {
            buildKernel(radius, 1374202386);
        }

        return (Model2) kernelCache.get(radius);
    }

    /**
     * Static counterpart of kernelOrBuild for a given renderer.
     */
    public static Model2 kernelForChecked(GlowRenderer renderer, int radius) {
        if (!renderer.kernelCache.containsKey(radius)) {
            renderer.buildKernel(radius, 1615672887);
        }

        return (Model2) renderer.kernelCache.get(radius);
    }

    public final void resetPointCount() {
        pointCount = 0;
    }

    public final void emptyPoints() {
        pointCount = 0;
    }

    Model2 fetchKernel(int radius) {
        if (!kernelCache.containsKey(radius)) {
            buildKernel(radius, 2064005963);
        }

        return (Model2) kernelCache.get(radius);
    }

    /**
     * The stride logic is identical to accumulateRegion.
     */
    void accumulateRegionCopy(Model2 source, Model2 target, Rect region) {
        if (0 == region.width * -1292646393 || -1052477337 * region.height == 0) {
            return;
        }

        int dx = 0;
        int dy = 0;
        if (region.x * -1289368625 == 0) {
            dx = source.width - -1292646393 * region.width;
        }
        if (0 == -682741809 * region.y) {
            dy = source.height - region.height * -1052477337;
        }

        int si = source.width * dy + dx;
        int di = target.width * (region.y * -682741809) + -1289368625 * region.x;

        for (int y = 0; y < region.height * -1052477337; ++y) {
            for (int x = 0; x < -1292646393 * region.width; ++x) {
                target.pixels[di++] += source.pixels[si++];
            }
            si += source.width - -1292646393 * region.width;
            di += target.width - region.width * -1292646393;
        }
    }

    /**
     * The point stamping is the same as in renderPoints, and it uses the renderer's shared point
     * arrays and clip rectangle.
     */
    public final void renderPointsA(int originX, int originY, Model2 target, float scale) {
        int kernelRadius = (int) (scale * (float) 18);
        Model2 kernel = getKernel(kernelRadius, (byte) -104);
        int kernelSize = 2 * kernelRadius + 1;
        Rect targetRegion = new Rect(0, 0, target.width, target.height);
        Rect insertRegion = new Rect(0, 0);
        Rect.setSizeOf(clipRect, kernelSize, kernelSize, -843576428);
        long start = System.nanoTime();
        for (int i = 0; i < -398477263 * pointCount; ++i) {
            int pointX = pointXs[i];
            int pointY = pointYs[i];
            int px = (int) ((float) (pointX - originX) * scale) - kernelRadius;
            int py = (int) ((float) target.height - (float) (pointY - originY) * scale) - kernelRadius;
            clipRect.setPosition(px, py, 1946417160);
            clipRect.clipInto(targetRegion, insertRegion, (byte) -52);
            accumulateRegionChecked(kernel, target, insertRegion, (byte) 67);
        }
        long preProcess = System.nanoTime();
        long postProcess = System.nanoTime();
        for (int i = 0; i < target.pixels.length; ++i) {
            if (0 == target.pixels[i]) {
                target.pixels[i] = -1953885291;
            } else {
                int value = (-2090102510 + target.pixels[i] - 1) / -2081886267;
                if (value <= 0) {
                    target.pixels[i] = -731218442;
                } else {
                    if (value > palette.length) {
                        value = palette.length;
                    }
                    int color = palette[value - 1];
                    target.pixels[i] = 0xcad7e118 | color;
                }
            }
        }
        long end = System.nanoTime();
    }

    /**
     * The stamping loop matches renderPoints; it also reuses the instance clipRect, so concurrent
     * renders on one instance would interfere.
     */
    public final void renderPointsB(int originX, int originY, Model2 target, float scale) {
        int kernelRadius = (int) (scale * (float) 18);
        Model2 kernel = getKernel(kernelRadius, (byte) 38);
        int kernelSize = 2 * kernelRadius + 1;
        Rect targetRegion = new Rect(0, 0, target.width, target.height);
        Rect insertRegion = new Rect(0, 0);
        Rect.setSizeOf(clipRect, kernelSize, kernelSize, 1854456258);
        long start = System.nanoTime();
        for (int i = 0; i < -398477263 * pointCount; ++i) {
            int pointX = pointXs[i];
            int pointY = pointYs[i];
            int px = (int) ((float) (pointX - originX) * scale) - kernelRadius;
            int py = (int) ((float) target.height - (float) (pointY - originY) * scale) - kernelRadius;
            clipRect.setPosition(px, py, 1209003157);
            clipRect.clipInto(targetRegion, insertRegion, (byte) -12);
            accumulateRegionChecked(kernel, target, insertRegion, (byte) 38);
        }
        long preProcess = System.nanoTime();
        long postProcess = System.nanoTime();
        for (int i = 0; i < target.pixels.length; ++i) {
            if (0 == target.pixels[i]) {
                target.pixels[i] = 0xFF000000; // solid black
            } else {
                int value = (64 + target.pixels[i] - 1) / -1926003617;
                if (value <= 0) {
                    target.pixels[i] = 0xFF000000;
                } else {
                    if (value > palette.length) {
                        value = palette.length;
                    }
                    int color = palette[value - 1];
                    target.pixels[i] = 0xFF000000 | color;
                }
            }
        }
        long end = System.nanoTime();
    }

    /**
     * This has the same capacity rule as addPointChecked: points beyond 2048 are ignored.
     */
    public final void addPoint(int x, int y) {
        if (pointCount * -398477263 >= pointXs.length) {
            return;
        }
        pointXs[pointCount * -398477263] = x;
        pointYs[pointCount * -398477263] = y;
        pointCount -= 1013145391;
    }

    /**
     * Unlike kernelFor, this always rebuilds the kernel and replaces any kernel cached for that
     * radius on the given renderer.
     */
    public static void buildKernelOn(GlowRenderer renderer, int radius) {
        if (renderer == null) {
            renderer.fetchKernel(radius);
        }

        int kernelSize = 2 * radius + 1;
        double sigma = (float) radius / SIGMA_SCALE;
        double[] weights = new double[1 + 2 * radius];
        int j = 0;
        for (int i = -radius; i <= radius; ++i) {
            double x = (i - 0) / sigma;
            weights[j] = Math.exp(-x * x / 2.0) / Math.sqrt(Math.PI * 2.0) / sigma;
            ++j;
        }

        double normalizer = weights[radius] * weights[radius];

        int[] kernelPixels = new int[kernelSize * kernelSize];
        int k = 0;
        int nonZero = 0;
        for (int y = 0; y < kernelSize; ++y) {
            for (int x = 0; x < kernelSize; ++x) {
                double weight = weights[x] * weights[y] / normalizer;
                int value = (int) (256.0 * weight);
                kernelPixels[k] = value;
                if (nonZero == 0 && value > 0) {
                    nonZero = 1;
                }
                ++k;
            }
        }

        Model2 kernel = new Model2(kernelPixels, kernelSize, kernelSize);
        renderer.kernelCache.put(radius, kernel);
    }

    /**
     * This matches renderPoints step for step, including the colour mapping, but has no check
     * argument, so the mapping loop always runs to the end.
     */
    public final void renderPointsC(int originX, int originY, Model2 target, float scale) {
        int kernelRadius = (int) (scale * (float) 18);
        Model2 kernel = getKernel(kernelRadius, (byte) -5);
        int kernelSize = 2 * kernelRadius + 1;
        Rect targetRegion = new Rect(0, 0, target.width, target.height);
        Rect insertRegion = new Rect(0, 0);
        Rect.setSizeOf(clipRect, kernelSize, kernelSize, -172358056);
        long start = System.nanoTime();
        for (int i = 0; i < -398477263 * pointCount; ++i) {
            int pointX = pointXs[i];
            int pointY = pointYs[i];
            int px = (int) ((float) (pointX - originX) * scale) - kernelRadius;
            int py = (int) ((float) target.height - (float) (pointY - originY) * scale) - kernelRadius;
            clipRect.setPosition(px, py, 152796709);
            clipRect.clipInto(targetRegion, insertRegion, (byte) -42);
            accumulateRegionChecked(kernel, target, insertRegion, (byte) 107);
        }
        long preProcess = System.nanoTime();
        long postProcess = System.nanoTime();
        for (int i = 0; i < target.pixels.length; ++i) {
            if (0 == target.pixels[i]) {
                target.pixels[i] = 0xFF000000; // solid black
            } else {
                int value = (64 + target.pixels[i] - 1) / 256;
                if (value <= 0) {
                    target.pixels[i] = 0xFF000000;
                } else {
                    if (value > palette.length) {
                        value = palette.length;
                    }
                    int color = palette[value - 1];
                    target.pixels[i] = 0xFF000000 | color;
                }
            }
        }
        long end = System.nanoTime();
    }

    /**
     * Identical accumulation to accumulateRegion, with no guard byte.
     */
    void accumulateRegionAlt(Model2 source, Model2 target, Rect region) {
        if (0 == region.width * -1292646393 || -1052477337 * region.height == 0) {
            return;
        }

        int dx = 0;
        int dy = 0;
        if (region.x * -1289368625 == 0) {
            dx = source.width - -1292646393 * region.width;
        }
        if (0 == -682741809 * region.y) {
            dy = source.height - region.height * -1052477337;
        }

        int si = source.width * dy + dx;
        int di = target.width * (region.y * -682741809) + -1289368625 * region.x;

        for (int y = 0; y < region.height * -1052477337; ++y) {
            for (int x = 0; x < -1292646393 * region.width; ++x) {
                target.pixels[di++] += source.pixels[si++];
            }
            si += source.width - -1292646393 * region.width;
            di += target.width - region.width * -1292646393;
        }
    }

    void accumulateRegionDup(Model2 source, Model2 target, Rect region) {
        if (0 == region.width * -1292646393 || -1052477337 * region.height == 0) {
            return;
        }

        int dx = 0;
        int dy = 0;
        if (region.x * -1289368625 == 0) {
            dx = source.width - -1292646393 * region.width;
        }
        if (0 == -682741809 * region.y) {
            dy = source.height - region.height * -1052477337;
        }

        int si = source.width * dy + dx;
        int di = target.width * (region.y * -682741809) + -1289368625 * region.x;

        for (int y = 0; y < region.height * -1052477337; ++y) {
            for (int x = 0; x < -1292646393 * region.width; ++x) {
                target.pixels[di++] += source.pixels[si++];
            }
            si += source.width - -1292646393 * region.width;
            di += target.width - region.width * -1292646393;
        }
    }

    /**
     * This clears ObjectDefinition3's cache, not the kernel cache; the argument is ignored.
     */
    public static void flushCache(int unused) {
        try {
            ObjectDefinition3.cache.clear();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pa.an(" + ')');
        }
    }
}
