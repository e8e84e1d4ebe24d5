/*
 * Stands in the scene for a loc whose model must be rebuilt each time it is drawn. The constructor
 * loads the sequence and may carry over the frame of the loc it replaces or pick a random start.
 * lookupModel then calls step to advance the frame to the current cycle, resolves the loc's
 * current variant, samples the ground height under its footprint and poses the model. The last few
 * static methods are small unrelated helpers.
 */
package unnamed;

/**
 * A loc whose model is animated or changes with its transforms: the scene keeps one of these in
 * place of a prebuilt model, and each time it is drawn it builds the model of the variant the loc
 * shows now, posed at the current frame of its sequence. It also holds a few static helpers.
 */
public class DynamicModel extends RenderableEntity {
	final Scene scene;
	final int id;
	final int type;
	final int orientation;
	final int plane;
	final int x;
	final int y;
	final int animationId;
	final boolean randomStart;
	/**
	 * The scene state the loc was added to.
	 */
	CameraState state;
	/**
	 * The loc this one replaces, whose animation it continues, or null.
	 */
	final DynamicModel previous;
	/**
	 * The sequence being played, or null when the loc has none or a sequence without a loop ended.
	 */
	Animation animation;
	/**
	 * The current frame: an index into the sequence's frames, or for a skeletal sequence the cycle
	 * within it.
	 */
	int frame;
	/**
	 * The client cycle the current frame started on.
	 */
	int frameStart;

	DynamicModel(Scene scene, int id, int type, int orientation, int plane, int x, int y, int animationId, boolean randomStart, DynamicModel previous) {
		this.scene = scene;
		this.id = id;
		this.type = type;
		this.orientation = orientation;
		this.plane = plane;
		this.x = x;
		this.y = y;
		this.animationId = animationId;
		this.randomStart = randomStart;
		this.previous = previous;
		// With no sequence, animation stays null and the model is always drawn unposed.
		if (animationId == -1) {
			return;
		}

		this.animation = Orientation.loadObject(animationId, 0);
		if (!this.animation.hasSkeleton(0) && (this.animation.frameIds == null || this.animation.frameIds.length == 0)) {
			// A sequence with no frames leaves the loc unposed.
			this.animation = null;
			return;
		}

		this.frame = 0;
		this.frameStart = client.cycle * -1542355843 - 1;
		// Replay mode 0 keeps a sequence running through the loc that replaces it.
		if (this.animation.replayMode * 1474348511 == 0 && previous != null && previous.animation == this.animation) {
			this.frame = previous.frame;
			this.frameStart = previous.frameStart;
			return;
		}

		// A looping sequence may start anywhere, so that copies of one loc do not move in step.
		if (randomStart && this.animation.loopOffset * 1317991895 != -1) {
			// A skeletal sequence picks a random cycle within its duration. A frame sequence picks
			// a random frame and also moves frameStart back by part of that frame's length, so it
			// starts partway into the frame.
			if (this.animation.hasSkeleton(0)) {
				int duration = this.animation.getDuration(0);
				if (duration > 0) {
					this.frame = (int) (Math.random() * duration);
				}
			} else if (this.animation.frameIds != null && this.animation.frameIds.length > 0) {
				this.frame = (int) (Math.random() * this.animation.frameIds.length);
				this.frameStart -= (int) (Math.random() * this.animation.frameLengths[this.frame]);
			}
		}
	}

	/**
	 * Moves the sequence on to the current client cycle. Past the last frame it goes back by the
	 * loop offset; a sequence without one ends and the loc keeps its unposed model.
	 */
	void step() {
		int now = client.cycle * -1542355843;
		int elapsed = now - this.frameStart;
		// A loc that was not drawn for a long time catches up by at most 100 cycles.
		if (elapsed > 100 && this.animation.loopOffset * 1317991895 > 0) {
			elapsed = 100;
		}

		int loopOffset = this.animation.loopOffset * 1317991895;
		if (this.animation.hasSkeleton(0)) {
			int duration = this.animation.getDuration(0);
			// In the skeletal case frame counts cycles, so it grows by elapsed and wraps back by
			// loopOffset until it is inside the duration. Example: duration 50, loopOffset 20,
			// frame 45 and elapsed 10 give 55, then 35. A loopOffset of 0 or less, or a wrap below
			// zero, ends the sequence.
			this.frame += elapsed;
			this.frameStart = now;
			while (duration > 0 && this.frame >= duration) {
				this.frame -= loopOffset;
				if (loopOffset <= 0 || this.frame < 0) {
					this.animation = null;
					break;
				}
			}
			return;
		}

		// In the frame case, whole frame lengths are used up from elapsed, and what is left stays
		// as progress in the current frame through frameStart. Example: lengths 5, 5, 5 at frame 0
		// with elapsed 12 move to frame 2 with 2 left over, so frameStart becomes now - 2. An
		// elapsed equal to the frame's length does not advance it.
		while (elapsed > this.animation.frameLengths[this.frame]) {
			elapsed -= this.animation.frameLengths[this.frame];
			++this.frame;
			if (this.frame >= this.animation.frameIds.length) {
				// Past the last frame the index steps back by loopOffset frames; a loopOffset of 0
				// leaves it past the end, which ends the sequence.
				this.frame -= loopOffset;
				if (loopOffset < 0 || this.frame < 0 || this.frame >= this.animation.frameIds.length) {
					this.animation = null;
					break;
				}
			}
		}

		this.frameStart = now - elapsed;
	}

	/**
	 * The model of the variant shown now, for the loc's shape and orientation on the ground of its
	 * place, posed at the current frame; null when the variant is no loc or has no model yet.
	 */
	@Override
	protected Model lookupModel(int flags) {
		if (this.animation != null) {
			this.step();
		}

		LocDef def = LocDefs.loadDefinition(this.id, 0);
		if (def.transforms != null) {
			// resolveOverride picks the variant the loc's transforms point at now, and it may give
			// null.
			def = def.resolveOverride(0);
		}

		if (def == null) {
			return null;
		}

		// The ground height is sampled as addLocationToScene samples it: at the middle of the
		// footprint, which orientations 1 and 3 turn.
		int sizeX;
		int sizeY;
		if (this.orientation != 1 && this.orientation != 3) {
			sizeX = def.sizeX * -1719027547;
			sizeY = def.sizeY * -2118359517;
		} else {
			sizeX = def.sizeY * -2118359517;
			sizeY = def.sizeX * -1719027547;
		}

		CameraState state = this.state;
		// When the footprint fits inside the scene, the samples are its middle tiles: sizeX 3 at x
		// 10 gives 11 and 12, and sizeX 2 gives 11 and 11. Otherwise x and x + 1 are used.
		int startX = sizeX + this.x <= state.sizeX ? (sizeX >> 1) + this.x : this.x;
		int endX = sizeX + this.x <= state.sizeX ? (sizeX + 1 >> 1) + this.x : this.x + 1;
		int startY = sizeY + this.y <= state.sizeY ? (sizeY >> 1) + this.y : this.y;
		int endY = sizeY + this.y <= state.sizeY ? (sizeY + 1 >> 1) + this.y : this.y + 1;
		Scene2 view = this.scene.isTopLevel() ? client.topLevelScene : client.activeScene;
		int[][] heights = view.tileHeights[this.plane];
		int x0 = startX + state.offset;
		int x1 = endX + state.offset;
		int y0 = startY + state.offset;
		int y1 = endY + state.offset;
		// The mean of the four corner heights.
		int height = heights[x0][y1] + heights[x0][y0] + heights[x1][y0] + heights[x1][y1] >> 2;
		// The centre in fine units of 128 per tile: x 10 with offset 0 and sizeX 2 gives 1280 +
		// 128 = 1408.
		int centerX = (this.x + state.offset << 7) + (sizeX << 6);
		int centerY = (this.y + state.offset << 7) + (sizeY << 6);
		Model model = def.getModel(this.type, this.orientation, heights, centerX, height, centerY, 0);
		// step may have ended the sequence, and the model is then returned unposed.
		if (model == null || this.animation == null) {
			return model;
		}

		return this.animation.animate(model, this.frame, (byte) 0);
	}

	/**
	 * True when the widget is hidden.
	 */
	public static boolean isHidden(Widget3 widget, int guard) {
		return widget.hidden;
	}

	/**
	 * True for the characters a text field with the text filter accepts: the printable ASCII and
	 * Latin-1 characters.
	 */
	public static boolean isTextChar(char c, byte guard) {
		// Example: 'A' (65) and 'é' (233) pass, while tab (9), 127 and 128 fail.
		return c >= ' ' && c <= '~' || c >= 160 && c <= 255;
	}

	/**
	 * Same as SlotKind.byId.
	 */
	public static SlotKind slotKindForId(int id, int guard) {
		return SlotKind.byId(id);
	}

	/**
	 * Script ops 2600 to 2699. The tree holds the work of none of them (README, "Script op
	 * groups"), so every op is reported as unknown (2).
	 */
	public static int runOp2600(int opcode, Script2 script, boolean async, int guard) {
		return 2;
	}
}
