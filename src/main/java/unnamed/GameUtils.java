/*
 * Static helpers for a client: an image markup tag builder, a key lookup on a queue's index map,
 * an interpreter that evaluates a widget's numeric script against client skill, inventory and
 * position state, and a radix-number validator. The constructor always throws, so everything is
 * used statically. Unexpected RuntimeExceptions are rethrown through ErrorWrapper with a short
 * location tag.
 */
package unnamed;

public class GameUtils extends LinkNode {

	GameUtils() throws Throwable {
		throw new Error();
	}

	public static final int MAX_PLAYERS = 8;

	/**
	 * Returns an {@code <img=...>} markup tag for the first argument.
	 */
	public static String imageTag(int inputLength, int x) {
		try {
			// The second argument is ignored, so imageTag(3, 0) returns "<img=3>".
			return "<img=" + inputLength + '>';
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "il.ao(" + ')');
		}
	}

	static final int FULL_CIRCLE = 360;

	static int sharedCounter;

	/**
	 * Returns whether the queue's index map contains the given key.
	 */
	public static boolean containsCacheKey(PriorityHeapQueue queue, Object key) {
		return queue.indexMap.containsKey(key);
	}

	public static LruCache ENTRY_CACHE = new LruCache(64);

	/**
	 * Runs the widget's value script at the given index. Returns -2 when there is
	 * no such script and -1 when evaluating it fails.
	 */
	final static int runValueScript(Widget3 widget, int scriptIndex, int guard) {
		try {
			// A widget with no scripts and an index past the end both give -2, which keeps that
			// case apart from -1 for a failed evaluation.
			if (widget.scripts == null) {
				return -2;
			}
			if (guard != -439179864) {
				throw new IllegalStateException();
			}
			if (scriptIndex < widget.scripts.length) {
				try {
					int[] script = widget.scripts[scriptIndex];
					int result = 0;
					int pc = 0;
					// Evaluation runs strictly left to right with no precedence. Each opcode
					// either yields an operand or, for 15 to 17, picks subtract, divide or
					// multiply for the next operand. After each operand the operator resets to
					// add. Example [20,10,16,20,3,0]: add 10, select divide, 10/3 gives 3, and 0
					// returns 3.
					int operator = 0;

					while (true) {
						// Opcode 0 ends the script; reading past the array end throws, and the
						// catch below returns -1.
						int opcode = script[pc++];
						int operand = 0;
						int nextOperator = 0;
						if (0 == opcode) {
							return result;
						}

						if (opcode == 1) {
							operand = client.skillLevels[script[pc++]];
						}

						if (2 == opcode) {
							operand = client.baseSkillLevels[script[pc++]];
						}

						if (3 == opcode) {
							operand = client.skillExperience[script[pc++]];
						}

						int value;
						if (4 == opcode) {
							// The widget id is packed from two ints as (high << 16) + low, so 12
							// and 5 give 786437.
							value = (script[pc++] << 16) + script[pc++];
							Widget3 inventory = Client.worldData.getWidget(value, 996312087);
							int itemId = script[pc++];
							if (-1 != itemId) {
								ConfigType loc = LocTypeLoader.loadLocType(itemId, -1445860411);
								if (!loc.membersOnly || client.membersWorld) {
									for (int slot = 0; slot < inventory.itemIds.length; ++slot) {
										// Slots hold the item id plus one, hence the +1.
										// Quantities of all matching slots are summed, and
										// members-only items count as zero off a members world.
										if (inventory.itemIds[slot] == itemId + 1) {
											operand += inventory.itemQuantities[slot];
										}
									}
								}
							}
						}

						if (opcode == 5) {
							operand = CollisionFlags.values[script[pc++]];
						}

						if (opcode == 6) {
							operand = SkillData.levelExperience[client.baseSkillLevels[script[pc++]] - 1];
						}

						if (opcode == 7) {
							operand = CollisionFlags.values[script[pc++]] * 100 / 46875;
						}

						if (8 == opcode) {
							operand = 991089863 * Script2.sharedState.combatLevel;
						}

						if (9 == opcode) {
							for (value = 0; value < 25; ++value) {
								if (SkillData.skillEnabled[value]) {
									operand += client.baseSkillLevels[value];
								}
							}
						}

						if (10 == opcode) {
							value = (script[pc++] << 16) + script[pc++];
							Widget3 container = Client.worldData.getWidget(value, 99729856);
							int wantedId = script[pc++];
							if (wantedId != -1) {
								ConfigType loc2 = LocTypeLoader.loadLocType(wantedId, 483889717);
								if (!loc2.membersOnly || client.membersWorld) {
									for (int slot = 0; slot < container.itemIds.length; ++slot) {
										if (wantedId + 1 == container.itemIds[slot]) {
											// Any matching slot yields the value 999999999; if
											// none matches, the operand stays 0.
											operand = 999999999;
											break;
										}
									}
								}
							}
						}

						if (11 == opcode) {
							operand = 1005012413 * client.runEnergy;
						}

						if (opcode == 12) {
							operand = client.weight * -1251466651;
						}

						if (opcode == 13) {
							value = CollisionFlags.values[script[pc++]];
							int bit = script[pc++];
							// Normalises the tested bit to 0 or 1, so value 6 with bit 2 gives 1.
							operand = value & 1 << bit;
							if (operand != 0) {
								operand = 1;
							} else {
								operand = 0;
							}
						}

						if (opcode == 14) {
							value = script[pc++];
							operand = SessionUtil.getFlagBits(value, (byte)61);
						}

						if (15 == opcode) {
							nextOperator = 1;
						}

						if (16 == opcode) {
							nextOperator = 2;
						}

						if (opcode == 17) {
							nextOperator = 3;
						}

						if (opcode == 18) {
							// The fine position shifted right 7 (divided by 128) plus the scene
							// base gives a tile, so fine 640 with base 3200 gives 3205.
							operand = (Script2.sharedState.fineX * 1935452939 >> 7) + Scene2.active.baseX * 1702914355;
						}

						if (19 == opcode) {
							operand = (Script2.sharedState.fineY * 1785639253 >> 7) + Scene2.active.baseY * -1095873273;
						}

						if (20 == opcode) {
							operand = script[pc++];
						}

						if (nextOperator == 0) {
							if (0 == operator) {
								result += operand;
							}

							if (operator == 1) {
								result -= operand;
							}

							// A zero divisor is skipped, which leaves the result unchanged.
							if (operator == 2 && operand != 0) {
								result /= operand;
							}

							if (3 == operator) {
								result *= operand;
							}

							operator = 0;
						} else {
							operator = nextOperator;
						}
					}
				} catch (Exception e) {
					return -1;
				}
			} else {
				return -2;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "il.mt(" + ')');
		}
	}

	/**
	 * Reports whether cs is an int literal in the radix, with an optional leading '-' or, when
	 * allowPlus is set, a leading '+'. Digits are 0-9 and then letters in either case; any other
	 * character, or a digit not below the radix, gives false. A minus sign makes the value build
	 * negatively, and each step requires the new total divided by radix to give back the old
	 * total. Empty text or a lone sign gives false. Radix 16, "-1f": -1, then -16 - 15 = -31,
	 * true.
	 */
	static boolean isRadixNumber(CharSequence cs, int radix, boolean allowPlus, byte guard) {
		try {
			if (radix >= 2 && guard >= 9) {
				throw new IllegalStateException();
			}
			if (radix >= 2 && radix <= 36) {
				boolean hasDigit = false;
				boolean negative = false;
				int accumulator = 0;
				int length = cs.length();

				for (int i = 0; i < length; ++i) {
					int c = cs.charAt(i);
					if (0 == i) {
						if (c == 45) {
							negative = true;
							continue;
						}

						if (43 == c && allowPlus) {
							continue;
						}
					}

					int digit;
					if (c >= 48 && c <= 57) {
						digit = c - 48;
					} else if (c >= 65 && c <= 90) {
						digit = c - 65 + 10;
					} else if (c >= 97 && c <= 122) {
						digit = c - 97 + 10;
					} else {
						return false;
					}

					if (digit >= radix) {
						return false;
					}

					if (negative) {
						digit = -digit;
					}

					int agg = radix * accumulator + digit;
					if (agg / radix != accumulator) {
						return false;
					}

					accumulator = agg;
					hasDigit = true;
				}

				return hasDigit;
			} else {
				// A radix outside 2..36 throws, with the radix as the message.
				throw new IllegalArgumentException("" + radix);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "il.ae(" + ')');
		}
	}

	static final int ALL_NIBBLES_MASK = 286331153;

	static final int GUARD_LEVEL = 9;

}
