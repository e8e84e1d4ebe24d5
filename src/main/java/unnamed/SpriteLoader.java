/*
 * Decodes packed, palette-indexed sprite data and turns it into sprite objects. decodeSpriteData
 * parses one buffer into per-sprite offsets, sizes, pixel indices and a palette, kept in static
 * fields here and in AuthScheme, ChannelMixer, FrameData, Flags and MathUtil. Each build method
 * reads those arrays and then sets them to null, so a build must follow a decode and cannot be
 * repeated without another decode. HeightmapOverlay builders keep the byte indices plus the
 * palette, while Model2 builders expand the indices to int colours. Load methods first check the
 * archive entry and return null when that check fails.
 */
package unnamed;

public class SpriteLoader {
   /**
    * Per-sprite palette indices in row-major order, each width*height bytes long. decodeSpriteData
    * fills it and every build method sets it to null.
    */
   static byte[][] pixelIndices;
   /**
    * Canvas width from the header. Builders store it multiplied by a constant that differs between
    * some builders.
    */
   static int canvasWidth;
   /**
    * Per-sprite widths, indexed the same way as pixelIndices and FrameData.heights.
    */
   static int[] frameWidths;
   /**
    * Sprite count as stored by decodeSpriteData. Every use multiplies it by -1478805755 to get the
    * count, so new code reading it must apply the same multiplier.
    */
   static int spriteCount;

   /**
    * Returns null when checkReady fails. Otherwise it reads the raw bytes of group/file from
    * dataIndex and passes them to ClippedSprite along with the shared arrays as they currently
    * stand.
    */
   public static ClippedSprite loadSpriteSheet(Archive index, Archive dataIndex, int group, int file) {
      if(!RegionCheck.checkReady(index, group, file, 736925996)) {
         return null;
      } else {
         byte[] bytes = Archive.readFile(dataIndex, group, file, (byte)78);
         ClippedSprite result;
         // A missing file returns null and leaves the shared arrays untouched; only the success
         // path clears them.
         if(null == bytes) {
            result = null;
         } else {
            ClippedSprite sprite = new ClippedSprite(bytes, AuthScheme.buffer, ChannelMixer.scratchSamples, frameWidths, FrameData.heights, Flags.flags, pixelIndices);
            // Clearing releases the decoded arrays. A build called afterwards without a fresh
            // decode would fail with a NullPointerException on the first array read.
            AuthScheme.buffer = null;
            ChannelMixer.scratchSamples = null;
            frameWidths = null;
            FrameData.heights = null;
            Flags.flags = null;
            pixelIndices = null;
            result = sprite;
         }

         return result;
      }
   }

   /**
    * Returns every sprite of the entry as a HeightmapOverlay, or null when the check fails.
    */
   public static HeightmapOverlay[] loadSpriteList(Archive index, int group, int file) {
      return !RegionCheck.checkReady(index, group, file, -906755335)?null:SpriteLoader.buildSprites();
   }

   /**
    * Construction always throws an Error, so the class is used only through its static methods.
    */
   SpriteLoader() throws Throwable {
      throw new Error();
   }

   /**
    * Resolves the entry by name: hasFile guards the lookup, fileIndex gives the group and fileId
    * gives the file within it. It returns null if the lookup or the check fails, and otherwise
    * only the first decoded sprite.
    */
   public static HeightmapOverlay loadSpriteByName(Archive index, String name, String modifier) {
      if(!index.hasFile(name, modifier, (byte)39)) {
         return null;
      } else {
         int group = index.fileIndex(name, (short)-16142);
         HeightmapOverlay sprite;
         if(!RegionCheck.checkReady(index, group, index.fileId(group, modifier, (byte)-127), -1155920295)) {
            sprite = null;
         } else {
            sprite = SpriteLoader.buildSprite();
         }

         return sprite;
      }
   }

   /**
    * Name-based front end to loadSpriteSheet. It returns null when the name and modifier pair is
    * unknown.
    */
   public static ClippedSprite loadTextureByName(Archive index, Archive dataIndex, String name, String modifier) {
      if(!index.hasFile(name, modifier, (byte)62)) {
         return null;
      } else {
         int group = index.fileIndex(name, (short)-6421);
         return SpriteLoader.loadSpriteSheet(index, dataIndex, group, index.fileId(group, modifier, (byte)-108));
      }
   }

   /**
    * Same steps as loadSpriteSheet, with only the constants passed to checkReady and readFile
    * differing.
    */
   public static ClippedSprite loadIndexedSheet(Archive index, Archive dataIndex, int group, int file) {
      if(!RegionCheck.checkReady(index, group, file, -946368911)) {
         return null;
      } else {
         byte[] bytes = Archive.readFile(dataIndex, group, file, (byte)45);
         ClippedSprite result;
         if(null == bytes) {
            result = null;
         } else {
            ClippedSprite sprite = new ClippedSprite(bytes, AuthScheme.buffer, ChannelMixer.scratchSamples, frameWidths, FrameData.heights, Flags.flags, pixelIndices);
            AuthScheme.buffer = null;
            ChannelMixer.scratchSamples = null;
            frameWidths = null;
            FrameData.heights = null;
            Flags.flags = null;
            pixelIndices = null;
            result = sprite;
         }

         return result;
      }
   }

   /**
    * Same steps again as loadSpriteSheet, producing one ClippedSprite from the raw bytes plus the
    * shared arrays.
    */
   public static ClippedSprite loadPaletteSheet(Archive index, Archive dataIndex, int group, int file) {
      if(!RegionCheck.checkReady(index, group, file, -241005917)) {
         return null;
      } else {
         byte[] bytes = Archive.readFile(dataIndex, group, file, (byte)54);
         ClippedSprite result;
         if(null == bytes) {
            result = null;
         } else {
            ClippedSprite sprite = new ClippedSprite(bytes, AuthScheme.buffer, ChannelMixer.scratchSamples, frameWidths, FrameData.heights, Flags.flags, pixelIndices);
            AuthScheme.buffer = null;
            ChannelMixer.scratchSamples = null;
            frameWidths = null;
            FrameData.heights = null;
            Flags.flags = null;
            pixelIndices = null;
            result = sprite;
         }

         return result;
      }
   }

   /**
    * Builds a Model2 from sprite 0 only. The other decoded sprites are lost when the shared arrays
    * are cleared at the end.
    */
   static Model2 buildFrame() {
      Model2 frame = new Model2();
      frame.fullWidth = canvasWidth * 1527705944;
      frame.fullHeight = 1135730219 * MathUtil.canvasHeight;
      frame.offsetX = AuthScheme.buffer[0];
      frame.offsetY = ChannelMixer.scratchSamples[0];
      frame.width = frameWidths[0];
      frame.height = FrameData.heights[0];
      // A sprite with zero width or height gets an empty pixel array, and the loop does nothing.
      int pixelCount = frame.height * frame.width;
      byte[] indices = pixelIndices[0];
      frame.pixels = new int[pixelCount];

      for(int pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
         // The & 255 maps the signed byte into 0..255, so byte -1 selects palette entry 255. The
         // palette must have more entries than the highest index used, or this throws.
         frame.pixels[pixelIndex] = Flags.flags[indices[pixelIndex] & 255];
      }

      AuthScheme.buffer = null;
      ChannelMixer.scratchSamples = null;
      frameWidths = null;
      FrameData.heights = null;
      Flags.flags = null;
      pixelIndices = null;
      return frame;
   }

   /**
    * Resolves name and modifier to group and file and hands them to ModelInfo.loadSprites. It
    * returns null when the pair is unknown.
    */
   public static HeightmapOverlay[] loadSpritesByName(Archive index, String name, String modifier) {
      if(!index.hasFile(name, modifier, (byte)40)) {
         return null;
      } else {
         int group = index.fileIndex(name, (short)6985);
         return ModelInfo.loadSprites(index, group, index.fileId(group, modifier, (byte)-71), -2123693502);
      }
   }

   public static HeightmapOverlay loadSpriteByNameChecked(Archive index, String name, String modifier) {
      if(!index.hasFile(name, modifier, (byte)78)) {
         return null;
      } else {
         int group = index.fileIndex(name, (short)10548);
         HeightmapOverlay sprite;
         if(!RegionCheck.checkReady(index, group, index.fileId(group, modifier, (byte)-14), -670323075)) {
            sprite = null;
         } else {
            sprite = SpriteLoader.buildSprite();
         }

         return sprite;
      }
   }

   /**
    * Reads one file and passes it to ItemListing.decodeSpriteSheet. It returns false only when the
    * file has no data, and in that case nothing is decoded.
    */
   static boolean prefetchSpriteRange(Archive index, int group, int file) {
      byte[] data = Archive.readFile(index, group, file, (byte)2);
      if(data == null) {
         return false;
      } else {
         ItemListing.decodeSpriteSheet(data, (byte)-40);
         return true;
      }
   }

   /**
    * Same expansion as buildFrame for sprite 0, but fullWidth and fullHeight use different
    * multipliers.
    */
   static Model2 buildFrameWide() {
      Model2 frame = new Model2();
      frame.fullWidth = canvasWidth * 128894263;
      frame.fullHeight = 1859279091 * MathUtil.canvasHeight;
      frame.offsetX = AuthScheme.buffer[0];
      frame.offsetY = ChannelMixer.scratchSamples[0];
      frame.width = frameWidths[0];
      frame.height = FrameData.heights[0];
      int pixelCount = frame.height * frame.width;
      byte[] indices = pixelIndices[0];
      frame.pixels = new int[pixelCount];

      for(int pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
         frame.pixels[pixelIndex] = Flags.flags[indices[pixelIndex] & 255];
      }

      AuthScheme.buffer = null;
      ChannelMixer.scratchSamples = null;
      frameWidths = null;
      FrameData.heights = null;
      Flags.flags = null;
      pixelIndices = null;
      return frame;
   }

   public static HeightmapOverlay loadSpriteByNameOrNull(Archive index, String name, String modifier) {
      if(!index.hasFile(name, modifier, (byte)60)) {
         return null;
      } else {
         int group = index.fileIndex(name, (short)-2292);
         HeightmapOverlay sprite;
         if(!RegionCheck.checkReady(index, group, index.fileId(group, modifier, (byte)-53), 612789284)) {
            sprite = null;
         } else {
            sprite = SpriteLoader.buildSprite();
         }

         return sprite;
      }
   }

   /**
    * Uses the width multiplier of buildFrameWide together with the height multiplier of
    * buildFrame.
    */
   static Model2 buildFrameNarrow() {
      Model2 frame = new Model2();
      frame.fullWidth = canvasWidth * 128894263;
      frame.fullHeight = 1135730219 * MathUtil.canvasHeight;
      frame.offsetX = AuthScheme.buffer[0];
      frame.offsetY = ChannelMixer.scratchSamples[0];
      frame.width = frameWidths[0];
      frame.height = FrameData.heights[0];
      int pixelCount = frame.height * frame.width;
      byte[] indices = pixelIndices[0];
      frame.pixels = new int[pixelCount];

      for(int pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
         frame.pixels[pixelIndex] = Flags.flags[indices[pixelIndex] & 255];
      }

      AuthScheme.buffer = null;
      ChannelMixer.scratchSamples = null;
      frameWidths = null;
      FrameData.heights = null;
      Flags.flags = null;
      pixelIndices = null;
      return frame;
   }

   /**
    * Returns all sprites of the entry as colour-expanded Model2 frames, or null when the check
    * fails.
    */
   public static Model2[] loadFrames(Archive index, int group, int file) {
      return !RegionCheck.checkReady(index, group, file, 1084434750)?null:SpriteLoader.buildFrames();
   }

   /**
    * Decodes the entry by id through CacheUtils.loadAndDecode and builds only its first sprite. It
    * returns null when that call returns false.
    */
   public static HeightmapOverlay loadSpriteById(Archive index, int id) {
      return !CacheUtils.loadAndDecode(index, id, 864580892)?null:SpriteLoader.buildSprite();
   }

   /**
    * Same name resolution as loadSpriteByName, returning the first sprite or null.
    */
   public static HeightmapOverlay loadSpriteByNameOr(Archive index, String name, String modifier) {
      if(!index.hasFile(name, modifier, (byte)105)) {
         return null;
      } else {
         int group = index.fileIndex(name, (short)12683);
         HeightmapOverlay sprite;
         if(!RegionCheck.checkReady(index, group, index.fileId(group, modifier, (byte)-46), 2049157026)) {
            sprite = null;
         } else {
            sprite = SpriteLoader.buildSprite();
         }

         return sprite;
      }
   }

   /**
    * Same steps as loadSpriteById: decode by id, then build sprite 0.
    */
   public static HeightmapOverlay loadSpriteAt(Archive index, int id) {
      return !CacheUtils.loadAndDecode(index, id, 864580892)?null:SpriteLoader.buildSprite();
   }

   /**
    * Builds one HeightmapOverlay per decoded sprite. All of them reference the same palette array,
    * so changing the palette through one sprite changes it for every sprite. Each sprite keeps its
    * own index array.
    */
   static HeightmapOverlay[] buildSprites() {
      // The length comes from spriteCount through the same multiplier as the loop bound. Zero
      // sprites gives an empty array, but the shared state is still cleared.
      HeightmapOverlay[] sprites = new HeightmapOverlay[spriteCount * -1478805755];

      for(int cnt = 0; cnt < spriteCount * -1478805755; ++cnt) {
         HeightmapOverlay sprite = sprites[cnt] = new HeightmapOverlay();
         sprite.fullWidth = canvasWidth * 128894263;
         sprite.fullHeight = 1135730219 * MathUtil.canvasHeight;
         sprite.offsetX = AuthScheme.buffer[cnt];
         sprite.offsetY = ChannelMixer.scratchSamples[cnt];
         sprite.width = frameWidths[cnt];
         sprite.height = FrameData.heights[cnt];
         sprite.palette = Flags.flags;
         sprite.pixels = pixelIndices[cnt];
      }

      AuthScheme.buffer = null;
      ChannelMixer.scratchSamples = null;
      frameWidths = null;
      FrameData.heights = null;
      Flags.flags = null;
      pixelIndices = null;
      return sprites;
   }

   /**
    * Wraps sprite 0 without copying its arrays. The palette and index arrays are the ones
    * decodeSpriteData allocated, so edits made through the sprite reach those arrays.
    */
   static HeightmapOverlay buildSprite() {
      HeightmapOverlay sprite = new HeightmapOverlay();
      sprite.fullWidth = 128894263 * canvasWidth;
      sprite.fullHeight = 1135730219 * MathUtil.canvasHeight;
      sprite.offsetX = AuthScheme.buffer[0];
      sprite.offsetY = ChannelMixer.scratchSamples[0];
      sprite.width = frameWidths[0];
      sprite.height = FrameData.heights[0];
      sprite.palette = Flags.flags;
      sprite.pixels = pixelIndices[0];
      AuthScheme.buffer = null;
      ChannelMixer.scratchSamples = null;
      frameWidths = null;
      FrameData.heights = null;
      Flags.flags = null;
      pixelIndices = null;
      return sprite;
   }

   /**
    * Name-based front end to loadSpriteSheet; it returns null for an unknown name and modifier
    * pair.
    */
   public static ClippedSprite loadSpriteSheetNamed(Archive index, Archive dataIndex, String name, String modifier) {
      if(!index.hasFile(name, modifier, (byte)20)) {
         return null;
      } else {
         int group = index.fileIndex(name, (short)-2762);
         return SpriteLoader.loadSpriteSheet(index, dataIndex, group, index.fileId(group, modifier, (byte)-123));
      }
   }

   /**
    * Returns pos.y scaled by a constant, with no range check.
    */
   public static int getEntryIndex(Position pos) {
      return pos.y * -1101149553;
   }

   /**
    * Same as buildSprite except for the multipliers applied to the canvas width and height.
    */
   static HeightmapOverlay buildSpriteDefault() {
      HeightmapOverlay sprite = new HeightmapOverlay();
      sprite.fullWidth = -1124577232 * canvasWidth;
      sprite.fullHeight = 2069869628 * MathUtil.canvasHeight;
      sprite.offsetX = AuthScheme.buffer[0];
      sprite.offsetY = ChannelMixer.scratchSamples[0];
      sprite.width = frameWidths[0];
      sprite.height = FrameData.heights[0];
      sprite.palette = Flags.flags;
      sprite.pixels = pixelIndices[0];
      AuthScheme.buffer = null;
      ChannelMixer.scratchSamples = null;
      frameWidths = null;
      FrameData.heights = null;
      Flags.flags = null;
      pixelIndices = null;
      return sprite;
   }

   /**
    * Same resolution as loadSpritesByName, passing a different constant to ModelInfo.loadSprites.
    */
   public static HeightmapOverlay[] loadSpritesNamed(Archive index, String name, String modifier) {
      if(!index.hasFile(name, modifier, (byte)89)) {
         return null;
      } else {
         int group = index.fileIndex(name, (short)6065);
         return ModelInfo.loadSprites(index, group, index.fileId(group, modifier, (byte)-90), 180432908);
      }
   }

   /**
    * Expands every sprite to a Model2 with int colours. For example, sprite 2 at 4x3 gets a
    * 12-entry pixel array built from pixelIndices[2].
    */
   static Model2[] buildFrames() {
      Model2[] frames = new Model2[spriteCount * -1478805755];

      for(int cnt = 0; cnt < spriteCount * -1478805755; ++cnt) {
         Model2 frame = frames[cnt] = new Model2();
         frame.fullWidth = canvasWidth * 128894263;
         frame.fullHeight = 1135730219 * MathUtil.canvasHeight;
         frame.offsetX = AuthScheme.buffer[cnt];
         frame.offsetY = ChannelMixer.scratchSamples[cnt];
         frame.width = frameWidths[cnt];
         frame.height = FrameData.heights[cnt];
         int pixelCount = frame.width * frame.height;
         // This local shadows the static field of the same name. The static array is still the one
         // cleared after the loop.
         byte[] pixelIndices = SpriteLoader.pixelIndices[cnt];
         frame.pixels = new int[pixelCount];

         for(int pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
            frame.pixels[pixelIndex] = Flags.flags[pixelIndices[pixelIndex] & 255];
         }
      }

      AuthScheme.buffer = null;
      ChannelMixer.scratchSamples = null;
      frameWidths = null;
      FrameData.heights = null;
      Flags.flags = null;
      pixelIndices = null;
      return frames;
   }

   /**
    * Produces the same result as buildFrames; only the operand order in the loop bound differs.
    */
   static Model2[] buildFramesAlt() {
      Model2[] frames = new Model2[spriteCount * -1478805755];

      for(int cnt = 0; cnt < -1478805755 * spriteCount; ++cnt) {
         Model2 frame = frames[cnt] = new Model2();
         frame.fullWidth = canvasWidth * 128894263;
         frame.fullHeight = 1135730219 * MathUtil.canvasHeight;
         frame.offsetX = AuthScheme.buffer[cnt];
         frame.offsetY = ChannelMixer.scratchSamples[cnt];
         frame.width = frameWidths[cnt];
         frame.height = FrameData.heights[cnt];
         int pixelCount = frame.width * frame.height;
         byte[] pixelIndices = SpriteLoader.pixelIndices[cnt];
         frame.pixels = new int[pixelCount];

         for(int pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
            frame.pixels[pixelIndex] = Flags.flags[pixelIndices[pixelIndex] & 255];
         }
      }

      AuthScheme.buffer = null;
      ChannelMixer.scratchSamples = null;
      frameWidths = null;
      FrameData.heights = null;
      Flags.flags = null;
      pixelIndices = null;
      return frames;
   }

   /**
    * Returns sprite 0 of the entry as a colour-expanded Model2, or null when the check fails.
    */
   public static Model2 loadFrame(Archive index, int group, int file) {
      if(!RegionCheck.checkReady(index, group, file, 209647440)) {
         return null;
      } else {
         return SpriteLoader.buildFrameDefault();
      }
   }

   /**
    * Expands sprite 0 the same way as buildFrame, using the multipliers of buildFrames.
    */
   static Model2 buildFrameDefault() {
      Model2 frame = new Model2();
      frame.fullWidth = canvasWidth * 128894263;
      frame.fullHeight = 1135730219 * MathUtil.canvasHeight;
      frame.offsetX = AuthScheme.buffer[0];
      frame.offsetY = ChannelMixer.scratchSamples[0];
      frame.width = frameWidths[0];
      frame.height = FrameData.heights[0];
      int pixelCount = frame.height * frame.width;
      byte[] indices = pixelIndices[0];
      frame.pixels = new int[pixelCount];

      for(int pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
         frame.pixels[pixelIndex] = Flags.flags[indices[pixelIndex] & 255];
      }

      AuthScheme.buffer = null;
      ChannelMixer.scratchSamples = null;
      frameWidths = null;
      FrameData.heights = null;
      Flags.flags = null;
      pixelIndices = null;
      return frame;
   }

   /**
    * Same per-sprite expansion as buildFrames, but with different canvas width and height
    * multipliers.
    */
   static Model2[] buildFramesWide() {
      Model2[] frames = new Model2[spriteCount * -1478805755];

      for(int frameIndex = 0; frameIndex < -1478805755 * spriteCount; ++frameIndex) {
         Model2 frame = frames[frameIndex] = new Model2();
         frame.fullWidth = canvasWidth * 1282431769;
         frame.fullHeight = -847881759 * MathUtil.canvasHeight;
         frame.offsetX = AuthScheme.buffer[frameIndex];
         frame.offsetY = ChannelMixer.scratchSamples[frameIndex];
         frame.width = frameWidths[frameIndex];
         frame.height = FrameData.heights[frameIndex];
         int pixelCount = frame.width * frame.height;
         byte[] pixelIndices = SpriteLoader.pixelIndices[frameIndex];
         frame.pixels = new int[pixelCount];

         for(int pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
            frame.pixels[pixelIndex] = Flags.flags[pixelIndices[pixelIndex] & 255];
         }
      }

      AuthScheme.buffer = null;
      ChannelMixer.scratchSamples = null;
      frameWidths = null;
      FrameData.heights = null;
      Flags.flags = null;
      pixelIndices = null;
      return frames;
   }

   /**
    * Decodes by id and builds sprite 0, returning null when loadAndDecode fails.
    */
   public static HeightmapOverlay loadSpriteByIndex(Archive index, int id) {
      return !CacheUtils.loadAndDecode(index, id, 864580892)?null:SpriteLoader.buildSprite();
   }

   /**
    * Expands sprite 0 to int colours with its own pair of canvas multipliers.
    */
   static Model2 buildFrameOffset() {
      Model2 frame = new Model2();
      frame.fullWidth = canvasWidth * -609905966;
      frame.fullHeight = -339156381 * MathUtil.canvasHeight;
      frame.offsetX = AuthScheme.buffer[0];
      frame.offsetY = ChannelMixer.scratchSamples[0];
      frame.width = frameWidths[0];
      frame.height = FrameData.heights[0];
      int pixelCount = frame.height * frame.width;
      byte[] indices = pixelIndices[0];
      frame.pixels = new int[pixelCount];

      for(int pixelIndex = 0; pixelIndex < pixelCount; ++pixelIndex) {
         frame.pixels[pixelIndex] = Flags.flags[indices[pixelIndex] & 255];
      }

      AuthScheme.buffer = null;
      ChannelMixer.scratchSamples = null;
      frameWidths = null;
      FrameData.heights = null;
      Flags.flags = null;
      pixelIndices = null;
      return frame;
   }

   /**
    * Wraps sprite 0 by reference, like buildSprite.
    */
   static HeightmapOverlay buildSpriteWide() {
      HeightmapOverlay sprite = new HeightmapOverlay();
      sprite.fullWidth = 128894263 * canvasWidth;
      sprite.fullHeight = 1135730219 * MathUtil.canvasHeight;
      sprite.offsetX = AuthScheme.buffer[0];
      sprite.offsetY = ChannelMixer.scratchSamples[0];
      sprite.width = frameWidths[0];
      sprite.height = FrameData.heights[0];
      sprite.palette = Flags.flags;
      sprite.pixels = pixelIndices[0];
      AuthScheme.buffer = null;
      ChannelMixer.scratchSamples = null;
      frameWidths = null;
      FrameData.heights = null;
      Flags.flags = null;
      pixelIndices = null;
      return sprite;
   }

   /**
    * Same as prefetchSpriteRange apart from the constants passed on.
    */
   static boolean prefetchSpriteCheck(Archive index, int group, int file) {
      byte[] data = Archive.readFile(index, group, file, (byte)31);
      if(data == null) {
         return false;
      } else {
         ItemListing.decodeSpriteSheet(data, (byte)-5);
         return true;
      }
   }

   /**
    * Reads a whole group by id instead of one file, then decodes it. It returns false only when
    * the group has no data.
    */
   static boolean prefetchSpriteTwo(Archive index, int id) {
      byte[] data = Archive.readGroup(index, id, (byte)13);
      if(data == null) {
         return false;
      } else {
         ItemListing.decodeSpriteSheet(data, (byte)-45);
         return true;
      }
   }

   /**
    * Group-based variant of the same read-then-decode step.
    */
   static boolean prefetchSpriteOne(Archive index, int id) {
      byte[] data = Archive.readGroup(index, id, (byte)-62);
      if(data == null) {
         return false;
      } else {
         ItemListing.decodeSpriteSheet(data, (byte)-120);
         return true;
      }
   }

   /**
    * Group-based variant again; false means no data was available.
    */
   static boolean prefetchSpriteThree(Archive index, int id) {
      byte[] data = Archive.readGroup(index, id, (byte)76);
      if(data == null) {
         return false;
      } else {
         ItemListing.decodeSpriteSheet(data, (byte)-45);
         return true;
      }
   }

   /**
    * Parses the packed format from its end backwards. The last two bytes hold the sprite count,
    * and a header block before them holds the canvas size, palette size and the per-sprite offset
    * and size tables. The palette sits just before that header, and pixel data starts at byte 0.
    * The four tables are read in the order offsetX, offsetY, width, height, each as unsigned
    * shorts.
    */
   static void decodeSpriteData(byte[] data) {
      PacketBuffer2 buffer = new PacketBuffer2(data);

      int skip;
      int paletteSize;

      // Every position written in this method is the byte offset multiplied by 29699747. Here the
      // offset points at the final unsigned short, which is the count.
      buffer.position = (data.length - 2) * 29699747;
      spriteCount = buffer.readUnsignedShort(-1424884358) * 30539213;
      // All per-sprite tables are allocated from the decoded count before any of them is read.
      AuthScheme.buffer = new int[spriteCount * -1478805755];
      ChannelMixer.scratchSamples = new int[-1478805755 * spriteCount];
      frameWidths = new int[-1478805755 * spriteCount];
      FrameData.heights = new int[-1478805755 * spriteCount];
      pixelIndices = new byte[spriteCount * -1478805755][];
      // Seeks back to the header. Its start is computed from the data length and the count, so the
      // count has to be read first.
      buffer.position = (data.length - 7 - spriteCount * 1054455848) * 29699747;
      canvasWidth = buffer.readUnsignedShort(-440870862) * 249168007;
      MathUtil.canvasHeight = buffer.readUnsignedShort(-1385865084) * 2090463363;
      // The stored byte is one less than the palette size, so 0..255 gives 1..256 entries. For
      // example, a stored 15 gives 16 entries.
      paletteSize = (buffer.readUnsignedByte(145350173) & 255) + 1;

      int index;
      for(int spriteIndex = 0; spriteIndex < spriteCount * -1478805755; ++spriteIndex) {
         AuthScheme.buffer[spriteIndex] = buffer.readUnsignedShort(2106371778);
      }

      for(index = 0; index < -1478805755 * spriteCount; ++index) {
         ChannelMixer.scratchSamples[index] = buffer.readUnsignedShort(612812734);
      }

      for(index = 0; index < spriteCount * -1478805755; ++index) {
         frameWidths[index] = buffer.readUnsignedShort(-594443628);
      }

      for(index = 0; index < -1478805755 * spriteCount; ++index) {
         FrameData.heights[index] = buffer.readUnsignedShort(-605354744);
      }

      // The palette occupies the 3*(paletteSize-1) bytes just before the header. For example, 16
      // entries take 45 bytes, read as 15 three-byte colours.
      buffer.position = 29699747 * (data.length - 7 - spriteCount * 1054455848 - (paletteSize - 1) * 3);
      Flags.flags = new int[paletteSize];

      // Starts at 1, so index 0 keeps its default value of 0 and takes no bytes from the data.
      for(skip = 1; skip < paletteSize; ++skip) {
         Flags.flags[skip] = buffer.readMediumUnsigned((byte)-82);
         // A colour that decodes to 0 is replaced by 1. This keeps 0 only at index 0, so any test
         // for 0 matches that index alone.
         if(0 == Flags.flags[skip]) {
            Flags.flags[skip] = 1;
         }
      }

      // Pixel data starts at the front of the buffer and runs sprite after sprite, each preceded
      // by one encoding byte.
      buffer.position = 0;

      for(skip = 0; skip < spriteCount * -1478805755; ++skip) {
         int width = frameWidths[skip];
         int height = FrameData.heights[skip];
         int size = width * height;
         byte[] indices = new byte[size];
         pixelIndices[skip] = indices;
         // 0 means row-major bytes and 1 means column-major. Any other value reads no pixel bytes
         // and leaves the indices all 0, so the next sprite's encoding byte is read right after
         // this one.
         int encoding = buffer.readUnsignedByte(867007733);
         int x;
         int y;
         if(encoding == 0) {
            for(x = 0; x < size; ++x) {
               indices[x] = buffer.readByte(-2072031074);
            }
         } else if(encoding == 1) {
            // column-major pixel order
            for(x = 0; x < width; ++x) {
               for(y = 0; y < height; ++y) {
                  // Column-major input is written back in row-major order. For width 3 and height
                  // 2, the bytes land at indices 0, 3, 1, 4, 2, 5.
                  indices[width * y + x] = buffer.readByte(-1474712430);
               }
            }
         }
      }

   }
}
