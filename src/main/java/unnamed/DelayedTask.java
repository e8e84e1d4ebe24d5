/*
 * Bundles a packet buffer and a version for AnimMaya.loadTracks so that the load can run as a
 * Callable; call and the three runTask methods all do that same load and return null. The class
 * also holds static helpers: adding context-menu entries for a scene object, reading four floats
 * from JSON with defaults, fetching item definitions through a cache, and flagging a widget slot
 * for redraw.
 */
package unnamed;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DelayedTask implements Callable {

	static final int PRIORITY = 1;

	public static final int MAX_LEVEL = 14;

	/**
	 * The buffer and version are fixed at construction and passed unchanged to every load.
	 */
	final PacketBuffer2 buf;

	static final int TIMEOUT = 8;

	final int version;

	public Object runTask() {
		this.outer.loadTracks(buf, version, 518953973);
		return null;
	}

	final AnimMaya outer;

	DelayedTask(AnimMaya outer, PacketBuffer2 buffer, int version) {
		this.outer = outer;
		this.buf = buffer;
		this.version = version;
	}

	@Override
	public Object call() {
		try {
			this.outer.loadTracks(this.buf, this.version, 518953973);
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fq.call(" + ')');
		}
	}

	public Object runTaskAlt() {
		this.outer.loadTracks(buf, version, 518953973);
		return null;
	}

	public Object runTaskSecond() {
		this.outer.loadTracks(buf, version, 518953973);
		return null;
	}

	/**
	 * Adds menu entries for one visible scene object, and only while fewer than 400 entries exist.
	 * The definition is first resolved through its transforms, and a null result adds nothing.
	 * When an item is selected, one item-use entry (opcode 7) is added instead of the action
	 * entries. When a spell is selected, one spell entry (opcode 8) is added instead.
	 */
	static final void addNpcMenuEntries(SceneObject object, int id, int x, int y, int worldViewId, int guard) {
		if(CameraState.isVisible(object, false)) {
			try {
				LocDefinition overrideLoader = object.definition;
				if(client.menuState.count * -676541019 < 400) {
					if(null != overrideLoader.transforms) {
						overrideLoader = LocDefinition.transform(overrideLoader, (byte)-104);
					}

					if(null != overrideLoader) {
						if(overrideLoader.visible) {
							if(overrideLoader.interactive) {
								// Interactive definitions continue only when id equals
								// client.settingWord times -1813753757.
								if(id != client.settingWord * -1813753757) {
									return;
								}
							}

							String text = object.getDisplayName(-229234914);
							if(38262107 * overrideLoader.combatLevel != 0 && object.combatLevel * -200906387 != 0) {
								int level;
								// The object's own level is used unless it is -1, in which case
								// the definition's level is used.
								if(-1 != object.combatLevel * -200906387) {
									level = object.combatLevel * -200906387;
								} else {
									level = overrideLoader.combatLevel * 38262107;
								}

								text = text + UiUtils.colorForDelta(level, Script2.sharedState.combatLevel * 991089863, -343227496) + " " + ColorIndexer.levelOpen + GameConstants2.levelLabel + level + ColorIndexer.levelClose;
							}

							// For inMenu definitions with deprioritised options, the opcode 1003
							// entry is inserted first. In all other cases it is added at the end,
							// and only on the path where no item or spell is selected.
							if(overrideLoader.inMenu && client.deprioritizeOptions) {
								PriorityComparator2.insertMenuEntry(GameConstants2.chatLabel, ColorCodec.colorTag(16776960, -1831411146) + text, 1003, id, x, y, -1, false, worldViewId, -641546511);
							}

							if(!OperandReader.initialised && 2108178259 * client.itemSelected == 1) {
								PriorityComparator2.insertMenuEntry(GameConstants2.tradeLabel, client.selectedItemName + " " + ColorIndexer.joinText + " " + ColorCodec.colorTag(16776960, -1488560483) + text, 7, id, x, y, -1, false, worldViewId, -1772679046);
							} else {
								if(client.spellSelected) {
									// The spell entry needs bit 2 of the target flags; without it
									// a selected spell adds nothing here.
									if(!OperandReader.initialised && (Bits.spellTargetFlags * -2079809159 & 2) == 2) {
										PriorityComparator2.insertMenuEntry(client.selectedSpellAction, client.selectedSpellName + " " + ColorIndexer.joinText + " " + ColorCodec.colorTag(16776960, -1609218291) + text, 8, id, x, y, -1, false, worldViewId, -1018419687);
									}
								} else {
									int priorityOffset;
									// priorityOffset is 2000 only in the same case that inserted
									// the early 1003 entry.
									if(overrideLoader.inMenu) {
										if(client.deprioritizeOptions) {
											priorityOffset = 2000;
										} else {
											priorityOffset = 0;
										}
									} else {
										priorityOffset = 0;
									}

									String[] actions = overrideLoader.actions;
									int slot;
									int opcode;
									if(actions != null) {
										// Slots run from 4 down to 0 and map to opcodes 9 to 13
										// plus the offset; for example, slot 2 with offset 2000
										// gives 2011. Actions equal to selfName, ignoring case,
										// are left for the next pass.
										for(slot = 4; slot >= 0; --slot) {
											if(!OperandReader.initialised && object.hasOption(slot, (byte)-40) && null != actions[slot]) {
												if(!actions[slot].equalsIgnoreCase(GameConstants2.selfName)) {
													opcode = 0;
													if(0 == slot) {
														opcode = priorityOffset + 9;
													}

													if(slot == 1) {
														opcode = 10 + priorityOffset;
													}

													if(slot == 2) {
														opcode = priorityOffset + 11;
													}

													if(3 == slot) {
														opcode = 12 + priorityOffset;
													}

													if(slot == 4) {
														opcode = 13 + priorityOffset;
													}

													PriorityComparator2.insertMenuEntry(actions[slot], ColorCodec.colorTag(16776960, -1819200267) + text, opcode, id, x, y, -1, false, worldViewId, -1107722007);
												}
											}
										}
									}

									// This second pass handles only actions matching selfName.
									// MODE_THREE skips them entirely and MODE_ONE always adds
									// 2000. MODE_ZERO adds 2000 only when the definition cost is
									// above the local player's combat level.
									if(actions != null) {
										for(slot = 4; slot >= 0; --slot) {
											if(!OperandReader.initialised && object.hasOption(slot, (byte)-35) && null != actions[slot]) {
												if(actions[slot].equalsIgnoreCase(GameConstants2.selfName)) {
													// This pass uses its own offset and ignores
													// priorityOffset. For example, slot 0 under MODE_ONE
													// gives 2009 even when inMenu is false.
													int offset = 0;
													if(EnumKind.MODE_THREE != client.optionPriorityMode) {
														if(client.optionPriorityMode != EnumKind.MODE_ONE) {
															if(EnumKind.MODE_ZERO == client.optionPriorityMode && overrideLoader.combatLevel * 38262107 > 991089863 * Script2.sharedState.combatLevel) {
																offset = 2000;
															}
														} else {
															offset = 2000;
														}

														opcode = 0;
														if(0 == slot) {
															opcode = 9 + offset;
														}

														if(1 == slot) {
															opcode = offset + 10;
														}

														if(2 == slot) {
															opcode = offset + 11;
														}

														if(3 == slot) {
															opcode = offset + 12;
														}

														if(slot == 4) {
															opcode = offset + 13;
														}

														PriorityComparator2.insertMenuEntry(actions[slot], ColorCodec.colorTag(16776960, -2022295498) + text, opcode, id, x, y, -1, false, worldViewId, -811753608);
													}
												}
											}
										}
									}

									if(!overrideLoader.inMenu || !client.deprioritizeOptions) {
										PriorityComparator2.insertMenuEntry(GameConstants2.chatLabel, ColorCodec.colorTag(16776960, -1788810598) + text, 1003, id, x, y, -1, false, worldViewId, -1427808979);
									}
								}
							}
						}
					}
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "fq.lf(" + ')');
			}
		}
	}

	/**
	 * Defaults are 0, 0, 1, 1 by position. A missing key or a non-array value gives all four
	 * defaults, and a short array keeps the defaults for the rest, so [0.5] yields 0.5, 0, 1, 1.
	 */
	static float[] readFloatArray(JSONObject object, String key, int unused) throws JSONException {
		try {
			float[] values = new float[4];

			try {
				JSONArray array = object.getJSONArray(key);
				values[0] = (float)array.optDouble(0, 0.0D);
				values[1] = (float)array.optDouble(1, 0.0D);
				values[2] = (float)array.optDouble(2, 1.0D);
				values[3] = (float)array.optDouble(3, 1.0D);
			} catch (JSONException e) {
				values[0] = 0.0F;
				values[1] = 0.0F;
				values[2] = 1.0F;
				values[3] = 1.0F;
			}

			return values;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fq.ao(" + ')');
		}
	}

	public static ItemDefinition getCachedDef(int id, int check) {
		try {
			ItemDefinition itemDef = (ItemDefinition)ItemDefinition.cache.get(id);
			if(null != itemDef) {
				if(check == 2079120565) {
					throw new IllegalStateException();
				}
				return itemDef;
			} else {
				// On a miss the bytes are read with 16 and id. If they are absent, an undecoded
				// default definition is still cached, so later calls return it without reading
				// again.
				byte[] bytes = Archive.loadFile(ItemDefinition.archive, 16, id, (byte)110);
				itemDef = new ItemDefinition();
				if(null != bytes) {
					if(check == 2079120565) {
						throw new IllegalStateException();
					}
					itemDef.decode(new PacketBuffer2(bytes), 1848146597);
				}

				ItemDefinition.cache.put(itemDef, id);
				return itemDef;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fq.ao(" + ')');
		}
	}

	public static void markDirty(Widget3 widget, byte check) {
		try {
			// A null widget is ignored. Otherwise the slot is marked only when the widget's owner
			// is the current root interface.
			if(widget != null) {
				if(check <= 7) {
					throw new IllegalStateException();
				}
				if(client.rootInterfaceId * -1476873261 == widget.ownerId * 1288947373) {
					client.interfaceDirty[widget.slot * 1591462005] = true;
				}

			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fq.mg(" + ')');
		}
	}
}
