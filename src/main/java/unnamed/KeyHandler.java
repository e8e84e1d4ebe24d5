/*
 * Tracks which widget has keyboard focus, together with shift and alt modifier flags, and sends
 * key codes and typed characters to that widget's text editor. Every focus change follows one
 * pattern: the release methods (clearWidget and its copies) detach the current widget, queue a
 * ScriptEventData built from its sub-state's tempSlots when its event queue is focused, and then
 * disable that queue. The setWidget methods do the reverse: they queue tempSlots only when the
 * queue is not yet focused, then enable it. Key-press entry points let the widget's handler accept
 * the code before codes 81 and 82 set modifiers and other codes reach handleKeyCode.
 */
package unnamed;

public class KeyHandler implements ScriptHandler {

	/**
	 * Key code 104. It is a case label in both editing switches, where alt selects via
	 * selectLineAt and no alt calls selectLastOnFlag.
	 */
	public static final int	H_KEY			= 104;
	public static final int	SLASH_KEY		= 47;
	/**
	 * Set when key code 81's neighbour 82 is pressed through testRange, testValue or testPair, and
	 * cleared on release through testIndex, testPairAlt or releaseKey. In both editing switches it
	 * chooses the alternate action of each listed key.
	 */
	boolean				altDown			= false;
	/**
	 * Widget that receives keys and characters. Null means nothing is focused, and every entry
	 * point then returns false early. The release methods set it to null before they queue their
	 * event, so focus is gone even when the widget has no sub-state.
	 */
	Widget3		focusedWidget	= null;
	/**
	 * Set by a press of key code 81 and cleared on its release. It is forwarded as the boolean
	 * argument of most navigation calls, and it allows a newline for key 84 in multi-line fields.
	 */
	boolean				shiftDown		= false;


	/*
	 * Applies an editing key to the focused edit field while it is editable.
	 * Returns true if the key was consumed by the field.
	 */
	public static boolean handleKeyStatic(final KeyHandler keyHandler,
			final int keyCode) {
		if (keyHandler == null) {
			return keyHandler.releaseKey(keyCode);
		}
		// With no focused widget there is no editor to act on, so the key is reported as not
		// consumed.
		if (null == keyHandler.focusedWidget) {
			return false;
		}

		// The editor must exist and pass isFocusedChecked; otherwise every key falls through as
		// unconsumed.
		final TextEditor editField = keyHandler.focusedWidget.getTextEditor(-445490693);
		if (null == editField || !TextEditor.isFocusedChecked(editField, (byte) 32)) {
			return false;
		}
		// Each listed case returns true even when alt is up and the case does nothing. For
		// example, code 48 without alt selects nothing but is still reported as consumed.
		switch (keyCode) {
			// Key code 13 only drops focus; clearWidget may queue a tempSlots request on the way
			// out.
			case 13: {
				keyHandler.clearWidget(1489348039);
				return true;
			}
			case 48: {
				if (keyHandler.altDown) {
					editField.selectAll();
				}
				return true;
			}
			case 65: {
				if (keyHandler.altDown) {
					editField.pasteIfPresent(
							ClientContext.clientRef.resolve((byte) 1), -2142617037);
				}
				return true;
			}
			case 66: {
				if (keyHandler.altDown) {
					editField.copyToClipboard(
							ClientContext.clientRef.resolve((byte) 1), 0x00ff00ff);
				}
				return true;
			}
			case 67: {
				if (keyHandler.altDown) {
					editField.pasteFromClipboard(
							ClientContext.clientRef.resolve((byte) 1), (byte) 30);
				}
				return true;
			}
			case 84: {
				// With a line height of 0 the key always inserts a newline. Otherwise a newline
				// needs shift and a field with multiple lines; failing both, the field's pendingSlots
				// are submitted and focus is dropped.
				if (editField.getLineHeight5(1394164081) == 0) {
					// A zero line height takes this branch whatever the modifiers are, so shift
					// has no effect here.
					editField.insertCharacterChecked('\n', (byte) 108);
				} else if (keyHandler.shiftDown
						&& editField.hasMultipleLines((short) 16384)) {
					editField.insertCharacterChecked('\n', (byte) 65);
				} else {
					final ScriptInterpreter subState = keyHandler.focusedWidget
							.getSubState(-901159640);
					// The request carries the focused widget as source and the sub-state's
					// pendingSlots as args. It is appended to the queue returned by
					// BufferStringWriter.getClientState before clearWidget runs, so it is queued
					// ahead of any tempSlots request that clearWidget adds.
					final ScriptEventData actionRequest = new ScriptEventData();
					ScriptEventData.assignSource(actionRequest,
							keyHandler.focusedWidget, -911678271);
					ScriptEventData.assignArgs(actionRequest, subState.pendingSlots,
							-688332153);
					BufferStringWriter.getClientState((byte) 56).append(
							actionRequest);
					// Dropping focus after the pendingSlots submission can submit the field's args as
					// well, when its editor is focused.
					keyHandler.clearWidget(1489348039);
				}
				return true;
			}
			case 85: {
				// Alt chooses range deletion; a plain press deletes backward once.
				if (keyHandler.altDown) {
					editField.deleteBackwardRange(-526306881);
				} else {
					editField.deleteBackward(-463817013);
				}
				return true;
			}
			case 96: {
				// From here through code 105, alt chooses one editor call and a plain press
				// chooses another. shiftDown is forwarded unchanged to both calls, except in the
				// calls that take no boolean.
				if (keyHandler.altDown) {
					editField.selectWordBackward(keyHandler.shiftDown, -564384179);
				} else {
					editField.moveCaretUp(keyHandler.shiftDown, 247116619);
				}
				return true;
			}
			case 97: {
				if (keyHandler.altDown) {
					editField.selectWordForward3(keyHandler.shiftDown, 2092070827);
				} else {
					editField.selectOnFlag6(keyHandler.shiftDown, 279701263);
				}
				return true;
			}
			case 98: {
				if (keyHandler.altDown) {
					editField.clampScrollXAlt(1432399138);
				} else {
					editField.selectOnFlag4(keyHandler.shiftDown, (byte) 32);
				}
				return true;
			}
			case 99: {
				if (keyHandler.altDown) {
					editField.clampScrollXMax(382565577);
				} else {
					TextEditor.setCaretAtLineStart(editField, keyHandler.shiftDown, (byte) -11);
				}
				return true;
			}
			case 101: {
				if (keyHandler.altDown) {
					editField.deleteRangeAt(-1502324669);
				} else {
					TextEditor.deleteForwardStatic(editField, (byte) 2);
				}
				return true;
			}
			case 102: {
				if (keyHandler.altDown) {
					editField.setCaretAndNotify(keyHandler.shiftDown, 1273465279);
				} else {
					editField.setCaretToLine(keyHandler.shiftDown, (byte) 29);
				}
				return true;
			}
			case 103: {
				if (keyHandler.altDown) {
					editField.selectToEnd(keyHandler.shiftDown, 1808084064);
				} else {
					TextEditor.selectOnFlag(editField, keyHandler.shiftDown, (byte) 1);
				}
				return true;
			}
			case H_KEY: {
				if (keyHandler.altDown) {
					editField.selectLineAt(keyHandler.shiftDown, -852080410);
				} else {
					TextEditor.selectLastOnFlag(editField, keyHandler.shiftDown, (byte) -128);
				}
				return true;
			}
			case 105: {
				if (keyHandler.altDown) {
					TextEditor.selectPageStatic(editField, keyHandler.shiftDown, (byte) 82);
				} else {
					editField.selectPageDown(keyHandler.shiftDown, -1102759159);
				}
				return true;
			}
		}

		// Codes outside the switch, including the modifier codes 81 and 82, are left for the
		// caller.
		return false;
	}

	/**
	 * Checks, in this order: focus, a character accepted by Cp1252Codec.isPrintableChar, an
	 * editable editor, and then the widget's handler. Insertion happens only when
	 * handler.testCharAlt accepts c. The widget is marked dirty only when insertCharacterChecked
	 * reports success. The result always comes from handler.testChar. For example, a printable 'a'
	 * that testCharAlt rejects is not inserted, yet the method still returns whatever testChar(c)
	 * gives.
	 */
	@Override
	public boolean testChar(final char c) {
		if (null == focusedWidget) {
			return false;
		}
		if (!Cp1252Codec.isPrintableChar(c)) {
			return false;
		}
		final TextEditor field = focusedWidget.getTextEditor(-1107903015);
		if (null != field && TextEditor.isFocusedChecked(field, (byte) 32)) {
			final MathUtil handler = Widget3.findHandler(focusedWidget, 1762651707);
			if (handler == null) {
				return false;
			}
			if (handler.testCharAlt(c, -1502671738)) {
				if (field.insertCharacterChecked(c, (byte) 25)) {
					DelayedTask.markDirty(focusedWidget, (byte) 77);
				}
			}
			return handler.testChar(c, (byte) 38);
		}
		return false;
	}

	/**
	 * Releases focus. The widget is captured and focusedWidget is nulled before the sub-state is
	 * examined. If the sub-state's event queue is focused and tempSlots exist, a request with
	 * those slots is queued, and the queue is then disabled. On that submission path the argument
	 * must equal 1489348039, or an IllegalStateException is thrown and wrapped. Every caller in
	 * this class passes that value.
	 */
	public void clearWidget(final int i) {
		try {
			if (null == focusedWidget) {
				return;
			}
			final ScriptInterpreter subState = focusedWidget.getSubState(-901159640);
			final Widget3 field = focusedWidget;
			focusedWidget = null;
			if (null == subState) {
				return;
			}
			// The release request is sent only for a queue that was enabled, which mirrors the
			// setWidget methods sending only when it was not.
			if (subState.eventQueue.isFocused(1513433440) && null != subState.tempSlots) {
				if (i != 1489348039) {
					throw new IllegalStateException();
				}
				final ScriptEventData actionRequest = new ScriptEventData();
				ScriptEventData.assignSource(actionRequest, field, -911678271);
				ScriptEventData.assignArgs(actionRequest, subState.tempSlots, 363978399);
				BufferStringWriter.getClientState((byte) 82).append(
						actionRequest);
			}
			// The queue is disabled whether or not a request was queued.
			TextEditor.setEnabledChecked(subState.eventQueue, false, -1033712177);
		} catch (RuntimeException e) {
			// RuntimeExceptions are rethrown through ErrorWrapper.wrap, tagged with this method's
			// fixed label.
			throw ErrorWrapper.wrap(e, "kg.au(" + ')');
		}
	}

	/**
	 * Reads the same field as getActive and getWidget.
	 */
	public Widget3 getFocused() {
		return (focusedWidget);
	}

	/**
	 * Runs the same chain as testChar: focus, printable character, editable editor, handler gate,
	 * insertion and dirty mark. Only the constant arguments passed to the callees differ.
	 */
	@Override
	public boolean testCharOther(final char c) {
		if (null == focusedWidget) {
			return false;
		}
		if (!Cp1252Codec.isPrintableChar(c)) {
			return false;
		}
		final TextEditor editField = focusedWidget.getTextEditor(-1479041184);
		if (null == editField || !TextEditor.isFocusedChecked(editField, (byte) 32)) {
			return false;
		}
		final MathUtil mathUtil = Widget3.findHandler(focusedWidget, 944719525);
		if (mathUtil == null) {
			return false;
		}
		if (mathUtil.testCharAlt(c, -1502671738)) {
			// insertCharacterChecked reports whether the text changed; only then is a redraw
			// requested through markDirty.
			if (editField.insertCharacterChecked(c, (byte) 80)) {
				DelayedTask.markDirty(focusedWidget, (byte) 23);
			}
		}
		return mathUtil.testChar(c, (byte) 101);
	}

	public Widget3 getActive() {
		return (focusedWidget);
	}

	/**
	 * Focusing a different widget first runs clearWidget on the old one, so the old widget's
	 * release request is queued before the new one's. The focus request uses tempSlots and is sent
	 * only when the queue is not yet focused. For example, refocusing the same widget while its
	 * queue is already enabled sends nothing and just re-enables it. A null widget only clears
	 * focus.
	 */
	public void setWidgetFocus(final Widget3 widget) {
		if (widget != null) {
			if (widget != focusedWidget) {
				clearWidget(1489348039);
				focusedWidget = widget;
			}
			final ScriptInterpreter subState = widget.getSubState(-901159640);
			if (subState != null) {
				if (!subState.eventQueue.isFocused(1513433440)
						&& subState.tempSlots != null) {
					final ScriptEventData actionRequest = new ScriptEventData();
					ScriptEventData.assignSource(actionRequest, widget, -911678271);
					ScriptEventData.assignArgs(actionRequest, subState.tempSlots, -431698877);
					BufferStringWriter.getClientState((byte) 21).append(
							actionRequest);
				}
				// The queue is enabled even when no request was queued, so a later release finds
				// it focused.
				TextEditor.setEnabledChecked(subState.eventQueue, true, -1033712177);
			}
		} else {
			clearWidget(1489348039);
		}
	}

	/**
	 * Press path. The widget's handler decides through testIndex whether this class acts on the
	 * key at all. Codes 81 and 82 only set modifiers; any other code goes to handleKeyCode, and
	 * the widget is marked dirty when the key is consumed. The return value is always
	 * handler.testValue. For example, pressing 81 with testIndex true sets shiftDown and returns
	 * testValue(81).
	 */
	@Override
	public boolean testRange(final int keyCode) {
		if (null == focusedWidget) {
			return false;
		}
		final MathUtil mathUtil = Widget3.findHandler(focusedWidget, -438406686);
		if (mathUtil == null) {
			return false;
		}
		if (mathUtil.testIndex(keyCode, -658449180)) {
			switch (keyCode) {
				case 81: {
					shiftDown = true;
					break;
				}
				case 82: {
					altDown = true;
					break;
				}
				default: {
					// 1755352569 lies above handleKeyCode's threshold of -408674718, so that
					// method does not throw here.
					if (handleKeyCode(keyCode, 1755352569)) {
						DelayedTask.markDirty(focusedWidget, (byte) 28);
					}
					break;
				}
			}
		}
		return mathUtil.testValue(keyCode, (short) 11846);
	}

	/**
	 * Static form of setWidgetFocus that acts on the given handler's focus, with the same order:
	 * release the old widget, set the new one, queue tempSlots if the queue is not focused, then
	 * enable it.
	 */
	public static void setWidgetOn(final KeyHandler keyHandler,
			final Widget3 widget) {
		if (keyHandler == null) {
			keyHandler.setWidgetDirect2(widget);
		}
		if (widget != null) {
			if (widget != keyHandler.focusedWidget) {
				keyHandler.clearWidget(1489348039);
				keyHandler.focusedWidget = widget;
			}
			final ScriptInterpreter subState = widget.getSubState(-901159640);
			if (subState != null) {
				if (!subState.eventQueue.isFocused(1513433440)
						&& subState.tempSlots != null) {
					final ScriptEventData actionRequest = new ScriptEventData();
					ScriptEventData.assignSource(actionRequest, widget, -911678271);
					ScriptEventData.assignArgs(actionRequest, subState.tempSlots,
							1759721206);
					BufferStringWriter.getClientState((byte) -53).append(
							actionRequest);
				}
				TextEditor.setEnabledChecked(subState.eventQueue, true, -1033712177);
			}
		} else {
			keyHandler.clearWidget(1489348039);
		}
	}

	/**
	 * Another copy of the testChar chain, where only the constant arguments to the callees differ.
	 */
	@Override
	public boolean testCharAlt(final char c) {
		if (null == focusedWidget) {
			return false;
		}
		if (!Cp1252Codec.isPrintableChar(c)) {
			return false;
		}
		final TextEditor field = focusedWidget.getTextEditor(-860487215);
		if (null == field || !TextEditor.isFocusedChecked(field, (byte) 32)) {
			return false;
		}
		final MathUtil handler = Widget3.findHandler(focusedWidget, 680154203);
		if (handler == null) {
			return false;
		}
		if (handler.testCharAlt(c, -1502671738)) {
			if (field.insertCharacterChecked(c, (byte) 72)) {
				DelayedTask.markDirty(focusedWidget, (byte) 67);
			}
		}
		return handler.testChar(c, (byte) 93);
	}

	/*
	 * Applies an editing key to the focused edit field while it is editable.
	 * Returns true if the key was consumed by the field.
	 */
	boolean handleKeyCode(final int keyCode, final int i) {
		// The second argument must be above -408674718. At or below that value the method throws
		// IllegalStateException at whichever check is reached first, and the catch wraps it. The
		// callers here pass 1755352569, 465814960 and 1460399093, which all pass.
		try {
			if (null == focusedWidget) {
				if (i <= -408674718) {
					throw new IllegalStateException();
				}
				return false;
			}
			final TextEditor field = focusedWidget.getTextEditor(-1869621966);
			if (null != field) {
				if (i <= -408674718) {
					throw new IllegalStateException();
				}
				if (TextEditor.isFocusedChecked(field, (byte) 32)) {
					// Same key table as handleKeyStatic, but it reads this instance's fields
					// instead of a handler argument.
					switch (keyCode) {
						case 13: {
							clearWidget(1489348039);
							return true;
						}
						case 48: {
							if (altDown) {
								if (i <= -408674718) {
									throw new IllegalStateException();
								}
								field.selectAll();
							}
							return true;
						}
						case 65: {
							if (altDown) {
								field.pasteIfPresent(
										ClientContext.clientRef.resolve((byte) 1), -2142617037);
							}
							return true;
						}
						case 66: {
							if (altDown) {
								if (i <= -408674718) {
									throw new IllegalStateException();
								}
								field.copyToClipboard(
										ClientContext.clientRef.resolve((byte) 1), 0x00ff00ff);
							}
							return true;
						}
						case 67: {
							if (altDown) {
								if (i <= -408674718) {
									throw new IllegalStateException();
								}
								field.pasteFromClipboard(
										ClientContext.clientRef.resolve((byte) 1), (byte) 38);
							}
							return true;
						}
						case 84: {
							// Same newline-or-submit rule as the static handler: a zero line
							// height always inserts a newline, and shift inserts one only in a
							// multi-line field. Anything else submits pendingSlots and drops focus.
							if (field.getLineHeight5(1090417512) == 0) {
								if (i <= -408674718) {
									throw new IllegalStateException();
								}
								field.insertCharacterChecked('\n', (byte) 45);
							} else if (shiftDown && field.hasMultipleLines((short) 16384)) {
								field.insertCharacterChecked('\n', (byte) 20);
							} else {
								final ScriptInterpreter subState = focusedWidget
										.getSubState(-901159640);
								final ScriptEventData actionRequest = new ScriptEventData();
								ScriptEventData.assignSource(actionRequest, focusedWidget,
										-911678271);
								ScriptEventData.assignArgs(actionRequest, subState.pendingSlots,
										-264959189);
								BufferStringWriter.getClientState((byte) -60).append(
										actionRequest);
								// focusedWidget is read for the request above before clearWidget
								// nulls it.
								clearWidget(1489348039);
							}
							return true;
						}
						case 85: {
							if (altDown) {
								if (i <= -408674718) {
									throw new IllegalStateException();
								}
								field.deleteBackwardRange(-526306881);
							} else {
								field.deleteBackward(-463817013);
							}
							return true;
						}
						case 96: {
							if (altDown) {
								if (i <= -408674718) {
									throw new IllegalStateException();
								}
								field.selectWordBackward(shiftDown, -564384179);
							} else {
								field.moveCaretUp(shiftDown, 1353696098);
							}
							return true;
						}
						case 97: {
							if (altDown) {
								if (i <= -408674718) {
									throw new IllegalStateException();
								}
								field.selectWordForward3(shiftDown, 1915681219);
							} else {
								field.selectOnFlag6(shiftDown, -457600316);
							}
							return true;
						}
						case 98: {
							if (altDown) {
								if (i <= -408674718) {
									throw new IllegalStateException();
								}
								field.clampScrollXAlt(1432399138);
							} else {
								field.selectOnFlag4(shiftDown, (byte) 112);
							}
							return true;
						}
						case 99: {
							if (altDown) {
								field.clampScrollXMax(2078586594);
							} else {
								TextEditor.setCaretAtLineStart(field, shiftDown, (byte) -45);
							}
							return true;
						}
						case 101: {
							if (altDown) {
								if (i <= -408674718) {
									throw new IllegalStateException();
								}
								field.deleteRangeAt(-1502324669);
							} else {
								TextEditor.deleteForwardStatic(field, (byte) 2);
							}
							return true;
						}
						case 102: {
							if (altDown) {
								if (i <= -408674718) {
									throw new IllegalStateException();
								}
								field.setCaretAndNotify(shiftDown, 1273465279);
							} else {
								field.setCaretToLine(shiftDown, (byte) 92);
							}
							return true;
						}
						case 103: {
							if (altDown) {
								field.selectToEnd(shiftDown, 2109986342);
							} else {
								TextEditor.selectOnFlag(field, shiftDown, (byte) 1);
							}
							return true;
						}
						case H_KEY: {
							if (altDown) {
								if (i <= -408674718) {
									throw new IllegalStateException();
								}
								field.selectLineAt(shiftDown, 448732779);
							} else {
								TextEditor.selectLastOnFlag(field, shiftDown, (byte) -17);
							}
							return true;
						}
						case 105: {
							if (altDown) {
								if (i <= -408674718) {
									throw new IllegalStateException();
								}
								TextEditor.selectPageStatic(field, shiftDown, (byte) -11);
							} else {
								field.selectPageDown(shiftDown, -979268237);
							}
							return true;
						}
						// Unlisted codes, including 81 and 82, are not consumed here; callers
						// handle the modifiers themselves.
						default:
							return false;
					}
				}
				if (i <= -408674718) {
					throw new IllegalStateException();
				}
			}
			// Reached when the editor is missing or fails isFocusedChecked.
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kg.aj(" + ')');
		}
	}

	/**
	 * flag must be below 8, or the method throws at the first flag check it reaches. Otherwise it
	 * behaves like testChar. The printable test runs before any flag check after the focus test.
	 * For example, with focus held and flag 8, a non-printable character returns false instead of
	 * throwing.
	 */
	@Override
	public boolean testCharMode(final char c, final byte flag) {
		try {
			if (null == focusedWidget) {
				if (flag >= 8) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (!Cp1252Codec.isPrintableChar(c)) {
				return false;
			}
			final TextEditor field = focusedWidget.getTextEditor(88359310);
			if (null != field) {
				if (flag >= 8) {
					throw new IllegalStateException();
				}
				if (TextEditor.isFocusedChecked(field, (byte) 32)) {
					final MathUtil handler = Widget3.findHandler(focusedWidget, 355726421);
					if (handler == null) {
						if (flag >= 8) {
							throw new IllegalStateException();
						}
						return false;
					}
					if (handler.testCharAlt(c, -1502671738)) {
						if (field.insertCharacterChecked(c, (byte) 81)) {
							if (flag >= 8) {
								throw new IllegalStateException();
							}
							DelayedTask.markDirty(focusedWidget, (byte) 114);
						}
					}
					// The result comes from the handler even when insertion failed.
					return handler.testChar(c, (byte) 124);
				}
				if (flag >= 8) {
					throw new IllegalStateException();
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kg.ae(" + ')');
		}
	}

	/**
	 * Obtains a pooled packet of kind40 bound to the connection's cipher, writes one byte of value
	 * 0 into its buffer, and submits it on the client connection. Any failure is rethrown through
	 * ErrorWrapper.wrap.
	 */
	static final void sendHeartbeat(final int i) {
		try {
			final PooledNode packet = GroundObjectImpl.obtainPoolEntry(
					TypeKind.kind40, client.connection.cipher, (byte) 118);
			Buffer.writeByteStatic(packet.buffer, 0, 1404648990);
			client.connection.submit(packet, 993731430);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kg.nj(" + ')');
		}
	}

	/**
	 * Same steps as setWidgetFocus on this instance.
	 */
	public void setWidgetDirect2(final Widget3 widget) {
		if (widget != null) {
			if (widget != focusedWidget) {
				clearWidget(1489348039);
				focusedWidget = widget;
			}
			final ScriptInterpreter subState = widget.getSubState(-901159640);
			if (subState != null) {
				if (!subState.eventQueue.isFocused(1513433440)
						&& subState.tempSlots != null) {
					final ScriptEventData actionRequest = new ScriptEventData();
					ScriptEventData.assignSource(actionRequest, widget, -911678271);
					ScriptEventData
							.assignArgs(actionRequest, subState.tempSlots, 524644610);
					BufferStringWriter.getClientState((byte) -42).append(
							actionRequest);
				}
				TextEditor.setEnabledChecked(subState.eventQueue, true, -1033712177);
			}
		} else {
			clearWidget(1489348039);
		}
	}

	/**
	 * Same press path as testRange, with different constant arguments to the callees. The result
	 * is handler.testValue whatever was handled.
	 */
	@Override
	public boolean testValue(final int keyCode) {
		if (null == focusedWidget) {
			return false;
		}
		final MathUtil handler = Widget3.findHandler(focusedWidget, 1000735694);
		if (handler == null) {
			return false;
		}
		if (handler.testIndex(keyCode, -52142003)) {
			switch (keyCode) {
				case 81: {
					shiftDown = true;
					break;
				}
				case 82: {
					altDown = true;
					break;
				}
				default: {
					if (handleKeyCode(keyCode, 465814960)) {
						DelayedTask.markDirty(focusedWidget, (byte) 11);
					}
					break;
				}
			}
		}
		return handler.testValue(keyCode, (short) -10118);
	}

	/**
	 * Never reports the flag as handled.
	 */
	@Override
	public boolean testFlag(final boolean b, final byte i) {
		try {
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kg.af(" + ')');
		}
	}

	/**
	 * Returns the focused widget; the argument plays no part.
	 */
	public Widget3 getWidget(final int i) {
		try {
			return (focusedWidget);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kg.aw(" + ')');
		}
	}

	/**
	 * Release path. Codes 81 and 82 clear their modifier, and every code returns false, so a
	 * release is never reported as consumed.
	 */
	@Override
	public boolean testIndex(final int keyCode) {
		switch (keyCode) {
			case 81: {
				shiftDown = false;
				break;
			}
			case 82: {
				altDown = false;
				break;
			}
			default: {
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean testToggle(final boolean b) {
		return false;
	}

	/**
	 * A variant of the press path in which i must not equal 1411315438. With that value the method
	 * throws when focus is absent, and also when the handler accepts the key. In both cases the
	 * exception is wrapped. A missing handler returns false before any check on i.
	 */
	@Override
	public boolean testPair(final int keyCode, final int i) {
		try {
			if (null == focusedWidget) {
				if (i == 1411315438) {
					throw new IllegalStateException();
				}
				return false;
			}
			final MathUtil handler = Widget3.findHandler(focusedWidget, -119807554);
			if (handler == null) {
				return false;
			}
			if (handler.testIndex(keyCode, 90771561)) {
				if (i == 1411315438) {
					throw new IllegalStateException();
				}
				switch (keyCode) {
					case 81: {
						shiftDown = true;
						break;
					}
					case 82: {
						altDown = true;
						break;
					}
					default: {
						if (handleKeyCode(keyCode, 1460399093)) {
							if (i == 1411315438) {
								throw new IllegalStateException();
							}
							DelayedTask.markDirty(focusedWidget, (byte) 40);
						}
						break;
					}
				}
			}
			// The result is handler.testValue, as in testRange.
			return handler.testValue(keyCode, (short) -28185);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kg.ao(" + ')');
		}
	}

	/**
	 * Same release behaviour as testIndex; flag plays no part.
	 */
	@Override
	public boolean testPairAlt(final int i, final int flag) {
		try {
			switch (i) {
				case 81: {
					shiftDown = false;
					return false;
				}
				case 82: {
					altDown = false;
					return false;
				}
				default:
					return false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kg.an(" + ')');
		}
	}

	/**
	 * Same focus sequence as setWidgetFocus.
	 */
	public void setWidgetAlt(final Widget3 widget) {
		if (widget != null) {
			if (widget != focusedWidget) {
				clearWidget(1489348039);
				focusedWidget = widget;
			}
			final ScriptInterpreter subState = widget.getSubState(-901159640);
			if (subState != null) {
				if (!subState.eventQueue.isFocused(1513433440)
						&& subState.tempSlots != null) {
					final ScriptEventData actionRequest = new ScriptEventData();
					ScriptEventData.assignSource(actionRequest, widget, -911678271);
					ScriptEventData.assignArgs(actionRequest, subState.tempSlots,
							-1192647452);
					BufferStringWriter.getClientState((byte) 5).append(
							actionRequest);
				}
				TextEditor.setEnabledChecked(subState.eventQueue, true, -1033712177);
			}
		} else {
			clearWidget(1489348039);
		}
	}

	/**
	 * Same steps as clearWidget, but it has no argument check and no exception wrapping.
	 */
	public void clearWidgetSafe() {
		if (null == focusedWidget) {
			return;
		}
		final ScriptInterpreter subState = focusedWidget.getSubState(-901159640);
		final Widget3 field = focusedWidget;
		focusedWidget = null;
		if (null == subState) {
			return;
		}
		if (subState.eventQueue.isFocused(1513433440) && null != subState.tempSlots) {
			final ScriptEventData actionRequest = new ScriptEventData();
			ScriptEventData.assignSource(actionRequest, field, -911678271);
			ScriptEventData.assignArgs(actionRequest, subState.tempSlots, 198406752);
			BufferStringWriter.getClientState((byte) -53).append(
					actionRequest);
		}
		TextEditor.setEnabledChecked(subState.eventQueue, false, -1033712177);
	}

	/**
	 * Another copy of the clearWidgetSafe release sequence.
	 */
	public void releaseWidget() {
		if (null == focusedWidget) {
			return;
		}
		final ScriptInterpreter subState = focusedWidget.getSubState(-901159640);
		final Widget3 field = focusedWidget;
		focusedWidget = null;
		if (null == subState) {
			return;
		}
		if (subState.eventQueue.isFocused(1513433440) && null != subState.tempSlots) {
			final ScriptEventData actionRequest = new ScriptEventData();
			ScriptEventData.assignSource(actionRequest, field, -911678271);
			ScriptEventData.assignArgs(actionRequest, subState.tempSlots, 1611430493);
			BufferStringWriter.getClientState((byte) -77).append(
					actionRequest);
		}
		TextEditor.setEnabledChecked(subState.eventQueue, false, -1033712177);
	}

	/**
	 * Same release sequence again: null the focus, queue tempSlots if the queue is focused, then
	 * disable it.
	 */
	public void releaseFocus() {
		if (null == focusedWidget) {
			return;
		}
		final ScriptInterpreter subState = focusedWidget.getSubState(-901159640);
		final Widget3 field = focusedWidget;
		focusedWidget = null;
		if (null == subState) {
			return;
		}
		if (subState.eventQueue.isFocused(1513433440) && null != subState.tempSlots) {
			final ScriptEventData actionRequest = new ScriptEventData();
			ScriptEventData.assignSource(actionRequest, field, -911678271);
			ScriptEventData.assignArgs(actionRequest, subState.tempSlots, -1729597348);
			BufferStringWriter.getClientState((byte) -29).append(
					actionRequest);
		}
		TextEditor.setEnabledChecked(subState.eventQueue, false, -1033712177);
	}

	/**
	 * Static release on the given handler, with the same order of steps as clearWidgetSafe.
	 */
	public static void releaseWidgetStatic(final KeyHandler keyHandler) {
		if (null == keyHandler.focusedWidget) {
			return;
		}
		final ScriptInterpreter subState = keyHandler.focusedWidget.getSubState(-901159640);
		final Widget3 field = keyHandler.focusedWidget;
		keyHandler.focusedWidget = null;
		if (null == subState) {
			return;
		}
		if (subState.eventQueue.isFocused(1513433440) && null != subState.tempSlots) {
			final ScriptEventData actionRequest = new ScriptEventData();
			ScriptEventData.assignSource(actionRequest, field, -911678271);
			ScriptEventData.assignArgs(actionRequest, subState.tempSlots, -1624150313);
			BufferStringWriter.getClientState((byte) -14).append(
					actionRequest);
		}
		TextEditor.setEnabledChecked(subState.eventQueue, false, -1033712177);
	}

	/**
	 * Static copy of releaseWidgetStatic, where only the constant arguments to the callees differ.
	 */
	public static void clearWidgetStatic(final KeyHandler keyHandler) {
		if (null == keyHandler.focusedWidget) {
			return;
		}
		final ScriptInterpreter subState = keyHandler.focusedWidget.getSubState(-901159640);
		final Widget3 field = keyHandler.focusedWidget;
		keyHandler.focusedWidget = null;
		if (null == subState) {
			return;
		}
		if (subState.eventQueue.isFocused(1513433440) && null != subState.tempSlots) {
			final ScriptEventData actionRequest = new ScriptEventData();
			ScriptEventData.assignSource(actionRequest, field, -911678271);
			ScriptEventData.assignArgs(actionRequest, subState.tempSlots, 371700678);
			BufferStringWriter.getClientState((byte) 6).append(
					actionRequest);
		}
		TextEditor.setEnabledChecked(subState.eventQueue, false, -1033712177);
	}

	/**
	 * With a non-null widget, flag must exceed 1. At 1 or below the method returns at once and
	 * leaves focus unchanged. A null widget clears focus whatever the flag is. Above 1, the steps
	 * match setWidgetFocus.
	 */
	public void setWidgetDirect(final Widget3 widget, final byte flag) {
		try {
			if (widget != null) {
				if (flag <= 1) {
					return;
				}
				if (widget != focusedWidget) {
					clearWidget(1489348039);
					focusedWidget = widget;
				}
				final ScriptInterpreter subState = widget.getSubState(-901159640);
				if (subState != null) {
					if (flag <= 1) {
						throw new IllegalStateException();
					}
					if (!subState.eventQueue.isFocused(1513433440)) {
						if (flag <= 1) {
							return;
						}
						if (subState.tempSlots != null) {
							if (flag <= 1) {
								throw new IllegalStateException();
							}
							final ScriptEventData actionRequest = new ScriptEventData();
							ScriptEventData.assignSource(actionRequest, widget, -911678271);
							ScriptEventData.assignArgs(actionRequest, subState.tempSlots,
									-32928024);
							BufferStringWriter.getClientState((byte) 100).append(
									actionRequest);
						}
					}
					TextEditor.setEnabledChecked(subState.eventQueue, true, -1033712177);
				}
			} else {
				clearWidget(1489348039);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kg.ar(" + ')');
		}
	}

	/**
	 * Flushes the shared EntityDefinition.modelCache and wraps any RuntimeException.
	 */
	public static void flushSession(final byte flag) {
		try {
			EntityDefinition.modelCache.flush();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kg.ae(" + ')');
		}
	}

	/**
	 * Clears the modifier for code 81 or 82 and reports the key as unconsumed, whatever the code.
	 */
	boolean releaseKey(final int size) {
		switch (size) {
			case 81: {
				shiftDown = false;
				break;
			}
			case 82: {
				altDown = false;
				break;
			}
		}

		return false;
	}

}
