/*
 * Holds a player's look and turns it into meshes, lit cached models and a compact byte encoding.
 * The look is twelve equipment positions, a default kit set, five colour indexes, a gender and an
 * optional NPC transformation. Each position holds 0 for empty, a kit id plus 256, or an item id
 * plus 2048. The setAppearance variants store the arrays and then recompute a 64-bit digest, which
 * keys the shared modelCache; the editing methods end in recomputeHash or setAppearance so that a
 * changed look does not reuse a stale cached model. The posed-model methods read that cache, build
 * and light a model on a miss, and then copy or animate it, while the buildModel methods return an
 * unlit, uncached mesh each time.
 */
package unnamed;

import java.util.Arrays;

import net.runelite.api.ColorTextureOverride;
import net.runelite.api.PlayerComposition;
import net.runelite.api.kit.KitType;

/**
 * Implements RuneLite's PlayerComposition, so the overridden getters expose kit ids, item ids,
 * colours, gender and overrides in the interface's terms, while the rest of the class works on the
 * stored offset encoding. Gender, the NPC id, the digest and the fallback model key are kept
 * multiplied by fixed constants, so reads multiply by a matching constant before use.
 */
public class PlayerAppearance implements PlayerComposition {

    // Kit ids are stored in equipmentIds offset by 256, item ids offset by 2048.
    public static final int ITEM_ID_OFFSET = 2048;
    /**
     * Package-private, while ITEM_ID_OFFSET is public. The kit range is 256 to 2047, so at most
     * 1792 kit ids fit: kit 1792 plus 256 would give 2048 and read back as item 0.
     */
    static final int KIT_ID_OFFSET = 256;
    /**
     * Static tables shared by all instances. recolorTable, textureTable and recolorKeys need at
     * least 5 rows before any model is built. No colour tables ship with the client's files: each
     * body part has one entry that keeps its model colour until real tables are supplied.
     */
    public static short[] recolorKeys = new short[5];
    /**
     * Row i is indexed by colors[i]. A colour index at or past the row length leaves that part's
     * colour as modelled in every builder.
     */
    public static short[][] recolorTable = new short[5][1];
    /**
     * Indexed the same way as recolorTable, but its replacement is applied to the colour
     * CounterSlot.PALETTE[i] rather than recolorKeys[i].
     */
    public static short[][] textureTable = new short[5][1];
    /**
     * Shared by every instance and keyed by the decoded digest, possibly XORed with animation item
     * overrides. recomputeHash evicts an instance's previous key when its digest changes, so one
     * look keeps at most its current entry plus any override variants.
     */
    public static LruCache modelCache = new LruCache(260);
    /**
     * Maps a decoded digest, or an NPC-derived key, to the small id that getCachedHash hands out;
     * equal looks get the same id while their entry stays cached.
     */
    public static TimedCache hashCache = new TimedCache(16, CachePolicy.DEFAULT);
    /**
     * Source of fresh ids for getCachedHash. It is moved on each cache miss and then reduced
     * modulo 65535 in its decoded form.
     */
    public static int hashCounter = 0;

    /**
     * Digest of the equipment, overrides, colours and gender. Stored multiplied by
     * -3093456688704438133 and read by multiplying by 4292405325156788003.
     */
    long appearanceHash;
    /**
     * Written by the setAppearanceFull variants and the copy constructor; read by
     * writeAppearanceAlt and when copying another appearance.
     */
    public int altGender = 1859875877;
    /**
     * Stored multiplied by 2009503249; reads multiply by -1159783695. A new instance reads 0 here.
     */
    public int gender = 0;
    /**
     * Kit set restored by changeGenderCheck and setGenderSafe when the gender returns to the
     * caller's default; setAppearance fills it with a fresh default kit set when given null.
     */
    int[] defaultIds;
    /**
     * Stored multiplied by 904491579 and read by multiplying by 1842255603. A decoded -1 means no
     * transformation; any other value makes every model builder use that NPC's definition instead
     * of the equipment. A new instance reads 0 here, not -1, until a setter stores a value.
     */
    int transformedNpcId;
    /**
     * Twelve positions in the 0 / kit+256 / item+2048 encoding. setAppearance keeps the caller's
     * array itself, so in-place edits here also show in that array and vice versa.
     */
    int[] equipmentIds;
    /**
     * Five colour indexes, one per recolourable part, held by reference like equipmentIds; only
     * the upper bound is checked before use.
     */
    int[] colors;
    /**
     * Optional per-position overrides. Entry slot is passed to the item builder for the item in
     * position slot, and each entry's recolors and retextures arrays feed the digest, so changing
     * an override changes the cache key.
     */
    ItemSlot[] colorTextureOverrides;
    /**
     * Scaled copy of the key of the last model this instance built and cached. The posed-model
     * methods fall back to that cached model while some part of a new look is not ready.
     */
    long lastModelKey;
    /**
     * When set, the digest step evicts the previous key from modelCache even if the digest did not
     * change, forcing the next posed-model call to rebuild.
     */
    boolean cacheModel = false;

    /**
     * Same test as isItemValue: true for any id of 2048 or more, e.g. 2136 (item 88), false for
     * kits like 266.
     */
    boolean hasItemId(int id) {
        return id >= ITEM_ID_OFFSET;
    }

    /**
     * True only when position 0 holds an item and neither position that item empties (primaryKind,
     * secondaryKind) is the KIND_11 position. equipItem empties those positions, so true means the
     * head item leaves the KIND_11 position alone.
     */
    boolean isHeadCovered() {
        if (isItemId(equipmentIds[0], (short) 24035)) {
            ConfigType item = getEquipmentDef(this, equipmentIds[0], 1903127564);
            // Both fields are stored scaled; multiplying by 874688619 and 499053879 gives position
            // indexes, the same way equipItem reads them before emptying positions.
            return InputKind.KIND_11.value * 147463163 != 874688619 * item.primaryKind && InputKind.KIND_11.value * 147463163 != 499053879 * item.secondaryKind;
        }
        return false;
    }

    /**
     * Builds an unlit, uncached mesh of the whole look. A transformed player gets the NPC's
     * default composite. Otherwise every part is checked first and null is returned while any kit
     * or item model is not ready, so callers must call again later; there is no fallback to an
     * older mesh.
     */
    ModelMesh buildModelSimple() {
        if (transformedNpcId * 1842255603 != -1) {
            return MapLoader.getDefinition(1842255603 * transformedNpcId, (byte) -29).buildCompositeDefault(null, 2139208650);
        }
        boolean notReady = false;
        // First pass only checks readiness, so no partial mesh is merged when one part is still
        // missing.
        for (int slot = 0; slot < 12; slot++) {
            int id = equipmentIds[slot];
            if (isKitId(id, (byte) 14)) {
                EntityDefinition kit = getKitDef(id, (short) 13924);
                // A kit id with no loaded definition does not count as not ready; it only adds no
                // mesh in the second pass.
                if (kit != null && !kit.allEquipReady(-1307125353)) {
                    notReady = true;
                }
            }
            if (isItemId(id, (short) 17247)) {
                // The override array is optional; without it every item builds with a null
                // override.
                ItemSlot override = colorTextureOverrides == null ? null : colorTextureOverrides[slot];
                if (!getEquipmentDef(this, id, 1903127564).isSelectable(-1159783695 * gender, override, (byte) -26)) {
                    notReady = true;
                }
            }
        }
        if (notReady) {
            return null;
        }
        // At most one mesh per position; count tracks how many were actually produced, since empty
        // positions, ids 1 to 255 and null results add none.
        ModelMesh[] meshes = new ModelMesh[12];
        int count = 0;
        for (int slot = 0; slot < 12; slot++) {
            int id = equipmentIds[slot];
            if (isKitId(id, (byte) 14)) {
                EntityDefinition kit = getKitDef(id, (short) 9412);
                ModelMesh mesh = null;
                if (null != kit) {
                    mesh = kit.buildWithOptions(1954258057);
                }
                if (null != mesh) {
                    meshes[count++] = mesh;
                }
            }
            if (isItemId(id, (short) 19899)) {
                ItemSlot override = null == colorTextureOverrides ? null : colorTextureOverrides[slot];
                ModelMesh mesh = ConfigType.buildModelStatic(getEquipmentDef(this, id, 1903127564), gender * -1159783695, override, (byte) 0);
                if (null != mesh) {
                    meshes[count++] = mesh;
                }
            }
        }
        // Only the first count entries of the array are merged.
        ModelMesh combined = new ModelMesh(meshes, count);
        // Applies the five colour choices. Part i's index picks a replacement from its row, and an
        // index at or past the row length leaves that colour as modelled, e.g. colors[1] = 3
        // against a one-entry row is skipped for both tables.
        for (int i = 0; i < 5; i++) {
            // Only the upper bound is tested, so colors[i] must not be negative: a negative index
            // throws ArrayIndexOutOfBoundsException.
            if (colors[i] < recolorTable[i].length) {
                combined.replaceFaceColor(recolorKeys[i], recolorTable[i][colors[i]]);
            }
            if (colors[i] < textureTable[i].length) {
                combined.replaceFaceColor(CounterSlot.PALETTE[i], textureTable[i][colors[i]]);
            }
        }
        return combined;
    }

    /**
     * Encodes the gender as a byte, seven body kit ids as shorts in body part order, and the five
     * colour indexes as bytes. Gives the same output as writeAppearance, writeAppearanceBody with
     * a passing guard, and encodeOf.
     */
    public void writeAppearanceSimple(Buffer buffer) {
        Buffer.writeByteStatic(buffer, gender * -1159783695, -1891967035);
        for (int i = 0; i < 7; i++) {
            int[] ids = equipmentIds;
            // SlotTable.slotIndexes is built lazily, so each access checks it and initializes it
            // first; it maps body part i to the equipment position that holds that part.
            if (null == SlotTable.slotIndexes) {
                SlotTable.initialize(1040419537);
            }
            int id = ids[SlotTable.slotIndexes[i]];
            // An empty position goes out as -1; anything else as id - 256. For example, stored 266
            // becomes kit 10, while an item stored at 2136 would go out as 1880, since no item
            // check is made here.
            if (0 == id) {
                buffer.writeShort(-1, -756823701);
            } else {
                buffer.writeShort(id - KIT_ID_OFFSET, -756823701);
            }
        }
        // Colour indexes follow in part order 0 to 4, after all seven kit shorts.
        for (int i = 0; i < 5; i++) {
            Buffer.writeByteStatic(buffer, colors[i], -552901669);
        }
    }

    /**
     * Switches gender and adjusts body kits. When the gender really changes and the new value
     * equals defaultGender, kit positions are restored from defaultIds. For any other new gender,
     * each kit position gets the first unflagged kit matching the new gender. Items stay in place,
     * and the appearance is re-applied in every case.
     */
    public void changeGenderCheck(int defaultGender, int newGender) {
        // Compared before gender is overwritten on the next line, which is the only point where
        // the old value is still available.
        boolean changed = -1159783695 * gender != newGender;
        gender = 2009503249 * newGender;
        if (changed) {
            if (defaultGender == -1159783695 * gender) {
                for (int i = 0; i < 7; i++) {
                    if (null == SlotTable.slotIndexes) {
                        SlotTable.initialize(1040419537);
                    }
                    int index = SlotTable.slotIndexes[i];
                    // Only positions holding 1 to 2047 are restored; empty positions and items
                    // keep their values. defaultIds must have a value for each of those positions.
                    if (equipmentIds[index] > 0 && equipmentIds[index] < ITEM_ID_OFFSET) {
                        equipmentIds[index] = defaultIds[index];
                    }
                }
            } else {
                // When the head holds no item, or its item leaves the KIND_11 position alone, that
                // position is set to 1. The loop below treats 1 as a kit position, so if KIND_11
                // is one of the seven body positions it gets a kit for the new gender.
                if (equipmentIds[0] < ITEM_ID_OFFSET || hasHeadItem(-1156748604)) {
                    equipmentIds[147463163 * InputKind.KIND_11.value] = 1;
                }
                for (int i = 0; i < 7; i++) {
                    if (null == SlotTable.slotIndexes) {
                        SlotTable.initialize(1040419537);
                    }
                    int index = SlotTable.slotIndexes[i];
                    if (equipmentIds[index] > 0 && equipmentIds[index] < ITEM_ID_OFFSET) {
                        int[] ids = equipmentIds;
                        // Linear search over all loaded kits. The first unflagged kit for body
                        // part i and the new gender wins, e.g. with kits 3 and 9 both matching, 3
                        // is stored as 259; if none matches the position keeps its old value.
                        for (int kitId = 0; kitId < EntityDefinition.loadedCount * 1337602395; kitId++) {
                            EntityDefinition kit = ScriptRunner.loadKit(kitId, (byte) 0);
                            // matchesType receives the body part index i, not the mapped equipment
                            // position.
                            if (kit != null && !kit.flagged && kit.matchesType(i, newGender, 1695662139)) {
                                if (null == SlotTable.slotIndexes) {
                                    SlotTable.initialize(1040419537);
                                }
                                ids[SlotTable.slotIndexes[i]] = KIT_ID_OFFSET + kitId;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Unconditional, so the digest is recomputed and the old cached model evicted even when
        // the gender did not change.
        reapplyAppearanceChecked(-1839686374);
    }

    /**
     * Same flow as getPosedModel: NPC shortcut, override-adjusted cache key, readiness check with
     * fallback, build, recolour, light, cache, then copy or animate. Only the computeLighting
     * arguments differ.
     */
    public Model getPosedModelAlt(Animation animation, int frame, Animation idleAnimation, int idleFrame) {
        if (transformedNpcId * 1842255603 != -1) {
            return MapLoader.getDefinition(transformedNpcId * 1842255603, (byte) -53).buildComposite(animation, frame, idleAnimation, idleFrame, null, -845479990);
        }
        // Starts from the decoded digest; any item swaps the animation asks for are mixed in
        // below, so each swap combination gets its own cache entry.
        long key = 4292405325156788003L * appearanceHash;
        int[] ids = equipmentIds;
        // The id array is copied only when the animation swaps an item, so posing never changes
        // equipmentIds itself.
        if (null != animation && (animation.primaryItemOverride * 1583207715 >= 0 || 1441530665 * animation.secondaryItemOverride >= 0)) {
            ids = new int[12];
            System.arraycopy(equipmentIds, 0, ids, 0, ids.length);
            if (1583207715 * animation.primaryItemOverride >= 0) {
                key ^= (long) (1583207715 * animation.primaryItemOverride - equipmentIds[InputKind.KIND_5.value * 147463163]) << 40;
                ids[147463163 * InputKind.KIND_5.value] = toEquipmentId(1583207715 * animation.primaryItemOverride, (short) 3221);
            }
            if (1441530665 * animation.secondaryItemOverride >= 0) {
                key ^= (long) (animation.secondaryItemOverride * 1441530665 - equipmentIds[InputKind.KIND_3.value * 147463163]) << 48;
                ids[InputKind.KIND_3.value * 147463163] = toEquipmentId(animation.secondaryItemOverride * 1441530665, (short) 3221);
            }
        }
        Model model = (Model) modelCache.get(key);
        if (null == model) {
            boolean notReady = false;
            for (int slot = 0; slot < 12; slot++) {
                int id = ids[slot];
                if (isKitId(id, (byte) 14)) {
                    EntityDefinition kit = getKitDef(id, (short) 27344);
                    if (kit != null && !kit.allModelsReady(973009229)) {
                        notReady = true;
                    }
                }
                if (isItemId(id, (short) 20336)) {
                    ItemSlot override = colorTextureOverrides == null ? null : colorTextureOverrides[slot];
                    if (!getEquipmentDef(this, id, 1903127564).isCompatible(-1159783695 * gender, override, (byte) -90)) {
                        notReady = true;
                    }
                }
            }
            // While a part is still loading, the last model this instance cached stands in; with
            // none available, null is returned and the caller must retry.
            if (notReady) {
                if (-1L != lastModelKey * 6944808365024098769L) {
                    model = (Model) modelCache.get(6944808365024098769L * lastModelKey);
                }
                if (null == model) {
                    return null;
                }
            }
            if (model == null) {
                ModelMesh[] meshes = new ModelMesh[12];
                int count = 0;
                for (int slot = 0; slot < 12; slot++) {
                    int id = ids[slot];
                    if (isKitId(id, (byte) 14)) {
                        EntityDefinition kit = getKitDef(id, (short) 30815);
                        ModelMesh mesh = null;
                        if (kit != null) {
                            mesh = EntityDefinition.buildFor(kit, -1297677170);
                        }
                        if (null != mesh) {
                            meshes[count++] = mesh;
                        }
                    }
                    if (isItemId(id, (short) 3854)) {
                        ConfigType item = getEquipmentDef(this, id, 1903127564);
                        ItemSlot override = null == colorTextureOverrides ? null : colorTextureOverrides[slot];
                        ModelMesh mesh = item.buildModelFor(-1159783695 * gender, override, (byte) -113);
                        if (mesh != null) {
                            meshes[count++] = mesh;
                        }
                    }
                }
                ModelMesh combined = new ModelMesh(meshes, count);
                for (int i = 0; i < 5; i++) {
                    if (colors[i] < recolorTable[i].length) {
                        combined.replaceFaceColor(recolorKeys[i], recolorTable[i][colors[i]]);
                    }
                    if (colors[i] < textureTable[i].length) {
                        combined.replaceFaceColor(CounterSlot.PALETTE[i], textureTable[i][colors[i]]);
                    }
                }
                // The lit model is cached under the override-adjusted key and remembered as this
                // instance's fallback.
                model = ModelMesh.computeLighting(combined, 1955823703, 1738707213, -1358446711, -50, -30);
                modelCache.put(model, key);
                lastModelKey = 9155047623546552113L * key;
            }
        }
        Model result;
        // An unanimated request returns model.copy(true) rather than the cached instance itself.
        if (animation == null && idleAnimation == null) {
            result = model.copy(true);
        } else if (animation != null && idleAnimation != null) {
            result = animation.animatePair(model, frame, idleAnimation, idleFrame, (byte) 0);
        } else if (null != animation) {
            result = animation.animate(model, frame, (byte) -12);
        } else {
            result = idleAnimation.animate(model, idleFrame, (byte) -66);
        }
        return result;
    }

    /**
     * True for the kit range 256 to 2047, e.g. 266 (kit 10); 255 and 2048 fall outside. For a kit
     * id any guard other than 14 throws, and the exception is rethrown through ErrorWrapper with a
     * fixed tag.
     */
    boolean isKitId(int id, byte guard) {
        try {
            boolean result;
            if (id >= KIT_ID_OFFSET && id < ITEM_ID_OFFSET) {
                if (guard != 14) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.ac(" + ')');
        }
    }

    /**
     * Same steps as setAppearance without a guard: null arrays are replaced by a default kit set
     * for newGender, the arrays are kept by reference, gender and NPC id are stored scaled, and
     * the digest is recomputed.
     */
    public void setAppearanceAll(int[] defaults, int[] equipment, int[] palette, int newGender, int npcId) {
        if (defaults == null) {
            defaults = buildKitIdsOf(this, newGender, 928743004);
        }
        if (null == equipment) {
            equipment = buildKitIdsOf(this, newGender, -256140686);
        }
        this.defaultIds = defaults;
        this.equipmentIds = equipment;
        this.colors = palette;
        this.gender = newGender * 2009503249;
        this.transformedNpcId = 904491579 * npcId;
        // Must follow the field writes, since the digest reads equipmentIds, colors, overrides and
        // gender.
        recomputeHash(-1954395036);
    }

    /**
     * Moves the kit in body part slot to the next or previous loaded kit that is unflagged and
     * matches the current gender, wrapping at both ends, then recomputes the digest. An empty
     * position (0) is left unchanged.
     */
    public void stepKitItem(int slot, boolean forward) {
        int[] ids = equipmentIds;
        if (SlotTable.slotIndexes == null) {
            SlotTable.initialize(1040419537);
        }
        int kitId = ids[SlotTable.slotIndexes[slot]];
        if (0 == kitId) {
            return;
        }
        // Back to a raw kit id, e.g. stored 266 becomes 10.
        kitId -= KIT_ID_OFFSET;
        EntityDefinition kit;
        // With five loaded kits, stepping forward from 4 wraps to 0 and stepping backward from 0
        // wraps to 4. The loop ends only when some kit passes the test; if the current kit passes,
        // a full lap comes back to it.
        do {
            if (!forward) {
                if (--kitId < 0) {
                    kitId = EntityDefinition.loadedCount * 1337602395 - 1;
                }
            } else {
                kitId++;
                if (kitId >= 1337602395 * EntityDefinition.loadedCount) {
                    kitId = 0;
                }
            }
            kit = ScriptRunner.loadKit(kitId, (byte) 0);
        } while (kit == null || kit.flagged || !kit.matchesType(slot, -1159783695 * gender, 1473780627));
        int[] target = equipmentIds;
        if (SlotTable.slotIndexes == null) {
            SlotTable.initialize(1040419537);
        }
        // Stored back in the kit encoding; recomputeHash then evicts the cached model of the old
        // look.
        target[SlotTable.slotIndexes[slot]] = kitId + KIT_ID_OFFSET;
        recomputeHash(-57675077);
    }

    /**
     * Hands out a small id per distinct look. The key is the decoded digest, or for a transformed
     * player 0xffffffffffff0000 ORed with the NPC id. A cache miss draws a new id from hashCounter
     * and stores it in hashCache, so equal looks share an id while the entry stays cached. A guard
     * of 549205009 or less throws when the player is transformed or on a miss.
     */
    public int getCachedHash(int guard) {
        try {
            long key = appearanceHash * 4292405325156788003L;
            if (transformedNpcId * 1842255603 != -1) {
                if (guard <= 549205009) {
                    throw new IllegalStateException();
                }
                // Example: NPC id 7 gives key 0xffffffffffff0007, as the int result is widened to
                // long before the OR.
                key = 0xffffffffffff0000L | 1842255603 * transformedNpcId;
            }
            Integer hash = (Integer) hashCache.get(key, 697555854);
            if (null == hash) {
                if (guard <= 549205009) {
                    throw new IllegalStateException();
                }
                // hashCounter is moved first and the new id is derived from the moved value by
                // multiplying by -793886967 and subtracting 1.
                hash = (hashCounter -= 442826951) * -793886967 - 1;
                hashCache.put(key, hash, (byte) 117);
                // Multiplies the counter by -793886967, reduces it modulo 65535, then scales it
                // back by -442826951 for storage.
                hashCounter = hashCounter * -793886967 % 65535 * -442826951;
            }
            return hash;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.ax(" + ')');
        }
    }

    /**
     * Cycles body part slot's kit like stepKit, but finishes by re-applying the whole appearance
     * through setAppearance instead of only recomputing the digest. A guard of -1669937634 throws
     * if the search steps backward, and after a forward search returns without storing the result.
     */
    public void setAppearanceSlot(int slot, boolean forward, int guard) {
        try {
            int[] ids = equipmentIds;
            if (SlotTable.slotIndexes == null) {
                if (guard == -1669937634) {
                    throw new IllegalStateException();
                }
                SlotTable.initialize(1040419537);
            }
            int kitId = ids[SlotTable.slotIndexes[slot]];
            if (0 == kitId) {
                if (guard == -1669937634) {
                    return;
                }
                return;
            }
            kitId -= KIT_ID_OFFSET;
            EntityDefinition kit;
            do {
                if (!forward) {
                    if (guard == -1669937634) {
                        throw new IllegalStateException();
                    }
                    if (--kitId < 0) {
                        if (guard == -1669937634) {
                            throw new IllegalStateException();
                        }
                        kitId = EntityDefinition.loadedCount * 1337602395 - 1;
                    }
                } else if (++kitId >= 1337602395 * EntityDefinition.loadedCount) {
                    kitId = 0;
                }
                kit = ScriptRunner.loadKit(kitId, (byte) 0);
            } while (kit == null || kit.flagged || !kit.matchesType(slot, -1159783695 * gender, 824588981));
            if (guard == -1669937634) {
                return;
            }
            int[] target = equipmentIds;
            if (SlotTable.slotIndexes == null) {
                if (guard == -1669937634) {
                    throw new IllegalStateException();
                }
                SlotTable.initialize(1040419537);
            }
            target[SlotTable.slotIndexes[slot]] = kitId + KIT_ID_OFFSET;
            reapplyAppearanceChecked(521382360);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.af(" + ')');
        }
    }

    /**
     * Copies another appearance. The int arrays and the override array are copied with
     * Arrays.copyOf (the ItemSlot entries themselves are shared), cacheModel is set to false, and
     * setAppearanceWithOverrides stores everything and recomputes the digest. A null argument
     * leaves every field at its default, so a setter must run before use.
     */
    PlayerAppearance(PlayerAppearance other) {
        if (null == other) {
            return;
        }
        // Copied first, so edits to the new instance never reach other's arrays and the reverse.
        int[] equipment = Arrays.copyOf(other.equipmentIds, other.equipmentIds.length);
        setAppearanceWithOverrides(Arrays.copyOf(other.defaultIds, other.defaultIds.length), equipment,
                other.colorTextureOverrides != null ? Arrays.copyOf(other.colorTextureOverrides, other.colorTextureOverrides.length) : null, false,
                Arrays.copyOf(other.colors, other.colors.length), other.gender * -1159783695, 1842255603 * other.transformedNpcId, other.altGender * -1907853229,
                -144778114);
    }

    /**
     * Same encoding as writeAppearanceSimple; a reader must expect the gender byte, then seven
     * shorts in body part order, then five colour bytes.
     */
    public void writeAppearance(Buffer buffer) {
        Buffer.writeByteStatic(buffer, gender * -1159783695, 586197193);
        for (int i = 0; i < 7; i++) {
            int[] ids = equipmentIds;
            if (null == SlotTable.slotIndexes) {
                SlotTable.initialize(1040419537);
            }
            int id = ids[SlotTable.slotIndexes[i]];
            if (0 == id) {
                buffer.writeShort(-1, -756823701);
            } else {
                buffer.writeShort(id - KIT_ID_OFFSET, -756823701);
            }
        }
        for (int i = 0; i < 5; i++) {
            Buffer.writeByteStatic(buffer, colors[i], -1609723479);
        }
    }

    /**
     * Passes the current arrays back through setAppearance, which keeps them and recomputes the
     * digest. If defaultIds or equipmentIds is null, setAppearance fills it with the default kit
     * set for the current gender.
     */
    void reapplyAppearance() {
        setAppearance(defaultIds, equipmentIds, colors, gender * -1159783695, transformedNpcId * 1842255603, -765347493);
    }

    /**
     * Gender 1 counts as female; any other value, including the default 0, does not.
     */
    @Override
    public boolean isFemale() {
        return getGender() == 1;
    }

    /**
     * Stores the id in scaled form without recomputing the digest; the model builders read this
     * field before anything else, so the change still takes effect there. Pass -1 to clear it.
     */
    @Override
    public void setTransformedNpcId(int id) {
        transformedNpcId = id * 904491579;
    }

    /**
     * Builds a default kit set. For each of the seven body parts, the first loaded unflagged kit
     * matching the part and newGender is stored as kit id + 256 at that part's position. Positions
     * with no match, and positions no body part maps to, stay 0. A guard of 248578622 throws as
     * soon as a kit is tried.
     */
    int[] buildKitIds(int newGender, int guard) {
        try {
            int[] ids = new int[12];
            for (int slot = 0; slot < 7; slot++) {
                for (int kitId = 0; kitId < 1337602395 * EntityDefinition.loadedCount; kitId++) {
                    if (guard == 248578622) {
                        throw new IllegalStateException();
                    }
                    EntityDefinition kit = ScriptRunner.loadKit(kitId, (byte) 0);
                    if (null != kit) {
                        if (guard == 248578622) {
                            throw new IllegalStateException();
                        }
                        if (!kit.flagged && kit.matchesType(slot, newGender, 48927091)) {
                            if (guard == 248578622) {
                                throw new IllegalStateException();
                            }
                            if (SlotTable.slotIndexes == null) {
                                SlotTable.initialize(1040419537);
                            }
                            ids[SlotTable.slotIndexes[slot]] = kitId + KIT_ID_OFFSET;
                            // Stops at the first match, so the lowest matching kit id wins for
                            // each part.
                            break;
                        }
                    }
                }
            }
            return ids;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.ae(" + ')');
        }
    }

    /**
     * Returns the decoded id; -1 means not transformed.
     */
    @Override
    public int getTransformedNpcId() {
        return transformedNpcId * 1842255603;
    }

    /**
     * Does nothing when the gender is unchanged. Otherwise it rebuilds both the default and the
     * worn kit sets for the new gender, so worn items are dropped; the colours are kept and any
     * NPC transformation is cleared by passing -1.
     */
    public void setGender(int newGender) {
        if (newGender == -1159783695 * gender) {
            return;
        }
        setAppearance(null, null, colors, newGender, -1, -595282869);
    }

    /**
     * Same steps as buildModelSimple: NPC default composite, readiness check with null on failure,
     * then merge and recolour without lighting or caching.
     */
    ModelMesh buildModel() {
        if (transformedNpcId * 1842255603 != -1) {
            return MapLoader.getDefinition(1842255603 * transformedNpcId, (byte) -31).buildCompositeDefault(null, 2041723749);
        }
        boolean notReady = false;
        for (int slot = 0; slot < 12; slot++) {
            int id = equipmentIds[slot];
            if (isKitId(id, (byte) 14)) {
                EntityDefinition kit = getKitDef(id, (short) 27293);
                if (kit != null && !kit.allEquipReady(1001924591)) {
                    notReady = true;
                }
            }
            if (isItemId(id, (short) 28757)) {
                ItemSlot override = colorTextureOverrides == null ? null : colorTextureOverrides[slot];
                // Readiness for items depends on the decoded gender and this position's override.
                if (!getEquipmentDef(this, id, 1903127564).isSelectable(-1159783695 * gender, override, (byte) -28)) {
                    notReady = true;
                }
            }
        }
        if (notReady) {
            return null;
        }
        ModelMesh[] meshes = new ModelMesh[12];
        int count = 0;
        for (int slot = 0; slot < 12; slot++) {
            int id = equipmentIds[slot];
            if (isKitId(id, (byte) 14)) {
                EntityDefinition kit = getKitDef(id, (short) 28929);
                ModelMesh mesh = null;
                if (null != kit) {
                    mesh = kit.buildWithOptions(1978314002);
                }
                if (null != mesh) {
                    meshes[count++] = mesh;
                }
            }
            if (isItemId(id, (short) 31371)) {
                ItemSlot override = null == colorTextureOverrides ? null : colorTextureOverrides[slot];
                ModelMesh mesh = ConfigType.buildModelStatic(getEquipmentDef(this, id, 1903127564), gender * -1159783695, override, (byte) 0);
                if (null != mesh) {
                    meshes[count++] = mesh;
                }
            }
        }
        // The merged mesh is new on every call; nothing is cached, so repeated calls rebuild from
        // the definitions.
        ModelMesh combined = new ModelMesh(meshes, count);
        for (int i = 0; i < 5; i++) {
            if (colors[i] < recolorTable[i].length) {
                combined.replaceFaceColor(recolorKeys[i], recolorTable[i][colors[i]]);
            }
            if (colors[i] < textureTable[i].length) {
                combined.replaceFaceColor(CounterSlot.PALETTE[i], textureTable[i][colors[i]]);
            }
        }
        return combined;
    }

    /**
     * Moves colors[slot] to the next or previous index of recolorTable[slot] that
     * AppearanceValidator accepts, wrapping at both ends, then recomputes the digest. Example:
     * with a four-entry row, forward from 3 tries 0, then 1, and so on until one is accepted.
     */
    public void stepColor(int slot, boolean forward) {
        int index = colors[slot];
        if (!forward) {
            do {
                // The loop ends only when the validator accepts some index; if it accepts the
                // current one, a full lap comes back to it. A zero-length row would keep index at
                // -1.
                if (--index < 0) {
                    index = recolorTable[slot].length - 1;
                }
            } while (!AppearanceValidator.isValid(slot, index, (byte) -24));
        } else {
            do {
                if (++index >= recolorTable[slot].length) {
                    index = 0;
                }
            } while (!AppearanceValidator.isValid(slot, index, (byte) -82));
        }
        // Only the digest is refreshed; setAppearance is not called, so the arrays are not
        // re-stored.
        colors[slot] = index;
        recomputeHash(35570085);
    }

    /**
     * Stores the overrides, cacheModel flag and scaled altGender before calling setAppearance,
     * because the digest computed there reads colorTextureOverrides and cacheModel decides whether
     * the old cache entry is dropped.
     */
    public void setAppearanceFull(int[] defaults, int[] equipment, ItemSlot[] overrides, boolean cacheModel, int[] palette, int newGender, int npcId, int newAltGender) {
        this.colorTextureOverrides = overrides;
        this.cacheModel = cacheModel;
        this.altGender = newAltGender * -1859875877;
        setAppearance(defaults, equipment, palette, newGender, npcId, -1638210764);
    }

    /**
     * Same cycling as stepColor: step, wrap at the row ends, repeat until the validator accepts,
     * then recompute the digest.
     */
    public void advanceColor(int slot, boolean forward) {
        int index = colors[slot];
        if (!forward) {
            do {
                if (--index < 0) {
                    index = recolorTable[slot].length - 1;
                }
            } while (!AppearanceValidator.isValid(slot, index, (byte) 65));
        } else {
            do {
                if (++index >= recolorTable[slot].length) {
                    index = 0;
                }
            } while (!AppearanceValidator.isValid(slot, index, (byte) -1));
        }
        colors[slot] = index;
        recomputeHash(1235008127);
    }

    /**
     * Same encoding as writeAppearance. A guard of 1581052089 or more throws after only the gender
     * byte is written.
     */
    public void writeAppearanceBody(Buffer buffer, int guard) {
        try {
            Buffer.writeByteStatic(buffer, gender * -1159783695, -1490290);
            for (int i = 0; i < 7; i++) {
                if (guard >= 1581052089) {
                    throw new IllegalStateException();
                }
                int[] ids = equipmentIds;
                if (null == SlotTable.slotIndexes) {
                    if (guard >= 1581052089) {
                        return;
                    }
                    SlotTable.initialize(1040419537);
                }
                int id = ids[SlotTable.slotIndexes[i]];
                if (0 == id) {
                    if (guard >= 1581052089) {
                        throw new IllegalStateException();
                    }
                    buffer.writeShort(-1, -756823701);
                } else {
                    buffer.writeShort(id - KIT_ID_OFFSET, -756823701);
                }
            }
            for (int i = 0; i < 5; i++) {
                if (guard >= 1581052089) {
                    return;
                }
                Buffer.writeByteStatic(buffer, colors[i], -756511444);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.av(" + ')');
        }
    }

    /**
     * Stores the raw value without range checks, then re-applies the appearance to refresh the
     * digest. The model builders skip an index at or past the row length, but a negative one
     * throws there.
     */
    public void setColor(int slot, int color, int guard) {
        try {
            colors[slot] = color;
            reapplyAppearanceChecked(-1781058016);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.aj(" + ')');
        }
    }

    /**
     * Static form of setAppearance for appearance, without a guard; the same null handling and
     * by-reference storage apply.
     */
    public static void setAppearanceOf(PlayerAppearance appearance, int[] defaults, int[] equipment, int[] palette, int newGender, int npcId) {
        if (appearance == null) {
            // A null appearance throws NullPointerException at this call, before any field is
            // read.
            appearance.getTransformedNpcId();
        }
        if (defaults == null) {
            defaults = buildKitIdsOf(appearance, newGender, 891008991);
        }
        if (null == equipment) {
            equipment = buildKitIdsOf(appearance, newGender, -1707996722);
        }
        appearance.defaultIds = defaults;
        appearance.equipmentIds = equipment;
        appearance.colors = palette;
        appearance.gender = newGender * 2009503249;
        appearance.transformedNpcId = 904491579 * npcId;
        appearance.recomputeHash(-669117321);
    }

    /**
     * Returns the item id in the position for type, or -1 for kits and empty positions, e.g. 2136
     * gives 88 and 266 gives -1.
     */
    @Override
    public int getEquipmentId(KitType type) {
        int id = getEquipmentIds()[type.getIndex()];
        if (id < ITEM_ID_OFFSET) {
            return -1;
        }
        return id - ITEM_ID_OFFSET;
    }

    /**
     * Returns a lit, posed model. A transformed player uses the NPC definition's composite.
     * Otherwise the digest, adjusted for any item swaps the animation asks for, keys modelCache; a
     * miss builds, recolours and lights the model and caches it. The cached model is then copied
     * or animated with the primary and idle animations, which are both optional.
     */
    public Model getPosedModel(Animation animation, int frame, Animation idleAnimation, int idleFrame) {
        if (transformedNpcId * 1842255603 != -1) {
            return MapLoader.getDefinition(transformedNpcId * 1842255603, (byte) 14).buildComposite(animation, frame, idleAnimation, idleFrame, null, 942971428);
        }
        long key = 4292405325156788003L * appearanceHash;
        int[] ids = equipmentIds;
        // Overrides below 0 mean the animation keeps the worn item in that position.
        if (null != animation && (animation.primaryItemOverride * 1583207715 >= 0 || 1441530665 * animation.secondaryItemOverride >= 0)) {
            ids = new int[12];
            System.arraycopy(equipmentIds, 0, ids, 0, ids.length);
            if (1583207715 * animation.primaryItemOverride >= 0) {
                // XORs the difference between the override and the stored id into bits 40 and up
                // of the key, so poses that swap in different items get separate cache entries
                // instead of the unswapped model.
                key ^= (long) (1583207715 * animation.primaryItemOverride - equipmentIds[InputKind.KIND_5.value * 147463163]) << 40;
                // toEquipmentId adds 1536: override 600 becomes 2136, which reads as item 88.
                ids[147463163 * InputKind.KIND_5.value] = toEquipmentId(1583207715 * animation.primaryItemOverride, (short) 3221);
            }
            if (1441530665 * animation.secondaryItemOverride >= 0) {
                // Same for the secondary override, shifted into bits 48 and up of the key.
                key ^= (long) (animation.secondaryItemOverride * 1441530665 - equipmentIds[InputKind.KIND_3.value * 147463163]) << 48;
                ids[InputKind.KIND_3.value * 147463163] = toEquipmentId(animation.secondaryItemOverride * 1441530665, (short) 3221);
            }
        }
        // The lookup comes before any readiness check, so a cached look is served even while its
        // definitions are unloaded.
        Model model = (Model) modelCache.get(key);
        if (null == model) {
            boolean notReady = false;
            // Kits must report allModelsReady and items isCompatible for the current gender and
            // override; any failure marks the build as not ready.
            for (int slot = 0; slot < 12; slot++) {
                int id = ids[slot];
                if (isKitId(id, (byte) 14)) {
                    EntityDefinition kit = getKitDef(id, (short) 3642);
                    if (kit != null && !kit.allModelsReady(973009229)) {
                        notReady = true;
                    }
                }
                if (isItemId(id, (short) 19634)) {
                    ItemSlot override = colorTextureOverrides == null ? null : colorTextureOverrides[slot];
                    if (!getEquipmentDef(this, id, 1903127564).isCompatible(-1159783695 * gender, override, (byte) -90)) {
                        notReady = true;
                    }
                }
            }
            if (notReady) {
                // Falls back to the model this instance cached last, even though its look may
                // differ, rather than returning nothing. Nothing is stored under the new key in
                // that case, so the next call checks readiness again.
                if (-1L != lastModelKey * 6944808365024098769L) {
                    model = (Model) modelCache.get(6944808365024098769L * lastModelKey);
                }
                if (null == model) {
                    return null;
                }
            }
            // Reached only when every part is ready; model is still null because neither the cache
            // nor the fallback was used.
            if (model == null) {
                ModelMesh[] meshes = new ModelMesh[12];
                int count = 0;
                for (int slot = 0; slot < 12; slot++) {
                    int id = ids[slot];
                    if (isKitId(id, (byte) 14)) {
                        EntityDefinition kit = getKitDef(id, (short) 30501);
                        ModelMesh mesh = null;
                        if (kit != null) {
                            mesh = EntityDefinition.buildFor(kit, -1297677170);
                        }
                        if (null != mesh) {
                            meshes[count++] = mesh;
                        }
                    }
                    if (isItemId(id, (short) 5813)) {
                        ConfigType item = getEquipmentDef(this, id, 1903127564);
                        ItemSlot override = null == colorTextureOverrides ? null : colorTextureOverrides[slot];
                        ModelMesh mesh = item.buildModelFor(-1159783695 * gender, override, (byte) -64);
                        if (mesh != null) {
                            meshes[count++] = mesh;
                        }
                    }
                }
                ModelMesh combined = new ModelMesh(meshes, count);
                for (int i = 0; i < 5; i++) {
                    if (colors[i] < recolorTable[i].length) {
                        combined.replaceFaceColor(recolorKeys[i], recolorTable[i][colors[i]]);
                    }
                    if (colors[i] < textureTable[i].length) {
                        combined.replaceFaceColor(CounterSlot.PALETTE[i], textureTable[i][colors[i]]);
                    }
                }
                // The lit result is cached under the override-adjusted key, not the bare digest.
                model = ModelMesh.computeLighting(combined, 64, 850, -30, -50, -30);
                modelCache.put(model, key);
                // Remembered as this instance's fallback for later calls that find parts not
                // ready.
                lastModelKey = 9155047623546552113L * key;
            }
        }
        Model result;
        // Four cases: no animation returns a copy of the cached model; both animations go through
        // animatePair; otherwise the one given animates alone.
        if (animation == null && idleAnimation == null) {
            result = model.copy(true);
        } else if (animation != null && idleAnimation != null) {
            result = animation.animatePair(model, frame, idleAnimation, idleFrame, (byte) 23);
        } else if (null != animation) {
            result = animation.animate(model, frame, (byte) -106);
        } else {
            result = idleAnimation.animate(model, idleFrame, (byte) -107);
        }
        return result;
    }

    /**
     * Sets colors[slot] to value without range checks and re-applies the appearance to refresh the
     * digest; the gender field is not touched.
     */
    public void setGenderSafeAlt(int slot, int value) {
        colors[slot] = value;
        reapplyAppearanceChecked(-1688188585);
    }

    /**
     * Loads the item definition for a stored equipment id by removing the 2048 offset, e.g. 2136
     * loads item 88. The definition is looked up through LocTypeLoader.loadLocType, the same
     * loader equipItem uses with raw item ids.
     */
    public static ConfigType getEquipmentDef(PlayerAppearance appearance, int id, int guard) {
        if (appearance == null) {
            // A null appearance throws NullPointerException at this call; otherwise appearance is
            // not read.
            appearance.getEquipmentDefAt(id, id);
        }
        try {
            return LocTypeLoader.loadLocType(id - ITEM_ID_OFFSET, 1070325919);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.ag(" + ')');
        }
    }

    /**
     * Static form of getPosedModel working on appearance: same NPC shortcut, override-adjusted
     * key, readiness check with fallback, lighting, caching and animation cases.
     */
    public static Model getAnimatedModelOf(PlayerAppearance appearance, Animation animation, int frame, Animation idleAnimation, int idleFrame) {
        if (appearance.transformedNpcId * 1842255603 != -1) {
            return MapLoader.getDefinition(appearance.transformedNpcId * 1842255603, (byte) -14).buildComposite(animation, frame, idleAnimation, idleFrame, null, 1967200201);
        }
        long key = 4292405325156788003L * appearance.appearanceHash;
        int[] ids = appearance.equipmentIds;
        if (null != animation && (animation.primaryItemOverride * 1583207715 >= 0 || 1441530665 * animation.secondaryItemOverride >= 0)) {
            ids = new int[12];
            System.arraycopy(appearance.equipmentIds, 0, ids, 0, ids.length);
            if (1583207715 * animation.primaryItemOverride >= 0) {
                key ^= (long) (1583207715 * animation.primaryItemOverride - appearance.equipmentIds[InputKind.KIND_5.value * 147463163]) << 40;
                ids[147463163 * InputKind.KIND_5.value] = appearance.toEquipmentId(1583207715 * animation.primaryItemOverride, (short) 3221);
            }
            if (1441530665 * animation.secondaryItemOverride >= 0) {
                key ^= (long) (animation.secondaryItemOverride * 1441530665 - appearance.equipmentIds[InputKind.KIND_3.value * 147463163]) << 48;
                ids[InputKind.KIND_3.value * 147463163] = appearance.toEquipmentId(animation.secondaryItemOverride * 1441530665, (short) 3221);
            }
        }
        Model model = (Model) modelCache.get(key);
        if (null == model) {
            boolean notReady = false;
            for (int slot = 0; slot < 12; slot++) {
                int id = ids[slot];
                if (appearance.isKitId(id, (byte) 14)) {
                    EntityDefinition kit = appearance.getKitDef(id, (short) 8919);
                    if (kit != null && !kit.allModelsReady(973009229)) {
                        notReady = true;
                    }
                }
                if (appearance.isItemId(id, (short) 7938)) {
                    ItemSlot override = appearance.colorTextureOverrides == null ? null : appearance.colorTextureOverrides[slot];
                    if (!getEquipmentDef(appearance, id, 1903127564).isCompatible(-1159783695 * appearance.gender, override, (byte) -109)) {
                        notReady = true;
                    }
                }
            }
            if (notReady) {
                if (-1L != appearance.lastModelKey * 6944808365024098769L) {
                    model = (Model) modelCache.get(6944808365024098769L * appearance.lastModelKey);
                }
                if (null == model) {
                    return null;
                }
            }
            if (model == null) {
                ModelMesh[] meshes = new ModelMesh[12];
                int count = 0;
                for (int slot = 0; slot < 12; slot++) {
                    int id = ids[slot];
                    if (appearance.isKitId(id, (byte) 14)) {
                        EntityDefinition kit = appearance.getKitDef(id, (short) 3281);
                        ModelMesh mesh = null;
                        if (kit != null) {
                            mesh = EntityDefinition.buildFor(kit, -1297677170);
                        }
                        if (null != mesh) {
                            meshes[count++] = mesh;
                        }
                    }
                    if (appearance.isItemId(id, (short) 21095)) {
                        ConfigType item = getEquipmentDef(appearance, id, 1903127564);
                        ItemSlot override = null == appearance.colorTextureOverrides ? null : appearance.colorTextureOverrides[slot];
                        ModelMesh mesh = item.buildModelFor(-1159783695 * appearance.gender, override, (byte) -85);
                        if (mesh != null) {
                            meshes[count++] = mesh;
                        }
                    }
                }
                ModelMesh combined = new ModelMesh(meshes, count);
                for (int i = 0; i < 5; i++) {
                    if (appearance.colors[i] < recolorTable[i].length) {
                        combined.replaceFaceColor(recolorKeys[i], recolorTable[i][appearance.colors[i]]);
                    }
                    if (appearance.colors[i] < textureTable[i].length) {
                        combined.replaceFaceColor(CounterSlot.PALETTE[i], textureTable[i][appearance.colors[i]]);
                    }
                }
                model = ModelMesh.computeLighting(combined, 64, 850, -30, -50, -30);
                modelCache.put(model, key);
                // Updates the given instance's fallback key, not a shared one.
                appearance.lastModelKey = 9155047623546552113L * key;
            }
        }
        Model result;
        if (animation == null && idleAnimation == null) {
            result = model.copy(true);
        } else if (animation != null && idleAnimation != null) {
            result = animation.animatePair(model, frame, idleAnimation, idleFrame, (byte) -65);
        } else if (null != animation) {
            result = animation.animate(model, frame, (byte) -18);
        } else {
            result = idleAnimation.animate(model, idleFrame, (byte) -22);
        }
        return result;
    }

    /**
     * Same steps as getPosedModel, with the same lighting arguments and the same fallback to the
     * last cached model.
     */
    public Model getAnimatedModel(Animation animation, int frame, Animation idleAnimation, int idleFrame) {
        if (transformedNpcId * 1842255603 != -1) {
            return MapLoader.getDefinition(transformedNpcId * 1842255603, (byte) -32).buildComposite(animation, frame, idleAnimation, idleFrame, null, 1417093390);
        }
        long key = 4292405325156788003L * appearanceHash;
        int[] ids = equipmentIds;
        if (null != animation && (animation.primaryItemOverride * 1583207715 >= 0 || 1441530665 * animation.secondaryItemOverride >= 0)) {
            ids = new int[12];
            System.arraycopy(equipmentIds, 0, ids, 0, ids.length);
            if (1583207715 * animation.primaryItemOverride >= 0) {
                key ^= (long) (1583207715 * animation.primaryItemOverride - equipmentIds[InputKind.KIND_5.value * 147463163]) << 40;
                ids[147463163 * InputKind.KIND_5.value] = toEquipmentId(1583207715 * animation.primaryItemOverride, (short) 3221);
            }
            if (1441530665 * animation.secondaryItemOverride >= 0) {
                key ^= (long) (animation.secondaryItemOverride * 1441530665 - equipmentIds[InputKind.KIND_3.value * 147463163]) << 48;
                ids[InputKind.KIND_3.value * 147463163] = toEquipmentId(animation.secondaryItemOverride * 1441530665, (short) 3221);
            }
        }
        Model model = (Model) modelCache.get(key);
        if (null == model) {
            boolean notReady = false;
            for (int slot = 0; slot < 12; slot++) {
                int id = ids[slot];
                if (isKitId(id, (byte) 14)) {
                    EntityDefinition kit = getKitDef(id, (short) 4240);
                    if (kit != null && !kit.allModelsReady(973009229)) {
                        notReady = true;
                    }
                }
                if (isItemId(id, (short) 28824)) {
                    ItemSlot override = colorTextureOverrides == null ? null : colorTextureOverrides[slot];
                    if (!getEquipmentDef(this, id, 1903127564).isCompatible(-1159783695 * gender, override, (byte) -128)) {
                        notReady = true;
                    }
                }
            }
            // The fallback needs a previously built model; a fresh instance that has never built
            // one returns null here.
            if (notReady) {
                if (-1L != lastModelKey * 6944808365024098769L) {
                    model = (Model) modelCache.get(6944808365024098769L * lastModelKey);
                }
                if (null == model) {
                    return null;
                }
            }
            if (model == null) {
                ModelMesh[] meshes = new ModelMesh[12];
                int count = 0;
                for (int slot = 0; slot < 12; slot++) {
                    int id = ids[slot];
                    if (isKitId(id, (byte) 14)) {
                        EntityDefinition kit = getKitDef(id, (short) 8736);
                        ModelMesh mesh = null;
                        if (kit != null) {
                            mesh = EntityDefinition.buildFor(kit, -1297677170);
                        }
                        if (null != mesh) {
                            meshes[count++] = mesh;
                        }
                    }
                    if (isItemId(id, (short) 26795)) {
                        ConfigType item = getEquipmentDef(this, id, 1903127564);
                        ItemSlot override = null == colorTextureOverrides ? null : colorTextureOverrides[slot];
                        ModelMesh mesh = item.buildModelFor(-1159783695 * gender, override, (byte) -118);
                        if (mesh != null) {
                            meshes[count++] = mesh;
                        }
                    }
                }
                ModelMesh combined = new ModelMesh(meshes, count);
                for (int i = 0; i < 5; i++) {
                    if (colors[i] < recolorTable[i].length) {
                        combined.replaceFaceColor(recolorKeys[i], recolorTable[i][colors[i]]);
                    }
                    if (colors[i] < textureTable[i].length) {
                        combined.replaceFaceColor(CounterSlot.PALETTE[i], textureTable[i][colors[i]]);
                    }
                }
                model = ModelMesh.computeLighting(combined, 64, 850, -30, -50, -30);
                modelCache.put(model, key);
                lastModelKey = 9155047623546552113L * key;
            }
        }
        Model result;
        if (animation == null && idleAnimation == null) {
            result = model.copy(true);
        } else if (animation != null && idleAnimation != null) {
            result = animation.animatePair(model, frame, idleAnimation, idleFrame, (byte) 38);
        } else if (null != animation) {
            result = animation.animate(model, frame, (byte) -46);
        } else {
            result = idleAnimation.animate(model, idleFrame, (byte) -27);
        }
        return result;
    }

    /**
     * Guarded form of changeGenderCheck with the same outcome when guard is -1875852721. With any
     * other guard, a gender change throws before gender is written, while an unchanged gender
     * still re-applies the appearance.
     */
    public void setGenderSafe(int defaultGender, int newGender, int guard) {
        try {
            boolean changed;
            if (-1159783695 * gender != newGender) {
                if (guard != -1875852721) {
                    throw new IllegalStateException();
                }
                changed = true;
            } else {
                changed = false;
            }
            gender = 2009503249 * newGender;
            if (changed) {
                if (guard != -1875852721) {
                    throw new IllegalStateException();
                }
                if (defaultGender == -1159783695 * gender) {
                    if (guard != -1875852721) {
                        return;
                    }
                    for (int i = 0; i < 7; i++) {
                        if (null == SlotTable.slotIndexes) {
                            if (guard != -1875852721) {
                                return;
                            }
                            SlotTable.initialize(1040419537);
                        }
                        int index = SlotTable.slotIndexes[i];
                        if (equipmentIds[index] > 0) {
                            if (guard != -1875852721) {
                                throw new IllegalStateException();
                            }
                            if (equipmentIds[index] < ITEM_ID_OFFSET) {
                                equipmentIds[index] = defaultIds[index];
                            }
                        }
                    }
                } else {
                    // Head rule of changeGenderCheck written in two branches: position KIND_11 is
                    // set to 1 when the head holds no item, or when the head item leaves that
                    // position alone.
                    if (equipmentIds[0] >= ITEM_ID_OFFSET) {
                        if (guard != -1875852721) {
                            throw new IllegalStateException();
                        }
                        if (hasHeadItem(954381125)) {
                            if (guard != -1875852721) {
                                return;
                            }
                            equipmentIds[147463163 * InputKind.KIND_11.value] = 1;
                        }
                    } else {
                        equipmentIds[147463163 * InputKind.KIND_11.value] = 1;
                    }
                    // The guard is checked at the top of each pass; with the expected guard this
                    // loop fills kit positions exactly as in changeGenderCheck.
                    for (int i = 0; i < 7; i++) {
                        if (guard != -1875852721) {
                            return;
                        }
                        if (null == SlotTable.slotIndexes) {
                            if (guard != -1875852721) {
                                throw new IllegalStateException();
                            }
                            SlotTable.initialize(1040419537);
                        }
                        int index = SlotTable.slotIndexes[i];
                        if (equipmentIds[index] > 0) {
                            if (guard != -1875852721) {
                                throw new IllegalStateException();
                            }
                            if (equipmentIds[index] < ITEM_ID_OFFSET) {
                                int[] ids = equipmentIds;
                                for (int kitId = 0; kitId < EntityDefinition.loadedCount * 1337602395; kitId++) {
                                    if (guard != -1875852721) {
                                        throw new IllegalStateException();
                                    }
                                    EntityDefinition kit = ScriptRunner.loadKit(kitId, (byte) 0);
                                    if (kit != null) {
                                        if (guard != -1875852721) {
                                            return;
                                        }
                                        if (!kit.flagged) {
                                            if (guard != -1875852721) {
                                                return;
                                            }
                                            if (kit.matchesType(i, newGender, 1199334759)) {
                                                if (null == SlotTable.slotIndexes) {
                                                    if (guard != -1875852721) {
                                                        throw new IllegalStateException();
                                                    }
                                                    SlotTable.initialize(1040419537);
                                                }
                                                ids[SlotTable.slotIndexes[i]] = KIT_ID_OFFSET + kitId;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            reapplyAppearanceChecked(-1751888060);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.ar(" + ')');
        }
    }

    /**
     * Same test as isHeadCovered: position 0 holds an item and the item empties neither KIND_11
     * position field.
     */
    boolean isHeadCoveredAlt() {
        if (isItemId(equipmentIds[0], (short) 5090)) {
            ConfigType item = getEquipmentDef(this, equipmentIds[0], 1903127564);
            return InputKind.KIND_11.value * 147463163 != 874688619 * item.primaryKind && InputKind.KIND_11.value * 147463163 != 499053879 * item.secondaryKind;
        }
        return false;
    }

    /**
     * Same result as isHeadCovered. A guard of -2072729158 throws whenever position 0 holds an
     * item, wrapped through ErrorWrapper.
     */
    boolean hasHeadItem(int guard) {
        try {
            if (isItemId(equipmentIds[0], (short) 20412)) {
                if (guard == -2072729158) {
                    throw new IllegalStateException();
                }
                ConfigType item = getEquipmentDef(this, equipmentIds[0], 1903127564);
                if (InputKind.KIND_11.value * 147463163 != 874688619 * item.primaryKind) {
                    if (guard == -2072729158) {
                        throw new IllegalStateException();
                    }
                    if (InputKind.KIND_11.value * 147463163 != 499053879 * item.secondaryKind) {
                        if (guard == -2072729158) {
                            throw new IllegalStateException();
                        }
                        return true;
                    }
                }
                return false;
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.au(" + ')');
        }
    }

    /**
     * Returns the live array; writes through it change this appearance without refreshing the
     * digest, so call setHash afterwards.
     */
    @Override
    public int[] getColors() {
        return this.colors;
    }

    /**
     * Returns the decoded gender, e.g. 1 for female as isFemale reads it.
     */
    @Override
    public int getGender() {
        return -1159783695 * this.gender;
    }

    /**
     * Returns the kit id in the position for type, or -1 for items and empty positions, e.g. 266
     * gives 10 and 2136 gives -1.
     */
    @Override
    public int getKitId(KitType type) {
        int id = getEquipmentIds()[type.getIndex()];
        if (id >= KIT_ID_OFFSET && id < ITEM_ID_OFFSET) {
            return id - KIT_ID_OFFSET;
        }
        return -1;
    }

    /**
     * Returns the live array in the stored offset encoding; after editing it call setHash, or the
     * cache will keep serving the old look's model.
     */
    @Override
    public int[] getEquipmentIds() {
        return equipmentIds;
    }

    /**
     * Same digest and eviction rule as recomputeHash, without a guard.
     */
    void hashAppearance() {
        // The old decoded digest is kept so its cache entry can be evicted at the end.
        long previousHash = 4292405325156788003L * appearanceHash;
        long[] table = Buffer.crc64Table;
        // Seeds the digest with a fixed value before feeding any data, so every look starts from
        // the same state.
        appearanceHash = 3093456688704438133L;
        // Each equipment id is fed as four bytes, most significant first. Each byte step shifts
        // the running value right by 8 bits and XORs in the table entry picked by the running
        // value's low byte XOR the data byte, the usual byte-at-a-time table update.
        for (int i = 0; i < 12; i++) {
            appearanceHash = -3093456688704438133L
                    * (4292405325156788003L * appearanceHash >>> 8 ^ table[(int) ((4292405325156788003L * appearanceHash ^ equipmentIds[i] >> 24) & 0xffL)]);
            appearanceHash = -3093456688704438133L
                    * (appearanceHash * 4292405325156788003L >>> 8 ^ table[(int) ((appearanceHash * 4292405325156788003L ^ equipmentIds[i] >> 16) & 0xffL)]);
            appearanceHash = (4292405325156788003L * appearanceHash >>> 8 ^ table[(int) ((appearanceHash * 4292405325156788003L ^ equipmentIds[i] >> 8) & 0xffL)])
                    * -3093456688704438133L;
            appearanceHash = (appearanceHash * 4292405325156788003L >>> 8 ^ table[(int) ((4292405325156788003L * appearanceHash ^ equipmentIds[i]) & 0xffL)])
                    * -3093456688704438133L;
        }
        // Override recolours and retextures are fed as two bytes each, bits 8 to 15 then 0 to 7,
        // so only their low 16 bits count; null entries and null arrays are skipped.
        if (null != colorTextureOverrides) {
            for (int i = 0; i < colorTextureOverrides.length; i++) {
                if (null != colorTextureOverrides[i]) {
                    if (colorTextureOverrides[i].recolors != null) {
                        for (int j = 0; j < colorTextureOverrides[i].recolors.length; j++) {
                            appearanceHash = (4292405325156788003L * appearanceHash >>> 8
                                    ^ table[(int) ((appearanceHash * 4292405325156788003L ^ colorTextureOverrides[i].recolors[j] >> 8) & 0xffL)])
                                    * -3093456688704438133L;
                            appearanceHash = (appearanceHash * 4292405325156788003L >>> 8
                                    ^ table[(int) ((appearanceHash * 4292405325156788003L ^ colorTextureOverrides[i].recolors[j]) & 0xffL)])
                                    * -3093456688704438133L;
                        }
                    }
                    if (colorTextureOverrides[i].retextures != null) {
                        for (int j = 0; j < colorTextureOverrides[i].retextures.length; j++) {
                            appearanceHash = (appearanceHash * 4292405325156788003L >>> 8
                                    ^ table[(int) ((4292405325156788003L * appearanceHash ^ colorTextureOverrides[i].retextures[j] >> 8) & 0xffL)])
                                    * -3093456688704438133L;
                            appearanceHash = -3093456688704438133L * (4292405325156788003L * appearanceHash >>> 8
                                    ^ table[(int) ((appearanceHash * 4292405325156788003L ^ colorTextureOverrides[i].retextures[j]) & 0xffL)]);
                        }
                    }
                }
            }
        }
        // Colours and gender are fed as one byte each, so only their low 8 bits count: colour 1
        // and colour 257 give the same digest.
        for (int i = 0; i < 5; i++) {
            appearanceHash = -3093456688704438133L
                    * (appearanceHash * 4292405325156788003L >>> 8 ^ table[(int) ((appearanceHash * 4292405325156788003L ^ colors[i]) & 0xffL)]);
        }
        appearanceHash = -3093456688704438133L
                * (appearanceHash * 4292405325156788003L >>> 8 ^ table[(int) ((appearanceHash * 4292405325156788003L ^ gender * -1159783695) & 0xffL)]);
        // The previous entry is dropped when a non-zero old digest changed, or always when
        // cacheModel is set; an unchanged digest otherwise keeps its cached model.
        if (0L != previousHash && previousHash != appearanceHash * 4292405325156788003L || cacheModel) {
            modelCache.removeByKey(previousHash);
        }
    }

    /**
     * Instance form of getEquipmentDef: removes the 2048 offset and loads the item definition;
     * guard is not read.
     */
    ConfigType getEquipmentDefAt(int id, int guard) {
        try {
            return LocTypeLoader.loadLocType(id - ITEM_ID_OFFSET, 1070325919);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.ag(" + ')');
        }
    }

    /**
     * Loads the kit definition for a stored kit id by removing the 256 offset, e.g. 266 loads kit
     * 10; guard is not read.
     */
    EntityDefinition getKitDef(int id, short guard) {
        try {
            return ScriptRunner.loadKit(id - KIT_ID_OFFSET, (byte) 0);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.ay(" + ')');
        }
    }

    /**
     * Same steps as setAppearanceAll: null arrays get default kits, arrays are kept by reference,
     * scaled fields are written, then the digest is recomputed.
     */
    public void setAppearanceIds(int[] defaults, int[] equipment, int[] palette, int newGender, int npcId) {
        if (defaults == null) {
            defaults = buildKitIdsOf(this, newGender, -979208953);
        }
        if (null == equipment) {
            equipment = buildKitIdsOf(this, newGender, 1112522301);
        }
        this.defaultIds = defaults;
        this.equipmentIds = equipment;
        this.colors = palette;
        this.gender = newGender * 2009503249;
        this.transformedNpcId = 904491579 * npcId;
        recomputeHash(302222802);
    }

    /**
     * Unguarded form of buildKitIds with the same first-match rule per body part and 0 for
     * unmatched positions.
     */
    int[] buildKitIdsRaw(int newGender) {
        int[] ids = new int[12];
        for (int slot = 0; slot < 7; slot++) {
            for (int kitId = 0; kitId < 1337602395 * EntityDefinition.loadedCount; kitId++) {
                EntityDefinition kit = ScriptRunner.loadKit(kitId, (byte) 0);
                if (null != kit && !kit.flagged && kit.matchesType(slot, newGender, -672694340)) {
                    if (SlotTable.slotIndexes == null) {
                        SlotTable.initialize(1040419537);
                    }
                    ids[SlotTable.slotIndexes[slot]] = kitId + KIT_ID_OFFSET;
                    break;
                }
            }
        }
        return ids;
    }

    /**
     * Same as setColor: stores value unchecked, then re-applies the appearance.
     */
    public void setColorSlot(int slot, int value) {
        colors[slot] = value;
        reapplyAppearanceChecked(-1760765374);
    }

    /**
     * Maps an animation item override to the stored item encoding by adding 1536, the same
     * arithmetic as toEquipmentId, e.g. 600 gives 2136.
     */
    int getEquipmentDefOffset(int index) {
        return ITEM_ID_OFFSET + (index - 512);
    }

    /**
     * Same default kit search as buildKitIds: lowest matching unflagged kit per body part, stored
     * with the 256 offset.
     */
    int[] pickKitIds(int newGender) {
        int[] ids = new int[12];
        for (int slot = 0; slot < 7; slot++) {
            for (int kitId = 0; kitId < 1337602395 * EntityDefinition.loadedCount; kitId++) {
                EntityDefinition kit = ScriptRunner.loadKit(kitId, (byte) 0);
                if (null != kit && !kit.flagged && kit.matchesType(slot, newGender, -1499635279)) {
                    if (SlotTable.slotIndexes == null) {
                        SlotTable.initialize(1040419537);
                    }
                    ids[SlotTable.slotIndexes[slot]] = kitId + KIT_ID_OFFSET;
                    break;
                }
            }
        }
        return ids;
    }

    /**
     * Same order of stores as setAppearanceFull: overrides and cacheModel first, so the digest
     * computed in setAppearance sees them.
     */
    public void setAppearanceFullAlt(int[] defaults, int[] equipment, ItemSlot[] overrides, boolean cacheModel, int[] palette, int newGender, int npcId, int newAltGender) {
        this.colorTextureOverrides = overrides;
        this.cacheModel = cacheModel;
        this.altGender = newAltGender * -1859875877;
        setAppearance(defaults, equipment, palette, newGender, npcId, -622010646);
    }

    /**
     * Returns the live override array, which may be null.
     */
    @Override
    public ColorTextureOverride[] getColorTextureOverrides() {
        return this.colorTextureOverrides;
    }

    /**
     * Same cycling as stepColor, with the same wrap and validator rule and a digest refresh at the
     * end.
     */
    public void rotateColor(int slot, boolean forward) {
        int index = colors[slot];
        if (!forward) {
            do {
                if (--index < 0) {
                    index = recolorTable[slot].length - 1;
                }
            } while (!AppearanceValidator.isValid(slot, index, (byte) -47));
        } else {
            do {
                if (++index >= recolorTable[slot].length) {
                    index = 0;
                }
            } while (!AppearanceValidator.isValid(slot, index, (byte) -93));
        }
        colors[slot] = index;
        recomputeHash(86556213);
    }

    /**
     * Recomputes the digest and evicts the old cached model when it changed; call after editing
     * the arrays returned by the getters.
     */
    @Override
    public void setHash() {
        recomputeHash(-120937650);
    }

    /**
     * Same steps as buildModelSimple, returning an unlit, uncached mesh or null while any part is
     * not ready.
     */
    ModelMesh buildModelAlt() {
        if (transformedNpcId * 1842255603 != -1) {
            return MapLoader.getDefinition(1842255603 * transformedNpcId, (byte) 70).buildCompositeDefault(null, 2098652019);
        }
        boolean notReady = false;
        for (int slot = 0; slot < 12; slot++) {
            int id = equipmentIds[slot];
            if (isKitId(id, (byte) 14)) {
                EntityDefinition kit = getKitDef(id, (short) 29928);
                if (kit != null && !kit.allEquipReady(785778107)) {
                    notReady = true;
                }
            }
            if (isItemId(id, (short) 19869)) {
                ItemSlot override = colorTextureOverrides == null ? null : colorTextureOverrides[slot];
                if (!getEquipmentDef(this, id, 1903127564).isSelectable(-1159783695 * gender, override, (byte) -104)) {
                    notReady = true;
                }
            }
        }
        if (notReady) {
            return null;
        }
        ModelMesh[] meshes = new ModelMesh[12];
        int count = 0;
        for (int slot = 0; slot < 12; slot++) {
            int id = equipmentIds[slot];
            if (isKitId(id, (byte) 14)) {
                EntityDefinition kit = getKitDef(id, (short) 25669);
                ModelMesh mesh = null;
                if (null != kit) {
                    mesh = kit.buildWithOptions(1417364529);
                }
                if (null != mesh) {
                    meshes[count++] = mesh;
                }
            }
            if (isItemId(id, (short) 22926)) {
                ItemSlot override = null == colorTextureOverrides ? null : colorTextureOverrides[slot];
                ModelMesh mesh = ConfigType.buildModelStatic(getEquipmentDef(this, id, 1903127564), gender * -1159783695, override, (byte) 0);
                if (null != mesh) {
                    meshes[count++] = mesh;
                }
            }
        }
        ModelMesh combined = new ModelMesh(meshes, count);
        for (int i = 0; i < 5; i++) {
            if (colors[i] < recolorTable[i].length) {
                combined.replaceFaceColor(recolorKeys[i], recolorTable[i][colors[i]]);
            }
            if (colors[i] < textureTable[i].length) {
                combined.replaceFaceColor(CounterSlot.PALETTE[i], textureTable[i][colors[i]]);
            }
        }
        return combined;
    }

    /**
     * Guarded form of buildModelSimple; a guard of -1429767095 throws at the first check reached,
     * wrapped through ErrorWrapper.
     */
    ModelMesh buildModelIndexed(int guard) {
        try {
            if (transformedNpcId * 1842255603 != -1) {
                if (guard == -1429767095) {
                    throw new IllegalStateException();
                }
                return MapLoader.getDefinition(1842255603 * transformedNpcId, (byte) 21).buildCompositeDefault(null, 2031426839);
            }
            boolean notReady = false;
            for (int slot = 0; slot < 12; slot++) {
                if (guard == -1429767095) {
                    throw new IllegalStateException();
                }
                int id = equipmentIds[slot];
                if (isKitId(id, (byte) 14)) {
                    if (guard == -1429767095) {
                        throw new IllegalStateException();
                    }
                    EntityDefinition kit = getKitDef(id, (short) 20725);
                    if (kit != null) {
                        if (guard == -1429767095) {
                            throw new IllegalStateException();
                        }
                        if (!kit.allEquipReady(-1523656025)) {
                            if (guard == -1429767095) {
                                throw new IllegalStateException();
                            }
                            notReady = true;
                        }
                    }
                }
                if (isItemId(id, (short) 21658)) {
                    if (guard == -1429767095) {
                        throw new IllegalStateException();
                    }
                    ItemSlot override;
                    if (colorTextureOverrides == null) {
                        if (guard == -1429767095) {
                            throw new IllegalStateException();
                        }
                        override = null;
                    } else {
                        override = colorTextureOverrides[slot];
                    }
                    if (!getEquipmentDef(this, id, 1903127564).isSelectable(-1159783695 * gender, override, (byte) -50)) {
                        notReady = true;
                    }
                }
            }
            if (notReady) {
                return null;
            }
            ModelMesh[] meshes = new ModelMesh[12];
            int count = 0;
            for (int slot = 0; slot < 12; slot++) {
                int id = equipmentIds[slot];
                if (isKitId(id, (byte) 14)) {
                    EntityDefinition kit = getKitDef(id, (short) 3175);
                    ModelMesh mesh = null;
                    if (null != kit) {
                        if (guard == -1429767095) {
                            throw new IllegalStateException();
                        }
                        mesh = kit.buildWithOptions(1273750734);
                    }
                    if (null != mesh) {
                        meshes[count++] = mesh;
                    }
                }
                if (isItemId(id, (short) 2693)) {
                    if (guard == -1429767095) {
                        throw new IllegalStateException();
                    }
                    ItemSlot override = null == colorTextureOverrides ? null : colorTextureOverrides[slot];
                    ModelMesh mesh = ConfigType.buildModelStatic(getEquipmentDef(this, id, 1903127564), gender * -1159783695, override, (byte) 0);
                    if (null != mesh) {
                        if (guard == -1429767095) {
                            throw new IllegalStateException();
                        }
                        meshes[count++] = mesh;
                    }
                }
            }
            ModelMesh combined = new ModelMesh(meshes, count);
            for (int i = 0; i < 5; i++) {
                if (guard == -1429767095) {
                    throw new IllegalStateException();
                }
                if (colors[i] < recolorTable[i].length) {
                    if (guard == -1429767095) {
                        throw new IllegalStateException();
                    }
                    combined.replaceFaceColor(recolorKeys[i], recolorTable[i][colors[i]]);
                }
                if (colors[i] < textureTable[i].length) {
                    if (guard == -1429767095) {
                        throw new IllegalStateException();
                    }
                    combined.replaceFaceColor(CounterSlot.PALETTE[i], textureTable[i][colors[i]]);
                }
            }
            return combined;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.ap(" + ')');
        }
    }

    /**
     * Guarded form of getPosedModel with the same key, fallback, lighting and animation cases; a
     * guard of 8 throws at the first check reached.
     */
    public Model getPosedModelOffset(Animation animation, int frame, Animation idleAnimation, int idleFrame, byte guard) {
        try {
            if (transformedNpcId * 1842255603 != -1) {
                if (guard == 8) {
                    throw new IllegalStateException();
                }
                return MapLoader.getDefinition(transformedNpcId * 1842255603, (byte) 76).buildComposite(animation, frame, idleAnimation, idleFrame, null, 1704304609);
            }
            long key = 4292405325156788003L * appearanceHash;
            int[] ids = equipmentIds;
            // The labelled block is left early when the animation swaps no items, so the id array
            // is copied only when an override applies.
            overrides: {
                if (null != animation) {
                    if (guard == 8) {
                        throw new IllegalStateException();
                    }
                    if (animation.primaryItemOverride * 1583207715 < 0) {
                        if (1441530665 * animation.secondaryItemOverride < 0) {
                            break overrides;
                        }
                        if (guard == 8) {
                            throw new IllegalStateException();
                        }
                    }
                    ids = new int[12];
                    System.arraycopy(equipmentIds, 0, ids, 0, ids.length);
                    if (1583207715 * animation.primaryItemOverride >= 0) {
                        if (guard == 8) {
                            throw new IllegalStateException();
                        }
                        key ^= (long) (1583207715 * animation.primaryItemOverride - equipmentIds[InputKind.KIND_5.value * 147463163]) << 40;
                        ids[147463163 * InputKind.KIND_5.value] = toEquipmentId(1583207715 * animation.primaryItemOverride, (short) 3221);
                    }
                    if (1441530665 * animation.secondaryItemOverride >= 0) {
                        if (guard == 8) {
                            throw new IllegalStateException();
                        }
                        key ^= (long) (animation.secondaryItemOverride * 1441530665 - equipmentIds[InputKind.KIND_3.value * 147463163]) << 48;
                        ids[InputKind.KIND_3.value * 147463163] = toEquipmentId(animation.secondaryItemOverride * 1441530665, (short) 3221);
                    }
                }
            }
            Model model = (Model) modelCache.get(key);
            if (null == model) {
                if (guard == 8) {
                    throw new IllegalStateException();
                }
                boolean notReady = false;
                for (int slot = 0; slot < 12; slot++) {
                    int id = ids[slot];
                    if (isKitId(id, (byte) 14)) {
                        if (guard == 8) {
                            throw new IllegalStateException();
                        }
                        EntityDefinition kit = getKitDef(id, (short) 28021);
                        if (kit != null) {
                            if (guard == 8) {
                                throw new IllegalStateException();
                            }
                            if (!kit.allModelsReady(973009229)) {
                                if (guard == 8) {
                                    throw new IllegalStateException();
                                }
                                notReady = true;
                            }
                        }
                    }
                    if (isItemId(id, (short) 19046)) {
                        if (guard == 8) {
                            throw new IllegalStateException();
                        }
                        ItemSlot override = colorTextureOverrides == null ? null : colorTextureOverrides[slot];
                        if (!getEquipmentDef(this, id, 1903127564).isCompatible(-1159783695 * gender, override, (byte) -39)) {
                            if (guard == 8) {
                                throw new IllegalStateException();
                            }
                            notReady = true;
                        }
                    }
                }
                if (notReady) {
                    if (guard == 8) {
                        throw new IllegalStateException();
                    }
                    if (-1L != lastModelKey * 6944808365024098769L) {
                        model = (Model) modelCache.get(6944808365024098769L * lastModelKey);
                    }
                    if (null == model) {
                        return null;
                    }
                }
                if (model == null) {
                    ModelMesh[] meshes = new ModelMesh[12];
                    int count = 0;
                    for (int slot = 0; slot < 12; slot++) {
                        if (guard == 8) {
                            throw new IllegalStateException();
                        }
                        int id = ids[slot];
                        if (isKitId(id, (byte) 14)) {
                            if (guard == 8) {
                                throw new IllegalStateException();
                            }
                            EntityDefinition kit = getKitDef(id, (short) 26259);
                            ModelMesh mesh = null;
                            if (kit != null) {
                                if (guard == 8) {
                                    throw new IllegalStateException();
                                }
                                mesh = EntityDefinition.buildFor(kit, -1297677170);
                            }
                            if (null != mesh) {
                                if (guard == 8) {
                                    throw new IllegalStateException();
                                }
                                meshes[count++] = mesh;
                            }
                        }
                        if (isItemId(id, (short) 30003)) {
                            if (guard == 8) {
                                throw new IllegalStateException();
                            }
                            ConfigType item = getEquipmentDef(this, id, 1903127564);
                            ItemSlot override = null == colorTextureOverrides ? null : colorTextureOverrides[slot];
                            ModelMesh mesh = item.buildModelFor(-1159783695 * gender, override, (byte) -97);
                            if (mesh != null) {
                                meshes[count++] = mesh;
                            }
                        }
                    }
                    ModelMesh combined = new ModelMesh(meshes, count);
                    for (int i = 0; i < 5; i++) {
                        if (guard == 8) {
                            throw new IllegalStateException();
                        }
                        if (colors[i] < recolorTable[i].length) {
                            if (guard == 8) {
                                throw new IllegalStateException();
                            }
                            combined.replaceFaceColor(recolorKeys[i], recolorTable[i][colors[i]]);
                        }
                        if (colors[i] < textureTable[i].length) {
                            if (guard == 8) {
                                throw new IllegalStateException();
                            }
                            combined.replaceFaceColor(CounterSlot.PALETTE[i], textureTable[i][colors[i]]);
                        }
                    }
                    model = ModelMesh.computeLighting(combined, 64, 850, -30, -50, -30);
                    modelCache.put(model, key);
                    lastModelKey = 9155047623546552113L * key;
                }
            }
            // The same four animation cases as getPosedModel, written as early returns.
            if (animation == null) {
                if (guard == 8) {
                    throw new IllegalStateException();
                }
                if (idleAnimation == null) {
                    return model.copy(true);
                }
            }
            if (animation != null) {
                if (guard == 8) {
                    throw new IllegalStateException();
                }
                if (idleAnimation != null) {
                    if (guard == 8) {
                        throw new IllegalStateException();
                    }
                    return animation.animatePair(model, frame, idleAnimation, idleFrame, (byte) -12);
                }
            }
            Model result;
            if (null != animation) {
                if (guard == 8) {
                    throw new IllegalStateException();
                }
                result = animation.animate(model, frame, (byte) -97);
            } else {
                result = idleAnimation.animate(model, idleFrame, (byte) -22);
            }
            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.aa(" + ')');
        }
    }

    /**
     * Same steps as setAppearanceAll, ending in recomputeHash once all fields are stored.
     */
    public void setAppearanceArrays(int[] defaults, int[] equipment, int[] palette, int newGender, int npcId) {
        if (defaults == null) {
            defaults = buildKitIdsOf(this, newGender, 1265619771);
        }
        if (null == equipment) {
            equipment = buildKitIdsOf(this, newGender, -251919713);
        }
        this.defaultIds = defaults;
        this.equipmentIds = equipment;
        this.colors = palette;
        this.gender = newGender * 2009503249;
        this.transformedNpcId = 904491579 * npcId;
        recomputeHash(855598872);
    }

    /**
     * Same lookup as getKitDef without a guard: stored kit id minus 256.
     */
    EntityDefinition getKitDefAt(int id) {
        return ScriptRunner.loadKit(id - KIT_ID_OFFSET, (byte) 0);
    }

    /**
     * Stores the overrides, cacheModel and scaled altGender before setAppearance so the digest
     * includes the overrides; the copy constructor uses this path.
     */
    public void setAppearanceWithOverrides(int[] defaults, int[] equipment, ItemSlot[] overrides, boolean cacheModel, int[] palette, int newGender, int npcId, int newAltGender, int guard) {
        try {
            this.colorTextureOverrides = overrides;
            this.cacheModel = cacheModel;
            this.altGender = newAltGender * -1859875877;
            setAppearance(defaults, equipment, palette, newGender, npcId, 850646152);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.ao(" + ')');
        }
    }

    /**
     * Same as reapplyAppearance: re-stores the current arrays and recomputes the digest.
     */
    void reapplyLoadedAppearance() {
        setAppearance(defaultIds, equipmentIds, colors, gender * -1159783695, transformedNpcId * 1842255603, 2018426336);
    }

    /**
     * Used by the editing methods after changing equipmentIds or colors in place; it re-stores the
     * same arrays and recomputes the digest, so the cached model of the old look is evicted.
     */
    void reapplyAppearanceChecked(int guard) {
        try {
            setAppearance(defaultIds, equipmentIds, colors, gender * -1159783695, transformedNpcId * 1842255603, 930645662);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.aw(" + ')');
        }
    }

    /**
     * Converts an animation item override to the stored encoding as 2048 + (index - 512): 600
     * becomes 2136 (item 88), while values below 512 land under 2048 and no longer read as items.
     */
    int toEquipmentId(int index, short guard) {
        try {
            return ITEM_ID_OFFSET + (index - 512);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.ai(" + ')');
        }
    }

    /**
     * Static form of writeAppearance for appearance, producing the same bytes.
     */
    public static void encodeOf(PlayerAppearance appearance, Buffer buffer) {
        if (appearance == null) {
            // A null appearance throws NullPointerException at this call.
            appearance.writeAppearanceAlt(buffer);
            return;
        }
        Buffer.writeByteStatic(buffer, appearance.gender * -1159783695, 1537667638);
        for (int i = 0; i < 7; i++) {
            int[] ids = appearance.equipmentIds;
            if (null == SlotTable.slotIndexes) {
                SlotTable.initialize(1040419537);
            }
            int id = ids[SlotTable.slotIndexes[i]];
            if (0 == id) {
                buffer.writeShort(-1, -756823701);
            } else {
                buffer.writeShort(id - KIT_ID_OFFSET, -756823701);
            }
        }
        for (int i = 0; i < 5; i++) {
            Buffer.writeByteStatic(buffer, appearance.colors[i], -218500007);
        }
    }

    /**
     * Same steps as setAppearanceAll: default kits for null arrays, stored by reference, then a
     * digest refresh.
     */
    public void setAppearanceBase(int[] defaults, int[] equipment, int[] palette, int newGender, int npcId) {
        if (defaults == null) {
            defaults = buildKitIdsOf(this, newGender, 1942124863);
        }
        if (null == equipment) {
            equipment = buildKitIdsOf(this, newGender, 1508686890);
        }
        this.defaultIds = defaults;
        this.equipmentIds = equipment;
        this.colors = palette;
        this.gender = newGender * 2009503249;
        this.transformedNpcId = 904491579 * npcId;
        recomputeHash(343466748);
    }

    /**
     * Same flow as getPosedModel: override-adjusted cache key, readiness check with fallback to
     * the last cached model, lighting, caching and the four animation cases.
     */
    public Model getPosedModelShifted(Animation animation, int frame, Animation idleAnimation, int idleFrame) {
        if (transformedNpcId * 1842255603 != -1) {
            return MapLoader.getDefinition(transformedNpcId * 1842255603, (byte) 12).buildComposite(animation, frame, idleAnimation, idleFrame, null, 2112915881);
        }
        long key = 4292405325156788003L * appearanceHash;
        int[] ids = equipmentIds;
        if (null != animation && (animation.primaryItemOverride * 1583207715 >= 0 || 1441530665 * animation.secondaryItemOverride >= 0)) {
            ids = new int[12];
            System.arraycopy(equipmentIds, 0, ids, 0, ids.length);
            if (1583207715 * animation.primaryItemOverride >= 0) {
                key ^= (long) (1583207715 * animation.primaryItemOverride - equipmentIds[InputKind.KIND_5.value * 147463163]) << 40;
                ids[147463163 * InputKind.KIND_5.value] = toEquipmentId(1583207715 * animation.primaryItemOverride, (short) 3221);
            }
            if (1441530665 * animation.secondaryItemOverride >= 0) {
                key ^= (long) (animation.secondaryItemOverride * 1441530665 - equipmentIds[InputKind.KIND_3.value * 147463163]) << 48;
                ids[InputKind.KIND_3.value * 147463163] = toEquipmentId(animation.secondaryItemOverride * 1441530665, (short) 3221);
            }
        }
        Model model = (Model) modelCache.get(key);
        if (null == model) {
            boolean notReady = false;
            for (int slot = 0; slot < 12; slot++) {
                int id = ids[slot];
                if (isKitId(id, (byte) 14)) {
                    EntityDefinition kit = getKitDef(id, (short) 15037);
                    if (kit != null && !kit.allModelsReady(973009229)) {
                        notReady = true;
                    }
                }
                if (isItemId(id, (short) 19665)) {
                    ItemSlot override = colorTextureOverrides == null ? null : colorTextureOverrides[slot];
                    if (!getEquipmentDef(this, id, 1903127564).isCompatible(2138961863 * gender, override, (byte) -68)) {
                        notReady = true;
                    }
                }
            }
            if (notReady) {
                if (-1L != lastModelKey * 6944808365024098769L) {
                    model = (Model) modelCache.get(6944808365024098769L * lastModelKey);
                }
                if (null == model) {
                    return null;
                }
            }
            if (model == null) {
                ModelMesh[] meshes = new ModelMesh[12];
                int count = 0;
                for (int slot = 0; slot < 12; slot++) {
                    int id = ids[slot];
                    if (isKitId(id, (byte) 14)) {
                        EntityDefinition kit = getKitDef(id, (short) 4864);
                        ModelMesh mesh = null;
                        if (kit != null) {
                            mesh = EntityDefinition.buildFor(kit, -1297677170);
                        }
                        if (null != mesh) {
                            meshes[count++] = mesh;
                        }
                    }
                    if (isItemId(id, (short) 18024)) {
                        ConfigType item = getEquipmentDef(this, id, 1903127564);
                        ItemSlot override = null == colorTextureOverrides ? null : colorTextureOverrides[slot];
                        ModelMesh mesh = item.buildModelFor(-1159783695 * gender, override, (byte) -45);
                        if (mesh != null) {
                            meshes[count++] = mesh;
                        }
                    }
                }
                ModelMesh combined = new ModelMesh(meshes, count);
                for (int i = 0; i < 5; i++) {
                    if (colors[i] < recolorTable[i].length) {
                        combined.replaceFaceColor(recolorKeys[i], recolorTable[i][colors[i]]);
                    }
                    if (colors[i] < textureTable[i].length) {
                        combined.replaceFaceColor(CounterSlot.PALETTE[i], textureTable[i][colors[i]]);
                    }
                }
                model = ModelMesh.computeLighting(combined, 64, 850, -30, -50, -30);
                modelCache.put(model, key);
                lastModelKey = 9155047623546552113L * key;
            }
        }
        Model result;
        if (animation == null && idleAnimation == null) {
            result = model.copy(true);
        } else if (animation != null && idleAnimation != null) {
            result = animation.animatePair(model, frame, idleAnimation, idleFrame, (byte) -63);
        } else if (null != animation) {
            result = animation.animate(model, frame, (byte) -114);
        } else {
            result = idleAnimation.animate(model, idleFrame, (byte) -24);
        }
        return result;
    }

    /**
     * Static form of updateGender: no change for the same gender, otherwise default kits for the
     * new gender with the colours kept and the transformation cleared.
     */
    public static void setGenderChecked(PlayerAppearance appearance, int newGender, int guard) {
        if (appearance == null) {
            // A null appearance throws NullPointerException at this call.
            appearance.updateGender(newGender, newGender);
        }
        try {
            if (newGender == -1159783695 * appearance.gender) {
                if (guard <= -470270934) {
                    throw new IllegalStateException();
                }
                return;
            }
            appearance.setAppearance(null, null, appearance.colors, newGender, -1, 898223194);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.aq(" + ')');
        }
    }

    ConfigType loadEquipmentDef(int id) {
        return LocTypeLoader.loadLocType(id - -1133463742, -683713138);
    }

    /**
     * Static form of setAppearanceSlot for appearance, except that it finishes with recomputeHash
     * instead of a full re-apply; the same guard exits apply.
     */
    public static void cycleKitOf(PlayerAppearance appearance, int slot, boolean forward, int guard) {
        if (appearance == null) {
            // A null appearance throws NullPointerException at this call.
            appearance.setAppearanceSlot(slot, forward, slot);
            return;
        }
        try {
            int[] ids = appearance.equipmentIds;
            if (SlotTable.slotIndexes == null) {
                if (guard == -1669937634) {
                    throw new IllegalStateException();
                }
                SlotTable.initialize(1040419537);
            }
            int kitId = ids[SlotTable.slotIndexes[slot]];
            if (0 == kitId) {
                if (guard == -1669937634) {
                    return;
                }
                return;
            }
            kitId -= KIT_ID_OFFSET;
            EntityDefinition kit;
            do {
                if (!forward) {
                    if (guard == -1669937634) {
                        throw new IllegalStateException();
                    }
                    if (--kitId < 0) {
                        if (guard == -1669937634) {
                            throw new IllegalStateException();
                        }
                        kitId = EntityDefinition.loadedCount * 1337602395 - 1;
                    }
                } else if (++kitId >= 1337602395 * EntityDefinition.loadedCount) {
                    kitId = 0;
                }
                kit = ScriptRunner.loadKit(kitId, (byte) 0);
            } while (kit == null || kit.flagged || !kit.matchesType(slot, -1159783695 * appearance.gender, 824588981));
            if (guard == -1669937634) {
                return;
            }
            int[] target = appearance.equipmentIds;
            if (SlotTable.slotIndexes == null) {
                if (guard == -1669937634) {
                    throw new IllegalStateException();
                }
                SlotTable.initialize(1040419537);
            }
            target[SlotTable.slotIndexes[slot]] = kitId + KIT_ID_OFFSET;
            appearance.recomputeHash(521382360);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.af(" + ')');
        }
    }

    EntityDefinition getKitDefOffset(int id) {
        return ScriptRunner.loadKit(id - 749679474, (byte) 0);
    }

    /**
     * Same kit cycling as stepKitItem: wrap at both ends, skip missing, flagged and non-matching
     * kits, then recompute the digest.
     */
    public void stepKit(int slot, boolean forward) {
        int[] ids = equipmentIds;
        if (SlotTable.slotIndexes == null) {
            SlotTable.initialize(1040419537);
        }
        int kitId = ids[SlotTable.slotIndexes[slot]];
        if (0 == kitId) {
            return;
        }
        kitId -= KIT_ID_OFFSET;
        EntityDefinition kit;
        do {
            if (!forward) {
                if (--kitId < 0) {
                    kitId = EntityDefinition.loadedCount * 1337602395 - 1;
                }
            } else if (++kitId >= 1337602395 * EntityDefinition.loadedCount) {
                kitId = 0;
            }
            kit = ScriptRunner.loadKit(kitId, (byte) 0);
        } while (kit == null || kit.flagged || !kit.matchesType(slot, -1159783695 * gender, -1768263698));
        int[] target = equipmentIds;
        if (SlotTable.slotIndexes == null) {
            SlotTable.initialize(1040419537);
        }
        target[SlotTable.slotIndexes[slot]] = kitId + KIT_ID_OFFSET;
        recomputeHash(-1205398991);
    }

    /**
     * True for ids of 2048 and up. For an item id a guard of 441 or less throws, wrapped through
     * ErrorWrapper.
     */
    boolean isItemId(int id, short guard) {
        try {
            boolean result;
            if (id >= ITEM_ID_OFFSET) {
                if (guard <= 441) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.ak(" + ')');
        }
    }

    /**
     * Guarded form of hashAppearance: the same byte sequence and eviction rule. A guard of
     * 1363204664 throws at the first equipment step, leaving the digest at its seed value.
     */
    void recomputeHash(int guard) {
        try {
            long previousHash = 4292405325156788003L * appearanceHash;
            long[] table = Buffer.crc64Table;
            appearanceHash = 3093456688704438133L;
            for (int i = 0; i < 12; i++) {
                if (guard == 1363204664) {
                    throw new IllegalStateException();
                }
                appearanceHash = -3093456688704438133L * (4292405325156788003L * appearanceHash >>> 8
                        ^ table[(int) ((4292405325156788003L * appearanceHash ^ equipmentIds[i] >> 24) & 0xffL)]);
                appearanceHash = -3093456688704438133L * (appearanceHash * 4292405325156788003L >>> 8
                        ^ table[(int) ((appearanceHash * 4292405325156788003L ^ equipmentIds[i] >> 16) & 0xffL)]);
                appearanceHash = (4292405325156788003L * appearanceHash >>> 8 ^ table[(int) ((appearanceHash * 4292405325156788003L ^ equipmentIds[i] >> 8) & 0xffL)])
                        * -3093456688704438133L;
                appearanceHash = (appearanceHash * 4292405325156788003L >>> 8 ^ table[(int) ((4292405325156788003L * appearanceHash ^ equipmentIds[i]) & 0xffL)])
                        * -3093456688704438133L;
            }
            if (null != colorTextureOverrides) {
                for (int i = 0; i < colorTextureOverrides.length; i++) {
                    if (guard == 1363204664) {
                        throw new IllegalStateException();
                    }
                    if (null != colorTextureOverrides[i]) {
                        if (guard == 1363204664) {
                            throw new IllegalStateException();
                        }
                        if (colorTextureOverrides[i].recolors != null) {
                            if (guard == 1363204664) {
                                throw new IllegalStateException();
                            }
                            for (int j = 0; j < colorTextureOverrides[i].recolors.length; j++) {
                                if (guard == 1363204664) {
                                    throw new IllegalStateException();
                                }
                                appearanceHash = (4292405325156788003L * appearanceHash >>> 8
                                        ^ table[(int) ((appearanceHash * 4292405325156788003L ^ colorTextureOverrides[i].recolors[j] >> 8) & 0xffL)])
                                        * -3093456688704438133L;
                                appearanceHash = (appearanceHash * 4292405325156788003L >>> 8
                                        ^ table[(int) ((appearanceHash * 4292405325156788003L ^ colorTextureOverrides[i].recolors[j]) & 0xffL)])
                                        * -3093456688704438133L;
                            }
                        }
                        if (colorTextureOverrides[i].retextures != null) {
                            for (int j = 0; j < colorTextureOverrides[i].retextures.length; j++) {
                                if (guard == 1363204664) {
                                    return;
                                }
                                appearanceHash = (appearanceHash * 4292405325156788003L >>> 8
                                        ^ table[(int) ((4292405325156788003L * appearanceHash ^ colorTextureOverrides[i].retextures[j] >> 8) & 0xffL)])
                                        * -3093456688704438133L;
                                appearanceHash = -3093456688704438133L * (4292405325156788003L * appearanceHash >>> 8
                                        ^ table[(int) ((appearanceHash * 4292405325156788003L ^ colorTextureOverrides[i].retextures[j]) & 0xffL)]);
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < 5; i++) {
                if (guard == 1363204664) {
                    return;
                }
                appearanceHash = -3093456688704438133L
                        * (appearanceHash * 4292405325156788003L >>> 8 ^ table[(int) ((appearanceHash * 4292405325156788003L ^ colors[i]) & 0xffL)]);
            }
            appearanceHash = -3093456688704438133L * (appearanceHash * 4292405325156788003L >>> 8
                    ^ table[(int) ((appearanceHash * 4292405325156788003L ^ gender * -1159783695) & 0xffL)]);
            // Evicts and returns when a non-zero old digest changed; an unchanged or zero old
            // digest is evicted only when cacheModel is set.
            if (0L != previousHash) {
                if (guard == 1363204664) {
                    return;
                }
                if (previousHash != appearanceHash * 4292405325156788003L) {
                    modelCache.removeByKey(previousHash);
                    return;
                }
                if (guard == 1363204664) {
                    throw new IllegalStateException();
                }
            }
            if (!cacheModel) {
                return;
            }
            if (guard == 1363204664) {
                return;
            }
            modelCache.removeByKey(previousHash);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.am(" + ')');
        }
    }

    /**
     * Static form of buildModelSimple for appearance: NPC default composite, readiness check with
     * null on failure, then merge and recolour without lighting or caching.
     */
    public static ModelMesh buildModelOf(PlayerAppearance appearance) {
        if (appearance.transformedNpcId * 1842255603 != -1) {
            return MapLoader.getDefinition(1842255603 * appearance.transformedNpcId, (byte) -116).buildCompositeDefault(null, 2113580212);
        }
        boolean notReady = false;
        for (int slot = 0; slot < 12; slot++) {
            int id = appearance.equipmentIds[slot];
            if (appearance.isKitId(id, (byte) 14)) {
                EntityDefinition kit = appearance.getKitDef(id, (short) 5717);
                if (kit != null && !kit.allEquipReady(1714394071)) {
                    notReady = true;
                }
            }
            if (appearance.isItemId(id, (short) 749)) {
                ItemSlot override = appearance.colorTextureOverrides == null ? null : appearance.colorTextureOverrides[slot];
                if (!getEquipmentDef(appearance, id, 1903127564).isSelectable(-1159783695 * appearance.gender, override, (byte) -123)) {
                    notReady = true;
                }
            }
        }
        if (notReady) {
            return null;
        }
        ModelMesh[] meshes = new ModelMesh[12];
        int count = 0;
        for (int slot = 0; slot < 12; slot++) {
            int id = appearance.equipmentIds[slot];
            if (appearance.isKitId(id, (byte) 14)) {
                EntityDefinition kit = appearance.getKitDef(id, (short) 9226);
                ModelMesh mesh = null;
                if (null != kit) {
                    mesh = kit.buildWithOptions(2103184588);
                }
                if (null != mesh) {
                    meshes[count++] = mesh;
                }
            }
            if (appearance.isItemId(id, (short) 8295)) {
                ItemSlot override = null == appearance.colorTextureOverrides ? null : appearance.colorTextureOverrides[slot];
                ModelMesh mesh = ConfigType.buildModelStatic(getEquipmentDef(appearance, id, 1903127564), appearance.gender * -1159783695, override, (byte) 0);
                if (null != mesh) {
                    meshes[count++] = mesh;
                }
            }
        }
        ModelMesh combined = new ModelMesh(meshes, count);
        for (int i = 0; i < 5; i++) {
            if (appearance.colors[i] < recolorTable[i].length) {
                combined.replaceFaceColor(recolorKeys[i], recolorTable[i][appearance.colors[i]]);
            }
            if (appearance.colors[i] < textureTable[i].length) {
                combined.replaceFaceColor(CounterSlot.PALETTE[i], textureTable[i][appearance.colors[i]]);
            }
        }
        return combined;
    }

    /**
     * Loads the kit definition for a stored kit id minus 256, like getKitDef.
     */
    public static EntityDefinition getKitDefOf(PlayerAppearance appearance, int id) {
        if (appearance == null) {
            // A null appearance throws NullPointerException at this call; otherwise appearance is
            // not read.
            appearance.hasItemId(id);
        }
        return ScriptRunner.loadKit(id - KIT_ID_OFFSET, (byte) 0);
    }

    /**
     * Unguarded kit range test, 256 to 2047, same as isKitId with guard 14.
     */
    boolean isKitRange(int id) {
        return id >= KIT_ID_OFFSET && id < ITEM_ID_OFFSET;
    }

    /**
     * Guarded form of stepColor. A guard of 167 or more throws when the index wraps or after the
     * search ends, before the colour is stored.
     */
    public void cycleColor(int slot, boolean forward, short guard) {
        try {
            int index = colors[slot];
            if (!forward) {
                do {
                    if (--index < 0) {
                        if (guard >= 167) {
                            throw new IllegalStateException();
                        }
                        index = recolorTable[slot].length - 1;
                    }
                } while (!AppearanceValidator.isValid(slot, index, (byte) -49));
                if (guard >= 167) {
                    throw new IllegalStateException();
                }
            } else {
                do {
                    if (++index >= recolorTable[slot].length) {
                        if (guard >= 167) {
                            throw new IllegalStateException();
                        }
                        index = 0;
                    }
                } while (!AppearanceValidator.isValid(slot, index, (byte) -2));
                if (guard >= 167) {
                    throw new IllegalStateException();
                }
            }
            colors[slot] = index;
            recomputeHash(768496533);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.as(" + ')');
        }
    }

    /**
     * Wears item itemId. Its definition gives the position to fill (wearSlot) and up to two
     * positions to empty (primaryKind and secondaryKind, -1 for none). Example: item 88 with
     * wearSlot 3 stores 2136 at position 3. Re-applying afterwards refreshes the digest.
     */
    public void equipItem(int itemId, short guard) {
        try {
            ConfigType item = LocTypeLoader.loadLocType(itemId, 798290088);
            // itemId is raw here; the 2048 offset is added on write.
            equipmentIds[-1294039511 * item.wearSlot] = itemId + ITEM_ID_OFFSET;
            if (-1 != item.primaryKind * 874688619) {
                // With a guard of 255 the method stops before emptying any position, so the digest
                // is not refreshed.
                if (guard == 255) {
                    return;
                }
                // Emptied positions become 0, so they add no mesh and writeAppearance sends them
                // as -1.
                equipmentIds[874688619 * item.primaryKind] = 0;
            }
            if (item.secondaryKind * 499053879 != -1) {
                if (guard == 255) {
                    throw new IllegalStateException();
                }
                equipmentIds[499053879 * item.secondaryKind] = 0;
            }
            reapplyAppearanceChecked(-1760089019);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.al(" + ')');
        }
    }

    /**
     * Central setter used by the other setters and the re-apply methods. A guard of -1929406647 or
     * less throws when an array is null.
     */
    public void setAppearance(int[] defaults, int[] equipment, int[] palette, int newGender, int npcId, int guard) {
        try {
            // A null array is replaced by a fresh default kit set for newGender; the two separate
            // calls mean defaults and equipment never share an array when both are null.
            if (defaults == null) {
                if (guard <= -1929406647) {
                    throw new IllegalStateException();
                }
                defaults = buildKitIdsOf(this, newGender, 1957814013);
            }
            if (null == equipment) {
                if (guard <= -1929406647) {
                    throw new IllegalStateException();
                }
                equipment = buildKitIdsOf(this, newGender, 1003555399);
            }
            // Arrays are kept by reference, not copied: the caller's arrays become this
            // appearance's state.
            this.defaultIds = defaults;
            this.equipmentIds = equipment;
            this.colors = palette;
            this.gender = newGender * 2009503249;
            this.transformedNpcId = 904491579 * npcId;
            // Must come last, as the digest reads the fields just written and evicts the previous
            // look's cached model.
            recomputeHash(-120937650);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.an(" + ')');
        }
    }

    /**
     * Same order of stores as setAppearanceFull, with altGender scaled by a different multiplier.
     */
    public void setAppearanceFullScaled(int[] defaults, int[] equipment, ItemSlot[] overrides, boolean cacheModel, int[] palette, int newGender, int npcId, int newAltGender) {
        this.colorTextureOverrides = overrides;
        this.cacheModel = cacheModel;
        this.altGender = newAltGender * 2101928241;
        setAppearance(defaults, equipment, palette, newGender, npcId, 2102140833);
    }

    /**
     * Leaves the arrays null; a setAppearance variant must run before any model, encoding or
     * digest call, since they all index these arrays.
     */
    public PlayerAppearance() {
    }

    /**
     * Same default kit search as buildKitIds, returning a new twelve-entry array.
     */
    int[] collectKitIds(int newGender) {
        int[] ids = new int[12];
        for (int slot = 0; slot < 7; slot++) {
            for (int kitId = 0; kitId < 1337602395 * EntityDefinition.loadedCount; kitId++) {
                EntityDefinition kit = ScriptRunner.loadKit(kitId, (byte) 0);
                if (null != kit && !kit.flagged && kit.matchesType(slot, newGender, -1744491367)) {
                    if (SlotTable.slotIndexes == null) {
                        SlotTable.initialize(1040419537);
                    }
                    ids[SlotTable.slotIndexes[slot]] = kitId + KIT_ID_OFFSET;
                    break;
                }
            }
        }
        return ids;
    }

    /**
     * Same cycling as stepColor, ending in a digest refresh.
     */
    public void shiftColor(int slot, boolean forward) {
        int index = colors[slot];
        if (!forward) {
            do {
                if (--index < 0) {
                    index = recolorTable[slot].length - 1;
                }
            } while (!AppearanceValidator.isValid(slot, index, (byte) 7));
        } else {
            do {
                if (++index >= recolorTable[slot].length) {
                    index = 0;
                }
            } while (!AppearanceValidator.isValid(slot, index, (byte) -26));
        }
        colors[slot] = index;
        recomputeHash(1233712869);
    }

    /**
     * Static form of setGender: no change for the same gender, otherwise default kits for the new
     * gender, colours kept and transformation cleared.
     */
    public static void applyGender(PlayerAppearance appearance, int newGender) {
        if (newGender == -1159783695 * appearance.gender) {
            return;
        }
        appearance.setAppearance(null, null, appearance.colors, newGender, -1, 859949433);
    }

    /**
     * Static form of isHeadCovered for appearance.
     */
    public static boolean isHeadCoveredOf(PlayerAppearance appearance) {
        if (appearance.isItemId(appearance.equipmentIds[0], (short) 32568)) {
            ConfigType item = getEquipmentDef(appearance, appearance.equipmentIds[0], 1903127564);
            return InputKind.KIND_11.value * 147463163 != 874688619 * item.primaryKind && InputKind.KIND_11.value * 147463163 != 499053879 * item.secondaryKind;
        }
        return false;
    }

    /**
     * Same default kit search as buildKitIds: lowest matching unflagged kit per body part.
     */
    int[] buildKitIdsOffset(int newGender) {
        int[] ids = new int[12];
        for (int slot = 0; slot < 7; slot++) {
            for (int kitId = 0; kitId < 1337602395 * EntityDefinition.loadedCount; kitId++) {
                EntityDefinition kit = ScriptRunner.loadKit(kitId, (byte) 0);
                if (null != kit && !kit.flagged && kit.matchesType(slot, newGender, 1428520938)) {
                    if (SlotTable.slotIndexes == null) {
                        SlotTable.initialize(1040419537);
                    }
                    ids[SlotTable.slotIndexes[slot]] = kitId + KIT_ID_OFFSET;
                    break;
                }
            }
        }
        return ids;
    }

    /**
     * Unguarded kit range test, 256 to 2047.
     */
    boolean isKitValue(int id) {
        return id >= KIT_ID_OFFSET && id < ITEM_ID_OFFSET;
    }

    /**
     * Unguarded kit range test, 256 to 2047.
     */
    boolean isKitIndex(int id) {
        return id >= KIT_ID_OFFSET && id < ITEM_ID_OFFSET;
    }

    /**
     * Unguarded item test: 2048 and up.
     */
    boolean isItemValue(int id) {
        return id >= ITEM_ID_OFFSET;
    }

    /**
     * Same lookup as getKitDef: stored kit id minus 256.
     */
    EntityDefinition getKitDefinition(int id) {
        return ScriptRunner.loadKit(id - KIT_ID_OFFSET, (byte) 0);
    }

    /**
     * Static form of buildKitIds; a guard of 248578622 throws as soon as a kit is tried.
     */
    public static int[] buildKitIdsOf(PlayerAppearance appearance, int newGender, int guard) {
        if (appearance == null) {
            // A null appearance throws NullPointerException at this call.
            return appearance.buildKitIds(newGender, newGender);
        }
        try {
            int[] ids = new int[12];
            for (int slot = 0; slot < 7; slot++) {
                for (int kitId = 0; kitId < 1337602395 * EntityDefinition.loadedCount; kitId++) {
                    if (guard == 248578622) {
                        throw new IllegalStateException();
                    }
                    EntityDefinition kit = ScriptRunner.loadKit(kitId, (byte) 0);
                    if (null != kit) {
                        if (guard == 248578622) {
                            throw new IllegalStateException();
                        }
                        if (!kit.flagged && kit.matchesType(slot, newGender, 48927091)) {
                            if (guard == 248578622) {
                                throw new IllegalStateException();
                            }
                            if (SlotTable.slotIndexes == null) {
                                SlotTable.initialize(1040419537);
                            }
                            ids[SlotTable.slotIndexes[slot]] = kitId + KIT_ID_OFFSET;
                            break;
                        }
                    }
                }
            }
            return ids;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.ae(" + ')');
        }
    }

    /**
     * Guarded form of setGender. An unchanged gender returns without work, or throws when guard is
     * -470270934 or less.
     */
    public void updateGender(int newGender, int guard) {
        try {
            if (newGender == -1159783695 * gender) {
                if (guard <= -470270934) {
                    throw new IllegalStateException();
                }
                return;
            }
            setAppearance(null, null, colors, newGender, -1, 898223194);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nz.aq(" + ')');
        }
    }

    /**
     * Like writeAppearance, but the first byte comes from altGender and empty positions go out
     * through writeSignedShort.
     */
    public void writeAppearanceAlt(Buffer buffer) {
        Buffer.writeByteStatic(buffer, altGender * -1159783695, 1537667638);
        for (int i = 0; i < 7; i++) {
            int[] ids = equipmentIds;
            if (null == SlotTable.slotIndexes) {
                SlotTable.initialize(1040419537);
            }
            int id = ids[SlotTable.slotIndexes[i]];
            if (0 == id) {
                buffer.writeSignedShort(-1, -756823701);
            } else {
                buffer.writeShort(id - KIT_ID_OFFSET, -756823701);
            }
        }
        for (int i = 0; i < 5; i++) {
            Buffer.writeByteStatic(buffer, colors[i], -218500007);
        }
    }
}
