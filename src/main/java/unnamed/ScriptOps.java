/*
 * Groups static helpers that drive client state from events, load and cache animation data, clear
 * widget slots and run a few script opcodes. The script opcodes work on shared stacks: ints in
 * ScriptStack.intStack with the size in Buffer.intStackSize, and strings in
 * ScriptStack.stringStack with the size in WavLoadThreadFactory.stringStackSize. Each push raises
 * the size and then writes the new top slot. loadAnimMaya reads and fills Animation.cache. It
 * creates AnimMaya.executor before the first AnimMaya is built from the archives. Most helpers
 * catch RuntimeException and rethrow it through ErrorWrapper.wrap with a short label.
 */
package unnamed;

import java.awt.Graphics;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScriptOps {

	static final int OP_26 = 26;
	static final int OP_6 = 6;
	static final int OP_12 = 12;
	static final int OP_4 = 4;
	static final int OP_8 = 8;
	static final int OP_1 = 1;
	static final int OP_5 = 5;
	static final int OP_3 = 3;
	static final int OP_21 = 21;
	static final int OP_20 = 20;
	static final int OP_9 = 9;

	/**
	 * Empties the shared FileCache.cache; a runtime failure is rethrown wrapped with a label.
	 */
	public static void clearQueue(byte guard) {
		try {
			FileCache.cache.clear();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dl.an(" + ')');
		}
	}

	/**
	 * Constructing throws an Error, so the class is used through its static members.
	 */
	ScriptOps() throws Throwable {
		throw new Error();
	}

	/**
	 * True for every value from 7 through 13 inclusive; for example 6 and 14 give false, 9 gives
	 * true.
	 */
	static final boolean isSpecialType(int value) {
		return value == 7 || value == 8 || value >= 9 && value <= 13;
	}

	/**
	 * Resets client state first, then acts on the event: 1 sets the current slot kind and the
	 * login response from GameConstants2's server name, port and flags, 2 activates the charset,
	 * and any other value does nothing more.
	 */
	static final void dispatchEvent(int event, byte guard) {
		try {
			ClientReset.resetState(1435435142);
			switch (event) {
			default:
				break;
			case 1: {
				SlotKind.setCurrent(24, (byte) 1);
				GroundItem.setLoginResponse(GameConstants2.serverName, GameConstants2.serverPort, GameConstants2.serverFlags,
						673925099);

			}
				break;
			case 2:
				CharsetType.activate((byte) 118);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dl.hu(" + ')');
		}
	}

	/**
	 * Checks Animation.cache first, then whether the archives match for this id, and only then
	 * builds a new AnimMaya. A guard of 9 throws on each path, and the throw is wrapped.
	 */
	public static AnimMaya loadAnimMaya(int id, byte guard) {
		try {
			AnimMaya cached = (AnimMaya) Animation.cache.get(id);
			if (cached != null) {
				if (guard == 9) {
					throw new IllegalStateException();
				}
				return cached;
			} else {
				AnimMaya animMaya;
				if (!UiScreen.archivesMatch(Animation.archive, ConfigState.baseArchive, id, (byte) -96)) {
					if (guard == 9) {
						throw new IllegalStateException();
					}
					animMaya = null;
				} else {
					if (AnimMaya.executor == null) {
						if (guard == 9) {
							throw new IllegalStateException();
						}
						// The pool's maximum size and queue capacity are both derived from
						// threadCount, which comes from the processor count; the pool keeps zero
						// core threads and uses AnimLoadThreadFactory.
						AnimMaya.threadCount = 856611047 * Runtime.getRuntime().availableProcessors();
						AnimMaya.executor = new ThreadPoolExecutor(0,
								-1248806185 * AnimMaya.threadCount, 0L, TimeUnit.MILLISECONDS,
								new ArrayBlockingQueue<>(
										100 + -326566916 * AnimMaya.threadCount),
								new AnimLoadThreadFactory());
					}
					try {
						animMaya = new AnimMaya(Animation.archive, ConfigState.baseArchive, id);
					} catch (Exception e) {
						animMaya = null;
					}
				}

				AnimMaya loaded = animMaya;
				// Null results are not cached, so a failed or missing id is tried again on the
				// next call.
				if (loaded != null) {
					if (guard == 9) {
						throw new IllegalStateException();
					}
					Animation.cache.put(loaded, id);
				}

				return loaded;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dl.af(" + ')');
		}
	}
	

	/**
	 * Throws when the widget has no entries. Otherwise it creates entryValues on first use with
	 * the same length as entries and marks the slot with Integer.MAX_VALUE. An out-of-range index
	 * fails inside the try and is wrapped.
	 */
	static final void markUnset(Widget3 widget, int index, int guard) {
		try {
			if (widget.entries == null) {
				if (guard >= 749760362) {
					throw new IllegalStateException();
				}
				throw new RuntimeException();
			} else {
				if (null == widget.entryValues) {
					if (guard >= 749760362) {
						throw new IllegalStateException();
					}
					widget.entryValues = new int[widget.entries.length];
				}

				widget.entryValues[index] = Integer.MAX_VALUE;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dl.au(" + ')');
		}
	}

	/**
	 * Returns 1 when it handles opcode 3400, 3408 or 3411 and 2 for any other opcode; a guard at
	 * or below -1629943151 throws.
	 */
	static int execScriptOp(int opcode, Script2 script, boolean flag, int guard) {
		try {
			int type;
			if (3400 == opcode) {
				// pops a definition id and a key, pushes the matching string or the default string
				Buffer.intStackSize -= -1610264186;
				int id = ScriptStack.intStack[673925099 * Buffer.intStackSize];
				type = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1];
				ConfigEntry def = AnimMaya.loadCached(id, 581601438);
				
				if (def.valueType != 's' && guard <= -1629943151) {
					throw new IllegalStateException();
				}

				// Linear search of def.keys; the first match pushes its string and sets def to
				// null, which tells the check below to skip the default.
				for (int k = 0; k < def.size * -28352021; ++k) {
					if (guard <= -1629943151) {
						throw new IllegalStateException();
					}

					if (type == def.keys[k]) {
						if (guard <= -1629943151) {
							throw new IllegalStateException();
						}

						ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881
								- 1] = def.stringValues[k];
						def = null;
						break;
					}
				}

				if (def != null) {
					if (guard <= -1629943151) {
						throw new IllegalStateException();
					}

					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881
							- 1] = def.defaultString;
				}

				return 1;
			}
			
			// Pops four ints in this order: the expected key type, the value type, the definition
			// id and the key to look up.
			if (3408 == opcode) {
				Buffer.intStackSize -= 1074438924;
				int id = ScriptStack.intStack[673925099 * Buffer.intStackSize];
				type = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1];
				int defId = ScriptStack.intStack[673925099 * Buffer.intStackSize + 2];
				int key = ScriptStack.intStack[3 + 673925099 * Buffer.intStackSize];
				ConfigEntry def = AnimMaya.loadCached(defId, 581601438);
				if (id == def.keyType) {
					if (guard <= -1629943151) {
						throw new IllegalStateException();
					}

					if (def.valueType == type) {
						for (int k = 0; k < def.size * -28352021; ++k) {
							if (guard <= -1629943151) {
								throw new IllegalStateException();
							}

							if (def.keys[k] == key) {
								// Value type 115 routes the result to the string stack; any other
								// type pushes onto the int stack.
								if (type == 115) {
									if (guard <= -1629943151) {
										throw new IllegalStateException();
									}

									ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999)
											* -710402881 - 1] = def.stringValues[k];
								} else {
									ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099
											- 1] = def.intValues[k];
								}

								def = null;
								break;
							}
						}

						if (def != null) {
							if (115 == type) {
								if (guard <= -1629943151) {
									throw new IllegalStateException();
								}

								ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999)
										* -710402881 - 1] = def.defaultString;
							} else {
								ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099
										- 1] = -854765051 * def.defaultInt;
							}
						}

						return 1;
					}

					if (guard <= -1629943151) {
						throw new IllegalStateException();
					}
				}

				// Reached when the key type or value type does not match the definition: pushes
				// GameConstants2.defaultText for type 115, otherwise 0.
				if (115 == type) {
					if (guard <= -1629943151) {
						throw new IllegalStateException();
					}

					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881
							- 1] = GameConstants2.defaultText;
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
				}

				return 1;
			}

			if (3411 == opcode) {
				if (guard <= -1629943151) {
					throw new IllegalStateException();
				}

				// Pops the definition id and pushes def.getSize in its place, so the int stack
				// size ends where it began.
				ConfigEntry def = AnimMaya.loadCached(
						ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], 581601438);
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099
						- 1] = def.getSize(-1820882189);
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dl.bb(" + ')');
		}
	}

	public static boolean sendMessage(Logger logger, String message) {
		if (logger == null) {
			logger.info(message);
		}

		// Logs the message at level 2 and reports true.
		logger.log(2, message, 1915820191);
		return true;
	}

	public static void paintComponent(GameCanvas wrapper, Graphics graphics) {
		if (wrapper == null) {
			wrapper.paintComponent(graphics);
		} else {
			// Forwards painting to the wrapper's target by calling update with the same Graphics.
			wrapper.target.update(graphics);
		}
	}
	
	/**
	 * True for 14, 15 and every value from 44 through 51; for example 44 and 51 give true, 52
	 * gives false.
	 */
	static final boolean isSpecialKey(int value) {
		return value == 14 || value == 15 || value >= 44 && value <= 51;
	}
	
	public static int textWidth(String text, byte guard) {
		try {
			// Length plus two, e.g. "abc" gives 5; a null text fails and is wrapped.
			return text.length() + 2;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dl.bd(" + ')');
		}
	}

	/**
	 * Empties one of the component's 11 option slots (Coordinate.setFrameData's byte pairs and
	 * the ints beside them).
	 */
	static final void clearOption(Widget3 widget, int slot, int guard) {
		try {
			Coordinate.setFrameData(widget, slot, null, null, guard);
			// frameHeights is cleared under the same null test, so it must exist whenever
			// frameWidths does.
			if (null != widget.frameWidths) {
				widget.frameWidths[slot] = 0;
				widget.frameHeights[slot] = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ScriptOps.clearOption(" + ')');
		}
	}
}
