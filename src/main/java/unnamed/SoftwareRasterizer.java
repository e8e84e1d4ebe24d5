/*
 * Software triangle drawing over packed 16-bit colours that hold hue in bits 10 to 15, saturation
 * in bits 7 to 9 and lightness in bits 0 to 6. The fog wrappers read renderContext.fog and, when
 * its weight byte is positive, pull each vertex colour toward the fog's hue, saturation and
 * lightness before calling an abstract draw method that a subclass implements; the single-colour
 * paths also convert the blended value through palette. A static ambientLevel, shared by all
 * instances, is read and written through a set of accessors, and lightness scaling helpers clamp
 * their result. The remaining static methods forward their arguments unchanged to Drawing or
 * Rasterizer2.
 */
package unnamed;

import net.runelite.api.Rasterizer;

public abstract class SoftwareRasterizer extends Drawing {
    static final int SHADE_SHIFT_MASK = 50;
    static final int MAX_DEPTH_LIMIT = 3500;
    static final float DEPTH_SCALE = 1.5f;
    static final int AMBIENT_STEP = 210;
    static final int CLIP_SIZE = 14;
    static final int SHADE_LEVELS = 3;

    public static final Rasterizer rasterizer = new RasterizerImpl();

    boolean fogEnabled = false;
    boolean clipEnabled = false;
    /**
     * Holds the same array object as Rasterizer2.palette at construction: later writes into that
     * array are seen here, but assigning a new array to Rasterizer2.palette afterwards is not.
     */
    int[] palette;
    /**
     * Static, so a write through any setter changes the value every getter returns, for all
     * rasterizers.
     */
    static int ambientLevel = 0;
    /**
     * Source of the fog settings; it and its fog must be non-null before any fog-blending draw
     * method runs.
     */
    RenderContext renderContext;

    SoftwareRasterizer(RenderContext renderContext) {
        this.palette = Rasterizer2.palette;
        this.renderContext = renderContext;
    }

    // Moves each HSL component of the packed colour towards its target by weight / 128; -1 leaves a component unchanged.
    static int blendShade(int color, byte hueTarget, byte satTarget, byte lumTarget, byte weight) {
        // Worked example: lightness 100, target 20, weight 64 gives 100 + ((20 - 100) * 64 >> 7) =
        // 100 - 40 = 60, halfway to the target. The arithmetic shift rounds toward negative
        // infinity, so a move down can be one step larger than a move up of the same distance.
        int hue = (color >> 10) & 63;
        int sat = (color >> 7) & 7;
        int lum = color & 127;
        // Masking reads the weight as 0 to 255, where 128 reaches the target exactly and larger
        // values overshoot it; the callers here blend only for signed weights 1 to 127.
        int w = weight & 255;
        if (hueTarget != -1) hue += (hueTarget - hue) * w >> 7;
        if (satTarget != -1) sat += (satTarget - sat) * w >> 7;
        if (lumTarget != -1) lum += (lumTarget - lum) * w >> 7;
        // The fields are not clamped after blending, so targets must stay within 0 to 63 for hue
        // and 0 to 7 for saturation to keep each field inside its bits; the final mask limits the
        // result to 16 bits.
        return (hue << 10 | sat << 7 | lum) & 65535;
    }

    /**
     * Same arithmetic as blendShade, giving identical results for identical inputs.
     */
    static int blendShadeAlt(int color, byte hueTarget, byte satTarget, byte lumTarget, byte weight) {
        int hue = (color >> 10) & 63;
        int sat = (color >> 7) & 7;
        int lum = color & 127;
        int w = weight & 255;
        if (hueTarget != -1) hue += (hueTarget - hue) * w >> 7;
        if (satTarget != -1) sat += (satTarget - sat) * w >> 7;
        if (lumTarget != -1) lum += (lumTarget - lum) * w >> 7;
        return (hue << 10 | sat << 7 | lum) & 65535;
    }

    public static void removeEntry(EntryGroup group, GroupEntry entry) {
        group.entries.remove(entry);
    }

    /**
     * Scales lightness by factor / 128 and clamps it to 2 to 126 while keeping the hue and
     * saturation bits, which 65408 masks. Example: lightness 100 with factor 192 gives 150,
     * clamped to 126; factor 0 gives 0, raised to 2.
     */
    static final int scaleBrightness(int color, int factor) {
        int scaled = (factor * (color & 127)) >> 7;
        if (scaled < 2) scaled = 2;
        else if (scaled > 126) scaled = 126;
        return (color & 65408) + scaled;
    }

    /**
     * All five getters return the same shared ambientLevel.
     */
    static final int getAmbientLevel() { return ambientLevel; }
    static final int getAmbientHighlight() { return ambientLevel; }
    static final int getAmbientShadow() { return ambientLevel; }
    static final int getAmbientDepth() { return ambientLevel; }
    static final int getAmbientTint() { return ambientLevel; }
    /**
     * Same computation as scaleBrightness.
     */
    static final int scaleLightingAlt(int color, int factor) {
        int scaled = (factor * (color & 127)) >> 7;
        if (scaled < 2) scaled = 2;
        else if (scaled > 126) scaled = 126;
        return (color & 65408) + scaled;
    }

    /**
     * Identical to scaleBrightness as well.
     */
    static final int scaleLighting(int color, int factor) {
        int scaled = (factor * (color & 127)) >> 7;
        if (scaled < 2) scaled = 2;
        else if (scaled > 126) scaled = 126;
        return (color & 65408) + scaled;
    }

    /**
     * Stores level times AMBIENT_STEP, so a level of 2 sets ambientLevel to 420; setAmbientScaled
     * does the same.
     */
    static void setAmbientStep(int level) { setAmbientLevel(level * AMBIENT_STEP); }
    /**
     * These setters store the level unchanged, so whichever setter ran last decides the value.
     */
    static void setAmbientPhase(int level) { ambientLevel = level; }
    static void setAmbientFade(int level) { ambientLevel = level; }
    static void setAmbientIndex(int level) { ambientLevel = level; }
    static void setAmbientTint(int level) { ambientLevel = level; }
    /**
     * Stores level times a fixed constant with int wrap-around, not the level itself.
     */
    static void setAmbientHashed(int level) { setAmbientLevel(level * -629750095); }
    static void setAmbientScaled(int level) { setAmbientLevel(level * AMBIENT_STEP); }
    static void setAmbientLevel(int level) { ambientLevel = level; }

    public static ListNode wrapBuffer(ByteBuffer buffer) {
        if (buffer == null) buffer.flush();
        // Rewinds the buffer in place before the conversion, so the caller's buffer also ends up
        // at position 0.
        buffer.position = 0;
        return ByteBuffer.readNode(buffer);
    }

    /**
     * Equals 1.0075567 - 75.56675 / (10075 - depth): depth 75 gives a distance of 10000 and a
     * factor of about 1.0, depth 0 gives about 1.00006, and the factor falls as depth grows toward
     * 10075, where the float division is by zero and the result is negative infinity.
     */
    public static float computeDistanceFactor(int depth) {
        float distance = (float)(10075) - (float)depth;
        return (1.0075567F * distance - 75.56675F) / distance;
    }

    public static void flushRaster() { Rasterizer2.resetClip(); }
    public static void flushBuffers() { GameApplet.renderer.flush(); }
    public static void clearRasterBuffers() { Drawing.clearBuffers(); }

    /**
     * Blends c0 and c1 with blendShadeAlt and c2 with blendShade, which compute the same thing;
     * the colours reach drawTexturedShade still in packed HSL form, with no palette lookup.
     */
    void drawShadedTriangleAdjusted(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2) {
        byte fogWeight = renderContext.fog.weight;
        // Only weights 1 to 127 blend; zero or a negative byte leaves the colours unchanged.
        if (fogWeight > 0) {
            byte fogHue = renderContext.fog.hue;
            byte fogSat = renderContext.fog.saturation;
            byte fogLum = renderContext.fog.lightness;
            c0 = blendShadeAlt(c0, fogHue, fogSat, fogLum, fogWeight);
            c1 = blendShadeAlt(c1, fogHue, fogSat, fogLum, fogWeight);
            c2 = blendShade(c2, fogHue, fogSat, fogLum, fogWeight);
        }
        this.drawTexturedShade(x0, y0, x1, y1, x2, y2, w0, w1, w2, c0, c1, c2);
    }

    /**
     * Static form of drawTriangleShadedInstance for a given rasterizer, ending in
     * drawTexturedTriangle.
     */
    public static void drawTriangleShaded(SoftwareRasterizer target, int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2) {
        byte fogWeight = target.renderContext.fog.weight;
        if (fogWeight > 0) {
            byte fogHue = target.renderContext.fog.hue;
            byte fogSat = target.renderContext.fog.saturation;
            byte fogLum = target.renderContext.fog.lightness;
            c0 = blendShade(c0, fogHue, fogSat, fogLum, fogWeight);
            c1 = blendShade(c1, fogHue, fogSat, fogLum, fogWeight);
            c2 = blendShade(c2, fogHue, fogSat, fogLum, fogWeight);
        }
        target.drawTexturedTriangle(x0, y0, x1, y1, x2, y2, w0, w1, w2, c0, c1, c2);
    }

    void drawTriangleMapped(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c) {
        if (renderContext.fog.weight > 0) {
            // blended is masked to 16 bits, so palette must have 65536 entries to cover every
            // index blendShade can return; without fog, c is passed on as given, with no palette
            // lookup.
            int blended = blendShade(c, renderContext.fog.hue, renderContext.fog.saturation, renderContext.fog.lightness, renderContext.fog.weight);
            c = palette[blended];
        }
        this.drawScanline(x0, y0, x1, y1, x2, y2, w0, w1, w2, c);
    }

    /**
     * Same as drawTriangleMapped, but blends with blendShadeAlt and ends in drawFlatTriangle.
     */
    void drawMappedTriangle(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c) {
        if (renderContext.fog.weight > 0) {
            int blended = blendShadeAlt(c, renderContext.fog.hue, renderContext.fog.saturation, renderContext.fog.lightness, renderContext.fog.weight);
            c = palette[blended];
        }
        this.drawFlatTriangle(x0, y0, x1, y1, x2, y2, w0, w1, w2, c);
    }

    /**
     * Blends all three vertex colours alike and passes them to drawTexturedTriangle still in
     * packed HSL form.
     */
    void drawTriangleShadedInstance(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2) {
        byte fogWeight = renderContext.fog.weight;
        if (fogWeight > 0) {
            byte fogHue = renderContext.fog.hue;
            byte fogSat = renderContext.fog.saturation;
            byte fogLum = renderContext.fog.lightness;
            c0 = blendShade(c0, fogHue, fogSat, fogLum, fogWeight);
            c1 = blendShade(c1, fogHue, fogSat, fogLum, fogWeight);
            c2 = blendShade(c2, fogHue, fogSat, fogLum, fogWeight);
        }
        this.drawTexturedTriangle(x0, y0, x1, y1, x2, y2, w0, w1, w2, c0, c1, c2);
    }

    public static void drawScanlineMapped(SoftwareRasterizer target, int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c) {
        if (target == null) {
            target.drawMappedTriangle(x0, x0, x0, x0, x0, x0, w0, w0, w0, x0);
            return;
        }
        // Same fog-and-palette step as drawTriangleMapped, applied to the given rasterizer's fog
        // and palette.
        if (target.renderContext.fog.weight > 0) {
            int blended = blendShade(c, target.renderContext.fog.hue, target.renderContext.fog.saturation, target.renderContext.fog.lightness, target.renderContext.fog.weight);
            c = target.palette[blended];
        }
        target.drawScanline(x0, y0, x1, y1, x2, y2, w0, w1, w2, c);
    }

    /**
     * Subclasses do the pixel filling; within this class the fog wrappers call drawFlatTriangle,
     * drawScanline, drawTexturedShade and drawTexturedTriangle.
     */
    abstract void drawFlatTriangle(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c);
    abstract void drawTexturedScanline(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2);
    abstract void drawScanline(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c);
    abstract void drawGouraudShade(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2);
    abstract void drawTexturedShade(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2);
    abstract void drawShadedPolygon(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);
    abstract void drawPolygonFlat(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c);
    abstract void drawGouraudPolygon(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);
    abstract void drawTexturedPolygon(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);
    abstract void drawTexturedPolygonFull(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);
    abstract void drawAlphaPolygon(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);
    abstract void drawLitPolygon(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);
    abstract void drawBlendedPolygon(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);
    abstract void drawTexturedTriangle(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2);
    abstract void drawTexturedQuad(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12);

    void renderPalette(int[] pixels, int start, int end, float[] weights) {
        // renderPalette, renderPaletteInstance and applyPalette all pass their arguments straight
        // to the static renderPixels.
        renderPixels(pixels, start, end, weights);
    }

    void renderPaletteInstance(int[] pixels, int start, int end, float[] weights) {
        renderPixels(pixels, start, end, weights);
    }

    void applyPalette(int[] pixels, int start, int end, float[] weights) {
        renderPixels(pixels, start, end, weights);
    }

    public static void renderWithPalette(SoftwareRasterizer target, int[] pixels, int start, int end, float[] weights) {
        if (target == null) {
            target.renderPaletteInstance(pixels, start, start, weights);
            return;
        }
        // With a non-null target this ignores the target and calls the static renderPixels
        // directly.
        renderPixels(pixels, start, end, weights);
    }

    /**
     * The static helpers from here through drawGradient forward their arguments unchanged to
     * Drawing; drawGouraudTriangle, drawQuadShaded and drawGouraudBatch forward to Rasterizer2.
     */
    public static void fillRect(int x, int y, int width, int height, int color, int alpha) {
        Drawing.fillRectangle(x, y, width, height, color, alpha);
    }

    public static void drawCompositeImage(int x, int y, int size, int[] colors, int[] alphas) {
        Drawing.drawCompositeRegion(x, y, size, colors, alphas);
    }

    public static void drawImage(int x, int y, int width, int height, int color) {
        Drawing.drawImageRegion(x, y, width, height, color);
    }

    public static void drawMaskedPixels(int x, int y, int length, int color) {
        Drawing.drawMaskedRegion(x, y, length, color);
    }

    public static void drawPixels(int x, int y, int length, int color) {
        Drawing.drawPixelBlock(x, y, length, color);
    }

    public static void drawPixelRow(int x, int y, int length, int color) {
        Drawing.drawRow(x, y, length, color);
    }

    public static void drawLine(int x1, int y1, int x2, int y2, int color) {
        Drawing.drawLineSegment(x1, y1, x2, y2, color);
    }

    public static void drawPolygon(int x, int y, int width, int height, int color) {
        Drawing.drawPolygonArea(x, y, width, height, color);
    }

    public static void fillCircle(int x, int y, int radius, int color, int alpha) {
        Drawing.fillCircleArea(x, y, radius, color, alpha);
    }

    public static void drawSpriteRect(int x, int y, int width, int height, int color, int alpha) {
        Drawing.drawRectangle(x, y, width, height, color, alpha);
    }

    public static void drawRectBorder(int x, int y, int width, int height, int color) {
        Drawing.drawBorder(x, y, width, height, color);
    }

    public static void fillRectShaded(int x, int y, int width, int height, int color) {
        Drawing.fillShadedRectangle(x, y, width, height, color);
    }

    public static void drawGradient(int x, int y, int width, int height, int startColor, int startAlpha, int endColor, int endAlpha) {
        Drawing.drawGradientRegion(x, y, width, height, startColor, startAlpha, endColor, endAlpha);
    }

    public static void drawGouraudTriangle(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2) {
        Rasterizer2.drawTriangle(x0, y0, x1, y1, x2, y2, w0, w1, w2, c0, c1, c2);
    }

    public static void drawQuadShaded(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c) {
        Rasterizer2.drawQuadStrip(x0, y0, x1, y1, x2, y2, w0, w1, w2, c);
    }

    public static void drawGouraudBatch(int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12) {
        Rasterizer2.drawSpanTextured(x0, y0, x1, y1, x2, y2, w0, w1, w2, c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12);
    }

    public static void drawTriangleWithParent(SoftwareRasterizer target, int x0, int y0, int x1, int y1, int x2, int y2, float w0, float w1, float w2, int c0, int c1, int c2) {
        if (target == null) {
            target.drawShadedTriangleAdjusted(x0, x0, x0, x0, x0, x0, w0, w0, w0, x0, x0, x0);
        }

        // Same fog blending and drawTexturedTriangle call as drawTriangleShaded.
        byte fogWeight = target.renderContext.fog.weight;
        if (fogWeight > 0) {
            byte fogHue = target.renderContext.fog.hue;
            byte fogSat = target.renderContext.fog.saturation;
            byte fogLum = target.renderContext.fog.lightness;
            c0 = blendShade(c0, fogHue, fogSat, fogLum, fogWeight);
            c1 = blendShade(c1, fogHue, fogSat, fogLum, fogWeight);
            c2 = blendShade(c2, fogHue, fogSat, fogLum, fogWeight);
        }
        target.drawTexturedTriangle(x0, y0, x1, y1, x2, y2, w0, w1, w2, c0, c1, c2);
    }

}
