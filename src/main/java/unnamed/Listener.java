/*
 * An abstract drawing target for the scene: subclasses implement the per-entity triangle methods
 * and the per-tile methods. The shared code here projects a tile's view-space corners to the
 * screen and splits the quad into two triangles, or draws a shaped tile's faces from the projected
 * vertex arrays in TerrainMesh. Both tile paths drop the whole tile when any vertex is nearer than
 * Model.NEAR, so the divide in project never sees a depth below that limit. Both send a triangle
 * to Rasterizer2 as flat or textured, depending on whether its texture id is -1.
 */
package unnamed;

/**
 * What the scene graph hands its drawing to (ProjectedTerrainRenderer): the terrain tiles, their
 * meshes and the triangles of entities, each projected through the current view.
 */
public abstract class Listener {
	static int cameraZ;

	abstract void addTriangleFlat(RenderableEntity entity, int textureSize, int primaryIndex, int secondaryIndex, int tertiaryIndex, long faceHash);

	abstract void addTriangleLit(RenderableEntity entity, int textureSize, int primaryIndex, int secondaryIndex, int tertiaryIndex, long faceHash);

	abstract void addTriangleTextured(RenderableEntity entity, int textureSize, int primaryIndex, int secondaryIndex, int tertiaryIndex, long faceHash);

	abstract void addTriangleSkipped(RenderableEntity entity, int textureSize, int primaryIndex, int secondaryIndex, int tertiaryIndex, long faceHash);

	abstract void renderTileFlat(CameraState state, CameraZPos zPos, int height, int x, int y);

	abstract void renderTileShaded(CameraState state, CameraZPos zPos, int height, int x, int y, byte flags);

	abstract void renderTileOverlay(CameraState state, CameraZPos zPos, int height, int x, int y);

	abstract void renderTileBlend(CameraState state, CameraZPos zPos, int height, int x, int y);

	abstract void projectVertices(CameraState state, TerrainMesh mesh, int height, int x, int guard);

	abstract void projectAllVertices(CameraState state, TerrainMesh mesh, int height, int x);

	public abstract void renderTile(CameraState state, CameraZPos zPos, int height, int x, int y);

	public abstract void projectMesh(CameraState state, TerrainMesh mesh, int height, int x);

	/**
	 * Draws a tile from its four corners in view space (sw, se, ne, nw; x right, y down, z the
	 * depth): the triangles ne-nw-se and sw-se-nw, in the paint's corner colours, or its texture
	 * shaded by them. Nothing is drawn when a corner lies closer than Model.NEAR or the paint is
	 * hidden.
	 */
	void rasterizeTile(CameraState state, CameraZPos paint, int x, int y, int swX, int seX, int neX, int nwX, int swY, int seY, int neY, int nwY, int swZ, int seZ, int neZ, int nwZ, int guard) {
		// One corner that is too near culls the whole tile rather than clipping it; only the ne
		// colour is tested for HIDDEN, so a paint marks itself hidden through that corner.
		if (swZ < Model.NEAR || seZ < Model.NEAR || neZ < Model.NEAR || nwZ < Model.NEAR || paint.getNeColor() == LightAdjust.HIDDEN) {
			return;
		}
		// Every array below keeps the corner order sw, se, ne, nw, so indices 0 to 3 name the same
		// corner in the screen, view and colour arrays.
		int[] screenX = {project(swX, swZ, Rasterizer2.centerX()), project(seX, seZ, Rasterizer2.centerX()), project(neX, neZ, Rasterizer2.centerX()), project(nwX, nwZ, Rasterizer2.centerX())};
		int[] screenY = {project(swY, swZ, Rasterizer2.centerY()), project(seY, seZ, Rasterizer2.centerY()), project(neY, neZ, Rasterizer2.centerY()), project(nwY, nwZ, Rasterizer2.centerY())};
		int[] viewX = {swX, seX, neX, nwX};
		int[] viewY = {swY, seY, neY, nwY};
		int[] viewZ = {swZ, seZ, neZ, nwZ};
		int[] colours = {paint.getSwColor(), paint.getSeColor(), paint.getNeColor(), paint.getNwColor()};
		// First triangle: ne, nw, se (2, 3, 1). A texture is placed by nw, ne and sw (3, 2, 0),
		// and both halves use the same three corners, so they share one texture mapping.
		this.drawTriangle(screenX, screenY, viewX, viewY, viewZ, colours, 2, 3, 1, paint.getTexture(), 3, 2, 0);
		// Second triangle: sw, se, nw (0, 1, 3). It shares the se-nw diagonal with the first.
		this.drawTriangle(screenX, screenY, viewX, viewY, viewZ, colours, 0, 1, 3, paint.getTexture(), 3, 2, 0);
	}

	/**
	 * Draws the faces of a shaped tile whose vertices projectVertices has put in TerrainMesh's
	 * scratch arrays.
	 */
	void rasterizeMesh(CameraState state, TerrainMesh mesh, int height, int x, int guard) {
		int count = mesh.verticesX.length;
		for (int vertex = 0; vertex < count; ++vertex) {
			// A single vertex that is too near returns before any face of the tile is drawn.
			if (TerrainMesh.screenDepth[vertex] < Model.NEAR) {
				return;
			}
		}
		for (int face = 0; face < mesh.faceX.length; ++face) {
			int a = mesh.faceX[face];
			int b = mesh.faceY[face];
			int c = mesh.faceZ[face];
			// A face whose first colour is HIDDEN is skipped on its own; the other faces are still
			// drawn.
			if (mesh.colorsA[face] == LightAdjust.HIDDEN) {
				continue;
			}
			float depthA = (float) TerrainMesh.screenDepth[a];
			float depthB = (float) TerrainMesh.screenDepth[b];
			float depthC = (float) TerrainMesh.screenDepth[c];
			// Every textured face maps its texture through mesh vertices 0, 1 and 3, not through
			// the face's own corners.
			if (mesh.textureIds != null && mesh.textureIds[face] != -1) {
				Rasterizer2.drawSpanTextured(TerrainMesh.screenY[a], TerrainMesh.screenY[b], TerrainMesh.screenY[c], TerrainMesh.screenX[a], TerrainMesh.screenX[b], TerrainMesh.screenX[c], depthA, depthB, depthC, mesh.colorsA[face], mesh.colorsB[face], mesh.colorsC[face], TerrainMesh.cameraX[0], TerrainMesh.cameraX[1], TerrainMesh.cameraX[3], TerrainMesh.cameraY[0], TerrainMesh.cameraY[1], TerrainMesh.cameraY[3], TerrainMesh.cameraZ[0], TerrainMesh.cameraZ[1], TerrainMesh.cameraZ[3], mesh.textureIds[face]);
			} else {
				Rasterizer2.drawTriangle(TerrainMesh.screenY[a], TerrainMesh.screenY[b], TerrainMesh.screenY[c], TerrainMesh.screenX[a], TerrainMesh.screenX[b], TerrainMesh.screenX[c], depthA, depthB, depthC, mesh.colorsA[face], mesh.colorsB[face], mesh.colorsC[face]);
			}
		}
	}

	/**
	 * Perspective divide around the screen centre. Example: value 100, depth 500, zoom 512 and
	 * centre 256 give 256 + 51200 / 500 = 256 + 102 = 358, because integer division drops the
	 * fraction.
	 */
	static int project(int value, int depth, int centre) {
		return centre + value * Rasterizer2.zoom() / depth;
	}

	/**
	 * One triangle (corners a, b, c) of a tile; a texture is mapped by the corners p, m and n.
	 */
	void drawTriangle(int[] screenX, int[] screenY, int[] viewX, int[] viewY, int[] viewZ, int[] colours, int a, int b, int c, int texture, int p, int m, int n) {
		// A texture of -1 fills the triangle from its three corner colours; any other id uses
		// those colours to shade the texture placed by corners p, m and n.
		if (texture == -1) {
			Rasterizer2.drawTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], (float) viewZ[a], (float) viewZ[b], (float) viewZ[c], colours[a], colours[b], colours[c]);
		} else {
			Rasterizer2.drawSpanTextured(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], (float) viewZ[a], (float) viewZ[b], (float) viewZ[c], colours[a], colours[b], colours[c], viewX[p], viewX[m], viewX[n], viewY[p], viewY[m], viewY[n], viewZ[p], viewZ[m], viewZ[n], texture);
		}
	}
}
