package unnamed;

/**
 * Viewport of width by height. The derived half-extents and min/max fields go stale until one of
 * the bounds methods runs after width or height changes.
 */
public class RenderContext {
   public static final float BASE_SCALE = 75.0F;
   public static final float MAX_DISTANCE = 10000.0F;
   public static final float MIN_DISTANCE = 9925.0F;
   boolean outOfBounds;
   public boolean enabled;
   public int zoom;
   public ImageSource imageSource;
   RenderScratch fog = new RenderScratch();
   int width;
   int height;
   int halfHeight;
   int minX;
   int maxX;
   int minY;
   int startX;
   int maxY;
   int halfWidth;
   static final float ZOOM_FACTOR = 75.56675F;
   static final float ZOOM_STEP = 1.0075567F;
   static final int ZOOM_DEFAULT = 512;
   static final int ZOOM_MIN = 128;
   /**
    * The offset in Drawing's target of each row of the 3D clip (Rasterizer2.setClipRect grows it).
    */
   int[] rowOffsets;
   /**
    * The alpha of the face being drawn; Model sets it before each face.
    */
   int alpha;
   /**
    * How far the scene is drawn (FriendList.renderWorld sets it from client.drawDistance for one
    * frame and puts back what Rasterizer2.getFlags read before).
    */
   int drawDistance;
   /**
    * The rasterizer's state (Rasterizer2, Canvas2, AcceleratedRenderer, Category, SpriteTask): the
    * clip's place and size and the offset of its first pixel, and the span flags.
    */
   int clipX;
   int clipY;
   int clipWidth;
   int clipHeight;
   int pixelOffset;
   boolean clipping;
   boolean clipEnabled;
   int clipEnd;
   boolean blendEnabled;
   /**
    * A world view's settings (RoutedWorldEntity.applyRenderState): how far it is drawn, whether
    * its camera is locked, and the depth and scale of its fog; and the size and height scale of
    * the world entity it moves with (RoutedWorldEntity.setRoute).
    */
   int renderBound;
   boolean cameraLocked;
   int fogDepth;
   float fogScale = 1.0F;
   int sizeBlock;
   int scaleHeight;
   /**
    * How the view's tiles are drawn, chosen by ::settilerendermode (PathFinder): 0 relative to
    * the camera, 1 to the target.
    */
   RenderModes tileRenderMode = RenderModes.DEFAULT;

   void setTileRenderMode(RenderModes mode) {
      this.tileRenderMode = mode;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   void updateBounds() {
      // For odd sizes the extra pixel goes to the positive side. For example, width 765 gives
      // halfWidth 382, minX -382 and maxX 383; height 503 gives minY -251 and maxY 252.
      this.halfWidth = this.width / 2;
      this.halfHeight = this.height / 2;
      this.minX = -this.halfWidth;
      this.maxX = this.width - this.halfWidth;
      this.minY = -this.halfHeight;
      this.maxY = this.height - this.halfHeight;
   }

   public int getMaxX() {
      return this.maxX;
   }

   public int getHalfWidth() {
      return this.halfWidth;
   }

   /**
    * The zoom default of 512 matches ZOOM_DEFAULT. rowOffsets starts at 1024 ints.
    */
   RenderContext() {
      this.fog = new RenderScratch();
      this.outOfBounds = false;
      this.enabled = true;
      this.startX = 0;
      this.zoom = 512;
      this.rowOffsets = new int[1024];
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   void recomputeBounds() {
      this.halfWidth = this.width / 2;
      this.halfHeight = this.height / 2;
      this.minX = -this.halfWidth;
      this.maxX = this.width - this.halfWidth;
      this.minY = -this.halfHeight;
      this.maxY = this.height - this.halfHeight;
   }

   public int getZoom() {
      return this.zoom;
   }

   void setBounds(int x, int dx, int y, int dy) {
      // The centre comes from the two differences, not from width/2. For example, x 400 and dx 100
      // give halfWidth 300, minX -300 and maxX width - 300.
      this.halfWidth = x - dx;
      this.halfHeight = y - dy;
      this.minX = -this.halfWidth;
      this.maxX = this.width - this.halfWidth;
      this.minY = -this.halfHeight;
      this.maxY = this.height - this.halfHeight;
   }

   void refreshBounds() {
      this.halfWidth = this.width / 2;
      this.halfHeight = this.height / 2;
      this.minX = -this.halfWidth;
      this.maxX = this.width - this.halfWidth;
      this.minY = -this.halfHeight;
      this.maxY = this.height - this.halfHeight;
   }

   public void setZoom(int zoom) {
      this.zoom = zoom;
   }

   public int getMinX() {
      return this.minX;
   }

   void resetBounds() {
      this.halfWidth = this.width / 2;
      this.halfHeight = this.height / 2;
      this.minX = -this.halfWidth;
      this.maxX = this.width - this.halfWidth;
      this.minY = -this.halfHeight;
      this.maxY = this.height - this.halfHeight;
   }

   public int getMaxY() {
      return this.maxY;
   }

   public static void checkBoundsFor(RenderContext context, int x, int y, int z) {
      if(context == null) {
         context.setZoom(x);
      } else {
         context.outOfBounds = x < 0 || x > context.width || y < 0 || y > context.width || z < 0 || z > context.width;
      }

   }

   void checkOutOfBounds(int x, int y, int z) {
      // All three coordinates are tested against width, not height. The range is inclusive, so a
      // value equal to width is still in bounds.
      this.outOfBounds = x < 0 || x > this.width || y < 0 || y > this.width || z < 0 || z > this.width;
   }

   void setBoundsAlt(int x, int dx, int y, int dy) {
      this.halfWidth = x - dx;
      this.halfHeight = y - dy;
      this.minX = -this.halfWidth;
      this.maxX = this.width - this.halfWidth;
      this.minY = -this.halfHeight;
      this.maxY = this.height - this.halfHeight;
   }

   public int getMinY() {
      return this.minY;
   }

   public int getHalfHeight() {
      return this.halfHeight;
   }

   public static void checkBoundsOf(RenderContext context, int x, int y, int z) {
      if(context == null) {
         context.checkOutOfBoundsOther(x, x, x);
      } else {
         context.outOfBounds = x < 0 || x > context.width || y < 0 || y > context.width || z < 0 || z > context.width;
      }

   }

   void checkOutOfBoundsAlt(int x, int y, int z) {
      // Unlike checkOutOfBounds, each axis here has its own upper limit: maxX, halfHeight and
      // height in turn.
      this.outOfBounds = x < 0 || x > this.maxX || y < 0 || y > this.halfHeight || z < 0 || z > this.height;
   }

   void checkOutOfBoundsOther(int x, int y, int z) {
      this.outOfBounds = x < 0 || x > this.minX || y < 0 || y > this.height || z < 0 || z > this.maxY;
   }
}
