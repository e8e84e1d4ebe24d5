/*
 * Advances an actor's position and pose once per tick and holds what is drawn with it. moveStep
 * fills a small path queue newest-first. syncState consumes that queue from its oldest end, moving
 * a speed-dependent number of fine units per tick. finishMove snaps back any actor that ends up
 * outside the scene. Hitsplats, health bars and spot animations are timed against client.cycle,
 * and addSpotAnimations merges the started spot animations into the body model.
 */
package unnamed;

/**
 * The state that players (Actor2) and NPCs (SceneObject) share: the fine position and the queued
 * path, facing and turning, the movement pose and the played sequence with their frame counters,
 * the forced move, the overhead text, hitsplats, health bars and the spot animations.
 * GameUpdater.updateMovement drives it once per tick through syncState, the facing code,
 * ChainedComparator.updateAnimation and finishMove. Integer fields are stored encoded.
 */
public abstract class Actor3 extends RenderableEntity {

	/**
	 * While set, an animation change is recorded as bit 2 of flags instead of being posted.
	 */
	static boolean skipEvents;

	// Fine position, 128 units per tile.
	int fineX;
	int fineY;
	int index;
	int plane;
	int currentPlane;
	int size;
	int height;
	int defaultHeight;
	int lastUpdateCycle;
	boolean lowPriority;
	boolean animated;
	// Reset for every actor of a scene by SecureRandomProvider.resetEntries (stamp to -1).
	int stamp;
	boolean active;

	// Facing: orientation turns toward facing by turnSpeed each tick.
	int orientation;
	int facing;
	int targetFacing;
	int turnSpeed;
	int turnCounter;
	boolean snapFacing;
	int targetId;
	int destTileX;
	int destTileY;
	boolean hasPendingMove;
	int pauseTicks;

	// Movement pose: idleSequence is the pose played now, movementSequence the standing pose.
	int idleSequence;
	int movementSequence;
	int nextAnim;
	int animAlt;
	int animDefault;
	int sizeX;
	int sizeY;
	int sizeZ;
	int offX;
	int offY;
	int offZ;
	int scaleX;
	int scaleY;
	int rotA;
	int rotB;
	int rotC;
	int frameIndex;
	int frameDelay;
	int loopCounter;

	// The played sequence.
	int animation;
	int secondaryFrameIndex;
	int secondaryFrameDelay;
	int secondaryCounter;
	int secondaryLoopCounter;
	int pauseDuration;
	boolean finished;
	int flags;

	// Path: pathX[0], pathY[0] is the newest step, pendingMoves steps are queued.
	int pendingMoves;
	int[] pathX;
	int[] pathY;
	/**
	 * The speed of each queued step, kept at the same index as its tile.
	 */
	ZoomLevel[] planeSlots;

	// Forced move from (newX, newY) to (curX, curY) between the cycles velX and velY.
	int newX;
	int newY;
	int curX;
	int curY;
	int velX;
	int velY;
	int accel;

	String overheadText;
	int overheadTextColor;
	int overheadTextEffect;
	int overheadTextCycle;
	boolean overheadTextAuto;
	boolean overheadTextFiltered;
	boolean overheadTextSuppressed;
	int[] colorIndices;

	// Tint: hue, saturation, lightness and amount between the cycles boundsX and boundsY.
	int boundsX;
	int boundsY;
	ByteQuad boundsBox;

	int[] hitsplatTypes;
	int[] hitsplatValues;
	/**
	 * The cycle at which each hitsplat slot ends; a slot whose end is at or before the current
	 * cycle is free.
	 */
	int[] hitsplatCycles;
	int[] secondaryHitsplatTypes;
	int[] secondaryHitsplatValues;
	// The health bars shown above the actor (EventScheduler: a definition and its queued updates).
	LinkList healthBars;
	NodeHashTable spotAnimations;
	/**
	 * The number of entries in spotAnimations, kept in step by applyMove and read by
	 * addSpotAnimations to size its model array.
	 */
	int pendingQueueCount;

	/**
	 * turnSpeed 32 and defaultHeight 200 are written through their encodings; the other starting
	 * values are stored already encoded.
	 */
	Actor3() {
		this.size = 1857510489;
		this.defaultHeight = 200 * 1797095283;
		this.turnSpeed = 32 * -1300543129;
		this.targetId = 267468297;
		this.destTileX = 1491502473;
		this.destTileY = -573639757;
		this.targetFacing = -1200338249;
		this.idleSequence = -1174648811;
		this.movementSequence = 681324117;
		this.nextAnim = 1776833957;
		this.animAlt = -154355339;
		this.animDefault = -1946665553;
		this.sizeX = 808946601;
		this.sizeY = -537257341;
		this.sizeZ = -1940265613;
		this.offX = -1540830961;
		this.offY = -780924943;
		this.offZ = 1370006847;
		this.scaleX = -1146517737;
		this.scaleY = -1300259671;
		this.rotA = 1526399931;
		this.rotB = 482758361;
		this.rotC = 405801279;
		this.animation = 964969523;
		this.lastUpdateCycle = 0;
		this.pathX = new int[10];
		this.pathY = new int[10];
		this.planeSlots = new ZoomLevel[10];
		this.boundsBox = new ByteQuad();
		this.hitsplatTypes = new int[4];
		this.hitsplatValues = new int[4];
		this.hitsplatCycles = new int[4];
		this.secondaryHitsplatTypes = new int[4];
		this.secondaryHitsplatValues = new int[4];
		for (int slot = 0; slot < 4; slot++) {
			this.hitsplatTypes[slot] = -1;
			// An end cycle of -1 lets applyUpdate treat every slot as free from the start.
			this.hitsplatCycles[slot] = -1;
			this.secondaryHitsplatTypes[slot] = -1;
		}
		this.healthBars = new LinkList();
		this.spotAnimations = new NodeHashTable(4);
	}

	/**
	 * True once the actor has what it needs to be drawn: an appearance for a player, a definition
	 * for an NPC.
	 */
	abstract boolean isReady(int guard);

	int getModelHeight(int guard) {
		return this.getModelHeight();
	}

	NodeHashTable getQueue(int guard) {
		return this.spotAnimations;
	}

	/**
	 * Puts the actor on the tile (x, y) with an empty path.
	 */
	static void applyPosition(Actor3 actor, int x, int y, int guard) {
		actor.pendingMoves = 0;
		actor.pathX[0] = x;
		actor.pathY[0] = y;
		// Half the footprint in fine units centres the actor on it: a size 2 actor on tile (10,
		// 20) sits at (1408, 2688).
		int half = actor.size * -2010502167 * 64;
		actor.fineX = (x * 128 + half) * 36456611;
		actor.fineY = (y * 128 + half) * -580140035;
	}

	/**
	 * Queues a step to the tile (x, y) at the given speed; the actor walks to it in a straight line
	 * (a path's turning point may lie several tiles away, WorldState.walkActor). Once the queue
	 * holds nine steps the oldest is dropped. A stationary speed places the actor at once.
	 */
	void moveStep(int x, int y, ZoomLevel speed, byte guard) {
		if (ZoomLevel.LEVEL_MINUS_1 == speed) {
			applyPosition(this, x, y, 1324379072);
			return;
		}
		int count = this.pendingMoves * 1727033741;
		// The count stops at 9, so with nine steps queued the shift pushes the oldest to index 9,
		// past the counted range; the arrays of 10 leave room for that copy.
		if (count < 9) {
			count++;
		}
		for (int step = count; step > 0; step--) {
			this.pathX[step] = this.pathX[step - 1];
			this.pathY[step] = this.pathY[step - 1];
			this.planeSlots[step] = this.planeSlots[step - 1];
		}
		this.pathX[0] = x;
		this.pathY[0] = y;
		this.planeSlots[0] = speed;
		this.pendingMoves = count * 1926052165;
	}

	/**
	 * Copies the standing pose into the pose played now while the actor has no path.
	 */
	void refreshMovement(int guard) {
		if (this.pendingMoves * 1727033741 == 0) {
			this.idleSequence = this.movementSequence * -2052197695;
		}
	}

	/**
	 * Called after the overhead text is set or dropped: once it is gone, the colours and flags
	 * that came with it go too.
	 */
	void refresh(int guard) {
		if (this.overheadText == null) {
			this.colorIndices = null;
			this.overheadTextAuto = false;
			this.overheadTextFiltered = false;
		}
	}

	void setAnimation(int id) {
		this.animation = id * -964969523;
	}

	/**
	 * A target of 0xFFFFFF means none.
	 */
	void applyReset(int guard) {
		if (this.targetId * -206286905 == 16777215) {
			this.targetId = 267468297;
		}
	}

	/**
	 * Starts the spot animation id in the given slot, delay cycles from now, or clears the slot
	 * for id 65535.
	 */
	void applyMove(int slot, int id, int height, int delay, byte guard) {
		SpotAnimation2 current = (SpotAnimation2) this.spotAnimations.get((long) slot);
		if (current != null) {
			// A slot holds at most one spot animation: the old one is unlinked and the count
			// lowered before a new one goes in.
			ListNode.unlink(current);
			this.pendingQueueCount -= -1400435975;
		}
		// -1 clears the slot as well.
		if (id != 65535 && id != -1) {
			// The start cycle is the current cycle plus delay; addSpotAnimations skips the entry
			// until then.
			SpotAnimation2 started = new SpotAnimation2(id, height, client.cycle * -1542355843 + delay, 0);
			this.spotAnimations.put(started, (long) slot);
			this.pendingQueueCount += -1400435975;
		}
	}

	/**
	 * The body model with the spot animations that have started drawn with it, each posed at its
	 * frame and raised by its height; the body alone while none has.
	 */
	Model addSpotAnimations(Model body) {
		int queued = this.pendingQueueCount * -898787511;
		// With no body or no spot animations, the body is returned as it is and no new model is
		// made.
		if (body == null || queued <= 0) {
			return body;
		}
		Model[] parts = new Model[1 + queued];
		int count = 0;
		parts[count++] = body;
		NodeIterator iterator = new NodeIterator(this.spotAnimations);
		// The array has one place per counted spot animation after the body, so the loop stops
		// once it is full.
		for (SpotAnimation2 entry = (SpotAnimation2) iterator.firstNode(); entry != null && count < parts.length; entry = (SpotAnimation2) iterator.next()) {
			int id = entry.id * 1021878383;
			if (id == -1 || client.cycle * -1542355843 < entry.delay * -1147656679) {
				continue;
			}
			// A negative frame is taken as frame 0.
			Model model = ObjectDefinition.buildModel(Checker.loadDefinition(id, 0), Math.max(entry.frame * -376121357, 0), 0);
			if (model == null) {
				continue;
			}
			int height = entry.height * 735736157;
			// height is subtracted from the y of every vertex of the spot animation's model,
			// moving it by that amount relative to the body.
			for (int vertex = 0; vertex < model.vertexCount; vertex++) {
				model.verticesY[vertex] -= height;
			}
			parts[count++] = model;
		}
		// When no spot animation gave a model, the body itself is returned.
		return count == 1 ? body : new Model(parts, count);
	}

	/**
	 * Drops the health bar of the given definition id.
	 */
	void applyTick(int barId, int guard) {
		for (EventScheduler bar = (EventScheduler) this.healthBars.first(); bar != null; bar = (EventScheduler) this.healthBars.next()) {
			// Only the first bar with this id is removed.
			if (bar.host.id * -1103564679 == barId) {
				ListNode.unlink(bar);
				return;
			}
		}
	}

	/**
	 * Shows a hitsplat of the given type and value, with an optional secondary type and value, from
	 * cycle + delay for the duration of its definition. A free slot is used when there is one,
	 * otherwise the one that ends first.
	 */
	void applyUpdate(int type, int value, int secondaryType, int secondaryValue, int cycle, int delay, byte guard) {
		ObjectDefinition2 definition = ObjectDefinition2.getDefinition(type);
		// A missing hitsplat definition gives a duration of 70 cycles.
		int duration = definition == null ? 70 : definition.scale * 1697980341;
		int slot = 0;
		for (int candidate = 0; candidate < 4; candidate++) {
			// The first free slot is taken at once; otherwise the slot with the earliest end is
			// kept. With end cycles 50, 60, 70 and 80 at cycle 45, none is free and slot 0 is
			// reused.
			if (this.hitsplatCycles[candidate] <= cycle) {
				slot = candidate;
				break;
			}
			if (this.hitsplatCycles[candidate] < this.hitsplatCycles[slot]) {
				slot = candidate;
			}
		}
		this.hitsplatTypes[slot] = type;
		this.hitsplatValues[slot] = value;
		this.secondaryHitsplatTypes[slot] = secondaryType;
		this.secondaryHitsplatValues[slot] = secondaryValue;
		// The end counts from cycle + delay, so a delayed hitsplat also ends later by that delay.
		this.hitsplatCycles[slot] = cycle + delay + duration;
	}

	/**
	 * Adds a health update to the bar of definition barId, creating the bar when the actor has
	 * none yet: from cycle + delay the bar moves over duration cycles from health to current (the
	 * same value when duration is 0). A bar whose definition does not load is ignored.
	 */
	static void applyPlaneWrite(Actor3 actor, int barId, int cycle, int duration, int delay, int health, int current, int guard) {
		ClientContext2 definition = SizeCategory.loadDefinition(barId, (byte) 7);
		if (definition == null) {
			return;
		}
		EventScheduler bar = null;
		for (EventScheduler candidate = (EventScheduler) actor.healthBars.first(); candidate != null; candidate = (EventScheduler) actor.healthBars.next()) {
			// Bars are matched by the definition object itself, not by id.
			if (candidate.host == definition) {
				bar = candidate;
				break;
			}
		}
		if (bar == null) {
			bar = new EventScheduler(definition);
			actor.healthBars.add(bar);
		}
		bar.addOrUpdate(cycle + delay, health, current, duration, (byte) 17);
	}

	/**
	 * The per-tick movement: a forced move slides the actor between its two points, a queued path
	 * is walked one step at a time, and an actor with nowhere to go shows its standing pose. size
	 * is the actor's size in tiles (1 for a player, the definition's size for an NPC).
	 */
	static void syncState(Scene scene, Actor3 actor, int size) {
		int cycle = client.cycle * -1542355843;
		// A forced move is in progress while its end cycle lies ahead; it overrides the path for
		// this tick.
		if (actor.velY * -413043529 > cycle) {
			int start = actor.velX * -396252349;
			int end = actor.velY * -413043529;
			int half = size * 64;
			int fromX = actor.newX * 969175275 * 128 + half;
			int fromY = actor.newY * -1680335023 * 128 + half;
			int toX = actor.curX * -189656167 * 128 + half;
			int toY = actor.curY * -1797519049 * 128 + half;
			// Between start and end the position is interpolated linearly: from tile (10, 10) to
			// (12, 10) with size 1, start 100 and end 120, cycle 110 gives fine x 1344 + 256 * 10
			// / 20 = 1472.
			if (cycle >= start && end > start) {
				int elapsed = cycle - start;
				int span = end - start;
				actor.fineX = (fromX + (toX - fromX) * elapsed / span) * 36456611;
				actor.fineY = (fromY + (toY - fromY) * elapsed / span) * -580140035;
			} else if (cycle < start) {
				// Before the start, the actor waits at the start point.
				actor.fineX = fromX * 36456611;
				actor.fineY = fromY * -580140035;
			}
			// During a forced move the facing comes from accel, masked to the 2048-unit circle.
			actor.facing = (actor.accel * 1792163521 & 2047) * 397567159;
			return;
		}
		// Clearing velY makes this placement happen only once.
		if (actor.velY != 0) {
			// The forced move has ended: the actor stands on its end tile.
			applyPosition(actor, actor.curX * -189656167, actor.curY * -1797519049, 1324379072);
			actor.velY = 0;
		}
		int steps = actor.pendingMoves * 1727033741;
		if (steps == 0) {
			actor.idleSequence = actor.movementSequence * -2052197695;
			actor.animated = false;
			return;
		}
		int half = size * 64;
		// The oldest queued step, at index steps - 1, is the one walked to first.
		int targetX = actor.pathX[steps - 1] * 128 + half;
		int targetY = actor.pathY[steps - 1] * 128 + half;
		int x = actor.fineX * 1935452939;
		int y = actor.fineY * 1785639253;
		// When the actor is already on the target, the step is dropped and there is no move this
		// tick.
		if (x == targetX && y == targetY) {
			actor.pendingMoves = (steps - 1) * 1926052165;
			return;
		}
		ZoomLevel speed = actor.planeSlots[steps - 1];
		// Walking moves 4 fine units per tick with the walk pose in sizeX, running 8 with offY,
		// crawling 2 with rotA.
		int stepSize = 4;
		int pose = actor.sizeX * -1997949081;
		if (ZoomLevel.LEVEL_2 == speed) {
			stepSize = 8;
			pose = actor.offY * -1464076561;
		} else if (ZoomLevel.LEVEL_HALF == speed) {
			stepSize = 2;
			pose = actor.rotA * -1077365107;
		}
		// A backlog of more than two steps adds 2 per tick to catch up: running with three steps
		// queued moves 10.
		if (steps > 2) {
			stepSize += 2;
		}
		// Each axis is clamped at the target, so the actor never overshoots it.
		if (x < targetX) {
			x = Math.min(x + stepSize, targetX);
		} else if (x > targetX) {
			x = Math.max(x - stepSize, targetX);
		}
		if (y < targetY) {
			y = Math.min(y + stepSize, targetY);
		} else if (y > targetY) {
			y = Math.max(y - stepSize, targetY);
		}
		// The facing is taken from the position before this tick's step, pointing at the target.
		int dx = targetX - actor.fineX * 1935452939;
		int dy = targetY - actor.fineY * 1785639253;
		if (dx != 0 || dy != 0) {
			actor.facing = AngleMath.angleOf(dy, dx, (byte) 0) * 397567159;
		}
		actor.fineX = x * 36456611;
		actor.fineY = y * -580140035;
		// If the speed's pose is -1, the standing pose is used instead.
		actor.idleSequence = (pose == -1 ? actor.movementSequence * 283681027 : pose) * 1174648811;
		actor.animated = true;
		// Reaching the target this tick pops the step at once, so the next tick starts on the
		// following one.
		if (x == targetX && y == targetY) {
			actor.pendingMoves = (steps - 1) * 1926052165;
		}
	}

	/**
	 * Ends the tick: an actor that has left the scene's area is put back on the newest tile of its
	 * path, with its forced move and sequence stopped. size is the actor's size in tiles.
	 */
	static void finishMove(Scene scene, Actor3 actor, int size) {
		int x = actor.fineX * 1935452939;
		int y = actor.fineY * 1785639253;
		// The bounds allow fine positions from 128 up to 13183, which are tiles 1 to 102.
		if (x < 128 || y < 128 || x >= 13184 || y >= 13184) {
			actor.animation = 964969523;
			actor.velY = 0;
			// applyPosition centres the actor by its own size field; the lines after recentre it
			// by the size passed in.
			applyPosition(actor, actor.pathX[0], actor.pathY[0], 1324379072);
			int half = size * 64;
			actor.fineX = (actor.pathX[0] * 128 + half) * 36456611;
			actor.fineY = (actor.pathY[0] * 128 + half) * -580140035;
		}
	}

	void setRate(int rate, int guard) {
		this.turnSpeed = rate * -1300543129;
	}
}
