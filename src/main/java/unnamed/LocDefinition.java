/*
 * Decodes an NPC type from its opcode stream and builds its models. decode fills the fields once.
 * transform picks a variant id by varbit or varp and loads it through MapLoader.getDefinition.
 * buildComposite and getModel build the body and the chathead through buildMesh, which joins the
 * model ids and applies the recolour and retexture pairs. Each model builder first hands off to
 * the current variant when transforms is set, so a type with variants never draws its own models.
 * Body models are lit once and shared in modelCache, while chatheads are rebuilt and relit on
 * every call.
 */
package unnamed;

/**
 * The type of an NPC, group 9 of the config archive, loaded through MapLoader.getDefinition: name,
 * menu actions, combat level, size, models (with the server's ActorExtra override), chathead,
 * head icons, the movement sequences copied onto the actor, variants and params. Integer fields are
 * stored encoded. It also holds the world map region file reader buildWrapper.
 *
 * An NPC file is a list of fields, each an opcode u8 and its value, ended by opcode 0, in the form
 * of the loc type's (LocDef): 1 name; 2 actions; 3 size, 4 combatLevel i32; 5 visible, 6 interactive, 7
 * inMenu, 8 layerFlag, 9 passive flags; 10 modelIds, 11 headModelIds, i32 each; 12 recolorFrom, 13
 * recolorTo, 14 retextureFrom, 15 retextureTo, u16 each; 16 turnSpeed, 17 originZ, 18
 * rotationX, 19 rotationY, 20 rotationZ, 21 scaleX, 22 scaleY, 23 scaleZ, 24 offsetX, 25 offsetY,
 * 26 offsetZ, 27 colorA, 28 colorB, 29 colorC, 30 colorD, 31 colorE i32 (from originZ on the
 * movement sequences, -1 for none); 32 headIconIds, i32 each; 33 headIconSprites, u16 each; 34
 * transforms, i32 each (-1 for none); 35 varbitId, 36 varpId i32; 37 params as
 * CacheTable.readParams reads them. A field not given keeps its default: size 1, visible, turn
 * speed 32 (an actor's own), -1 for the movement sequences, varbitId and varpId.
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

	/**
	 * The type id, kept encoded: buildComposite reads it as id * 301808089 to form the modelCache
	 * key.
	 */
	int id;
	String name = "";
	/**
	 * Five slots, all null until opcode 2 fills them through LocDef.readStrings.
	 */
	String[] actions = new String[5];
	int size = 587684985;
	/**
	 * The combat level shown in the menu; 0 shows none.
	 */
	int combatLevel;
	boolean visible = true;
	boolean interactive;
	boolean inMenu;
	boolean layerFlag;
	boolean passive;
	/**
	 * Joined by buildMesh for the body. An ActorExtra with its own models replaces them, and null
	 * makes buildComposite return null.
	 */
	int[] modelIds;
	/**
	 * Null means the NPC has no chathead, and buildCompositeDefault then returns null.
	 */
	int[] headModelIds;
	/**
	 * The colours the models are recoloured from; an ActorExtra sends one replacement for each.
	 */
	short[] recolorFrom;
	/**
	 * Paired by index with recolorFrom. buildMesh uses these only when no ActorExtra supplies
	 * colorsA.
	 */
	short[] recolorTo;
	/**
	 * The textures the models are retextured from; an ActorExtra sends one replacement for each.
	 */
	short[] retextureFrom;
	/**
	 * Paired by index with retextureFrom. buildMesh uses these only when no ActorExtra supplies
	 * colorsB.
	 */
	short[] retextureTo;
	/**
	 * Copied onto the actor (ClientUtils.copyFromDefinition, ColorUtil2): turnSpeed its turn speed;
	 * from originZ on, its movement sequences, -1 for none.
	 */
	int turnSpeed = -1289504800;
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
	/**
	 * Paired by index with headIconSprites. hasEntries is true only while both arrays are set.
	 */
	int[] headIconIds;
	short[] headIconSprites;
	/**
	 * When this is non-null, buildComposite, buildCompositeDefault and isDrawable all defer to the
	 * variant chosen from it instead of this type.
	 */
	int[] transforms;
	int varbitId = -2095567377;
	int varpId = -1656146261;
	/**
	 * Null until an opcode 37 appears. The current table is handed back to CacheTable.readParams
	 * each time that opcode is read.
	 */
	NodeHashTable params;

	/**
	 * Reads fields until opcode 0, each as the class comment lists it.
	 */
	void decode(PacketBuffer2 buffer, int guard) {
		try {
			while (true) {
				// The loop ends only on opcode 0. An opcode above 37 matches no branch and reads
				// no value, so the bytes after it are read as the next opcode.
				int opcode = buffer.readUnsignedByte(-354242008);
				if (opcode == 0) {
					return;
				}

				if (opcode == 1) {
					this.name = buffer.readString(-1926534825);
				} else if (opcode == 2) {
					LocDef.readStrings(buffer, this.actions);
				} else if (opcode == 3) {
					// Every i32 field is multiplied on read, so it is stored in the same encoded
					// form as its initial value and as the readers that multiply it back expect.
					this.size = buffer.readInt((byte) 0) * 587684985;
				} else if (opcode == 4) {
					this.combatLevel = buffer.readInt((byte) 0) * -1684253997;
				} else if (opcode == 5) {
					this.visible = buffer.readBoolean((byte) 0);
				} else if (opcode == 6) {
					this.interactive = buffer.readBoolean((byte) 0);
				} else if (opcode == 7) {
					this.inMenu = buffer.readBoolean((byte) 0);
				} else if (opcode == 8) {
					this.layerFlag = buffer.readBoolean((byte) 0);
				} else if (opcode == 9) {
					this.passive = buffer.readBoolean((byte) 0);
				} else if (opcode == 10) {
					this.modelIds = LocDef.readInts(buffer);
				} else if (opcode == 11) {
					this.headModelIds = LocDef.readInts(buffer);
				} else if (opcode == 12) {
					this.recolorFrom = LocDef.readShorts(buffer);
				} else if (opcode == 13) {
					this.recolorTo = LocDef.readShorts(buffer);
				} else if (opcode == 14) {
					this.retextureFrom = LocDef.readShorts(buffer);
				} else if (opcode == 15) {
					this.retextureTo = LocDef.readShorts(buffer);
				} else if (opcode == 16) {
					this.turnSpeed = buffer.readInt((byte) 0) * -442950209;
				} else if (opcode == 17) {
					this.originZ = buffer.readInt((byte) 0) * -1885768497;
				} else if (opcode == 18) {
					this.rotationX = buffer.readInt((byte) 0) * 2117585071;
				} else if (opcode == 19) {
					this.rotationY = buffer.readInt((byte) 0) * -956568271;
				} else if (opcode == 20) {
					this.rotationZ = buffer.readInt((byte) 0) * -1230086671;
				} else if (opcode == 21) {
					this.scaleX = buffer.readInt((byte) 0) * -539087495;
				} else if (opcode == 22) {
					this.scaleY = buffer.readInt((byte) 0) * 1919397773;
				} else if (opcode == 23) {
					this.scaleZ = buffer.readInt((byte) 0) * -545439769;
				} else if (opcode == 24) {
					this.offsetX = buffer.readInt((byte) 0) * 1787518047;
				} else if (opcode == 25) {
					this.offsetY = buffer.readInt((byte) 0) * -304416079;
				} else if (opcode == 26) {
					this.offsetZ = buffer.readInt((byte) 0) * 997675555;
				} else if (opcode == 27) {
					this.colorA = buffer.readInt((byte) 0) * -166526761;
				} else if (opcode == 28) {
					this.colorB = buffer.readInt((byte) 0) * 1267312137;
				} else if (opcode == 29) {
					this.colorC = buffer.readInt((byte) 0) * 899209083;
				} else if (opcode == 30) {
					this.colorD = buffer.readInt((byte) 0) * -1467020987;
				} else if (opcode == 31) {
					this.colorE = buffer.readInt((byte) 0) * 263367015;
				} else if (opcode == 32) {
					this.headIconIds = LocDef.readInts(buffer);
				} else if (opcode == 33) {
					this.headIconSprites = LocDef.readShorts(buffer);
				} else if (opcode == 34) {
					this.transforms = LocDef.readInts(buffer);
				} else if (opcode == 35) {
					this.varbitId = buffer.readInt((byte) 0) * 2095567377;
				} else if (opcode == 36) {
					this.varpId = buffer.readInt((byte) 0) * 1656146261;
				} else if (opcode == 37) {
					this.params = CacheTable.readParams(buffer, this.params);
				}
			}
		} catch (RuntimeException e) {
			// Rethrows any decoding failure wrapped with the method name, so a bad file surfaces
			// instead of leaving a half-filled type.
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
			// Both ids are decoded by their read multipliers here, before LocDef.variant chooses
			// the entry.
			int variant = LocDef.variant(definition.varbitId * 1603362545, definition.varpId * 1147333629, definition.transforms);
			// The chosen id is loaded like any other type, so the variant comes from the same
			// cache and may have transforms of its own.
			return variant != -1 ? MapLoader.getDefinition(variant, (byte) 0) : null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "LocDefinition.transform(" + ')');
		}
	}

	/**
	 * False when the NPC's current variant is none, so it is not drawn.
	 */
	boolean isDrawable(byte guard) {
		// A type with no transforms skips the lookup and is always drawable.
		return this.transforms == null || transform(this, guard) != null;
	}

	/**
	 * The meshes of ids joined and recoloured, or null when one is not loaded yet.
	 */
	ModelMesh buildMesh(int[] ids, ActorExtra extra) {
		ModelMesh mesh = ConfigType.joinModels(ids);
		if (mesh == null) {
			return null;
		}

		// An ActorExtra's colorsA replaces recolorTo as a whole, while the source colours always
		// come from recolorFrom. The loop stops at the shorter array, so three source colours and
		// two replacements change only the first two.
		short[] colours = extra != null && extra.colorsA != null ? extra.colorsA : this.recolorTo;
		if (this.recolorFrom != null && colours != null) {
			for (int index = 0; index < this.recolorFrom.length && index < colours.length; ++index) {
				mesh.replaceFaceColor(this.recolorFrom[index], colours[index]);
			}
		}

		// Retexturing follows the same rule, with colorsB standing in for retextureTo against
		// retextureFrom.
		short[] textures = extra != null && extra.colorsB != null ? extra.colorsB : this.retextureTo;
		if (this.retextureFrom != null && textures != null) {
			for (int index = 0; index < this.retextureFrom.length && index < textures.length; ++index) {
				mesh.replaceFaceTexture(this.retextureFrom[index], textures[index]);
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
		// Variants are resolved before anything else, so the override and the cache below apply to
		// the variant type, which receives the same extra and animations.
		if (this.transforms != null) {
			LocDefinition variant = transform(this, (byte) 0);
			return variant == null ? null : variant.buildComposite(animation, frame, idleAnimation, idleFrame, extra, guard);
		}

		// The temp override skips this type's models and poses the shared appearance with the same
		// animations. Without a shared appearance it falls through to the normal path.
		if (extra != null && extra.temp && Script2.sharedState != null && Script2.sharedState.appearance != null) {
			return Script2.sharedState.appearance.getPosedModel(animation, frame, idleAnimation, idleFrame);
		}

		// Override ids are kept apart from type ids by taking their complement (negative).
		long key = extra != null ? ~extra.id : (long) (this.id * 301808089);
		// A cached model is shared by every actor with the same key. With extra set the key
		// ignores this type's id, so two types given the same override id share one model.
		Model model = (Model) modelCache.get(key);
		if (model == null) {
			// An override without models of its own still keys by its id, but borrows this type's
			// model ids and has its colours applied by buildMesh.
			int[] ids = extra != null && extra.models != null ? extra.models : this.modelIds;
			if (ids == null) {
				return null;
			}

			ModelMesh mesh = this.buildMesh(ids, extra);
			// Returns without caching, so a later call tries again once the model has loaded.
			if (mesh == null) {
				return null;
			}

			// Lighting is computed once per key and the lit model is kept for every later call.
			model = ModelMesh.computeLighting(mesh, 64, 850, -30, -50, -30);
			modelCache.put(model, key);
		}

		// No animation returns a copy of the cached model. Both animations go to animatePair with
		// the idle frame, and one animation alone is applied at its own frame.
		if (animation == null && idleAnimation == null) {
			return model.copy(true);
		} else if (animation != null && idleAnimation != null) {
			return animation.animatePair(model, frame, idleAnimation, idleFrame, (byte) 0);
		} else if (animation != null) {
			return animation.animate(model, frame, (byte) 0);
		}

		// Reached only when animation is null and idleAnimation is not.
		return idleAnimation.animate(model, idleFrame, (byte) 0);
	}

	/**
	 * The NPC's chathead mesh, unlit, or null when it has none or a model is missing.
	 */
	public ModelMesh buildCompositeDefault(ActorExtra extra, int guard) {
		// Like buildComposite, this defers to the current variant. The chathead ignores temp and
		// never uses the override's models, only its colours through buildMesh.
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

		// Lit on every call and never cached, with lighting parameters different from the body's
		// in buildComposite.
		Model model = ModelMesh.computeLighting(mesh, 64, 768, -50, -10, -50);
		return animation == null ? model : animation.animate(model, frame, (byte) 0);
	}

	/**
	 * True only when both head icon arrays are set, so they can be read together.
	 */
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
		// The fallback is read from the param type's size field, decoded by -1085890847.
		return this.getIntValue(key, EntityRenderer.loadDefinition(key, -1986279072).size * -1085890847, 0);
	}

	/**
	 * Same lookup as getIntParam.
	 */
	int getIntParamAlt(int key, byte guard) {
		return this.getIntParam(key, guard);
	}

	/**
	 * Returns fallback when params lacks the key, by CameraZPos.stringOrDefault's rule.
	 */
	public String getStringValue(int key, String fallback, int guard) {
		return CameraZPos.stringOrDefault(this.params, key, fallback, (short) -16257);
	}

	/**
	 * Every int param lookup, getIntParam's included, ends here in LocDef.intParam.
	 */
	public int getIntValue(int key, int fallback, int guard) {
		return LocDef.intParam(this.params, key, fallback);
	}

	/**
	 * Reads a world map region file (the ground colour grid); data may be null while the file is
	 * not there.
	 */
	static ExceptionWrapper buildWrapper(byte[] data, short guard) {
		// Static and independent of any NPC type: nothing from this class goes into the reader but
		// data.
		return new ExceptionWrapper(data);
	}
}
