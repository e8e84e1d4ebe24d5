/*
 * Represents one scene tile at a plane and an x, y position and implements the Tile interface with
 * getters over its contents. These are up to five game objects plus wall, decorative, ground,
 * item-layer, paint and model slots, and a bridge tile. Plane and render level are stored scaled,
 * and their getters multiply by constants before returning. Location and ground-item queries throw
 * IllegalStateException. getString reads an entry from a StringTable with bounds checks, and
 * sortEntries quicksorts the shared World.worlds array in place.
 */
package unnamed;

import java.util.List;

import net.runelite.api.GroundObject;
import net.runelite.api.Point;
import net.runelite.api.Tile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public final class SceneTile extends LinkedNode3 implements Tile {
   int baseLevel;
   static final int UNIT_SIZE = 512;
   int renderLevel;
   static final int MAX_OBJECTS = 5;
   CameraZPos paint;
   ItemLayerImpl itemLayer;
   HashCache wallObject;
   GroundObjectImpl groundObject;
   TerrainMesh model;
   DecorativeObjectImpl decorativeObject;
   GameObjectImpl[] gameObjects = new GameObjectImpl[5];
   int plane;
   int y;
   SceneTile bridge;
   int drawMask;
   int cullMask;
   boolean visible;
   int cullSide;
   int[] objectFlags = new int[5];
   boolean drawn;
   boolean objectsDrawn;
   int x;
   static final int DEFAULT_FLAGS = 2;
   int drawCount;
   int objectCount;
   int edgeMask;

   @Override
   public TerrainMesh getSceneTileModel() {
      return this.model;
   }

   @Override
   public GameObjectImpl[] getGameObjects() {
      return this.gameObjects;
   }

   @Override
   public HashCache getWallObject() {
      return this.wallObject;
   }

   @Override
   public DecorativeObjectImpl getDecorativeObject() {
      return this.decorativeObject;
   }

   @Override
   public GroundObjectImpl getGroundObject() {
      return this.groundObject;
   }

   @Override
   public void setGroundObject(GroundObject object) {
      this.groundObject = (GroundObjectImpl)object;
   }

   @Override
   public ItemLayerImpl getItemLayer() {
      return this.itemLayer;
   }

   @Override
   public int getRenderLevel() {
      return this.renderLevel * 450256985;
   }

   @Override
   public SceneTile getBridge() {
      return this.bridge;
   }

   SceneTile(int plane, int x, int y) {
      this.objectCount = 0;
      this.plane = -735006793 * plane;
      // renderLevel is initialised from the already scaled plane field, so this line must follow
      // the plane assignment.
      this.renderLevel = this.plane * -501881505;
      this.x = -642539551 * x;
      this.y = y * -1325711837;
   }

   @Override
   public CameraZPos getSceneTilePaint() {
      return this.paint;
   }

   @Override
   public WorldPoint getWorldLocation() {
      throw new IllegalStateException();
   }

   @Override
   public LocalPoint getLocalLocation() {
      throw new IllegalStateException();
   }

   @Override
   public List getGroundItems() {
      throw new IllegalStateException();
   }

   @Override
   public Point getSceneLocation() {
      throw new IllegalStateException();
   }

   @Override
   public int getPlane() {
      return this.plane * 856317447;
   }

   public static String getString(StringTable table, int index) {
      // Returns null instead of throwing when the table has no strings or the index is negative or
      // past the end; for example, index 3 on a three-element array gives null.
      return table.strings != null && index >= 0 && index < table.strings.length?table.strings[index]:null;
   }

   // Quicksort of World.worlds by a primary key and an optional secondary key (-1 for none)
   static void sortEntries(int low, int high, int primaryKey, boolean primaryDescending, int secondaryKey, boolean secondaryDescending, int check) {
      // The middle element is the pivot and is parked at high. Entries that order at or before it
      // are swapped down to store. The pivot is then moved to store and both sides are sorted
      // recursively. For example, low 0 and high 4 give pivot index 2.
      try {
         if(low < high) {
            if(check <= -898201229) throw new IllegalStateException();

            int mid = (low + high) / 2;
            int store = low;
            World pivot = World.worlds[mid];
            World.worlds[mid] = World.worlds[high];
            World.worlds[high] = pivot;

            for(int index = low; index < high; ++index) {
               if(check <= -898201229) throw new IllegalStateException();

               World entry = World.worlds[index];
               int primaryResult = EntrySorter.compare(entry, pivot, primaryKey, primaryDescending, -438724624);
               int order;
               // A non-zero primary result decides the order, negated when primaryDescending. The
               // secondary key applies only on a primary tie; with no secondary key (-1), ties
               // count as 0 and move to the left of the pivot.
               if(0 != primaryResult) {
                  if(check <= -898201229) throw new IllegalStateException();

                  if(primaryDescending) {
                     order = -primaryResult;
                  } else {
                     order = primaryResult;
                  }
               } else if(secondaryKey == -1) {
                  if(check <= -898201229) return;

                  order = 0;
               } else {
                  int secondaryResult = EntrySorter.compare(entry, pivot, secondaryKey, secondaryDescending, -1289780856);
                  if(secondaryDescending) {
                     order = -secondaryResult;
                  } else {
                     order = secondaryResult;
                  }
               }

               if(order <= 0) {
                  if(check <= -898201229) return;

                  World swap = World.worlds[index];
                  World.worlds[index] = World.worlds[store];
                  World.worlds[store++] = swap;
               }
            }

            // Moving the pivot to store puts it in its final position, which is why neither
            // recursive call includes store.
            World.worlds[high] = World.worlds[store];
            World.worlds[store] = pivot;
            sortEntries(low, store - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending, 620472864);
            sortEntries(1 + store, high, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -485921705);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "gg.as(" + ')');
      }
   }
}
