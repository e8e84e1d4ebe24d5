/*
 * Builds the five-vertex, four-triangle mesh of one shaped tile from its corner heights and
 * colours and keeps it for drawing and the minimap. The constructor places the corners on a grid
 * of 128 units a tile and averages heights and colours into the centre vertex. It picks the
 * covered sides from the shape and rotation, then gives each triangle overlay or underlay colours
 * and, when a texture is set, puts the texture on covered sides only. The static arrays are shared
 * scratch, so only one tile can be projected into them at a time.
 */
package unnamed;

/**
 * A shaped tile (an overlay with a shape other than full): its vertices, the faces between them
 * with their colours and textures. The static arrays are the projection scratch that
 * ProjectedTerrainRenderer fills for the tile being drawn, one slot per vertex.
 *
 * The tile is cut into four triangles meeting at its centre (south, east, north, west); the shape
 * says which of them the overlay covers, turned by the rotation in quarter turns, and the underlay
 * covers the rest.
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
	/**
	 * The sides whose triangles the overlay covers (bit 0 south, 1 east, 2 north, 3 west); the
	 * minimap colours them in overlayRgb, the others in underlayRgb.
	 */
	int overlaySides;
	/**
	 * True only when all four corner heights are equal.
	 */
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

	/**
	 * The sides covered by the overlay for shapes 2, 3, 4, 5, 6 ... (bit 0 south, 1 east, 2 north,
	 * 3 west), repeating every four shapes.
	 */
	static final int[] OVERLAY_SIDES = {1, 3, 7, 5};

	/**
	 * Corners are given south-west, south-east, north-east, north-west; the centre takes the mean
	 * height and colour.
	 */
	TerrainMesh(int shape, int rotation, int texture, int x, int y, int heightSw, int heightSe, int heightNe, int heightNw, int underlaySw, int underlaySe, int underlayNe, int underlayNw, int overlaySw, int overlaySe, int overlayNe, int overlayNw, int underlayRgb, int overlayRgb) {
		this.shape = shape;
		this.rotation = rotation;
		this.underlayRgb = underlayRgb;
		this.overlayRgb = overlayRgb;
		this.flat = heightSw == heightSe && heightSw == heightNe && heightSw == heightNw;
		int baseX = x * 128;
		int baseY = y * 128;
		// Vertex order is SW, SE, NE, NW, then the centre; x and z come from the tile's grid
		// position at 128 units a tile, and y is the height.
		this.verticesX = new int[] {baseX, baseX + 128, baseX + 128, baseX, baseX + 64};
		// The centre height is the corner sum shifted right by two: corners 0, 0, 8 and 8 give 4.
		this.verticesY = new int[] {heightSw, heightSe, heightNe, heightNw, heightSw + heightSe + heightNe + heightNw >> 2};
		this.verticesZ = new int[] {baseY, baseY, baseY + 128, baseY + 128, baseY + 64};
		int[] underlay = {underlaySw, underlaySe, underlayNe, underlayNw, centre(underlaySw, underlaySe, underlayNe, underlayNw)};
		int[] overlay = {overlaySw, overlaySe, overlayNe, overlayNw, centre(overlaySw, overlaySe, overlayNe, overlayNw)};
		// Shapes 0, 1 and 2 all land on the first entry, and shape 6 wraps back to it; shape 3
		// gives 3, which is south and east.
		int sides = OVERLAY_SIDES[Math.max(0, shape - 2) % OVERLAY_SIDES.length];
		// Rotates the four side bits left by rotation quarter turns: sides 3 with rotation 1 give
		// 6 (east and north), and with rotation 3 they give 9 (south and west).
		sides = (sides << (rotation & 3) | sides >> 4 - (rotation & 3)) & 15;
		this.overlaySides = sides;
		this.faceX = new int[4];
		this.faceY = new int[4];
		this.faceZ = new int[4];
		this.colorsA = new int[4];
		this.colorsB = new int[4];
		this.colorsC = new int[4];
		// With no texture the array stays null and no face is textured.
		this.textureIds = texture == -1 ? null : new int[4];
		for (int side = 0; side < 4; ++side) {
			// Side n's triangle joins corner n, corner n + 1 and the centre, so side 0 is SW to SE
			// (south) and side 3 is NW to SW (west), which matches the bit order.
			int first = side;
			int second = (side + 1) % 4;
			boolean covered = (sides & 1 << side) != 0;
			int[] colours = covered ? overlay : underlay;
			this.faceX[side] = first;
			this.faceY[side] = second;
			this.faceZ[side] = 4;
			this.colorsA[side] = colours[first];
			this.colorsB[side] = colours[second];
			this.colorsC[side] = colours[4];
			if (this.textureIds != null) {
				// Uncovered triangles get -1, so the texture covers only the overlay part.
				this.textureIds[side] = covered ? texture : -1;
			}
		}
	}

	/**
	 * Mixes four corner colours into the centre colour; if any corner is hidden, the centre is
	 * hidden too.
	 */
	static int centre(int sw, int se, int ne, int nw) {
		if (sw == LightAdjust.HIDDEN || se == LightAdjust.HIDDEN || ne == LightAdjust.HIDDEN || nw == LightAdjust.HIDDEN) {
			return LightAdjust.HIDDEN;
		}
		// Keeps sw's bits 7 to 15 and averages the low seven bits of all four: sw 0x1240 with low
		// bits 64, 32, 0 and 0 gives 0x1200 + 24.
		return (sw & 0xff80) + ((sw & 127) + (se & 127) + (ne & 127) + (nw & 127) >> 2);
	}
}
