/*
 * Holds the paint data for one flat scene tile: four corner colours, a texture, an RGB value and a
 * flat flag fixed at construction, plus buffer offsets and a length that are filled in later
 * through the SceneTilePaint setters. Colour, texture and RGB fields are stored multiplied by a
 * fixed constant, and each getter multiplies by its own constant to hand the value back. Static
 * helpers read a message id, look up a string in a NodeHashTable with a fallback, raise a resize
 * flag on an applet, and read a keyframe track's last index.
 */
package unnamed;

import net.runelite.api.SceneTilePaint;

public final class CameraZPos implements SceneTilePaint {
   public static final int KIND_ELEVEN = 11;
   static final int DEFAULT_SIZE = 25;
   static final int MIN_SIZE = 17;
   static final int HALF_RANGE = 32768;
   static int sharedCount;
   /**
    * The camera's position on the scene's y axis (FriendList, PriorityLevel, SizeCategory,
    * ContainerEntry); stored encoded, read as cameraZ * -1338435615.
    */
   static int cameraZ;
   static int sharedIndex;
   /**
    * The constructor leaves these three at zero, so they stay zero until the setters below run.
    */
   public int uvBufferOffset;
   public int bufferOffset;
   public int bufferLen;
   /**
    * Each colour is stored multiplied by the constant used in the constructor, so it must be
    * written through the constructor and read through its getter, never read or set raw.
    */
   int seColor;
   int swColor;
   int neColor;
   int nwColor;
   int rbg;
   int texture;
   /**
    * The constructor always overwrites this default with its own flat argument.
    */
   boolean flat = true;

   @Override
   public void setBufferLen(int bufferLen) {
      this.bufferLen = bufferLen;
   }

   @Override
   public int getNeColor() {
      return this.neColor * -2008812151;
   }

   @Override
   public boolean isFlat() {
      return this.flat;
   }

   @Override
   public void setBufferOffset(int bufferOffset) {
      this.bufferOffset = bufferOffset;
   }

   public static String messageIdOf(Message message) {
      return message.messageId;
   }

   @Override
   public int getBufferOffset() {
      return this.bufferOffset;
   }

   @Override
   public int getBufferLen() {
      return this.bufferLen;
   }

   /**
    * Returns fallback when the table is null or holds no node for key, and otherwise casts the
    * node's value to String. On both fallback paths, any flag other than -16257 throws
    * IllegalStateException. That exception, and a ClassCastException from a non-string value, are
    * caught and rethrown through ErrorWrapper.wrap.
    */
   static String stringOrDefault(NodeHashTable table, int key, String fallback, short flag) {
      try {
         if(table == null) {
            if(flag != -16257) {
               throw new IllegalStateException();
            }

            return fallback;
         }

         ValueHolder holder = (ValueHolder)NodeHashTable.findNode(table, key);
         if(holder == null) {
            if(flag != -16257) {
               throw new IllegalStateException();
            }

            return fallback;
         }

         return (String)holder.value;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hp.an(" + ')');
      }
   }

   @Override
   public int getUvBufferOffset() {
      return this.uvBufferOffset;
   }

   @Override
   public int getSwColor() {
      return this.swColor * -401608449;
   }

   @Override
   public int getRBG() {
      return this.rbg * -179143249;
   }

   @Override
   public int getTexture() {
      return this.texture * 1784135893;
   }

   @Override
   public int getNwColor() {
      return this.nwColor * 1001865991;
   }

   /**
    * For a non-null applet, this only sets resizeNeeded so the layout is redone on a later pass,
    * not here.
    */
   public static void flagResizeNeeded(GameApplet applet) {
      if(applet == null) {
         applet.computeLayoutRoot();
      } else {
         applet.resizeNeeded = true;
      }

   }

   @Override
   public int getSeColor() {
      return this.seColor * 1204512953;
   }

   public static int lastIndexOf(KeyframeTrack track) {
      return -1978803239 * track.lastIndex;
   }

   @Override
   public void setUvBufferOffset(int uvBufferOffset) {
      this.uvBufferOffset = uvBufferOffset;
   }

   /**
    * Every int argument is multiplied by a fixed constant before it is stored, which the matching
    * getter reverses on read.
    */
   CameraZPos(int sw, int se, int ne, int nw, int texture, int rbg, boolean flat) {
      this.swColor = 638521087 * sw;
      this.seColor = -1618469495 * se;
      this.neColor = 1668485305 * ne;
      this.nwColor = nw * -1118520649;
      this.texture = -147359619 * texture;
      this.rbg = rbg * -1535837873;
      this.flat = flat;
   }
}
