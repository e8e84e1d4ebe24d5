/*
 * Each runner holds an opcode and an operand and routes runOpcode to one ScriptHandler test. It
 * sets the shared static busy flag from its own captured value before the test and clears it
 * afterwards. Static helpers redraw a widget group or mark its slots dirty, load and cache entity
 * definitions, move high-type menu entries ahead of the rest, and pass nine computed zoom levels
 * to the camera.
 */
package unnamed;

public class ScriptRunner {

	static final int MODE_LIMIT = 70;
	static final int OP_CHAR = 3;
	static final int OP_BOOL = 4;
	static final int OP_TEST_A = 1;
	static UrlResource state;
	int operand;
	int opcode;
	static final int HASH_SEED = 1076101384;
	static BlockFile cache;
	/**
	 * Copied into each new runner's initialBusy, so changing it later does not affect runners
	 * already built.
	 */
	public static boolean defaultBusy;
	/**
	 * Static, so every runner shares this one flag.
	 */
	public static boolean busy;
	public boolean initialBusy;
	static final int OP_TEST_B = 2;

	ScriptRunner(int effectiveOpcode, int value) {
		int operandArg = value;
		final int opcodeArg = effectiveOpcode;
		this.initialBusy = defaultBusy;
		// Both values are kept multiplied, and runOpcode multiplies them again before use.
		this.opcode = effectiveOpcode * 2078928501;
		this.operand = value * 1222637141;
	}

	public void clearBusy(ScriptHandler data) {
		busy = false;
	}

	boolean runOpcode(ScriptHandler data, int flags) {
		saveBusy(data);
		try {
			if (data == null) {
				clearBusy(data);
				return false;
			}
			// A null handler, or an opcode that matches no case, returns false; each case returns
			// its handler's answer.
			switch (opcode * -147983907) {
				case OP_TEST_A -> {
					final boolean result = data.testPair(operand * -180005123, 930049356);
					clearBusy(data);
					return result;
				}
				case OP_TEST_B -> {
					final boolean result = data.testPairAlt(-180005123 * operand, -1495097864);
					clearBusy(data);
					return result;
				}
				case OP_CHAR -> {
					final boolean result = data.testCharMode((char) (operand * -180005123), (byte) -3);
					clearBusy(data);
					return result;
				}
				case OP_BOOL -> {
					boolean flag;
					// Only an operand of 1 passes true, and in that case flags must exceed
					// -1142844352 or the call throws.
					if (1 == operand * -180005123) {
						if (flags <= -1142844352)
							throw new IllegalStateException();
						flag = true;
					} else
						flag = false;
					final boolean result = data.testFlag(flag, (byte) 51);
					clearBusy(data);
					return result;
				}
			}
			clearBusy(data);
			return false;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ba.ao(" + ')');
		}
	}

	static final void setClientFlags(int uidA, int flagsA, int flagsB, int flagsC, int width, int uidB, int component, int slot, int expectedCheck) {
		try {
			// If the group is not loaded yet, slot -1 marks all 100 slots dirty and any other slot
			// marks only that one. Nothing is drawn.
			if (!Client.worldData.isLoaded(uidA, (byte) -123)) {
				if (-1 != slot) {
					if (expectedCheck != -1894019916)
						throw new IllegalStateException();
					client.dirtySlots[slot] = true;
				} else {
					for (int i = 0; i < 100; i++)
						client.dirtySlots[i] = true;
				}
				return;
			}
			// Cleared before drawing, so a table left set after the draw gets a second pass and is
			// then cleared. expectedCheck must be -1894019916 before that second pass.
			LabelInfo.FONT_TABLE = null;
			EntityRenderer.drawEntities(Client.worldData.widgets[uidA], 0, Client.worldData.widgets[uidA].length - 1, -1, -1, flagsA, flagsB, flagsC, width, uidB, component, slot, (byte) 0);
			if (null != LabelInfo.FONT_TABLE) {
				if (expectedCheck != -1894019916)
					throw new IllegalStateException();
				EntityRenderer.drawEntities(LabelInfo.FONT_TABLE, 0, LabelInfo.FONT_TABLE.length - 1, -1412584499, -1412584499, flagsA, flagsB, flagsC, width, -313454327 * EventScheduler.tickCounter, 1571659403 * UrlResource.counter, slot, (byte) 0);
				LabelInfo.FONT_TABLE = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ba.lc(" + ')');
		}
	}

	public void saveBusy(ScriptHandler data) {
		busy = initialBusy;
	}

	public static EntityDefinition loadKit(int id, byte guard) {
		try {
			// A cache hit returns at once. guard must be 0 on this path and when data is decoded.
			final EntityDefinition def = ((EntityDefinition) EntityDefinition.modelCache.get(id));
			if (def != null) {
				if (guard != 0) {
					throw new IllegalStateException();
				}
				return def;
			}
			// Without an archive, null is returned and nothing is cached.
			if (null == EntityDefinition.archive) {
				return null;
			}
			final byte[] data = Archive.readFile(EntityDefinition.archive, 3, id, (byte) 101);
			final EntityDefinition entityDefinition = new EntityDefinition();
			// A missing file still yields a default definition, which is cached under the id like
			// a decoded one.
			if (null != data) {
				if (guard != 0) {
					throw new IllegalStateException();
				}
				entityDefinition.readBody(new Buffer(data), -656161293);
			}
			EntityDefinition.modelCache.put(entityDefinition, id);
			return entityDefinition;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ba.an(" + ')');
		}
	}

	static final void sortComponents(AssertionFlags sorting, byte check) {
		try {
			boolean isSorted = false;
			// Bubble passes repeat until one pass makes no swap. A swap happens only when a type
			// below 1000 sits just before one above 1000, so types [5, 2000, 7] become [2000, 5,
			// 7]. Type 1000 never moves, and order within each side is kept. check must be below
			// 12.
			while (!isSorted) {
				if (check >= 12)
					throw new IllegalStateException();
				isSorted = true;
				for (int i = 0; i < -676541019 * sorting.count - 1; i++) {
					if (check >= 12)
						throw new IllegalStateException();
					if (sorting.types[i] < 1000) {
						if (check >= 12)
							return;
						if (sorting.types[i + 1] > 1000) {
							if (check >= 12)
								throw new IllegalStateException();
							// All ten parallel arrays swap together, so each index still describes
							// one entry.
							final String nameSwap = sorting.options[i];
							sorting.options[i] = sorting.options[i + 1];
							sorting.options[i + 1] = nameSwap;
							final String descSwap = sorting.targets[i];
							sorting.targets[i] = sorting.targets[1 + i];
							sorting.targets[1 + i] = descSwap;
							final AssertionFlags childSwap = sorting.subMenus[i];
							sorting.subMenus[i] = sorting.subMenus[1 + i];
							sorting.subMenus[i + 1] = childSwap;
							final int sortSwap = sorting.types[i];
							sorting.types[i] = sorting.types[i + 1];
							sorting.types[1 + i] = sortSwap;
							final int idSwap = sorting.identifiers[i];
							sorting.identifiers[i] = sorting.identifiers[i + 1];
							sorting.identifiers[i + 1] = idSwap;
							final int flagASwap = sorting.param0s[i];
							sorting.param0s[i] = sorting.param0s[i + 1];
							sorting.param0s[1 + i] = flagASwap;
							final int flagBSwap = sorting.param1s[i];
							sorting.param1s[i] = sorting.param1s[1 + i];
							sorting.param1s[i + 1] = flagBSwap;
							final int flagCSwap = sorting.itemIds[i];
							sorting.itemIds[i] = sorting.itemIds[i + 1];
							sorting.itemIds[i + 1] = flagCSwap;
							final int extraSwap = sorting.worldViewIds[i];
							sorting.worldViewIds[i] = sorting.worldViewIds[1 + i];
							sorting.worldViewIds[i + 1] = extraSwap;
							final boolean visibleSwap = sorting.forceLeftClicks[i];
							sorting.forceLeftClicks[i] = sorting.forceLeftClicks[1 + i];
							sorting.forceLeftClicks[i + 1] = visibleSwap;
							isSorted = false;
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ba.lj(" + ')');
		}
	}

	static void setEqualizer(int position, int range, int check) {
		try {
			final int[] zoomLevels = new int[9];
			for (int i = 0; i < zoomLevels.length; i++) {
				// check must be 1032700404, or IllegalStateException is thrown on the first
				// iteration.
				if (check != 1032700404)
					throw new IllegalStateException();
				// Angles run from 143 at i = 0 to 399 at i = 8 in steps of 32, so sinTable needs
				// at least 400 entries.
				final int angle = 32 * i + 128 + 15;
				final int scaled = OptionOpcodes.scaleOffset(angle, -1988439700);
				final int product = Rasterizer2.sinTable[angle] * ArrayUtil.scaleDistance(scaled, range, -1677915150);
				// Shifting by 16 drops the low 16 bits of the sine value multiplied by the
				// range-scaled distance.
				zoomLevels[i] = product >> 16;
			}
			// The fourth argument maps position onto 0..334 of range, so position 50 of range 100
			// gives 167. range must not be 0, since it divides position.
			Scene2.renderer.camera.setZoomLevels(zoomLevels, 500, 800, position * 334 / range, 334);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ba.hs(" + ')');
		}
	}
}
