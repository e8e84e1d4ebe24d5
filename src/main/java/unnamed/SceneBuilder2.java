/*
 * Places a location's model on a tile of the current region for a window of cycles and records its
 * placement on a target actor. The definition's footprint, swapped for rotations 1 and 3, selects
 * the tile corners whose heights set the model base. If the definition yields no model, nothing is
 * changed.
 */
package unnamed;

public class SceneBuilder2 extends CacheNode2 {
   public static final int planeCount = 12;
   static LruCache cache = new LruCache(64);
   static final int maxLayer = 3;

   static void placeObject(int plane, int x, int y, int type, int rotation, int layer, int objectId, int startCycle, int endCycle, int minOffsetX, int minOffsetY, int maxOffsetX, int maxOffsetY, Actor2 target, int salt) {
      try {
         LocDef def = LocDefs.loadDefinition(objectId, -1609059320);
         int sizeX;
         int sizeY;
         // Rotations 1 and 3 turn the footprint a quarter, so a 2 by 3 location covers 3 by 2
         // tiles.
         if (1 != rotation && 3 != rotation) {
            sizeX = def.sizeX * -1719027547;
            sizeY = -2118359517 * def.sizeY;
         } else {
            sizeX = -2118359517 * def.sizeY;
            sizeY = def.sizeX * -1719027547;
         }

         // x0 and x1 are the floor and the ceiling of half the width past x: width 3 at x 10 gives
         // 11 and 12, and width 1 gives x and x plus 1. All four corner indexes must lie inside
         // the plane's height array.
         int x0 = x + (sizeX >> 1);
         int x1 = x + (sizeX + 1 >> 1);
         int y0 = y + (sizeY >> 1);
         int y1 = y + (sizeY + 1 >> 1);
         int[][] heights = ClientState.regionData.tileHeights[plane];
         // average of the four corner heights
         int height = heights[x1][y1] + (heights[x0][y0] + heights[x1][y0] + heights[x0][y1]) >> 2;
         // World coordinates run 128 per tile, so tile 10 with width 3 is centred at 1280 plus
         // 192, which is 1472.
         Model model = def.getModel(type, rotation, heights, (x << 7) + (sizeX << 6), height, (sizeY << 6) + (y << 7), 1212052883);
         if (null != model) {
            ConfigOption.addEntry(ClientState.regionData, plane, x, y, layer, -1, 0, 0, 31, null, startCycle + 1, 1 + endCycle, (byte)24);
            target.animationStart = -1855744617 * (startCycle + -1542355843 * client.cycle);
            target.animationEnd = 1933619093 * (endCycle + -1542355843 * client.cycle);
            target.model = model;
            target.centerX = 1370773184 * sizeX + -1553420928 * x;
            target.centerY = y * -1671481984 + sizeY * -835740992;
            target.modelBaseHeight = -2044155759 * height;
            // Offsets are ordered so that min is at most max on each axis. A salt of 966352450 or
            // more throws only when the x pair needs swapping.
            if (minOffsetX > maxOffsetX) {
               if (salt >= 966352450) {
                  throw new IllegalStateException();
               }

               int swap = minOffsetX;
               minOffsetX = maxOffsetX;
               maxOffsetX = swap;
            }

            if (minOffsetY > maxOffsetY) {
               int swap = minOffsetY;
               minOffsetY = maxOffsetY;
               maxOffsetY = swap;
            }

            target.minTileX = 1269818463 * (x + minOffsetX);
            target.maxTileX = 1998716645 * (x + maxOffsetX);
            target.minTileY = 241864601 * (y + minOffsetY);
            target.maxTileY = -1447832851 * (y + maxOffsetY);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ju.jl(" + ')');
      }
   }

   public static void clearCache() {
      cache.clear();
   }

   SceneBuilder2() throws Throwable {
      throw new Error();
   }
}
