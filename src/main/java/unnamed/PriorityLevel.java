/*
 * Provides four fixed priority constants with byte codes, and builds the client's menu entries and
 * camera motion from shared static state. processInteractions reads the selected item or spell,
 * the world views and the tags recorded in Camera.entries, and passes each option it finds to
 * CursorHolder.addMenuEntry. smoothCamera moves the three camera coordinates held in
 * Base64Coder.counter, RequestQueue.cameraZ and CameraZPos.cameraZ, and processInteractions reads
 * those same fields to cast its pick ray. removeEntry reorders the sort keys in World and re-sorts
 * World.worlds. Stored ints are read and written through fixed multipliers, and several methods
 * wrap any RuntimeException with ErrorWrapper.wrap and a fixed label.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements Codable by returning the byte code from valueAt, count and size alike, so all three
 * give 0 for LOWEST, 1 for HIGH, 2 for NONE and 3 for LOW.
 */
public class PriorityLevel
  implements Codable
{
  static final int typeCount = 7;
  /**
   * Holds the constructor argument times 427541995 with int wraparound, not the argument itself,
   * so compare it only with values built the same way.
   */
  final int value;
  /**
   * The code that each Codable method returns; the four constants use 0 to 3 with no repeats.
   */
  final byte code;
  static final PriorityLevel LOWEST = new PriorityLevel(3, (byte)0);
  static final PriorityLevel HIGH = new PriorityLevel(1, (byte)1);
  static final PriorityLevel NONE = new PriorityLevel(0, (byte)2);
  static final PriorityLevel LOW = new PriorityLevel(2, (byte)3);

  /**
   * The constructor is package-private, so only code in this package can create further levels.
   */
  PriorityLevel(int value, byte code) {
    this.value = (427541995 * value);
    this.code = code;
  }

  /**
   * Passes the three bits and a scaled copy of priority.flagsA to Priority.matchesFlags. A null priority
   * throws a NullPointerException when its flags are read.
   */
  public static boolean applyFlags(Priority priority, boolean bit0, boolean bit1, boolean bit2)
  {
    return Priority.matchesFlags(priority, 1230978138 * priority.flagsA, bit0, bit1, bit2, -1757568316);
  }

  // Puts the given key first and keeps the remaining keys in their previous order.
  static void removeEntry(int keyToRemove, int entryIndex, byte unused)
  {
    try {
      // Slot 0 takes the given key and entryIndex, and the loop fills slots 1 to 3 from the old
      // arrays. For example, sortKeys {5, 2, 7, 1} with key 7 gives keys {7, 5, 2, 1}; entryIndex
      // becomes the first direction, and each remaining direction stays paired with its key.
      int[] newKeys = new int[4];
      int[] newValues = new int[4];
      newKeys[0] = keyToRemove;
      newValues[0] = entryIndex;
      int newIndex = 1;
      // The loop reads exactly four entries, so both World arrays need at least four. If the key
      // is absent, a fourth old key lands in slot 4 and ArrayIndexOutOfBoundsException is thrown.
      // If the key appears twice, the last slot stays 0 in both arrays.
      for (int i = 0; i < 4; i++)
      {
        // A third argument of 0 makes the first pass throw IllegalStateException, which the catch
        // wraps; any other value has no effect.
        if (unused == 0) throw new IllegalStateException();
        if (World.sortKeys[i] != keyToRemove)
        {
          if (unused == 0) throw new IllegalStateException();
          newKeys[newIndex] = World.sortKeys[i];
          newValues[newIndex] = World.sortDirections[i];
          newIndex++;
        }
      }
      // Both arrays are replaced before sorting, so the sort sees keys and directions paired slot
      // by slot.
      World.sortKeys = newKeys;
      World.sortDirections = newValues;
      // Re-sorts all of World.worlds, index 0 to the last, with the key just moved to slot 0
      // passed first.
      NameBlock.sortRecords(World.worlds, 0, World.worlds.length - 1, World.sortKeys, World.sortDirections, -1373959922);
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "lh.an(" + ')');
    }
  }

  /**
   * Ignores its argument and returns the code; the try only adds the wrapping of a
   * RuntimeException.
   */
  @Override
  public int valueAt(int dummy)
  {
    try {
      return this.code;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "lh.ao(" + ')');
    }
  }

  @Override
  public int count()
  {
    return this.code;
  }

  /**
   * Returns a new array on each call, so a caller can change it without affecting others. The
   * order follows neither code nor value: the codes run 3, 2, 0, 1.
   */
  static PriorityLevel[] valuesFor(int dummy)
  {
    try {
      return new PriorityLevel[] { LOW, NONE, LOWEST, HIGH };
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "lh.af(" + ')');
    }
  }

  /**
   * Gives the same four constants in the same order as valuesFor, without the exception wrapping.
   */
  static PriorityLevel[] all()
  {
    return new PriorityLevel[] { LOW, NONE, LOWEST, HIGH };
  }

  /**
   * Runs in two phases. When neither an item nor a spell is selected, it adds entries for the
   * world views under the cursor; it then adds entries for every tag in Camera.entries. The last
   * argument must equal 1320089364, because a guard reached with any other value throws
   * IllegalStateException or returns, leaving the menu partly built.
   */
  static final void processInteractions(int mouseX, int mouseY, int offsetX, int offsetY, int dummy)
  {
    try {
      // The view phase needs itemSelected, read through its multiplier, to be 0 and no spell
      // selected; otherwise only the tag phase runs.
      if (0 == 2108178259 * client.itemSelected) {
        if (dummy != 1320089364) throw new IllegalStateException();
        if (!client.spellSelected) {
          if (dummy != 1320089364) throw new IllegalStateException();
          // These are the cursor coordinates relative to the given offsets, later passed as the
          // position of the tile action entry.
          int localX = mouseX - offsetX;
          int localY = mouseY - offsetY;
          // The arrays are sized by two separate getEntityCountValue calls while the iterator
          // fills them. More views than that count throw ArrayIndexOutOfBoundsException; fewer
          // leave trailing slots with id 0 and depth 0.
          int[] viewIds = new int[client.worldViews.getEntityCountValue(507329996)];
          float[] depths = new float[client.worldViews.getEntityCountValue(-1146924762)];
          int index = 0;
          Iterator iterator = client.worldViews.iterator();
          while (iterator.hasNext()) {
            if (dummy != 1320089364) throw new IllegalStateException();
            Scene scene = (Scene)iterator.next();
            viewIds[index] = scene.id * 2085597975;
            depths[index] = scene.sceneView.depth;
            index++;
          }

          // The later loops treat depths and viewIds as parallel arrays, so any reordering here
          // has to move both arrays the same way.
          Position.sortFloats(depths, viewIds, (short)255);
          // Remembers the first view of each type, walking from the back of the sorted list.
          HashMap firstViewByType = new HashMap();

          // A view counts only if its depth is positive or, failing that, its id is -1; the
          // negated test also sends NaN depths to the id check. Because the walk runs backwards
          // and only the first put per type is kept, each type maps to its highest-index eligible
          // view.
          for (int i = viewIds.length - 1; i >= 0; i--) {
            if (dummy != 1320089364) throw new IllegalStateException();
            if (!(depths[i] > 0.0F)) {
              if (dummy != 1320089364) return;
              if (-1 != viewIds[i]) continue;
            }
            // Views are grouped by the Tier2 value SceneStore.findTileOf returns. HashMap accepts
            // a null key, so a null result forms a group of its own.
            Tier2 type = SceneStore.findTileOf(client.worldViews, viewIds[i], 638461702);
            if (!firstViewByType.containsKey(type)) {
              if (dummy != 1320089364) return;
              firstViewByType.put(type, viewIds[i]);
            }
          }

          // A view adds entries only if it is the one chosen for its type. Integer.equals compares
          // the boxed id by value, so a match needs the same number, not the same object.
          for (int i = 0; i < viewIds.length; i++) {
            int viewId = viewIds[i];
            Tier2 type = SceneStore.findTileOf(client.worldViews, viewId, 1238787543);
            Integer firstViewId = (Integer)firstViewByType.get(type);
            if (null != firstViewId) {
              if (dummy != 1320089364) return;
              if (!firstViewId.equals(viewId)) {
                if (dummy != 1320089364) throw new IllegalStateException();
              } else if (type == Tier2.ONE) {
                if (dummy != 1320089364) throw new IllegalStateException();
                // The tile action entry uses opcode 23 and carries the cursor's local coordinates
                // as its position.
                CursorHolder.addMenuEntry(MenuText.tileActionText, "", 23, 0, localX, localY, 0, false, viewId, -1073112436);
              } else if (type == Tier2.TWO) {
                if (dummy != 1320089364) return;
                // The camera position and focus height come from the shared statics that
                // smoothCamera moves, each read through its own multiplier.
                int focusY = client.focusHeight * 970809917;
                int cameraX = -1221519823 * Base64Coder.counter;
                int cameraY = -1412620743 * RequestQueue.cameraZ;
                int cameraZ = -1338435615 * CameraZPos.cameraZ;
                Camera2.updateCamera(CameraState.pitchSin, CameraState.pitchCos, CameraState.yawSin, CameraState.yawCos, -1851165126);
                Vector3 up = PlayOption.obtainPoint(0.0F, 1.0F, 0.0F, -247288655);
                // With up as (0, 1, 0), the denominator is the y component of Camera.extent. Below
                // 1e-5 in magnitude the ray runs parallel to the plane, so no point is found and
                // only up is returned to the pool.
                float denominator = VectorMath.dot(up, Camera.extent, 1855793549);
                // Intersection of the pick ray with the horizontal plane at the focus height.
                Vector3 hit;
                if (Math.abs(denominator) < 1.0E-05F) {
                  if (dummy != 1320089364) throw new IllegalStateException();
                  up.recycle((byte)-87);
                  hit = null;
                } else {
                  Vector3 camera = PlayOption.obtainPoint(cameraX, cameraY, cameraZ, 2012841126);
                  Vector3 offset = PlayOption.obtainPoint(camera.x, camera.y - focusY, camera.z, -1908151969);
                  // With the camera at height 500, the focus at 100 and an extent y of -2, the
                  // offset y is 400 and distance = -400 / -2 = 200. The hit is then camera +
                  // extent * 200, at height 500 - 400 = 100, on the plane.
                  float distance = -VectorMath.dot(up, offset, -1086807098) / denominator;
                  up.recycle((byte)-93);

                  // A negative distance puts the plane behind the camera, so there is no hit. On
                  // every path, each vector taken here goes back through recycle exactly once.
                  if (distance < 0.0F) {
                    if (dummy != 1320089364) throw new IllegalStateException();
                    offset.recycle((byte)-14);
                    camera.recycle((byte)-81);
                    hit = null;
                  } else {
                    Vector3 ray = Camera.extent;
                    Vector3 scaled;
                    // The pool is shared, so taking a vector from it happens under its lock. An
                    // empty pool allocates a new vector. Either way the result is a copy, so the
                    // scaling below leaves Camera.extent unchanged.
                    synchronized (Vector3.pool) {
                      if (0 == Vector3.poolSize * 1180107909) {
                        if (dummy != 1320089364) throw new IllegalStateException();
                        scaled = new Vector3(ray);
                      } else {
                        // Lowers poolSize by its stored step, copies the source into the slot at
                        // the new size and hands out that slot. The size change and the slot use
                        // have to happen under the same lock.
                        Vector3.pool[(Vector3.poolSize -= 1014518861) * 1180107909].copyFrom(ray, (byte)1);
                        scaled = Vector3.pool[Vector3.poolSize * 1180107909];
                      }
                    }
                    scaled.scale(distance, (byte)-15);
                    Vector3 point;
                    synchronized (Vector3.pool) {
                      if (0 == 1180107909 * Vector3.poolSize) {
                        point = new Vector3(camera);
                      } else {
                        Vector3.pool[(Vector3.poolSize -= 1014518861) * 1180107909].copyFrom(camera, (byte)1);
                        point = Vector3.pool[Vector3.poolSize * 1180107909];
                      }
                    }
                    // point starts as a copy of the camera and has the scaled ray added, giving
                    // camera + extent * distance. scaled, offset and camera then go back to the
                    // pool, and point is kept as the hit.
                    point.add(scaled, -1420631144);
                    scaled.recycle((byte)-114);
                    offset.recycle((byte)-41);
                    camera.recycle((byte)-73);
                    hit = point;
                  }
                }

                if (hit != null) {
                  if (dummy != 1320089364) throw new IllegalStateException();
                  // The focus point sits at the same stored focus height as the plane, so
                  // direction has no vertical part.
                  Vector3 focus = PlayOption.obtainPoint(client.focusX * 490851907, client.focusHeight * 970809917, client.focusY * -472125267, 1602371229);

                  Vector3 direction = Vector3.difference(hit, focus);
                  Vector3 reference = Vector3.BACKWARD;
                  Vector3 normal;
                  synchronized (Vector3.pool) {
                    if (Vector3.poolSize * 1180107909 == 0) {
                      if (dummy != 1320089364) throw new IllegalStateException();
                      // normal starts as a copy of Vector3.BACKWARD, so crossInPlace leaves the
                      // shared constant unchanged.
                      normal = new Vector3(reference);
                    } else {
                      Vector3.pool[(Vector3.poolSize -= 1014518861) * 1180107909].copyFrom(reference, (byte)1);
                      normal = Vector3.pool[Vector3.poolSize * 1180107909];
                    }
                  }
                  normal.crossInPlace(direction, 1682064224);
                  // atan2 gives radians from -pi to pi, which are scaled so a full turn is 2048
                  // and masked to 0..2047 before wrapAngle. For example, pi/2 gives 512, and -pi/2
                  // gives -512, which the mask turns into 1536. The int cast truncates toward zero
                  // before the mask.
                  int angle = SceneObject.wrapAngle((int)((float)Math.atan2(VectorMath.dot(normal, Vector3.UP, 2059088893), VectorMath.dot(Vector3.BACKWARD, direction, -2106188561)) / 6.283185307179586 * 2048.0) & 0x7FF, -1346228911);

                  // The face direction entry uses opcode 60 and carries the angle as its second
                  // argument, with the view id last.
                  CursorHolder.addMenuEntry(MenuText.faceDirectionText, "", 60, angle, 0, 0, 0, false, viewId, -1776452498);

                  // focus, direction, normal and the hit point are all recycled, and only after
                  // the entry has been added.
                  focus.recycle((byte)-70);
                  direction.recycle((byte)-39);
                  normal.recycle((byte)-68);
                  hit.recycle((byte)-41);
                }
              }
            }
          }
        }
      }

      // The local player's entry is added last, after all other entries.
      long deferredTag = -1L;
      int deferredView = 0;
      // lastTag starts at -1, so the first entry is skipped as a repeat only if its own tag is -1.
      long lastTag = -1L;
      // The bound is re-read from GroundItem.getBaseTick on every pass, and it must not exceed the
      // length of Camera.entries.
      for (int entry = 0; entry < GroundItem.getBaseTick((short)256); entry++) {
        if (dummy != 1320089364) throw new IllegalStateException();
        long tag = Camera.entries[entry];
        // Only a tag equal to the one just before it is skipped. The same tag further apart is
        // processed again and can add duplicate entries.
        if (tag == lastTag) {
          if (dummy != 1320089364) throw new IllegalStateException();
        } else {
          lastTag = tag;
          int x = ProtocolVersionHolder.entryX(entry, (byte)76);
          int y = Camera.extractBits7A(Camera.entries[entry]);
          // kind is the three bits starting at bit 16, so 0 to 7. Only kinds 0 to 3 have branches
          // below, so any other kind adds nothing.
          int kind = (int)(Camera.entries[entry] >>> 16 & 7L);
          int id = KeyPacker.tagId(Camera.entries[entry]);
          // viewIndex selects the scene. A non-negative index with a world entity uses that
          // entity's view, -1 uses the main scene, and any other value leaves scene null, so the
          // entry adds nothing.
          int viewIndex = MaxBitsException.entryWorldView(entry, 380796578);
          Scene scene = null;
          RoutedWorldEntity entity = (RoutedWorldEntity)NodeHashTable.findNode(SceneHolder.mainScene.worldEntities, viewIndex);
          if ((viewIndex >= 0) && (entity != null)) {
            if (dummy != 1320089364) return;
            // Every entry in a hidden entity's view is skipped.
            if (RoutedWorldEntity.isHidden(entity, (byte)-97)) {
              if (dummy != 1320089364) throw new IllegalStateException();
              continue;
            }
            scene = entity.worldView;
          } else if (-1 == viewIndex) {
            entity = null;
            scene = SceneHolder.mainScene;
          }

          if (scene == null)
          {
            if (dummy != 1320089364) throw new IllegalStateException();
          }
          else
          {
            int plane = CharTable.resolvePlane(viewIndex, entity, scene, -1831554485);
            // A plane of -1 from resolvePlane drops the entry as well.
            if (-1 == plane)
            {
              if (dummy != 1320089364) return;
            }
            else
            {
              // An object entry needs the scene view to still find this tag at the plane and
              // position; a negative result skips it.
              if ((kind == 2) && (scene.sceneView.findTag(plane, x, y, tag) >= 0)) {
                if (dummy != 1320089364) return;
                LocDef definition = LocDefs.loadDefinition(id, 1423811380);
                // A definition with transforms is replaced by the one resolveOverride picks, which
                // can be null. The examine entry later uses the resolved definition's id, which
                // can differ from the tag's id.
                if (definition.transforms != null)
                  definition = definition.resolveOverride(1642705060);
                if (null == definition)
                {
                  if (dummy != 1320089364) return;
                  continue;
                }
                StringTable override = null;
                StringTable node = (StringTable)scene.overrides.first();
                // The body runs the menu logic once. It first walks scene.overrides to the first
                // node matching plane, x, y and id, or to the end, and every later path leaves
                // through a break.
                while (true) {
                  if (null != node) {
                    if (dummy != 1320089364) return;
                    if (-1575427197 * node.plane != plane) {
                      node = (StringTable)NodeList.advance(scene.overrides);
                      continue;
                    }
                    if (dummy != 1320089364) throw new IllegalStateException();
                    if (node.x * -1618527891 != x) {
                      node = (StringTable)NodeList.advance(scene.overrides);
                      continue;
                    }
                    if (dummy != 1320089364) throw new IllegalStateException();
                    if (node.y * -467138871 != y) {
                      node = (StringTable)NodeList.advance(scene.overrides);
                      continue;
                    }
                    if (dummy != 1320089364) return;
                    if (908337675 * node.locId != id) {
                      node = (StringTable)NodeList.advance(scene.overrides);
                      continue;
                    }
                    override = node;
                  }

                  // With an item selected and object options shown, the use entry (opcode 1) is
                  // the only entry, and no examine entry is added.
                  if (!ObjectMenuFlags.hideObjectOptions) {
                    if (dummy != 1320089364) return;
                    if (client.itemSelected * 2108178259 == 1) {
                      if (dummy != 1320089364) return;
                      CursorHolder.addMenuEntry(MenuText.useText, client.selectedItemName + " " + ColorIndexer.joinText + " " + ColorCodec.colorTag(65535, -2024505711) + definition.name, 1, id, x, y, -1, false, viewIndex, -665740483);
                      break;
                    }
                  }

                  // A selected spell adds at most one entry, opcode 2, when the 0x4 spell target
                  // flag is set and options are shown. It ends the object's entries either way,
                  // without examine.
                  if (client.spellSelected) {
                    if (dummy != 1320089364) throw new IllegalStateException();
                    if (!ObjectMenuFlags.hideObjectOptions) {
                      if (dummy != 1320089364) throw new IllegalStateException();
                      if (4 == (-2079809159 * Bits.spellTargetFlags & 0x4)) {
                        if (dummy != 1320089364) throw new IllegalStateException();
                        CursorHolder.addMenuEntry(client.selectedSpellAction, client.selectedSpellName + " " + ColorIndexer.joinText + " " + ColorCodec.colorTag(65535, -1058936007) + definition.name, 2, id, x, y, -1, false, viewIndex, -1900640232);
                      }
                    }
                    break;
                  }

                  String[] actions = definition.actions;
                  if (actions != null) {
                    // Options run from 4 down to 0, so they are added in reverse index order. An
                    // override can hide an option through testFlag or replace its text, and a null
                    // text adds nothing. The opcodes map 0 to 3, 1 to 4, 2 to 5, 3 to 6 and 4 to
                    // 1001.
                    for (int option = 4; option >= 0; option--) {
                      if (dummy != 1320089364) throw new IllegalStateException();
                      if (!ObjectMenuFlags.hideObjectOptions)
                      {
                        if (dummy != 1320089364) throw new IllegalStateException();
                        if (override != null)
                        {
                          if (dummy != 1320089364) return;
                          if (!override.testFlag(option, (byte)-37))
                          {
                            if (dummy != 1320089364) return;
                            continue;
                          }
                        }
                        String text = actions[option];
                        if (override != null)
                        {
                          if (dummy != 1320089364) return;
                          if (StringTable.hasEntryChecked(override, option, -1405501473))
                          {
                            if (dummy != 1320089364) return;
                            text = override.getEntry(option, 1587892207);
                          }
                        }

                        if (text != null) {
                          if (dummy != 1320089364) return;
                          int opcode = 0;

                          if (0 == option)
                          {
                            if (dummy != 1320089364) throw new IllegalStateException();
                            opcode = 3;
                          }

                          if (1 == option)
                          {
                            if (dummy != 1320089364) throw new IllegalStateException();
                            opcode = 4;
                          }

                          if (option == 2) {
                            if (dummy != 1320089364) return;
                            opcode = 5;
                          }

                          if (3 == option) {
                            if (dummy != 1320089364) return;
                            opcode = 6;
                          }

                          if (4 == option)
                          {
                            if (dummy != 1320089364) throw new IllegalStateException();
                            opcode = 1001;
                          }

                          CursorHolder.addMenuEntry(text, ColorCodec.colorTag(65535, -1140396187) + definition.name, opcode, id, x, y, -1, false, viewIndex, -527554302);
                        }
                      }
                    }
                  }
                  // Examine (opcode 1002) is added even when object options are hidden, as long as
                  // no spell is selected.
                  CursorHolder.addMenuEntry(MenuText.examineText, ColorCodec.colorTag(65535, -1243088158) + definition.name, 1002, definition.id * 1533455789, x, y, -1, false, viewIndex, -877959536);
                  break;
                }
              }

              // A missing NPC skips the entry. For a size-1 NPC whose fine x and y both have 64 in
              // their low seven bits, other size-1 NPCs and all players at exactly the same fine
              // position get their entries first, and the NPC's own entry comes last.
              if (1 == kind) {
                if (dummy != 1320089364) throw new IllegalStateException();
                SceneObject npc = (SceneObject)scene.npcs.get(id);
                if (npc == null) {
                  if (dummy != 1320089364) throw new IllegalStateException();
                  continue;
                }

                if (npc.definition.size * 564678089 == 1) {
                  if (dummy != 1320089364) return;
                  if (64 == (npc.fineX * 1935452939 & 0x7F)) {
                    if (dummy != 1320089364) throw new IllegalStateException();
                    if ((npc.fineY * 1785639253 & 0x7F) == 64) {
                      if (dummy != 1320089364) return;
                      for (int i = 0; i < scene.npcIndexList.size(); i++) {
                        if (dummy != 1320089364) throw new IllegalStateException();
                        SceneObject other = (SceneObject)scene.npcs.get(scene.npcIndexList.get(i, (byte)114));

                        if ((null != other) && (npc != other)) {
                          if (dummy != 1320089364) return;
                          if (564678089 * other.definition.size == 1) {
                            if (dummy != 1320089364) throw new IllegalStateException();
                            if ((other.fineX * 1935452939 == 1935452939 * npc.fineX) && (other.fineY * 1785639253 == 1785639253 * npc.fineY))
                            {
                              if (dummy != 1320089364) throw new IllegalStateException();
                              DelayedTask.addNpcMenuEntries(other, other.index * -495986951, x, y, viewIndex, 1269808875);
                            }
                          }
                        }
                      }
                      // Players come from the active indices of client.playerList, with the count
                      // read through its multiplier, and are looked up in this scene; indices
                      // absent from the scene are skipped.
                      int playerCount = 470906577 * client.playerList.activeCount;
                      int[] playerIndices = client.playerList.activeIndices;
                      for (int i = 0; i < playerCount; i++) {
                        if (dummy != 1320089364) return;
                        Actor2 player = (Actor2)scene.players.get(playerIndices[i]);
                        if (null != player)
                        {
                          if (dummy != 1320089364) throw new IllegalStateException();
                          if (player.fineX * 1935452939 == 1935452939 * npc.fineX)
                          {
                            if (dummy != 1320089364) throw new IllegalStateException();
                            if (1785639253 * player.fineY == npc.fineY * 1785639253)
                            {
                              if (dummy != 1320089364) throw new IllegalStateException();
                              CacheRegistry.addPlayerMenuEntries(player, playerIndices[i], x, y, viewIndex, (byte)50);
                            }
                          }
                        }
                      }
                    }
                  }
                }
                DelayedTask.addNpcMenuEntries(npc, id, x, y, viewIndex, -320046767);
              }

              if (0 == kind) {
                if (dummy != 1320089364) throw new IllegalStateException();
                // Players use the same stacking rule: size-1 NPCs and the other players at the
                // same fine position are added before this player.
                Actor2 player = (Actor2)scene.players.get(id);
                if (null == player) {
                  if (dummy != 1320089364) return;
                  continue;
                }

                if ((1935452939 * player.fineX & 0x7F) == 64) {
                  if (dummy != 1320089364) throw new IllegalStateException();
                  if ((player.fineY * 1785639253 & 0x7F) == 64) {
                    if (dummy != 1320089364) throw new IllegalStateException();
                    for (int i = 0; i < scene.npcIndexList.size(); i++) {
                      if (dummy != 1320089364) return;
                      SceneObject npc = (SceneObject)scene.npcs.get(scene.npcIndexList.get(i, (byte)98));

                      if (null != npc)
                      {
                        if (dummy != 1320089364) throw new IllegalStateException();
                        if (564678089 * npc.definition.size == 1)
                        {
                          if (dummy != 1320089364) throw new IllegalStateException();
                          if ((player.fineX * 1935452939 == 1935452939 * npc.fineX) && (1785639253 * player.fineY == npc.fineY * 1785639253))
                          {
                            if (dummy != 1320089364) throw new IllegalStateException();
                            DelayedTask.addNpcMenuEntries(npc, scene.npcIndexList.get(i, (byte)73), x, y, viewIndex, 1568220909);
                          }
                        }
                      }
                    }
                    int playerCount = client.playerList.activeCount * 470906577;
                    int[] playerIndices = client.playerList.activeIndices;
                    for (int i = 0; i < playerCount; i++) {
                      if (dummy != 1320089364) throw new IllegalStateException();
                      Actor2 other = (Actor2)scene.players.get(playerIndices[i]);
                      if (other != null)
                      {
                        if (dummy != 1320089364) throw new IllegalStateException();
                        if (other != player)
                        {
                          if (dummy != 1320089364) return;
                          if (other.fineX * 1935452939 == player.fineX * 1935452939)
                          {
                            if (dummy != 1320089364) throw new IllegalStateException();
                            if (1785639253 * other.fineY == 1785639253 * player.fineY)
                            {
                              if (dummy != 1320089364) throw new IllegalStateException();
                              CacheRegistry.addPlayerMenuEntries(other, playerIndices[i], x, y, viewIndex, (byte)-115);
                            }
                          }
                        }
                      }
                    }
                  }
                }

                // The local player's own entry is held back by saving its tag and view index. A
                // later local-player tag overwrites them, so at most one deferred entry is added.
                if (id != client.localPlayerIndex * -1719257275) {
                  if (dummy != 1320089364) throw new IllegalStateException();
                  CacheRegistry.addPlayerMenuEntries(player, id, x, y, viewIndex, (byte)-4);
                } else {
                  deferredTag = lastTag;
                  deferredView = viewIndex;
                }
              }

              // Each ground item at the tag's plane and position gets entries in pile order; an
              // empty slot adds nothing.
              if (3 == kind) {
                LinkList pile = scene.groundItems[plane][x][y];
                if (pile != null) {
                  if (dummy != 1320089364) throw new IllegalStateException();
                  for (GroundItem item = (GroundItem)LinkList.peekFirst(pile); item != null; item = (GroundItem)pile.next()) {
                    if (dummy != 1320089364) throw new IllegalStateException();
                    ConfigType itemDefinition = LocTypeLoader.loadLocType(-2066494245 * item.id, 643394106);

                    if (!ItemMenuFlags.hideItemOptions)
                    {
                      if (dummy != 1320089364) throw new IllegalStateException();
                      // With an item selected and item options shown, only the use entry (opcode
                      // 16) is added, and the loop moves to the next item.
                      if (client.itemSelected * 2108178259 == 1)
                      {
                        if (dummy != 1320089364) return;
                        CursorHolder.addMenuEntry(MenuText.useText, client.selectedItemName + " " + ColorIndexer.joinText + " " + ColorCodec.colorTag(16748608, -1576573476) + itemDefinition.name, 16, -2066494245 * item.id, x, y, -1, false, viewIndex, -746314004);
                        continue;
                      }
                    }

                    // A selected spell adds at most opcode 17, when the 0x1 spell target flag is
                    // set and options are shown; no examine entry follows on this path.
                    if (client.spellSelected)
                    {
                      if (dummy != 1320089364) throw new IllegalStateException();
                      if (!ItemMenuFlags.hideItemOptions)
                      {
                        if (dummy != 1320089364) throw new IllegalStateException();
                        if ((Bits.spellTargetFlags * -2079809159 & 0x1) == 1)
                        {
                          if (dummy != 1320089364) throw new IllegalStateException();
                          CursorHolder.addMenuEntry(client.selectedSpellAction, client.selectedSpellName + " " + ColorIndexer.joinText + " " + ColorCodec.colorTag(16748608, -1373648135) + itemDefinition.name, 17, -2066494245 * item.id, x, y, -1, false, viewIndex, -1531281122);
                        }
                      }
                    } else {
                      String[] groundActions = itemDefinition.groundActions;
                      // Options 4 down to 0 are offered only where the item's flag bit allows,
                      // with opcodes 18 to 22 following the option index. When option 2 is allowed
                      // but has no text, the default ground action text takes its place with the
                      // same opcode 20.
                      for (int option = 4; option >= 0; option--) {
                        if (dummy != 1320089364) throw new IllegalStateException();
                        if (!ItemMenuFlags.hideItemOptions)
                        {
                          if (dummy != 1320089364) throw new IllegalStateException();
                          if (item.hasFlagBit(option, 1300904730))
                          {
                            if ((null != groundActions) && (null != groundActions[option]))
                            {
                              int opcode = 0;
                              if (option == 0)
                              {
                                if (dummy != 1320089364) throw new IllegalStateException();
                                opcode = 18;
                              }

                              if (1 == option) {
                                opcode = 19;
                              }

                              if (2 == option)
                              {
                                if (dummy != 1320089364) throw new IllegalStateException();
                                opcode = 20;
                              }

                              if (3 == option)
                              {
                                if (dummy != 1320089364) throw new IllegalStateException();
                                opcode = 21;
                              }

                              if (option == 4)
                              {
                                if (dummy != 1320089364) return;
                                opcode = 22;
                              }

                              CursorHolder.addMenuEntry(groundActions[option], ColorCodec.colorTag(16748608, -1338414740) + itemDefinition.name, opcode, -2066494245 * item.id, x, y, -1, false, viewIndex, -661682122);
                            }
                            else if (2 == option)
                            {
                              if (dummy != 1320089364) throw new IllegalStateException();
                              CursorHolder.addMenuEntry(MenuText.defaultGroundActionText, ColorCodec.colorTag(16748608, -1962317215) + itemDefinition.name, 20, item.id * -2066494245, x, y, -1, false, viewIndex, -637798262);
                            }
                          }
                        }
                      }
                      // Examine (opcode 1004) follows each item on the non-spell path, even when
                      // item options are hidden.
                      CursorHolder.addMenuEntry(MenuText.examineText, ColorCodec.colorTag(16748608, -1147220595) + itemDefinition.name, 1004, item.id * -2066494245, x, y, -1, false, viewIndex, -1649636885);
                    }
                  }
                }
              }
            }
          }
        }
      }

      // The deferred local player is added after every other entry. x comes from extractLow7 on
      // the saved tag rather than entryX, and the player is looked up in the main scene while the
      // saved view index is still passed along.
      if (deferredTag != -1L)
      {
        if (dummy != 1320089364) throw new IllegalStateException();
        int tagX = Camera.extractLow7(deferredTag);
        int tagY = Camera.extractBits7A(deferredTag);
        CacheRegistry.addPlayerMenuEntries((Actor2)SceneHolder.mainScene.players.get(client.localPlayerIndex * -1719257275), client.localPlayerIndex * -1719257275, tagX, tagY, deferredView, (byte)61);
      }
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "lh.lr(" + ')');
    }
  }

  // Moves the camera towards the target position, faster the further away it is.
  static final void smoothCamera(int targetX, int targetY, int targetZ, int dummy) {
    try {
      // Each axis moves by the distance to the target times cameraSpeed over 1000, plus
      // cameraStep, and is clamped to the target if it overshoots. With current 0, target 1000,
      // speed 100 and step 10, one call adds 1000 * 100 / 1000 + 10 = 110. The integer division
      // drops fractions, so near the target only the step moves the axis.
      if (Base64Coder.counter * -1221519823 < targetX) {
        Base64Coder.counter += -869760303 * ((targetX - Base64Coder.counter * -1221519823) * (CameraSettings.cameraSpeed * 986343993) / 1000 + RoutedWorldEntity.cameraStep * 748420733);
        if (-1221519823 * Base64Coder.counter > targetX) {
          if (dummy != 673925099) throw new IllegalStateException();
          // Writes to Base64Coder.counter always go through -869760303, while its reads go through
          // -1221519823; keep that pair together on any new assignment.
          Base64Coder.counter = (targetX * -869760303);
        }
      }
      // After a clamp the axis equals the target, so the opposite test cannot fire in the same
      // call, and each axis moves in at most one direction per call.
      if (Base64Coder.counter * -1221519823 > targetX) {
        Base64Coder.counter -= -869760303 * (748420733 * RoutedWorldEntity.cameraStep + CameraSettings.cameraSpeed * 986343993 * (Base64Coder.counter * -1221519823 - targetX) / 1000);

        if (Base64Coder.counter * -1221519823 < targetX) {
          if (dummy != 673925099) return;
          Base64Coder.counter = (-869760303 * targetX);
        }
      }
      // targetY drives RequestQueue.cameraZ and targetZ drives CameraZPos.cameraZ, the same fields
      // processInteractions reads as its camera y and z.
      if (-1412620743 * RequestQueue.cameraZ < targetY) {
        RequestQueue.cameraZ += (CameraSettings.cameraSpeed * 986343993 * (targetY - -1412620743 * RequestQueue.cameraZ) / 1000 + 748420733 * RoutedWorldEntity.cameraStep) * 1830383625;

        if (RequestQueue.cameraZ * -1412620743 > targetY)
          RequestQueue.cameraZ = (targetY * 1830383625);
      }
      if (-1412620743 * RequestQueue.cameraZ > targetY) {
        RequestQueue.cameraZ -= ((-1412620743 * RequestQueue.cameraZ - targetY) * (CameraSettings.cameraSpeed * 986343993) / 1000 + 748420733 * RoutedWorldEntity.cameraStep) * 1830383625;

        if (RequestQueue.cameraZ * -1412620743 < targetY) {
          // If the last argument is not 673925099, any guard reached here either returns, leaving
          // later axes unmoved for this call, or throws IllegalStateException.
          if (dummy != 673925099) return;
          RequestQueue.cameraZ = (1830383625 * targetY);
        }
      }
      if (CameraZPos.cameraZ * -1338435615 < targetZ) {
        if (dummy != 673925099) throw new IllegalStateException();
        CameraZPos.cameraZ += (RoutedWorldEntity.cameraStep * 748420733 + CameraSettings.cameraSpeed * 986343993 * (targetZ - -1338435615 * CameraZPos.cameraZ) / 1000) * -1330549727;

        if (CameraZPos.cameraZ * -1338435615 > targetZ) {
          if (dummy != 673925099) throw new IllegalStateException();
          CameraZPos.cameraZ = (-1330549727 * targetZ);
        }
      }

      if (-1338435615 * CameraZPos.cameraZ > targetZ) {
        if (dummy != 673925099) throw new IllegalStateException();
        CameraZPos.cameraZ -= (748420733 * RoutedWorldEntity.cameraStep + (CameraZPos.cameraZ * -1338435615 - targetZ) * (CameraSettings.cameraSpeed * 986343993) / 1000) * -1330549727;

        if (CameraZPos.cameraZ * -1338435615 < targetZ) {
          CameraZPos.cameraZ = (-1330549727 * targetZ);
        }
      }
    }
    catch (RuntimeException e) {
      // The label given to ErrorWrapper.wrap is fixed for this method and carries no argument
      // values.
      throw ErrorWrapper.wrap(e, "lh.id(" + ')');
    }
  }

  @Override
  public int size()
  {
    return this.code;
  }
}
