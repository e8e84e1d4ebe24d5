/*
 * Runs a list of child tasks side by side: each pass polls every child once through its
 * processSubtasks, drops finished children, queues any follow-up task a finished child names, and
 * copies the child's result up. A failed child stops everything, because its error is reported
 * here and the list is emptied. The four polling methods share the one subtasks list and differ
 * only in the constant arguments they pass and in the garbage check inside processSubtasks. A
 * static helper also acts on an input event, described by CookieSettings, on that event's parent
 * widget.
 */
package unnamed;

import java.util.ArrayList;

public class ConcurrentMidiTask extends Task {
	
	/**
	 * The list passed to the constructor is kept as is, not copied, and is changed in place during
	 * each pass. It may hold null entries, which are dropped on the next pass.
	 */
	ArrayList subtasks;
	
	// Finished subtasks are removed (and replaced by their follow-up task, if any);
	// a failing subtask aborts all others. Returns true once nothing is left to run.
	@Override public boolean advanceSubtasks() {
		for(int i = 0; i < this.subtasks.size(); ++i) {
			Task currentTask = (Task) this.subtasks.get(i);
			if(currentTask == null) {
				// Removing shifts later entries down one place, so decrementing i makes the loop
				// revisit the same index and not skip the next child.
				this.subtasks.remove(i);
				--i;
			} else if(currentTask.processSubtasks(-1489618424)) {
				if(currentTask.hasFailed(-1770740276)) {
					this.reportError(getError(currentTask, 474541610), 674340495);
					// Clearing drops the siblings that have not finished yet, so nothing else runs
					// after one failure.
					this.subtasks.clear();
					return true;
				}
				
				if(currentTask.getNextTask((byte) 22) != null) {
					// The follow-up goes to the end of the list, and the loop bound rereads
					// size(), so it is polled later in this same pass.
					this.subtasks.add(currentTask.getNextTask((byte) 3));
				}
				
				// Each finished child overwrites result, so when several finish in one pass the
				// last one in list order wins.
				this.result = currentTask.result;
				this.subtasks.remove(i);
				--i;
			}
		}
		
		// A list that was already empty on entry also reports completion.
		if(this.subtasks.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Same pass and rules as advanceSubtasks, with only the constants passed to the children
	 * changed.
	 */
	@Override public boolean stepSubtasks() {
		for(int i = 0; i < this.subtasks.size(); ++i) {
			Task currentTask = (Task)this.subtasks.get(i);
			if(currentTask == null) {
				this.subtasks.remove(i);
				--i;
			} else if(currentTask.processSubtasks(-1277385274)) {
				if(currentTask.hasFailed(-245665512)) {
					this.reportError(getError(currentTask, 141878206), -1400152064);
					this.subtasks.clear();
					return true;
				}
				
				if(currentTask.getNextTask((byte) 28) != null) {
					this.subtasks.add(currentTask.getNextTask((byte) 115));
				}
				
				this.result = currentTask.result;
				this.subtasks.remove(i);
				--i;
			}
		}
		
		if(this.subtasks.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Same pass and rules as advanceSubtasks, with only the constants passed to the children
	 * changed.
	 */
	@Override public boolean tickSubtasks() {
		for(int i = 0; i < this.subtasks.size(); ++i) {
			Task currentTask = (Task)this.subtasks.get(i);
			if(null == currentTask) {
				this.subtasks.remove(i);
				--i;
			} else if(currentTask.processSubtasks(1549215549)) {
				if(currentTask.hasFailed(-779573142)) {
					this.reportError(getError(currentTask, -730513526), -1372962012);
					this.subtasks.clear();
					return true;
				}
				
				if(null != currentTask.getNextTask((byte) 63)) {
					this.subtasks.add(currentTask.getNextTask((byte) 65));
				}
				
				this.result = currentTask.result;
				this.subtasks.remove(i);
				--i;
			}
		}
		
		if(this.subtasks.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
	
	public ConcurrentMidiTask(Task parent, ArrayList tasks) {
		super(parent);
		// The caller's list becomes the working list directly, so later removals and additions are
		// visible to whoever else holds it.
		this.subtasks = tasks;
		this.name = "ConcurrentMidiTask";
	}
	
	static final int DEFAULT_PRIORITY = 0;
	
	/**
	 * Same rules as advanceSubtasks, except that a garbage value at or below -1968478896 throws
	 * IllegalStateException, which is rethrown through ErrorWrapper with this method's tag.
	 */
	@Override public boolean processSubtasks(int garbage) {
        try {
            for(int i = 0; i < this.subtasks.size(); ++i) {
                if(garbage <= -1968478896) {
                    throw new IllegalStateException();
                }

                Task currentTask = (Task)this.subtasks.get(i);
                if(currentTask == null) {
                    if(garbage <= -1968478896) {
                        throw new IllegalStateException();
                    }

                    this.subtasks.remove(i);
                    --i;
                } else if(currentTask.processSubtasks(352460863)) {
                    if(garbage <= -1968478896) {
                        throw new IllegalStateException();
                    }

                    if(currentTask.hasFailed(-550522201)) {
                        this.reportError(getError(currentTask, -655283479), -1222478629);
                        this.subtasks.clear();
                        return true;
                    }

                    if(currentTask.getNextTask((byte) -40) != null) {
                        if(garbage <= -1968478896) {
                            throw new IllegalStateException();
                        }

                        this.subtasks.add(currentTask.getNextTask((byte) -11));
                    }

                    this.result = currentTask.result;
                    this.subtasks.remove(i);
                    --i;
                }
            }

            if(this.subtasks.isEmpty()) {
                if(garbage <= -1968478896) {
                    throw new IllegalStateException();
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch(RuntimeException e) {
            // Any runtime exception, including one thrown by a child's own processSubtasks, leaves
            // here wrapped with this method's tag.
            throw ErrorWrapper.wrap(e, "ru.ao(" + ')');
        }
    }

	/**
	 * Does nothing for null settings or a settings object with no parent. Otherwise the decoded
	 * parent type and slot choose the path: type 11 acts only for slot 0 inside the widget, and
	 * type 12 hands slot 0 or slot 1 to the widget's text editor.
	 */
	static void handleMenuAction(CookieSettings settings, int garbage) {
        try {
            if(null != settings) {
                if(garbage == 1641857065) {
                    throw new IllegalStateException();
                }

                if(settings.parent != null) {
                    // a child widget is only handled while it is still attached to its parent
                    if(-1626125685 * settings.parent.childIndex >= 0) {
                        // The parent is looked up again by id. The widget must still sit in that
                        // parent's children at its own index, otherwise the event is stale and
                        // ignored.
                        Widget3 parentWidget = Client.worldData.getWidget(2129317351 * settings.parent.parentId, 379402441);
                        if(null == parentWidget) {
                            return;
                        }

                        if(garbage == 1641857065) {
                            throw new IllegalStateException();
                        }

                        if(null == parentWidget.children) {
                            return;
                        }

                        if(garbage == 1641857065) {
                            throw new IllegalStateException();
                        }

                        if(0 == parentWidget.children.length) {
                            return;
                        }

                        if(garbage == 1641857065) {
                            throw new IllegalStateException();
                        }

                        if(settings.parent.childIndex * -1626125685 >= parentWidget.children.length) {
                            return;
                        }

                        if(garbage == 1641857065) {
                            throw new IllegalStateException();
                        }

                        if(settings.parent != parentWidget.children[-1626125685 * settings.parent.childIndex]) {
                            return;
                        }

                    }

                    if(72144301 * settings.parent.type == 11) {
                        if(garbage == 1641857065) {
                            return;
                        }

                        // Other slots leave this branch, fail the type 12 test below because the
                        // type is 11, and return.
                        if(0 == settings.slot * -319439607) {
                            if(garbage == 1641857065) {
                                throw new IllegalStateException();
                            }

                            // The event position, decoded from width and height, must lie inside
                            // the widget.
                            if(settings.parent.containsPoint(-38709149 * settings.width, 366055703 * settings.height, 0, 0, -1616098809)) {
                                // Notifies the tracker of the widget's config source with that
                                // source's payload before the action type decides what follows.
                                settings.parent.getConfigSource((byte) -74).getTrackerAt(-1105722482).dispatch(1, ConfigSource.getPayloadOf(settings.parent.getConfigSource((byte) -114), -829589199), -2050781355);
                                // Action type 0 opens the widget's target as a URL, type 1 may
                                // send a packet, and any other type does nothing.
                                switch(settings.parent.getActionType(2004563060)) {
                                case 0:
                                    ArrayUtil.openUrl(settings.parent.getTarget(-462105345), true, false, 2030738769);
                                    return;
                                case 1:
                                    boolean hasFlag;
                                    // bit 22 of the widget flags enables sending the action
                                    if((Decoder.getWidgetFlags(settings.parent, (byte)-17) >> 22 & 1) != 0) {
                                        if(garbage == 1641857065) {
                                            throw new IllegalStateException();
                                        }

                                        hasFlag = true;
                                    } else {
                                        hasFlag = false;
                                    }

                                    boolean enabled = hasFlag;
                                    if(enabled) {
                                        if(garbage == 1641857065) {
                                            throw new IllegalStateException();
                                        }

                                        int[] slotData = settings.parent.getSlotData(-2097574210);
                                        // Without slot data no packet is built.
                                        if(null != slotData) {
                                            if(garbage == 1641857065) {
                                                throw new IllegalStateException();
                                            }

                                            // Fields are written in a fixed order: slotData[0] as
                                            // a little-endian int, the decoded widget id,
                                            // slotData[2], the packed widget id, the child index,
                                            // then slotData[1].
                                            PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind90, client.connection.cipher, (byte)8);
                                            packet.buffer.writeIntLE(slotData[0], 1247766770);
                                            PacketBuffer2.writeShortLE(packet.buffer, settings.parent.id * -1272786511, (short)-12317);
                                            PacketBuffer2.writeShortLE(packet.buffer, slotData[2], (short)-17830);
                                            PacketBuffer2.writeIntStatic(packet.buffer, Widget3.getWidgetId(settings.parent, -53375976), 792289649);
                                            packet.buffer.writeShortOffset(-1626125685 * settings.parent.childIndex, -84219920);
                                            PacketBuffer2.writeShortLE(packet.buffer, slotData[1], (short)-8537);
                                            client.connection.send(packet, -252818204);
                                        }
                                    }

                                    return;
                                default:
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                    }

                    if(settings.parent.type * 72144301 == 12) {
                        // With no editor the event is ignored, and a disabled editor ignores it
                        // too.
                        TextEditor editor = settings.parent.getTextEditor(-880622289);
                        if(null != editor) {
                            if(garbage == 1641857065) {
                                throw new IllegalStateException();
                            }

                            if(editor.isEnabled()) {
                                switch(settings.slot * -319439607) {
                                case 0:
                                    // Slot 0 focuses this widget and enables its editor before
                                    // passing the position and the state of two keys.
                                    client.widgetFocus.setWidgetDirect(settings.parent, (byte)110);
                                    TextEditor.setEnabledChecked(editor, true, -1033712177);
                                    editor.handleDrag(-38709149 * settings.width, 366055703 * settings.height, KeyInputBuffer.isKeyDownChecked(client.keyInput, 82, (short) - 15552), KeyInputBuffer.isKeyDownChecked(client.keyInput, 81, (short) - 32753), 1998260510);
                                    break;
                                case 1:
                                    // Slot 1 passes only the position. Any other slot is ignored.
                                    editor.handleDrag(-38709149 * settings.width, 366055703 * settings.height, (short)190);
                                }
                            }

                            return;
                        }
                    }

                    return;
                }
            }

        } catch (RuntimeException e) {
            // Runtime exceptions are wrapped with this method's tag before they propagate.
            throw ErrorWrapper.wrap(e, "ru.jm(" + ')');
        }
    }
}
