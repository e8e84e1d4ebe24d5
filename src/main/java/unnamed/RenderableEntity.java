/*
 * Base class for drawable entities exposed through the Renderable interface. Every render method
 * asks lookupModel for a model and, when one is returned, copies the model's height into
 * modelHeight before drawing it, either with a transform matrix through Model.renderLocal or with
 * sine and cosine values from Rasterizer2's tables through Model.drawTransformed. Because the base
 * lookupModel returns null, none of them draws anything here until a subclass overrides it, and
 * modelHeight then keeps its last value.
 */
package unnamed;

import net.runelite.api.Renderable;

public abstract class RenderableEntity extends ChainedLinkNode implements Renderable {
    static PreferencesStore preferences;
    /**
     * Held in scaled form: the accessors multiply by fixed constants on write and on read, while
     * the render methods copy model.modelHeight in as is.
     */
    public int modelHeight;
    static int cycleCounter;

    protected RenderableEntity() {
        this.modelHeight = 1407794168;
    }

    @Override
    public int getModelHeight() {
        return this.modelHeight * -1179879933;
    }

    @Override
    public void setModelHeight(int height) {
        this.modelHeight = height * 1362912427;
    }

    protected Model getBaseModel() {
        return null;
    }

    /**
     * The flags argument is ignored here; every caller in this class passes -1407261867.
     */
    protected Model lookupModel(int flags) {
        try {
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "hy.an(" + ')');
        }
    }

    // Render the model.
    void renderPart(int flags, Mat4 transform, int x, int y, int z, long time) {
        // The model is fetched once per call, so the height recorded and the model drawn come from
        // the same lookup.
        Model model = this.lookupModel(-1407261867);
        if (null != model) {
            this.modelHeight = 1 * model.modelHeight;
            model.renderLocal(flags, transform, x, y, z, time);
        }
    }

    @Override
    public Model getModel() {
        // Performs a new lookup on each call instead of returning a stored model.
        return this.lookupModel(-1407261867);
    }

    public void renderEntity(int flags, Mat4 transform, int x, int y, int z, long time) {
        // Goes through renderLocal, which wraps RuntimeException, unlike renderPart.
        this.renderLocal(flags, transform, x, y, z, time);
    }

    public void drawEntity(int flags, int angleA, int angleB, int x, int y, int z, int offX, int offY, int offZ, long time, int extraA, int extraB, boolean flip) {
        // extraA, extraB and flip are accepted but never reach the model in any of the
        // drawTransformed paths.
        this.renderWithBounds(flags, angleA, angleB, x, y, z, offX, offY, offZ, time, extraA, extraB, flip);
    }

    void renderWithBounds(int flags, int angleA, int angleB, int x, int y, int z, int offX, int offY, int offZ, long time, int extraA, int extraB, boolean flip) {
        try {
            Model model = this.lookupModel(-1407261867);
            if (null != model) {
                this.modelHeight = 1 * model.modelHeight;
                // angleA and angleB index the sine and cosine tables directly, so they must lie
                // within those tables' bounds; the position passed is (x, y, z) minus (offX, offY,
                // offZ), which makes the offset the origin.
                model.drawTransformed(flags, Rasterizer2.sinTable[angleA], Rasterizer2.cosTable[angleA], Rasterizer2.sinTable[angleB], Rasterizer2.cosTable[angleB], x - offX, y - offY, z - offZ, time);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "hy.ep(" + ')');
        }
    }

    void renderLocal(int flags, Mat4 transform, int x, int y, int z, long time) {
        try {
            Model model = this.lookupModel(-1407261867);
            if (null != model) {
                this.modelHeight = 1 * model.modelHeight;
                model.renderLocal(flags, transform, x, y, z, time);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "hy.ke(" + ')');
        }
    }

    /**
     * Same steps as renderPart, without the exception wrapping; updateModelFrame below is the same
     * again.
     */
    void updateModelFrameShifted(int flags, Mat4 transform, int x, int y, int z, long time) {
        Model model = this.lookupModel(-1407261867);
        if (null != model) {
            this.modelHeight = 1 * model.modelHeight;
            model.renderLocal(flags, transform, x, y, z, time);
        }
    }

    void updateModelFrame(int flags, Mat4 transform, int x, int y, int z, long time) {
        Model model = this.lookupModel(-1407261867);
        if (null != model) {
            this.modelHeight = 1 * model.modelHeight;
            model.renderLocal(flags, transform, x, y, z, time);
        }
    }

    /**
     * drawFaceA, drawFaceB and drawFaceC each repeat renderWithBounds without the exception
     * wrapping.
     */
    void drawFaceA(int flags, int angleA, int angleB, int x, int y, int z, int offX, int offY, int offZ, long time, int extraA, int extraB, boolean flip) {
        Model model = this.lookupModel(-1407261867);
        if (null != model) {
            this.modelHeight = 1 * model.modelHeight;
            model.drawTransformed(flags, Rasterizer2.sinTable[angleA], Rasterizer2.cosTable[angleA], Rasterizer2.sinTable[angleB], Rasterizer2.cosTable[angleB], x - offX, y - offY, z - offZ, time);
        }
    }

    void drawFaceB(int flags, int angleA, int angleB, int x, int y, int z, int offX, int offY, int offZ, long time, int extraA, int extraB, boolean flip) {
        Model model = this.lookupModel(-1407261867);
        if (null != model) {
            this.modelHeight = 1 * model.modelHeight;
            model.drawTransformed(flags, Rasterizer2.sinTable[angleA], Rasterizer2.cosTable[angleA], Rasterizer2.sinTable[angleB], Rasterizer2.cosTable[angleB], x - offX, y - offY, z - offZ, time);
        }
    }

    void drawFaceC(int flags, int angleA, int angleB, int x, int y, int z, int offX, int offY, int offZ, long time, int extraA, int extraB, boolean flip) {
        Model model = this.lookupModel(-1407261867);
        if (null != model) {
            this.modelHeight = 1 * model.modelHeight;
            model.drawTransformed(flags, Rasterizer2.sinTable[angleA], Rasterizer2.cosTable[angleA], Rasterizer2.sinTable[angleB], Rasterizer2.cosTable[angleB], x - offX, y - offY, z - offZ, time);
        }
    }
}
