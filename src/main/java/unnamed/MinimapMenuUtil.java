/*
 * Draws the minimap into a widget's masked region and turns a clicked menu entry into client-side
 * effects and outgoing packets. When the widget has a mask, drawMinimap either fills it, in
 * minimapState 2 or 5, or draws a rotated image: the prebuilt one at default zoom, or a scene
 * rendered and scaled on the spot otherwise. handleMenuEntry unpacks a queued ChannelHelper into
 * the argument list of processMenuAction. processMenuAction finds or rebuilds the MenuEntryImpl,
 * posts a MenuOptionClicked event and runs the entry's handler. Unless the event is consumed, it
 * then dispatches on the opcode to write a packet or to update varps, the world map or selection
 * state. All of this reads and writes shared static state on client, its menu arrays and several
 * selection holders.
 */
package unnamed;

import java.math.BigInteger;

import net.runelite.api.events.MenuOptionClicked;

public class MinimapMenuUtil {
   static HeightmapOverlay cachedHost;
   static final BigInteger modulus = new BigInteger("abcd67ffc0d3742a8be1d29f9db87d994d7dfd466e8d04e49f4e9f187a08b2f1d053bc724bccf68bb1b5620e21c47497ac9351327699940bc48a2b49c10fd7c8f56a6f01370cf04c1132096cd3224266edf86d81565d015961b6f0c1e5c7960f94a71100b4d46c60344c409dfdf2508591035400b350161a7697dff8770e9bb9", 16);
   static final BigInteger publicExponent = new BigInteger("10001", 16);
   static final int menuLimit = 42;
   static final int menuStep = 6;
   public static final int menuFlags = 8;

   /**
    * Always throws, so the class is used only through its static members.
    */
   MinimapMenuUtil() throws Throwable {
      throw new Error();
   }

   /**
    * The widget's Region gives the drawn area: getBaseOffset and getCount serve as its width and
    * height for the clip, and getStarts and lineWidths give its per-row shape. That shape limits
    * both the rotated image and the fill. A null region draws nothing at all.
    */
   static final void drawMinimap(Widget3 widget, int x, int y, int width, int height) {
      Region mask = widget.getRegion(Client.worldData, false);
      if(mask != null) {
         // States 2 and 5 skip the map entirely and fall through to the fill at the end of the
         // method.
         if(client.minimapState * -1089151221 != 2 && client.minimapState * -1089151221 != 5) {
            // Masking with 2047 keeps the yaw in 0..2047, so for example a target of 2050 becomes
            // 2.
            int yaw = ClientContext.clientRef.getCameraYawTarget() & 2047;

            try {
               // The renderer is created on first use and then kept on client for later frames.
               if(null == client.minimapRenderer) {
                  client.minimapRenderer = client.createMinimapRenderer();
               }

               // default zoom draws the prebuilt minimap image, otherwise the scene is rendered scaled
               boolean defaultZoom = !client.minimapZoomed && client.minimapZoom == client.defaultMinimapZoom;
               if(defaultZoom) {
                  // The clip spans exactly the mask's width and height from (x, y), so the rotated
                  // draw can't spill outside the widget's area.
                  Drawing.setClip(x, y, x + mask.getBaseOffset(), y + mask.getCount());
                  // The focus products are divided by 32 and offset into the prebuilt image. For
                  // example, a focus X product of 6400 gives centerX 48 + 200 = 248, and a focus Y
                  // product of 6400 gives centerY 464 - 200 = 264, because the y axis is
                  // subtracted rather than added.
                  int centerX = 48 + client.focusX * 490851907 / 32;
                  int centerY = 464 - client.focusY * -472125267 / 32;
                  // Rotates by yaw about (centerX, centerY) at scale 256, writing only the rows
                  // and widths the mask describes.
                  Widget2.sharedTypes.drawRotated(x, y, mask.getBaseOffset(), mask.getCount(), centerX, centerY, yaw, 256, mask.getStarts(), mask.lineWidths());
                  // 0.03125 is 1/32, the same divisor used for the centre above, so the dots are
                  // placed at the same scale as the image.
                  client.drawMinimapDots(widget, x, y, 0.03125F);
               } else {
                  double scale = client.minimapZoom;
                  // zoom is minimapZoom relative to 128: a minimapZoom of 256 gives 2.0 and a
                  // minimapZoom of 64 gives 0.5.
                  double zoom = scale / 128.0D;
                  // The square image is 16 pixels larger than the mask's larger side; a 172 by 156
                  // mask gives 172 + 16 = 188.
                  int size = Math.max(mask.getBaseOffset(), mask.getCount()) + 16;
                  // The image is reallocated only when there is none or when its width no longer
                  // equals size, so at a steady mask size the same Model2 is reused on each draw.
                  if(null == client.minimapImage || client.minimapImage.width != size) {
                     client.minimapImage = new Model2(size, size);
                  }

                  // Converts half the image in pixels back to scene units. A size of 188 at zoom
                  // 2.0 gives 94 / 2.0 = 47, and the result is truncated to an int.
                  int halfExtent = (int)((double)(size / 2) / zoom);
                  // Starting halfExtent before the focus point places that point at the image's
                  // centre.
                  int startX = client.focusX * 490851907 - halfExtent;
                  int startY = client.focusY * -472125267 - halfExtent;
                  // Shifting right by 7 gives a tile index at 128 units per tile; for example,
                  // 6353 >> 7 = 49. The result is clamped from below at -sceneOffset.
                  int tileX = Math.max(-ClientState3.topLevelWorld.graph.sceneOffset, startX >> 7);
                  int tileY = Math.max(-ClientState3.topLevelWorld.graph.sceneOffset, startY >> 7);
                  // The last two arguments shift the render by the remainder inside the starting
                  // tile, scaled to pixels. For example, startX 6353 leaves 6353 & 127 = 81, and
                  // at zoom 2.0 the X offset is -162.
                  client.renderMinimapScene(ClientState3.topLevelWorld, client.minimapImage, scale, ClientState3.topLevelWorld.plane * -1445092353, tileX, tileY, (int)(-(startX & 127) * zoom), (int)(-(startY & 127) * zoom));
                  // The rotation pivots on the image centre, size / 2, where the focus point
                  // lands.
                  client.minimapImage.drawRotated(x, y, mask.getBaseOffset(), mask.getCount(), size / 2, size / 2, yaw, 256, mask.getStarts(), mask.lineWidths());
                  // The dots use the same minimapZoom / 128 ratio as the rendered scene; a
                  // minimapZoom of 256 gives 2.0.
                  float dotScale = (float)client.minimapZoom / 128.0F;
                  client.drawMinimapDots(widget, x, y, dotScale);
               }
            } catch (Exception e) {
               // Any Exception while rendering is only logged at debug level. The return that
               // follows still runs, so a failed draw never reaches the fill.
               client.logger.debug("minimap", e);
            }

            return;
         }

         // This point is reached only in minimapState 2 or 5. The mask's shape is filled with the
         // value 0 inside the same clip.
         Drawing.setClip(x, y, x + mask.getBaseOffset(), y + mask.getCount());
         Drawing.fillMask(x, y, 0, mask.getStarts(), mask.lineWidths());
      }

   }

   /**
    * Forwards a queued menu action to processMenuAction. A null action is ignored. Any runtime
    * exception, including the one thrown when check is 0, is rethrown through
    * ErrorWrapper.wrap.
    */
   static final void handleMenuEntry(ChannelHelper action, int mouseX, int mouseY, byte check) {
      try {
         if(null != action) {
            if(check == 0) {
               throw new IllegalStateException();
            }

            // Maps the fields into processMenuAction's arguments in this order: size to param0, x
            // to param1, y to opcode, index to identifier, offset to itemId, flags to worldViewId,
            // text to option and label to target. Each field is multiplied by its own constant on
            // the way.
            processMenuAction(action.size * -461309019, 1923048325 * action.x, -527611115 * action.y, -1901286549 * action.index, -297951819 * action.offset, 1701848227 * action.flags, action.text, action.label, mouseX, mouseY, -1888070939);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ce.li(" + ')');
      }
   }

   /**
    * Resolves the clicked entry, lets subscribers and the entry's handler see it, and stops there
    * if the event was consumed. Otherwise it performs the opcode's effect in the current world
    * view.
    */
   public static final void processMenuAction(int param0, int param1, int opcode, int identifier, int itemId, int worldViewId, String option, String target, int mouseX, int mouseY, int extra) {
      // Looks the click up among the built menu rows using all eight identifying values; null
      // means no row matched.
      MenuEntryImpl entry = client.findMenuEntry(client.menu, param0, param1, opcode, identifier, itemId, worldViewId, option, target);
      boolean matchesLast = false;
      if(MenuState.lastEntry != null) {
         // matchesLast is true only when every field of MenuState.lastEntry equals the matching
         // argument. option and target are compared with ==, so they must be the very same String
         // objects.
         matchesLast = MenuState.lastEntry.opcode() == opcode && MenuState.lastEntry.identifier() == identifier && MenuState.lastEntry.option() == option && MenuState.lastEntry.target() == target && MenuState.lastEntry.param0() == param0 && MenuState.lastEntry.param1() == param1 && MenuState.lastEntry.itemId() == itemId && MenuState.lastEntry.worldViewId() == worldViewId;
      }

      // When the click matches the last entry but no built row holds it, a row is rebuilt from the
      // arguments. Subscribers and the handler below then still receive an entry object.
      if(entry == null && matchesLast) {
         int index;
         // When there is room, the row is appended at the current count and count grows by one;
         // for example, count 3 gives index 3 and a new count of 4. A full menu instead reuses
         // slot 0 and overwrites whatever was stored there.
         if(client.menu.count * -676541019 < AssertionFlags.CAPACITY) {
            AssertionFlags menu = client.menu;
            int count = menu.count * -676541019;
            menu.count = (count + 1) * -1224147;
            index = count;
         } else {
            index = 0;
         }

         client.menu.types[index] = opcode;
         client.menu.identifiers[index] = identifier;
         client.menu.options[index] = option;
         client.menu.targets[index] = target;
         client.menu.param0s[index] = param0;
         client.menu.param1s[index] = param1;
         client.menu.itemIds[index] = itemId;
         client.menu.worldViewIds[index] = worldViewId;
         // Clears the force-left-click flag and submenu left by any earlier occupant, so the slot
         // carries only this click's data.
         client.menu.forceLeftClicks[index] = false;
         client.menu.subMenus[index] = null;
         // The MenuEntryImpl object in a slot is reused. A new one is created only when the slot has
         // none.
         entry = client.menu.entries[index];
         if(entry == null) {
            entry = client.menu.entries[index] = new MenuEntryImpl(client.menu, index);
         }

         // The rebuilt row takes lastEntry's onClick as its clickHandler, which runs after the
         // event is posted.
         entry.clickHandler = MenuState.lastEntry.onClick;
      }

      if(entry == null) {
         // A missing entry at mouse position (-1, -1) is silent; any other position logs a
         // warning. In both cases the opcode is still dispatched below, using the original
         // arguments.
         if(mouseX != -1 || mouseY != -1) {
            client.logger.warn("Unable to find clicked menu op {} targ {} action {} id {} p0 {} p1 {} world {}", option, target, Integer.valueOf(opcode), Integer.valueOf(identifier), Integer.valueOf(param0), Integer.valueOf(param1), Integer.valueOf(worldViewId));
         }
      } else {
         client.logger.trace("Menu click op {} targ {} action {} id {} p0 {} p1 {} world {}", option, target, Integer.valueOf(opcode), Integer.valueOf(identifier), Integer.valueOf(param0), Integer.valueOf(param1), Integer.valueOf(worldViewId));
         // Posted through the client's callbacks before the clickHandler runs, so subscribers see
         // the click first.
         MenuOptionClicked clicked = new MenuOptionClicked(entry);
         ClientContext.clientRef.getCallbacks().post(clicked);
         if(entry.clickHandler != null) {
            // An exception from the handler is logged as a warning and doesn't stop the click from
            // being processed.
            try {
               entry.clickHandler.accept(entry);
            } catch (Exception e) {
               client.logger.warn("exception in menu callback", e);
            }
         }

         // A consumed event ends the method, so no packet or state change follows. The handler has
         // already run by this point.
         if(clicked.isConsumed()) {
            return;
         }

         // Only param0, param1 and identifier are read back from the entry, so values changed on
         // it during the event or handler are the ones dispatched. The opcode, option and target
         // keep their original values.
         param0 = entry.getParam0();
         param1 = entry.getParam1();
         identifier = entry.getIdentifier();
      }

      // These are working copies for the dispatch; action may be reduced by 2000 below without
      // altering opcode.
      int clickY = mouseY;
      int clickX = mouseX;
      String targetText = target;
      String optionText = option;
      int worldId = worldViewId;
      int itemArg = itemId;
      int entryId = identifier;
      int action = opcode;
      int secondParam = param1;
      int firstParam = param0;
      // constant guard; the checks against it never return
      int guard = -1759043300;
      // All the dispatch below needs the world view named by worldViewId. If getEntity returns
      // null, the method ends with the event and handler already done.
      Scene worldView = client.worldViews.getEntity(worldId, -1416372044);
      if(null != worldView) {
         // Branches that send tile positions add these bases to the scene-local params, sending
         // baseX + firstParam and baseY + secondParam. For example, baseX 3200 and firstParam 22
         // send 3222.
         int baseX = 1702914355 * worldView.baseX;
         int baseY = -1095873273 * worldView.baseY;
         // Entity checks by entryId: opcodes 7 to 13 and 1003 look in sceneObjects, and opcodes
         // 14, 15 and 44 to 51 look in actorWidgets. A missing key skips that branch and sends
         // nothing.
         NodeHashTable sceneObjects = worldView.npcs;
         NodeHashTable actorWidgets = worldView.players;
         // Opcodes of 2000 and above are folded onto the branch of their value minus 2000, so 2003
         // is handled as 3.
         if(action >= 2000) {
            if(guard >= -1391638287) {
               return;
            }

            action -= 2000;
         }

         if(26 == action) {
            // Opcode 26 resets the scene with (0, 0) and then continues through the remaining
            // checks.
            ChannelHelper.resetScene(0, 0, (byte)40);
         }

         // 1004 records the click position but sets no destination. It sends entryId followed by
         // the world y and x, with no entity check.
         if(action == 1004) {
            client.crossX = -477385897 * clickX;
            client.crossY = -1095703029 * clickY;
            client.crossState = 861928066;
            client.crossCycle = 0;
            PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind32, client.connection.cipher, (byte)43);
            packet.buffer.writeShort(entryId, -84219920);
            packet.buffer.writeShort(secondParam + baseY, -84219920);
            packet.buffer.writeShortAdd(baseX + firstParam, -756823701);
            client.connection.send(packet, 1586897847);
         }

         // 57 and 1007 act only when the child widget at (secondParam, firstParam) exists, passing
         // itemArg and the target text to sendInteraction.
         if((57 == action || action == 1007) && null != Client.worldData.getChild(secondParam, firstParam, 2054525197)) {
            SpawnState.sendInteraction(entryId, secondParam, firstParam, itemArg, targetText, (byte)-56);
         }

         Widget3 widget;
         // 58 pairs the clicked child with the currently selected spell fields. Nothing is sent if
         // the child can't be found.
         if(action == 58) {
            widget = Client.worldData.getChild(secondParam, firstParam, 2089253428);
            if(widget != null) {
               if(guard >= -1391638287) {
                  return;
               }

               // A widget with an op listener gets a ScriptEventData carrying entryId and
               // targetText. It is queued before the packet is sent.
               if(widget.onOpListener != null) {
                  ScriptEventData event = new ScriptEventData();
                  event.source = widget;
                  event.opCode = 1551990521 * entryId;
                  event.opbase = targetText;
                  event.arguments = widget.onOpListener;
                  ActionQueue.enqueue(event, (short)-11377);
               }

               // Writes selectedSpellChild, secondParam, itemArg, spellWidgetId, firstParam and
               // selectedSpellItem, in that order.
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind28, client.connection.cipher, (byte)34);
               packet.buffer.writeShortLe(284243771 * client.selectedSpellChild, -374483499);
               packet.buffer.writeIntMe(secondParam, 1654422482);
               Buffer.writeShortAddLe(packet.buffer, itemArg, 392822647);
               Buffer.writeIntIme(packet.buffer, 278861595 * Bounds.spellWidgetId, (short)-806);
               packet.buffer.writeShortAdd(firstParam, -756823701);
               packet.buffer.writeShortLe(-588217879 * client.selectedSpellItem, 2095095715);
               client.connection.send(packet, 887252687);
            }
         }

         // Most entity and tile branches follow one order. They store the click in crossX and
         // crossY, set crossState, restart crossCycle at 0 and store firstParam and secondParam as
         // the destination. They then obtain a pooled packet for a TypeKind with the connection's
         // cipher, write its fields and send it. Reordering the writes changes the bytes sent for
         // that kind.
         if(action == 7 && null != (SceneObject)sceneObjects.get(entryId)) {
            if(guard >= -1391638287) {
               return;
            }

            client.crossX = -477385897 * clickX;
            client.crossY = -1095703029 * clickY;
            client.crossState = 861928066;
            client.crossCycle = 0;
            client.destinationX = -762278821 * firstParam;
            client.destinationY = secondParam * 1644359813;
            PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind41, client.connection.cipher, (byte)122);
            packet.buffer.writeShort(SlotSelection.selectedSlot * 1948641161, -84219920);
            packet.buffer.writeShort(ItemSelection.selectedItemId * 1261225771, -84219920);
            // Key code 82 is sampled separately for each packet through isKeyDownChecked and
            // written as 1 or 0, each kind using its own byte encoding.
            packet.buffer.writeByteAdd(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-12285)?1:0, 160280479);
            Buffer.writeIntIme(packet.buffer, -681491085 * GameState.selectedWidgetId, (short)-30408);
            Buffer.writeShortAddLe(packet.buffer, entryId, 289616862);
            client.connection.send(packet, 1610050889);
         }

         // The five world-map opcodes are passed to the world map with both params unpacked as
         // PackedTile. No packet is sent here.
         if(action == 1008 || 1009 == action || action == 1010 || action == 1011 || 1012 == action) {
            OverlayState.worldMap.handleMenuOp(action, entryId, new PackedTile(firstParam), new PackedTile(secondParam), 77171890);
         }

         // Runs only while no widget is paused. After sendItemDrop, the clicked child becomes
         // pausedWidget and is marked dirty, so another opcode 30 does nothing until pausedWidget
         // is null again.
         if(action == 30 && null == client.pausedWidget) {
            GroundItem.sendItemDrop(secondParam, firstParam, (byte)1);
            client.pausedWidget = Client.worldData.getChild(secondParam, firstParam, 1538286955);
            DelayedTask.markDirty(client.pausedWidget, (byte)124);
         }

         if(action == 5) {
            client.crossX = -477385897 * clickX;
            client.crossY = -1095703029 * clickY;
            client.crossState = 861928066;
            client.crossCycle = 0;
            client.destinationX = firstParam * -762278821;
            client.destinationY = secondParam * 1644359813;
            PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind84, client.connection.cipher, (byte)78);
            packet.buffer.writeShortAdd(firstParam + baseX, -756823701);
            packet.buffer.writeByteNeg(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-28761)?1:0, 1675240144);
            packet.buffer.writeShortLe(secondParam + baseY, 1716091366);
            packet.buffer.writeShortAdd(entryId, -756823701);
            client.connection.send(packet, -764491570);
         }

         // 1003 records the click without setting a destination. For an existing scene object it
         // sends only the definition id.
         if(action == 1003) {
            client.crossX = -477385897 * clickX;
            client.crossY = -1095703029 * clickY;
            client.crossState = 861928066;
            client.crossCycle = 0;
            SceneObject sceneObject = (SceneObject)sceneObjects.get(entryId);
            if(null != sceneObject) {
               LocDefinition definition = sceneObject.definition;
               // A definition with transforms is replaced by the result of
               // LocDefinition.transform.
               if(definition.transforms != null) {
                  definition = LocDefinition.transform(definition, (byte)-103);
               }

               // If the transform resolved to null, no packet is sent.
               if(null != definition) {
                  PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind91, client.connection.cipher, (byte)104);
                  packet.buffer.writeShortLe(definition.id * 301808089, 694780828);
                  client.connection.send(packet, 1888721712);
               }
            }
         }

         // 19 sends the key flag, the world y, the world x and entryId, in that order.
         if(19 == action) {
            client.crossX = -477385897 * clickX;
            client.crossY = -1095703029 * clickY;
            client.crossState = 861928066;
            client.crossCycle = 0;
            client.destinationX = firstParam * -762278821;
            client.destinationY = secondParam * 1644359813;
            PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind63, client.connection.cipher, (byte)66);
            PacketBuffer2 buffer = packet.buffer;
            boolean keyDown;
            if(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-14410)) {
               if(guard >= -1391638287) {
                  return;
               }

               keyDown = true;
            } else {
               keyDown = false;
            }

            buffer.writeByteNeg(keyDown?1:0, 1928752468);
            packet.buffer.writeShort(baseY + secondParam, -84219920);
            packet.buffer.writeShort(baseX + firstParam, -84219920);
            packet.buffer.writeShortAdd(entryId, -756823701);
            client.connection.send(packet, 36182036);
         }

         // 49 and 50 differ only in packet kind and in how entryId is encoded. Each sends entryId
         // and the key flag.
         if(action == 49 && (Actor2)actorWidgets.get(entryId) != null) {
            client.crossX = -477385897 * clickX;
            client.crossY = -1095703029 * clickY;
            client.crossState = 861928066;
            client.crossCycle = 0;
            client.destinationX = firstParam * -762278821;
            client.destinationY = 1644359813 * secondParam;
            PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind74, client.connection.cipher, (byte)123);
            packet.buffer.writeShortAdd(entryId, -756823701);
            Buffer.writeByteSub(packet.buffer, KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-12205)?1:0, 2119320771);
            client.connection.send(packet, 921982672);
         }

         if(50 == action && null != (Actor2)actorWidgets.get(entryId)) {
            client.crossX = -477385897 * clickX;
            client.crossY = -1095703029 * clickY;
            client.crossState = 861928066;
            client.crossCycle = 0;
            client.destinationX = firstParam * -762278821;
            client.destinationY = 1644359813 * secondParam;
            PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind16, client.connection.cipher, (byte)33);
            packet.buffer.writeShortLe(entryId, 559177581);
            Buffer.writeByteSub(packet.buffer, KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-29327)?1:0, 1650202810);
            client.connection.send(packet, 952137359);
         }

         // Opcode 25 and every branch in the else block are mutually exclusive. As a result, the
         // itemSelected and clearSelectionAfterAction steps at the end run for every opcode except
         // 25, provided a world view was found.
         if(action == 25) {
            widget = Client.worldData.getChild(secondParam, firstParam, 1687882744);
            if(null != widget) {
               ActionQueueEntryHelper.resetSelection(1844692181);
               // Clears the previous selection first, then applies client state from the widget's
               // flags and itemArg, all before any spell name fields are set.
               HttpResponse.applyClientState(secondParam, firstParam, LocationLoader.extractRegionIndex(Decoder.getFlags(widget, (byte)-12), (byte)-62), itemArg, -1186905940);
               client.itemSelected = 0;
               // The action text is read from the widget; a null result triggers the fallback
               // below.
               client.selectedSpellAction = CurveLoadTask.readNonBlankName(widget, (byte)-118);
               // When the widget has no resolved action, MenuText.useText is used so the
               // action is never left null.
               if(null == client.selectedSpellAction) {
                  client.selectedSpellAction = MenuText.useText;
               }

               // With hasDataText, the name is dataText followed by a colour tag. Otherwise opBase
               // is placed between two colour tags.
               if(widget.hasDataText) {
                  client.selectedSpellName = widget.dataText + ColorCodec.colorTag(16777215, -1782617455);
               } else {
                  client.selectedSpellName = ColorCodec.colorTag(65280, -1921119048) + widget.opBase + ColorCodec.colorTag(16777215, -1463360559);
               }
            }
         } else {
            // Each of 45, 44, 46, 47, 48 and 51 requires the entry in actorWidgets and sends
            // entryId with the key flag, each under its own kind and byte encoding.
            if(45 == action && null != (Actor2)actorWidgets.get(entryId)) {
               if(guard >= -1391638287) {
                  return;
               }

               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = -762278821 * firstParam;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind72, client.connection.cipher, (byte)16);
               packet.buffer.writeShortAdd(entryId, -756823701);
               packet.buffer.writeByteNeg(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-19295)?1:0, 1836864321);
               client.connection.send(packet, 2140316513);
            }

            // 23 walks without sending a packet here. With directWalk it calls walkHere on the
            // graph; otherwise it calls walkTo(graph, true).
            if(23 == action) {
               if(guard >= -1391638287) {
                  return;
               }

               if(client.directWalk) {
                  worldView.graph.walkHere();
               } else {
                  CameraState.walkTo(worldView.graph, true);
               }
            }

            // 13, 12, 9, 10 and 11 each send entryId and the key flag for an existing scene
            // object, each with its own kind and byte order.
            if(action == 13) {
               if(guard >= -1391638287) {
                  return;
               }

               if(null != (SceneObject)sceneObjects.get(entryId)) {
                  client.crossX = clickX * -477385897;
                  client.crossY = clickY * -1095703029;
                  client.crossState = 861928066;
                  client.crossCycle = 0;
                  client.destinationX = firstParam * -762278821;
                  client.destinationY = secondParam * 1644359813;
                  PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind60, client.connection.cipher, (byte)41);
                  packet.buffer.writeByteNeg(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-30554)?1:0, 1900505692);
                  packet.buffer.writeShortLe(entryId, 2147012662);
                  client.connection.send(packet, 1406428345);
               }
            }

            // 1002 records the click but sets no destination, and sends only entryId.
            if(action == 1002) {
               if(guard >= -1391638287) {
                  return;
               }

               client.crossX = -477385897 * clickX;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind27, client.connection.cipher, (byte)56);
               packet.buffer.writeShort(entryId, -84219920);
               client.connection.send(packet, 408036861);
            }

            // 29 sends secondParam first, then brings the widget's varp into line with its stored
            // value on the client side.
            if(29 == action) {
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind35, client.connection.cipher, (byte)67);
               Buffer.writeInt(packet.buffer, secondParam, 1029063513);
               client.connection.send(packet, 1580574132);
               widget = Client.worldData.getWidget(secondParam, 1516597318);
               if(null != widget) {
                  // Only a widget whose first script has 5 as its first value is acted on.
                  // scripts[0][1] is the index into CollisionFlags.values, and scriptValues[0] is
                  // the value to store there.
                  if(null != widget.scripts && 5 == widget.scripts[0][0]) {
                     int varpIndex = widget.scripts[0][1];
                     // When the value already matches, nothing more happens, so varpChanged and
                     // applyClientSetting run only on a real change. For example, a stored 1 with
                     // a scriptValues[0] of 1 does nothing.
                     if(CollisionFlags.values[varpIndex] != widget.scriptValues[0]) {
                        CollisionFlags.values[varpIndex] = widget.scriptValues[0];
                        client.varpChanged(varpIndex);
                        HeaderBuilder.applyClientSetting(varpIndex, (byte)-30);
                     }
                  }
               }
            }

            // 22 sends entryId, the world y, the world x and the key flag.
            if(action == 22) {
               client.crossX = -477385897 * clickX;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = -762278821 * firstParam;
               client.destinationY = 1644359813 * secondParam;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind3, client.connection.cipher, (byte)31);
               Buffer.writeShortAddLe(packet.buffer, entryId, -1296510576);
               packet.buffer.writeShortAdd(secondParam + baseY, -756823701);
               packet.buffer.writeShortAdd(firstParam + baseX, -756823701);
               packet.buffer.writeByteNeg(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-1139)?1:0, 1689452701);
               client.connection.send(packet, -86163559);
            }

            if(12 == action) {
               if(guard >= -1391638287) {
                  return;
               }

               if(null != (SceneObject)sceneObjects.get(entryId)) {
                  client.crossX = clickX * -477385897;
                  client.crossY = clickY * -1095703029;
                  client.crossState = 861928066;
                  client.crossCycle = 0;
                  client.destinationX = firstParam * -762278821;
                  client.destinationY = 1644359813 * secondParam;
                  PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind53, client.connection.cipher, (byte)53);
                  Buffer.writeByteSub(packet.buffer, KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-26266)?1:0, 860455749);
                  packet.buffer.writeShort(entryId, -84219920);
                  client.connection.send(packet, 391506412);
               }
            }

            // 17 combines the selected spell child, item and widget id with the world coordinates,
            // entryId and the key flag.
            if(action == 17) {
               if(guard >= -1391638287) {
                  return;
               }

               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = -762278821 * firstParam;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind39, client.connection.cipher, (byte)58);
               packet.buffer.writeByteAdd(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)35)?1:0, 579677511);
               packet.buffer.writeShortLe(client.selectedSpellChild * 284243771, 314059933);
               Buffer.writeShortAddLe(packet.buffer, secondParam + baseY, 670054310);
               packet.buffer.writeShortAdd(firstParam + baseX, -756823701);
               packet.buffer.writeShort(client.selectedSpellItem * -588217879, -84219920);
               packet.buffer.writeShortAdd(entryId, -756823701);
               Buffer.writeInt(packet.buffer, Bounds.spellWidgetId * 278861595, 793125393);
               client.connection.send(packet, 1335521999);
            }

            // 20 sends the key flag, entryId, the world x and the world y.
            if(action == 20) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = -762278821 * firstParam;
               client.destinationY = 1644359813 * secondParam;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind43, client.connection.cipher, (byte)74);
               packet.buffer.writeByteAdd(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-28534)?1:0, 1421458341);
               packet.buffer.writeShort(entryId, -84219920);
               packet.buffer.writeShort(firstParam + baseX, -84219920);
               Buffer.writeShortAddLe(packet.buffer, baseY + secondParam, -566807134);
               client.connection.send(packet, -139175161);
            }

            // 8 sends the selected spell child and widget id, then the key flag, entryId and the
            // selected spell item, for an existing scene object.
            if(action == 8) {
               if(guard >= -1391638287) {
                  return;
               }

               if(null != (SceneObject)sceneObjects.get(entryId)) {
                  client.crossX = clickX * -477385897;
                  client.crossY = clickY * -1095703029;
                  client.crossState = 861928066;
                  client.crossCycle = 0;
                  client.destinationX = firstParam * -762278821;
                  client.destinationY = secondParam * 1644359813;
                  PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind71, client.connection.cipher, (byte)112);
                  packet.buffer.writeShortLe(client.selectedSpellChild * 284243771, -612810973);
                  Buffer.writeInt(packet.buffer, Bounds.spellWidgetId * 278861595, -1229193127);
                  PacketBuffer2 buffer = packet.buffer;
                  boolean keyDown;
                  if(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-1279)) {
                     if(guard >= -1391638287) {
                        return;
                     }

                     keyDown = true;
                  } else {
                     keyDown = false;
                  }

                  buffer.writeByteAdd(keyDown?1:0, 159158928);
                  packet.buffer.writeShort(entryId, -84219920);
                  packet.buffer.writeShortAdd(client.selectedSpellItem * -588217879, -756823701);
                  client.connection.send(packet, 1336215166);
               }
            }

            // 15 sends the selected spell widget, child and item with entryId and the key flag,
            // for an existing entry in actorWidgets.
            if(15 == action && null != (Actor2)actorWidgets.get(entryId)) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = -762278821 * firstParam;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind18, client.connection.cipher, (byte)40);
               packet.buffer.writeIntMe(Bounds.spellWidgetId * 278861595, 1450749719);
               Buffer.writeShortAddLe(packet.buffer, client.selectedSpellChild * 284243771, -1485589476);
               packet.buffer.writeShortAdd(client.selectedSpellItem * -588217879, -756823701);
               packet.buffer.writeShort(entryId, -84219920);
               packet.buffer.writeByteAdd(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-11929)?1:0, 2014274534);
               client.connection.send(packet, -5901613);
            }

            // 14 sends the selected item id, entryId, the selected widget, the key flag and the
            // selected slot, for an existing entry in actorWidgets.
            if(action == 14) {
               if(guard >= -1391638287) {
                  return;
               }

               if(null != (Actor2)actorWidgets.get(entryId)) {
                  client.crossX = clickX * -477385897;
                  client.crossY = -1095703029 * clickY;
                  client.crossState = 861928066;
                  client.crossCycle = 0;
                  client.destinationX = -762278821 * firstParam;
                  client.destinationY = 1644359813 * secondParam;
                  PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind83, client.connection.cipher, (byte)72);
                  packet.buffer.writeShortAdd(ItemSelection.selectedItemId * 1261225771, -756823701);
                  packet.buffer.writeShortLe(entryId, -320660895);
                  packet.buffer.writeIntLe(-681491085 * GameState.selectedWidgetId, -715184818);
                  packet.buffer.writeByteNeg(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-25682)?1:0, 1753401233);
                  packet.buffer.writeShortAdd(SlotSelection.selectedSlot * 1948641161, -756823701);
                  client.connection.send(packet, -925062293);
               }
            }

            // 3 sends entryId, the world y and the world x, then the key flag written with
            // writeByteInv.
            if(action == 3) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = firstParam * -762278821;
               client.destinationY = 1644359813 * secondParam;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind14, client.connection.cipher, (byte)127);
               packet.buffer.writeShortLe(entryId, -715134607);
               packet.buffer.writeShortLe(secondParam + baseY, -1437531895);
               packet.buffer.writeShortLe(firstParam + baseX, 769902681);
               PacketBuffer2 buffer = packet.buffer;
               boolean keyDown;
               if(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-17797)) {
                  if(guard >= -1391638287) {
                     return;
                  }

                  keyDown = true;
               } else {
                  keyDown = false;
               }

               Buffer.writeByteInv(buffer, keyDown?1:0, 392462516);
               client.connection.send(packet, 1944762754);
            }

            // 21 sends the world x, the key flag, the world y and entryId.
            if(action == 21) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = firstParam * -762278821;
               client.destinationY = 1644359813 * secondParam;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind37, client.connection.cipher, (byte)90);
               packet.buffer.writeShortLe(firstParam + baseX, 749534632);
               packet.buffer.writeByteNeg(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-15834)?1:0, 2146086713);
               packet.buffer.writeShort(secondParam + baseY, -84219920);
               packet.buffer.writeShortLe(entryId, -1772960722);
               client.connection.send(packet, 712080576);
            }

            if(action == 9 && null != (SceneObject)sceneObjects.get(entryId)) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = firstParam * -762278821;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind57, client.connection.cipher, (byte)118);
               packet.buffer.writeByteAdd(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-19705)?1:0, 999231650);
               packet.buffer.writeShort(entryId, -84219920);
               client.connection.send(packet, 1447155015);
            }

            if(46 == action) {
               if(guard >= -1391638287) {
                  return;
               }

               if(null != (Actor2)actorWidgets.get(entryId)) {
                  client.crossX = clickX * -477385897;
                  client.crossY = clickY * -1095703029;
                  client.crossState = 861928066;
                  client.crossCycle = 0;
                  client.destinationX = firstParam * -762278821;
                  client.destinationY = secondParam * 1644359813;
                  PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind65, client.connection.cipher, (byte)36);
                  PacketBuffer2 buffer = packet.buffer;
                  boolean keyDown;
                  if(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-23679)) {
                     if(guard >= -1391638287) {
                        return;
                     }

                     keyDown = true;
                  } else {
                     keyDown = false;
                  }

                  buffer.writeByteNeg(keyDown?1:0, 1729882989);
                  Buffer.writeShortAddLe(packet.buffer, entryId, -71906777);
                  client.connection.send(packet, -186690111);
               }
            }

            // 6 sends the world y, entryId, the key flag and the world x.
            if(6 == action) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = firstParam * -762278821;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind34, client.connection.cipher, (byte)100);
               packet.buffer.writeShortAdd(secondParam + baseY, -756823701);
               packet.buffer.writeShortLe(entryId, 1041988725);
               packet.buffer.writeByteAdd(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-9602)?1:0, 1991272133);
               packet.buffer.writeShort(firstParam + baseX, -84219920);
               client.connection.send(packet, 1602079306);
            }

            if(action == 10 && null != (SceneObject)sceneObjects.get(entryId)) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = firstParam * -762278821;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind97, client.connection.cipher, (byte)83);
               packet.buffer.writeByteNeg(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-26335)?1:0, 2111828355);
               packet.buffer.writeShortAdd(entryId, -756823701);
               client.connection.send(packet, -751926969);
            }

            if(11 == action && null != (SceneObject)sceneObjects.get(entryId)) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = -762278821 * firstParam;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind44, client.connection.cipher, (byte)83);
               PacketBuffer2 buffer = packet.buffer;
               boolean keyDown;
               if(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-18751)) {
                  if(guard >= -1391638287) {
                     return;
                  }

                  keyDown = true;
               } else {
                  keyDown = false;
               }

               Buffer.writeByteInv(buffer, keyDown?1:0, -937344037);
               packet.buffer.writeShort(entryId, -84219920);
               client.connection.send(packet, -152729333);
            }

            // 2 sends the selected spell child and item, the world x, the key flag, the world y,
            // the spell widget id and entryId.
            if(action == 2) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = -762278821 * firstParam;
               client.destinationY = 1644359813 * secondParam;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind88, client.connection.cipher, (byte)123);
               packet.buffer.writeShortAdd(284243771 * client.selectedSpellChild, -756823701);
               Buffer.writeShortAddLe(packet.buffer, client.selectedSpellItem * -588217879, 1293316235);
               packet.buffer.writeShortLe(firstParam + baseX, -1015473084);
               Buffer.writeByteInv(packet.buffer, KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-9341)?1:0, -495629346);
               packet.buffer.writeShortAdd(baseY + secondParam, -756823701);
               Buffer.writeIntIme(packet.buffer, 278861595 * Bounds.spellWidgetId, (short)-6022);
               packet.buffer.writeShort(entryId, -84219920);
               client.connection.send(packet, -844045822);
            }

            if(44 == action && (Actor2)actorWidgets.get(entryId) != null) {
               if(guard >= -1391638287) {
                  return;
               }

               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = -762278821 * firstParam;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind73, client.connection.cipher, (byte)90);
               packet.buffer.writeShortLe(entryId, 281605602);
               packet.buffer.writeByteAdd(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-21800)?1:0, 1676274586);
               client.connection.send(packet, 1695815096);
            }

            if(action == 51 && (Actor2)actorWidgets.get(entryId) != null) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = -762278821 * firstParam;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind51, client.connection.cipher, (byte)119);
               packet.buffer.writeShortLe(entryId, -1189936730);
               Buffer.writeByteSub(packet.buffer, KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-16677)?1:0, 1350263447);
               client.connection.send(packet, 235506105);
            }

            // 16 sends the world y, the selected item id, the key flag, the selected widget, the
            // world x, the selected slot and entryId.
            if(16 == action) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = firstParam * -762278821;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind31, client.connection.cipher, (byte)95);
               packet.buffer.writeShortAdd(secondParam + baseY, -756823701);
               packet.buffer.writeShortAdd(ItemSelection.selectedItemId * 1261225771, -756823701);
               Buffer.writeByteInv(packet.buffer, KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-21521)?1:0, -1896953237);
               Buffer.writeIntIme(packet.buffer, -681491085 * GameState.selectedWidgetId, (short)-16975);
               packet.buffer.writeShort(firstParam + baseX, -84219920);
               packet.buffer.writeShortLe(1948641161 * SlotSelection.selectedSlot, -1566041753);
               packet.buffer.writeShortLe(entryId, -1070448539);
               client.connection.send(packet, 732219137);
            }

            // 28 sends the same kind35 packet as 29 but toggles the widget's varp instead of
            // setting it.
            if(28 == action) {
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind35, client.connection.cipher, (byte)96);
               Buffer.writeInt(packet.buffer, secondParam, 545456761);
               client.connection.send(packet, 1925913874);
               widget = Client.worldData.getWidget(secondParam, -1026610622);
               if(null != widget) {
                  if(null != widget.scripts && widget.scripts[0][0] == 5) {
                     int varpIndex = widget.scripts[0][1];
                     // Flips a value between 0 and 1, so 0 becomes 1 and 1 becomes 0. Any other
                     // stored value v becomes 1 - v; for example, 3 becomes -2.
                     CollisionFlags.values[varpIndex] = 1 - CollisionFlags.values[varpIndex];
                     client.varpChanged(varpIndex);
                     HeaderBuilder.applyClientSetting(varpIndex, (byte)-89);
                  }
               }
            }

            if(action == 47 && null != (Actor2)actorWidgets.get(entryId)) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = -762278821 * firstParam;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind47, client.connection.cipher, (byte)26);
               packet.buffer.writeShortLe(entryId, 849063739);
               Buffer.writeByteSub(packet.buffer, KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-29066)?1:0, 1206637521);
               client.connection.send(packet, -22141279);
            }

            if(48 == action && (Actor2)actorWidgets.get(entryId) != null) {
               client.crossX = -477385897 * clickX;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = firstParam * -762278821;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind48, client.connection.cipher, (byte)9);
               PacketBuffer2 buffer = packet.buffer;
               boolean keyDown;
               if(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-168)) {
                  if(guard >= -1391638287) {
                     return;
                  }

                  keyDown = true;
               } else {
                  keyDown = false;
               }

               buffer.writeByteNeg(keyDown?1:0, 2018991190);
               packet.buffer.writeShortLe(entryId, -1525886644);
               client.connection.send(packet, 835498330);
            }

            // 18 sends entryId, the world y and the world x, then the key flag.
            if(18 == action) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = firstParam * -762278821;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind22, client.connection.cipher, (byte)5);
               packet.buffer.writeShort(entryId, -84219920);
               Buffer.writeShortAddLe(packet.buffer, secondParam + baseY, -601343762);
               Buffer.writeShortAddLe(packet.buffer, firstParam + baseX, -1540477925);
               Buffer.writeByteSub(packet.buffer, KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-23492)?1:0, 922605998);
               client.connection.send(packet, 963129961);
            }

            // 4 sends entryId, the world x, the key flag and the world y.
            if(action == 4) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = firstParam * -762278821;
               client.destinationY = 1644359813 * secondParam;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind92, client.connection.cipher, (byte)92);
               packet.buffer.writeShort(entryId, -84219920);
               packet.buffer.writeShortLe(firstParam + baseX, -893062923);
               packet.buffer.writeByteAdd(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-19052)?1:0, 438968470);
               packet.buffer.writeShortAdd(secondParam + baseY, -756823701);
               client.connection.send(packet, 866010212);
            }

            // 1001 sends the same four fields as 4 in a different order, under its own kind.
            if(action == 1001) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = firstParam * -762278821;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind42, client.connection.cipher, (byte)39);
               packet.buffer.writeShort(entryId, -84219920);
               packet.buffer.writeShortLe(secondParam + baseY, 1733779604);
               packet.buffer.writeByteAdd(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-13436)?1:0, 390060399);
               packet.buffer.writeShort(firstParam + baseX, -84219920);
               client.connection.send(packet, 715227349);
            }

            // Unlike the other click branches, 60 stores entryId as crossTarget together with its
            // own crossState and crossTargetType, and sets no destination. Its packet holds only
            // entryId, written with writeByteInv.
            if(action == 60) {
               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = -1716519615;
               client.crossCycle = 0;
               client.crossTarget = entryId * -1073244665;
               client.crossTargetType = 1441789218;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind2, client.connection.cipher, (byte)124);
               Buffer.writeByteInv(packet.buffer, entryId, -660167058);
               client.connection.send(packet, 1622441148);
            }

            if(24 == action) {
               // 24 sends the same kind35 packet carrying secondParam as 28 and 29, but touches no
               // varp. Nothing happens if the widget is missing.
               Widget3 toggleWidget = Client.worldData.getWidget(secondParam, 1468450559);
               if(toggleWidget != null) {
                  if(guard >= -1391638287) {
                     return;
                  }

                  boolean allowed = true;
                  // A positive contentType makes the send depend on Requirements.meetsConditions;
                  // a zero or negative contentType leaves the send unconditional.
                  if(toggleWidget.contentType * 1611553321 > 0) {
                     if(guard >= -1391638287) {
                        return;
                     }

                     allowed = Requirements.meetsConditions(toggleWidget, (byte) 0);
                  }

                  if(allowed) {
                     if(guard >= -1391638287) {
                        return;
                     }

                     PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind35, client.connection.cipher, (byte)95);
                     Buffer.writeInt(packet.buffer, secondParam, 258650994);
                     client.connection.send(packet, 823688037);
                  }
               }
            }

            // 1 sends the selected widget, the world y, entryId, the selected slot, the selected
            // item id, the world x and the key flag.
            if(action == 1) {
               if(guard >= -1391638287) {
                  return;
               }

               client.crossX = clickX * -477385897;
               client.crossY = clickY * -1095703029;
               client.crossState = 861928066;
               client.crossCycle = 0;
               client.destinationX = firstParam * -762278821;
               client.destinationY = secondParam * 1644359813;
               PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind19, client.connection.cipher, (byte)39);
               packet.buffer.writeIntMe(-681491085 * GameState.selectedWidgetId, -1317227189);
               packet.buffer.writeShortLe(secondParam + baseY, -601231489);
               packet.buffer.writeShort(entryId, -84219920);
               packet.buffer.writeShortAdd(SlotSelection.selectedSlot * 1948641161, -756823701);
               packet.buffer.writeShortLe(ItemSelection.selectedItemId * 1261225771, 820858923);
               packet.buffer.writeShort(firstParam + baseX, -84219920);
               packet.buffer.writeByteAdd(KeyInputBuffer.isKeyDownChecked(client.keyboard, 82, (short)-6486)?1:0, 504471619);
               client.connection.send(packet, -487533569);
            }

            // A pending item selection is dropped after any opcode other than 25, and the widget
            // that held it is marked dirty.
            if(client.itemSelected * 2108178259 != 0) {
               client.itemSelected = 0;
               Widget3 selectedWidget = Client.worldData.getWidget(GameState.selectedWidgetId * -681491085, -135248440);
               DelayedTask.markDirty(selectedWidget, (byte)33);
            }

            // When clearSelectionAfterAction is set, the selection is also reset after the action.
            if(client.clearSelectionAfterAction) {
               ActionQueueEntryHelper.resetSelection(2074239972);
            }

         }
      }
   }

}
