/*
 * Projects world points through a Mat4 and feeds the results to the Listener base's tile, mesh and
 * triangle rasterizers, also exposing the matrix through the FloatProjection interface. Each tile
 * method reads four corner heights, transforms the corners one by one through the single
 * projectionBuffer, and passes all X, then all Y, then all depth values in SW, SE, NE, NW order to
 * rasterizeTile. The mesh methods transform every vertex, keep camera-space coordinates for
 * textured meshes, perspective-divide into TerrainMesh's static screen arrays, then call
 * rasterizeMesh. Because projectionBuffer is reused, each transform's values must be copied out
 * before the next transform overwrites them.
 */
package unnamed;

import net.runelite.api.FloatProjection;

public class ProjectedTerrainRenderer extends Listener implements FloatProjection {

   /**
    * Scratch output for every transform; project() returns this same array, so a caller's result
    * is overwritten by the next projection.
    */
   float[] projectionBuffer = new float[3];

   Mat4 projector;

   /**
    * Static and shared by all instances, so getProjection's result changes whenever any instance
    * is queried again.
    */
   public static final float[] sharedProjection = new float[16];

   public static final int DEFAULT_SHADE = 46;

   @Override
   void addTriangleFlat(RenderableEntity entity, int textureSize, int primaryIndex, int secondaryIndex, int tertiaryIndex, long faceHash) {
      // Flat, lit and textured triangles all take the same path through renderLocal with this
      // projector.
      entity.renderLocal(textureSize, this.projector, primaryIndex, secondaryIndex, tertiaryIndex, faceHash);
   }

   @Override
   void renderTileFlat(CameraState state, CameraZPos zPos, int height, int x, int y) {
      // Tile corners in local units (128 per tile), projected in the order SW, SE, NE, NW.
      int localX0 = x << 7;
      int localZ0 = y << 7;
      int localX1 = 128 + localX0;
      int localZ1 = 128 + localZ0;
      // Heights are read at x+1 and y+1, so tileHeights must extend one entry past the tile in
      // both axes; for x=3, y=5 the corners lie at local 384..512 by 640..768.
      int heightSW = state.tileHeights[height][x][y];
      int heightSE = state.tileHeights[height][1 + x][y];
      int heightNE = state.tileHeights[height][1 + x][y + 1];
      int heightNW = state.tileHeights[height][x][1 + y];
      // The four transforms must run in this order because each reads from the buffer the previous
      // one overwrote.
      Mat4.transformPointInto(this.projector, localX0, heightSW, localZ0, this.projectionBuffer, -1419892145);
      int swX = (int)this.projectionBuffer[0];
      int swY = (int)this.projectionBuffer[1];
      // ORing with 1 makes a zero depth become 1 and any even depth odd, so a later divide by it
      // cannot be by zero.
      int swZ = (int)this.projectionBuffer[2] | 1;
      Mat4.transformPointInto(this.projector, localX1, heightSE, localZ0, this.projectionBuffer, -1419892145);
      int seX = (int)this.projectionBuffer[0];
      int seY = (int)this.projectionBuffer[1];
      int seZ = (int)this.projectionBuffer[2] | 1;
      Mat4.transformPointInto(this.projector, localX1, heightNE, localZ1, this.projectionBuffer, -1419892145);
      int neX = (int)this.projectionBuffer[0];
      int neY = (int)this.projectionBuffer[1];
      int neZ = (int)this.projectionBuffer[2] | 1;
      Mat4.transformPointInto(this.projector, localX0, heightNW, localZ1, this.projectionBuffer, -1419892145);
      // The NW corner is read straight from the buffer, since no further transform follows it.
      this.rasterizeTile(state, zPos, x, y, swX, seX, neX, (int)this.projectionBuffer[0], swY, seY, neY, (int)this.projectionBuffer[1], swZ, seZ, neZ, (int)this.projectionBuffer[2] | 1, 1855694745);
   }

   @Override
   void renderTileShaded(CameraState state, CameraZPos zPos, int height, int x, int y, byte flags) {
      try {
         int localX0 = x << 7;
         int localZ0 = y << 7;
         int localX1 = 128 + localX0;
         int localZ1 = 128 + localZ0;
         int heightSW = state.tileHeights[height][x][y];
         int heightSE = state.tileHeights[height][x + 1][y];
         int heightNE = state.tileHeights[height][x + 1][y + 1];
         int heightNW = state.tileHeights[height][x][y + 1];
         Mat4.transformPointInto(this.projector, localX0, heightSW, localZ0, this.projectionBuffer, -1419892145);
         int swX = (int)this.projectionBuffer[0];
         int swY = (int)this.projectionBuffer[1];
         int swZ = (int)this.projectionBuffer[2] | 1;
         Mat4.transformPointInto(this.projector, localX1, heightSE, localZ0, this.projectionBuffer, -1419892145);
         int seX = (int)this.projectionBuffer[0];
         int seY = (int)this.projectionBuffer[1];
         int seZ = (int)this.projectionBuffer[2] | 1;
         Mat4.transformPointInto(this.projector, localX1, heightNE, localZ1, this.projectionBuffer, -1419892145);
         int neX = (int)this.projectionBuffer[0];
         int neY = (int)this.projectionBuffer[1];
         int neZ = (int)this.projectionBuffer[2] | 1;
         Mat4.transformPointInto(this.projector, localX0, heightNW, localZ1, this.projectionBuffer, -1419892145);
         // Matches renderTileFlat except for the wrapped exceptions and the final argument to
         // rasterizeTile.
         this.rasterizeTile(state, zPos, x, y, swX, seX, neX, (int)this.projectionBuffer[0], swY, seY, neY, (int)this.projectionBuffer[1], swZ, seZ, neZ, (int)this.projectionBuffer[2] | 1, -161771305);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ha.an(" + ')');
      }
   }

   @Override
   void projectVertices(CameraState state, TerrainMesh mesh, int height, int x, int guard) {
      try {
         int count = mesh.verticesX.length;

         for (int index = 0; index < count; index++) {
            // Throws IllegalStateException for any guard at or below 1789056699 once the mesh has
            // a vertex; projectMesh passes 2016350808, which passes the check.
            if (guard <= 1789056699) {
               throw new IllegalStateException();
            }

            int vertexX = mesh.verticesX[index];
            int vertexY = mesh.verticesY[index];
            int vertexZ = mesh.verticesZ[index];
            Mat4.transformPointInto(this.projector, vertexX, vertexY, vertexZ, this.projectionBuffer, -1419892145);
            int projectedX = (int)this.projectionBuffer[0];
            int projectedY = (int)this.projectionBuffer[1];
            int projectedZ = (int)this.projectionBuffer[2];
            // Camera-space coordinates are kept only for textured meshes, which need them beyond
            // the screen position.
            if (null != mesh.textureIds) {
               TerrainMesh.cameraX[index] = projectedX;
               TerrainMesh.cameraY[index] = projectedY;
               TerrainMesh.cameraZ[index] = projectedZ;
            }

            // Forces an odd, non-zero depth for the perspective divide.
            int depth = projectedZ | 1;
            // Multiplying before dividing keeps precision: with centre 256, projectedX 100, zoom
            // 512 and depth 201, 51200/201 is 254, giving screen X 510.
            TerrainMesh.screenX[index] = Rasterizer2.centerX() + projectedX * Rasterizer2.zoom() / depth;
            TerrainMesh.screenY[index] = Rasterizer2.centerY() + projectedY * Rasterizer2.zoom() / depth;
            TerrainMesh.screenDepth[index] = Priority.forDepth(depth, 1349710323);
         }

         // Runs only after every vertex has been written into TerrainMesh's static arrays.
         this.rasterizeMesh(state, mesh, height, x, 990269984);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ha.ae(" + ')');
      }
   }

   @Override
   public float[] getProjection() {
      // Copies the current matrix into the static array on every call rather than returning the
      // matrix itself.
      this.projector.copyToArray(sharedProjection);
      return sharedProjection;
   }

   @Override
   void addTriangleLit(RenderableEntity entity, int textureSize, int primaryIndex, int secondaryIndex, int tertiaryIndex, long faceHash) {
      entity.renderLocal(textureSize, this.projector, primaryIndex, secondaryIndex, tertiaryIndex, faceHash);
   }

   @Override
   void addTriangleTextured(RenderableEntity entity, int textureSize, int primaryIndex, int secondaryIndex, int tertiaryIndex, long faceHash) {
      entity.renderLocal(textureSize, this.projector, primaryIndex, secondaryIndex, tertiaryIndex, faceHash);
   }

   /**
    * Returns the store's ambientVolume multiplied by a fixed constant.
    */
   public static int getDefinitionHash(PreferencesStore store) {
      return store.ambientVolume * 127603187;
   }

   public static int getSizeOrThrow(NodeLinkedList list) {
      // Deliberately dereferences a null list so the caller fails here.
      if (list == null) {
         list.pollFirstAlt3();
      }

      return list.countNodes();
   }

   ProjectedTerrainRenderer(Mat4 projector) {
      this.projector = projector;
   }

   @Override
   public float[] project(float x, float y, float z) {
      // Uses the float transform directly, without the integer truncation or the depth ORing used
      // for tiles.
      this.projector.transformPointTo(x, y, z, this.projectionBuffer);
      return this.projectionBuffer;
   }

   @Override
   void addTriangleSkipped(RenderableEntity entity, int textureSize, int primaryIndex, int secondaryIndex, int tertiaryIndex, long faceHash) {
      // Only draw mode 0 renders these triangles, and it uses renderEntity instead of renderLocal.
      if (client.drawMode == 0) {
         entity.renderEntity(textureSize, this.projector, primaryIndex, secondaryIndex, tertiaryIndex, faceHash);
      }
   }

   @Override
   void renderTileOverlay(CameraState state, CameraZPos zPos, int height, int x, int y) {
      // Same corner projection as the other tile methods; only the last rasterizeTile argument
      // differs.
      int localX0 = x << 7;
      int localZ0 = y << 7;
      int localX1 = 128 + localX0;
      int localZ1 = 128 + localZ0;
      int heightSW = state.tileHeights[height][x][y];
      int heightSE = state.tileHeights[height][1 + x][y];
      int heightNE = state.tileHeights[height][1 + x][y + 1];
      int heightNW = state.tileHeights[height][x][1 + y];
      Mat4.transformPointInto(this.projector, localX0, heightSW, localZ0, this.projectionBuffer, -1419892145);
      int swX = (int)this.projectionBuffer[0];
      int swY = (int)this.projectionBuffer[1];
      int swZ = (int)this.projectionBuffer[2] | 1;
      Mat4.transformPointInto(this.projector, localX1, heightSE, localZ0, this.projectionBuffer, -1419892145);
      int seX = (int)this.projectionBuffer[0];
      int seY = (int)this.projectionBuffer[1];
      int seZ = (int)this.projectionBuffer[2] | 1;
      Mat4.transformPointInto(this.projector, localX1, heightNE, localZ1, this.projectionBuffer, -1419892145);
      int neX = (int)this.projectionBuffer[0];
      int neY = (int)this.projectionBuffer[1];
      int neZ = (int)this.projectionBuffer[2] | 1;
      Mat4.transformPointInto(this.projector, localX0, heightNW, localZ1, this.projectionBuffer, -1419892145);
      this.rasterizeTile(state, zPos, x, y, swX, seX, neX, (int)this.projectionBuffer[0], swY, seY, neY, (int)this.projectionBuffer[1], swZ, seZ, neZ, (int)this.projectionBuffer[2] | 1, -783121873);
   }

   @Override
   void renderTileBlend(CameraState state, CameraZPos zPos, int height, int x, int y) {
      // Identical projection again, differing only in the final rasterizeTile argument.
      int localX0 = x << 7;
      int localZ0 = y << 7;
      int localX1 = 128 + localX0;
      int localZ1 = 128 + localZ0;
      int heightSW = state.tileHeights[height][x][y];
      int heightSE = state.tileHeights[height][1 + x][y];
      int heightNE = state.tileHeights[height][1 + x][y + 1];
      int heightNW = state.tileHeights[height][x][1 + y];
      Mat4.transformPointInto(this.projector, localX0, heightSW, localZ0, this.projectionBuffer, -1419892145);
      int swX = (int)this.projectionBuffer[0];
      int swY = (int)this.projectionBuffer[1];
      int swZ = (int)this.projectionBuffer[2] | 1;
      Mat4.transformPointInto(this.projector, localX1, heightSE, localZ0, this.projectionBuffer, -1419892145);
      int seX = (int)this.projectionBuffer[0];
      int seY = (int)this.projectionBuffer[1];
      int seZ = (int)this.projectionBuffer[2] | 1;
      Mat4.transformPointInto(this.projector, localX1, heightNE, localZ1, this.projectionBuffer, -1419892145);
      int neX = (int)this.projectionBuffer[0];
      int neY = (int)this.projectionBuffer[1];
      int neZ = (int)this.projectionBuffer[2] | 1;
      Mat4.transformPointInto(this.projector, localX0, heightNW, localZ1, this.projectionBuffer, -1419892145);
      this.rasterizeTile(state, zPos, x, y, swX, seX, neX, (int)this.projectionBuffer[0], swY, seY, neY, (int)this.projectionBuffer[1], swZ, seZ, neZ, (int)this.projectionBuffer[2] | 1, 534098300);
   }

   @Override
   void projectAllVertices(CameraState state, TerrainMesh mesh, int height, int x) {
      // Same per-vertex work as projectVertices, without the guard check or exception wrapping.
      int count = mesh.verticesX.length;

      for (int index = 0; index < count; index++) {
         int vertexX = mesh.verticesX[index];
         int vertexY = mesh.verticesY[index];
         int vertexZ = mesh.verticesZ[index];
         Mat4.transformPointInto(this.projector, vertexX, vertexY, vertexZ, this.projectionBuffer, -1419892145);
         int projectedX = (int)this.projectionBuffer[0];
         int projectedY = (int)this.projectionBuffer[1];
         int projectedZ = (int)this.projectionBuffer[2];
         if (null != mesh.textureIds) {
            TerrainMesh.cameraX[index] = projectedX;
            TerrainMesh.cameraY[index] = projectedY;
            TerrainMesh.cameraZ[index] = projectedZ;
         }

         int depth = projectedZ | 1;
         TerrainMesh.screenX[index] = Rasterizer2.centerX() + projectedX * Rasterizer2.zoom() / depth;
         TerrainMesh.screenY[index] = Rasterizer2.centerY() + projectedY * Rasterizer2.zoom() / depth;
         TerrainMesh.screenDepth[index] = Priority.forDepth(depth, 153357138);
      }

      this.rasterizeMesh(state, mesh, height, x, -199132980);
   }

   @Override
   public void renderTile(CameraState state, CameraZPos zPos, int height, int x, int y) {
      // The public entry point always takes the shaded path.
      this.renderTileShaded(state, zPos, height, x, y, (byte)-94);
   }

   @Override
   public void projectMesh(CameraState state, TerrainMesh mesh, int height, int x) {
      // Delegates with a guard value above projectVertices' threshold, so valid meshes never
      // trigger its exception.
      this.projectVertices(state, mesh, height, x, 2016350808);
   }
}
