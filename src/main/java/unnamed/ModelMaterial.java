/*
 * Holds one vertex's four sums in encoded form. The copy constructor copies the encoded values
 * unchanged, so a copy decodes to the same sums. getX, getY and getZ multiply by their read
 * factors. magnitude has no getter and is decoded where it is read.
 */
package unnamed;

/**
 * A vertex normal of a ModelMesh: the sum of the normals of the smooth faces around the vertex
 * (x, y, z) and how many there are (magnitude). Each field is stored encoded; the lighting reads x
 * as x * -68809871, y as y * 188736505, z as z * -1308669255 and magnitude as magnitude *
 * 1754821321.
 */
public class ModelMaterial {
	/**
	 * The folders searched for an existing random.dat (CacheInitializer).
	 */
	static String[] searchPaths;

	int x;
	int y;
	int z;
	int magnitude;

	ModelMaterial() {
	}

	/**
	 * A copy of other, so that sums added to it leave other as it was.
	 */
	ModelMaterial(ModelMaterial other) {
		this.x = other.x;
		this.y = other.y;
		this.z = other.z;
		this.magnitude = other.magnitude;
	}

	int getX() {
		return this.x * -68809871;
	}

	int getY() {
		return this.y * 188736505;
	}

	int getZ() {
		return this.z * -1308669255;
	}
}
