/*
 * A float quaternion with a synchronized static pool of up to 32 instances, shared by all threads.
 * obtain reuses a pooled instance or allocates a new one, and release returns one unless the pool
 * is full. multiply composes rotations in place, and rotateTo borrows a temporary from the pool to
 * build yaw, pitch and roll. A quaternion must not be used after release, since obtain can hand it
 * out again.
 */
package unnamed;

/**
 * A rotation quaternion (x, y, z, w) taken from a shared pool. obtain hands out an identity
 * rotation; recycle and release give it back. Mat4.setFromQuaternion turns one into a matrix.
 */
public class Material {

	static final int POOL_CAPACITY = 32;
	static final Material[] pool = new Material[POOL_CAPACITY];
	/**
	 * The pooled instances sit in slots 0 to poolSize - 1, guarded by the pool's lock.
	 */
	static int poolSize;

	public float x;
	public float y;
	public float z;
	public float w;

	public Material() {
		this.setIdentity();
	}

	/**
	 * A pooled quaternion keeps what its last user left in it, so it is reset to identity before
	 * being handed out.
	 */
	public static Material obtain() {
		synchronized (pool) {
			if (poolSize == 0) {
				return new Material();
			}
			// Taken from the top of the stack, so the most recently released instance is reused
			// first.
			Material quaternion = pool[--poolSize];
			quaternion.setIdentity();
			return quaternion;
		}
	}

	/**
	 * Returns this quaternion to the pool. With a full pool it is simply dropped.
	 */
	public void release() {
		synchronized (pool) {
			if (poolSize < POOL_CAPACITY) {
				pool[poolSize++] = this;
			}
		}
	}

	public void recycle(int guard) {
		this.release();
	}

	void setIdentity() {
		this.x = 0.0F;
		this.y = 0.0F;
		this.z = 0.0F;
		this.w = 1.0F;
	}

	/**
	 * A rotation by angle radians about the axis (axisX, axisY, axisZ), which should be of unit
	 * length.
	 */
	public void setAxisAngle(float axisX, float axisY, float axisZ, float angle) {
		// Half angles are used. Example: angle pi about (0, 0, 1) gives sin 1 and cos 0, so the
		// result is (0, 0, 1, 0).
		float sin = (float) Math.sin((double) (angle * 0.5F));
		float cos = (float) Math.cos((double) (angle * 0.5F));
		this.x = axisX * sin;
		this.y = axisY * sin;
		this.z = axisZ * sin;
		this.w = cos;
	}

	public static void applyAxisAngle(Material quaternion, float axisX, float axisY, float axisZ, float angle, int guard) {
		quaternion.setAxisAngle(axisX, axisY, axisZ, angle);
	}

	/**
	 * Sets the rotation from yaw about Y, then pitch about X, then roll about Z.
	 */
	public static void rotateTo(Material quaternion, float yaw, float pitch, float roll, int guard) {
		// Yaw is set first, then pitch and roll are multiplied on in that order. The temporary
		// goes back to the pool only after its last use.
		quaternion.setAxisAngle(0.0F, 1.0F, 0.0F, yaw);
		Material step = obtain();
		step.setAxisAngle(1.0F, 0.0F, 0.0F, pitch);
		quaternion.multiply(step);
		step.setAxisAngle(0.0F, 0.0F, 1.0F, roll);
		quaternion.multiply(step);
		step.release();
	}

	/**
	 * Follows this rotation with other: the result is other * this, so a chain of multiply calls
	 * applies the rotations in call order.
	 */
	public void multiply(Material other) {
		// The Hamilton product other * this. With other the identity (w 1), each new component
		// equals this one's, so nothing changes.
		float nx = other.w * this.x + other.x * this.w + other.y * this.z - other.z * this.y;
		float ny = other.w * this.y - other.x * this.z + other.y * this.w + other.z * this.x;
		float nz = other.w * this.z + other.x * this.y - other.y * this.x + other.z * this.w;
		float nw = other.w * this.w - other.x * this.x - other.y * this.y - other.z * this.z;
		this.x = nx;
		this.y = ny;
		this.z = nz;
		this.w = nw;
	}

	public void multiplyBy(Material other, byte guard) {
		this.multiply(other);
	}

	@Override
	public int hashCode() {
		// Combines the exact bit patterns of the four components, the same components equals
		// compares.
		int hash = 1;
		hash = 31 * hash + Float.floatToIntBits(this.x);
		hash = 31 * hash + Float.floatToIntBits(this.y);
		hash = 31 * hash + Float.floatToIntBits(this.z);
		hash = 31 * hash + Float.floatToIntBits(this.w);
		return hash;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof Material)) {
			return false;
		}
		Material quaternion = (Material) other;
		return this.x == quaternion.x && this.y == quaternion.y && this.z == quaternion.z && this.w == quaternion.w;
	}

	@Override
	public String toString() {
		return this.x + "," + this.y + "," + this.z + "," + this.w;
	}
}
