/*
 * Holds one loc type decoded from its opcode stream and turns it into what the scene needs. decode
 * fills the fields, then init derives hasModel and modelCount, which every model method reads, so
 * init must run after decode. resolveOverride and variant pick the variant shown now from a varbit
 * or a varp. isReady checks that every model file is present. loadModelData builds, turns and
 * recolours the raw mesh, and getModel fetches the lit or deferred model through the shared cache.
 * Integer fields hold values multiplied by fixed constants, so each read multiplies again.
 */
package unnamed;

/**
 * The type of a loc (scenery object), group 6 of the config archive, loaded through
 * LocDefs.loadDefinition: footprint, collision, models, animation, ambient sound, map icon and
 * variants. Integer fields are stored encoded.
 *
 * A loc file is a list of fields, each an opcode u8 and its value, ended by opcode 0 (ints and
 * shorts big-endian; strings ending in a 0 byte; a flag is a u8, 1 for true; an array is a count u8
 * and its entries; an action list is a count u8, at most 5, and per action a string, empty for
 * none; an i32 is the plain value, which the field keeps encoded): 1 name; 2 actions; 3 sizeX, 4
 * sizeY, 5 interactType, 6 interactive i32; 7 solid, 8 blocksProjectiles flags; 9 modelIds, 10
 * shapeTypes, i32 each; 11 placeholder flag; 12 recolorFrom, 13 recolorTo, 14 retextureFrom, 15
 * retextureTo, u16 each; 16 ambient, 17 contrast i32; 18 deferLighting flag; 19 groundContour i32;
 * 20 castsShadow, 21 occludes flags; 22 decorationOffset, 23 shading, 24 animationId i32; 25
 * randomAnimStart flag; 26 transforms, i32 each (-1 for no loc); 27 varbitId, 28 varpId, 29
 * soundEffectId, 30 loopCount, 31 volume, 32 minDelay, 33 maxDelay i32; 34
 * backgroundSoundEffectIds, i32 each; 35 mapIconId, 36 objectId i32; 37 forceLoad, 38 visible
 * flags; 39 params as CacheTable.readParams reads them. A field not given keeps its default: a 1 by
 * 1 footprint, decorationOffset 16 and -1 (none) for groundContour, animationId, varbitId, varpId,
 * soundEffectId, mapIconId and objectId. modelCount and hasModel follow from modelIds (init).
 */
public class LocDef extends LinkNode {

	/**
	 * Decoded types by id (LocDefs.loadDefinition).
	 */
	static LruCache cache = new LruCache(64);
	/**
	 * Models by id, shape and orientation (RequestQueue.getModel).
	 */
	static LruCache modelCache = new LruCache(50);
	/**
	 * The config archive the types are read from.
	 */
	static Archive archive;
	static boolean lowDetail;

	int id;
	String name = "";
	/**
	 * Five slots filled in place by opcode 2; an action that is not sent stays null.
	 */
	String[] actions = new String[5];
	/**
	 * 1 times the constant decode uses for opcode 3, which is an encoded 1; sizeY below is set the
	 * same way.
	 */
	int sizeX = 1692364589;
	int sizeY = -809862773;
	int interactType;
	int interactive;
	boolean solid;
	boolean blocksProjectiles;
	/**
	 * The model files; with shapeTypes, one per entry of shapeTypes.
	 */
	int[] modelIds;
	/**
	 * The shape each model of modelIds is for, or null when the loc has one set of models for
	 * every shape.
	 */
	int[] shapeTypes;
	/**
	 * The number of model files drawn; 0 draws none.
	 */
	int modelCount;
	boolean hasModel;
	boolean placeholder;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	int ambient;
	int contrast;
	boolean deferLighting;
	/**
	 * -1 times decode's opcode 19 constant, which is an encoded -1 (none); animationId, varbitId,
	 * varpId, soundEffectId, mapIconId and objectId also hold an encoded -1.
	 */
	int groundContour = 237280309;
	boolean castsShadow;
	boolean occludes;
	/**
	 * An encoded 16: 16 times decode's opcode 22 constant wraps to this value in 32-bit
	 * arithmetic.
	 */
	int decorationOffset = 1093526800;
	int shading;
	int animationId = 132774193;
	boolean randomAnimStart;
	int[] transforms;
	int varbitId = -2049603727;
	int varpId = -479408783;
	int soundEffectId = 1947574845;
	int loopCount;
	int volume;
	int minDelay;
	int maxDelay;
	int[] backgroundSoundEffectIds;
	int mapIconId = 2024226455;
	int objectId = 1859939791;
	boolean forceLoad;
	/**
	 * Read when a loc at a tile with a pending change takes an animation (ValueType).
	 */
	boolean visible;
	NodeHashTable params;

	/**
	 * Reads fields until opcode 0, each as the class comment lists it.
	 */
	static void decode(LocDef def, PacketBuffer2 buffer, byte guard) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(1220479459);
				if (opcode == 0) {
					return;
				}

				if (opcode == 1) {
					def.name = buffer.readString(-1926534825);
				} else if (opcode == 2) {
					// Reads into the existing five-slot actions array, so the count must be at
					// most 5 or the write runs past the end.
					readStrings(buffer, def.actions);
				} else if (opcode == 3) {
					// Each read value is stored multiplied by its field's constant, the same
					// encoding the defaults above use.
					def.sizeX = buffer.readInt((byte) 0) * 1692364589;
				} else if (opcode == 4) {
					def.sizeY = buffer.readInt((byte) 0) * -809862773;
				} else if (opcode == 5) {
					def.interactType = buffer.readInt((byte) 0) * 287887913;
				} else if (opcode == 6) {
					def.interactive = buffer.readInt((byte) 0) * 1126297357;
				} else if (opcode == 7) {
					def.solid = buffer.readBoolean((byte) 0);
				} else if (opcode == 8) {
					def.blocksProjectiles = buffer.readBoolean((byte) 0);
				} else if (opcode == 9) {
					// modelIds and shapeTypes are parallel: when both are sent, entry i of one
					// belongs with entry i of the other.
					def.modelIds = readInts(buffer);
				} else if (opcode == 10) {
					def.shapeTypes = readInts(buffer);
				} else if (opcode == 11) {
					def.placeholder = buffer.readBoolean((byte) 0);
				} else if (opcode == 12) {
					def.recolorFrom = readShorts(buffer);
				} else if (opcode == 13) {
					def.recolorTo = readShorts(buffer);
				} else if (opcode == 14) {
					def.retextureFrom = readShorts(buffer);
				} else if (opcode == 15) {
					def.retextureTo = readShorts(buffer);
				} else if (opcode == 16) {
					def.ambient = buffer.readInt((byte) 0) * 1887842877;
				} else if (opcode == 17) {
					def.contrast = buffer.readInt((byte) 0) * -2017977533;
				} else if (opcode == 18) {
					def.deferLighting = buffer.readBoolean((byte) 0);
				} else if (opcode == 19) {
					def.groundContour = buffer.readInt((byte) 0) * -237280309;
				} else if (opcode == 20) {
					def.castsShadow = buffer.readBoolean((byte) 0);
				} else if (opcode == 21) {
					def.occludes = buffer.readBoolean((byte) 0);
				} else if (opcode == 22) {
					def.decorationOffset = buffer.readInt((byte) 0) * 1678958161;
				} else if (opcode == 23) {
					def.shading = buffer.readInt((byte) 0) * -1562591137;
				} else if (opcode == 24) {
					def.animationId = buffer.readInt((byte) 0) * -132774193;
				} else if (opcode == 25) {
					def.randomAnimStart = buffer.readBoolean((byte) 0);
				} else if (opcode == 26) {
					// Entries of -1 are kept as they are; resolveOverride turns them into no loc.
					def.transforms = readInts(buffer);
				} else if (opcode == 27) {
					def.varbitId = buffer.readInt((byte) 0) * 2049603727;
				} else if (opcode == 28) {
					def.varpId = buffer.readInt((byte) 0) * 479408783;
				} else if (opcode == 29) {
					def.soundEffectId = buffer.readInt((byte) 0) * -1947574845;
				} else if (opcode == 30) {
					def.loopCount = buffer.readInt((byte) 0) * 1466839309;
				} else if (opcode == 31) {
					def.volume = buffer.readInt((byte) 0) * 318928393;
				} else if (opcode == 32) {
					def.minDelay = buffer.readInt((byte) 0) * -541376499;
				} else if (opcode == 33) {
					def.maxDelay = buffer.readInt((byte) 0) * 481680889;
				} else if (opcode == 34) {
					def.backgroundSoundEffectIds = readInts(buffer);
				} else if (opcode == 35) {
					def.mapIconId = buffer.readInt((byte) 0) * -2024226455;
				} else if (opcode == 36) {
					def.objectId = buffer.readInt((byte) 0) * -1859939791;
				} else if (opcode == 37) {
					def.forceLoad = buffer.readBoolean((byte) 0);
				} else if (opcode == 38) {
					def.visible = buffer.readBoolean((byte) 0);
				} else if (opcode == 39) {
					def.params = CacheTable.readParams(buffer, def.params);
				}
			}
		} catch (RuntimeException e) {
			// Any runtime failure while reading is wrapped again with the method's name.
			throw ErrorWrapper.wrap(e, "LocDef.decode(" + ')');
		}
	}

	/**
	 * The array form of the definition decoders: a count u8, then that many ints.
	 */
	static int[] readInts(PacketBuffer2 buffer) {
		// The count is a u8, so there are at most 255 values; a count of zero gives an empty
		// array, not null.
		int[] values = new int[buffer.readUnsignedByte(0)];
		for (int index = 0; index < values.length; ++index) {
			values[index] = buffer.readInt((byte) 0);
		}

		return values;
	}

	/**
	 * A count u8, then that many u16 values (colours or textures).
	 */
	static short[] readShorts(PacketBuffer2 buffer) {
		short[] values = new short[buffer.readUnsignedByte(0)];
		for (int index = 0; index < values.length; ++index) {
			values[index] = (short) buffer.readUnsignedShort(0);
		}

		return values;
	}

	/**
	 * A count u8, then that many strings, an empty one for none (null), into slots, or into a new
	 * array of the count when slots is null.
	 */
	static String[] readStrings(PacketBuffer2 buffer, String[] slots) {
		int count = buffer.readUnsignedByte(0);
		if (slots == null) {
			// When an array is given, a count above its length throws
			// ArrayIndexOutOfBoundsException, and slots past the count keep their old values.
			slots = new String[count];
		}

		for (int index = 0; index < count; ++index) {
			slots[index] = buffer.readStringNullable((byte) 1);
		}

		return slots;
	}

	/**
	 * The int param key of params, or fallback when params does not set it (the getIntValue of
	 * every config type).
	 */
	static int intParam(NodeHashTable params, int key, int fallback) {
		// A loc with no params table at all also gets the fallback.
		if (params == null) {
			return fallback;
		}

		IntNode node = (IntNode) NodeHashTable.findNode(params, key);
		return node == null ? fallback : node.value;
	}

	/**
	 * Runs after decoding: the loc draws models only when it names some.
	 */
	void init(int guard) {
		// hasModel only tells whether opcode 9 was sent; shapeTypes has no effect on it.
		this.hasModel = this.modelIds != null;
		// Stored encoded like the decoded fields; with no modelIds the count is 0.
		this.modelCount = (this.modelIds == null ? 0 : this.modelIds.length) * -2081034955;
	}

	/**
	 * The variant the loc shows now: transforms indexed by its varbit, or else by its varp. An
	 * index outside the table takes the last entry; an entry of -1 means no loc (null).
	 */
	public final LocDef resolveOverride(int guard) {
		try {
			// transforms must be non-null here, because variant reads its length.
			int variant = variant(this.varbitId * 1988601455, this.varpId * -1661227921, this.transforms);
			// A table entry of -1 means the loc shows nothing in this state.
			return variant != -1 ? LocDefs.loadDefinition(variant, 0) : null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "LocDef.resolveOverride(" + ')');
		}
	}

	/**
	 * The entry of transforms shown now (by a loc or an NPC): indexed by the varbit's value where
	 * varbitId is not -1, else by the varp's. An index outside the table takes the last entry.
	 */
	static int variant(int varbitId, int varpId, int[] transforms) {
		// When neither varbit nor varp is set, the index stays -1 and selects the last entry.
		int index = -1;
		if (varbitId != -1) {
			index = SessionUtil.getFlagBits(varbitId, (byte) 0);
		} else if (varpId != -1) {
			index = CollisionFlags.values[varpId];
		}

		// Only indices below length - 1 are used directly; any other index, -1 included, takes the
		// last entry. Example: with transforms {5, 7, -1}, index 1 gives 7, while index 2, 9 or -1
		// gives -1.
		return index >= 0 && index < transforms.length - 1 ? transforms[index] : transforms[transforms.length - 1];
	}

	/**
	 * True when the loc plays an ambient sound, or may through one of its variants.
	 */
	boolean hasSound() {
		// A loc with variants counts as sounding because one of its variants may play a sound.
		return this.transforms != null || this.soundEffectId * 1347386091 != -1 || this.backgroundSoundEffectIds != null;
	}

	/**
	 * True when every model file of the loc is in its archive.
	 */
	boolean isReady(byte guard) {
		if (!this.hasModel) {
			return true;
		}

		boolean ready = true;
		// Every listed model must be present, whatever shape it belongs to, even though one draw
		// uses only the models of one shape.
		for (int index = 0; index < this.modelCount * 494189853; ++index) {
			if (!EntityConfig.cacheStore.isLoaded(this.modelIds[index], 0, 1367661278)) {
				ready = false;
			}
		}

		return ready;
	}

	/**
	 * The unlit mesh for the shape, turned to the orientation and recoloured, or null when the loc
	 * has none for that shape or its model file is not loaded yet.
	 */
	ModelMesh loadModelData(int shape, int orientation, byte guard) {
		if (!this.hasModel) {
			return null;
		}

		// Sized for all models; with shapeTypes only the matching ones are filled, and count says
		// how many were.
		ModelMesh[] parts = new ModelMesh[this.modelCount * 494189853];
		int count = 0;
		for (int index = 0; index < this.modelCount * 494189853; ++index) {
			if (this.shapeTypes != null && this.shapeTypes[index] != shape) {
				continue;
			}

			ModelMesh part = ModelMesh.loadModel(EntityConfig.cacheStore, this.modelIds[index], 0);
			// One missing file fails the whole mesh; a partial loc is never built.
			if (part == null) {
				return null;
			}

			parts[count++] = part;
		}

		// No model for this shape also gives null, the same result as a missing file.
		if (count == 0) {
			return null;
		}

		// A single part is used as it is; several parts are merged into one mesh.
		ModelMesh mesh = count == 1 ? parts[0] : new ModelMesh(parts, count);
		// Only the low two bits of orientation count, as quarter turns. Example: orientation 6
		// gives 6 & 3 = 2 turns.
		for (int turn = 0; turn < (orientation & 3); ++turn) {
			ModelMesh.rotate90(mesh);
		}

		if (this.recolorFrom != null) {
			for (int index = 0; index < this.recolorFrom.length; ++index) {
				// Pairs are matched by index, so recolorTo must be at least as long as
				// recolorFrom; the same holds for the retexture pair below.
				mesh.replaceFaceColor(this.recolorFrom[index], this.recolorTo[index]);
			}
		}

		if (this.retextureFrom != null) {
			for (int index = 0; index < this.retextureFrom.length; ++index) {
				mesh.replaceFaceTexture(this.retextureFrom[index], this.retextureTo[index]);
			}
		}

		return mesh;
	}

	/**
	 * The loc's model for the shape and orientation at that place, lit (or kept for deferred
	 * lighting), from the shared model cache.
	 */
	public RenderableEntity getModel(int shape, int orientation, int[][] heights, int x, int height, int y) {
		return RequestQueue.getModel(this, shape, orientation, heights, x, height, y);
	}

	/**
	 * The same model as a lit Model, for holders that take only a Model.
	 */
	public Model getModel(int shape, int orientation, int[][] heights, int x, int height, int y, int guard) {
		RenderableEntity model = RequestQueue.getModel(this, shape, orientation, heights, x, height, y);
		if (model instanceof ModelMesh) {
			// A mesh kept unlit for deferred lighting is lit here: ambient and contrast are added
			// to the bases 64 and 768, with the fixed vector (-50, -10, -50).
			return ModelMesh.computeLighting((ModelMesh) model, 64 + this.ambient * -660048619, 768 + this.contrast * -1174943381, -50, -10, -50);
		}

		// Any other result is cast to Model, and the cast throws if it is not one.
		return (Model) model;
	}

	public String getStringValue(int key, String fallback, int guard) {
		return CameraZPos.stringOrDefault(this.params, key, fallback, (short) -16257);
	}

	public int getIntValue(int key, int fallback, byte guard) {
		return intParam(this.params, key, fallback);
	}
}
