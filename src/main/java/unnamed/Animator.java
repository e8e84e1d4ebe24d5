/*
 * Only declarations: every method is abstract, and each group of twins shares one shape that
 * differs at most by a trailing reserved or extra argument, so a subclass must implement them all.
 * The cycle a segment starts on is passed to the start group. Each step call then takes the
 * current cycle and returns true once the segment is done. The shift group takes plain deltas and
 * can be called between steps.
 */
package unnamed;

/**
 * Moves a world entity's position along its queued path segments. start (and its twins begin,
 * init, setup, prepare) takes the next segment from the current position, stepSmooth (and step,
 * stepVariant) moves the position for a cycle and reports when the segment is done, and shift
 * (and translate, shiftBy, offset, move) moves the whole path when the scene shifts.
 */
public abstract class Animator {

	abstract void start(Position position, ResourceLoader3 segment, int cycle, byte reserved);

	abstract void begin(Position position, ResourceLoader3 segment, int cycle);

	abstract void init(Position position, ResourceLoader3 segment, int cycle);

	abstract void setup(Position position, ResourceLoader3 segment, int cycle);

	abstract void prepare(Position position, ResourceLoader3 segment, int cycle);

	abstract boolean stepSmooth(Position position, int cycle, int reserved, int extra);

	abstract boolean step(Position position, int cycle, int reserved);

	abstract boolean stepVariant(Position position, int cycle, int reserved);

	abstract void shift(int dx, int dy);

	abstract void translate(int dx, int dy);

	abstract void shiftBy(int dx, int dy, short reserved);

	abstract void offset(int dx, int dy);

	abstract void move(int dx, int dy);
}
