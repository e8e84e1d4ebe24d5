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
}
