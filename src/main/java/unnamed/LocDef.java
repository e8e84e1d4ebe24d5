package unnamed;

/**
 * The type of a loc (scenery object), group 6 of the config archive, loaded through
 * LocDefs.loadDefinition: footprint, collision, models, animation, ambient sound, map icon and
 * variants. Integer fields are stored encoded.
 *
 * The definition is an opcode stream ended by 0, read like its neighbours (ObjectDefinition,
 * NpcType). No file of the tree says which opcode carries which field, so decode reads the
 * stream to its end and every field keeps its default: name, actions, sizeX, sizeY,
 * interactType, interactive, solid, blocksProjectiles, modelIds, shapeTypes, recolours,
 * retextures, ambient, contrast, deferLighting, groundContour, castsShadow, occludes,
 * decorationOffset, shading, animationId, randomAnimStart, transforms (with varbitId, varpId),
 * soundEffectId, loopCount, volume, minDelay, maxDelay, backgroundSoundEffectIds, mapIconId,
 * objectId, forceLoad, placeholder and params.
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
	String[] actions = new String[5];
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
	int modelId;
	boolean hasModel;
	boolean placeholder;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	int ambient;
	int contrast;
	boolean deferLighting;
	int groundContour = 237280309;
	boolean castsShadow;
	boolean occludes;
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
	NodeHashTable params;

	/**
	 * Reads opcodes until 0. No opcode of this type is known (see the class comment), so each one
	 * is passed over.
	 */
	static void decode(LocDef def, PacketBuffer2 buffer, byte guard) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(1220479459);
				if (opcode == 0) {
					return;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "LocDef.decode(" + ')');
		}
	}

	/**
	 * Runs after decoding: the loc draws models only when it names some.
	 */
	void init(int guard) {
		this.hasModel = this.modelIds != null;
		this.modelId = (this.modelIds == null ? 0 : this.modelIds.length) * -2081034955;
	}

	/**
	 * The variant the loc shows now: transforms indexed by its varbit, or else by its varp. An
	 * index outside the table takes the last entry; an entry of -1 means no loc (null).
	 */
	public final LocDef resolveOverride(int guard) {
		try {
			int index = -1;
			if (this.varbitId * 1988601455 != -1) {
				index = SessionUtil.getFlagBits(this.varbitId * 1988601455, (byte) 0);
			} else if (this.varpId * -1661227921 != -1) {
				index = CollisionFlags.values[this.varpId * -1661227921];
			}

			int variant;
			if (index >= 0 && index < this.transforms.length - 1) {
				variant = this.transforms[index];
			} else {
				variant = this.transforms[this.transforms.length - 1];
			}

			return variant != -1 ? LocDefs.loadDefinition(variant, 0) : null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "LocDef.resolveOverride(" + ')');
		}
	}

	/**
	 * True when the loc plays an ambient sound, or may through one of its variants.
	 */
	boolean hasSound() {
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
		for (int index = 0; index < this.modelId * 494189853; ++index) {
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

		ModelMesh[] parts = new ModelMesh[this.modelId * 494189853];
		int count = 0;
		for (int index = 0; index < this.modelId * 494189853; ++index) {
			if (this.shapeTypes != null && this.shapeTypes[index] != shape) {
				continue;
			}

			ModelMesh part = ModelMesh.loadModel(EntityConfig.cacheStore, this.modelIds[index], 0);
			if (part == null) {
				return null;
			}

			parts[count++] = part;
		}

		if (count == 0) {
			return null;
		}

		ModelMesh mesh = count == 1 ? parts[0] : new ModelMesh(parts, count);
		for (int turn = 0; turn < (orientation & 3); ++turn) {
			ModelMesh.rotate90(mesh);
		}

		if (this.recolorFrom != null) {
			for (int index = 0; index < this.recolorFrom.length; ++index) {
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
			return ModelMesh.computeLighting((ModelMesh) model, 64 + this.ambient * -660048619, 768 + this.contrast * -1174943381, -50, -10, -50);
		}

		return (Model) model;
	}

	public String getStringValue(int key, String fallback, int guard) {
		return CameraZPos.stringOrDefault(this.params, key, fallback, (short) -16257);
	}

	public int getIntValue(int key, int fallback, byte guard) {
		if (this.params == null) {
			return fallback;
		}

		IntNode node = (IntNode) NodeHashTable.findNode(this.params, key);
		return node == null ? fallback : node.value;
	}
}
