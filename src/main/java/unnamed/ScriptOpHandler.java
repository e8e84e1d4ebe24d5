/*
 * Holds a text value and a long key that are read from a PacketBuffer2 and handed to a Scheduler,
 * and runs the script opcodes 7500 to 7507, which build, filter and walk a shared list of integers
 * and read tuple values from definitions. All three readers share one format: a leading unsigned
 * byte of 255 means no key follows, otherwise a long key is read, and a nullable string comes
 * last. The apply and write methods all pass the key and text to Scheduler.enqueueText.
 * runScriptOp works through global state: the stacks in ScriptStack,
 * ObjectStateReader.pendingList, the iterator StringTable.pending and client.activeId. Opcode 7500
 * or 7504 must therefore run before 7501, 7506 or 7507 have a list to use.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public class ScriptOpHandler extends StateBase {
	String text;
	/**
	 * Multiplied by a fixed constant before each enqueueText call, and replaced by a read method
	 * only when the input carries a key.
	 */
	long key = 5672756594881698841L;
	/**
	 * Set once by the constructor and not read by any method in this class.
	 */
	final FrameSet frameSet;
	static int instanceCount;

	/**
	 * Forwards the key and text to the scheduler with a third argument of 0. Any RuntimeException
	 * is rethrown through ErrorWrapper.wrap with a tag for this method.
	 */
	@Override
	void abstractApply(Scheduler scheduler, int guard) {
		try {
			scheduler.enqueueText(9118602942750785495L * this.key, this.text, 0, 2136438265);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ft.an(" + ')');
		}
	}

	/**
	 * Makes the same call as abstractApply, differing only in the last argument and in not
	 * rewrapping exceptions. abstractWriteB and abstractWriteC follow the same pattern.
	 */
	@Override
	void abstractWriteA(Scheduler scheduler) {
		scheduler.enqueueText(9118602942750785495L * this.key, this.text, 0, 2138746519);
	}

	/**
	 * If the leading byte is not 255 and guard is 1 or less, returns right after that byte,
	 * leaving key and text unchanged. With a larger guard it reads the key, then the text. A
	 * leading 255 skips the key and reads only the text, so the key keeps its earlier value.
	 */
	@Override
	void abstractReadA(PacketBuffer2 buffer, byte guard) {
		try {
			if (buffer.readUnsignedByte(1053543547) != 255) {
			if (guard <= 1) {
			return;
			}

			buffer.position -= 29699747;
			this.key = buffer.readLong(1867608761) * -5672756594881698841L;
				
			}

			this.text = buffer.readStringNullable((byte) 22);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ft.ao(" + ')');
		}
	}

	/**
	 * Same format as abstractReadA without the guard: a byte other than 255 means a long key
	 * follows and replaces the current one, and the text is read last either way.
	 */
	@Override
	void abstractReadB(PacketBuffer2 buffer) {
		if (buffer.readUnsignedByte(1381200999) != 255) {
			buffer.position -= 29699747;
			this.key = buffer.readLong(-1389707337) * -5672756594881698841L;
		}

		this.text = buffer.readStringNullable((byte) 13);
	}

	/**
	 * Returns true when flag is an in-bounds index into collisionMap.flags and that entry is 2 or
	 * 3. The bounds test runs first so that an out-of-range index returns false before the array
	 * is indexed.
	 */
	public static boolean isWalkable(MathUtil collisionMap, int flag) {
		if (collisionMap == null)
			return collisionMap.flagAt(flag, flag);

		if (!MathUtil.inBounds(collisionMap, flag, (byte) 99))
			return false;

		return collisionMap.flags[flag] == 2 || collisionMap.flags[flag] == 3;
	}

	/**
	 * Differs from abstractReadB only in the argument passed to readStringNullable.
	 */
	@Override
	void abstractReadC(PacketBuffer2 buffer) {
		if (buffer.readUnsignedByte(1838254508) != 255) {
			buffer.position -= 29699747;
			this.key = buffer.readLong(-1874602980) * -5672756594881698841L;
		}

		this.text = buffer.readStringNullable((byte) 22);
	}

	@Override
	void abstractWriteC(Scheduler scheduler) {
		scheduler.enqueueText(9118602942750785495L * this.key, this.text, 0, 2072377887);
	}

	@Override
	void abstractWriteB(Scheduler scheduler) {
		scheduler.enqueueText(9118602942750785495L * this.key, this.text, 0, 2132200228);
	}

	/**
	 * Starts with no text; key keeps its field initializer until a read finds a key.
	 */
	ScriptOpHandler(FrameSet frameSet) {
		this.frameSet = frameSet;
		this.text = null;
	}

	// Packs the parts into bit fields of one long; the flag sets bit 19.
	public static long packKey(int part14, int part0, int part7, int part16, boolean flag, int part20, int part52, byte mode) {
		try {
			// Layout from bit 0 upward: part0 in 7 bits, part7 in 7 bits at 7, part14 in 2 bits at
			// 14, part16 in 3 bits at 16, part20 in 32 bits at 20, and part52 in 12 bits at 52.
			// The masks keep these fields from overlapping. Example: part0 = 5, part7 = 1 and
			// everything else 0 gives 5 | 128 = 133.
			long packed = (part0 & 0x7f) << 0 | (part7 & 0x7f) << 7 | (part14 & 3) << 14 | (part16 & 7) << 16
					| (part20 & 0xffffffffL) << 20 | (part52 & 0xfffL) << 52;
			// With flag set, mode 6 throws IllegalStateException instead of packing. Any other
			// mode fills bit 19, the one bit the fields leave free, so the example above with flag
			// true becomes 133 + 524288 = 524421.
			if (flag)
				if (mode == 6) {
					throw new IllegalStateException();
				} else {
					packed |= 524288L;
				}
			return packed;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ft.ap(" + ')');
		}
	}

	/**
	 * Returns 1 for a handled opcode in 7500 to 7507 and 2 for anything else. Values are popped
	 * from and pushed to ScriptStack.intStack, and also stringStack for 7502. The stack sizes live
	 * in Buffer.intStackSize and WavLoadThreadFactory.stringStackSize and are multiplied by a
	 * constant at every use. Each RuntimeException is rewrapped by ErrorWrapper.wrap.
	 */
	static int runScriptOp(int opcode, Script2 script, boolean flag, int guard) {
		try {
			// Pops a key, resolved through FrameSet.lookupValue, and then a widget id; if the
			// widget does not load, a RuntimeException is thrown. The resolved list becomes
			// pendingList, its iterator becomes StringTable.pending, and its size is pushed. A
			// null list instead clears the iterator, resets client.activeId and pushes 0.
			if (7500 == opcode) {
				if (guard == 324535434)
					throw new IllegalStateException();
				Object listKey = FrameSet.lookupValue(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555)
						* 673925099], -2588734);
				int widgetId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
				VmHandle widget = Widget2.loadCachedModel(widgetId, 1227626412);
				if (null == widget) {
					if (guard == 324535434)
						throw new IllegalStateException();
					throw new RuntimeException();
				} else {
					ObjectStateReader.pendingList = widget.resolve(listKey, ComponentUtils.maskIndex(widgetId, (byte) 68),
							-1954527026);
					if (null != ObjectStateReader.pendingList) {
						if (guard == 324535434)
							throw new IllegalStateException();
						// Records shiftRightTwelve of the widget id, which opcode 7507 compares
						// against before it will filter the list.
						client.activeId = PriorityComparator2.shiftRightTwelve(widgetId, (byte) 37) * 569306937;
						StringTable.pending = ObjectStateReader.pendingList.iterator();
						if (opcode == 7500) {
							if (guard == 324535434)
								throw new IllegalStateException();
							ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ObjectStateReader.pendingList.size();
						}
					} else {
						client.activeId = -569306937;
						StringTable.pending = null;
						if (7500 == opcode) {
							if (guard == 324535434)
								throw new IllegalStateException();
							ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
						}
					}

					return 1;
				}
			} else if (opcode == 7501) {
				if (guard == 324535434)
					throw new IllegalStateException();
				if (null != StringTable.pending) {
					if (guard == 324535434)
						throw new IllegalStateException();
					if (StringTable.pending.hasNext()) {
						if (guard == 324535434)
							throw new IllegalStateException();
						ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = (Integer) StringTable.pending.next();
						return 1;
					}
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
				return 1;
			} else if (7502 == opcode) {
				if (guard == 324535434)
					throw new IllegalStateException();
				Buffer.intStackSize -= -267912631;
				int typeId = ScriptStack.intStack[Buffer.intStackSize * 673925099];
				int modelId = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
				int paramArrayIndex = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 2];
				int objectDefinitionId = PriorityComparator2.shiftRightTwelve(modelId, (byte) -82);
				int subtableId = RenderMode.extractSubIndex(modelId, -1001891964);
				int index = ComponentUtils.maskIndex(modelId, (byte) 5);
				DbRowType dbRowType = GroundObjectImpl.loadDefinition(typeId, 2069196071);
				ObjectDefinition3 objectDef = NodeListIterator.loadDefinition(objectDefinitionId, -1422910146);
				int[] types = objectDef.modelIds[subtableId];
				int start = 0;
				int end = types.length;
				if (index >= 0) {
					if (index >= end) {
						throw new RuntimeException("Tuple index out-of-bounds. Requested: " + index + ", Max: " + end);
					}

					start = index;
					end = index + 1;
				}

				// Row values come from the DbRowType first, falling back to the definition's
				// params for the same subtable.
				Object[] values = DbRowType.getRowValuesOf(dbRowType, subtableId, 932978838);
				if (values == null && null != objectDef.params) {
					if (guard == 324535434)
						throw new IllegalStateException();
					values = objectDef.params[subtableId];
				}

				// With no values at all, one default per selected column is pushed: an empty
				// string for string-typed columns, otherwise SortEntry.compareFlags of the column
				// type.
				if (values == null) {
					if (guard == 324535434)
						throw new IllegalStateException();
					for (int i = start; i < end; ++i) {
						if (guard == 324535434)
							throw new IllegalStateException();
						int columnType = types[i];
						if (ObjectDefinition.getTileType(columnType, 1216376291) == ValueType.STRING) {
							if (guard == 324535434)
								throw new IllegalStateException();
							ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
						} else {
							ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = SortEntry.compareFlags(columnType, -1329571799);
						}
					}

					return 1;
				} else {
					// Values are stored row by row, with types.length entries per row. Example: 3
					// columns and 9 values give rowCount 3. With paramArrayIndex 1 and a column
					// index of -1, entries 3, 4 and 5 are read; strings go to the string stack and
					// the rest to the int stack.
					int rowCount = values.length / types.length;
					if (paramArrayIndex >= 0) {
						if (guard == 324535434)
							throw new IllegalStateException();
						if (paramArrayIndex < rowCount) {
							for (int k = start; k < end; ++k) {
								if (guard == 324535434)
									throw new IllegalStateException();
								int arrayIndex = k + paramArrayIndex * types.length;
								if (ObjectDefinition.getTileType(types[k], 1821333571) == ValueType.STRING) {
									if (guard == 324535434)
										throw new IllegalStateException();
									ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = (String) values[arrayIndex];
								} else {
									ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = (Integer) values[arrayIndex];
								}
							}

							return 1;
						}

						if (guard == 324535434)
							throw new IllegalStateException();
					}

					// A negative paramArrayIndex, or one at or past rowCount, ends here with a
					// RuntimeException.
					throw new RuntimeException();
				}
			} else if (7503 == opcode) {
				if (guard == 324535434)
					throw new IllegalStateException();
				Buffer.intStackSize -= -1610264186;
				int dbTableId = ScriptStack.intStack[673925099 * Buffer.intStackSize];
				int compoundId = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
				int columnValueCount = 0;
				int objectDefAId = PriorityComparator2.shiftRightTwelve(compoundId, (byte) 63);
				int objectDefBId = RenderMode.extractSubIndex(compoundId, 1146872184);
				DbRowType dbTableRowType = GroundObjectImpl.loadDefinition(dbTableId, 2069196071);
				ObjectDefinition3 objectDefA = NodeListIterator.loadDefinition(objectDefAId, -2136737571);
				int[] modelIds = objectDefA.modelIds[objectDefBId];
				Object[] columnValues = DbRowType.getRowValuesOf(dbTableRowType, objectDefBId, 379427096);
				if (columnValues == null) {
					if (guard == 324535434)
						throw new IllegalStateException();
					if (objectDefA.params != null) {
						columnValues = objectDefA.params[objectDefBId];
					}
				}

				if (null != columnValues) {
					if (guard == 324535434)
						throw new IllegalStateException();
					columnValueCount = columnValues.length / modelIds.length;
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = columnValueCount;
				return 1;
			} else if (7504 == opcode) {
				if (guard == 324535434)
					throw new IllegalStateException();
				Buffer.intStackSize -= 1342351555;
				int widgetId = ScriptStack.intStack[673925099 * Buffer.intStackSize];
				VmHandle widgetHandle = VmHandleLookup.lookupVm(widgetId, (byte) -12);
				if (null == widgetHandle) {
					if (guard == 324535434)
						throw new IllegalStateException();
					throw new RuntimeException();
				} else {
					ObjectStateReader.pendingList = widgetHandle.resolve(0, 0, -1652452174);
					int count = 0;
					if (null != ObjectStateReader.pendingList) {
						if (guard == 324535434)
							throw new IllegalStateException();
						// Stores the widget id itself, not its shiftRightTwelve value as 7500
						// does.
						client.activeId = widgetId * 569306937;
						StringTable.pending = ObjectStateReader.pendingList.iterator();
						count = ObjectStateReader.pendingList.size();
					}

					if (opcode == 7504) {
						if (guard == 324535434)
							throw new IllegalStateException();
						ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = count;
					}

					return 1;
				}
			} else if (7505 == opcode) {
				if (guard == 324535434)
					throw new IllegalStateException();
				DbRowType dbRowType = GroundObjectImpl.loadDefinition(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555)
						* 673925099], 2069196071);
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = dbRowType.tableId * 354674297;
				return 1;
			} else if (7506 == opcode) {
				if (guard == 324535434)
					throw new IllegalStateException();
				int index = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
				int value = -1;
				if (ObjectStateReader.pendingList != null) {
					if (guard == 324535434)
						throw new IllegalStateException();
					if (index >= 0) {
						if (guard == 324535434)
							throw new IllegalStateException();
						if (index < ObjectStateReader.pendingList.size()) {
							if (guard == 324535434)
								throw new IllegalStateException();
							value = (Integer) ObjectStateReader.pendingList.get(index);
						}
					}
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = value;
				return 1;
			} else if (opcode == 7507) {
				if (guard == 324535434)
					throw new IllegalStateException();
				Object listKey = FrameSet.lookupValue(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555)
						* 673925099], -2588734);
				int widgetId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
				VmHandle widget = Widget2.loadCachedModel(widgetId, -1857769711);
				if (widget == null) {
					throw new RuntimeException();
				} else if (PriorityComparator2.shiftRightTwelve(widgetId, (byte) -54) != client.activeId * 301944585) {
					if (guard == 324535434)
						throw new IllegalStateException();
					throw new RuntimeException();
				} else if (ObjectStateReader.pendingList == null && ObjectStateReader.pendingList.isEmpty()) {
					if (guard == 324535434)
						throw new IllegalStateException();
					throw new RuntimeException();
				} else {
					List matches = widget.resolve(listKey, ComponentUtils.maskIndex(widgetId, (byte) 9), -1541617965);
					// Copies into a new LinkedList before retainAll or clear, so the list returned
					// by an earlier resolve is not modified. The iterator then restarts at the
					// first remaining element, and the new size is pushed.
					ObjectStateReader.pendingList = new LinkedList<>(ObjectStateReader.pendingList);
					if (matches != null) {
						ObjectStateReader.pendingList.retainAll(matches);
					} else {
						ObjectStateReader.pendingList.clear();
					}

					StringTable.pending = ObjectStateReader.pendingList.iterator();
					if (7507 == opcode) {
						if (guard == 324535434)
							throw new IllegalStateException();
						ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ObjectStateReader.pendingList.size();
					}

					return 1;
				}
			} else {
				// Any other opcode returns 2 with both stacks untouched.
				return 2;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ft.cg(" + ')');
		}
	}
}
