/*
 * Five shared instances for the values 0 to 4, each keeping its number multiplied by 1280852429 in
 * modeValue. count, valueAt and size all return it multiplied by -2139712763, and valueAt ignores
 * index. clearTile drops the item layer of one scene tile and does nothing where the tile is null.
 */
package unnamed;

public class Mode2 implements ValueSource {

   public static final Mode2 three;
   static final Mode2 one;
   static final Mode2 two;
   static final Mode2 zero;
   static final Mode2 four;
   final int modeValue;

   static {
      zero = new Mode2(0);
      two = new Mode2(2);
      one = new Mode2(1);
      three = new Mode2(3);
      four = new Mode2(4);
   }

   @Override
   public int count() {
      return this.modeValue * -2139712763;
   }

   @Override
   public int valueAt(int index) {
      try {
         return this.modeValue * -2139712763;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "om.ao(" + ')');
      }
   }

   Mode2(int value) {
      this.modeValue = 1280852429 * value;
   }

   public static void clearTile(CameraState state, int plane, int x, int y) {
      SceneTile tile = state.tiles[plane][x][y];
      if(tile == null) {
         return;
      }

      tile.itemLayer = null;
   }

   @Override
   public int size() {
      return this.modeValue * -2139712763;
   }
}
