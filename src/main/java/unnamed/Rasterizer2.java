/*
 * Draws 3D primitives through whichever of two SoftwareRasterizer instances is active, and holds a
 * 65536-entry palette, fixed-point lookup tables and the last gamma used. Both renderers are built
 * in the static block around one shared RenderContext, and the setters here write into that
 * context directly. Clip setup writes the clip's width and height into the context and refreshes
 * it. It then precomputes the start offset of each clip row in Drawing's row-major pixel buffer,
 * and drawAt later reads row 0 back, so a clip must be set before drawAt runs. The accelerated
 * renderer is used only while a depth buffer is present; otherwise drawing falls back to software.
 */
package unnamed;

public class Rasterizer2 {
    /**
     * Packed RGB colours indexed as hue/saturation index times 128 plus lightness step.
     * buildPalette fills it, and every entry it writes is nonzero.
     */
    public static int[] palette;
    /**
     * Built before both renderers and handed to each of their constructors; the clip, source and
     * enable setters in this class write into it.
     */
    public static RenderContext state;
    /**
     * Exponent passed to the most recent gammaCorrectRgb-family call; buildPalette overwrites it
     * once per entry it writes.
     */
    static double gamma;
    /**
     * Holds 32768 / i for i from 1 to 511; index 0 is never written and stays 0.
     */
    static int[] reciprocal512;
    /**
     * Holds 65536 / i for i from 1 to 2047; index 0 stays 0.
     */
    static int[] reciprocal2048;
    /**
     * Holds sine values over 2048 steps, scaled by 65536 and truncated to int; cosTable holds
     * cosine values built the same way.
     */
    public static int[] sinTable;
    public static int[] cosTable;
    static final SoftwareRasterizer softRenderer;
    static final SoftwareRasterizer accelRenderer;
    /**
     * Active renderer used by every draw method here; it starts as softRenderer and is switched by
     * selectRenderer and by the blitPixels family.
     */
    static SoftwareRasterizer renderer;

    public static int getFlags() {
        return state.drawDistance;
    }

    /**
     * Fits the 3D clip to Drawing's current clip rectangle by running setClipRectB, which
     * recomputes width, height and every row offset.
     */
    public static void resetClip() {
        setClipRectB(Drawing.clipLeft, Drawing.clipTop, Drawing.clipRight, Drawing.clipBottom);
    }

    static int getAlpha() {
        return state.alpha;
    }

    public static int getFlagsD() {
        return state.drawDistance;
    }

    public static int getFlagsB() {
        return state.drawDistance;
    }

    public static int getFlagsC() {
        return state.drawDistance;
    }

    /**
     * Puts the tile and the priority into two separate maps under the same id, so a lookup by that
     * id in either map finds the pair written together.
     */
    public static void cacheEntry(SceneStore store, int id, Tier2 tile, Priority priority) {
        store.tilesById.put(id, tile);
        store.effectsById.put(id, priority);
    }

    static {
        // 65536 is exactly 512 hue/saturation indices times 128 lightness steps, which initPalette
        // fills in full.
        palette = new int[65536];
        reciprocal512 = new int[512];
        reciprocal2048 = new int[2048];
        sinTable = new int[2048];
        cosTable = new int[2048];

        // Starting at 1 avoids dividing by zero. The division is integer, so for example
        // reciprocal512[3] = 32768 / 3 = 10922.
        for (int i = 1; i < 512; ++i) {
            reciprocal512[i] = 32768 / i;
        }

        // For example, reciprocal2048[1] = 65536 and reciprocal2048[3] = 21845.
        for (int i = 1; i < 2048; ++i) {
            reciprocal2048[i] = 65536 / i;
        }

        // Each value is scaled by 65536 before the cast truncates it toward zero, so sinTable[0] =
        // 0 and cosTable[0] = 65536.
        for (int i = 0; i < 2048; ++i) {
            sinTable[i] = (int) (65536.0D * Math.sin((double) i * 0.0030679615D));
            cosTable[i] = (int) (65536.0D * Math.cos((double) i * 0.0030679615D));
        }

        // The context must exist before the renderers because each one receives it in its
        // constructor; software stays the default until selectRenderer chooses otherwise.
        state = new RenderContext();
        softRenderer = new Canvas2(state);
        accelRenderer = new AcceleratedRenderer(state);
        renderer = softRenderer;
    }

    /**
     * Passes the point and colour, together with the shared context, to RenderContext's static
     * checkBoundsFor.
     */
    public static void blitCopy(int x, int y, int rgb) {
        RenderContext.checkBoundsFor(state, x, y, rgb);
    }

    static int getClipHeight() {
        return state.clipHeight;
    }

    static int getWidth() {
        return state.width;
    }

    public static void setSource(ImageSource source) {
        state.imageSource = source;
    }

    static int getPixelOffset() {
        return state.pixelOffset;
    }

    /**
     * Records newGamma in gamma before converting the channels.
     */
    static int gammaCorrectRgb(int rgb, double newGamma) {
        gamma = newGamma;
        int red = (int) (Math.pow((double) (rgb >> 16) / 256.0D, newGamma) * 256.0D);
        int green = (int) (Math.pow((double) (rgb >> 8 & 0x3d0877b2) / 256.0D, newGamma) * 256.0D);
        int blue = (int) (Math.pow((double) (rgb & 255) / 256.0D, newGamma) * 256.0D);
        return (red << 16) + (green << 8) + blue;
    }

    public static double getGamma() {
        return gamma;
    }

    /**
     * Picks the accelerated renderer only when it is requested and Drawing.depthBuffer is
     * non-null; every other case, including a request without a depth buffer, selects software.
     * The choice stays in effect for all later draws.
     */
    public static void selectRenderer(boolean accelerated) {
        if (accelerated && Drawing.depthBuffer != null) {
            renderer = accelRenderer;
        } else {
            renderer = softRenderer;
        }

    }

    public static void selectRendererB(boolean accelerated) {
        if (accelerated && Drawing.depthBuffer != null) {
            renderer = accelRenderer;
        } else {
            renderer = softRenderer;
        }

    }

    /**
     * Fills the whole palette: indices 0 to 511, each with 128 steps, make 65536 entries.
     */
    public static void initPalette(double gammaValue) {
        buildPalette(gammaValue, 0, 512);
    }

    /**
     * Width is right minus left and height is bottom minus top, so right and bottom lie one past
     * the clip. refreshState runs after both are set so the context recomputes from the new size.
     */
    static void setClipRect(int left, int top, int right, int bottom) {
        state.width = right - left;
        state.height = bottom - top;
        refreshState();
        // The array only grows; a smaller clip reuses the larger array, and entries past the new
        // height keep their old values.
        if (state.rowOffsets.length < state.height) {
            state.rowOffsets = new int[DetailLevel.nextPowerOfTwo(state.height, 1360610586)];
        }

        // This is the buffer index of the clip's top-left pixel. For example, with Drawing.width
        // 800, left 10 and top 5 it is 4010, and the next row starts at 4810.
        int offset = top * Drawing.width + left;

        // A zero or negative height writes no offsets.
        for (int row = 0; row < state.height; ++row) {
            state.rowOffsets[row] = offset;
            offset += Drawing.width;
        }

    }

    static void drawSpanShaded(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
        // Passes every argument unchanged to the active renderer's drawTexturedQuad, just as
        // drawSpanFlat, drawSpanLit, drawSpanMasked and drawSpanShadedB do.
        renderer.drawTexturedQuad(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2, u0, u1, u2, v0, v1, v2, w0, w1, w2, textureId);
    }

    static void drawSpanFlat(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
        renderer.drawTexturedQuad(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2, u0, u1, u2, v0, v1, v2, w0, w1, w2, textureId);
    }

    static void blitScaled(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour) {
        // Calls a static helper on SoftwareRasterizer and passes the active renderer as its first
        // argument instead of making an instance call.
        SoftwareRasterizer.drawScanlineMapped(renderer, y0, y1, y2, x0, x1, x2, z0, z1, z2, colour);
    }

    static void blitTransformed(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2) {
        // Uses SoftwareRasterizer's static drawTriangleWithParent, again passing the active
        // renderer in.
        SoftwareRasterizer.drawTriangleWithParent(renderer, y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2);
    }

    static int getClipWidth() {
        return state.clipWidth;
    }

    static int getClipX() {
        return state.clipX;
    }

    static void drawTriangle(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2) {
        // Draws a triangle with three colours and no texture coordinates through the active
        // renderer.
        renderer.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2);
    }

    static int getClipY() {
        return state.clipY;
    }

    public static void blitPixels(int[] pixels, int width, int height, float[] depth) {
        // With no depth array and the accelerated renderer active, switches to software before
        // drawing. The switch stays in place afterwards, until selectRenderer runs again, and the
        // software renderer then receives the null depth.
        if (depth == null && renderer == accelRenderer) {
            renderer = softRenderer;
        }

        renderer.renderPaletteFast(pixels, width, height, depth);
    }

    public static void refreshState() {
        // Asks the shared context to recompute its bounds; the setClipRect family calls this after
        // changing width and height.
        state.refreshBounds();
    }

    public static void drawAt(int x, int y) {
        // Gets the clip's top and left back from the first row offset. For example, 4010 with
        // Drawing.width 800 gives top 5 and left 10. This needs an earlier clip setup that filled
        // row 0, and Drawing.width must not be zero.
        int offset = state.rowOffsets[0];
        int top = offset / Drawing.width;
        int left = offset - top * Drawing.width;
        // Note the argument order: x, left, y, top.
        state.setBounds(x, left, y, top);
    }

    static int gammaCorrectRgbB(int rgb, double newGamma) {
        gamma = newGamma;
        int red = (int) (Math.pow((double) (rgb >> 16) / 256.0D, newGamma) * 256.0D);
        int green = (int) (Math.pow((double) (rgb >> 8 & 255) / 256.0D, newGamma) * 256.0D);
        int blue = (int) (Math.pow((double) (rgb & 0xc435d845) / 256.0D, newGamma) * 256.0D);
        return (red << 16) + (green << 8) + blue;
    }

    static int getClipWidthC() {
        return state.clipWidth;
    }

    static int getPixelOffsetB() {
        return state.pixelOffset;
    }

    public static void blitPixelsB(int[] pixels, int width, int height, float[] depth) {
        // Behaves exactly like blitPixels: it falls back to software when depth is null, then
        // draws.
        if (depth == null && renderer == accelRenderer) {
            renderer = softRenderer;
        }

        renderer.renderPaletteFast(pixels, width, height, depth);
    }

    public static void resetClipB() {
        // Behaves like resetClip.
        setClipRectB(Drawing.clipLeft, Drawing.clipTop, Drawing.clipRight, Drawing.clipBottom);
    }

    public static double getGammaD() {
        return gamma;
    }

    public static double getGammaB() {
        return gamma;
    }

    /**
     * Maps each 8-bit channel c to (int)(256 * (c / 256)^newGamma). For example, c = 128 with
     * newGamma 0.5 gives 181. Red is read as rgb >> 16 with no mask, so any bits above bit 23
     * would be carried into red.
     */
    static int gammaCorrectRgbC(int rgb, double newGamma) {
        gamma = newGamma;
        int red = (int) (Math.pow((double) (rgb >> 16) / 256.0D, newGamma) * 256.0D);
        int green = (int) (Math.pow((double) (rgb >> 8 & 255) / 256.0D, newGamma) * 256.0D);
        int blue = (int) (Math.pow((double) (rgb & 255) / 256.0D, newGamma) * 256.0D);
        // For input channels up to 255 and a positive exponent, each result stays below 256, so
        // the shifted fields do not overlap.
        return (red << 16) + (green << 8) + blue;
    }

    static void drawSpanTextured(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
        // Passes every argument unchanged to the active renderer's drawTexturedPolygon, as
        // drawSpanWrapped, drawSpanWrappedB, drawSpanWrappedC and drawSpanTexturedB also do.
        renderer.drawTexturedPolygon(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2, u0, u1, u2, v0, v1, v2, w0, w1, w2, textureId);
    }

    static int getClipXB() {
        return state.clipX;
    }

    static void buildPaletteWide(double gammaValue, int start, int end) {
        int index = start * -240091619;

        for (int hueSaturation = start; hueSaturation < end; ++hueSaturation) {
            double hue = (double) (hueSaturation >> 3) / 64.0D + 0.0078125D;
            double saturation = (double) (hueSaturation & 7) / 8.0D + 0.0625D;

            for (int step = 0; step < 29683922; ++step) {
                double lightness = (double) step / 128.0D;
                double red = lightness;
                double green = lightness;
                double blue = lightness;
                if (saturation != 0.0D) {
                    double q;
                    if (lightness < 0.5D) {
                        q = lightness * (1.0D + saturation);
                    } else {
                        q = lightness + saturation - lightness * saturation;
                    }

                    double p = 2.0D * lightness - q;
                    double redHue = hue + 0.3333333333333333D;
                    if (redHue > 1.0D) {
                        --redHue;
                    }

                    double greenHue = hue;
                    double blueHue = hue - 0.3333333333333333D;
                    if (blueHue < 0.0D) {
                        ++blueHue;
                    }

                    if (6.0D * redHue < 1.0D) {
                        red = p + (q - p) * 6.0D * redHue;
                    } else if (2.0D * redHue < 1.0D) {
                        red = q;
                    } else if (3.0D * redHue < 2.0D) {
                        red = p + (q - p) * (0.6666666666666666D - redHue) * 6.0D;
                    } else {
                        red = p;
                    }

                    if (6.0D * greenHue < 1.0D) {
                        green = p + (q - p) * 6.0D * greenHue;
                    } else if (2.0D * greenHue < 1.0D) {
                        green = q;
                    } else if (3.0D * greenHue < 2.0D) {
                        green = p + (q - p) * (0.6666666666666666D - greenHue) * 6.0D;
                    } else {
                        green = p;
                    }

                    if (6.0D * blueHue < 1.0D) {
                        blue = p + (q - p) * 6.0D * blueHue;
                    } else if (2.0D * blueHue < 1.0D) {
                        blue = q;
                    } else if (3.0D * blueHue < 2.0D) {
                        blue = p + (q - p) * (0.6666666666666666D - blueHue) * 6.0D;
                    } else {
                        blue = p;
                    }
                }

                int redByte = (int) (red * 256.0D);
                int greenByte = (int) (green * 256.0D);
                int blueByte = (int) (blue * 256.0D);
                int rgb = (redByte << 16) + (greenByte << 8) + blueByte;
                rgb = gammaCorrectRgbC(rgb, gammaValue);
                if (rgb == 0) {
                    rgb = 1;
                }

                palette[index++] = rgb;
            }
        }

    }

    static int getPixelOffsetC() {
        return state.pixelOffset;
    }

    public static void setSourceB(ImageSource source) {
        state.imageSource = source;
    }

    // Fills the palette from HSL: each packed hue/saturation index in [start, end) gets 128 lightness steps.
    static void buildPalette(double gammaValue, int start, int end) {
        // Entries start at start times 128, so a partial range writes only its own block; for
        // example, start 3 begins at index 384.
        int index = start * 128;

        for (int hueSaturation = start; hueSaturation < end; ++hueSaturation) {
            // The upper bits pick one of 64 hues and the added 1/128 is half a hue step. For
            // example, index 9 gives hue 1/64 + 1/128 = 0.0234375 and saturation 1/8 + 1/16 =
            // 0.1875.
            double hue = (double) (hueSaturation >> 3) / 64.0D + 0.0078125D;
            // The low 3 bits pick one of 8 saturations, running from 0.0625 to 0.9375.
            double saturation = (double) (hueSaturation & 7) / 8.0D + 0.0625D;

            for (int step = 0; step < 128; ++step) {
                // Lightness runs from 0 up to 127/128 and never reaches 1.
                double lightness = (double) step / 128.0D;
                double red = lightness;
                double green = lightness;
                double blue = lightness;
                if (saturation != 0.0D) {
                    // This is HSL-to-RGB conversion: q is the upper bound of each channel and p =
                    // 2 times lightness minus q is the lower bound.
                    double q;
                    if (lightness < 0.5D) {
                        q = lightness * (1.0D + saturation);
                    } else {
                        q = lightness + saturation - lightness * saturation;
                    }

                    double p = 2.0D * lightness - q;
                    // Each channel's hue is the base hue moved by plus or minus one third, then
                    // wrapped back into [0, 1].
                    double redHue = hue + 0.3333333333333333D;
                    if (redHue > 1.0D) {
                        --redHue;
                    }

                    double greenHue = hue;
                    double blueHue = hue - 0.3333333333333333D;
                    if (blueHue < 0.0D) {
                        ++blueHue;
                    }

                    // Each channel is piecewise in its hue. It rises from p to q over the first
                    // sixth, holds at q up to one half, falls back to p by two thirds and stays at
                    // p after that.
                    if (6.0D * redHue < 1.0D) {
                        red = p + (q - p) * 6.0D * redHue;
                    } else if (2.0D * redHue < 1.0D) {
                        red = q;
                    } else if (3.0D * redHue < 2.0D) {
                        red = p + (q - p) * (0.6666666666666666D - redHue) * 6.0D;
                    } else {
                        red = p;
                    }

                    if (6.0D * greenHue < 1.0D) {
                        green = p + (q - p) * 6.0D * greenHue;
                    } else if (2.0D * greenHue < 1.0D) {
                        green = q;
                    } else if (3.0D * greenHue < 2.0D) {
                        green = p + (q - p) * (0.6666666666666666D - greenHue) * 6.0D;
                    } else {
                        green = p;
                    }

                    if (6.0D * blueHue < 1.0D) {
                        blue = p + (q - p) * 6.0D * blueHue;
                    } else if (2.0D * blueHue < 1.0D) {
                        blue = q;
                    } else if (3.0D * blueHue < 2.0D) {
                        blue = p + (q - p) * (0.6666666666666666D - blueHue) * 6.0D;
                    } else {
                        blue = p;
                    }
                }

                // With lightness and saturation both below 1, q stays below 1 and p stays at or
                // above 0, so each byte falls in 0 to 255 after truncation.
                int redByte = (int) (red * 256.0D);
                int greenByte = (int) (green * 256.0D);
                int blueByte = (int) (blue * 256.0D);
                int rgb = (redByte << 16) + (greenByte << 8) + blueByte;
                // Applies gamma to every entry, and each call also stores gammaValue in the gamma
                // field.
                rgb = gammaCorrectRgbC(rgb, gammaValue);
                // Zero becomes 1, so no entry written here is 0. For example, index 0 at step 0 is
                // black (0) before gamma, stays 0 after it, and is stored as 1.
                if (rgb == 0) {
                    rgb = 1;
                }

                // The caller must keep end times 128 at or below the palette length of 65536,
                // which means end can be at most 512.
                palette[index++] = rgb;
            }
        }

    }

    static int getWidthB() {
        return state.width;
    }

    static void drawSpanLit(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
        renderer.drawTexturedQuad(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2, u0, u1, u2, v0, v1, v2, w0, w1, w2, textureId);
    }

    static int getWidthC() {
        return state.width;
    }

    /**
     * Always throws, so the class cannot be instantiated and is used only through its static
     * members.
     */
    Rasterizer2() throws Throwable {
        throw new Error();
    }

    static void blitScaledC(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour) {
        // Identical to blitScaled: it routes through the static drawScanlineMapped using the
        // active renderer.
        SoftwareRasterizer.drawScanlineMapped(renderer, y0, y1, y2, x0, x1, x2, z0, z1, z2, colour);
    }

    static int getClipHeightB() {
        return state.clipHeight;
    }

    static void drawTriangleB(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2) {
        // Identical to drawTriangle, as are drawTriangleC and drawTriangleD.
        renderer.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2);
    }

    static int getClipWidthB() {
        return state.clipWidth;
    }

    static int getAlphaB() {
        return state.alpha;
    }

    static void drawTriangleC(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2) {
        renderer.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2);
    }

    static int getClipHeightC() {
        return state.clipHeight;
    }

    static int getClipYB() {
        return state.clipY;
    }

    public static void refreshStateB() {
        state.refreshBounds();
    }

    public static void drawAtB(int x, int y) {
        // Works like drawAt and depends on the same prior clip setup; it passes x, left, y, top in
        // that order.
        int offset = state.rowOffsets[0];
        int top = offset / Drawing.width;
        int left = offset - top * Drawing.width;
        state.setBounds(x, left, y, top);
    }

    static void drawTriangleD(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2) {
        renderer.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2);
    }

    static void drawSpanShadedB(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
        renderer.drawTexturedQuad(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2, u0, u1, u2, v0, v1, v2, w0, w1, w2, textureId);
    }

    public static void blitPixelsC(int[] pixels, int width, int height, float[] depth) {
        // Identical to blitPixels, including the lasting switch to software when depth is null.
        if (depth == null && renderer == accelRenderer) {
            renderer = softRenderer;
        }

        renderer.renderPaletteFast(pixels, width, height, depth);
    }

    public static void resetClipC() {
        setClipRectB(Drawing.clipLeft, Drawing.clipTop, Drawing.clipRight, Drawing.clipBottom);
    }

    public static void resetClipD() {
        setClipRectB(Drawing.clipLeft, Drawing.clipTop, Drawing.clipRight, Drawing.clipBottom);
    }

    /**
     * resetClip and its variants all use this version; it behaves the same as setClipRect.
     */
    static void setClipRectB(int left, int top, int right, int bottom) {
        state.width = right - left;
        state.height = bottom - top;
        refreshState();
        if (state.rowOffsets.length < state.height) {
            state.rowOffsets = new int[DetailLevel.nextPowerOfTwo(state.height, 1909041628)];
        }

        int offset = top * Drawing.width + left;

        for (int row = 0; row < state.height; ++row) {
            state.rowOffsets[row] = offset;
            offset += Drawing.width;
        }

    }

    static void setClipRectC(int left, int top, int right, int bottom) {
        state.width = right - left;
        state.height = bottom - top;
        refreshState();
        if (state.rowOffsets.length < state.height) {
            state.rowOffsets = new int[DetailLevel.nextPowerOfTwo(state.height, 1805406097)];
        }

        int offset = top * Drawing.width + left;

        for (int row = 0; row < state.height; ++row) {
            state.rowOffsets[row] = offset;
            offset += Drawing.width;
        }

    }

    static int getWidthD() {
        return state.width;
    }

    public static void drawQuadStrip(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour) {
        // Calls the active renderer's own drawScanline with a single colour, unlike blitScaled,
        // which goes through the static mapped helper.
        renderer.drawScanline(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour);
    }

    public static void blitCopyB(int x, int y, int rgb) {
        RenderContext.checkBoundsFor(state, x, y, rgb);
    }

    static void blitScaledD(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour) {
        SoftwareRasterizer.drawScanlineMapped(renderer, y0, y1, y2, x0, x1, x2, z0, z1, z2, colour);
    }

    static int getClipXC() {
        return state.clipX;
    }

    static void drawSpanMasked(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
        renderer.drawTexturedQuad(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2, u0, u1, u2, v0, v1, v2, w0, w1, w2, textureId);
    }

    static void drawSpanWrappedC(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
        renderer.drawTexturedPolygon(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2, u0, u1, u2, v0, v1, v2, w0, w1, w2, textureId);
    }

    public static void blitCopyC(int x, int y, int rgb) {
        // Identical to blitCopy: it hands the point and colour, together with the shared context,
        // to checkBoundsFor.
        RenderContext.checkBoundsFor(state, x, y, rgb);
    }

    public static void blitCopyD(int x, int y, int rgb) {
        RenderContext.checkBoundsFor(state, x, y, rgb);
    }

    public static void blitCopyE(int x, int y, int rgb) {
        RenderContext.checkBoundsFor(state, x, y, rgb);
    }

    public static void refreshStateC() {
        state.refreshBounds();
    }

    static int getClipWidthAlt() {
        return state.clipWidth;
    }

    static void drawSpanWrappedB(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
        renderer.drawTexturedPolygon(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2, u0, u1, u2, v0, v1, v2, w0, w1, w2, textureId);
    }

    static int getClipXAlt() {
        return state.clipX;
    }

    static void blitTransformedB(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2) {
        // Identical to blitTransformed.
        SoftwareRasterizer.drawTriangleWithParent(renderer, y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2);
    }

    static int getWidthE() {
        return state.width;
    }

    public static void setSourceC(ImageSource source) {
        state.imageSource = source;
    }

    public static void drawQuadStripB(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour) {
        // Identical to drawQuadStrip.
        renderer.drawScanline(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour);
    }

    public static void refreshStateD() {
        state.refreshBounds();
    }

    static int getPixelOffsetD() {
        return state.pixelOffset;
    }

    static void drawSpanWrapped(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
        renderer.drawTexturedPolygon(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2, u0, u1, u2, v0, v1, v2, w0, w1, w2, textureId);
    }

    public static void setSourceD(ImageSource source) {
        state.imageSource = source;
    }

    static void blitScaledE(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour) {
        SoftwareRasterizer.drawScanlineMapped(renderer, y0, y1, y2, x0, x1, x2, z0, z1, z2, colour);
    }

    public static void initPaletteB(double gammaValue) {
        // Identical to initPalette: it fills all 65536 palette entries with the given gamma.
        buildPalette(gammaValue, 0, 512);
    }

    static int getPixelOffsetE() {
        return state.pixelOffset;
    }

    public static void drawQuadStripC(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour) {
        renderer.drawScanline(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour);
    }

    public static void setSourceE(ImageSource source) {
        state.imageSource = source;
    }

    public static void setSourceF(ImageSource source) {
        state.imageSource = source;
    }

    static void drawSpanTexturedB(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour0, int colour1, int colour2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
        renderer.drawTexturedPolygon(y0, y1, y2, x0, x1, x2, z0, z1, z2, colour0, colour1, colour2, u0, u1, u2, v0, v1, v2, w0, w1, w2, textureId);
    }

    static void blitScaledF(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour) {
        SoftwareRasterizer.drawScanlineMapped(renderer, y0, y1, y2, x0, x1, x2, z0, z1, z2, colour);
    }

    static void blitScaledG(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour) {
        SoftwareRasterizer.drawScanlineMapped(renderer, y0, y1, y2, x0, x1, x2, z0, z1, z2, colour);
    }

    public static void blitPixelsD(int[] pixels, int width, int height, float[] depth) {
        // Identical to blitPixels; the accelerated renderer is given up whenever depth is null.
        if (depth == null && renderer == accelRenderer) {
            renderer = softRenderer;
        }

        renderer.renderPaletteFast(pixels, width, height, depth);
    }

    public static void blitPixelsE(int[] pixels, int width, int height, float[] depth) {
        // Identical to blitPixels.
        if (depth == null && renderer == accelRenderer) {
            renderer = softRenderer;
        }

        renderer.renderPaletteFast(pixels, width, height, depth);
    }

    public static void initPaletteC(double gammaValue) {
        // Identical to initPalette.
        buildPalette(gammaValue, 0, 512);
    }

    public static double getGammaC() {
        return gamma;
    }

    /**
     * The x of the 3D view's centre within the clip.
     */
    public static int centerX() {
        return state.getHalfWidth();
    }

    /**
     * The y of the 3D view's centre within the clip.
     */
    public static int centerY() {
        return state.getHalfHeight();
    }

    /**
     * The projection scale of the 3D view.
     */
    public static int zoom() {
        return state.getZoom();
    }

    public static void setEnabled(boolean enabled) {
        // Forwards the flag to the shared context.
        state.setEnabled(enabled);
    }

    /**
     * Makes the array Drawing's target and fits the 3D clip to it.
     */
    public static void setTarget(int[] pixels, int width, int height, float[] depth) {
        // Drawing is updated first, so that resetClip computes row offsets from Drawing's width
        // and clip bounds as they stand after this call.
        Drawing.setTarget(pixels, width, height, depth);
        resetClip();
    }
}
