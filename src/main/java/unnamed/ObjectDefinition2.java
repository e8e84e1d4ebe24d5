/*
 * Decodes definition records from an opcode stream and builds models, sprites and linked
 * definitions from them. getDefinition and loadDefinition read a record from definitionArchive and
 * decode it with decodeBody, which hands each opcode to decodeOpcode, then store the result in
 * definitionCache. The model getters turn a stored id into a Model2 from
 * PriorityComparator3.itemIndex, and the texture getters turn one into a ClippedSprite; both are
 * memoised in shared static caches, so setArchives, registerArchives or initArchives must run
 * before any load. The resolve methods pick another definition out of modelIds using varpId or
 * colorIndex. Separate static helpers convert HSL to RGB, fill a key-code table, blur a noise
 * field and release static sprites.
 */
package unnamed;

import java.util.Arrays;

/**
 * Most int fields hold an encoded value: a decoder writes the read value times one constant, and
 * every reader multiplies by another constant before use. A new read or write site must use the
 * same factors as the existing ones for that field.
 */
public class ObjectDefinition2 extends LinkNode {


	public static final int NONE = -1;
	/**
	 * Source of definition records, read by getDefinition and loadDefinition; it is set only by
	 * setArchives, registerArchives or initArchives, so it is null until one of them runs.
	 */
	static Archive definitionArchive;
	/**
	 * Decoded definitions keyed by id, including blank ones for ids whose readFile call returned
	 * null.
	 */
	static LruCache definitionCache = new LruCache(64);
	/**
	 * Shared by every model getter and keyed only by the decoded id, so two slots holding the same
	 * id return the same cached Model2.
	 */
	static LruCache modelCache = new LruCache(64);
	/**
	 * Texture sprites keyed by decoded textureId, filled by getTexture and getTextureFlagged.
	 */
	static LruCache spriteCache = new LruCache(20);
	public int sizeX = 0;
	static final int WHITE_RGB = 16777215;
	static final int DEFAULT_FLAG = 0;
	static final int DEFAULT_HEIGHT = 70;
	int modelId = 1619434029;
	int altModelId = 191188449;
	int thirdModelId = -1086946791;
	int secondaryModelId = 600141305;
	int textureId = 271468097;
	public int hue = -285095839;
	public int scale = 394407662;
	public int offsetX = 0;
	public int flags = -815445735;
	/**
	 * Template for formatName, substituteValue and insertValue; it stays empty unless opcode 8 is
	 * decoded.
	 */
	String name = "";
	public int height = 948491201;
	public int offsetY = 0;
	int varpId = -2001715249;
	int colorIndex = 888382687;
	/**
	 * Set only by opcodes 17 and 18: count+1 definition ids, with 65535 read as -1, then one
	 * default id in the last slot. It is null on a definition that decoded neither opcode, so the
	 * resolve methods need a definition that decoded one of them.
	 */
	public int[] modelIds;

	/**
	 * Drops eleven static sprite and sector references so the objects can be reclaimed once
	 * nothing else holds them.
	 */
	static void clearStatics(byte check) {
		try {
			PriorityComparator3.sectorArray = null;
			TitleBackground.leftHalf = null;
			Rank.logo = null;
			LoginBoxAssets.box = null;
			ClientState2.runes = null;
			LoginButtons.buttonSprite = null;
			WorldFlagAssets.flagSprites = null;
			Scrollbar.scrollbarSprites = null;
			ModIcons.iconSprites = null;
			SliderSprites.sliderSprites = null;
			LoadingBar.barSprite = null;
		} catch (RuntimeException e) {
			// A RuntimeException is rethrown through ErrorWrapper.wrap with a short location tag;
			// every try block in this class follows the same pattern.
			throw ErrorWrapper.wrap(e, "ke.gs(" + ')');
		}
	}

	/**
	 * A negative decoded modelId means no model and gives null. Otherwise modelCache is checked
	 * first, and a miss loads from PriorityComparator3.itemIndex. A null load is not cached, so a
	 * later call tries the load again.
	 */
	public Model2 getModel() {
		if (this.modelId * -1765983653 < 0) {
			return null;
		} else {
			Model2 cached = (Model2) modelCache.get((long) (this.modelId * -1765983653));
			if (cached != null) {
				return cached;
			} else {
				Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, this.modelId * -1765983653, 0, (byte) -31);
				if (loaded != null) {
					modelCache.put(loaded, (long) (this.modelId * -1765983653));
				}

				return loaded;
			}
		}
	}

	// Reads the value of one opcode; opcodes 17 and 18 carry the variant table.
	void decodeOpcode(PacketBuffer2 buffer, int opcode, short check) {
		try {
			// Each branch runs fully only when check is 276, which readDefinition, readLoop,
			// decodeBody and decodeInto all pass. With any other value, some opcodes return early
			// and others throw IllegalStateException, which the catch wraps.
			if (opcode == 1) {
				if (check != 276) {
					return;
				}

				// Opcode 1 reads a large smart into textureId; the texture getters treat only a
				// decoded -1 as no texture.
				this.textureId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -271468097;
			} else if (opcode == 2) {
				if (check != 276) {
					throw new IllegalStateException();
				} else {
					// Opcode 2 reads an unsigned medium value into hue.
					this.hue = buffer.readMediumUnsigned((byte) 59) * -1342294113;
				}
			} else if (opcode == 3) {
				this.modelId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -1619434029;
			} else if (4 == opcode) {
				this.thirdModelId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * 1086946791;
			} else if (opcode == 5) {
				if (check != 276) {
					throw new IllegalStateException();
				} else {
					this.altModelId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -191188449;
				}
			} else if (6 == opcode) {
				if (check != 276) {
					throw new IllegalStateException();
				} else {
					this.secondaryModelId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -600141305;
				}
			} else if (7 == opcode) {
				// Opcode 7 stores a signed short into sizeX; opcodes 10 and 13 do the same for
				// offsetX and offsetY.
				this.sizeX = buffer.readShort((short) -563) * -1211173763;
			} else if (8 == opcode) {
				this.name = buffer.readStringAlt((byte) 69);
			} else if (9 == opcode) {
				if (check != 276) {
					throw new IllegalStateException();
				} else {
					this.scale = buffer.readUnsignedShort(-713099861) * -1037429091;
				}
			} else if (opcode == 10) {
				if (check != 276) {
					return;
				}

				this.offsetX = buffer.readShort((short) -17101) * -795251879;
			} else if (11 == opcode) {
				if (check != 276) {
					throw new IllegalStateException();
				}

				// Opcode 11 carries no payload: it only clears flags and consumes no bytes.
				this.flags = 0;
			} else if (opcode == 12) {
				if (check != 276) {
					throw new IllegalStateException();
				}

				// Opcode 12 reads one unsigned byte, so height is set from 0 to 255.
				this.height = buffer.readUnsignedByte(-659466611) * -948491201;
			} else if (13 == opcode) {
				if (check != 276) {
					throw new IllegalStateException();
				}

				this.offsetY = buffer.readShort((short) -26607) * -291987039;
			} else if (14 == opcode) {
				if (check != 276) {
					return;
				}

				// Opcode 14 overwrites flags with an unsigned short, so whichever of 11 and 14
				// comes later in the stream wins.
				this.flags = buffer.readUnsignedShort(-740351436) * 815445735;
			} else {
				// Opcodes 17 and 18 fall through to the variant table below. Any other opcode
				// returns without reading, so none of its payload is consumed.
				if (opcode != 17) {
					if (check != 276) {
						throw new IllegalStateException();
					}

					if (opcode != 18) {
						return;
					}
				}

				// The variant table starts with varpId and colorIndex, each an unsigned short
				// where 65535 means unset. Each is compared after decoding, so the tests see the
				// raw short.
				this.varpId = buffer.readUnsignedShort(-1330400669) * 2001715249;
				if (65535 == -1753769775 * this.varpId) {
					if (check != 276) {
						throw new IllegalStateException();
					}

					// An unset varpId is reset to the stored value the field starts with on a
					// fresh definition; colorIndex below is handled the same way.
					this.varpId = -2001715249;
				}

				this.colorIndex = buffer.readUnsignedShort(-1277951835) * -888382687;
				if (this.colorIndex * -1546721055 == 65535) {
					this.colorIndex = 888382687;
				}

				// Opcode 17 leaves the default at -1; only opcode 18 carries an explicit default,
				// again with 65535 read as -1.
				int defaultVariant = -1;
				if (18 == opcode) {
					if (check != 276) {
						throw new IllegalStateException();
					}

					defaultVariant = buffer.readUnsignedShort(180362826);
					if (defaultVariant == 65535) {
						if (check != 276) {
							throw new IllegalStateException();
						}

						defaultVariant = -1;
					}
				}

				int count = buffer.readUnsignedByte(197524667);
				// The array has count+2 slots: the loop fills indices 0 through count, which is
				// count+1 entries, and the last slot gets the default. For count 2 the length is
				// 4, slots 0 to 2 come from the stream and slot 3 holds the default.
				this.modelIds = new int[count + 2];

				for (int index = 0; index <= count; ++index) {
					if (check != 276) {
						return;
					}

					this.modelIds[index] = buffer.readUnsignedShort(878048247);
					if (65535 == this.modelIds[index]) {
						if (check != 276) {
							throw new IllegalStateException();
						}

						this.modelIds[index] = -1;
					}
				}

				// Keeping the default last lets the resolve methods fall back to
				// modelIds[length-1] for any index out of range.
				this.modelIds[count + 1] = defaultVariant;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ke.as(" + ')');
		}
	}

	/**
	 * Replaces each %1 in name with the text from Scene.formatNumber(value), scanning again from
	 * the start after every splice. A name with two markers takes two passes, and a name without
	 * one comes back unchanged. substituteValue and insertValue repeat this loop without the try
	 * block.
	 */
	public String formatName(int value, int marker) {
		try {
			String text;
			int index;
			for (text = this.name; (index = text.indexOf("%1")) >= 0; text = text.substring(0,
				index) + Scene.formatNumber(value, false, -832812176) + text.substring(index + 2)) {
			}

			return text;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ke.av(" + ')');
		}
	}

	/**
	 * Same lookup as getModel, but check must be -1734547549 when a freshly loaded model is about
	 * to be cached, or it throws before the put.
	 */
	public Model2 getModelChecked(int check) {
		try {
			if (-1765983653 * this.modelId < 0) {
				return null;
			} else {
				Model2 cached = (Model2) modelCache.get((long) (-1765983653 * this.modelId));
				if (cached != null) {
					return cached;
				} else {
					Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, -1765983653 * this.modelId, 0, (byte) -50);
					if (loaded != null) {
						if (check != -1734547549) {
							throw new IllegalStateException();
						}

						modelCache.put(loaded, (long) (-1765983653 * this.modelId));
					}

					return loaded;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ke.am(" + ')');
		}
	}

	ObjectDefinition2() {
	}

	/**
	 * Returns the cached definition for id, or reads its record from definitionArchive, decodes it
	 * and caches it. When readFile returns null, a blank definition holding only initial field
	 * values is cached and returned. This method therefore never returns null, and that id is not
	 * read again until the caches are cleared.
	 */
	public static ObjectDefinition2 getDefinition(int id) {
		ObjectDefinition2 cached = (ObjectDefinition2) definitionCache.get((long) id);
		if (cached != null) {
			return cached;
		} else {
			byte[] data = Archive.readFile(ObjectDefinition2.definitionArchive, 32, id, (byte) 54);
			ObjectDefinition2 definition = new ObjectDefinition2();
			if (null != data) {
				definition.decodeBody(new PacketBuffer2(data), -467908201);
			}

			definitionCache.put(definition, (long) id);
			return definition;
		}
	}

	/**
	 * Feeds opcodes to decodeOpcode until a 0 terminator. The opcode byte is read here and
	 * decodeOpcode consumes the payload, so the two must agree on the length of each opcode.
	 */
	void readDefinition(PacketBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(2028713562);
			if (0 == opcode) {
				return;
			}

			this.decodeOpcode(buffer, opcode, (short) 276);
		}
	}

	/**
	 * Installs three archives: one for definition records, one that models and sprites load from,
	 * and a second sprite source. It also stamps SetListCodec.systemInfo with a hash and a key, so
	 * each call recomputes both. registerArchives and initArchives repeat this body exactly.
	 */
	public static void setArchives(Archive definitionArchive, Archive itemArchive, Archive panelArchive) {
		ObjectDefinition2.definitionArchive = definitionArchive;
		PriorityComparator3.itemIndex = itemArchive;
		ClientUtils.currentPanel = panelArchive;
		SystemInfo info = SetListCodec.systemInfo;
		// The hash combines Arrays.hashCode of the applet class's signers with a term that depends
		// on AssertionFlags.assertionsOff. Arrays.hashCode gives 0 when getSigners returns null,
		// as it does for an unsigned class.
		info.signatureHash = (Arrays.hashCode(SeedGenerator.clientRef.applet.getClass().getSigners()) >> 2) * -1664696032 - 1989992704 + ((AssertionFlags.assertionsOff ? 1 : 0) - 1) * -314981888;
		info.clientKey = client.clientKey();
	}

	/**
	 * Static form of resolveSimple for the given definition; the selection rules are described on
	 * resolveVariant.
	 */
	public static ObjectDefinition2 resolveModel(ObjectDefinition2 definition) {
		if (definition == null) {
			return definition.resolveSimple();
		} else {
			int variantIndex = -1;
			if (-1 != -1753769775 * definition.varpId) {
				variantIndex = SessionUtil.getFlagBits(-1753769775 * definition.varpId, (byte) 60);
			} else if (definition.colorIndex * -1546721055 != -1) {
				variantIndex = CollisionFlags.values[definition.colorIndex * -1546721055];
			}

			int variantId;
			if (variantIndex >= 0 && variantIndex < definition.modelIds.length - 1) {
				variantId = definition.modelIds[variantIndex];
			} else {
				variantId = definition.modelIds[definition.modelIds.length - 1];
			}

			if (-1 != variantId) {
				return ObjectDefinition2.getDefinition(variantId);
			} else {
				return null;
			}
		}
	}

	/**
	 * Loads the model for the definition's secondaryModelId through modelCache. check must be
	 * above -193229029 on the cache-hit and store paths, or IllegalStateException is thrown and
	 * wrapped.
	 */
	public static Model2 getModelOf(ObjectDefinition2 definition, int check) {
		if (definition == null) {
			return definition.getModelAtIndex(check);
		} else {
			try {
				if (definition.secondaryModelId * 1396063159 < 0) {
					return null;
				} else {
					Model2 cached = (Model2) modelCache.get((long) (1396063159 * definition.secondaryModelId));
					if (cached != null) {
						if (check <= -193229029) {
							throw new IllegalStateException();
						}

						return cached;
					}

					Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, 1396063159 * definition.secondaryModelId, 0, (byte) -3);
					if (null != loaded) {
						if (check <= -193229029) {
							throw new IllegalStateException();
						}

						modelCache.put(loaded, (long) (1396063159 * definition.secondaryModelId));
					}

					return loaded;
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "ke.ax(" + ')');
			}
		}
	}

	/**
	 * Same installation as setArchives.
	 */
	public static void registerArchives(Archive definitionArchive, Archive itemArchive, Archive panelArchive) {
		ObjectDefinition2.definitionArchive = definitionArchive;
		PriorityComparator3.itemIndex = itemArchive;
		ClientUtils.currentPanel = panelArchive;
		SystemInfo info = SetListCodec.systemInfo;
		info.signatureHash = (Arrays.hashCode(SeedGenerator.clientRef.applet.getClass().getSigners()) >> 2) * -1664696032 - 1989992704 + ((AssertionFlags.assertionsOff ? 1 : 0) - 1) * -314981888;
		info.clientKey = client.clientKey();
	}

	/**
	 * Loads the model for thirdModelId. check must not be 0 when the id is negative or the model
	 * is already cached; a zero check on a fresh load still caches and returns the model.
	 */
	public Model2 getThirdModel(byte check) {
		try {
			if (-1905769001 * this.thirdModelId < 0) {
				if (check == 0) {
					throw new IllegalStateException();
				}

				return null;
			}

			Model2 cached = (Model2) modelCache.get((long) (this.thirdModelId * -1905769001));
			if (cached != null) {
				if (check == 0) {
					throw new IllegalStateException();
				}

				return cached;
			}

			Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, this.thirdModelId * -1905769001, 0, (byte) -2);
			if (null != loaded) {
				modelCache.put(loaded, (long) (-1905769001 * this.thirdModelId));
			}

			return loaded;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ke.ap(" + ')');
		}
	}

	/**
	 * Same as getDefinition except for the second argument passed to Archive.readFile. Both share
	 * definitionCache under the same key, so whichever runs first for an id decides the record
	 * that stays cached.
	 */
	public static ObjectDefinition2 loadDefinition(int id) {
		ObjectDefinition2 cached = (ObjectDefinition2) definitionCache.get((long) id);
		if (cached != null) {
			return cached;
		} else {
			byte[] data = Archive.readFile(ObjectDefinition2.definitionArchive, -1402241933, id, (byte) 120);
			ObjectDefinition2 definition = new ObjectDefinition2();
			if (null != data) {
				definition.decodeBody(new PacketBuffer2(data), -1305554509);
			}

			definitionCache.put(definition, (long) id);
			return definition;
		}
	}

	/**
	 * Static form of getModel that uses the given definition's modelId; loadModel repeats it.
	 */
	public static Model2 fetchModel(ObjectDefinition2 definition) {
		if (-1765983653 * definition.modelId < 0) {
			return null;
		} else {
			Model2 cached = (Model2) modelCache.get((long) (-1765983653 * definition.modelId));
			if (cached != null) {
				return cached;
			} else {
				Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, -1765983653 * definition.modelId, 0, (byte) -13);
				if (loaded != null) {
					modelCache.put(loaded, (long) (-1765983653 * definition.modelId));
				}

				return loaded;
			}
		}
	}

	/**
	 * Empties all three caches, so later calls re-read definitions and reload models and sprites;
	 * resetCaches and flushCaches do exactly the same. Definitions already handed out keep their
	 * own fields.
	 */
	public static void clearCaches() {
		definitionCache.clear();
		modelCache.clear();
		spriteCache.clear();
	}

	public static void resetCaches() {
		definitionCache.clear();
		modelCache.clear();
		spriteCache.clear();
	}

	public static void flushCaches() {
		definitionCache.clear();
		modelCache.clear();
		spriteCache.clear();
	}

	/**
	 * Decode loop used by getDefinition and loadDefinition. It reads opcodes until the 0
	 * terminator and passes 276, so decodeOpcode never takes its early exits.
	 */
	void decodeBody(PacketBuffer2 buffer, int check) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(760392054);
				if (0 == opcode) {
					if (check >= 734152480) {
						return;
					}

					return;
				}

				this.decodeOpcode(buffer, opcode, (short) 276);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ke.af(" + ')');
		}
	}

	/**
	 * Unguarded decoder with the same wire layout as decodeOpcode for opcodes 1 to 14, 17 and 18;
	 * any other opcode reads nothing.
	 */
	void decodeOpcodeRaw(PacketBuffer2 buffer, int opcode) {
		if (opcode == 1) {
			this.textureId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -271468097;
		} else if (opcode == 2) {
			this.hue = buffer.readMediumUnsigned((byte) 85) * 1406564853;
		} else if (opcode == 3) {
			this.modelId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -1619434029;
		} else if (4 == opcode) {
			this.thirdModelId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * 805361561;
		} else if (opcode == 5) {
			this.altModelId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -191188449;
		} else if (6 == opcode) {
			this.secondaryModelId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -600141305;
		} else if (7 == opcode) {
			this.sizeX = buffer.readShort((short) -28238) * 861215895;
		} else if (8 == opcode) {
			this.name = buffer.readStringAlt((byte) 56);
		} else if (9 == opcode) {
			this.scale = buffer.readUnsignedShort(-1076874424) * -96025199;
		} else if (opcode == 10) {
			this.offsetX = buffer.readShort((short) -6621) * -795251879;
		} else if (11 == opcode) {
			this.flags = 0;
		} else if (opcode == 12) {
			this.height = buffer.readUnsignedByte(382286847) * -948491201;
		} else if (13 == opcode) {
			this.offsetY = buffer.readShort((short) -19095) * -291987039;
		} else if (14 == opcode) {
			this.flags = buffer.readUnsignedShort(-726173659) * -1621326834;
		} else if (opcode == 17 || opcode == 18) {
			this.varpId = buffer.readUnsignedShort(1434888593) * 2001715249;
			if (65535 == -1753769775 * this.varpId) {
				this.varpId = -2001715249;
			}

			this.colorIndex = buffer.readUnsignedShort(-1949416860) * -888382687;
			if (this.colorIndex * -1546721055 == 65535) {
				this.colorIndex = 888382687;
			}

			int defaultVariant = -1;
			if (18 == opcode) {
				defaultVariant = buffer.readUnsignedShort(-726081);
				if (defaultVariant == 65535) {
					defaultVariant = -1;
				}
			}

			int count = buffer.readUnsignedByte(-212784901);
			this.modelIds = new int[count + 2];

			for (int index = 0; index <= count; ++index) {
				this.modelIds[index] = buffer.readUnsignedShort(1194261428);
				if (65535 == this.modelIds[index]) {
					this.modelIds[index] = -1;
				}
			}

			this.modelIds[count + 1] = defaultVariant;
		}
	}

	/**
	 * Same %1 substitution as formatName.
	 */
	public String substituteValue(int value) {
		String text;
		int index;
		for (text = this.name; (index = text.indexOf("%1")) >= 0; text = text.substring(0,
			index) + Scene.formatNumber(value, false, -832812176) + text.substring(index + 2)) {
		}

		return text;
	}

	/**
	 * Picks the definition this one currently stands for. When varpId is set,
	 * SessionUtil.getFlagBits supplies the index; otherwise, when colorIndex is set,
	 * CollisionFlags.values[colorIndex] does; otherwise the index stays -1. An index from 0 to
	 * length-2 selects that modelIds entry, and any other index, including -1, selects the default
	 * in the last slot. With modelIds {5, -1, 9, 12}, index 0 gives getDefinition(5), index 1
	 * gives null and index 7 gives getDefinition(12).
	 */
	public final ObjectDefinition2 resolveVariant() {
		int variantIndex = -1;
		if (-1 != -1753769775 * this.varpId) {
			variantIndex = SessionUtil.getFlagBits(-1753769775 * this.varpId, (byte) 127);
		} else if (this.colorIndex * -1546721055 != -1) {
			variantIndex = CollisionFlags.values[this.colorIndex * -1546721055];
		}

		int variantId;
		if (variantIndex >= 0 && variantIndex < this.modelIds.length - 1) {
			variantId = this.modelIds[variantIndex];
		} else {
			variantId = this.modelIds[this.modelIds.length - 1];
		}

		if (-1 != variantId) {
			return ObjectDefinition2.getDefinition(variantId);
		} else {
			return null;
		}
	}

	/**
	 * Same selection as resolveVariant; only the byte passed to getFlagBits differs.
	 */
	public final ObjectDefinition2 resolveAlternateVariant() {
		int variantIndex = -1;
		if (-1 != -1753769775 * this.varpId) {
			variantIndex = SessionUtil.getFlagBits(-1753769775 * this.varpId, (byte) 116);
		} else if (this.colorIndex * -1546721055 != -1) {
			variantIndex = CollisionFlags.values[this.colorIndex * -1546721055];
		}

		int variantId;
		if (variantIndex >= 0 && variantIndex < this.modelIds.length - 1) {
			variantId = this.modelIds[variantIndex];
		} else {
			variantId = this.modelIds[this.modelIds.length - 1];
		}

		if (-1 != variantId) {
			return ObjectDefinition2.getDefinition(variantId);
		} else {
			return null;
		}
	}

	/**
	 * Third copy of the %1 substitution in formatName.
	 */
	public String insertValue(int value) {
		String text;
		int index;
		for (text = this.name; (index = text.indexOf("%1")) >= 0; text = text.substring(0,
			index) + Scene.formatNumber(value, false, -832812176) + text.substring(index + 2)) {
		}

		return text;
	}

	/**
	 * Same modelId lookup as getModel.
	 */
	public Model2 getPrimaryModel() {
		if (-1765983653 * this.modelId < 0) {
			return null;
		} else {
			Model2 cached = (Model2) modelCache.get((long) (-1765983653 * this.modelId));
			if (cached != null) {
				return cached;
			} else {
				Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, -1765983653 * this.modelId, 0, (byte) -30);
				if (loaded != null) {
					modelCache.put(loaded, (long) (-1765983653 * this.modelId));
				}

				return loaded;
			}
		}
	}

	/**
	 * Same installation as setArchives.
	 */
	public static void initArchives(Archive definitionArchive, Archive itemArchive, Archive panelArchive) {
		ObjectDefinition2.definitionArchive = definitionArchive;
		PriorityComparator3.itemIndex = itemArchive;
		ClientUtils.currentPanel = panelArchive;
		SystemInfo info = SetListCodec.systemInfo;
		info.signatureHash = (Arrays.hashCode(SeedGenerator.clientRef.applet.getClass().getSigners()) >> 2) * -1664696032 - 1989992704 + ((AssertionFlags.assertionsOff ? 1 : 0) - 1) * -314981888;
		info.clientKey = client.clientKey();
	}

	/**
	 * Rebuilds effect.noiseField as a smoothed random field on a grid 128 cells wide and 256 tall,
	 * where cell (x, y) sits at x + (y << 7). It then clears the cells covered by the overlay's
	 * non-zero pixels. The two buffers are swapped after each pass, so on return noiseField holds
	 * the result of the twentieth pass.
	 */
	public static void smoothTerrain(FireEffect effect, HeightmapOverlay overlay) {
		if (effect == null) {
			effect.rebuildPalettes();
		}

		int i;
		// Zero the whole field so earlier content does not survive into the seeding.
		for (i = 0; i < effect.noiseField.length; ++i) {
			effect.noiseField[i] = 0;
		}

		// Seed 5000 random cells with values from 0 to 255. The index falls in [0, 32768), which
		// is 128 times 256, and a cell hit twice keeps the later value.
		for (i = 0; i < 5000; ++i) {
			int index = (int) (Math.random() * 128.0D * 256.0D);
			effect.noiseField[index] = (int) (Math.random() * 256.0D);
		}

		int y;
		int x;
		int pos;
		int tileX;
		// Twenty passes over interior cells only, x from 1 to 126 and y from 1 to 254, so the
		// neighbour reads at pos±1 and pos±128 stay inside the grid.
		for (i = 0; i < 20; ++i) {
			for (y = 1; y < 255; ++y) {
				for (x = 1; x < 127; ++x) {
					pos = x + (y << 7);
					// Each cell becomes the mean of its four neighbours, excluding itself, rounded
					// down: neighbours 0, 0, 0 and 200 give 50. Border cells are never written, so
					// after a swap they hold whatever the other buffer last had.
					effect.blurBuffer[pos] = (effect.noiseField[pos + 128] + (effect.noiseField[pos + 1] + effect.noiseField[pos - 1] + effect.noiseField[pos - 128])) / 4;
				}
			}

			// Swap the field and the blur buffer for the next pass.
			int[] swap = effect.noiseField;
			effect.noiseField = effect.blurBuffer;
			effect.blurBuffer = swap;
		}

		if (null != overlay) {
			i = 0;

			// Overlay pixels are walked row by row with one running index i. Each non-zero pixel
			// maps to field cell (x + 16 + offsetX, y + 16 + offsetY); with zero offsets, pixel
			// (0, 0) clears cell 16 + (16 << 7) = 2064.
			for (y = 0; y < overlay.height; ++y) {
				for (x = 0; x < overlay.width; ++x) {
					if (overlay.pixels[i++] != 0) {
						tileX = x + 16 + overlay.offsetX;
						pos = y + 16 + overlay.offsetY;
						effect.noiseField[tileX + (pos << 7)] = 0;
					}
				}
			}
		}

	}

	/**
	 * Loads the sprite for textureId; only a decoded -1 means none, and other negative values are
	 * still looked up. check must be 63 on the none path and before a fresh load is cached, or
	 * IllegalStateException is thrown and wrapped.
	 */
	public ClippedSprite getTextureFlagged(byte check) {
		try {
			if (-1 == -49596865 * this.textureId) {
				if (check != 63) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				ClippedSprite cached = (ClippedSprite) spriteCache.get((long) (-49596865 * this.textureId));
				if (cached != null) {
					return cached;
				} else {
					// Sprites are built from two archives, PriorityComparator3.itemIndex and
					// ClientUtils.currentPanel, both installed by setArchives.
					ClippedSprite loaded = SpriteLoader.loadSpriteSheet(PriorityComparator3.itemIndex, ClientUtils.currentPanel, -49596865 * this.textureId, 0);
					if (loaded != null) {
						if (check != 63) {
							throw new IllegalStateException();
						}

						spriteCache.put(loaded, (long) (-49596865 * this.textureId));
					}

					return loaded;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ke.aw(" + ')');
		}
	}

	/**
	 * Loads the model for altModelId through modelCache; getModelTertiary repeats this body.
	 */
	public Model2 getModelSecondary() {
		if (-1458812449 * this.altModelId < 0) {
			return null;
		} else {
			Model2 cached = (Model2) modelCache.get((long) (-1458812449 * this.altModelId));
			if (cached != null) {
				return cached;
			} else {
				Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, this.altModelId * -1458812449, 0, (byte) -38);
				if (loaded != null) {
					modelCache.put(loaded, (long) (this.altModelId * -1458812449));
				}

				return loaded;
			}
		}
	}

	/**
	 * Static altModelId lookup for the given definition. check must exceed -1629126150 on every
	 * path except a fresh load that returns null.
	 */
	public static Model2 getModelFor(ObjectDefinition2 definition, int check) {
		if (definition == null) {
			return definition.getModelIndexed(check);
		} else {
			try {
				if (-1458812449 * definition.altModelId < 0) {
					if (check <= -1629126150) {
						throw new IllegalStateException();
					} else {
						return null;
					}
				} else {
					Model2 cached = (Model2) modelCache.get((long) (-1458812449 * definition.altModelId));
					if (cached != null) {
						if (check <= -1629126150) {
							throw new IllegalStateException();
						} else {
							return cached;
						}
					} else {
						Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, definition.altModelId * -1458812449, 0, (byte) -68);
						if (loaded != null) {
							if (check <= -1629126150) {
								throw new IllegalStateException();
							}

							modelCache.put(loaded, (long) (definition.altModelId * -1458812449));
						}

						return loaded;
					}
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "ke.aa(" + ')');
			}
		}
	}

	public Model2 getModelTertiary() {
		if (-1458812449 * this.altModelId < 0) {
			return null;
		} else {
			Model2 cached = (Model2) modelCache.get((long) (-1458812449 * this.altModelId));
			if (cached != null) {
				return cached;
			} else {
				Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, this.altModelId * -1458812449, 0, (byte) -10);
				if (loaded != null) {
					modelCache.put(loaded, (long) (this.altModelId * -1458812449));
				}

				return loaded;
			}
		}
	}

	/**
	 * Returns scale after decoding it from its stored form; opcode 9 sets it from an unsigned
	 * short.
	 */
	public int getScale() {
		return this.scale * 1697980341;
	}

	/**
	 * Same thirdModelId lookup as getThirdModel without the check argument; getModelQuaternary
	 * repeats it.
	 */
	public Model2 getModelScaled() {
		if (this.thirdModelId * -1905769001 < 0) {
			return null;
		} else {
			Model2 cached = (Model2) modelCache.get((long) (this.thirdModelId * -1905769001));
			if (cached != null) {
				return cached;
			} else {
				Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, this.thirdModelId * -1905769001, 0, (byte) -75);
				if (null != loaded) {
					modelCache.put(loaded, (long) (-1905769001 * this.thirdModelId));
				}

				return loaded;
			}
		}
	}

	/**
	 * Static form of getTextureFlagged without the check argument.
	 */
	public static ClippedSprite getTexture(ObjectDefinition2 definition) {
		if (-1 == -49596865 * definition.textureId) {
			return null;
		} else {
			ClippedSprite cached = (ClippedSprite) spriteCache.get((long) (-49596865 * definition.textureId));
			if (cached != null) {
				return cached;
			} else {
				ClippedSprite loaded = SpriteLoader.loadSpriteSheet(PriorityComparator3.itemIndex, ClientUtils.currentPanel, -49596865 * definition.textureId, 0);
				if (loaded != null) {
					spriteCache.put(loaded, (long) (-49596865 * definition.textureId));
				}

				return loaded;
			}
		}
	}

	public Model2 getModelQuaternary() {
		if (-1905769001 * this.thirdModelId < 0) {
			return null;
		} else {
			Model2 cached = (Model2) modelCache.get((long) (this.thirdModelId * -1905769001));
			if (cached != null) {
				return cached;
			} else {
				Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, this.thirdModelId * -1905769001, 0, (byte) -33);
				if (null != loaded) {
					modelCache.put(loaded, (long) (-1905769001 * this.thirdModelId));
				}

				return loaded;
			}
		}
	}

	/**
	 * Loads the model for secondaryModelId; getModelFromYAlt and getModelFromYSecond repeat this
	 * body.
	 */
	public Model2 getModelFromY() {
		if (this.secondaryModelId * 1396063159 < 0) {
			return null;
		} else {
			Model2 cached = (Model2) modelCache.get((long) (1396063159 * this.secondaryModelId));
			if (cached != null) {
				return cached;
			} else {
				Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, 1396063159 * this.secondaryModelId, 0, (byte) -18);
				if (null != loaded) {
					modelCache.put(loaded, (long) (1396063159 * this.secondaryModelId));
				}

				return loaded;
			}
		}
	}

	public Model2 getModelFromYAlt() {
		if (this.secondaryModelId * 1396063159 < 0) {
			return null;
		} else {
			Model2 cached = (Model2) modelCache.get((long) (1396063159 * this.secondaryModelId));
			if (cached != null) {
				return cached;
			} else {
				Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, 1396063159 * this.secondaryModelId, 0, (byte) -90);
				if (null != loaded) {
					modelCache.put(loaded, (long) (1396063159 * this.secondaryModelId));
				}

				return loaded;
			}
		}
	}

	public Model2 getModelFromYSecond() {
		if (this.secondaryModelId * 1396063159 < 0) {
			return null;
		} else {
			Model2 cached = (Model2) modelCache.get((long) (1396063159 * this.secondaryModelId));
			if (cached != null) {
				return cached;
			} else {
				Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, 1396063159 * this.secondaryModelId, 0, (byte) -87);
				if (null != loaded) {
					modelCache.put(loaded, (long) (1396063159 * this.secondaryModelId));
				}

				return loaded;
			}
		}
	}

	/**
	 * Same opcode loop as readDefinition.
	 */
	void readLoop(PacketBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(1282187603);
			if (0 == opcode) {
				return;
			}

			this.decodeOpcode(buffer, opcode, (short) 276);
		}
	}

	/**
	 * Selects a variant as resolveVariant does, but check must be below -309180228 whenever varpId
	 * or colorIndex is set, whenever the index is non-negative, and before a definition is
	 * returned. The only path that ignores check is when neither source is set and the default
	 * slot holds -1, which returns null.
	 */
	public static ObjectDefinition2 resolveVariantOf(ObjectDefinition2 definition, int check) {
		if (definition == null) {
			definition.resolveVariantById(check);
		}

		try {
			int variantIndex = -1;
			if (-1 != -1753769775 * definition.varpId) {
				if (check >= -309180228) {
					throw new IllegalStateException();
				}

				variantIndex = SessionUtil.getFlagBits(-1753769775 * definition.varpId, (byte) 70);
			} else if (definition.colorIndex * -1546721055 != -1) {
				if (check >= -309180228) {
					throw new IllegalStateException();
				}

				variantIndex = CollisionFlags.values[definition.colorIndex * -1546721055];
			}

			int variantId;
			if (variantIndex >= 0) {
				if (check >= -309180228) {
					throw new IllegalStateException();
				}

				if (variantIndex < definition.modelIds.length - 1) {
					variantId = definition.modelIds[variantIndex];
				} else {
					if (check >= -309180228) {
						throw new IllegalStateException();
					}

					variantId = definition.modelIds[definition.modelIds.length - 1];
				}
			} else {
				variantId = definition.modelIds[definition.modelIds.length - 1];
			}

			if (-1 != variantId) {
				if (check >= -309180228) {
					throw new IllegalStateException();
				} else {
					return ObjectDefinition2.getDefinition(variantId);
				}
			} else {
				return null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ke.aq(" + ')');
		}
	}

	// Converts hue, saturation and lightness in [0, 1] to a packed RGB value.
	public static final int hslToRgb(double hue, double saturation, double lightness) {
		try {
			double red = lightness;
			double green = lightness;
			double blue = lightness;
			// Zero saturation keeps all three channels equal to lightness, giving grey: lightness
			// 0.5 gives 128 per channel, packed as 8421504.
			if (0.0D != saturation) {
				double upper;
				// upper and lower bound the channel range, with lower chosen so that the two
				// average to lightness.
				if (lightness < 0.5D) {
					upper = lightness * (1.0D + saturation);
				} else {
					upper = saturation + lightness - saturation * lightness;
				}

				double lower = lightness * 2.0D - upper;
				// The red and blue hues sit a third of a turn on either side of the hue and wrap
				// back into [0, 1].
				double redHue = hue + 0.3333333333333333D;
				if (redHue > 1.0D) {
					--redHue;
				}

				double greenHue = hue;
				double blueHue = hue - 0.3333333333333333D;
				if (blueHue < 0.0D) {
					++blueHue;
				}

				// Each channel follows the same four-part curve of its hue t: a ramp from lower to
				// upper below 1/6, upper below 1/2, a ramp back down below 2/3, then lower.
				if (6.0D * redHue < 1.0D) {
					red = lower + 6.0D * (upper - lower) * redHue;
				} else if (2.0D * redHue < 1.0D) {
					red = upper;
				} else if (redHue * 3.0D < 2.0D) {
					red = 6.0D * ((0.6666666666666666D - redHue) * (upper - lower)) + lower;
				} else {
					red = lower;
				}

				if (greenHue * 6.0D < 1.0D) {
					green = lower + greenHue * (6.0D * (upper - lower));
				} else if (2.0D * greenHue < 1.0D) {
					green = upper;
				} else if (greenHue * 3.0D < 2.0D) {
					green = 6.0D * ((0.6666666666666666D - greenHue) * (upper - lower)) + lower;
				} else {
					green = lower;
				}

				if (6.0D * blueHue < 1.0D) {
					blue = lower + blueHue * (6.0D * (upper - lower));
				} else if (2.0D * blueHue < 1.0D) {
					blue = upper;
				} else if (blueHue * 3.0D < 2.0D) {
					blue = (0.6666666666666666D - blueHue) * (upper - lower) * 6.0D + lower;
				} else {
					blue = lower;
				}
			}

			// Each channel is scaled by 256 and truncated, then the three are summed as red << 16,
			// green << 8 and blue.
			int redByte = (int) (red * 256.0D);
			int greenByte = (int) (green * 256.0D);
			int blueByte = (int) (blue * 256.0D);
			return blueByte + (greenByte << 8) + (redByte << 16);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ke.ao(" + ')');
		}
	}

	/**
	 * Static modelId lookup with the same steps as getModel.
	 */
	public static Model2 loadModel(ObjectDefinition2 definition) {
		if (-1765983653 * definition.modelId < 0) {
			return null;
		} else {
			Model2 cached = (Model2) modelCache.get((long) (-1765983653 * definition.modelId));
			if (cached != null) {
				return cached;
			} else {
				Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, -1765983653 * definition.modelId, 0, (byte) -30);
				if (loaded != null) {
					modelCache.put(loaded, (long) (-1765983653 * definition.modelId));
				}

				return loaded;
			}
		}
	}

	/**
	 * Passes the scene's current plane, decoded from scene.plane, together with x and y to
	 * BitMath.resolveTileItems.
	 */
	static final void resolveCurrentPlaneItems(Scene scene, int x, int y, byte check) {
		try {
			BitMath.resolveTileItems(scene, -1445092353 * scene.plane, x, y, (byte) -6);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ke.kd(" + ')');
		}
	}

	/**
	 * Fills twelve entries of ColumnSumsAlpha.keyCodes. The set of indices depends on whether the
	 * lower-cased RequestQueue.javaVendor contains "microsoft". Both branches write the same
	 * twelve target values at different source indices, and all other entries keep their previous
	 * contents.
	 */
	static void initKeyTable(byte check) {
		try {
			int vendorIndex = RequestQueue.javaVendor.toLowerCase().indexOf("microsoft");
			if (vendorIndex != -1) {
				// On this branch check must be 0, or IllegalStateException is thrown before any
				// entry is written.
				if (check != 0) {
					throw new IllegalStateException();
				}

				ColumnSumsAlpha.keyCodes[186] = 57;
				ColumnSumsAlpha.keyCodes[187] = 27;
				ColumnSumsAlpha.keyCodes[188] = 71;
				ColumnSumsAlpha.keyCodes[189] = 26;
				ColumnSumsAlpha.keyCodes[190] = 72;
				ColumnSumsAlpha.keyCodes[191] = 73;
				ColumnSumsAlpha.keyCodes[192] = 58;
				ColumnSumsAlpha.keyCodes[219] = 42;
				ColumnSumsAlpha.keyCodes[220] = 74;
				ColumnSumsAlpha.keyCodes[221] = 43;
				ColumnSumsAlpha.keyCodes[222] = 59;
				ColumnSumsAlpha.keyCodes[223] = 28;
			} else {
				ColumnSumsAlpha.keyCodes[44] = 71;
				ColumnSumsAlpha.keyCodes[45] = 26;
				ColumnSumsAlpha.keyCodes[46] = 72;
				ColumnSumsAlpha.keyCodes[47] = 73;
				ColumnSumsAlpha.keyCodes[59] = 57;
				ColumnSumsAlpha.keyCodes[61] = 27;
				ColumnSumsAlpha.keyCodes[91] = 42;
				ColumnSumsAlpha.keyCodes[92] = 74;
				ColumnSumsAlpha.keyCodes[93] = 43;
				ColumnSumsAlpha.keyCodes[192] = 28;
				ColumnSumsAlpha.keyCodes[222] = 58;
				ColumnSumsAlpha.keyCodes[520] = 59;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ke.ao(" + ')');
		}
	}

	/**
	 * Instance form of resolveVariantOf, with the same rules for check.
	 */
	public final ObjectDefinition2 resolveVariantById(int check) {
		try {
			int variantIndex = -1;
			if (-1 != -1753769775 * this.varpId) {
				if (check >= -309180228) {
					throw new IllegalStateException();
				}

				variantIndex = SessionUtil.getFlagBits(-1753769775 * this.varpId, (byte) 70);
			} else if (this.colorIndex * -1546721055 != -1) {
				if (check >= -309180228) {
					throw new IllegalStateException();
				}

				variantIndex = CollisionFlags.values[this.colorIndex * -1546721055];
			}

			int variantId;
			if (variantIndex >= 0) {
				if (check >= -309180228) {
					throw new IllegalStateException();
				}

				if (variantIndex < this.modelIds.length - 1) {
					variantId = this.modelIds[variantIndex];
				} else {
					if (check >= -309180228) {
						throw new IllegalStateException();
					}

					variantId = this.modelIds[this.modelIds.length - 1];
				}
			} else {
				variantId = this.modelIds[this.modelIds.length - 1];
			}

			if (-1 != variantId) {
				if (check >= -309180228) {
					throw new IllegalStateException();
				} else {
					return ObjectDefinition2.getDefinition(variantId);
				}
			} else {
				return null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ke.aq(" + ')');
		}
	}

	/**
	 * Decodes the buffer into an existing definition with the same loop as readDefinition. Fields
	 * already set are overwritten only by opcodes present in the stream.
	 */
	public static void decodeInto(ObjectDefinition2 definition, PacketBuffer2 buffer) {
		if (definition == null) {
			definition.getModelFromY();
		}

		while (true) {
			int opcode = buffer.readUnsignedByte(560305478);
			if (0 == opcode) {
				return;
			}

			definition.decodeOpcode(buffer, opcode, (short) 276);
		}
	}

	/**
	 * Same selection as resolveVariant.
	 */
	public final ObjectDefinition2 resolveSimple() {
		int variantIndex = -1;
		if (-1 != -1753769775 * this.varpId) {
			variantIndex = SessionUtil.getFlagBits(-1753769775 * this.varpId, (byte) 60);
		} else if (this.colorIndex * -1546721055 != -1) {
			variantIndex = CollisionFlags.values[this.colorIndex * -1546721055];
		}

		int variantId;
		if (variantIndex >= 0 && variantIndex < this.modelIds.length - 1) {
			variantId = this.modelIds[variantIndex];
		} else {
			variantId = this.modelIds[this.modelIds.length - 1];
		}

		if (-1 != variantId) {
			return ObjectDefinition2.getDefinition(variantId);
		} else {
			return null;
		}
	}

	public Model2 getModelIndexed(int check) {
		try {
			if (-1765983653 * this.altModelId < 0) {
				return null;
			} else {
				Model2 cached = (Model2) modelCache.get((long) (-1765983653 * this.modelId));
				if (cached != null) {
					return cached;
				} else {
					Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, -1765983653 * this.modelId, 0, (byte) -50);
					if (loaded != null) {
						if (check != -1734547549) {
							throw new IllegalStateException();
						}

						modelCache.put(loaded, (long) (-1765983653 * this.modelId));
					}

					return loaded;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ke.am(" + ')');
		}
	}

	public Model2 getModelAtIndex(int check) {
		try {
			if (-1765983653 * this.textureId < 0) {
				return null;
			} else {
				Model2 cached = (Model2) modelCache.get((long) (-1765983653 * this.modelId));
				if (cached != null) {
					return cached;
				} else {
					Model2 loaded = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, -1765983653 * this.modelId, 0, (byte) -50);
					if (loaded != null) {
						if (check != -1734547549) {
							throw new IllegalStateException();
						}

						modelCache.put(loaded, (long) (-1765983653 * this.modelId));
					}

					return loaded;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ke.am(" + ')');
		}
	}
}
