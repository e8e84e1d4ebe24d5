/*
 * Holds a position node with four integer fields, plus static helpers, the largest of which runs a
 * stack-based script interpreter. The other helpers refresh entity movement, resolve a cache entry
 * lazily, combine two offsets and compute integer noise. The constructor, setPosition, setLocation
 * and setCoords all store each coordinate as the argument times a fixed constant, and getPlane
 * multiplies the stored plane by another constant instead of returning it raw. runScript copies
 * event arguments into fresh local arrays, then fetches, skips and executes opcodes against shared
 * static stacks, call frames and globals until the outermost script returns or an error stops it.
 * Its finally block then flushes queued bounds, a pending sync and an op-count warning.
 */
package unnamed;

import java.util.Iterator;

public class Location extends ListNode {

	/**
	 * x, z, plane and height each hold the coordinate multiplied by its own fixed constant, so a
	 * reader has to apply a multiplier to the stored value, as getPlane does for plane with
	 * -904347369.
	 */
	int x;
	int z;
	int plane;
	int height;

	static final int MAX_DEPTH = 5;

	static String label;

	public int getPlane() {
		return plane * -904347369;
	}

	/**
	 * The constructor is package-private, so locations are created only from package code, and it
	 * scales the arguments the same way the three setters do.
	 */
	Location(final int x, final int z, final int plane, final int height) {
		this.x = x * -2070166953;
		this.z = z * 718335365;
		this.plane = 511215271 * plane;
		this.height = 33157001 * height;
	}

	/**
	 * Does the same writes as setCoords, but any RuntimeException is rethrown through
	 * ErrorWrapper.wrap with the tag dw.ao().
	 */
	void setPosition(final int x, final int z, final int plane, final int height, final int n) {
		try {
			this.x = x * -2070166953;
			this.z = 718335365 * z;
			this.plane = plane * 511215271;
			this.height = 33157001 * height;
		} catch (final RuntimeException runtimeException) {
			throw ErrorWrapper.wrap(runtimeException, "dw.ao(" + ')');
		}
	}

	/**
	 * Static form of setCoords that writes the fields of the given instance instead of this.
	 */
	public static void setLocation(final Location location, final int x, final int z, final int plane, final int height) {
		if (location == null) {
			// a null location fails here with a NullPointerException
			location.getPlane();
		}
		location.x = x * -2070166953;
		location.z = 718335365 * z;
		location.plane = plane * 511215271;
		location.height = 33157001 * height;
	}

	void setCoords(final int x, final int z, final int plane, final int height) {
		this.x = x * -2070166953;
		this.z = 718335365 * z;
		this.plane = plane * 511215271;
		this.height = 33157001 * height;
	}

	/**
	 * For every scene in client.scenes, passes each actor listed in the update list's active
	 * indices to GameUpdater.updateMovement; indices with no actor in that scene are skipped.
	 */
	static final void refreshEntities(final int n) {
		try {
			// Only the first count entries of activeIndices are visited, so entries past count are
			// not read.
			final int count = client.updateList.activeCount * 470906577;
			final int[] ids = client.updateList.activeIndices;
			for (Iterator<Scene> iterator = client.scenes.iterator(); iterator.hasNext(); ) {
				// When n is at or below -1262249721 the loop exits before any scene is touched and
				// the method does nothing. Otherwise the matching throw inside never fires,
				// because n does not change.
				if (n <= -1262249721) {
					break;
				}
				final Scene scene = iterator.next();
				for (int i = 0; i < count; ++i) {
					final Actor2 actor = (Actor2) scene.actors.get(ids[i]);
					if (actor != null) {
						if (n <= -1262249721) {
							throw new IllegalStateException();
						}
						GameUpdater.updateMovement(scene, actor, 1, (byte) 9);
					}
				}
			}
		} catch (final RuntimeException runtimeException) {
			throw ErrorWrapper.wrap(runtimeException, "dw.ic(" + ')');
		}
	}

	/**
	 * On the first use, entry.value is loaded from entry.source.fillPcm(null) and source is
	 * cleared. Later calls return the stored value without using source.
	 */
	public static TileRange resolveLazy(final CacheEntry entry) {
		if (null == entry.value) {
			entry.value = entry.source.fillPcm(null);
			entry.source = null;
		}
		return entry.value;
	}

	/**
	 * n is the op limit and n2 the warning threshold. Both are raised to the client's floors, but
	 * n2 only when it is positive, so a zero or negative n2 turns the warning off. For example,
	 * with a maxOpsFloor of 500000, a requested n of 1000 runs with a limit of 500000.
	 */
	static void runScript(final ScriptEventData event, final Script2 script, int n, int n2, final int n3) {
		client.setActiveScript(script);
		if (SeedGenerator.clientRef.maxOpsFloor > n) {
			n = SeedGenerator.clientRef.maxOpsFloor;
		}
		if (n2 > 0 && SeedGenerator.clientRef.warnOpsFloor > n2) {
			n2 = SeedGenerator.clientRef.warnOpsFloor;
		}
		final int min = n2;
		final int maxOps = n;
		Script2 currentScript = script;
		final ScriptEventData scriptEventData = event;
		// guard is fixed at 779448194, above 511303745, so every guard <= 511303745 check below is
		// false and none of those branches run.
		final int guard = 779448194;
		try {
			final Object[] arguments = scriptEventData.arguments;
			// Both stacks, the frame count and the sync flag are static and shared, so they are
			// reset before every run.
			Buffer.intStackSize = 0;
			WavLoadThreadFactory.stringStackSize = 0;
			client.currentPc = -1;
			int currentPc = -1;
			int[] instructions = currentScript.instructions;
			int[] intOperands = currentScript.intOperands;
			int opcode = -1;
			ScriptStack.frameCount = 0;
			ScriptStack.syncPending = false;
			int failed = 0;
			int opCount = 0;
			try {
				// Locals are sized from the script's declared local counts and then filled from
				// arguments starting at index 1, so element 0 is never copied. Integer arguments
				// fill int locals and String arguments fill string locals, in order, and arguments
				// of any other type are skipped.
				CachedValues.cachedValues = new int[currentScript.intLocalCount * 1630825865];
				int intIndex = 0;
				ByteSlotOp.names = new String[1778714627 * currentScript.stringLocalCount];
				int stringIndex = 0;
				for (int j = 1; j < arguments.length; ++j) {
					if (guard <= 511303745) {
						throw new IllegalStateException();
					}
					if (arguments[j] instanceof Integer) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						int value = (Integer) arguments[j];
						// Integers from -2147483647 through -2147483638 are placeholders replaced
						// with event fields: mouse position, source and target id and child index,
						// op code, typed key code and char, and ticks left. A missing source or
						// target gives -1.
						if (value == -2147483647) {
							value = scriptEventData.mouseX * 218014165;
						}
						if (-2147483646 == value) {
							value = scriptEventData.mouseY * 623851745;
						}
						if (-2147483645 == value) {
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
							value = (scriptEventData.source != null) ? (-1272786511 * scriptEventData.source.id) : -1;
						}
						if (-2147483644 == value) {
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
							value = -94575799 * scriptEventData.opCode;
						}
						if (value == -2147483643) {
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
							value = (scriptEventData.source != null) ? (-1626125685 * scriptEventData.source.childIndex) : -1;
						}
						if (-2147483642 == value) {
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
							value = ((scriptEventData.target != null) ? (-1272786511 * scriptEventData.target.id) : -1);
						}
						if (value == -2147483641) {
							if (guard <= 511303745) {
								return;
							}
							value = (scriptEventData.target != null) ? (-1626125685 * scriptEventData.target.childIndex) : -1;
						}
						if (value == -2147483640) {
							value = scriptEventData.typedKeyCode * 1383173327;
						}
						if (-2147483639 == value) {
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
							value = 1255308771 * scriptEventData.typedKeyChar;
						}
						if (-2147483638 == value) {
							value = scriptEventData.ticksLeft * -1403627161;
						}
						CachedValues.cachedValues[intIndex++] = value;
					} else if (arguments[j] instanceof String) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						String s = (String) arguments[j];
						// The literal event_opbase is replaced with the event's opbase string, and
						// any other string is copied as given.
						if (s.equals("event_opbase")) {
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
							s = scriptEventData.opbase;
						}
						ByteSlotOp.names[stringIndex++] = s;
					}
				}
				ScriptStack.extra = 530042791 * scriptEventData.extra;
				execution:
				while (true) {
					// opCount counts dispatched ops only, because the skip loop below does not
					// increment it. Going past maxOps throws, and the catch below reports that as
					// a script error.
					if (++opCount > maxOps) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						throw new RuntimeException();
					}
					// currentPc starts at -1, and a call resets it to -1, so the first increment
					// lands on instruction 0. Opcodes for which client.shouldSkip returns true are
					// passed over without running or being counted.
					do {
						++currentPc;
						client.currentPc = currentPc;
						opcode = instructions[currentPc];
					} while (client.shouldSkip(opcode));
					// Opcodes of 100 and above go to PacketRouter.decodeByRange, and the operand being 1 is
					// passed on as a flag.
					if (opcode >= 100) {
						// 0 ends the script, 2 is an error, anything else goes on with the next op
						switch (PacketRouter.decodeByRange(opcode, currentScript, 1 == currentScript.intOperands[currentPc], 643213683)) {
							case 0:
								break execution;
							case 2:
								throw new IllegalStateException();
							default:
								continue;
						}
					}
					if (guard <= 511303745) {
						return;
					}
					if (opcode == 0) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						// A push adds 1342351555 to the stored size and writes the slot at the
						// scaled size minus one. A pop subtracts first and then reads the slot at
						// the scaled size.
						ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = intOperands[currentPc];
					} else if (opcode == 1) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						final int globalId = intOperands[currentPc];
						// Opcode 1 pushes CollisionFlags.values at the operand index, and opcode 2
						// pops a value back into that slot.
						ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = CollisionFlags.values[globalId];
					} else if (2 == opcode) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						final int globalId = intOperands[currentPc];
						CollisionFlags.values[globalId] = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
						// After the store, the global is marked dirty and
						// HeaderBuilder.applyClientSetting runs for it, so the write has effects
						// beyond the array.
						client.markGlobalDirty(globalId);
						HeaderBuilder.applyClientSetting(globalId, (byte) -60);
					} else if (opcode == 3) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = currentScript.stringOperands[currentPc];
					} else if (opcode == 6) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						// This is a relative jump, and the loop's increment still runs afterwards,
						// so an operand of 3 at pc 10 runs pc 14 next.
						currentPc = (client.currentPc = currentPc + intOperands[currentPc]);
					} else if (opcode == 7) {
						if (guard <= 511303745) {
							return;
						}
						// Subtracting -1610264186 is the same as subtracting 1342351555 twice in
						// 32-bit int arithmetic, so this pops two values: the lower slot holds the
						// first one pushed and the slot above it the second. Opcodes 7, 8, 9, 10,
						// 31 and 32 jump when the first is !=, ==, <, >, <= and >= the second.
						Buffer.intStackSize -= -1610264186;
						if (ScriptStack.intStack[Buffer.intStackSize * 673925099] != ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1]) {
							currentPc = (client.currentPc = currentPc + intOperands[currentPc]);
						}
					} else if (8 == opcode) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						Buffer.intStackSize -= -1610264186;
						if (ScriptStack.intStack[673925099 * Buffer.intStackSize] == ScriptStack.intStack[673925099 * Buffer.intStackSize + 1]) {
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
							currentPc = (client.currentPc = currentPc + intOperands[currentPc]);
						}
					} else if (9 == opcode) {
						if (guard <= 511303745) {
							return;
						}
						Buffer.intStackSize -= -1610264186;
						if (ScriptStack.intStack[673925099 * Buffer.intStackSize] < ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize]) {
							currentPc = (client.currentPc = currentPc + intOperands[currentPc]);
						}
					} else if (opcode == 10) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						Buffer.intStackSize -= -1610264186;
						if (ScriptStack.intStack[Buffer.intStackSize * 673925099] > ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1]) {
							if (guard <= 511303745) {
								return;
							}
							currentPc = (client.currentPc = currentPc + intOperands[currentPc]);
						}
					} else if (21 == opcode) {
						// This is a return. With no saved frame, the break leaves the execution
						// loop and the script ends. Otherwise the caller's script, pc and locals
						// are restored from the popped frame, and execution resumes after the
						// call.
						if (0 == 1053048089 * ScriptStack.frameCount) {
							if (guard <= 511303745) {
								return;
							}
							break;
						} else {
							final GraphicsUtil frame = ScriptStack.frames[(ScriptStack.frameCount -= -656158935) * 1053048089];
							final Script2 loader = frame.script;
							client.setActiveScript(loader);
							currentScript = loader;
							instructions = currentScript.instructions;
							intOperands = currentScript.intOperands;
							currentPc = (client.currentPc = 187401251 * frame.index);
							CachedValues.cachedValues = frame.values;
							ByteSlotOp.names = frame.names;
						}
					} else if (25 == opcode) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						final int flagId = intOperands[currentPc];
						// Opcode 25 pushes SessionUtil.getFlagBits for the operand, and opcode 27
						// pops a value into VarbitDefinition.setVarbitValue.
						ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = SessionUtil.getFlagBits(flagId, (byte) 88);
					} else if (opcode == 27) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						VarbitDefinition.setVarbitValue(intOperands[currentPc], ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], (byte) -1);
					} else if (opcode == 31) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						Buffer.intStackSize -= -1610264186;
						if (ScriptStack.intStack[673925099 * Buffer.intStackSize] <= ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize]) {
							currentPc = (client.currentPc = currentPc + intOperands[currentPc]);
						}
					} else if (opcode == 32) {
						Buffer.intStackSize -= -1610264186;
						if (ScriptStack.intStack[673925099 * Buffer.intStackSize] >= ScriptStack.intStack[1 + Buffer.intStackSize * 673925099]) {
							if (guard <= 511303745) {
								return;
							}
							currentPc = (client.currentPc = currentPc + intOperands[currentPc]);
						}
					} else if (33 == opcode) {
						// Opcodes 33 and 34 read and write int locals at the operand index, and
						// opcodes 35 and 36 do the same for string locals.
						ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = CachedValues.cachedValues[intOperands[currentPc]];
					} else if (opcode == 34) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						CachedValues.cachedValues[intOperands[currentPc]] = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
					} else if (opcode == 35) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = ByteSlotOp.names[intOperands[currentPc]];
					} else if (36 == opcode) {
						if (guard <= 511303745) {
							return;
						}
						ByteSlotOp.names[intOperands[currentPc]] = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
					} else if (37 == opcode) {
						if (guard <= 511303745) {
							return;
						}
						final int count = intOperands[currentPc];
						// Pops count strings in one step and passes the index of the lowest of
						// them, with count, to SampleRecorder.joinStrings. The joined result is
						// then pushed as a single string.
						WavLoadThreadFactory.stringStackSize -= 1181831999 * count;
						final String joinStrings = SampleRecorder.joinStrings(ScriptStack.stringStack, -710402881 * WavLoadThreadFactory.stringStackSize, count, -578448993);
						ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = joinStrings;
					} else if (opcode == 38) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						// Opcodes 38 and 39 drop the top int and the top string without reading
						// them.
						Buffer.intStackSize -= 1342351555;
					} else if (39 == opcode) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						WavLoadThreadFactory.stringStackSize -= 1181831999;
					} else if (opcode == 40) {
						// The frame stack holds at most 50 entries, so a call that would make a
						// 51st throws before anything is changed.
						if (50 == 1053048089 * ScriptStack.frameCount) {
							throw new RuntimeException();
						}
						final Script2 calledScript = OutputBuffer.loadScriptContext(intOperands[currentPc], -1565010505);
						final int[] cachedValues = new int[1630825865 * calledScript.intLocalCount];
						final String[] names = new String[1778714627 * calledScript.stringLocalCount];
						if (calledScript.intArgCount * 574821523 >= 0) {
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
							// The topmost intArgCount ints and stringArgCount strings become the
							// callee's first locals, in push order, and are then popped from the
							// caller's stacks.
							System.arraycopy(ScriptStack.intStack, 0 + (673925099 * Buffer.intStackSize - 574821523 * calledScript.intArgCount), cachedValues, 0, 574821523 * calledScript.intArgCount);
						}
						if (calledScript.stringArgCount * 1793371821 >= 0) {
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
							System.arraycopy(ScriptStack.stringStack, WavLoadThreadFactory.stringStackSize * -710402881 - 1793371821 * calledScript.stringArgCount + 0, names, 0, calledScript.stringArgCount * 1793371821);
						}
						Buffer.intStackSize -= 935273465 * calledScript.intArgCount;
						WavLoadThreadFactory.stringStackSize -= -616164461 * calledScript.stringArgCount;
						// The caller's script, pc and locals are saved in a frame so opcode 21 can
						// restore them. Setting pc to -1 makes the callee start at instruction 0.
						final GraphicsUtil frame2 = new GraphicsUtil();
						frame2.script = currentScript;
						frame2.index = currentPc * 1673743243;
						frame2.values = CachedValues.cachedValues;
						frame2.names = ByteSlotOp.names;
						ScriptStack.frames[(ScriptStack.frameCount -= 656158935) * 1053048089 - 1] = frame2;
						client.setActiveScript(calledScript);
						currentScript = calledScript;
						instructions = currentScript.instructions;
						intOperands = currentScript.intOperands;
						client.currentPc = (currentPc = -1);
						CachedValues.cachedValues = cachedValues;
						ByteSlotOp.names = names;
					} else if (42 == opcode) {
						if (guard <= 511303745) {
							return;
						}
						final int varId = intOperands[currentPc];
						ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = VarStore.getIntFrom(AnimationDef.varStore, varId, (byte) -43);
					} else if (43 == opcode) {
						final int varId = intOperands[currentPc];
						AnimationDef.varStore.setIntAndPost(varId, ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], -1533238211);
					} else if (44 == opcode) {
						// The operand packs the array id in the high 16 bits and the type in the
						// low 16. For example, 0x00020069 selects array 2 with type 105, so that
						// array is filled with 0 instead of -1.
						final int arrayId = intOperands[currentPc] >> 16;
						final int arrayType = intOperands[currentPc] & 0xFFFF;
						final int size = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
						// A size below 0 or above 5000 throws. A valid size is recorded for the
						// bounds checks of opcodes 45 and 46, and only the first size slots are
						// refilled.
						if (size >= 0) {
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
							if (size <= 5000) {
								ScriptStack.arraySizes[arrayId] = size;
								int fill = -1;
								if (105 == arrayType) {
									if (guard <= 511303745) {
										return;
									}
									fill = 0;
								}
								for (int k = 0; k < size; ++k) {
									if (guard <= 511303745) {
										throw new IllegalStateException();
									}
									ScriptStack.arrays[arrayId][k] = fill;
								}
								continue;
							}
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
						}
						throw new RuntimeException();
					} else if (45 == opcode) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						final int arrayId = intOperands[currentPc];
						// The popped index must lie in 0 up to the recorded size of the array;
						// otherwise a RuntimeException is thrown.
						final int element = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
						if (element >= 0) {
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
							if (element < ScriptStack.arraySizes[arrayId]) {
								ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ScriptStack.arrays[arrayId][element];
								continue;
							}
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
						}
						throw new RuntimeException();
					} else if (46 == opcode) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						final int arrayId = intOperands[currentPc];
						// Pops two values: the lower slot is the element index, pushed first, and
						// the upper slot is the value to store there. The index is bounds-checked
						// the same way as in opcode 45.
						Buffer.intStackSize -= -1610264186;
						final int element = ScriptStack.intStack[673925099 * Buffer.intStackSize];
						if (element >= 0) {
							if (guard <= 511303745) {
								return;
							}
							if (element < ScriptStack.arraySizes[arrayId]) {
								ScriptStack.arrays[arrayId][element] = ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize];
								continue;
							}
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
						}
						throw new RuntimeException();
					} else if (opcode == 49) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						final int varId = intOperands[currentPc];
						// Opcodes 42 and 43 read and write int variables in AnimationDef.varStore,
						// and opcodes 49 and 50 do the same for string variables.
						final String string = AnimationDef.varStore.getString(varId, 715871590);
						ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = string;
					} else if (50 == opcode) {
						final int varId = intOperands[currentPc];
						AnimationDef.varStore.setStringVar(varId, ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], -995943869);
					} else if (60 == opcode) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						final int tableId = intOperands[currentPc];
						// Works as a switch: the popped int is looked up in the script's jump
						// table chosen by the operand. A hit jumps by the stored offset, and a
						// miss falls through to the next instruction.
						final IntNode valueNode = (IntNode) NodeHashTable.findNode(currentScript.jumpTables[tableId], ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099]);
						if (null != valueNode) {
							if (guard <= 511303745) {
								return;
							}
							currentPc = (client.currentPc = currentPc + valueNode.value);
						}
					} else {
						// Opcodes 74 and 76 push the looked-up value, or -1 when it is absent. Any
						// opcode below 100 that no branch here handles throws
						// IllegalStateException.
						if (74 != opcode) {
							if (opcode == 76) {
								if (guard <= 511303745) {
									throw new IllegalStateException();
								}
								final int key = intOperands[currentPc];
								final Integer optional = ConfigTables.loader.getOptional(key, (byte) 7);
								if (null == optional) {
									if (guard <= 511303745) {
										throw new IllegalStateException();
									}
									ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
									continue;
								} else {
									ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = optional;
								}
							} else {
								throw new IllegalStateException();
							}
						} else {
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
							final int key = intOperands[currentPc];
							final Integer lookupValue = Scheduler.lookupValue(FriendsIgnoreManager.activeClanSettings, key, (byte) -79);
							if (lookupValue == null) {
								if (guard <= 511303745) {
									return;
								}
								ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
								continue;
							} else {
								ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = lookupValue;
							}
						}
					}
				}
			} catch (Exception e2) {
				// Any exception from setup or execution ends up here, including the op-limit,
				// depth and array-bound errors thrown above. The report lists the current script's
				// hash, then each saved frame's script hash from innermost to outermost, then the
				// last opcode.
				failed = 1;
				final StringBuilder sb = new StringBuilder(30);
				sb.append("").append(currentScript.hash).append(" ");
				for (int l = 1053048089 * ScriptStack.frameCount - 1; l >= 0; --l) {
					sb.append("").append(ScriptStack.frames[l].script.hash).append(" ");
				}
				sb.append("").append(opcode);
				TileRegion.reportError(sb.toString(), e2, -686217108);
			} finally {
				// Runs whether the script ended or failed. Queued bounds are drained, each sent
				// through SpawnState.sendInteraction, and then a pending sync is sent once and its
				// flag cleared.
				for (; !ScriptStack.pendingBounds.isEmpty(); ) {
					if (guard <= 511303745) {
						return;
					}
					final Bounds2 bounds = (Bounds2) ScriptStack.pendingBounds.remove(0);
					SpawnState.sendInteraction(Bounds2.getMaxX(bounds, -437831049), Bounds2.getMinX(bounds, (byte) -96), bounds.getHeightCached((byte) 78), bounds.getWidthCached((byte) -53), "", (byte) -18);
				}
				if (ScriptStack.syncPending) {
					if (guard <= 511303745) {
						return;
					}
					ScriptStack.syncPending = false;
					CacheLoader2.sendClientSync((byte) 50);
				}
				if (0 == failed) {
					if (guard <= 511303745) {
						throw new IllegalStateException();
					}
					// The warning fires only after a successful run with a positive threshold
					// whose op count reached it. It names the script that was active when
					// execution stopped.
					if (min > 0) {
						if (guard <= 511303745) {
							throw new IllegalStateException();
						}
						if (opCount >= min) {
							if (guard <= 511303745) {
								throw new IllegalStateException();
							}
							TileRegion.reportError("Warning: Script " + currentScript.label + " finished at op count " + opCount + " of max " + maxOps, null, -786751233);
						}
					}
				}
			}
		} catch (final RuntimeException runtimeException) {
			// Only RuntimeExceptions that escape the inner handler reach this wrap, such as ones
			// raised before the inner try or inside the finally steps.
			throw ErrorWrapper.wrap(runtimeException, "dw.ae(" + ')');
		}
	}

	public static int combinedValue(final RoutedWorldEntity entity) {
		// Adds the world view's sceneOffsetX times -1564234560 to the target's getScaleX result,
		// and the int sum wraps on overflow.
		return entity.worldView.sceneOffsetX * -1564234560 + entity.target.getScaleX(437600317);
	}

	static final int hashNoise(final int x, final int y, final int guard) {
		try {
			// Mixes both inputs into one int, with y weighted by 57, and int arithmetic wraps
			// silently, so large inputs still give a value. For (1, 0), hash starts at 1 and the
			// xor with hash << 13 makes it 8193.
			int hash = x + y * 57;
			hash ^= hash << 13;
			// Masking to 31 bits keeps the shift from bringing in sign bits, and the result is
			// always 0 to 255. For inputs (0, 0), hash is 0, 1376312589 >> 19 is 2625, and 2625 &
			// 0xFF gives 65.
			return (1376312589 + (789221 + hash * hash * 15731) * hash & 0x7FFFFFFF) >> 19 & 0xFF;
		} catch (final RuntimeException runtimeException) {
			throw ErrorWrapper.wrap(runtimeException, "dw.al(" + ')');
		}
	}
}
