package unnamed;

/**
 * The type of an NPC, group 9 of the config archive, loaded through MapLoader.getDefinition: name,
 * menu actions, combat level, size, models (with the server's ActorExtra override), chathead,
 * head icons, the movement sequences copied onto the actor, variants and params. Integer fields are
 * stored encoded. It also holds the world map region file reader buildWrapper.
 *
 * The definition is an opcode stream ended by 0, read like its neighbours (ObjectDefinition,
 * NpcType). No file of the tree says which opcode carries which field, so decode reads the
 * stream to its end and every field keeps its default: name, actions, size, cost, visible,
 * interactive, inMenu, layerFlag, passive, modelIds, headModelIds, recolours (modelA,
 * recolorTo), retextures (modelB, retextureTo), the values copied onto the actor (originX to
 * colorE), headIconIds, headIconSprites, transforms (with varbitId, varpId) and params.
 */
public class LocDefinition extends LinkNode {

	/**
	 * Decoded types by id (MapLoader.getDefinition).
	 */
	static LruCache cache = new LruCache(64);
	/**
	 * Lit body models by type id, or by the complement of the override id for an actor with an
	 * ActorExtra.
	 */
	static LruCache modelCache = new LruCache(50);
	/**
	 * The config archive the types are read from.
	 */
	static Archive archive;

	int id;
	String name = "";
	String[] actions = new String[5];
	int size = 587684985;
	/**
	 * The combat level shown in the menu; 0 shows none.
	 */
	int cost;
	boolean visible = true;
	boolean interactive;
	boolean inMenu;
	boolean layerFlag;
	boolean passive;
	int[] modelIds;
	int[] headModelIds;
	/**
	 * The colours the models are recoloured from; an ActorExtra sends one replacement for each.
	 */
	short[] modelA;
	short[] recolorTo;
	/**
	 * The textures the models are retextured from; an ActorExtra sends one replacement for each.
	 */
	short[] modelB;
	short[] retextureTo;
	/**
	 * Copied onto the actor (ClientUtils.copyFromDefinition, ColorUtil2): from originZ on, its
	 * movement sequences, -1 for none.
	 */
	int originX;
	int originY;
	int originZ = 1885768497;
	int rotationX = -2117585071;
	int rotationY = 956568271;
	int rotationZ = 1230086671;
	int scaleX = 539087495;
	int scaleY = -1919397773;
	int scaleZ = 545439769;
	int offsetX = -1787518047;
	int offsetY = 304416079;
	int offsetZ = -997675555;
	int colorA = 166526761;
	int colorB = -1267312137;
	int colorC = -899209083;
	int colorD = 1467020987;
	int colorE = -263367015;
	int[] headIconIds;
	short[] headIconSprites;
	int[] transforms;
	int varbitId = -2095567377;
	int varpId = -1656146261;
	NodeHashTable params;

	/**
	 * Reads opcodes until 0. No opcode of this type is known (see the class comment), so each one
	 * is passed over.
	 */
	void decode(PacketBuffer2 buffer, int guard) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(-354242008);
				if (opcode == 0) {
					return;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "LocDefinition.decode(" + ')');
		}
	}

	/**
	 * Runs after decoding. No field of this type is derived from another, so nothing changes.
	 */
	void postDecode(int guard) {
	}

	/**
	 * The variant the NPC shows now: transforms indexed by its varbit, or else by its varp. An
	 * index outside the table takes the last entry; an entry of -1 means none (null).
	 */
	static LocDefinition transform(LocDefinition definition, byte guard) {
		try {
			int index = -1;
			if (definition.varbitId * 1603362545 != -1) {
				index = SessionUtil.getFlagBits(definition.varbitId * 1603362545, (byte) 0);
			} else if (definition.varpId * 1147333629 != -1) {
				index = CollisionFlags.values[definition.varpId * 1147333629];
			}

			int variant;
			if (index >= 0 && index < definition.transforms.length - 1) {
				variant = definition.transforms[index];
			} else {
				variant = definition.transforms[definition.transforms.length - 1];
			}

			return variant != -1 ? MapLoader.getDefinition(variant, (byte) 0) : null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "LocDefinition.transform(" + ')');
		}
	}

	/**
	 * False when the NPC's current variant is none, so it is not drawn.
	 */
	boolean isDrawable(byte guard) {
		return this.transforms == null || transform(this, guard) != null;
	}

	/**
	 * The meshes of ids joined and recoloured, or null when one is not loaded yet.
	 */
	ModelMesh buildMesh(int[] ids, ActorExtra extra) {
		ModelMesh[] parts = new ModelMesh[ids.length];
		int count = 0;
		for (int index = 0; index < ids.length; ++index) {
			if (ids[index] == -1) {
				continue;
			}

			ModelMesh part = ModelMesh.loadModel(ObjectDefinition.indexLoader, ids[index], 0);
			if (part == null) {
				return null;
			}

			parts[count++] = part;
		}

		if (count == 0) {
			return null;
		}

		ModelMesh mesh = count == 1 ? parts[0] : new ModelMesh(parts, count);
		short[] colours = extra != null && extra.colorsA != null ? extra.colorsA : this.recolorTo;
		if (this.modelA != null && colours != null) {
			for (int index = 0; index < this.modelA.length && index < colours.length; ++index) {
				mesh.replaceFaceColor(this.modelA[index], colours[index]);
			}
		}

		short[] textures = extra != null && extra.colorsB != null ? extra.colorsB : this.retextureTo;
		if (this.modelB != null && textures != null) {
			for (int index = 0; index < this.modelB.length && index < textures.length; ++index) {
				mesh.replaceFaceTexture(this.modelB[index], textures[index]);
			}
		}

		return mesh;
	}

	/**
	 * The NPC's body posed at frame of animation after idleFrame of idleAnimation (either may be
	 * null), from its models or the override's. An override marked temp shows the local player's
	 * appearance instead. Null while a model is missing.
	 */
	public Model buildComposite(Animation animation, int frame, Animation idleAnimation, int idleFrame, ActorExtra extra, int guard) {
		if (this.transforms != null) {
			LocDefinition variant = transform(this, (byte) 0);
			return variant == null ? null : variant.buildComposite(animation, frame, idleAnimation, idleFrame, extra, guard);
		}

		if (extra != null && extra.temp && Script2.sharedState != null && Script2.sharedState.appearance != null) {
			return Script2.sharedState.appearance.getPosedModel(animation, frame, idleAnimation, idleFrame);
		}

		// Override ids are kept apart from type ids by taking their complement (negative).
		long key = extra != null ? ~extra.id : (long) (this.id * 301808089);
		Model model = (Model) modelCache.get(key);
		if (model == null) {
			int[] ids = extra != null && extra.models != null ? extra.models : this.modelIds;
			if (ids == null) {
				return null;
			}

			ModelMesh mesh = this.buildMesh(ids, extra);
			if (mesh == null) {
				return null;
			}

			model = ModelMesh.computeLighting(mesh, 64, 850, -30, -50, -30);
			modelCache.put(model, key);
		}

		if (animation == null && idleAnimation == null) {
			return model.copy(true);
		} else if (animation != null && idleAnimation != null) {
			return animation.animatePair(model, frame, idleAnimation, idleFrame, (byte) 0);
		} else if (animation != null) {
			return animation.animate(model, frame, (byte) 0);
		}

		return idleAnimation.animate(model, idleFrame, (byte) 0);
	}

	/**
	 * The NPC's chathead mesh, unlit, or null when it has none or a model is missing.
	 */
	public ModelMesh buildCompositeDefault(ActorExtra extra, int guard) {
		if (this.transforms != null) {
			LocDefinition variant = transform(this, (byte) 0);
			return variant == null ? null : variant.buildCompositeDefault(extra, guard);
		}

		return this.headModelIds == null ? null : this.buildMesh(this.headModelIds, extra);
	}

	/**
	 * The chathead lit and posed at frame of animation (when not null), for a widget.
	 */
	public Model getModel(Animation animation, int frame, ActorExtra extra, int guard) {
		ModelMesh mesh = this.buildCompositeDefault(extra, guard);
		if (mesh == null) {
			return null;
		}

		Model model = ModelMesh.computeLighting(mesh, 64, 768, -50, -10, -50);
		return animation == null ? model : animation.animate(model, frame, (byte) 0);
	}

	boolean hasEntries(int guard) {
		return this.headIconIds != null && this.headIconSprites != null;
	}

	int[] getIdArray(int guard) {
		return this.headIconIds;
	}

	short[] getValueArray(int guard) {
		return this.headIconSprites;
	}

	/**
	 * The int param key, or the param type's default when the NPC does not set it.
	 */
	int getIntParam(int key, byte guard) {
		return this.getIntValue(key, EntityRenderer.loadDefinition(key, -1986279072).size * -1085890847, 0);
	}

	/**
	 * Same lookup as getIntParam.
	 */
	int getIntParamAlt(int key, byte guard) {
		return this.getIntParam(key, guard);
	}

	public String getStringValue(int key, String fallback, int guard) {
		return CameraZPos.stringOrDefault(this.params, key, fallback, (short) -16257);
	}

	public int getIntValue(int key, int fallback, int guard) {
		if (this.params == null) {
			return fallback;
		}

		IntNode node = (IntNode) NodeHashTable.findNode(this.params, key);
		return node == null ? fallback : node.value;
	}

	/**
	 * Reads a world map region file (the ground colour grid); data may be null while the file is
	 * not there.
	 */
	static ExceptionWrapper buildWrapper(byte[] data, short guard) {
		return new ExceptionWrapper(data);
	}
}
