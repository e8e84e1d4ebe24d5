/*
 * Decodes item types from their opcode stream, then lets the three template passes lay a
 * template's look and a linked type's identity over them, and builds the item's models on demand.
 * Inventory models are recoloured, lit and cached in modelCache by id, while a ground item with
 * its own colours keeps its lit model in its ItemSlot. Worn and chathead models are joined from
 * their files and recoloured, and isCompatible and isSelectable let a caller wait until every file
 * is loaded before building. Stack variants hand a large stack over to another type, and params
 * give scripts keyed values.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The type of an item, group 10 of the config archive, loaded through LocTypeLoader.loadLocType:
 * name, examine text, price, stacking, members and trade flags, ground and inventory actions, the
 * icon camera (zoom, rotations, offsets), its inventory, worn and chathead models with recolours
 * and retextures, stack variants, the three templates (noted, overlay, underlay) and params.
 * Integer fields are stored encoded.
 *
 * An item file is a list of fields, each an opcode u8 and its value, ended by opcode 0, in the form
 * of the loc type's (LocDef): 1 name, 2 description strings; 3 price, 4 stackable (1 when a stack
 * takes one slot) i32; 5 membersOnly, 6 tradeable flags; 7 groundActions, 8 inventoryActions; 9
 * subActions, a count u8 (at most 5, one per inventory action) and per action a list of strings
 * as an action list is read; 10 shiftClickIndex, 11 weight, 12 wearSlot, 13 primaryKind, 14
 * secondaryKind, 15 zoom, 16 rotationX, 17 rotationY, 18 rotationZ, 19 offsetX, 20 offsetY, 21
 * modelId, 22 maleModel, 23 maleModel2, 24 femaleModel, 25 femaleModel2, 26 maleHeadModel, 27
 * femaleHeadModel i32; 28 recolorFrom, 29 recolorTo, 30 retextureFrom, 31 retextureTo, u16 each;
 * 32 stackVariantIds, 33 stackVariantAmounts, i32 each; 34 notedTemplate, 35 notedId, 36
 * overlayTemplate, 37 overlayId, 38 underlayTemplate, 39 underlayId i32; 40 params as
 * CacheTable.readParams reads them. A field not given keeps its default: zoom 2000,
 * shiftClickIndex -2 and -1 (none) for the other ids and kinds. It also holds the script op that
 * plays a list of music tracks (applyList).
 */
public class ConfigType extends LinkNode {

	/**
	 * Decoded types by id (LocTypeLoader.loadLocType).
	 */
	static LruCache cache = new LruCache(64);
	/**
	 * Lit inventory models by id.
	 */
	static LruCache modelCache = new LruCache(50);
	/**
	 * Item icons by the key SpriteTask.buildItemSprite packs.
	 */
	static LruCache spriteCache = new LruCache(100);

	/**
	 * Stored encoded; its decoded value is the key of this type's entry in modelCache.
	 */
	int id;
	String name;
	String description;
	int price;
	/**
	 * 1 when a stack of the item takes one slot.
	 */
	int stackable;
	boolean membersOnly;
	boolean tradeable;
	String[] groundActions = new String[5];
	String[] inventoryActions = new String[5];
	/**
	 * Only opcode 9 creates it, as five rows of which the first count are read; rows past count
	 * stay null.
	 */
	String[][] subActions;
	/**
	 * Its default of -2, like any index outside the action array or pointing at an empty action,
	 * makes findIndex answer -1.
	 */
	int shiftClickIndex = -679726594;
	int team;
	int weight;
	int wearSlot = 994150887;
	int primaryKind = -644381763;
	int secondaryKind = 1485778809;
	int zoom = 868418224;
	int rotationX;
	int rotationY;
	int rotationZ;
	int offsetX;
	int offsetY;
	int modelId = -836901909;
	int maleModel = 293971285;
	int maleModel2 = -616261151;
	int femaleModel = 1964020553;
	int femaleModel2 = 139583451;
	int maleHeadModel = -1667253371;
	int femaleHeadModel = -2069954371;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	int[] stackVariantIds;
	int[] stackVariantAmounts;
	int notedTemplate = -1178564001;
	int notedId = -544018011;
	int overlayTemplate = 1437011307;
	int overlayId = -1043420817;
	int underlayTemplate = 83945769;
	int underlayId = 1489493229;
	/**
	 * Null until an opcode 40 is read.
	 */
	NodeHashTable params;

	/**
	 * Reads fields until opcode 0, each as the class comment lists it.
	 */
	void decode(PacketBuffer2 buffer, byte guard) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(1140130017);
				if (opcode == 0) {
					return;
				}

				if (opcode == 1) {
					this.name = buffer.readString(-1926534825);
				} else if (opcode == 2) {
					this.description = buffer.readString(-1926534825);
				} else if (opcode == 3) {
					this.price = buffer.readInt((byte) 0) * -298646935;
				} else if (opcode == 4) {
					this.stackable = buffer.readInt((byte) 0) * 1252905197;
				} else if (opcode == 5) {
					this.membersOnly = buffer.readBoolean((byte) 0);
				} else if (opcode == 6) {
					this.tradeable = buffer.readBoolean((byte) 0);
				} else if (opcode == 7) {
					// The five-slot action arrays are passed in to be filled; opcode 9 passes null
					// instead and keeps what is returned.
					LocDef.readStrings(buffer, this.groundActions);
				} else if (opcode == 8) {
					LocDef.readStrings(buffer, this.inventoryActions);
				} else if (opcode == 9) {
					int count = buffer.readUnsignedByte(0);
					this.subActions = new String[5][];
					// Each row holds the sub-actions of the inventory action at the same index.
					for (int index = 0; index < count; ++index) {
						this.subActions[index] = LocDef.readStrings(buffer, null);
					}
				} else if (opcode == 10) {
					this.shiftClickIndex = buffer.readInt((byte) 0) * 339863297;
				} else if (opcode == 11) {
					this.weight = buffer.readInt((byte) 0) * -1911788773;
				} else if (opcode == 12) {
					this.wearSlot = buffer.readInt((byte) 0) * -994150887;
				} else if (opcode == 13) {
					this.primaryKind = buffer.readInt((byte) 0) * 644381763;
				} else if (opcode == 14) {
					this.secondaryKind = buffer.readInt((byte) 0) * -1485778809;
				} else if (opcode == 15) {
					this.zoom = buffer.readInt((byte) 0) * -2134164537;
				} else if (opcode == 16) {
					this.rotationX = buffer.readInt((byte) 0) * -730216003;
				} else if (opcode == 17) {
					this.rotationY = buffer.readInt((byte) 0) * -336407879;
				} else if (opcode == 18) {
					this.rotationZ = buffer.readInt((byte) 0) * -1862409039;
				} else if (opcode == 19) {
					this.offsetX = buffer.readInt((byte) 0) * -170471741;
				} else if (opcode == 20) {
					this.offsetY = buffer.readInt((byte) 0) * -1549464991;
				} else if (opcode == 21) {
					this.modelId = buffer.readInt((byte) 0) * 836901909;
				} else if (opcode == 22) {
					this.maleModel = buffer.readInt((byte) 0) * -293971285;
				} else if (opcode == 23) {
					this.maleModel2 = buffer.readInt((byte) 0) * 616261151;
				} else if (opcode == 24) {
					this.femaleModel = buffer.readInt((byte) 0) * -1964020553;
				} else if (opcode == 25) {
					this.femaleModel2 = buffer.readInt((byte) 0) * -139583451;
				} else if (opcode == 26) {
					this.maleHeadModel = buffer.readInt((byte) 0) * 1667253371;
				} else if (opcode == 27) {
					this.femaleHeadModel = buffer.readInt((byte) 0) * 2069954371;
				} else if (opcode == 28) {
					// Each list is replaced whole, so a second opcode for the same field wins over
					// the first.
					this.recolorFrom = LocDef.readShorts(buffer);
				} else if (opcode == 29) {
					this.recolorTo = LocDef.readShorts(buffer);
				} else if (opcode == 30) {
					this.retextureFrom = LocDef.readShorts(buffer);
				} else if (opcode == 31) {
					this.retextureTo = LocDef.readShorts(buffer);
				} else if (opcode == 32) {
					this.stackVariantIds = LocDef.readInts(buffer);
				} else if (opcode == 33) {
					this.stackVariantAmounts = LocDef.readInts(buffer);
				} else if (opcode == 34) {
					this.notedTemplate = buffer.readInt((byte) 0) * 1178564001;
				} else if (opcode == 35) {
					this.notedId = buffer.readInt((byte) 0) * 544018011;
				} else if (opcode == 36) {
					this.overlayTemplate = buffer.readInt((byte) 0) * -1437011307;
				} else if (opcode == 37) {
					this.overlayId = buffer.readInt((byte) 0) * 1043420817;
				} else if (opcode == 38) {
					this.underlayTemplate = buffer.readInt((byte) 0) * -83945769;
				} else if (opcode == 39) {
					this.underlayId = buffer.readInt((byte) 0) * -1489493229;
				} else if (opcode == 40) {
					// The current table is handed to readParams, and the result replaces it.
					this.params = CacheTable.readParams(buffer, this.params);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ConfigType.decode(" + ')');
		}
	}

	/**
	 * Runs after decoding and before the template passes. No field of this type is derived from
	 * another, so nothing changes.
	 */
	void postDecode(byte guard) {
	}

	/**
	 * The template gives the look (model, icon camera, recolours), the linked type the identity
	 * (name, examine text, members flag, price).
	 */
	void copyTemplate(ConfigType template, ConfigType linked) {
		// Both arguments are only read, so one template can serve many types; fields not copied,
		// such as actions, stacking, weight and worn models, keep this type's decoded values.
		this.modelId = template.modelId;
		this.zoom = template.zoom;
		this.rotationX = template.rotationX;
		this.rotationY = template.rotationY;
		this.rotationZ = template.rotationZ;
		this.offsetX = template.offsetX;
		this.offsetY = template.offsetY;
		this.recolorFrom = template.recolorFrom;
		this.recolorTo = template.recolorTo;
		this.retextureFrom = template.retextureFrom;
		this.retextureTo = template.retextureTo;
		this.name = linked.name;
		this.description = linked.description;
		this.membersOnly = linked.membersOnly;
		this.price = linked.price;
	}

	/**
	 * The noted pass: the look of the note template, the identity of the linked type.
	 */
	static void applyFirstTemplate(ConfigType type, ConfigType template, ConfigType linked, int guard) {
		// All three passes copy the same fields, so a type given more than one template ends with
		// the look and identity of whichever pass runs last.
		type.copyTemplate(template, linked);
	}

	/**
	 * The overlay pass, the same split as the noted pass.
	 */
	static void applySecondTemplate(ConfigType type, ConfigType template, ConfigType linked, int guard) {
		type.copyTemplate(template, linked);
	}

	/**
	 * The underlay pass, the same split as the noted pass.
	 */
	void applyThirdTemplate(ConfigType template, ConfigType linked, byte guard) {
		this.copyTemplate(template, linked);
	}

	/**
	 * The type shown for a stack of quantity: the last stack variant whose amount is reached, or
	 * this type.
	 */
	public ConfigType getVariant(int quantity, int guard) {
		// A single item, or an item without variants, is its own type.
		if (this.stackVariantIds != null && quantity > 1) {
			int variant = -1;
			for (int index = 0; index < this.stackVariantIds.length; ++index) {
				// Array order decides, not size: with amounts 2, 5 and 10, a stack of 7 matches 2
				// then 5 and ends on the second id. Zero amounts are skipped, and amounts are read
				// at each id's index, so that array must be at least as long.
				if (quantity >= this.stackVariantAmounts[index] && this.stackVariantAmounts[index] != 0) {
					variant = this.stackVariantIds[index];
				}
			}

			// -1 means no amount was reached, so the stack keeps this type.
			if (variant != -1) {
				return LocTypeLoader.loadLocType(variant, 0);
			}
		}

		return this;
	}

	/**
	 * The inventory model recoloured with the given colours and textures, unlit, or null when the
	 * item has none or its file is not loaded yet.
	 */
	ModelMesh loadMesh(short[] recolors, short[] retextures) {
		// The id is compared decoded; -1 means the item has no inventory model.
		ModelMesh mesh = this.modelId * -862792899 == -1 ? null : ModelMesh.loadModel(ObjectDefinition.indexLoader, this.modelId * -862792899, 0);
		return mesh == null ? null : this.recolor(mesh, recolors, retextures);
	}

	/**
	 * Recolours and retextures mesh from the type's colours and textures to the given ones, where
	 * both are set.
	 */
	ModelMesh recolor(ModelMesh mesh, short[] recolors, short[] retextures) {
		// The target arrays are indexed by the type's source positions, so each must be at least
		// as long as recolorFrom or retextureFrom; when either array of a pair is missing, that
		// pass is skipped.
		if (this.recolorFrom != null && recolors != null) {
			for (int index = 0; index < this.recolorFrom.length; ++index) {
				mesh.replaceFaceColor(this.recolorFrom[index], recolors[index]);
			}
		}

		if (this.retextureFrom != null && retextures != null) {
			for (int index = 0; index < this.retextureFrom.length; ++index) {
				mesh.replaceFaceTexture(this.retextureFrom[index], retextures[index]);
			}
		}

		return mesh;
	}

	/**
	 * The lit model of a stack of quantity (its stack variant's), or null while its file is not
	 * loaded.
	 */
	public final Model getModel(int quantity, int guard) {
		ConfigType variant = this.getVariant(quantity, guard);
		// The variant is asked with quantity 1, which getVariant always answers with the variant
		// itself, so the redirect is one step deep.
		if (variant != this) {
			return variant.getModel(1, guard);
		}

		// Keyed by the decoded id, so every stack of this type shares one lit model made from its
		// own colours.
		Model model = (Model) modelCache.get((long) (this.id * 2019656833));
		if (model == null) {
			ModelMesh mesh = this.loadMesh(this.recolorTo, this.retextureTo);
			if (mesh == null) {
				// Nothing is cached for a missing file, so a later call tries again once it has
				// loaded.
				return null;
			}

			// Lit with the same parameters as buildModelFrom, so ground overrides get the same
			// shading as ordinary items.
			model = ModelMesh.computeLighting(mesh, 64, 768, -50, -10, -50);
			modelCache.put(model, (long) (this.id * 2019656833));
		}

		return model;
	}

	/**
	 * The model of a ground stack of quantity.
	 */
	public final Model buildModel(int quantity, int guard) {
		// Ground stacks have no separate look, so they share the inventory cache.
		return this.getModel(quantity, guard);
	}

	/**
	 * The model of a ground item with its own recolours and retextures; built once and kept in the
	 * override until that changes.
	 */
	static Model buildModelFrom(ConfigType type, ItemSlot override, int guard) {
		// modelCache is keyed by id alone, so a slot with its own colours keeps its lit model in
		// the slot instead.
		if (override.cache == null) {
			ModelMesh mesh = type.loadMesh(override.recolors, override.retextures);
			// A missing file leaves cache null, and the build is tried again on the next call.
			if (mesh == null) {
				return null;
			}

			override.cache = ModelMesh.computeLighting(mesh, 64, 768, -50, -10, -50);
		}

		return override.cache;
	}

	/**
	 * The worn model ids for gender (0 or 1): the override's where it sets one (models A and B
	 * for the first, the extra models for the second), else the type's.
	 */
	int[] wornModels(int gender, ItemSlot override) {
		// Decoded per field, where -1 means no model; gender 0 reads the male fields, and any
		// other value reads the female ones.
		int first = gender == 0 ? this.maleModel * 1085460483 : this.femaleModel * 847458567;
		int second = gender == 0 ? this.maleModel2 * 1399756255 : this.femaleModel2 * 1032911789;
		if (override != null) {
			int other = gender == 0 ? override.modelA * -148134707 : override.modelB * -884926897;
			// An override's -1 keeps the type's model, so it can replace just one of the two: type
			// models 100 and 200 with an override of 300 and -1 give 300 and 200.
			if (other != -1) {
				first = other;
			}

			other = gender == 0 ? override.extraModelA * -1918226295 : override.extraModelB * -846641599;
			if (other != -1) {
				second = other;
			}
		}

		return new int[] {first, second};
	}

	/**
	 * True when every worn model file for gender is in its archive.
	 */
	public final boolean isCompatible(int gender, ItemSlot override, byte guard) {
		return allLoaded(this.wornModels(gender, override));
	}

	/**
	 * The worn mesh for gender, recoloured (by the override where it has colours), or null when
	 * the item is not worn visibly.
	 */
	public final ModelMesh buildModelFor(int gender, ItemSlot override, byte guard) {
		// A worn file that is still loading also gives null here; isCompatible answers true only
		// once all are in, which tells the two cases apart.
		return this.buildWorn(this.wornModels(gender, override), override);
	}

	/**
	 * True when every chathead model file for gender is in its archive.
	 */
	public final boolean isSelectable(int gender, ItemSlot override, byte guard) {
		return allLoaded(new int[] {gender == 0 ? this.maleHeadModel * 829487795 : this.femaleHeadModel * -762116757});
	}

	/**
	 * The chathead mesh of item for gender, recoloured like the worn mesh, or null when it has
	 * none.
	 */
	static ModelMesh buildModelStatic(ConfigType item, int gender, ItemSlot override, byte guard) {
		// Only one file, so joinModels hands it back unjoined.
		return item.buildWorn(new int[] {gender == 0 ? item.maleHeadModel * 829487795 : item.femaleHeadModel * -762116757}, override);
	}

	/**
	 * Ids of -1 count as loaded, so an item with no worn or chathead model is ready at once; the
	 * loop keeps checking after a miss.
	 */
	static boolean allLoaded(int[] ids) {
		boolean ready = true;
		for (int index = 0; index < ids.length; ++index) {
			if (ids[index] != -1 && !ObjectDefinition.indexLoader.isLoaded(ids[index], 0, 1367661278)) {
				ready = false;
			}
		}

		return ready;
	}

	ModelMesh buildWorn(int[] ids, ItemSlot override) {
		// Joins first, then recolours the joined mesh in one pass.
		ModelMesh mesh = joinModels(ids);
		if (mesh == null) {
			return null;
		}

		// Colours and textures are chosen separately: an override with colours but no textures
		// takes the type's textures. The source colours are always the type's own.
		short[] recolors = override != null && override.recolors != null ? override.recolors : this.recolorTo;
		short[] retextures = override != null && override.retextures != null ? override.retextures : this.retextureTo;
		return this.recolor(mesh, recolors, retextures);
	}

	/**
	 * The model files ids (-1 for none) joined into one mesh, unlit; null when none is given or one
	 * is not loaded yet.
	 */
	static ModelMesh joinModels(int[] ids) {
		// Sized for every id, with count tracking how many are filled, so -1 entries leave no
		// gaps.
		ModelMesh[] parts = new ModelMesh[ids.length];
		int count = 0;
		for (int index = 0; index < ids.length; ++index) {
			if (ids[index] != -1) {
				ModelMesh part = ModelMesh.loadModel(ObjectDefinition.indexLoader, ids[index], 0);
				if (part == null) {
					// One missing file fails the whole join rather than returning part of the
					// model.
					return null;
				}

				parts[count++] = part;
			}
		}

		if (count == 0) {
			return null;
		}

		// A single part is returned as loaded, without building a joined mesh.
		return count == 1 ? parts[0] : new ModelMesh(parts, count);
	}

	/**
	 * The inventory action a shift-click performs, or -1 when the item sets none that it has.
	 */
	int findIndex(int guard) {
		// A decoded index of 2 with an action at inventoryActions[2] gives 2; the same index on a
		// null action, an index of 5 or the default -2 gives -1.
		int index = this.shiftClickIndex * 321853697;
		return index >= 0 && index < this.inventoryActions.length && this.inventoryActions[index] != null ? index : -1;
	}

	/**
	 * Plays the music tracks songIds (groups of the music archive) in turn at the music volume,
	 * fading the current music out and the new in with the four timings.
	 */
	static void applyList(ArrayList songIds, int fadeOutDelay, int fadeOutTime, int fadeInDelay, int fadeInTime, int guard) {
		ArrayList songs = new ArrayList();
		for (int index = 0; index < songIds.size(); ++index) {
			// One request per id, in list order, each built with the music volume as it stands
			// now.
			songs.add(new MidiRequestEntry(QueueDrainTask.midiArchive, (Integer) songIds.get(index), 0, PreferencesStore.getMusicVolumeStatic(RenderableEntity.preferences, 0), false));
		}

		// The whole list goes over at once, with the fade timings in the order received.
		MouseHandler.rebuildSceneList(songs, fadeOutDelay, fadeOutTime, fadeInDelay, fadeInTime, false, (byte) -5);
	}

	public String getStringValue(int key, String fallback, int guard) {
		// A keyed lookup in params, with fallback for a missing key.
		return CameraZPos.stringOrDefault(this.params, key, fallback, (short) -16257);
	}

	public int getIntValue(int key, int fallback, int guard) {
		return LocDef.intParam(this.params, key, fallback);
	}
}
