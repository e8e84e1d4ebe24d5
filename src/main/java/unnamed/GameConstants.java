/*
 * Fixed sizes and limits. The static block stores 2048, 2048 and 6400 in maxBytes, fullSize and
 * cacheLimit, each multiplied by a constant. It then passes each one, multiplied by a second
 * constant, to PackedTile.shiftLeft3 or shiftRight3 and discards the results.
 */
package unnamed;

public class GameConstants {
   public static final int regionWidth = 104;
   static final int cacheLimit;
   static final int fullSize;
   public static final int chunkSize = 6;
   public static final int chunkCount = 13;
   public static final int regionSize = 104;
   public static final int chunkCountHalf = chunkCount;
   public static final int bufferSize = 128;
   static final int maxBytes;
   public static final int tileSize = 64;
   static final int gridStep = 8;
   static final int gridSpan = 8;
   public static final int lodLevels = 4;
    public static final int blockSize = 64;
   static final int timeoutTicks = 100;
   static final int minLevel = 1;
   static final int maxLevel = 1;
   static final int queueLimit = 100;
   static final int totalLimit = 200;

   static {
      maxBytes = 2048 * -1879206429;
      fullSize = 2048 * 1608175413;
      cacheLimit = 6400 * -534772355;

      PackedTile.shiftLeft3(-46245941 * maxBytes, -797558301);
      PackedTile.shiftLeft3(fullSize * 700074781, 66900344);
      PackedTile.shiftRight3(cacheLimit * 1837652949, 1973193845);
   }

   /**
    * Construction throws; every member is static.
    */
   GameConstants() throws Throwable {
      throw new Error();
   }
}
