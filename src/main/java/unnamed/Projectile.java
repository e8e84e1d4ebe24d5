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
	}

	/**
	 * Sets the velocity that brings the projectile to (targetX, targetY, targetZ) at endCycle. The
	 * first call starts it at its source, moved startOffset units toward the target, and gives it
	 * the climb of its slope (2048 steps a turn, as for every angle here); the vertical
	 * acceleration then makes it land at the target height.
	 */
	void setTarget(int targetX, int targetY, int targetZ, int cycle, byte guard) {
		if (!this.isMoving) {
			double dx = (double) (targetX - this.sourceX);
			double dy = (double) (targetY - this.sourceY);
			double distance = Math.sqrt(dx * dx + dy * dy);
			this.x = (double) this.sourceX;
			this.y = (double) this.sourceY;
			if (distance != 0.0D) {
				this.x += dx * (double) this.startOffset / distance;
				this.y += dy * (double) this.startOffset / distance;
			}
			this.z = (double) this.sourceZ;
		}
		double remaining = (double) (this.endCycle + 1 - cycle);
		this.speedX = ((double) targetX - this.x) / remaining;
		this.speedY = ((double) targetY - this.y) / remaining;
		this.speed = Math.sqrt(this.speedX * this.speedX + this.speedY * this.speedY);
		if (!this.isMoving) {
			this.speedZ = -this.speed * Math.tan((double) this.slope * Math.PI / 1024.0D);
		}
		this.accelerationZ = 2.0D * ((double) targetZ - this.z - this.speedZ * remaining) / (remaining * remaining);
		this.isMoving = true;
	}
}
