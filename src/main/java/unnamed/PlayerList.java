/*
 * Keeps a group of Actor2 members that share one template: a tile position, an appearance buffer,
 * a three-entry name array, a pose, a spawn tick and a zoom level. Most setters store a value on
 * the list and then push it into every member in players, so current members change at once and
 * members built later by createEntity or createPlayer copy the same template. Chat and text
 * methods set overhead text on members and write at most one line per call through
 * ChatMessages.addMessage. addPlayer and removePlayer post RuneLite spawn and despawn events,
 * while the clear methods and removeEntity change the list without any event. Many int fields are
 * stored multiplied by fixed constants and read back through other constants, so every read and
 * write of a field goes through wrapping int arithmetic. Many methods also take a guard argument
 * that makes them throw IllegalStateException or return early outside the range each one checks,
 * and rethrow any RuntimeException through ErrorWrapper.wrap.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import net.runelite.api.events.PlayerDespawned;
import net.runelite.api.events.PlayerSpawned;

/**
 * Members live in the raw players list and are cast to Actor2 or Actor3 on every access; Actor2 is
 * assignable to Actor3, as sendChatMessages stores one in a variable of the other type, so both
 * casts work on the same elements.
 */
public class PlayerList {

	static final int STEP = 2;

	static ScriptVm scriptVm;

	static int activeCount;

	static int counter;

	/**
	 * Scaled packed tile. isActive and isHidden test its scaled form against -1, sendUpdate
	 * unpacks it into position, and refreshState, resetIndex and repackIndex pack position back
	 * into it.
	 */
	int packedPosition;

	/**
	 * Shared appearance buffer handed to decodeAppearance on each member. When null, createEntity
	 * and createPlayer skip decoding, so new members keep their own defaults; the reset and clear
	 * methods set it back to null.
	 */
	Buffer appearanceBlock;

	/**
	 * Starts at 0 and is reset to 0; createEntity and createPlayer copy it, rescaled, into a new
	 * member's facing, and sendTextB compares it with client.localPlayerIndex.
	 */
	int spawnOffset;

	/**
	 * Scaled id from the constructor; compared with client.focusedListId before plane selection
	 * and with client.localPlayerIndex before a text line is logged.
	 */
	int listId;

	/**
	 * Copied, rescaled, into targetId of every new member; setTick, setSpawnTick and
	 * updateSpawnTick also push a new tick into current members.
	 */
	int spawnTick;

	/**
	 * Template tile. Member positions are derived from it as local coordinates: tileX minus the
	 * member scene's baseX, and tileY minus baseY, each read through its own constant.
	 */
	PackedTile position;

	/**
	 * Three entries, all "" after construction. createEntity and createPlayer hand the list's own
	 * array to a new member, whereas the name setters give each current member its own copy.
	 */
	String[] nameArray;

	/**
	 * Written into planeSlots[0] of each new member; the reset methods return it to LEVEL_1.
	 */
	ZoomLevel zoomLevel;

	/**
	 * Scaled pose. setPose and its unguarded twins store it, then members with no pending moves
	 * take it as facing and call refreshMovement.
	 */
	int poseAnimation;

	byte flag;

	/**
	 * Raw list of members in insertion order; duplicates are allowed because addPlayer does not
	 * check for an existing entry.
	 */
	final ArrayList players;

	public static final int ID_MASK = 31;

	static final int PACKED_SHIFT = 12;

	/**
	 * Builds an empty list whose template is a fresh PackedTile, three empty names, LEVEL_1 zoom
	 * and fixed starting values for pose and spawn tick.
	 */
	PlayerList(int id) {
		this.players = new ArrayList(1);
		this.packedPosition = 0;
		this.position = new PackedTile();
		this.nameArray = new String[3];
		this.listId = -1519766619;
		this.spawnOffset = 0;
		this.poseAnimation = 1665610245;
		this.spawnTick = -138364293;
		this.zoomLevel = ZoomLevel.LEVEL_1;
		// Overwrites the default listId written a few lines above; only this id-based value
		// survives construction and is what the later id comparisons read.
		this.listId = id * 1519766619;
		// Filling every slot with "" means name readers see empty strings rather than null until a
		// name setter replaces the array.
		for (int index = 0; index < 3; index++) {
			this.nameArray[index] = "";
		}
	}

	/**
	 * Returns the template plane read through a scaling constant; guard is not used on the
	 * non-null path.
	 */
	public static int getCapacity(PlayerList list, int guard) {
		if (list == null) {
			list.getCountOf(guard);
		}
		try {
			return list.position.plane * 458647745;
		} catch (RuntimeException e) {
			// Any RuntimeException is rethrown wrapped with a short tag for this method; the same
			// pattern recurs in every guarded method below.
			throw ErrorWrapper.wrap(e, "cz.ap(" + ')');
		}
	}

	/**
	 * Stores the scaled tick, then gives each member a matching targetId and calls applyReset(-1)
	 * so the member acts on the new tick at once. guard must exceed 76, but it is checked only
	 * inside the loop: with no members any guard passes.
	 */
	public static void setTick(PlayerList list, int tick, byte guard) {
		if (list == null) {
			list.setTimerD(tick, guard);
		} else {
			try {
				list.spawnTick = tick * 138364293;
				for (int index = 0; index < list.players.size(); index++) {
					if (guard <= 76) {
						throw new IllegalStateException();
					}
					((Actor3) list.players.get(index)).targetId = tick * -267468297;
					((Actor3) list.players.get(index)).applyReset(-1);
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "cz.aj(" + ')');
			}
		}
	}

	/**
	 * Stores the scaled value into packedPosition, then copies listId into each member's boundsY;
	 * members whose scaled pendingMoves is zero also take poseAnimation as facing and call
	 * refreshMovement. guard at or below 0 throws once a member exists.
	 */
	void setTimerD(int value, byte guard) {
		try {
			this.packedPosition = value * -1665610245;
			for (int index = 0; index < this.players.size(); index++) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}
				Actor2 player = (Actor2) this.players.get(index);
				player.boundsY = this.listId * 1749760651;
				if (player.pendingMoves * 1727033741 == 0) {
					player.facing = this.poseAnimation * 947254133;
					player.refreshMovement(-1976818652);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ag(" + ')');
		}
	}

	/**
	 * Builds a new array on each call, so a caller may change it without affecting others. It
	 * holds 17 entries in fixed order, NONE at index 0 followed by KIND_ONE to KIND_SIXTEEN, so
	 * index n maps to KIND_n for n from 1 to 16.
	 */
	static SlotKind[] getStateValues(int guard) {
		try {
			return new SlotKind[] {SlotKind.NONE, SlotKind.KIND_ONE, SlotKind.KIND_TWO, SlotKind.KIND_THREE, SlotKind.KIND_FOUR, SlotKind.KIND_FIVE, SlotKind.KIND_SIX, SlotKind.KIND_SEVEN, SlotKind.KIND_EIGHT, SlotKind.KIND_NINE, SlotKind.KIND_TEN, SlotKind.KIND_ELEVEN, SlotKind.KIND_TWELVE, SlotKind.KIND_THIRTEEN, SlotKind.KIND_FOURTEEN, SlotKind.KIND_FIFTEEN, SlotKind.KIND_SIXTEEN};
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.af(" + ')');
		}
	}

	/**
	 * Converts the current preferences to a Buffer on the calling thread, then hands only that
	 * snapshot to the executor, where client.loadPreferences runs later; guard is not read.
	 */
	static void refreshPreferences(int guard) {
		Buffer preferences = SeedGenerator.clientRef.getPreferences().toBuffer();
		SeedGenerator.clientRef.executor.execute(() -> client.loadPreferences(preferences));
	}

	/**
	 * Uses postDeferred, unlike postDespawn which calls post; addPlayer calls this before the
	 * member is added to players.
	 */
	public void postSpawn(Actor2 player) {
		SeedGenerator.clientRef.getCallbacks().postDeferred(new PlayerSpawned(player));
	}

	/**
	 * True only when packedPosition, read through its constant, equals -1. guard equal to
	 * 1342351555 throws, and only on that true branch.
	 */
	boolean isActive(int guard) {
		try {
			boolean active;
			if (this.packedPosition * 929385457 == -1) {
				if (guard == 1342351555) {
					throw new IllegalStateException();
				}
				active = true;
			} else {
				active = false;
			}
			return active;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.av(" + ')');
		}
	}

	/**
	 * Every member that has a name and an appearance, passes the filter and is not ignored gets the chat
	 * text. senderName ends up as the last such member, so at most one chat-log line is written
	 * per call.
	 */
	public static void sendChatStatic(PlayerList list, int colorAndEffect, ModeType mode, boolean visible, String message, byte[] colorBytes, byte guard) {
		if (list == null) {
			list.sendChatMessages(colorAndEffect, mode, visible, message, colorBytes, guard);
		}
		try {
			int found = 0;
			String senderName = null;
			for (int index = 0; index < list.players.size(); index++) {
				if (guard <= 8) {
					throw new IllegalStateException();
				}
				Actor2 player = (Actor2) list.players.get(index);
				if (player.name != null) {
					if (guard <= 8) {
						throw new IllegalStateException();
					}
					if (null != player.appearance) {
						if (guard <= 8) {
							throw new IllegalStateException();
						}
						boolean filtered = false;
						// The ignore check runs only for modes with isVisible set; here guard at
						// or below 8 returns quietly instead of throwing, leaving earlier members
						// already changed.
						if (mode.isVisible) {
							if (guard <= 8) {
								return;
							}
							if (ModelInfo.friendsIgnoreManager.isIgnored(player.name, (byte) -50)) {
								if (guard <= 8) {
									throw new IllegalStateException();
								}
								filtered = true;
							}
						}
						if (!filtered) {
							if (guard <= 8) {
								throw new IllegalStateException();
							}
							// A member qualifies only while the scaled client.areaFlag reads zero
							// and the member's own ignored flag is clear; found and senderName
							// follow the last qualifying member.
							if (0 == client.areaFlag * 549071959 && !player.ignored) {
								if (guard <= 8) {
									throw new IllegalStateException();
								}
								found = 1;
								senderName = player.name.getRawText(-148388049);
								player.overheadText = message.trim();
								// refresh(-1) runs right after the text is set and before colour,
								// effect and timer are written.
								player.refresh(-1);
								// colorAndEffect packs two parts: the bits above the low byte are
								// the colour and the low 8 bits the effect. For 0x0203 the colour
								// is 2 and the effect 3, each stored scaled.
								player.overheadTextColor = (colorAndEffect >> 8) * -1375177497;
								player.overheadTextEffect = (colorAndEffect & 255) * 1987600857;
								// The timer field is set to the same fixed constant by every text
								// and chat method here.
								player.overheadTextCycle = -2029076710;
								// Color bytes map to palette entries; one out-of-range byte drops the whole map.
								int[] colors;
								colorLookup: {
									// No map is built for null, empty or more than 8 bytes. One
									// byte outside client.overheadTextColorPalette rejects the whole map, not
									// just that entry.
									if (colorBytes != null) {
										if (guard <= 8) {
											throw new IllegalStateException();
										}
										if (colorBytes.length != 0) {
											if (guard <= 8) {
												throw new IllegalStateException();
											}
											if (colorBytes.length <= 8) {
												int[] mapped = new int[colorBytes.length];
												for (int colorIndex = 0; colorIndex < colorBytes.length; colorIndex++) {
													if (guard <= 8) {
														throw new IllegalStateException();
													}
													if (colorBytes[colorIndex] < 0 || colorBytes[colorIndex] >= client.overheadTextColorPalette.length) {
														colors = null;
														break colorLookup;
													}
													mapped[colorIndex] = client.overheadTextColorPalette[colorBytes[colorIndex]];
												}
												colors = mapped;
											} else {
												if (guard <= 8) {
													throw new IllegalStateException();
												}
												colors = null;
											}
										} else {
											colors = null;
										}
									} else {
										colors = null;
									}
								}
								// Null here means the member shows its text without a per-byte
								// colour map.
								player.colorIndices = colors;
								player.overheadTextAuto = visible;
								boolean mentioned;
								// The member stored in Script2.sharedState is never marked
								// filtered.
								if (player != Script2.sharedState) {
									if (guard <= 8) {
										throw new IllegalStateException();
									}
									if (mode.isVisible) {
										if (guard <= 8) {
											return;
										}
										if (!client.chatFilter.isEmpty()) {
											if (guard <= 8) {
												throw new IllegalStateException();
											}
											// With client.chatFilter "abc", a message "Hello"
											// gives indexOf -1, so the member is marked filtered;
											// a message "xABCx" lowercases to contain "abc" and is
											// not.
											if (message.toLowerCase().indexOf(client.chatFilter) == -1) {
												if (guard <= 8) {
													throw new IllegalStateException();
												}
												mentioned = true;
											} else {
												mentioned = false;
											}
										} else {
											mentioned = false;
										}
									} else {
										mentioned = false;
									}
								} else {
									mentioned = false;
								}
								player.overheadTextFiltered = mentioned;
							}
						}
					}
				}
			}
			// Runs once after the loop, so one chat-log line is added no matter how many members
			// qualified.
			if (found != 0) {
				if (guard <= 8) {
					throw new IllegalStateException();
				}
				if (senderName != null) {
					if (guard <= 8) {
						throw new IllegalStateException();
					}
					int messageType;
					// allowsPlay with visible gives type 91, allowsPlay alone 1, visible alone 90,
					// and neither 2.
					if (mode.allowsPlay) {
						if (guard <= 8) {
							throw new IllegalStateException();
						}
						if (visible) {
							if (guard <= 8) {
								throw new IllegalStateException();
							}
							messageType = 91;
						} else {
							messageType = 1;
						}
					} else {
						if (visible) {
							if (guard <= 8) {
								throw new IllegalStateException();
							}
							messageType = 90;
						} else {
							messageType = 2;
						}
					}
					// When the mode's slot reads as anything but -1, an image tag for that slot is
					// put in front of the sender name.
					if (-1 != mode.slot * 145139249) {
						if (guard <= 8) {
							throw new IllegalStateException();
						}
						ChatMessages.addMessage(messageType, GameUtils.imageTag(mode.slot * 145139249, -351841494) + senderName, message, (byte) 61);
					} else {
						ChatMessages.addMessage(messageType, senderName, message, (byte) -25);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ai(" + ')');
		}
	}

	/**
	 * Writes tileX of the template only; current members keep their positions until a move or
	 * plane method runs.
	 */
	void setSlot(int value) {
		this.position.tileX = value * 563750721;
	}

	/**
	 * names must be non-null, because names.length is read first. The list and every member each
	 * get a separate copy, so later changes to one array do not reach the others.
	 */
	void setNameList(String[] names) {
		this.nameArray = Arrays.copyOf(names, names.length);
		for (int index = 0; index < this.players.size(); index++) {
			((Actor2) this.players.get(index)).nameArray = Arrays.copyOf(names, names.length);
		}
	}

	/**
	 * Same member update as setRate, setPace, setSpeed and setDelay, plus a guard: guard at or
	 * below 0 throws once the list has a member. Every member's targetFacing follows the pose, but
	 * only members with zero pending moves change facing now.
	 */
	void setPose(int pose, byte guard) {
		try {
			this.poseAnimation = pose * -1665610245;
			for (int index = 0; index < this.players.size(); index++) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}
				Actor2 player = (Actor2) this.players.get(index);
				player.targetFacing = this.poseAnimation * 1749760651;
				if (player.pendingMoves * 1727033741 == 0) {
					player.facing = this.poseAnimation * 947254133;
					player.refreshMovement(-1976818652);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ag(" + ')');
		}
	}

	void setRate(int pose) {
		this.poseAnimation = pose * -1665610245;
		for (int index = 0; index < this.players.size(); index++) {
			Actor2 player = (Actor2) this.players.get(index);
			player.targetFacing = this.poseAnimation * 1749760651;
			if (player.pendingMoves * 1727033741 == 0) {
				player.facing = this.poseAnimation * 947254133;
				player.refreshMovement(-1976818652);
			}
		}
	}

	/**
	 * Passes both values unchanged to AnimationSetter.setAnimation for each member; guard only
	 * selects the exception tag path.
	 */
	void updateArea(int first, int second, int guard) {
		try {
			for (int index = 0; index < this.players.size(); index++) {
				AnimationSetter.setAnimation((Actor2) this.players.get(index), first, second, -956420088);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.au(" + ')');
		}
	}

	/**
	 * Static form of setAppearanceB: guard must exceed 13 once a member exists, and
	 * appearanceBlock is stored even when the loop then throws.
	 */
	public static void setAppearanceStatic(PlayerList list, Buffer appearanceBlock, byte guard) {
		if (list == null) {
			list.setAppearanceB(appearanceBlock, guard);
			return;
		}
		try {
			list.appearanceBlock = appearanceBlock;
			for (int index = 0; index < list.players.size(); index++) {
				if (guard <= 13) {
					throw new IllegalStateException();
				}
				((Actor2) list.players.get(index)).decodeAppearance(list.appearanceBlock, 1602470721);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ar(" + ')');
		}
	}

	/**
	 * Static form of clearAndReset; members are dropped without PlayerDespawned events.
	 */
	public static void clearStatic(PlayerList list, int guard) {
		if (list == null) {
			list.clearAndReset(guard);
		}
		try {
			list.appearanceBlock = null;
			list.players.clear();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ao(" + ')');
		}
	}

	void setPace(int pose) {
		this.poseAnimation = pose * -1665610245;
		for (int index = 0; index < this.players.size(); index++) {
			Actor2 player = (Actor2) this.players.get(index);
			player.targetFacing = this.poseAnimation * 1749760651;
			if (player.pendingMoves * 1727033741 == 0) {
				player.facing = this.poseAnimation * 947254133;
				player.refreshMovement(-1976818652);
			}
		}
	}

	/**
	 * For each member, local coordinates are the template tile minus that member's scene base. If
	 * the tile reads as 3200 and the base as 3136, local is 64; startX 2 gives newX 66 and endX 5
	 * gives curX 69. The member is then placed at curX, curY with facing 0 and the template plane.
	 * guard at or below 1680164193 returns before any member changes.
	 */
	void moveAll(int startX, int startY, int endX, int endY, int speedX, int speedY, int acceleration, int guard) {
		try {
			for (int index = 0; index < this.players.size(); index++) {
				if (guard <= 1680164193) {
					return;
				}
				Actor2 player = (Actor2) this.players.get(index);
				Scene origin = player.syncState((byte) 1);
				int localX = this.position.tileX * -1391372025 - origin.baseX * 1702914355;
				int localY = this.position.tileY * 885260401 - origin.baseY * -1095873273;
				player.newX = (localX + startX) * 1584576451;
				player.newY = (localY + startY) * -1781495375;
				player.curX = (endX + localX) * -106721111;
				player.curY = (endY + localY) * 784596103;
				player.velX = speedX * -1269909141;
				player.velY = speedY * -1929402105;
				player.accel = acceleration * -1098690239;
				player.facing = 0;
				player.setPosition(player.curX * -189656167, player.curY * -1797519049, 1517175045);
				player.plane = this.position.plane * -1602441367;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ad(" + ')');
		}
	}

	/**
	 * guard equal to -1618527891 returns before the first member. minY is narrowed to a byte, so
	 * 300 reaches setAll as 44.
	 */
	void setBounds(int x, int y, byte minX, int minY, byte maxX, byte maxY, int guard) {
		try {
			for (int index = 0; index < this.players.size(); index++) {
				if (guard == -1618527891) {
					return;
				}
				Actor2 player = (Actor2) this.players.get(index);
				player.boundsX = x * -1230209701;
				player.boundsY = y * -555971031;
				player.boundsBox.setAll(minX, (byte) minY, maxX, maxY);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.az(" + ')');
		}
	}

	/**
	 * Writes the template plane through the same constant as setIndex; members take it on the next
	 * plane or move call.
	 */
	void setSeed(int value, int guard) {
		try {
			this.position.plane = value * 563750721;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ax(" + ')');
		}
	}

	/**
	 * position must be unpacked before packedPosition is overwritten; swapping the two steps would
	 * unpack the fixed constant instead of the stored tile.
	 */
	void sendUpdate(int x, int y, int guard) {
		try {
			PackedTile.unpackInto(this.position, this.packedPosition * 929385457, x, y, (byte) -86);
			this.packedPosition = 676444911;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.aa(" + ')');
		}
	}

	/**
	 * Packs the current template position back into packedPosition, the reverse direction of
	 * sendUpdate.
	 */
	void refreshState(short guard) {
		try {
			this.packedPosition = PackedTile.repackWithOffset(this.position, -1598639908) * -676444911;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.am(" + ')');
		}
	}

	void setZ(int value) {
		this.position.plane = value * -424178581;
	}

	/**
	 * Same copying as setNameList with exception wrapping; guard is not read.
	 */
	void assignNameArray(String[] names, byte guard) {
		try {
			this.nameArray = Arrays.copyOf(names, names.length);
			for (int index = 0; index < this.players.size(); index++) {
				((Actor2) this.players.get(index)).nameArray = Arrays.copyOf(names, names.length);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ah(" + ')');
		}
	}

	/**
	 * The despawn event is posted before removal and even when the member is not in the list, in
	 * which case remove leaves the list unchanged.
	 */
	void removePlayer(Actor2 player, int guard) {
		this.postDespawn(player);
		try {
			this.players.remove(player);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.af(" + ')');
		}
	}

	void assignNames(String[] names) {
		this.nameArray = Arrays.copyOf(names, names.length);
		for (int index = 0; index < this.players.size(); index++) {
			((Actor2) this.players.get(index)).nameArray = Arrays.copyOf(names, names.length);
		}
	}

	/**
	 * guard must be exactly 75 or the call throws, or returns at one check. The member's scaled
	 * plane is set from the template before it is placed.
	 */
	void updatePlanes(ZoomLevel level, byte guard) {
		try {
			for (int index = 0; index < this.players.size(); index++) {
				if (guard != 75) {
					throw new IllegalStateException();
				}
				Actor2 player = (Actor2) this.players.get(index);
				Scene origin = player.syncState((byte) 1);
				int localX = this.position.tileX * -1391372025 - origin.baseX * 1702914355;
				int localY = this.position.tileY * 885260401 - origin.baseY * -1095873273;
				ZoomLevel chosen = level;
				int minEdge = 1536;
				int maxEdge = 11776;
				// The fallback level is considered only when the member's scene id reads -1,
				// client.focusedListId matches this list and ClientState.mode is LEVEL_ZERO.
				if (origin.sceneId * 2085597975 == -1 && client.focusedListId * 1401016197 == this.listId * 381846483) {
					if (guard != 75) {
						throw new IllegalStateException();
					}
					if (ClientState.mode == Flag.LEVEL_ZERO) {
						if (guard != 75) {
							return;
						}
						// The nesting picks LEVEL_MINUS_1 when fineX or fineY is below 1536 or at
						// least 11776. fineX 1000 falls back; fineX and fineY both 5000 keep the
						// level passed in.
						if (player.fineX * 1935452939 >= minEdge) {
							if (guard != 75) {
								throw new IllegalStateException();
							}
							if (player.fineY * 1785639253 >= minEdge) {
								if (guard != 75) {
									throw new IllegalStateException();
								}
								if (player.fineX * 1935452939 < maxEdge) {
									if (guard != 75) {
										throw new IllegalStateException();
									}
									if (player.fineY * 1785639253 >= maxEdge) {
										if (guard != 75) {
											throw new IllegalStateException();
										}
										chosen = ZoomLevel.LEVEL_MINUS_1;
									}
								} else {
									chosen = ZoomLevel.LEVEL_MINUS_1;
								}
							} else {
								chosen = ZoomLevel.LEVEL_MINUS_1;
							}
						} else {
							chosen = ZoomLevel.LEVEL_MINUS_1;
						}
					}
				}
				player.plane = this.position.plane * -1602441367;
				// LEVEL_MINUS_1, whether chosen above or passed in, places the member directly at
				// the local tile; any other level goes through Actor2.relocate with the scene.
				if (ZoomLevel.LEVEL_MINUS_1 == chosen) {
					if (guard != 75) {
						throw new IllegalStateException();
					}
					Actor3.applyPosition(player, localX, localY, 1324379072);
				} else {
					Actor2.relocate(player, origin, localX, localY, chosen, -1383801875);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.aw(" + ')');
		}
	}

	/**
	 * Restores default settings and drops appearanceBlock, but keeps the members and nameArray.
	 * zoomLevel goes back to LEVEL_1.
	 */
	void reset(int position, int guard) {
		try {
			this.packedPosition = -676444911 * position;
			this.spawnOffset = 0;
			this.poseAnimation = 1665610245;
			this.spawnTick = -138364293;
			this.flag = 0;
			this.zoomLevel = ZoomLevel.LEVEL_1;
			this.appearanceBlock = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.an(" + ')');
		}
	}

	/**
	 * text must be non-empty, because charAt(0) throws on "". A leading '~' is removed and forces
	 * the log entry. Without it, the entry is logged only when this list's id matches
	 * client.localPlayerIndex.
	 */
	public static void sendTextStatic(PlayerList list, String text) {
		if (list == null) {
			list.sendTextB(text);
			return;
		}
		int prefixed = text.charAt(0) == '~' ? 1 : 0;
		if (prefixed != 0) {
			text = text.substring(1);
		}
		NormalizedName lastName = null;
		for (int index = 0; index < list.players.size(); index++) {
			Actor2 player = (Actor2) list.players.get(index);
			// Each member loses colour and effect, leaving plain text with the fixed timer.
			player.overheadTextAuto = false;
			player.overheadTextColor = 0;
			player.overheadTextEffect = 0;
			player.overheadTextCycle = -2029076710;
			player.overheadText = text;
			// Only the last member's name is kept. If the list is empty or that last name is null,
			// nothing is logged, even when earlier members had names.
			lastName = player.name;
		}
		if (null == lastName) {
			return;
		}
		if (prefixed != 0 || list.listId * 381846483 == 1020825481 * client.localPlayerIndex) {
			ChatMessages.addMessage(2, lastName.getRawText(-1499949158), text, (byte) 47);
		}
	}

	/**
	 * Removes every member without despawn events and keeps appearanceBlock, unlike clearAndReset.
	 */
	void clearPlayers(byte guard) {
		try {
			this.players.clear();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.as(" + ')');
		}
	}

	/**
	 * Forwards the four values to applyMove on each member; guard is not read.
	 */
	void broadcastHit(int first, int second, int third, int fourth, byte guard) {
		try {
			for (int index = 0; index < this.players.size(); index++) {
				((Actor3) this.players.get(index)).applyMove(first, second, third, fourth, (byte) 77);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.at(" + ')');
		}
	}

	/**
	 * Static form of setNameList with the same copy behaviour and the same need for non-null
	 * names.
	 */
	public static void setNameListStatic(PlayerList list, String[] names) {
		if (list == null) {
			list.setNameList(names);
			return;
		}
		list.nameArray = Arrays.copyOf(names, names.length);
		for (int index = 0; index < list.players.size(); index++) {
			((Actor2) list.players.get(index)).nameArray = Arrays.copyOf(names, names.length);
		}
	}

	/**
	 * Follows the same '~' and empty-string rules as sendTextStatic, but compares spawnOffset with
	 * client.localPlayerIndex and resets different member fields.
	 */
	void sendTextB(String text) {
		int prefixed = text.charAt(0) == '~' ? 1 : 0;
		if (prefixed != 0) {
			text = text.substring(1);
		}
		NormalizedName lastName = null;
		for (int index = 0; index < this.players.size(); index++) {
			Actor2 player = (Actor2) this.players.get(index);
			player.overheadTextAuto = false;
			player.overheadTextEffect = 0;
			player.targetFacing = 0;
			player.overheadTextCycle = -2029076710;
			player.overheadText = text;
			lastName = player.name;
		}
		if (null == lastName) {
			return;
		}
		if (prefixed != 0 || this.spawnOffset * 381846483 == 1020825481 * client.localPlayerIndex) {
			ChatMessages.addMessage(2, lastName.getRawText(-1499949158), text, (byte) 47);
		}
	}

	/**
	 * Forwards the four values to applyMove on every member, in list order.
	 */
	public static void broadcastMove(PlayerList list, int first, int second, int third, int fourth) {
		if (list == null) {
			list.broadcastPlane(first, first, first, first, first, first);
		}
		for (int index = 0; index < list.players.size(); index++) {
			((Actor3) list.players.get(index)).applyMove(first, second, third, fourth, (byte) 61);
		}
	}

	/**
	 * Sets the member's plane from the template, then picks a level: LEVEL_HALF when the scene,
	 * selected-list and mode tests all pass and any one of the bound tests is true, otherwise the
	 * level passed in. A resulting LEVEL_1 is placed directly; any other level goes through
	 * relocate.
	 */
	void refreshPlanes2(ZoomLevel level) {
		for (int index = 0; index < this.players.size(); index++) {
			Actor2 player = (Actor2) this.players.get(index);
			Scene origin = player.syncState((byte) 1);
			int localX = this.position.tileY * 1363647057 - origin.baseY * 1702914355;
			int localY = this.position.tileY * 885260401 - origin.baseX * -1095873273;
			ZoomLevel chosen = level;
			int minEdge = -939951997;
			int maxEdge = 6743016;
			if (origin.baseX * 2085597975 == -1 && client.selectedListId * -647511768 == this.spawnTick * 1485542787 && (ClientState.mode == Flag.LEVEL_ZERO
					&& (player.boundsY * 509382086 < 1536 || player.curX * 74944077 < 1536 || player.fineX * -2007077271 >= 1170787245
					|| player.fineY * 760443046 >= 1026691925))) {
				chosen = ZoomLevel.LEVEL_HALF;
			}
			player.plane = this.position.tileX * -1602441367;
			if (ZoomLevel.LEVEL_1 == chosen) {
				Actor3.applyPosition(player, localX, localY, 1324379072);
			} else {
				Actor2.relocate(player, origin, localX, localY, chosen, 698352797);
			}
		}
	}

	/**
	 * Unguarded form of sendChatStatic with the same colour-map and message-type rules; it does
	 * not call refresh on members.
	 */
	void broadcastChat(int colorAndEffect, ModeType mode, boolean visible, String message, byte[] colorBytes) {
		boolean found = false;
		String senderName = null;
		for (int index = 0; index < this.players.size(); index++) {
			Actor2 player = (Actor2) this.players.get(index);
			if (player.name != null && null != player.appearance) {
				boolean filtered = false;
				if (mode.isVisible && ModelInfo.friendsIgnoreManager.isIgnored(player.name, (byte) -59)) {
					filtered = true;
				}
				if (!filtered && 0 == client.areaFlag * 549071959 && !player.ignored) {
					found = true;
					senderName = player.name.getRawText(-1950882255);
					player.overheadText = message.trim();
					player.overheadTextColor = (colorAndEffect >> 8) * -1375177497;
					player.overheadTextEffect = (colorAndEffect & 255) * 1987600857;
					player.overheadTextCycle = -2029076710;
					int[] colors;
					colorLookup: {
						if (colorBytes != null && colorBytes.length != 0 && colorBytes.length <= 8) {
							int[] mapped = new int[colorBytes.length];
							for (int colorIndex = 0; colorIndex < colorBytes.length; colorIndex++) {
								if (colorBytes[colorIndex] < 0 || colorBytes[colorIndex] >= client.overheadTextColorPalette.length) {
									colors = null;
									break colorLookup;
								}
								mapped[colorIndex] = client.overheadTextColorPalette[colorBytes[colorIndex]];
							}
							colors = mapped;
						} else {
							colors = null;
						}
					}
					player.colorIndices = colors;
					player.overheadTextAuto = visible;
					player.overheadTextFiltered = player != Script2.sharedState && mode.isVisible && !client.chatFilter.isEmpty() && message.toLowerCase().indexOf(client.chatFilter) == -1;
				}
			}
		}
		if (found && senderName != null) {
			int messageType;
			if (mode.allowsPlay) {
				messageType = visible ? 91 : 1;
			} else {
				messageType = visible ? 90 : 2;
			}
			if (-1 != mode.slot * 145139249) {
				ChatMessages.addMessage(messageType, GameUtils.imageTag(mode.slot * 145139249, -812216597) + senderName, message, (byte) 27);
			} else {
				ChatMessages.addMessage(messageType, senderName, message, (byte) -54);
			}
		}
	}

	/**
	 * Unguarded form of moveAll: same local-coordinate arithmetic and placement, with no early
	 * return.
	 */
	public static void moveAllStatic(PlayerList list, int startX, int startY, int endX, int endY, int speedX, int speedY, int acceleration) {
		if (list == null) {
			list.updateArea(startX, startX, startX);
			return;
		}
		for (int index = 0; index < list.players.size(); index++) {
			Actor2 player = (Actor2) list.players.get(index);
			Scene origin = player.syncState((byte) 1);
			int localX = list.position.tileX * -1391372025 - origin.baseX * 1702914355;
			int localY = list.position.tileY * 885260401 - origin.baseY * -1095873273;
			player.newX = (localX + startX) * 1584576451;
			player.newY = (localY + startY) * -1781495375;
			player.curX = (endX + localX) * -106721111;
			player.curY = (endY + localY) * 784596103;
			player.velX = speedX * -1269909141;
			player.velY = speedY * -1929402105;
			player.accel = acceleration * -1098690239;
			player.facing = 0;
			player.setPosition(player.curX * -189656167, player.curY * -1797519049, 625175808);
			player.plane = list.position.plane * -1602441367;
		}
	}

	/**
	 * guard must be below -1398013780, or the first member makes the call throw; an empty list
	 * passes any guard.
	 */
	public static void notifyAllStatic(PlayerList list, int value, int guard) {
		if (list == null) {
			list.notifyAll(value, value);
		}
		try {
			for (int index = 0; index < list.players.size(); index++) {
				if (guard >= -1398013780) {
					throw new IllegalStateException();
				}
				((Actor3) list.players.get(index)).applyTick(value, 1306805391);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ak(" + ')');
		}
	}

	/**
	 * Overloads Object.notifyAll with two int parameters, so it does not touch the object's
	 * monitor; it forwards value to applyTick on each member under the same guard rule as
	 * notifyAllStatic.
	 */
	void notifyAll(int value, int guard) {
		try {
			for (int index = 0; index < this.players.size(); index++) {
				if (guard >= -1398013780) {
					throw new IllegalStateException();
				}
				((Actor3) this.players.get(index)).applyTick(value, 1306805391);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ak(" + ')');
		}
	}

	/**
	 * Members are given the list's appearanceBlock, so all of them refer to the same buffer.
	 */
	void setAppearance(Buffer appearanceBlock) {
		this.appearanceBlock = appearanceBlock;
		for (int index = 0; index < this.players.size(); index++) {
			((Actor2) this.players.get(index)).decodeAppearance(this.appearanceBlock, 1602470721);
		}
	}

	/**
	 * Static form of reset; members are not changed.
	 */
	public static void resetStatic(PlayerList list, int position) {
		if (list == null) {
			list.reset(position, position);
			return;
		}
		list.packedPosition = -676444911 * position;
		list.spawnOffset = 0;
		list.poseAnimation = 1665610245;
		list.spawnTick = -138364293;
		list.flag = 0;
		list.zoomLevel = ZoomLevel.LEVEL_1;
		list.appearanceBlock = null;
	}

	/**
	 * Returns the template tileX read through a scaling constant; guard is not read.
	 */
	int getCountOf(int guard) {
		try {
			return this.position.tileX * 458647745;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ap(" + ')');
		}
	}

	public static void assignNamesStatic(PlayerList list, String[] names, byte guard) {
		if (list == null) {
			list.assignNameArray(names, guard);
			return;
		}
		try {
			list.nameArray = Arrays.copyOf(names, names.length);
			for (int index = 0; index < list.players.size(); index++) {
				((Actor2) list.players.get(index)).nameArray = Arrays.copyOf(names, names.length);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ah(" + ')');
		}
	}

	/**
	 * Removes the member without a despawn event, unlike removePlayer.
	 */
	void removeEntity(Actor2 player) {
		this.players.remove(player);
	}

	/**
	 * Empties players but keeps appearanceBlock, so members created afterwards still decode it.
	 */
	void clearEntities() {
		this.players.clear();
	}

	/**
	 * Drops both the appearance and all members; members created afterwards keep their default
	 * appearance until a new block is set.
	 */
	void clearAndReset(int guard) {
		try {
			this.appearanceBlock = null;
			this.players.clear();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ao(" + ')');
		}
	}

	/**
	 * Passes client.cycle, read through its constant, as the time argument so all members share
	 * one write time.
	 */
	void broadcastLight(int first, int second, int third, int fourth, int fifth) {
		for (int index = 0; index < this.players.size(); index++) {
			Actor3.applyPlaneWrite((Actor3) this.players.get(index), first, client.cycle * -1542355843, second, third, fourth, fifth, -2123013205);
		}
	}

	/**
	 * Instance form of sendTextStatic with the same '~' rule, last-name rule and listId
	 * comparison.
	 */
	void sendText(String text) {
		int prefixed = text.charAt(0) == '~' ? 1 : 0;
		if (prefixed != 0) {
			text = text.substring(1);
		}
		NormalizedName lastName = null;
		for (int index = 0; index < this.players.size(); index++) {
			Actor2 player = (Actor2) this.players.get(index);
			player.overheadTextAuto = false;
			player.overheadTextColor = 0;
			player.overheadTextEffect = 0;
			player.overheadTextCycle = -2029076710;
			player.overheadText = text;
			lastName = player.name;
		}
		if (null == lastName) {
			return;
		}
		if (prefixed != 0 || this.listId * 381846483 == 1020825481 * client.localPlayerIndex) {
			ChatMessages.addMessage(2, lastName.getRawText(145178823), text, (byte) -65);
		}
	}

	/**
	 * Every member gets the current client.cycle as the write time.
	 */
	void broadcastPlane(int first, int second, int third, int fourth, int fifth, int guard) {
		try {
			for (int index = 0; index < this.players.size(); index++) {
				Actor3.applyPlaneWrite((Actor3) this.players.get(index), first, client.cycle * -1542355843, second, third, fourth, fifth, -841363881);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ay(" + ')');
		}
	}

	/**
	 * Same -1 test as isActive and isHidden, but packedPosition is read through a different
	 * constant.
	 */
	boolean isLocked() {
		return this.packedPosition * 697071564 == -1;
	}

	/**
	 * guard other than 1 returns before the first member changes. The scaled client.cycle goes in
	 * as the fifth argument to applyUpdate.
	 */
	void broadcastAll(int first, int second, int third, int fourth, int fifth, byte guard) {
		try {
			for (int index = 0; index < this.players.size(); index++) {
				if (guard != 1) {
					return;
				}
				((Actor3) this.players.get(index)).applyUpdate(first, second, third, fourth, -1542355843 * client.cycle, fifth, (byte) 100);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ac(" + ')');
		}
	}

	/**
	 * Removes every member with no despawn event and keeps the template.
	 */
	void flush() {
		this.players.clear();
	}

	/**
	 * Removes a leading '~' and always logs when it was there. Otherwise the entry is logged only
	 * for the list matching client.localPlayerIndex. Members are refreshed through refreshChat as they
	 * are updated. text must be non-empty, and guard must exceed -897098907 or the call throws or
	 * stops early.
	 */
	void sendMessage(String text, int guard) {
		try {
			boolean forced;
			if (text.charAt(0) == '~') {
				if (guard <= -897098907) {
					throw new IllegalStateException();
				}
				forced = true;
			} else {
				forced = false;
			}
			if (forced) {
				if (guard <= -897098907) {
					throw new IllegalStateException();
				}
				text = text.substring(1);
			}
			NormalizedName lastName = null;
			for (int index = 0; index < this.players.size(); index++) {
				// guard is fixed for the call, so if it is too low the loop returns on its first
				// pass before any member changes.
				if (guard <= -897098907) {
					return;
				}
				Actor2 player = (Actor2) this.players.get(index);
				player.overheadTextAuto = false;
				player.overheadTextColor = 0;
				player.overheadTextEffect = 0;
				player.overheadTextCycle = -2029076710;
				player.overheadText = text;
				player.refresh(-1);
				lastName = player.name;
			}
			if (null == lastName) {
				return;
			}
			if (!forced) {
				if (guard <= -897098907) {
					throw new IllegalStateException();
				}
				// Without the '~' prefix, only the list whose listId matches
				// client.localPlayerIndex reaches the chat log.
				if (this.listId * 381846483 != 1020825481 * client.localPlayerIndex) {
					return;
				}
				if (guard <= -897098907) {
					throw new IllegalStateException();
				}
			}
			ChatMessages.addMessage(2, lastName.getRawText(-913121415), text, (byte) -10);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.al(" + ')');
		}
	}

	/**
	 * Static form of broadcastChat with the same flow, but the area flag, colour, effect and mode
	 * slot are read through different constants.
	 */
	public static void broadcastRender(PlayerList list, int colorAndEffect, ModeType mode, boolean visible, String message, byte[] colorBytes) {
		if (list == null) {
			list.setId(colorAndEffect);
			return;
		}
		boolean found = false;
		String senderName = null;
		for (int index = 0; index < list.players.size(); index++) {
			Actor2 player = (Actor2) list.players.get(index);
			if (player.name != null && null != player.appearance) {
				boolean filtered = false;
				if (mode.isVisible && ModelInfo.friendsIgnoreManager.isIgnored(player.name, (byte) -46)) {
					filtered = true;
				}
				if (!filtered && 0 == client.areaFlag * -1212116184 && !player.ignored) {
					found = true;
					senderName = player.name.getRawText(162748000);
					player.overheadText = message.trim();
					player.overheadTextColor = (colorAndEffect >> 8) * 2009096859;
					player.overheadTextEffect = (colorAndEffect & 0xf5cc9beb) * 1987600857;
					player.overheadTextCycle = -2029076710;
					int[] colors;
					colorLookup: {
						if (colorBytes != null && colorBytes.length != 0 && colorBytes.length <= 8) {
							int[] mapped = new int[colorBytes.length];
							for (int colorIndex = 0; colorIndex < colorBytes.length; colorIndex++) {
								if (colorBytes[colorIndex] < 0 || colorBytes[colorIndex] >= client.overheadTextColorPalette.length) {
									colors = null;
									break colorLookup;
								}
								mapped[colorIndex] = client.overheadTextColorPalette[colorBytes[colorIndex]];
							}
							colors = mapped;
						} else {
							colors = null;
						}
					}
					player.colorIndices = colors;
					player.overheadTextAuto = visible;
					player.overheadTextFiltered = player != Script2.sharedState && mode.isVisible && (!client.chatFilter.isEmpty() && message.toLowerCase().indexOf(client.chatFilter) == -1);
				}
			}
		}
		if (found && senderName != null) {
			int messageType;
			if (mode.allowsPlay) {
				messageType = visible ? 91 : 1;
			} else {
				messageType = visible ? 90 : 2;
			}
			if (-1 != mode.slot * 562006790) {
				ChatMessages.addMessage(messageType, GameUtils.imageTag(1605582499 * mode.slot, -254872033) + senderName, message, (byte) 51);
			} else {
				ChatMessages.addMessage(messageType, senderName, message, (byte) -87);
			}
		}
	}

	/**
	 * Builds a member from the template. The appearance is decoded before any other field is set,
	 * and the name array is shared with the list rather than copied. Placement uses local
	 * coordinates: a tile read as 3200 with a scene base of 3136 puts the member at local 64.
	 */
	Actor2 createEntity(int id, Scene origin) {
		Actor2 player = new Actor2(id);
		// appearanceBlock is applied only when the list has one. Otherwise the new member keeps its own
		// default.
		if (null != this.appearanceBlock) {
			player.decodeAppearance(this.appearanceBlock, 1602470721);
		}
		player.facing = this.spawnOffset * 1880152137;
		player.targetId = this.spawnTick * -1477766069;
		player.planeSlots[0] = this.zoomLevel;
		player.plane = this.position.plane * -1602441367;
		player.currentPlane = origin.sceneId * -1637260285;
		player.nameArray = this.nameArray;
		Actor3.applyPosition(player, this.position.tileX * -1391372025 - origin.baseX * 1702914355, this.position.tileY * 885260401 - origin.baseY * -1095873273, 1324379072);
		return player;
	}

	/**
	 * Same test as isActive without a guard: true only when packedPosition reads as -1.
	 */
	boolean isHidden() {
		return this.packedPosition * 929385457 == -1;
	}

	/**
	 * Writes the template plane through the same constant as setSeed.
	 */
	void setIndex(int value) {
		this.position.plane = value * 563750721;
	}

	/**
	 * Reads the template plane through its own constant; getPlane and getCapacity use others.
	 */
	int getValue() {
		return this.position.plane * 1350435224;
	}

	/**
	 * Forwards the four values to applyMove on every member.
	 */
	void broadcastBox(int first, int second, int third, int fourth) {
		for (int index = 0; index < this.players.size(); index++) {
			((Actor3) this.players.get(index)).applyMove(first, second, third, fourth, (byte) 3);
		}
	}

	/**
	 * Packs position back into packedPosition, like refreshState, with its own constants.
	 */
	void resetIndex() {
		this.packedPosition = PackedTile.repackWithOffset(this.position, 414489602) * -1698945954;
	}

	/**
	 * Posted at once through post, while postSpawn defers its event.
	 */
	public void postDespawn(Actor2 player) {
		SeedGenerator.clientRef.getCallbacks().post(new PlayerDespawned(player));
	}

	/**
	 * Same forwarding as broadcastLight: every member gets the scaled client.cycle as write time.
	 */
	void broadcastEvent(int first, int second, int third, int fourth, int fifth) {
		for (int index = 0; index < this.players.size(); index++) {
			Actor3.applyPlaneWrite((Actor3) this.players.get(index), first, client.cycle * -1542355843, second, third, fourth, fifth, -1076858003);
		}
	}

	/**
	 * Same as createEntity but also calls applyReset after copying spawnTick, so the reset uses
	 * the list's tick. When appearanceBlock is set, guard must be below -1808389522.
	 */
	Actor2 createPlayer(int id, Scene origin, int guard) {
		try {
			Actor2 player = new Actor2(id);
			if (null != this.appearanceBlock) {
				if (guard >= -1808389522) {
					throw new IllegalStateException();
				}
				player.decodeAppearance(this.appearanceBlock, 1602470721);
			}
			player.facing = this.spawnOffset * 1880152137;
			player.targetId = this.spawnTick * -1477766069;
			// applyReset must follow the targetId copy; called earlier, the reset would see the
			// new member's constructor value instead of the list's tick.
			player.applyReset(-1);
			player.planeSlots[0] = this.zoomLevel;
			player.plane = this.position.plane * -1602441367;
			player.currentPlane = origin.sceneId * -1637260285;
			player.nameArray = this.nameArray;
			Actor3.applyPosition(player, this.position.tileX * -1391372025 - origin.baseX * 1702914355, this.position.tileY * 885260401 - origin.baseY * -1095873273, 1324379072);
			return player;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.aq(" + ')');
		}
	}

	/**
	 * Writes the template plane through its own constant, unlike setSeed and setIndex.
	 */
	void setId(int value) {
		this.position.plane = value * 1710551530;
	}

	/**
	 * Follows the sendChatStatic structure, but filters on allowsPlay and client.areaFlag
	 * and writes the colour, effect and timer into different member fields.
	 */
	void sendChatMessages(int colorAndEffect, ModeType mode, boolean visible, String message, byte[] colorBytes, byte guard) {
		try {
			int found = 0;
			String senderName = null;
			for (int index = 0; index < this.players.size(); index++) {
				if (guard <= 8) {
					throw new IllegalStateException();
				}
				Actor2 player = (Actor2) this.players.get(index);
				if (player.name != null) {
					if (guard <= 8) {
						throw new IllegalStateException();
					}
					if (null != player.appearance) {
						if (guard <= 8) {
							throw new IllegalStateException();
						}
						boolean filtered = false;
						if (mode.allowsPlay) {
							if (guard <= 8) {
								return;
							}
							if (ModelInfo.friendsIgnoreManager.isIgnored(player.name, (byte) -50)) {
								if (guard <= 8) {
									throw new IllegalStateException();
								}
								filtered = true;
							}
						}
						if (!filtered) {
							if (guard <= 8) {
								throw new IllegalStateException();
							}
							if (0 == client.areaFlag * 549071959 && !player.ignored) {
								if (guard <= 8) {
									throw new IllegalStateException();
								}
								found = 1;
								senderName = player.name.getRawText(-148388049);
								player.overheadText = message.trim();
								player.refresh(-1);
								player.overheadTextColor = (colorAndEffect >> 8) * -1375177497;
								player.overheadTextCycle = (colorAndEffect & 255) * 1987600857;
								player.overheadTextCycle = -2029076710;
								// Actor3 view of the same member, used only to store the colour
								// map.
								Actor3 actor = player;
								int[] colors;
								colorLookup: {
									if (colorBytes != null) {
										if (guard <= 8) {
											throw new IllegalStateException();
										}
										if (colorBytes.length != 0) {
											if (guard <= 8) {
												throw new IllegalStateException();
											}
											if (colorBytes.length <= 8) {
												int[] mapped = new int[colorBytes.length];
												for (int colorIndex = 0; colorIndex < colorBytes.length; colorIndex++) {
													if (guard <= 8) {
														throw new IllegalStateException();
													}
													if (colorBytes[colorIndex] < 0 || colorBytes[colorIndex] >= client.overheadTextColorPalette.length) {
														colors = null;
														break colorLookup;
													}
													mapped[colorIndex] = client.overheadTextColorPalette[colorBytes[colorIndex]];
												}
												colors = mapped;
											} else {
												if (guard <= 8) {
													throw new IllegalStateException();
												}
												colors = null;
											}
										} else {
											colors = null;
										}
									} else {
										colors = null;
									}
								}
								actor.colorIndices = colors;
								player.overheadTextAuto = visible;
								boolean hidden;
								if (player != Script2.sharedState) {
									if (guard <= 8) {
										throw new IllegalStateException();
									}
									if (mode.isVisible) {
										if (guard <= 8) {
											return;
										}
										if (!client.chatFilter.isEmpty()) {
											if (guard <= 8) {
												throw new IllegalStateException();
											}
											if (message.toLowerCase().indexOf(client.highlightText) == -1) {
												if (guard <= 8) {
													throw new IllegalStateException();
												}
												hidden = true;
											} else {
												hidden = false;
											}
										} else {
											hidden = false;
										}
									} else {
										hidden = false;
									}
								} else {
									hidden = false;
								}
								// Stored in overheadTextSuppressed, unlike sendChatStatic, which
								// sets overheadTextFiltered.
								player.overheadTextSuppressed = hidden;
							}
						}
					}
				}
			}
			if (found != 0) {
				if (guard <= 8) {
					throw new IllegalStateException();
				}
				if (senderName != null) {
					if (guard <= 8) {
						throw new IllegalStateException();
					}
					int messageType;
					if (mode.allowsPlay) {
						if (guard <= 8) {
							throw new IllegalStateException();
						}
						if (visible) {
							if (guard <= 8) {
								throw new IllegalStateException();
							}
							messageType = 91;
						} else {
							messageType = 1;
						}
					} else {
						if (visible) {
							if (guard <= 8) {
								throw new IllegalStateException();
							}
							messageType = 90;
						} else {
							messageType = 2;
						}
					}
					if (-1 != mode.slot * 145139249) {
						if (guard <= 8) {
							throw new IllegalStateException();
						}
						ChatMessages.addMessage(messageType, GameUtils.imageTag(mode.slot * 145139249, -351841494) + senderName, message, (byte) 61);
					} else {
						ChatMessages.addMessage(messageType, senderName, message, (byte) -25);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ai(" + ')');
		}
	}

	/**
	 * Forwards the four values to applyMove on every member.
	 */
	void broadcastSwap(int first, int second, int third, int fourth) {
		for (int index = 0; index < this.players.size(); index++) {
			((Actor3) this.players.get(index)).applyMove(first, second, third, fourth, (byte) 123);
		}
	}

	/**
	 * Same as setAppearance: the list and every member end up with the one shared buffer.
	 */
	void setAppearanceAlt(Buffer appearanceBlock) {
		this.appearanceBlock = appearanceBlock;
		for (int index = 0; index < this.players.size(); index++) {
			((Actor2) this.players.get(index)).decodeAppearance(this.appearanceBlock, 1602470721);
		}
	}

	/**
	 * Stores the block first, then decodes it into each member; guard at or below 13 throws once a
	 * member exists, after the block is already stored.
	 */
	void setAppearanceB(Buffer appearanceBlock, byte guard) {
		try {
			this.appearanceBlock = appearanceBlock;
			for (int index = 0; index < this.players.size(); index++) {
				if (guard <= 13) {
					throw new IllegalStateException();
				}
				((Actor2) this.players.get(index)).decodeAppearance(this.appearanceBlock, 1602470721);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ar(" + ')');
		}
	}

	/**
	 * Same as setRate: stores the pose and pushes it to members with no pending moves.
	 */
	void setSpeed(int pose) {
		this.poseAnimation = pose * -1665610245;
		for (int index = 0; index < this.players.size(); index++) {
			Actor2 player = (Actor2) this.players.get(index);
			player.targetFacing = this.poseAnimation * 1749760651;
			if (player.pendingMoves * 1727033741 == 0) {
				player.facing = this.poseAnimation * 947254133;
				player.refreshMovement(-1976818652);
			}
		}
	}

	/**
	 * Same member update as setSpeed, with no guard.
	 */
	void setDelay(int pose) {
		this.poseAnimation = pose * -1665610245;
		for (int index = 0; index < this.players.size(); index++) {
			Actor2 player = (Actor2) this.players.get(index);
			player.targetFacing = this.poseAnimation * 1749760651;
			if (player.pendingMoves * 1727033741 == 0) {
				player.facing = this.poseAnimation * 947254133;
				player.refreshMovement(-1976818652);
			}
		}
	}

	/**
	 * Clears the same fields as reset, but writes packedPosition, poseAnimation and spawnTick
	 * through other constants; members are untouched.
	 */
	void resetState(int position) {
		this.packedPosition = position * 1903997324;
		this.spawnOffset = 0;
		this.poseAnimation = 343066608;
		this.spawnTick = 1996278785;
		this.flag = 0;
		this.zoomLevel = ZoomLevel.LEVEL_1;
		this.appearanceBlock = null;
	}

	/**
	 * Static form of reset on a non-null list; members are untouched.
	 */
	public static void resetStatic2(PlayerList list, int position) {
		if (list == null) {
			list.notifyAll(position, position);
		}
		list.packedPosition = -676444911 * position;
		list.spawnOffset = 0;
		list.poseAnimation = 1665610245;
		list.spawnTick = -138364293;
		list.flag = 0;
		list.zoomLevel = ZoomLevel.LEVEL_1;
		list.appearanceBlock = null;
	}

	/**
	 * Static form of the plane refresh: LEVEL_MINUS_1 is chosen when the scene, focused-list, mode
	 * and bound tests pass, and that level places the member directly; any other level is
	 * relocated with the scene.
	 */
	public static void refreshPlanes(PlayerList list, ZoomLevel level) {
		if (list == null) {
			list.refreshPlanes2(level);
			return;
		}
		for (int index = 0; index < list.players.size(); index++) {
			Actor2 player = (Actor2) list.players.get(index);
			Scene origin = player.syncState((byte) 1);
			int localX = list.position.tileX * 1363647057 - origin.baseX * 1702914355;
			int localY = list.position.tileY * 885260401 - origin.baseY * -1095873273;
			ZoomLevel chosen = level;
			int minEdge = -939951997;
			int maxEdge = 6743016;
			if (origin.sceneId * 2085597975 == -1 && -647511768 * client.focusedListId == list.listId * 1485542787 && (ClientState.mode == Flag.LEVEL_ZERO
					&& (player.fineX * 509382086 < 1536 || player.fineY * 74944077 < 1536 || player.fineX * -2007077271 >= 1170787245
					|| player.fineY * 760443046 >= 1026691925))) {
				chosen = ZoomLevel.LEVEL_MINUS_1;
			}
			player.plane = list.position.plane * -1602441367;
			if (ZoomLevel.LEVEL_MINUS_1 == chosen) {
				Actor3.applyPosition(player, localX, localY, 1324379072);
			} else {
				Actor2.relocate(player, origin, localX, localY, chosen, 698352797);
			}
		}
	}

	/**
	 * Forwards the five values to applyUpdate on each member, with the scaled client.cycle as the
	 * time argument.
	 */
	void applyUpdateAll(int first, int second, int third, int fourth, int fifth) {
		for (int index = 0; index < this.players.size(); index++) {
			((Actor3) this.players.get(index)).applyUpdate(first, second, third, fourth, -1542355843 * client.cycle, fifth, (byte) 108);
		}
	}

	/**
	 * The spawn event is posted before the member is added, so a failing add still leaves the
	 * event posted.
	 */
	void addPlayer(Actor2 player, int guard) {
		this.postSpawn(player);
		try {
			this.players.add(player);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cz.ae(" + ')');
		}
	}

	/**
	 * Same effect as clearAndReset without exception wrapping.
	 */
	void clearAll() {
		this.appearanceBlock = null;
		this.players.clear();
	}

	/**
	 * Same effect as clearAll.
	 */
	void clearWorld() {
		this.appearanceBlock = null;
		this.players.clear();
	}

	/**
	 * Same as updateArea without exception wrapping.
	 */
	void animateAll(int first, int second) {
		for (int index = 0; index < this.players.size(); index++) {
			AnimationSetter.setAnimation((Actor2) this.players.get(index), first, second, 223561596);
		}
	}

	/**
	 * Replaces appearanceBlock on the list and on every current member. Members created later pick it up
	 * in createEntity.
	 */
	void assignWorld(Buffer appearanceBlock) {
		this.appearanceBlock = appearanceBlock;
		for (int index = 0; index < this.players.size(); index++) {
			((Actor2) this.players.get(index)).decodeAppearance(this.appearanceBlock, 1602470721);
		}
	}

	/**
	 * Stores the tick and sets each member's targetId, but unlike setTick does not call
	 * applyReset, so members keep their current state until something else resets them.
	 */
	void setSpawnTick(int tick) {
		this.spawnTick = 138364293 * tick;
		for (int index = 0; index < this.players.size(); index++) {
			((Actor3) this.players.get(index)).targetId = -1547479819 * tick;
		}
	}

	/**
	 * Same as setSpawnTick except for the constant used for members' targetId.
	 */
	void updateSpawnTick(int tick) {
		this.spawnTick = 138364293 * tick;
		for (int index = 0; index < this.players.size(); index++) {
			((Actor3) this.players.get(index)).targetId = 1449052893 * tick;
		}
	}

	/**
	 * Forwards value to applyTick on every member with no guard.
	 */
	void tickAll(int value) {
		for (int index = 0; index < this.players.size(); index++) {
			((Actor3) this.players.get(index)).applyTick(value, 1508242908);
		}
	}

	/**
	 * Same forwarding as tickAll.
	 */
	void notifyTick(int value) {
		for (int index = 0; index < this.players.size(); index++) {
			((Actor3) this.players.get(index)).applyTick(value, -358118682);
		}
	}

	/**
	 * Static form of assignWorld: the list and every member share the given buffer.
	 */
	public static void assignWorldStatic(PlayerList list, Buffer appearanceBlock) {
		if (list == null) {
			list.resetIndex();
		}
		list.appearanceBlock = appearanceBlock;
		for (int index = 0; index < list.players.size(); index++) {
			((Actor2) list.players.get(index)).decodeAppearance(list.appearanceBlock, 1602470721);
		}
	}

	/**
	 * Same as setNameList: names must be non-null and each member gets its own copy.
	 */
	void copyNames(String[] names) {
		this.nameArray = Arrays.copyOf(names, names.length);
		for (int index = 0; index < this.players.size(); index++) {
			((Actor2) this.players.get(index)).nameArray = Arrays.copyOf(names, names.length);
		}
	}

	/**
	 * Packs position into packedPosition with its own pair of constants.
	 */
	void repackIndex() {
		this.packedPosition = PackedTile.repackWithOffset(this.position, -1418302566) * 1418061010;
	}

	/**
	 * Reads the template plane through its own constant.
	 */
	int getPlane() {
		return this.position.plane * -1658968927;
	}
}
