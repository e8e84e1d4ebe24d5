// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

/**
 * An unlit model's geometry, as the host reads and changes it. The copies, turns, scales and
 * recolours return the model they worked on.
 */
public interface ModelData {
	int getVerticesCount();

	float[] getVerticesX();

	float[] getVerticesY();

	float[] getVerticesZ();

	int getFaceCount();

	int[] getFaceIndices1();

	int[] getFaceIndices2();

	int[] getFaceIndices3();

	short[] getFaceColors();

	short[] getFaceTextures();

	byte[] getFaceTransparencies();

	ModelData shallowCopy();

	ModelData cloneVertices();

	ModelData cloneColors();

	ModelData cloneTextures();

	ModelData cloneTransparencies();

	ModelData cloneTransparencies(boolean create);

	ModelData rotateY90Ccw();

	ModelData rotateY180Ccw();

	ModelData rotateY270Ccw();

	ModelData translate(int x, int y, int z);

	ModelData scale(int x, int y, int z);

	ModelData recolor(short from, short to);

	ModelData retexture(short from, short to);

	Object light();

	Object light(int ambient, int contrast, int x, int y, int z);
}
