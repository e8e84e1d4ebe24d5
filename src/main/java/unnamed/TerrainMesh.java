package unnamed;

/**
 * A shaped tile (an overlay with a shape other than full): its vertices, the faces between them
 * with their colours and textures. The static arrays are the projection scratch that
 * ProjectedTerrainRenderer fills for the tile being drawn, one slot per vertex.
 */
public class TerrainMesh {
	static final int MAX_VERTICES = 16;
	static int[] cameraX = new int[MAX_VERTICES];
	static int[] cameraY = new int[MAX_VERTICES];
	static int[] cameraZ = new int[MAX_VERTICES];
	static int[] screenX = new int[MAX_VERTICES];
	static int[] screenY = new int[MAX_VERTICES];
	static int[] screenDepth = new int[MAX_VERTICES];

	int shape;
	int rotation;
	int underlayRgb;
	int overlayRgb;
	boolean flat;
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int[] faceX;
	int[] faceY;
	int[] faceZ;
	int[] colorsA;
	int[] colorsB;
	int[] colorsC;
	int[] textureIds;
}
