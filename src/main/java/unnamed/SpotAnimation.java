/*
 * The constructor encodes its arguments, and a definition whose sequence is -1 is finished at
 * once. tick has two paths. Skeletal sequences advance frame by the cycles and compare it with
 * getDuration. Others spend elapsed cycles against frameLengths one frame at a time. Both pass the
 * new frame and the position to EntryList2.pickWeightedSpawn. lookupModel builds from whatever
 * frame tick left. interpolateHeight is a separate static ground-height helper.
 */
package unnamed;

/**
 * A graphic played on a tile of the scene: it waits until startCycle, then runs the sequence of
 * its spot animation definition once and is finished. Rank.updateSpotAnimations ticks and draws it.
 * Integer fields are stored encoded.
 */
public class SpotAnimation extends RenderableEntity {

	/**
	 * Unlike the other ints, id is stored as given and used raw by lookupModel.
	 */
	int id;
	int level;
	int localX;
	int localY;
	int height;
	int startCycle;
	int frame;
	int elapsed;
	boolean finished;
	Animation animation;

	SpotAnimation(int id, int level, int x, int y, int height, int delay, int cycle) {
		this.id = id;
		this.level = level * 1954102235;
		this.localX = x * 1748842201;
		this.localY = y * -845857057;
		this.height = height * -1424266731;
		// The start cycle is the creation cycle plus the delay, encoded together.
		this.startCycle = (cycle + delay) * 795755479;
		int sequenceId = Checker.loadDefinition(id, 0).sizeX * 469459927;
		if (sequenceId != -1) {
			this.animation = Orientation.loadObject(sequenceId, 0);
		} else {
			this.finished = true;
		}
	}

	/**
	 * Runs the sequence on by cycles client cycles; past its last frame the animation is
	 * finished. A finished animation is left as it is.
	 */
	void tick(int cycles, int guard) {
		if (this.finished) {
			return;
		}
		if (this.animation.hasSkeleton(0)) {
			// On this path frame counts cycles rather than frame indices.
			this.frame += cycles * -123757681;
			if (this.frame * 1334387567 >= this.animation.getDuration(0)) {
				this.finished = true;
			} else {
				EntryList2.pickWeightedSpawn(this.animation, this.frame * 1334387567, this.localX * 1713498473, this.localY * 2090204447, false, 1234908462);
			}
			return;
		}
		this.elapsed += cycles * 1762378893;
		// The loop can pass several frames in one tick, and a frame holds while elapsed does not
		// exceed its length. For example, a length of 4 with 5 cycles leaves elapsed 1 on the next
		// frame.
		while (this.elapsed * 1440325189 > this.animation.frameLengths[this.frame * 1334387567]) {
			this.elapsed -= this.animation.frameLengths[this.frame * 1334387567] * 1762378893;
			// Subtracting this constant advances the encoded frame by one.
			this.frame -= 123757681;
			// Past the last frame the animation finishes and stops without posing.
			if (this.frame * 1334387567 >= this.animation.frameIds.length) {
				this.finished = true;
				break;
			}
			EntryList2.pickWeightedSpawn(this.animation, this.frame * 1334387567, this.localX * 1713498473, this.localY * 2090204447, false, 1234908462);
		}
	}

	Model getModel2() {
		return this.lookupModel(0);
	}

	/**
	 * The definition's model posed at the current frame; nothing once the animation has finished.
	 */
	@Override
	protected Model lookupModel(int flags) {
		if (this.finished) {
			return null;
		}
		return ObjectDefinition.buildModel(Checker.loadDefinition(this.id, 0), this.frame * 1334387567, 0);
	}

	/**
	 * The ground height at the fine position (x, y) of the given plane, interpolated between the
	 * four corners of its tile. On a bridge tile the plane above is used. Outside the scene it is 0.
	 */
	static int interpolateHeight(Scene scene, int x, int y, int plane, int guard) {
		int tileX = x >> 7;
		int tileY = y >> 7;
		int[][][] heights = scene.tileHeights;
		// The last row and column are excluded because the interpolation reads the +1 corner.
		if (tileX < 0 || tileY < 0 || tileX >= heights[0].length - 1 || tileY >= heights[0][0].length - 1) {
			return 0;
		}
		int level = plane;
		// Bit 2 in the level-1 flags marks a bridge, whose surface lies in the heights of the next
		// plane.
		if (level < 3 && (scene.tileFlags[1][tileX][tileY] & 2) == 2) {
			level++;
		}
		int offsetX = x & 127;
		int offsetY = y & 127;
		// Interpolates along X first; at offsetX 32 between corner heights 0 and 128, for example,
		// the result is (0 * 96 + 128 * 32) >> 7 = 32.
		int south = heights[level][tileX][tileY] * (128 - offsetX) + heights[level][tileX + 1][tileY] * offsetX >> 7;
		int north = heights[level][tileX][tileY + 1] * (128 - offsetX) + heights[level][tileX + 1][tileY + 1] * offsetX >> 7;
		// Then blends the south and north edges by offsetY in the same way.
		return south * (128 - offsetY) + north * offsetY >> 7;
	}
}
