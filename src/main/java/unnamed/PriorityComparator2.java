/*
 * Sorts ChatParticipant entries and also carries static helpers for the script engine and menus.
 * compare casts both objects and calls compareOrdered with the expected guard value;
 * compareByCount and compareByPriority repeat the same name-or-fallback choice without the guard
 * test or error wrapping. executeIntOp reads one property of a widget, or of its text editor,
 * dimensions or handler, chosen by opcode, and writes it to the shared script int or string stack.
 * insertMenuEntry gates MenuBuffer.insert on the client lock and an action check.
 */
package unnamed;

/**
 * Orders ChatParticipant objects. When both entries have a nonzero world they are ordered by normalized
 * name; otherwise compareDefault decides.
 */
public class PriorityComparator2 extends AbstractSorter {

	static final int TIE_WEIGHT = 12;
	static final int MAX_DEPTH = 15; 
	static final int BASE_WEIGHT = 50;
	
	static BlockFile sharedCache;
	
	/**
	 * Decides the argument order for compareNormalizedTexts: true passes se1's name first, false
	 * passes se2's first, giving the opposite ordering for the same pair.
	 */
	final boolean reversed;

	public PriorityComparator2(boolean reversed) {
		this.reversed = reversed;
	}

	/**
	 * Makes the same choice as compareOrdered for any pair, but has no guard test, and exceptions
	 * reach the caller unwrapped.
	 */
	int compareByCount(ChatParticipant se1, ChatParticipant se2) {
		if (0 != -1111657969 * se1.world && -1111657969 * se2.world != 0) {
			return reversed ? NormalizedName.compareNormalizedTexts(se1.getName((byte) -50), se2.getName((byte) -26), (byte) 4)
					: NormalizedName.compareNormalizedTexts(se2.getName((byte) -8), se1.getName((byte) -111), (byte) 4);
		} else {
			return compareFallback(se1, se2, (byte) -1);
		}
	}

	/**
	 * The guard must be 519614292 whenever se1.world is nonzero, or IllegalStateException is
	 * raised and then wrapped; compare and compareEntries always pass that value.
	 */
	int compareOrdered(ChatParticipant se1, ChatParticipant se2, int guard) {
		try {
			if (0 != -1111657969 * se1.world) {
				if (guard != 519614292) {
					throw new IllegalStateException();
				}

				if (-1111657969 * se2.world != 0) {
					if (guard != 519614292) {
						throw new IllegalStateException();
					}

					return reversed ? NormalizedName.compareNormalizedTexts(se1.getName((byte) -103), se2.getName((byte) -65), (byte) 4)
							: NormalizedName.compareNormalizedTexts(se2.getName((byte) -92), se1.getName((byte) -63), (byte) 4);
				}
			}

			// Reached when either participant's scaled world is zero; compareFallback then decides
			// with flag -1.
			return compareFallback(se1, se2, (byte) -1);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ei.ao(" + ')');
		}
	}

	/**
	 * Both arguments are cast to ChatParticipant. Any other type raises ClassCastException, which
	 * ErrorWrapper then wraps.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		try {
			return compareOrdered((ChatParticipant) o1, (ChatParticipant) o2, 519614292);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ei.compare(" + ')');
		}
	}

	/**
	 * Gives the same result as compare, but a RuntimeException, including a ClassCastException
	 * from the casts, reaches the caller unwrapped.
	 */
	public int compareEntries(Object o1, Object o2) {
		return compareOrdered((ChatParticipant) o1, (ChatParticipant) o2, 519614292);
	}

	int compareByPriority(ChatParticipant se1, ChatParticipant se2) {
		if (0 != -829664931 * se1.world && -1111657969 * se2.world != 0) {
			return reversed ? NormalizedName.compareNormalizedTexts(se1.getName((byte) -94), se2.getName((byte) -84), (byte) 4)
					: NormalizedName.compareNormalizedTexts(se2.getName((byte) -54), se1.getName((byte) -105), (byte) 4);
		} else {
			return compareFallback(se1, se2, (byte) -1);
		}
	}

	/**
	 * Returns a new array on each call, in the order VALUE_ZERO, VALUE_ONE, VALUE_TWO.
	 */
	static Stance[] buildTypeArray(short guard) {
		try {
			return new Stance[] {Stance.VALUE_ZERO, Stance.VALUE_ONE, Stance.VALUE_TWO};
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ei.af(" + ')');
		}
	}

	/**
	 * Hands the task's buffer to its source's encodeBytes and returns that result unchanged.
	 */
	public static Object readArgument(SpriteTask task) {
		return task.source.encodeBytes(task.buffer);
	}

	/**
	 * Does nothing when no script is pending. Otherwise it runs the pending script event.
	 */
	static void runPendingScript(byte guard) {
		try {
			// Passing guard 1 while a script is pending raises IllegalStateException instead of
			// running it.
			if (null != Scene2.activeScript) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				
				// The pending event runs through its own run(); the new seed is read back by the
				// script (op 3186), so it is not handed on here.
				Scene2.activeScript.run();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ei.hl(" + ')');
		}
	}

	/**
	 * Returns -1 without touching the menu buffer when the client is locked or the action is not
	 * allowed for worldViewId and type. Otherwise it returns whatever MenuBuffer.insert gives.
	 */
	static final int insertMenuEntry(String option, String target, int type, int identifier, int param0, int param1, int itemId, boolean forceLeftClick, int worldViewId, int guard) {
		try {
			if (client.locked) {
				// When a check fails, guard must be below -500496619 or IllegalStateException is
				// raised instead of returning -1. The lock test comes first, so a locked client
				// never consults ActionChecks.
				if (guard >= -500496619) {
					throw new IllegalStateException();
				}

				return -1;
			}
			
			if (!ActionChecks.isActionAllowed(worldViewId, type, (byte) 0)) {
				if (guard >= -500496619) {
					throw new IllegalStateException();
				}

				return -1;
			}
			
			// Whatever MenuBuffer.insert returns, including -1, is passed through unchanged, so a
			// result of -1 alone does not show which path ran.
			return MenuBuffer.insert(client.menuBuffer, option, target, type, identifier, param0, param1, itemId, forceLeftClick, worldViewId, (byte) 41);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ei.lv(" + ')');
		}
	}

	/**
	 * Returns 1 after handling opcodes 1600 to 1614 and 1617 to 1634, and 2 for any other opcode,
	 * 1615 and 1616 included. isSecondSlot picks ByteSlotOp.lastNode over
	 * ResourceLoader.synthesizer as the widget. Handled branches advance Buffer.intStackSize or
	 * WavLoadThreadFactory.stringStackSize and write at the new top, except 1633 and 1634, which
	 * overwrite the current top. Guard 1159215969 raises IllegalStateException in most branches;
	 * 1608 and 1613 skip that test, and so do 1617, 1619, 1621 and 1633 when their target is null.
	 */
	static int executeIntOp(int opcode, Script2 frame, boolean isSecondSlot, int guard) {
		try {
			if (isSecondSlot && guard == 1159215969) {
				throw new IllegalStateException();
			}

			Widget3 widget = isSecondSlot ? ByteSlotOp.lastNode : ResourceLoader.synthesizer;

			if (1600 == opcode) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.scrollX * -995729201;
				return 1;
			} else if (1601 == opcode) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.scrollY * -937199437;
				return 1;
			} else if (1602 == opcode) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				// A type-12 widget with a text editor pushes the editor buffer's text. Any other
				// widget, or a type-12 widget without an editor, falls through to push
				// widget.text.
				if (12 == widget.type * 72144301) {
					if (guard == 1159215969) {
						throw new IllegalStateException();
					}

					TextEditor editor = widget.getTextEditor(373820511);
					if (editor != null) {
						ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = editor.getBuffer(969096324).toText((short) 10438);
						return 1;
					}
				}

				ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = widget.text;
				return 1;
			} else if (opcode == 1603) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 429349927 * widget.scrollWidth;
				return 1;
			} else if (opcode == 1604) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 377639309 * widget.scrollHeight;
				return 1;
			} else if (opcode == 1605) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.modelZoom * -1634725447;
				return 1;
			} else if (opcode == 1606) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.rotationX * -872876923;
				return 1;
			} else if (opcode == 1607) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -313599257 * widget.rotationZ;
				return 1;
			} else if (opcode == 1608) {
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.rotationY * -1825869539;
				return 1;
			} else if (1609 == opcode) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1715502165 * widget.transparency;
				return 1;
			} else if (opcode == 1610) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.secondaryTransparency * -1491449197;
				return 1;
			} else if (opcode == 1611) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.color * -72158781;
				return 1;
			} else if (opcode == 1612) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -342507295 * widget.activeColor;
				return 1;
			} else if (opcode == 1613) {
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.modeRef.valueAt(2129909534);
				return 1;
			} else if (1614 == opcode) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = widget.modelTransparent ? 1 : 0;
				return 1;
			} else if (1617 == opcode) {
				Dimensions dims = widget.getDimensions((byte) 47);
				// The slot is claimed before the guard test, so the stack size has already
				// advanced when IllegalStateException is raised. A widget without dimensions
				// pushes 0.
				int index = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
				if (null != dims && guard == 1159215969) {
					throw new IllegalStateException();
				}
				ScriptStack.intStack[index] = null != dims ? dims.sizeZ * -971711475 : 0;
				return 1;
			}

			if (1618 == opcode) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				Dimensions dims = widget.getDimensions((byte) 23);
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = null != dims ? dims.sizeX * 1460556233 : 0;
				return 1;
			} else if (1619 == opcode) {
				TextEditor editor = widget.getTextEditor(-1328999981);
				int index = (WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1;
				if (null != editor && guard == 1159215969) {
					throw new IllegalStateException();
				}
				// With no editor an empty string is pushed; otherwise the text comes from
				// getAltBuffer, whereas 1602 reads getBuffer.
				ScriptStack.stringStack[index] = null != editor ? editor.getAltBuffer(-419034975).toText((short) 10438) : "";
				return 1;
			} else if (1620 == opcode) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				Dimensions dims = widget.getDimensions((byte) 31);
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = null != dims ? -2116514701 * dims.sizeY : 0;
				return 1;
			} else if (1621 == opcode) {
				TextEditor editor = widget.getTextEditor(-62005191);
				int index = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
				if (null != editor && guard == 1159215969) {
					throw new IllegalStateException();
				}
				// 1621 counts lines through the static TextEditor.getLineCountStatic and 1622
				// through the instance getLineCount; both push 0 when there is no editor.
				ScriptStack.intStack[index] = null != editor ? TextEditor.getLineCountStatic(editor, -1967925264) : 0;
				return 1;
			} else if (opcode == 1622) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				TextEditor editor = widget.getTextEditor(-1461850042);
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = null != editor ? editor.getLineCount((byte) 15) : 0;
				return 1;
			} else if (opcode == 1623) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				TextEditor editor = widget.getTextEditor(-2106410449);
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = null != editor ? editor.getMaxLength3(566093280) : 0;
				return 1;
			} else if (1624 == opcode) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				TextEditor editor = widget.getTextEditor(-479463260);
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = editor != null && editor.isFocused(1513433440) ? 1 : 0;
				return 1;
			} else if (opcode == 1625) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				TextEditor editor = widget.getTextEditor(-1892309512);
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = editor != null && editor.getEnabled((byte) 120) ? 1 : 0;
				return 1;
			} else if (opcode == 1626) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				TextEditor editor = widget.getTextEditor(-1355496510);
				ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = null != editor ? editor.getRange((byte) 78).getText((byte) 32) : "";
				return 1;
			} else if (1627 == opcode) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				TextEditor editor = widget.getTextEditor(-187206089);
				// Without an editor both ends are 0, so 0 is pushed twice.
				int start = null != editor ? editor.getSelectionAnchor(-684753419) : 0;
				int end = editor != null ? editor.getCursorPos(1659126051) : 0;

				// The smaller end is pushed first, so a backward selection reads the same as a
				// forward one: anchor 8 and cursor 3 push 3, then 8.
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = Math.min(start, end);
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = Math.max(start, end);
				return 1;
			} else if (1628 == opcode) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				TextEditor editor = widget.getTextEditor(98745049);
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = null != editor ? editor.getSelectionLength(2057907005) : 0;
				return 1;
			} else if (1629 == opcode) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				TextEditor editor = widget.getTextEditor(-1629258402);
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = editor != null ? editor.getLineHeight5(235920991) : 0;
				return 1;
			} else if (1630 == opcode) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				TextEditor editor = widget.getTextEditor(56065718);
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = null != editor ? editor.getCharFilter(-430727053) : 0;
				return 1;
			} else if (opcode == 1631) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				TextEditor editor = widget.getTextEditor(-1704997953);
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = editor != null ? editor.getBuffer(-1231833770).getIndent(-1231833770) : 0;
				return 1;
			} else if (1632 == opcode) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				TextEditor editor = widget.getTextEditor(-1147152437);
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = editor != null ? editor.getLineStart(1896655019) : 0;
				return 1;
			} else if (1633 == opcode) {
				// When Widget3.findHandler gives no handler, the top is set to 0; when it gives
				// one, the guard test runs before the top is read.
				MathUtil helper = Widget3.findHandler(widget, -1512193716);
				if (helper != null && guard == 1159215969) {
					throw new IllegalStateException();
				}
				// Replaces the top of the int stack in place.
				ScriptStack.intStack[673925099 * Buffer.intStackSize - 1] = helper != null ? helper.valueAt(ScriptStack.intStack[673925099 * Buffer.intStackSize - 1], 793451865) : 0;
				return 1;
			} else if (opcode == 1634) {
				if (guard == 1159215969) {
					throw new IllegalStateException();
				}

				MathUtil helper = Widget3.findHandler(widget, -131959211);
				// The top is narrowed to a char before the lookup, keeping its low 16 bits: 65601
				// becomes 65, and -1 becomes 65535.
				ScriptStack.intStack[Buffer.intStackSize * 673925099 - 1] = helper != null ? MathUtil.charValue(helper, (char) ScriptStack.intStack[Buffer.intStackSize * 673925099 - 1], -1960163389) : 0;
				return 1;
			} else {
				// Unhandled opcodes return 2 with both stacks unchanged and no further guard test.
				return 2;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ei.ac(" + ')');
		}
	}

	/**
	 * The shift is unsigned, so the sign bit is not copied: 8192 gives 2, and -1 gives 1048575
	 * rather than -1. The flags argument plays no part in the result.
	 */
	public static int shiftRightTwelve(int value, byte flags) {
		try {
			return value >>> 12;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ei.ao(" + ')');
		}
	}

}
