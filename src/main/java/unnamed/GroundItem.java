/*
 * Holds one item lying on a tile: its coordinates and plane, id, quantity, visibility and despawn
 * ticks, ownership, a five-bit flag set, and an optional ItemSlot. To build a model, a ConfigType
 * is loaded for the id, and the model comes either from the quantity or from that ItemSlot. A
 * tileX of -1 marks an item that is not placed, which silences the quantity-change event and the
 * unlink hook. Unrelated static helpers also live here: login response text, an item-drop packet
 * and the remembered-username lookup.
 */
package unnamed;

import net.runelite.api.TileItem;
import net.runelite.api.events.ItemQuantityChanged;

public final class GroundItem extends RenderableEntity implements TileItem {

   /**
    * Stored scaled. It is written through setFlags, setFlagsAlt and setFlagsOf, and bits 0 to 4
    * are read back by the hasFlag methods.
    */
   int flags;
   ItemSlot model;
   public int tileX;
   public int tileY;
   int quantity;
   int visibleTime;
   public int plane;
   int despawnTime;
   int id;
   boolean isPrivate;
   static final int DEFAULT_OWNER = 0;
   int ownership;
   /**
    * Set only by onUnlinkHook, and only while the field is null.
    */
   public static GroundItem lastTakenItem;
   static final int FLAG_MASK_BITS = 31;

   /**
    * Tests bits 0 to 4 of the stored flags. Any bit outside that range counts as set, so
    * hasFlag(7) and hasFlag(-1) are both true.
    */
   boolean hasFlag(int bit) {
      return bit >= 0 && bit <= 4?(flags * -1049769071 & 1 << bit) != 0:true;
   }

   public static boolean hasFlagOf(GroundItem item, int bit) {
      if (item==null){
         // a null item fails here with a NullPointerException
         item.lookupModel(bit);
      }
      // This is the static form of hasFlag, and it treats out-of-range bits the same way.
      return bit >= 0 && bit <= 4?(item.flags * -1049769071 & 1 << bit) != 0:true;
   }

   void clearModel() {
      this.model = null;
   }

   @Override
   public boolean isPrivate() {
      return this.isPrivate;
   }

   public int getTileY() {
      return this.tileY;
   }

   @Override
   protected final Model lookupModel(int check) {
      try {
         ConfigType type = LocTypeLoader.loadLocType(-2066494245 * this.id, -285931945);
         Model result;
         if (null == this.model) {
            if(check != -1407261867) {
               throw new IllegalStateException();
            }

            result = type.buildModel(this.quantity * 1397380011, 178812232);
         } else {
            result = ConfigType.buildModelFrom(type, this.model, -1841524650);
         }

         return result;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ew.an(" + ')');
      }
   }

   ItemSlot getModelField(byte check) {
      try {
         return this.model;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ew.as(" + ')');
      }
   }

   void setModelField(ItemSlot model, int check) {
      try {
         this.model = model;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ew.aq(" + ')');
      }
   }

   public int getTileX() {
      return this.tileX;
   }

   void resetModel(byte check) {
      try {
         this.model = null;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ew.av(" + ')');
      }
   }

   @Override
   public int getOwnership() {
      return this.ownership*653861525;
   }

   public static int getBaseTick(short check) {
      try {
         return 822436175 * Camera.counter;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ew.ao(" + ')');
      }
   }

   void setFlags(int value) {
      this.flags = value * -573418127;
   }

   void setFlagsAlt(int value) {
      this.flags = value * -573418127;
   }

   static void setLoginResponse(String top, String middle, String bottom, int check) {
      try {
         LoginScreen.responseTop = top;
         LoginScreen.responseMiddle = middle;
         LoginScreen.responseBottom = bottom;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ew.ak(" + ')');
      }
   }

   @Override
   public int getDespawnTime() {
      // Puts the stored despawn tick into the client's time base: the stored value, minus the
      // scaled clientTick, plus client.tickBase.
      return this.despawnTime * 631629789 - client.clientTick * -515762543 + client.tickBase;
   }

   /**
    * Returns null for an item that is not placed or for a plane that has no Scene. Otherwise it
    * indexes the tiles by scene.getPlane() rather than by this.plane.
    */
   public SceneTile getTile() {
      int x = this.tileX;
      int y = this.tileY;
      Scene scene = Scene.forPlane(this.plane);
      return x != -1 && y != -1 && scene != null?scene.getScene().getTiles()[scene.getPlane()][x][y]:null;
   }

   @Override
   protected final Model getBaseModel() {
      ConfigType type = LocTypeLoader.loadLocType(-2066494245 * this.id, -1915042337);
      return null == this.model?type.buildModel(this.quantity * 1397380011, -274724730):ConfigType.buildModelFrom(type, this.model, -921089799);
   }

   void setModel(ItemSlot model) {
      this.model = model;
   }

   /**
    * Both coordinates start at -1, so getTile returns null and the hooks stay quiet until the item
    * is placed. The flags start at a fixed value.
    */
   GroundItem() {
      GroundItem self = this;
      self.tileX = -1;
      self.tileY = -1;
      this.flags = -596092753;
   }

   /**
    * getQuantity supplies the old value, so calling this after the quantity field has been updated
    * would report the new value twice. The event is posted only for a placed item.
    */
   public void onQuantityChanged(int newQuantity) {
      if (tileX != -1) {
         client.logger.debug("Item quantity changed: {} ({} -> {})", getId(), getQuantity(), newQuantity);

         ItemQuantityChanged ItemQuantityChanged = new ItemQuantityChanged(this, getTile(), getQuantity(), newQuantity);
         SeedGenerator.clientRef.getCallbacks().post(ItemQuantityChanged);
      }
   }

   /**
    * Gives the same answers as hasFlag. A check equal to 1691851292 throws for any bit that is not
    * negative.
    */
   boolean hasFlagBit(int bit, int check) {
      try {
         if(bit >= 0) {
            if(check == 1691851292) {
               throw new IllegalStateException();
            }

            if(bit <= 4) {
               if(check == 1691851292) {
                  throw new IllegalStateException();
               }

               boolean set;
               if((this.flags * -1049769071 & 1 << bit) != 0) {
                  if(check == 1691851292) {
                     throw new IllegalStateException();
                  }

                  set = true;
               } else {
                  set = false;
               }

               return set;
            }
         }

         return true;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ew.ae(" + ')');
      }
   }

   /**
    * Writes index through writeShortOffset and then value as an int into a kind13 packet, and
    * sends the packet on the client network.
    */
   static void sendItemDrop(int value, int index, byte check) {
      try {
         PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind13, client.network.cipher, (byte)33);
         packet.buffer.writeShortOffset(index, -84219920);
         Buffer.writeIntStatic(packet.buffer, value, 2100409472);
         client.network.send(packet, 566300314);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ew.ld(" + ')');
      }
   }

   public void setTileX(int tileX) {
      this.tileX = tileX;
   }

   @Override
   public int getVisibleTime() {
      return this.visibleTime * 1340035301 - client.clientTick * -515762543 + client.tickBase;
   }

   @Override
   public int getId() {
      return this.id * -2066494245;
   }

   @Override
   public int getQuantity() {
      return this.quantity * 1397380011;
   }

   void clearModelAlt() {
      this.model = null;
   }

   /**
    * A non-empty typed username is left alone. Otherwise the remembered username, if there is one,
    * is copied into LoginScreen.username and client.resetLocal runs.
    */
   static void loadLocalCache(int check) {
      try {
         if(LoginScreen.username != null) {
            if(check == 1558901173) {
               throw new IllegalStateException();
            }

            // A non-empty typed name is kept as is and nothing is reloaded.
            if(!LoginScreen.username.isEmpty()) {
               if(check == 1558901173) {
                  throw new IllegalStateException();
               }

               return;
            }
         }

         if(PreferencesStore.getRememberedUsernameStatic(RenderableEntity.preferences, -724614381) != null) {
            if(check == 1558901173) {
               throw new IllegalStateException();
            }

            // The remember-username tick shows whether a remembered username was found. It is
            // cleared when the lookup returns null.
            LoginScreen.username = PreferencesStore.getRememberedUsernameStatic(RenderableEntity.preferences, -724614381);
            client.resetLocal(-1);
            client.firstCheckboxChecked = true;
         } else {
            client.firstCheckboxChecked = false;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ew.af(" + ')');
      }
   }

   public void setTileY(int tileY) {
      this.tileY = tileY;
   }

   public static void setFlagsOf(GroundItem item, int value, int check) {

      if (item==null){
         // a null item fails here with a NullPointerException
         item.setOffset(value,value);
      }
      try {
         item.flags = value*-573418127;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ew.ao(" + ')');
      }
   }

   /**
    * Records only a placed item, and only when no item is recorded yet, so a later unlink does not
    * replace an earlier one.
    */
   @Override
   public void onUnlinkHook() {
      if (tileX != -1){
         if (lastTakenItem == null){
            lastTakenItem = this;
         }
      }
   }

   /**
    * Despite its name, this writes ownership, which getOwnership reads back.
    */
   void setOffset(int value, int check) {
      try {
         this.ownership = value * -1775920963;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ew.ao(" + ')');
      }
   }
}
