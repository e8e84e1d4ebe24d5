/*
 * Simulates projectiles in flight. Once per frame, updateAll walks a scene's list: it drops
 * finished projectiles, re-aims each active one at its target actor through setTarget, steps it
 * with advance and hands it to the renderer. setTarget and advance share the position and velocity
 * fields. The first setTarget call seeds the position from the source and fixes the initial climb;
 * later calls only recompute the horizontal velocity and the vertical acceleration from wherever
 * the projectile is now.
 */
package unnamed;

/**
 * A graphic flying from a source to a target between startCycle and endCycle, leaving at the
 * given slope. setTarget aims it at the target's current place; until it is first aimed it waits
 * at its source, startOffset units along its way.
 */
public class Projectile extends RenderableEntity {

	final int id;
	final int plane;
	final int sourceX;
	final int sourceY;
	final int sourceZ;
	final int startCycle;
	final int endCycle;
	final int slope;
	final int startOffset;
	final int sourceIndex;
	final int targetIndex;
	final int endHeight;
	boolean isMoving;
	double x;
	double y;
	double z;
	double speedX;
	double speedY;
	double speed;
	double speedZ;
	double accelerationZ;
	int yaw;
	// The sequence of the projectile's spot animation definition, played in a loop while it flies.
	Animation animation;
	int frame;
	int elapsed;

	Projectile(int id, int plane, int sourceX, int sourceY, int sourceZ, int startCycle, int endCycle, int slope, int startOffset, int sourceIndex, int targetIndex, int endHeight) {
		this.id = id;
		this.plane = plane;
		this.sourceX = sourceX;
		this.sourceY = sourceY;
		this.sourceZ = sourceZ;
		this.startCycle = startCycle;
		this.endCycle = endCycle;
		this.slope = slope;
		this.startOffset = startOffset;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
		this.endHeight = endHeight;
		// The loaded definition's sizeX, decoded, serves as the sequence id; -1 means the
		// projectile has no animation.
		int sequenceId = Checker.loadDefinition(id, 0).sizeX * 469459927;
		if (sequenceId != -1) {
			Animation sequence = Orientation.loadObject(sequenceId, 0);
			// A sequence is kept only if advance can play it: either skeletal, stepped by
			// duration, or carrying frame ids, stepped through frameLengths.
			if (sequence.hasSkeleton(0) || sequence.frameIds != null) {
				this.animation = sequence;
			}
		}
	}

	/**
	 * Sets the velocity that brings the projectile to (targetX, targetY, targetZ) at endCycle. The
	 * first call starts it at its source, moved startOffset units toward the target, and gives it
	 * the climb of its slope (2048 steps a turn, as for every angle here); the vertical
	 * acceleration then makes it land at the target height.
	 */
	void setTarget(int targetX, int targetY, int targetZ, int cycle, byte guard) {
		// Only the first call places the projectile. Later calls re-aim from the current position,
		// so a target that moves bends the path instead of restarting it.
		if (!this.isMoving) {
			double dx = (double) (targetX - this.sourceX);
			double dy = (double) (targetY - this.sourceY);
			double distance = Math.sqrt(dx * dx + dy * dy);
			this.x = (double) this.sourceX;
			this.y = (double) this.sourceY;
			// A target exactly on the source gives distance 0; the offset is skipped so nothing is
			// divided by zero.
			if (distance != 0.0D) {
				this.x += dx * (double) this.startOffset / distance;
				this.y += dy * (double) this.startOffset / distance;
			}
			this.z = (double) this.sourceZ;
		}
		// remaining counts the cycles left, including endCycle itself. Example: endCycle 100 at
		// cycle 90 gives 11, so a target 220 units further along x gives speedX 20 per cycle.
		double remaining = (double) (this.endCycle + 1 - cycle);
		this.speedX = ((double) targetX - this.x) / remaining;
		this.speedY = ((double) targetY - this.y) / remaining;
		this.speed = Math.sqrt(this.speedX * this.speedX + this.speedY * this.speedY);
		if (!this.isMoving) {
			// The slope is in 2048ths of a turn, so slope * PI / 1024 is in radians. Example:
			// slope 256 is 45 degrees, tan 1, so speedZ = -speed. This is set once; later aims
			// keep the current vertical speed.
			this.speedZ = -this.speed * Math.tan((double) this.slope * Math.PI / 1024.0D);
		}
		// Solves z + speedZ*t + a*t*t/2 = targetZ for a with t = remaining, so the arc ends at the
		// target height. Example: z 0, speedZ -10, remaining 10, targetZ 0 gives a = 2 * 100 / 100
		// = 2.
		this.accelerationZ = 2.0D * ((double) targetZ - this.z - this.speedZ * remaining) / (remaining * remaining);
		this.isMoving = true;
	}

	/**
	 * Moves the projectile on by cycles client cycles, turns it along its way and plays its
	 * sequence on.
	 */
	void advance(int cycles) {
		this.x += this.speedX * (double) cycles;
		this.y += this.speedY * (double) cycles;
		// A constant-acceleration step. Position uses the speed at the start of the step plus half
		// the acceleration times the step squared, so several cycles in one call land exactly
		// where the same cycles taken one at a time would.
		this.z += this.speedZ * (double) cycles + 0.5D * this.accelerationZ * (double) cycles * (double) cycles;
		// The speed is updated after the position, because the position formula needs the speed
		// from the start of the step.
		this.speedZ += this.accelerationZ * (double) cycles;
		// 325.949... equals 1024 / PI, turning radians into the 2048-step angle, and & 2047 wraps
		// negatives into 0..2047. Example: speedX 1, speedY 0 gives 512, and speedX -1 gives -512,
		// wrapped to 1536.
		this.yaw = (int) (Math.atan2(this.speedX, this.speedY) * 325.94932345220167D) & 2047;
		if (this.animation == null) {
			return;
		}
		if (this.animation.hasSkeleton(0)) {
			int duration = this.animation.getDuration(0);
			// For skeletal sequences, frame counts cycles into a looping duration; a duration of 0
			// or less pins it at 0, so the modulo never divides by zero. Example: duration 30,
			// frame 28, 5 cycles gives 3.
			this.frame = duration > 0 ? (this.frame + cycles) % duration : 0;
			return;
		}
		this.elapsed += cycles;
		// Frame-list sequences carry leftover cycles in elapsed and may pass several frames in one
		// call. Example: frameLengths {4, 4}, frame 0, elapsed 0, 9 cycles: 9 becomes 5 on frame
		// 1, then 1 on frame 0 after the wrap.
		while (this.elapsed > this.animation.frameLengths[this.frame]) {
			this.elapsed -= this.animation.frameLengths[this.frame];
			this.frame++;
			if (this.frame >= this.animation.frameIds.length) {
				this.frame = 0;
			}
		}
	}

	/**
	 * The definition's model posed at the current frame.
	 */
	@Override
	protected Model lookupModel(int flags) {
		// frame only means something when there is an animation, so -1 is passed otherwise.
		return ObjectDefinition.buildModel(Checker.loadDefinition(this.id, 0), this.animation == null ? -1 : this.frame, 0);
	}

	/**
	 * The per-frame pass over the scene's projectiles: one on another plane or past its end cycle
	 * is dropped; from its start cycle on, one with a target actor (targetIndex > 0: the NPC of
	 * index targetIndex - 1, < 0: the player of index -targetIndex - 1) is aimed at it again, then
	 * it moves by the cycles since the last frame and is added to the scene renderer.
	 */
	static void updateAll(Scene scene, int guard) {
		// Cycle and plane are read once, so every projectile in this pass sees the same values.
		int cycle = client.cycle * -1542355843;
		int plane = scene.plane * -1445092353;
		for (Projectile projectile = (Projectile) scene.projectiles.first(); projectile != null; projectile = (Projectile) scene.projectiles.next()) {
			// A projectile on another plane, or past its end, is unlinked for good. One before its
			// start cycle stays listed but is neither aimed, moved nor drawn.
			if (projectile.plane != plane || cycle > projectile.endCycle) {
				ListNode.unlink(projectile);
				continue;
			}
			if (cycle < projectile.startCycle) {
				continue;
			}
			Actor3 target = null;
			// Example: targetIndex 5 looks up NPC 4, and targetIndex -3 looks up player 2. Index
			// 0, or an actor that is not found, leaves the previous aim in place.
			if (projectile.targetIndex > 0) {
				target = (Actor3) scene.npcs.get((long) (projectile.targetIndex - 1));
			} else if (projectile.targetIndex < 0) {
				target = (Actor3) scene.actors.get((long) (-projectile.targetIndex - 1));
			}
			if (target != null) {
				int targetX = target.fineX * 1935452939;
				int targetY = target.fineY * 1785639253;
				// The target height is the ground height under the actor, interpolated at its fine
				// position, offset by endHeight.
				int height = SpotAnimation.interpolateHeight(scene, targetX, targetY, plane, 0) - projectile.endHeight;
				projectile.setTarget(targetX, targetY, height, cycle, (byte) 0);
			}
			// Moves by the client cycles elapsed since the last frame, not by one, so the flight
			// time follows client cycles at any frame rate.
			projectile.advance(client.elapsedCycles * -195692571);
			// The position is truncated to ints and the yaw comes from advance, so advance must
			// run before this call.
			scene.renderer.addEntity(plane, (int) projectile.x, (int) projectile.y, (int) projectile.z, 60, projectile, projectile.yaw, -1L, false);
		}
	}
}
