/*
 * Decodes object definitions from an opcode-tagged byte stream, caches them by id, and builds lit,
 * transformed models from them. getDefinition or loadDefinition reads a file from the archive held
 * in PtComparator.scriptCache and runs it through an opcode loop, where each opcode writes one
 * field or a pair of parallel arrays. The model builders load a mesh by model id from indexLoader,
 * apply colour and texture swaps, light it, and cache the result under the object id. The
 * transforming builders then animate, scale and quarter-turn a per-call result. Both archives must
 * be set through initLoaders or initArchives before any lookup, and every instance shares the two
 * static caches.
 */
package unnamed;

// Int fields hold values multiplied by fixed constants; every read multiplies them back.
public class ObjectDefinition extends LinkNode {
	/**
	 * Definitions keyed by the raw id passed to getDefinition or loadDefinition; a definition
	 * built from a missing file is cached here like any other.
	 */
	static LruCache objectCache = new LruCache(64);
	/**
	 * Lit models keyed by the decoded object id rather than the model id, so two definitions that
	 * share a mesh each get their own entry.
	 */
	static LruCache modelCache = new LruCache(30);
	/**
	 * The transforming builders pass its decoded value to Orientation.loadObject as a sequence id,
	 * and a decoded -1 means no animation.
	 */
	public int sizeX;
	int objectId;
	/**
	 * The decoded value is the mesh index handed to ModelMesh.loadModel.
	 */
	int modelId;
	/**
	 * Paired index by index with replacementTextures; opcode 41 fills both from interleaved
	 * shorts.
	 */
	short[] originalTextures;
	/**
	 * Paired index by index with replacementColors; the builders loop over this array's length and
	 * index the other with the same index.
	 */
	short[] originalColors;
	short[] replacementColors;
	short[] replacementTextures;
	/**
	 * Model archive read on every mesh load; set only by initLoaders or initArchives.
	 */
	static Archive indexLoader;
	/**
	 * The decoded value scales the x and z axes; scaling is skipped only when both this and
	 * offsetY decode to 128.
	 */
	int offsetX;
	/**
	 * The decoded value scales the y axis in the transforming builders, and it also feeds both
	 * lighting terms in buildCachedModel.
	 */
	int offsetY;
	/**
	 * Only decoded values 90, 180 and 270 turn the model; any other non-zero value leaves it
	 * unturned.
	 */
	int rotation;
	/**
	 * The decoded value is added to the base ambient value 64 when lighting a mesh.
	 */
	int height;
	/**
	 * The decoded value is added to the base contrast value 850 in most of the lighting builders.
	 */
	int offsetHeight;
	static boolean initialized;
	static final int DEFAULT_TYPE = 4;
	/**
	 * Must run before getDefinition, which reads PtComparator.scriptCache, and before any model
	 * builder, which reads indexLoader. Calling it again swaps the archives but leaves both caches
	 * filled, so a clear method should follow.
	 */
	public static void initLoaders(Archive scriptArchive, Archive modelArchive) {
        PtComparator.scriptCache = scriptArchive;
        ObjectDefinition.indexLoader = modelArchive;
    }
	/**
	 * rotation, height and offsetHeight start at 0, and 0 times any multiplier stays 0, so by
	 * default there is no quarter turn and the lighting bases 64 and 850 are used unchanged.
	 * sizeX, offsetX and offsetY get preset stored values that stand whenever opcodes 2, 4 or 5
	 * are absent.
	 */
	ObjectDefinition() {
		super();
		this.sizeX = 1623113753;
		this.offsetX = 249608576;
		this.offsetY = 2006974080;
		this.rotation = 0;
		this.height = 0;
		this.offsetHeight = 0;
	}
	/**
	 * Clears both caches together. Clearing only objectCache would leave models that were built
	 * from the old definitions under the same object ids.
	 */
	public static void clearAllCaches() {
		objectCache.clear();
		modelCache.clear();
	}
	/**
	 * Same assignments as initLoaders, with the same ordering rule.
	 */
	public static void initArchives(Archive scriptArchive, Archive modelArchive) {
        PtComparator.scriptCache = scriptArchive;
        ObjectDefinition.indexLoader = modelArchive;
    }
	/**
	 * Same effect as clearAllCaches.
	 */
	public static void resetCaches() {
		objectCache.clear();
		modelCache.clear();
	}
	/**
	 * Same effect as clearAllCaches.
	 */
	public static void clearCaches() {
		objectCache.clear();
		modelCache.clear();
	}
	/**
	 * Reads unsigned-byte opcodes and dispatches each one to decodeOpcode with guard 97, which is
	 * not 4, so none of decodeOpcode's guard branches fire. For example, bytes 1, a high byte, a
	 * low byte, then 0 set modelId from one unsigned short and stop.
	 */
	void decodeOpcodes(PacketBuffer2 buffer, byte guard) {
		try {
			// Opcode 0 ends the definition.
			while (true) {
				final int opcode = buffer.readUnsignedByte(1220479459);
				if (opcode == 0) {
					break;
				}
				decodeOpcode(this, buffer, opcode, (byte) 97);
			}
			// getDefinition passes -124 and loadDefinition passes -83, both below 1, so their
			// decodes reach the end without this throw.
			if (guard >= 1) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			// Any RuntimeException from the reads, such as running past the end of the buffer, is
			// rethrown as the wrapper returned for this tag.
			throw ErrorWrapper.wrap(e, "jd.af(" + ')');
		}
	}
	/**
	 * Runs the plain opcode switch with no guard checks and no exception wrapping. An opcode not
	 * listed here changes nothing and reads no payload, so the bytes that follow are taken as the
	 * next opcode.
	 */
	public static void decodeOpcodeAlt(ObjectDefinition definition, PacketBuffer2 buffer, int opcode) {
		if (definition == null) {
			definition.getModelCopy();
		}
		if (opcode == 1) {
			definition.modelId = buffer.readUnsignedShort(-335925374) * 1925010225;
		} else if (2 == opcode) {
			definition.sizeX = buffer.readUnsignedShort(2001309509) * -1623113753;
		} else if (4 == opcode) {
			definition.offsetX = buffer.readUnsignedShort(1861200234) * 404603251;
		} else if (5 == opcode) {
			definition.offsetY = buffer.readUnsignedShort(339503486) * 418332669;
		} else if (opcode == 6) {
			definition.rotation = buffer.readUnsignedShort(782148027) * 1215844453;
		} else if (opcode == 7) {
			definition.height = buffer.readUnsignedByte(950845738) * -1233072397;
		} else if (opcode == 8) {
			definition.offsetHeight = buffer.readUnsignedByte(441846091) * -631353365;
		} else if (opcode == 9) {
			// Opcode 9 carries a payload that skipField consumes and discards.
			buffer.skipField(-807976510);
		} else if (opcode == 40) {
			// The count is an unsigned byte, so there are at most 255 pairs. For example, a count
			// of 2 reads four shorts in the order original, replacement, original, replacement.
			// Each short is cast, so 40000 is stored as -25536.
			int count = buffer.readUnsignedByte(896698516);
			definition.originalColors = new short[count];
			definition.replacementColors = new short[count];
			for (int index = 0; index < count; ++index) {
				definition.originalColors[index] = (short) buffer
						.readUnsignedShort(-1581609378);
				definition.replacementColors[index] = (short) buffer
						.readUnsignedShort(-264825562);
			}
		} else if (opcode == 41) {
			// Each pair is read replacement first and then original, the reverse of opcode 40's
			// order.
			int count = buffer.readUnsignedByte(2067104603);
			definition.replacementTextures = new short[count];
			definition.originalTextures = new short[count];
			for (int index = 0; index < count; ++index) {
				definition.replacementTextures[index] = (short) buffer
						.readUnsignedShort(-698902643);
				definition.originalTextures[index] = (short) buffer
						.readUnsignedShort(2126094190);
			}
		}

	}
	/**
	 * Runs the same loop as readOpcodes, but takes the opcode byte from readByteAlt and dispatches
	 * with guard -92; the loop ends only when that reader yields 0.
	 */
	void decodeStream(PacketBuffer2 buffer) {
		while (true) {
			final int opcode = buffer.readByteAlt(2093920881);
			if (opcode == 0) {
				break;
			}
			decodeOpcode(this, buffer, opcode, (byte) -92);
		}
	}
	/**
	 * Instance form of decodeAll, dispatching with guard -36.
	 */
	void readOpcodes(PacketBuffer2 buffer) {
		while (true) {
			final int opcode = buffer.readUnsignedByte(694521472);
			if (opcode == 0) {
				break;
			}
			decodeOpcode(this, buffer, opcode, (byte) -36);
		}
	}
	/**
	 * Runs the plain opcode switch against this instance; the buffer advances only for the opcodes
	 * listed here.
	 */
	void applyOpcode(PacketBuffer2 buffer, int opcode) {
		if (opcode == 1) {
			this.modelId = buffer.readUnsignedShort(-1949366612) * 1925010225;
		} else if (2 == opcode) {
			this.sizeX = buffer.readUnsignedShort(-1326138504) * -1623113753;
		} else if (4 == opcode) {
			this.offsetX = buffer.readUnsignedShort(1583623141) * 404603251;
		} else if (5 == opcode) {
			this.offsetY = buffer.readUnsignedShort(1021047895) * 418332669;
		} else if (opcode == 6) {
			this.rotation = buffer.readUnsignedShort(1771038077) * 1215844453;
		} else if (opcode == 7) {
			this.height = buffer.readUnsignedByte(-727632822) * -1233072397;
		} else if (opcode == 8) {
			this.offsetHeight = buffer.readUnsignedByte(-316355371) * -631353365;
		} else if (opcode == 9) {
			buffer.skipField(-1173630101);
		} else if (opcode == 40) {
			int count = buffer.readUnsignedByte(1312568548);
			this.originalColors = new short[count];
			this.replacementColors = new short[count];
			for (int index = 0; index < count; ++index) {
				this.originalColors[index] = (short) buffer
						.readUnsignedShort(-96004252);
				this.replacementColors[index] = (short) buffer
						.readUnsignedShort(643876960);
			}
		} else if (opcode == 41) {
			int count = buffer.readUnsignedByte(-266505742);
			this.replacementTextures = new short[count];
			this.originalTextures = new short[count];
			for (int index = 0; index < count; ++index) {
				this.replacementTextures[index] = (short) buffer
						.readUnsignedShort(1341683524);
				this.originalTextures[index] = (short) buffer
						.readUnsignedShort(-945077837);
			}
		}
	}
	/**
	 * An opcode switch that reads through the alternative PacketBuffer2 readers. With guard 4,
	 * opcodes 1, 2, 4, 7 and 41 throw, and opcodes 6, 8, 9 and 40 return before reading their
	 * payload. Opcode 5 ignores the guard. Any throw is wrapped by the catch below.
	 */
	void decodeField(PacketBuffer2 buffer, int opcode, byte guard) {
		try {
			if (opcode == 1) {
				if (guard == 4) {
					throw new IllegalStateException();
				}
				this.modelId = buffer.readShortAlt(-1677852917) * 1925010225;
			} else if (2 == opcode) {
				if (guard == 4) {
					throw new IllegalStateException();
				}
				this.sizeX = buffer.readByteAlt(-1650210339) * -1623113753;
			} else if (4 == opcode) {
				if (guard == 4) {
					throw new IllegalStateException();
				}
				this.offsetX = buffer.readShortReversed(-1446638788) * 404603251;
			} else if (5 == opcode) {
				this.offsetY = buffer.readShortAdded(-1204877835) * 418332669;
			} else if (opcode == 6) {
				if (guard == 4) {
					return;
				}
				this.height = buffer.readByteAlt(1163782574) * 1215844453;
			} else if (opcode == 7) {
				if (guard == 4) {
					throw new IllegalStateException();
				}
				this.offsetHeight = buffer.readUnsignedByte(1446766165) * -1233072397;
			} else if (opcode == 8) {
				if (guard == 4) {
					return;
				}
				this.offsetHeight = buffer.readByteAdded(-462987571) * -631353365;
			} else if (opcode == 9) {
				if (guard == 4) {
					return;
				}
				buffer.skipField(-1162192465);
			} else if (opcode == 40) {
				if (guard == 4) {
					return;
				}
				// The count for opcode 40 comes from readSize here rather than from an unsigned
				// byte.
				int count = buffer.readSize(764299362);
				this.replacementColors = new short[count];
				this.originalColors = new short[count];
				for (int index = 0; index < count; ++index) {
					if (guard == 4) {
						throw new IllegalStateException();
					}
					this.originalColors[index] = (short) buffer
							.readShortSigned(-1352829417);
					this.replacementColors[index] = (short) buffer
							.readShortAlt(1629283230);
				}
			} else if (opcode == 41) {
				if (guard == 4) {
					throw new IllegalStateException();
				}
				int count = buffer.readUnsignedByte(-412638125);
				this.replacementTextures = new short[count];
				this.originalColors = new short[count];
				for (int index = 0; index < count; ++index) {
					if (guard == 4) {
						return;
					}
					this.originalColors[index] = (short) buffer
							.readByteAdded(-1452378287);
					this.replacementColors[index] = (short) buffer
							.readUnsignedByte(-282546062);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "jd.as(" + ')');
		}
	}
	/**
	 * The dispatch behind every opcode loop; a non-null definition takes the switch below. With
	 * guard 4, opcodes 1, 2, 4, 7 and 41 throw (wrapped), opcodes 6, 8, 9 and 40 return without
	 * consuming their payload, and opcode 5 is decoded. The loops in this class pass 97, -92, -36
	 * and -33, so none of these branches fire from them.
	 */
	public static void decodeOpcode(ObjectDefinition definition, PacketBuffer2 buffer,
			int opcode, byte guard) {
		if (definition == null) {
			definition.decodeField(buffer, opcode, guard);
		} else {
			try {
				if (opcode == 1) {
					if (guard == 4) {
						throw new IllegalStateException();
					}
					definition.modelId = buffer.readUnsignedShort(-1677852917) * 1925010225;
				} else if (2 == opcode) {
					if (guard == 4) {
						throw new IllegalStateException();
					}
					definition.sizeX = buffer.readUnsignedShort(-1650210339) * -1623113753;
				} else if (4 == opcode) {
					if (guard == 4) {
						throw new IllegalStateException();
					}
					definition.offsetX = buffer.readUnsignedShort(-1446638788) * 404603251;
				} else if (5 == opcode) {
					definition.offsetY = buffer.readUnsignedShort(-1204877835) * 418332669;
				} else if (opcode == 6) {
					if (guard == 4) {
						return;
					}
					definition.rotation = buffer.readUnsignedShort(1163782574) * 1215844453;
				} else if (opcode == 7) {
					if (guard == 4) {
						throw new IllegalStateException();
					}
					definition.height = buffer.readUnsignedByte(1446766165) * -1233072397;
				} else if (opcode == 8) {
					if (guard == 4) {
						return;
					}
					definition.offsetHeight = buffer.readUnsignedByte(-462987571) * -631353365;
				} else if (opcode == 9) {
					if (guard == 4) {
						return;
					}
					buffer.skipField(-1162192465);
				} else if (opcode == 40) {
					if (guard == 4) {
						return;
					}
					// A count of 0 allocates empty arrays rather than leaving them null, so the
					// builders' swap loops run zero times.
					int count = buffer.readUnsignedByte(764299362);
					definition.originalColors = new short[count];
					definition.replacementColors = new short[count];
					for (int index = 0; index < count; ++index) {
						if (guard == 4) {
							throw new IllegalStateException();
						}
						definition.originalColors[index] = (short) buffer
								.readUnsignedShort(-1352829417);
						definition.replacementColors[index] = (short) buffer
								.readUnsignedShort(1629283230);
					}
				} else if (opcode == 41) {
					if (guard == 4) {
						throw new IllegalStateException();
					}
					int count = buffer.readUnsignedByte(-412638125);
					definition.replacementTextures = new short[count];
					definition.originalTextures = new short[count];
					for (int index = 0; index < count; ++index) {
						if (guard == 4) {
							return;
						}
						definition.replacementTextures[index] = (short) buffer
								.readUnsignedShort(-1452378287);
						definition.originalTextures[index] = (short) buffer
								.readUnsignedShort(-282546062);
					}
				}

			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "jd.as(" + ')');
			}
		}
	}
	/**
	 * Builds the model through modelCache.lookup and store. On a cache miss any guard of 0 or more
	 * throws, so only negative guards can build; a cache hit returns whatever the guard is.
	 */
	public final Model buildCachedModel(byte guard) {
		try {
			Model model = (Model) modelCache.lookup(objectId * 1764322159);
			if (model == null) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				ModelMesh mesh = ModelMesh.loadModel(indexLoader, this.modelId * 1488528849, 0);
				if (null == mesh) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}
					// A missing mesh is returned as null without caching, so the next call tries
					// the load again.
					return null;
				}
				if (null != this.originalColors) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}
					for (int index = 0; index < this.originalColors.length; ++index) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}
						mesh.replaceFaceColor(this.originalColors[index],
								this.replacementColors[index]);
					}
				}
				if (this.replacementTextures != null) {
					for (int index = 0; index < this.replacementTextures.length; ++index) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}
						ComponentFactory.replaceValue(mesh, this.replacementTextures[index],
								this.originalTextures[index]);
					}
				}
				// Unlike getBaseModel, both lighting terms come from offsetY. For example, offsetY
				// decoding to 10 gives ambient 74 and contrast 860 if the second multiplier also
				// decodes it to 10.
				model = ModelMesh.computeLighting(mesh, 64
						+ this.offsetY * -2068972997, 850 + this.offsetY
						* 1767071939, -30, -50, -30);
				modelCache.store(model, objectId * 1764322159);
			}
			return model;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "jd.av(" + ')');
		}
	}
	/**
	 * Runs the same load, swap, light and cache pipeline with different fixed lighting arguments.
	 * It shares the cache key with getBaseModel, so whichever builder runs first for an object
	 * decides the lighting the other builders get back.
	 */
	public final Model getModelLit() {
		Model model = (Model) modelCache.get(objectId * 1764322159);
		if (model == null) {
			ModelMesh mesh = ModelMesh.loadModel(indexLoader, this.modelId * 1488528849, 0);
			if (null == mesh) {
				return null;
			}
			if (null != this.originalColors) {
				for (int index = 0; index < this.originalColors.length; ++index) {
					mesh.replaceFaceColor(this.originalColors[index],
							this.replacementColors[index]);
				}
			}
			if (this.replacementTextures != null) {
				for (int index = 0; index < this.replacementTextures.length; ++index) {
					ComponentFactory.replaceValue(mesh, this.replacementTextures[index],
							this.originalTextures[index]);
				}
			}
			model = ModelMesh.computeLighting(mesh, 64
					+ height * -2068972997, 163680745 + 1526021881 * this.offsetHeight,
					1057334825, -50, -30);
			modelCache.put(model, objectId * 1764322159);
		}
		return model;
	}
	/**
	 * Unguarded twin of getBaseModel. If height decodes to 20 and offsetHeight to 0, the mesh is
	 * lit with ambient 84 and contrast 850.
	 */
	public final Model getModelBase() {
		Model model = (Model) modelCache.get(objectId * 1764322159);
		if (model == null) {
			ModelMesh mesh = ModelMesh.loadModel(indexLoader, this.modelId * 1488528849, 0);
			if (null == mesh) {
				return null;
			}
			if (null != this.originalColors) {
				for (int index = 0; index < this.originalColors.length; ++index) {
					mesh.replaceFaceColor(this.originalColors[index],
							this.replacementColors[index]);
				}
			}
			if (this.replacementTextures != null) {
				for (int index = 0; index < this.replacementTextures.length; ++index) {
					ComponentFactory.replaceValue(mesh, this.replacementTextures[index],
							this.originalTextures[index]);
				}
			}
			model = ModelMesh.computeLighting(mesh, 64
					+ height * -2068972997, 850 + this.offsetHeight
					* 1767071939, -30, -50, -30);
			modelCache.put(model, this.objectId * 1764322159);
		}
		return model;
	}
	/**
	 * Static twin of getModelBase. Its first line dereferences definition, so a null argument
	 * fails there.
	 */
	public static Model getModelFor(
			ObjectDefinition definition) {
		Model model = (Model) modelCache.get(definition.objectId * 1764322159);
		if (model == null) {
			ModelMesh mesh = ModelMesh.loadModel(indexLoader, definition.modelId * 1488528849, 0);
			if (null == mesh) {
				return null;
			}
			if (null != definition.originalColors) {
				for (int index = 0; index < definition.originalColors.length; ++index) {
					mesh.replaceFaceColor(definition.originalColors[index],
							definition.replacementColors[index]);
				}
			}
			if (definition.replacementTextures != null) {
				for (int index = 0; index < definition.replacementTextures.length; ++index) {
					ComponentFactory.replaceValue(mesh,
							definition.replacementTextures[index], definition.originalTextures[index]);
				}
			}
			model = ModelMesh.computeLighting(mesh, 64
					+ definition.height * -2068972997, 850 + definition.offsetHeight
					* 1767071939, -30, -50, -30);
			modelCache.put(model, definition.objectId * 1764322159);
		}
		return model;
	}
	/**
	 * Same pipeline and lighting as getModelBase.
	 */
	public final Model getModelCopy() {
		Model model = (Model) modelCache.get(objectId * 1764322159);
		if (model == null) {
			ModelMesh mesh = ModelMesh.loadModel(indexLoader, this.modelId * 1488528849, 0);
			if (null == mesh) {
				return null;
			}
			if (null != this.originalColors) {
				for (int index = 0; index < this.originalColors.length; ++index) {
					mesh.replaceFaceColor(this.originalColors[index],
							this.replacementColors[index]);
				}
			}
			if (this.replacementTextures != null) {
				for (int index = 0; index < this.replacementTextures.length; ++index) {
					ComponentFactory.replaceValue(mesh, this.replacementTextures[index],
							this.originalTextures[index]);
				}
			}
			model = ModelMesh.computeLighting(mesh, 64
					+ height * -2068972997, 850 + this.offsetHeight
					* 1767071939, -30, -50, -30);
			modelCache.put(model, this.objectId * 1764322159);
		}
		return model;
	}
	/**
	 * Same pipeline and lighting as getModelBase.
	 */
	public final Model getCachedModel() {
		Model model = (Model) modelCache.get(objectId * 1764322159);
		if (model == null) {
			ModelMesh mesh = ModelMesh.loadModel(indexLoader, this.modelId * 1488528849, 0);
			if (null == mesh) {
				return null;
			}
			if (null != this.originalColors) {
				for (int index = 0; index < this.originalColors.length; ++index) {
					mesh.replaceFaceColor(this.originalColors[index],
							this.replacementColors[index]);
				}
			}
			if (this.replacementTextures != null) {
				for (int index = 0; index < this.replacementTextures.length; ++index) {
					ComponentFactory.replaceValue(mesh, this.replacementTextures[index],
							this.originalTextures[index]);
				}
			}
			model = ModelMesh.computeLighting(mesh, 64
					+ height * -2068972997, 850 + this.offsetHeight
					* 1767071939, -30, -50, -30);
			modelCache.put(model, this.objectId * 1764322159);
		}
		return model;
	}
	/**
	 * Fetches the base model through getBaseModel with the negative guard -48, so a cache miss
	 * builds rather than throws. It then animates or copies that model, scales it and turns it in
	 * quarter turns.
	 */
	public final Model getModelRecolor(int frame) {
		Model baseModel = getBaseModel(this, (byte) -48);
		if (baseModel == null) {
			return null;
		}
		Model result;
		// Both sizeX and frame must differ from -1 to animate; a frame of -1 forces the unanimated
		// path.
		if (sizeX * 469459927 != -1 && -1 != frame) {
			Animation sequence = Orientation
					.loadObject(sizeX * 469459927, 857336588);
			result = Animation.animate(sequence, baseModel, frame, -1074560541);
		} else {
			// The unanimated path calls baseModel.copy(true) before scaling and turning, rather
			// than transforming the cached base model directly.
			result = baseModel.copy(true);
		}
		// For example, offsetX decoding to 128 and offsetY to 64 calls scale(result, 128, 64,
		// 128).
		if (128 != offsetX * -649245765
				|| 128 != offsetY * -1567615659) {
			Model.scale(result, offsetX * -649245765, offsetY * -1567615659, -649245765 * offsetX);
		}
		// rotation 180 gives two rotate90 calls and 270 gives three; 45 matches no branch and
		// leaves the model as it is.
		if (0 != rotation * -145104531) {
			if (-145104531 * rotation == 90) {
				result.rotate90();
			}
			if (-145104531 * rotation == 180) {
				result.rotate90();
				result.rotate90();
			}
			if (-145104531 * rotation == 270) {
				result.rotate90();
				result.rotate90();
				result.rotate90();
			}
		}
		return result;
	}
	/**
	 * Same steps as getModelRecolor, with guard -9 for getBaseModel.
	 */
	public final Model getModelOffset(int frame) {
		Model baseModel = getBaseModel(this, (byte) -9);
		if (baseModel == null) {
			return null;
		}
		Model result;
		if (this.sizeX * 469459927 != -1 && -1 != frame) {
			Animation sequence = Orientation.loadObject(sizeX * 469459927, 1248071471);
			result = Animation.animate(sequence, baseModel, frame, 270500997);
		} else {
			result = baseModel.copy(true);
		}
		if (128 != -649245765 * offsetX
				|| 128 != -1567615659 * offsetY) {
			Model.scale(result, offsetX * -649245765, offsetY * -1567615659, -649245765 * offsetX);
		}
		if (0 != rotation * -145104531) {
			if (-145104531 * rotation == 90) {
				result.rotate90();
			}
			if (-145104531 * rotation == 180) {
				result.rotate90();
				result.rotate90();
			}
			if (-145104531 * rotation == 270) {
				result.rotate90();
				result.rotate90();
				result.rotate90();
			}
		}
		return result;
	}
	/**
	 * Same steps as getModelRecolor, written as nested branches; guard 1638896389 throws at most
	 * branch points, and the throw is wrapped.
	 */
	public final Model getRotatedModel(int frame, int guard) {
		try {
			Model baseModel = getBaseModel(this, (byte) -77);
			if (baseModel == null) {
				if (guard == 1638896389) {
					throw new IllegalStateException();
				}
				return null;
			}
			Model result;
			if (this.sizeX * 469459927 != -1) {
				if (guard == 1638896389) {
					throw new IllegalStateException();
				}
				if (-1 != frame) {
					if (guard == 1638896389) {
						throw new IllegalStateException();
					}
					Animation sequence = Orientation.loadObject(sizeX * 469459927, 1594019785);
					result = Animation.animate(sequence, baseModel, frame, -1355889299);
				} else {
					result = baseModel.copy(true);
				}
			} else {
				result = baseModel.copy(true);
			}
			// The nested form still scales unless both axes decode to 128: offsetX 128 with
			// offsetY 200 scales, and offsetX 200 scales without checking offsetY.
			if (128 == -649245765 * this.offsetX) {
				if (guard == 1638896389) {
					throw new IllegalStateException();
				}
				if (128 != -1567615659 * this.offsetY) {
					if (guard == 1638896389) {
						throw new IllegalStateException();
					}
					Model.scale(result, this.offsetX * -649245765,
							this.offsetY * -1567615659, -649245765 * this.offsetX);
				}
			} else {
				Model.scale(result, this.offsetX * -649245765, this.offsetY
						* -1567615659, -649245765 * this.offsetX);
			}
			if (0 != this.rotation * -145104531) {
				if (guard == 1638896389) {
					throw new IllegalStateException();
				}
				if (-145104531 * this.rotation == 90) {
					if (guard == 1638896389) {
						throw new IllegalStateException();
					}
					result.rotate90();
				}
				if (-145104531 * this.rotation == 180) {
					if (guard == 1638896389) {
						throw new IllegalStateException();
					}
					result.rotate90();
					result.rotate90();
				}
				if (-145104531 * this.rotation == 270) {
					if (guard == 1638896389) {
						throw new IllegalStateException();
					}
					result.rotate90();
					result.rotate90();
					result.rotate90();
				}
			}
			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "jd.aq(" + ')');
		}
	}
	/**
	 * On a miss it loads entry id of group 13 from the script archive, decodes it into a fresh
	 * definition and caches it under the raw id. A null file still caches the default definition,
	 * so later calls return it without loading again.
	 */
	public static ObjectDefinition getDefinition(int id) {
		ObjectDefinition def = (ObjectDefinition) objectCache.get(id);
		if (def != null) {
			return def;
		}
		byte[] data = Archive.loadFile(PtComparator.scriptCache, 13, id, (byte) 64);
		def = new ObjectDefinition();
		// objectId is stored in encoded form, and the model caches use its decoded value as their
		// key.
		def.objectId = id * 142103439;
		if (null != data) {
			def.decodeOpcodes(new PacketBuffer2(data), (byte) -124);
		}
		objectCache.put(def, id);
		return def;
	}
	/**
	 * Same steps as getDefinition, with guard -83 for decodeOpcodes.
	 */
	public static ObjectDefinition loadDefinition(int id) {
		ObjectDefinition definition = (ObjectDefinition) objectCache
				.get(id);
		if (definition != null) {
			return definition;
		}
		byte[] data = Archive.loadFile(PtComparator.scriptCache, 13, id,
				(byte) 30);
		definition = new ObjectDefinition();
		definition.objectId = id * 142103439;
		if (null != data) {
			definition.decodeOpcodes(new PacketBuffer2(data),
					(byte) -83);
		}
		objectCache.put(definition, id);
		return definition;
	}
	/**
	 * Maps TileTypes.typeIds[typeIndex] to a value type: 1 gives INTEGER, 2 gives STRING and 3
	 * gives LONG. Any other id returns null. A matching id throws unless guard exceeds 962719312,
	 * and an index outside the array is wrapped and rethrown.
	 */
	public static ValueType getTileType(int typeIndex, int guard) {
		try {
			int typeId = TileTypes.typeIds[typeIndex];
			if (1 == typeId) {
				if (guard <= 962719312) {
					throw new IllegalStateException();
				}
				return ValueType.INTEGER;
			}
			if (2 == typeId) {
				if (guard <= 962719312) {
					throw new IllegalStateException();
				}
				return ValueType.STRING;
			}
			if (3 == typeId) {
				if (guard <= 962719312) {
					throw new IllegalStateException();
				}
				return ValueType.LONG;
			}
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "jd.an(" + ')');
		}
	}
	/**
	 * Static form of getRotatedModel, with the same animation, scaling and quarter-turn steps and
	 * the same guard value.
	 */
	public static Model buildModel(
			ObjectDefinition definition, int frame, int guard) {
		if (definition == null) {
			definition.getRotatedModel(frame, frame);
		}
		try {
			Model baseModel = getBaseModel(definition, (byte) -77);
			if (baseModel == null) {
				if (guard == 1638896389) {
					throw new IllegalStateException();
				}
				return null;
			}
			Model result;
			if (definition.sizeX * 469459927 != -1) {
				if (guard == 1638896389) {
					throw new IllegalStateException();
				}
				if (-1 != frame) {
					if (guard == 1638896389) {
						throw new IllegalStateException();
					}
					Animation sequence = Orientation.loadObject(definition.sizeX * 469459927, 1594019785);
					result = Animation.animate(sequence, baseModel, frame, -1355889299);
				} else {
					result = baseModel.copy(true);
				}
			} else {
				result = baseModel.copy(true);
			}
			if (128 == -649245765 * definition.offsetX) {
				if (guard == 1638896389) {
					throw new IllegalStateException();
				}
				if (128 != -1567615659 * definition.offsetY) {
					if (guard == 1638896389) {
						throw new IllegalStateException();
					}
					Model.scale(result, definition.offsetX * -649245765,
							definition.offsetY * -1567615659, -649245765 * definition.offsetX);
				}
			} else {
				Model.scale(result, definition.offsetX * -649245765, definition.offsetY
						* -1567615659, -649245765 * definition.offsetX);
			}
			if (0 != definition.rotation * -145104531) {
				if (guard == 1638896389) {
					throw new IllegalStateException();
				}
				if (-145104531 * definition.rotation == 90) {
					if (guard == 1638896389) {
						throw new IllegalStateException();
					}
					result.rotate90();
				}
				if (-145104531 * definition.rotation == 180) {
					if (guard == 1638896389) {
						throw new IllegalStateException();
					}
					result.rotate90();
					result.rotate90();
				}
				if (-145104531 * definition.rotation == 270) {
					if (guard == 1638896389) {
						throw new IllegalStateException();
					}
					result.rotate90();
					result.rotate90();
					result.rotate90();
				}
			}
			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "jd.aq(" + ')');
		}
	}
	/**
	 * Core builder behind the transforming methods. It looks up the decoded object id, and on a
	 * miss loads the mesh, applies colour then texture swaps, lights it and stores it. A guard of
	 * 0 or more throws on a miss, while the callers in this class pass -48, -9 and -77.
	 */
	public static Model getBaseModel(ObjectDefinition definition, byte guard) {
		if (definition == null) {
			definition.buildCachedModel(guard);
		}
		try {
			Model model = (Model) modelCache.get(definition.objectId
					* 1764322159);
			if (model == null) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				ModelMesh mesh = ModelMesh.loadModel(indexLoader, definition.modelId * 1488528849, 0);
				if (null == mesh) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}
					return null;
				}
				if (null != definition.originalColors) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}
					// Indexes replacementColors with each index of originalColors, which holds
					// because opcode 40 allocates both at the count it reads.
					for (int index = 0; index < definition.originalColors.length; ++index) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}
						mesh.replaceFaceColor(definition.originalColors[index],
								definition.replacementColors[index]);
					}
				}
				if (definition.replacementTextures != null) {
					for (int index = 0; index < definition.replacementTextures.length; ++index) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}
						// The replacement texture is passed before the original one, matching the
						// order opcode 41 reads them.
						ComponentFactory.replaceValue(mesh,
								definition.replacementTextures[index], definition.originalTextures[index]);
					}
				}
				// Ambient is 64 plus the decoded height, and contrast is 850 plus the decoded
				// offsetHeight; the last three arguments are fixed.
				model = ModelMesh.computeLighting(mesh, 64
						+ definition.height * -2068972997, 850 + 1767071939
						* definition.offsetHeight, -30, -50, -30);
				// Only a successfully lit model is stored; a null mesh returns before this point.
				modelCache.put(model, 1764322159 * definition.objectId);
			}
			return model;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "jd.av(" + ')');
		}
	}
	/**
	 * Consumes opcodes until a 0 byte, dispatching each with guard -33. The buffer is left just
	 * past the terminator.
	 */
	public static void decodeAll(ObjectDefinition definition, PacketBuffer2 buffer) {
		if (definition == null) {
			definition.getModelLit();
		}
		while (true) {
			final int opcode = buffer.readUnsignedByte(1140130017);
			if (opcode == 0) {
				break;
			}
			decodeOpcode(definition, buffer, opcode, (byte) -33);
		}
	}
	/**
	 * Runs the same plain switch as decodeOpcodeAlt, with unlisted opcodes reading nothing.
	 */
	public static void decodeOpcodeStatic(ObjectDefinition definition, PacketBuffer2 buffer, int opcode) {
		if (definition == null) {
			definition.getCachedModel();
		}
		if (opcode == 1) {
			definition.modelId = buffer.readUnsignedShort(-1163243520) * 1925010225;
		} else if (2 == opcode) {
			definition.sizeX = buffer.readUnsignedShort(-361741979) * -1623113753;
		} else if (4 == opcode) {
			definition.offsetX = buffer.readUnsignedShort(1607752720) * 404603251;
		} else if (5 == opcode) {
			definition.offsetY = buffer.readUnsignedShort(-1497760322) * 418332669;
		} else if (opcode == 6) {
			definition.rotation = buffer.readUnsignedShort(769370735) * 1215844453;
		} else if (opcode == 7) {
			definition.height = buffer.readUnsignedByte(1079855011) * -1233072397;
		} else if (opcode == 8) {
			definition.offsetHeight = buffer.readUnsignedByte(141438855) * -631353365;
		} else if (opcode == 9) {
			buffer.skipField(-2103935750);
		} else if (opcode == 40) {
			int count = buffer.readUnsignedByte(450102088);
			definition.originalColors = new short[count];
			definition.replacementColors = new short[count];
			for (int index = 0; index < count; ++index) {
				definition.originalColors[index] = (short) buffer
						.readUnsignedShort(664231918);
				definition.replacementColors[index] = (short) buffer
						.readUnsignedShort(-93338200);
			}
		} else if (opcode == 41) {
			int count = buffer.readUnsignedByte(547306774);
			definition.replacementTextures = new short[count];
			definition.originalTextures = new short[count];
			for (int index = 0; index < count; ++index) {
				definition.replacementTextures[index] = (short) buffer
						.readUnsignedShort(-1462261345);
				definition.originalTextures[index] = (short) buffer
						.readUnsignedShort(1056521191);
			}
		}
	}
}
