/*
 * Moves a Position along a straight line from a start position to an end position over a window of
 * client cycles, interpolating x, y and a level value that wraps around a 2048-step circle. The
 * setup methods (start, begin, init, setup, prepare) copy the current position as the start and
 * the loader's position as the end. They set the window from the given cycle and from the loader's
 * frame cycle plus a static extra delay. The step methods then write the in-between position for a
 * cycle and return true once the end is reached. The shift methods move both endpoints by the same
 * amount.
 */
package unnamed;

import java.awt.Graphics;

public class PathAnimator extends Animator {

    final Position endPosition;

    /**
     * Computed once in the static block from client.delayCycles when the class is loaded, so later
     * changes to the delay do not affect it.
     */
    static final int extraCycles;

    int endCycle;

    int startCycle;

    final Position startPosition = new Position();

    static final int NO_OFFSET = 0;

    public static final int FIXED_ONE = 16384;

    @Override
    boolean stepSmooth(Position position, int cycle, int reserved, int extra) {
        // An empty or reversed window snaps straight to the end, which also keeps normalize from
        // dividing by zero.
        if (startCycle * 1620791619 >= endCycle * 1468008399) {
            position.copyPositionFrom2(endPosition);
            return true;
        } else {
            float progress = normalize((float) cycle + (float) PrecisionTimer.progress, startCycle * 1620791619, endCycle * 1468008399);
            lerp(startPosition, endPosition, progress, position);
            // The unclamped progress decides completion, while lerp clamps its own copy.
            return progress >= 1.0F;
        }
    }

    @Override
    void start(Position position, ResourceLoader3 loader, int cycle, byte reserved) {
        try {
            Position.copyPosition(this.startPosition, position, 2026839012);
            Position.copyPosition(this.endPosition, loader.position, 1227472115);
            // The start is derived from cycle - 1, so the given cycle already lies inside the
            // window.
            this.startCycle = (cycle - 1) * 1353040747;
            this.endCycle = -1509570155 * loader.frameCycle + extraCycles * 645991885;
        } catch (RuntimeException e) {
            // Any runtime failure is rethrown wrapped with a short location label.
            throw ErrorWrapper.wrap(e, "tr.ao(" + ')');
        }
    }

    static {
        extraCycles = -1158721855 + client.delayCycles * 1994325457;
    }

    PathAnimator() {
        this.endPosition = new Position();
        this.startCycle = 0;
        this.endCycle = 0;
    }

    @Override
    void shift(int dx, int dy) {
        this.startPosition.shiftXY(dx, dy, -1172637217);
        this.endPosition.shiftXY(dx, dy, -1172637217);
    }

    /**
     * Writes the result into out and leaves from and to unchanged, so out may be a separate
     * scratch Position.
     */
    public static void lerp(Position from, Position to, float progress, Position out) {
        if (progress < 0.0F) {
            progress = 0.0F;
        }

        if (progress > 1.0F) {
            progress = 1.0F;
        }

        int dx = -from.x * -1828580065 + -1828580065 * to.x;
        int dy = -from.y * -1101149553 + -1101149553 * to.y;
        // The int casts truncate toward zero, so a partial step of less than one unit moves
        // nothing.
        int stepX = (int) ((float) dx * progress);
        int stepY = (int) ((float) dy * progress);
        out.x = (from.x * -1828580065 + stepX) * 391325407;
        out.y = (stepY + from.y * -1101149553) * -1352788881;
        int levelDelta = to.level * 72054689 - 72054689 * from.level & 2047;
        // take the shorter way around the 2048-step circle
        if (levelDelta > 1024) {
            levelDelta = -(2048 - levelDelta);
        }

        // Masking with 2047 brings a step across zero back into range. For example, going from 40
        // toward 2000 gives a delta of -88, and at half progress 40 - 44 = -4 becomes 2044.
        out.level = (72054689 * from.level + (int) ((float) levelDelta * progress) & 2047) * 400043105;
    }

    @Override
    void translate(int dx, int dy) {
        this.startPosition.shiftXY(dx, dy, -1172637217);
        this.endPosition.shiftXY(dx, dy, -1172637217);
    }

    @Override
    boolean step(Position position, int cycle, int reserved) {
        // Uses whole cycles only and reads the endpoints through the Position getters instead of
        // the fields.
        if (1620791619 * this.startCycle >= 1468008399 * this.endCycle) {
            Position.copyPosition(position, this.endPosition, 2069122908);
            return true;
        } else {
            // For example, with a window from 99 to 109 at cycle 104, progress is 5 / 10 = 0.5.
            float progress = (float) (cycle - 1620791619 * this.startCycle) / (float) (1468008399 * this.endCycle - 1620791619 * this.startCycle);
            Position from = this.startPosition;
            Position to = this.endPosition;
            // Clamping keeps the written position between the endpoints even before the start or
            // after the end, but the return value still uses the unclamped progress.
            float clamped = Math.max(0.0F, Math.min(progress, 1.0F));
            int dx = to.getX2(1522803016) - from.getX2(1522803016);
            int dy = to.getY(2031551213) - from.getY(1681822874);
            position.setXY(from.getX2(1522803016) + (int) (clamped * (float) dx), from.getY(-1311682405) + (int) ((float) dy * clamped), (byte) -31);
            int startLevel = from.getLevelChecked(-316365259);
            // The difference is masked to 0..2047 before the wrap check. For example, from 2000 to
            // 40 gives (40 - 2000) & 2047 = 88, so the level moves forward 88 steps across the
            // wrap instead of back 1960.
            int levelDelta = to.getLevelChecked(845069309) - startLevel & 0x7ff;
            if (levelDelta > 1024) {
                levelDelta = -(2048 - levelDelta);
            }

            position.setLevelPacked(from.getLevelChecked(-997135387) + (int) (clamped * (float) levelDelta), (short) -6258);
            return progress >= 1.0F;
        }
    }

    @Override
    void begin(Position position, ResourceLoader3 loader, int cycle) {
        // Repeats the start setup without the exception wrapping.
        Position.copyPosition(this.startPosition, position, 1358143785);
        Position.copyPosition(this.endPosition, loader.position, -93408848);
        this.startCycle = (cycle - 1) * 1353040747;
        this.endCycle = -1509570155 * loader.frameCycle + extraCycles * 645991885;
    }

    @Override
    void init(Position position, ResourceLoader3 loader, int cycle) {
        Position.copyPosition(this.startPosition, position, 1107265951);
        Position.copyPosition(this.endPosition, loader.position, -2101019158);
        this.startCycle = (cycle - 1) * 1353040747;
        this.endCycle = -1509570155 * loader.frameCycle + extraCycles * 645991885;
    }

    @Override
    void setup(Position position, ResourceLoader3 loader, int cycle) {
        Position.copyPosition(this.startPosition, position, -1742165792);
        Position.copyPosition(this.endPosition, loader.position, 1779604985);
        this.startCycle = (cycle - 1) * 1769591216;
        this.endCycle = -1509570155 * loader.frameCycle + extraCycles * -296346358;
    }

    /**
     * Painting is delegated entirely to the canvas wrapper's target component.
     */
    public static void paintFrame(GameCanvas canvasWrapper, Graphics graphics) {
        canvasWrapper.target.paint(graphics);
    }

    @Override
    boolean stepVariant(Position position, int cycle, int reserved) {
        if (this.startCycle * -46693158 >= this.endCycle * 1341531895) {
            Position.copyPosition(position, this.endPosition, -1138237894);
            return true;
        } else {
            // Progress is the elapsed fraction of the window, computed in float so integer
            // division does not round it to zero.
            float progress = (float) (cycle - this.startCycle * 1620791619) / (float) (this.endCycle * 1468008399 - this.startCycle * 1620791619);
            Position from = this.startPosition;
            Position to = this.endPosition;
            float clamped = Math.max(0.0F, Math.min(progress, 1.0F));
            int dx = to.getX2(1522803016) - from.getX2(1522803016);
            int dy = to.getY(-1458306103) - from.getY(1760752989);
            position.setXY(from.getX2(1522803016) + (int) (clamped * (float) dx), from.getY(358173121) + (int) ((float) dy * clamped), (byte) -57);
            int startLevel = from.getLevelChecked(-434753998);
            int levelDelta = to.getLevelChecked(-480070293) - startLevel & 0xacf05b0a;
            if (levelDelta > 1024) {
                levelDelta = -(2048 - levelDelta);
            }

            position.setLevelPacked(from.getLevelChecked(-1589617493) + (int) (clamped * (float) levelDelta), (short) 20319);
            return progress >= 1.0F;
        }
    }

    @Override
    void shiftBy(int dx, int dy, short reserved) {
        try {
            this.startPosition.shiftXY(dx, dy, -1172637217);
            this.endPosition.shiftXY(dx, dy, -1172637217);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "tr.ae(" + ')');
        }
    }

    /**
     * Maps value onto the window, giving 0 at start and 1 at end. Callers check start >= end
     * first, because equal bounds would divide by zero.
     */
    public static float normalize(float value, int start, int end) {
        return (value - (float) start) / (float) (end - start);
    }

    @Override
    void prepare(Position position, ResourceLoader3 loader, int cycle) {
        Position.copyPosition(this.startPosition, position, -1143323050);
        Position.copyPosition(this.endPosition, loader.position, -399066569);
        this.startCycle = (cycle - 1) * -1910799062;
        this.endCycle = -479799192 * loader.frameCycle + extraCycles * -40259154;
    }

    @Override
    void offset(int dx, int dy) {
        this.startPosition.shiftXY(dx, dy, -1172637217);
        this.endPosition.shiftXY(dx, dy, -1172637217);
    }

    @Override
    void move(int dx, int dy) {
        this.startPosition.shiftXY(dx, dy, -1172637217);
        this.endPosition.shiftXY(dx, dy, -1172637217);
    }
}
