/*
 * Keeps a name-keyed store of up to 400 PriorityEntry records and fills it from packed buffer
 * records, and also holds a static routine that draws one frame of the game world. The three
 * parsers share one record layout: they loop until the buffer position reaches the end offset,
 * look up or create the entry by name, fold a renamed entry into the current one, queue world
 * changes in pendingLogins, copy rank and flag bits, and sort the store once at the end.
 * serialCounter and pendingLogins are the state the parsers share across calls. The render routine
 * works entirely on static client and scene state. It places marker models, updates scene layers,
 * works out the camera from pitch and yaw, picks a plane by tracing tiles, adds shake, renders,
 * draws overlays and a hint arrow, sets areaFlag, and then puts back the unshaken camera.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.Deque;
import net.runelite.api.FriendContainer;

/**
 * The store's element factories are overridden below, so entries it builds through them are
 * PriorityEntry, which every cast in this class relies on.
 */
public class FriendList extends NameableStore implements FriendContainer {
	/**
	 * Hands back the live pendingLogins field itself, so callers see every node the parsers
	 * append, prepend or unlink.
	 */
	@Override
	public Deque getPendingLogins() {
		return pendingLogins;
	}

	/**
	 * Queue of PendingUpdate nodes, each a name and the group it moved to. A parser cancels a
	 * queued node for the same name when it moves the other way between zero and non-zero, so a
	 * name that logs in and out within the same window leaves no node.
	 */
	public LinkedDeque pendingLogins = new LinkedDeque();
	/**
	 * Handed to every NormalizedName built from the buffer, so lookups by name use the same
	 * normalization as the stored keys.
	 */
	final Priority2 priorities;
	public static final int BATCH_SIZE = 200;
	static final int FLAG_ADD = 1;

	/**
	 * Raised by 296942211 each time an entry's world changes, and the new tier of that entry is
	 * computed from the raised value. Later world changes therefore get a tier computed from a
	 * later counter value.
	 */
	public int serialCounter = 296942211;

	/**
	 * Passed to the superclass as its capacity. The parsers also use it to skip records for
	 * unknown names once the store is full. Records for names already stored still apply when the
	 * store is full.
	 */
	static final int MAX_FRIENDS = 400;

	/**
	 * The priorities object is kept for building NormalizedName keys. The capacity comes from
	 * MAX_FRIENDS.
	 */
	public FriendList(Priority2 priorities) {
		super(MAX_FRIENDS);
		this.priorities = priorities;
	}

	/**
	 * Reads records until the buffer position, read through its multiplier, reaches end. The test
	 * runs only before each record, so the last record is read to its end even if it passes end.
	 * Record layout: a byte that is 1 for a rename, the name, the previous name, an unsigned short
	 * group, an unsigned byte rank, a flag byte, three more fields only when group is positive,
	 * and a trailing string.
	 */
	public void readFriendUpdates(Buffer buf, int end) {
		while (-2066221813 * buf.position < end) {
			boolean altFlag = buf.readUnsignedByte(1621704287) == 1;
			NormalizedName name = new NormalizedName(buf.readString(-1571662378), this.priorities);
			NormalizedName prevName = new NormalizedName(buf.readString(-1740209388), this.priorities);
			int group = buf.readUnsignedShort(1748984590);
			int rank = buf.readUnsignedByte(482511453);
			// Bit 2 marks a member and bit 1 marks pinned. For example, bits 3 sets both, bits 2
			// sets only isMember, and bits 0 clears both.
			int bits = buf.readUnsignedByte(458802241);
			boolean isMember = (bits & 2) != 0;
			boolean isPinned = (bits & 1) != 0;
			// These three fields are read and dropped only so the next record starts at the right
			// offset. Skipping them would misalign every later read.
			if (group > 0) {
				buf.readString(1001155794);
				buf.readUnsignedByte(-44210223);
				buf.readInt((byte) -53);
			}

			// The trailing string is always present. It is read only to advance the position.
			buf.readString(-1925783217);
			// A name without text throws. The error stops the batch, so records already applied
			// stay changed and the final sort does not run.
			if (name == null || !name.hasTextChecked((byte) -30)) {
				throw new IllegalStateException();
			}

			// First the entry is found under its current name. On a rename, prevName may find a
			// second entry that holds the same contact under its old key.
			PriorityEntry entry = (PriorityEntry) this.getByPrimaryKey(name, 2071942995);
			// On a rename with two distinct entries, the old-name entry is removed and the current
			// one kept. With no current entry, the old-name entry is adopted, and reinsert below
			// moves it under the new name.
			if (altFlag) {
				PriorityEntry otherEntry = (PriorityEntry) this.getByPrimaryKey(prevName, -1582559322);
				if (otherEntry != null && entry != otherEntry) {
					if (null != entry) {
						this.removeEntry(otherEntry, -1857040344);
					} else {
						entry = otherEntry;
					}
				}
			}

			if (null != entry) {
				this.reinsert(entry, name, prevName, (byte) 82);
				// Runs only when the group differs from the stored world. Rank or flag changes
				// alone never touch pendingLogins.
				if (-1111657969 * entry.world != group) {
					boolean addFlag = true;

					// For each queued node with the same name: a non-zero group unlinks a queued
					// zero node, and a zero group unlinks a queued non-zero node. In both cases
					// nothing new is queued. For example, with (Alice, 0) queued and group 5
					// arriving, that node goes and the queue holds no Alice. With (Alice, 3)
					// queued and group 5 arriving, neither branch matches, so (Alice, 5) is
					// appended.
					for (PendingUpdate update = (PendingUpdate) this.pendingLogins.pollFirstNode(); null != update; update = (PendingUpdate) this.pendingLogins.takeHead()) {
						if (update.name.equals(name)) {
							if (0 != group && 0 == update.world) {
								update.unlink();
								addFlag = false;
							} else if (0 == group && 0 != update.world) {
								update.unlink();
								addFlag = false;
							}
						}
					}

					if (addFlag) {
						this.pendingLogins.addLast(new PendingUpdate(name, group));
					}
				}
			} else {
				// When the store is full, an unknown name is skipped. The whole record has already
				// been read, so the next iteration still starts on a record boundary.
				if (this.currentCount(-664071407) >= MAX_FRIENDS) {
					continue;
				}

				entry = (PriorityEntry) this.createAndAdd(name, prevName, 1649019948);
			}

			// On a world change, the entry gets a tier from the next serialCounter value. If the
			// stored world reads -1 and the new group is 0, that tier is negated, which sets this
			// transition apart from other world changes.
			if (-1111657969 * entry.world != group) {
				entry.tier = ((this.serialCounter += 296942211) * 763143211 - 1) * 16045143;
				if (-1 == -1111657969 * entry.world && group == 0) {
					entry.tier = -(1 * entry.tier);
				}

				// World is written only after the tier and queue logic has compared against the
				// old value. Writing it earlier would make both comparisons see no change.
				entry.world = -1087816465 * group;
			}

			// Rank and both flags are overwritten on every record, whether or not the world
			// changed.
			entry.level = -1175728413 * rank;
			entry.isMember = isMember;
			entry.isPinned = isPinned;
		}

		// Sorting happens once per batch rather than per record, so ordering changes from tier or
		// world updates show only after the loop ends.
		this.sortElements(1628818700);
	}

	/**
	 * Factory the store uses for fresh elements. It returns PriorityEntry so later casts hold.
	 */
	@Override
	PlayerName createEntry() {
		return new PriorityEntry();
	}

	/**
	 * The int argument is ignored. A PriorityEntry is built the same way as in createEntry, and
	 * any runtime error is rethrown wrapped with a location label.
	 */
	@Override
	PlayerName createNode(int value) {
		try {
			return new PriorityEntry();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ss.ao(" + ')');
		}
	}

	/**
	 * Array factory for the store. The check byte is ignored, and an array of the requested size
	 * is made with the PriorityEntry element type.
	 */
	@Override
	PlayerName[] allocateArray(int size, byte check) {
		try {
			return new PriorityEntry[size];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ss.an(" + ')');
		}
	}

	/**
	 * Found entries count as present. When requireGroup is true, an entry whose world reads 0 does
	 * not count. For example, an entry with world 0 gives true for requireGroup false and false
	 * for requireGroup true.
	 */
	public boolean containsEntry(NormalizedName name, boolean requireGroup) {
		PriorityEntry entry = (PriorityEntry) this.findEntry(name, -1835969353);
		if (entry == null) {
			return false;
		} else {
			return !requireGroup || 0 != -1111657969 * entry.world;
		}
	}

	/**
	 * Gives the same answer as containsEntry when check equals -1817919781. For any other check,
	 * either false outcome throws IllegalStateException, which ErrorWrapper then wraps. A true
	 * outcome never looks at check.
	 */
	public boolean containsEntryVerified(NormalizedName name, boolean requireGroup, int check) {
		try {
			PriorityEntry entry = (PriorityEntry) this.findEntry(name, -1835969353);
			if (entry == null) {
				if (check != -1817919781) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (requireGroup && 0 == entry.world * -1111657969) {
				if (check != -1817919781) {
					throw new IllegalStateException();
				}
				return false;
			}
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ss.ae(" + ')');
		}
	}

	/**
	 * Returns a fresh PriorityEntry array of the given size for the store's internal copying.
	 */
	@Override
	PlayerName[] copyArray(int size) {
		return new PriorityEntry[size];
	}

	/**
	 * Applies the same record layout and merge logic as readFriendUpdates to the given list. When
	 * flag is -1, every guard passes and the result matches that method. Any other flag throws or
	 * returns partway through a record, and in that case the list is left partly updated and
	 * unsorted.
	 */
	public static void applyUpdates(FriendList list, Buffer buf, int end, byte flag) {
		if (list == null) {
			list.applyUpdatesLocal(buf, end, flag);
			return;
		}
		try {
			while (-2066221813 * buf.position < end) {
				boolean altFlag;
				if (buf.readUnsignedByte(1127515691) == 1) {
					if (flag != -1) {
						throw new IllegalStateException();
					}
					altFlag = true;
				} else {
					altFlag = false;
				}
				NormalizedName name = new NormalizedName(buf.readString(598208427), list.priorities);
				NormalizedName prevName = new NormalizedName(buf.readString(143226670), list.priorities);
				int group = buf.readUnsignedShort(1329060837);
				int rank = buf.readUnsignedByte(1841123747);
				int bits = buf.readUnsignedByte(562993957);
				boolean isMember = (bits & 2) != 0;
				boolean isPinned;
				if ((bits & 1) != 0) {
					if (flag != -1) {
						throw new IllegalStateException();
					}
					isPinned = true;
				} else {
					isPinned = false;
				}
				if (group > 0) {
					if (flag != -1) {
						// Returning here leaves the buffer inside the current record and skips the
						// final sort.
						return;
					}
					buf.readString(-1606957436);
					buf.readUnsignedByte(-14438434);
					buf.readInt((byte) -13);
				}
				buf.readString(-77209986);
				if (name == null || !name.hasTextChecked((byte) -5)) {
					throw new IllegalStateException();
				}
				PriorityEntry entry = (PriorityEntry) list.getByPrimaryKey(name, -632470607);
				if (altFlag) {
					if (flag != -1) {
						throw new IllegalStateException();
					}
					// Like readFriendUpdates, the old name is looked up with the same primary-key
					// lookup as the current name.
					PriorityEntry otherEntry = (PriorityEntry) list.getByPrimaryKey(prevName, 582909090);
					if (otherEntry != null && entry != otherEntry) {
						if (flag != -1) {
							throw new IllegalStateException();
						}
						if (null != entry) {
							if (flag != -1) {
								return;
							}
							list.removeEntry(otherEntry, -1524946577);
						} else {
							entry = otherEntry;
						}
					}
				}
				if (null != entry) {
					if (flag != -1) {
						throw new IllegalStateException();
					}
					list.reinsert(entry, name, prevName, (byte) 82);
					if (-1111657969 * entry.world != group) {
						if (flag != -1) {
							throw new IllegalStateException();
						}
						boolean addFlag = true;
						// Same cancel-or-append rule as in readFriendUpdates. A new node goes to
						// the tail with addLast.
						for (PendingUpdate update = (PendingUpdate) list.pendingLogins.pollFirstNode(); null != update; update = (PendingUpdate) list.pendingLogins.takeHead()) {
							if (update.name.equals(name)) {
								if (flag != -1) {
									throw new IllegalStateException();
								}
								if (0 != group && 0 == update.world) {
									update.unlink();
									addFlag = false;
								} else if (0 == group && 0 != update.world) {
									update.unlink();
									addFlag = false;
								}
							}
						}
						if (addFlag) {
							list.pendingLogins.addLast(new PendingUpdate(name, group));
						}
					}
				} else {
					// The capacity check comes before the flag guard. A skipped record on a full
					// store therefore continues even when flag is not -1.
					if (list.currentCount(-1963412133) >= MAX_FRIENDS) {
						continue;
					}
					if (flag != -1) {
						return;
					}
					entry = (PriorityEntry) list.createAndAdd(name, prevName, 1649019948);
				}
				if (-1111657969 * entry.world != group) {
					if (flag != -1) {
						throw new IllegalStateException();
					}
					// Same tier rule: a fresh counter-derived value, negated only for the change
					// from a world that reads -1 to group 0.
					entry.tier = ((list.serialCounter += 296942211) * 763143211 - 1) * 16045143;
					if (-1 == -1111657969 * entry.world) {
						if (flag != -1) {
							throw new IllegalStateException();
						}
						if (group == 0) {
							entry.tier = -(1 * entry.tier);
						}
					}
					entry.world = -1087816465 * group;
				}
				entry.level = -1175728413 * rank;
				entry.isMember = isMember;
				entry.isPinned = isPinned;
			}
			// Sorts only when the loop finishes normally. An early return or a thrown error skips
			// it.
			list.sortElements(-1485720280);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ss.av(" + ')');
		}
	}

	@Override
	PlayerName[] reallocateArray(int size) {
		return new PriorityEntry[size];
	}

	public boolean hasEntry(NormalizedName name, boolean requireGroup) {
		PriorityEntry entry = (PriorityEntry) this.findEntry(name, -1835969353);
		if (entry == null) {
			return false;
		} else {
			return !requireGroup || 0 != -1111657969 * entry.world;
		}
	}

    /**
     * Draws one world frame into the viewport laid out from the four bounds. Camera fields are
     * shaken for rendering and restored at the end. Every branch that checks code against 49184
     * throws or returns for any other value, so the frame is only drawn fully with 49184.
     */
    static final void renderWorld(int x1, int y1, int x2, int y2, int code) {
        try {
            // The draw and scene-graph cycle counters advance before any entity is added, so
            // entities added this frame carry this frame's cycle.
            client.drawCycle += 782826267;
            SceneManager.currentScene.graph.drawCycle = client.cycle * -1542355843;
            EntryKeyComparator.resetViewIndex(-98599976);

            Scene scene = SceneManager.currentScene;
            // Places the CameraModels.registry model at distance maxDist from the focus, in the
            // direction of probeAngle. The sine and cosine tables are fixed point over 65536 and
            // indexed by the angle masked to 0..2047. For example, a table value of 32768 is 0.5,
            // so with maxDist 384 the offset is 192.
            if (client.probeCount * 1379229855 > 0) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                final int angle = -352593024 * client.probeAngle;
                final Model rhModel = CameraModels.registry;
                final int radius = 384;

                // maxDist never drops below 384, whatever the draw-distance term gives.
                int maxDist = Math.max(radius, 2000 - 915944446 * client.drawDistance);
                int px = client.focusX * 490851907 - (int)(TrigTables.SIN_TABLE[angle & 2047] / 65536.0D * maxDist);
                int py = -472125267 * client.focusY - (int)(TrigTables.COS_TABLE[angle & 2047] / 65536.0D * maxDist);
                // px and py are shifted right by 7 to give the tile coordinates that packKey
                // takes, with plane and instance id.
                long packed = ScriptOpHandler.packKey(scene.plane * -1445092353,
                        px >> 7, py >> 7, 5, false, -1, scene.instanceId * 2085597975, (byte) 26);

                scene.graph.addEntity(-1445092353 * scene.plane, px, py, client.focusHeight * 970809917, 60, rhModel, angle, packed, false);
            }

            Scene scene1 = SceneManager.currentScene;
            int actorIndex = ChannelHelper.getLockedIndex((byte) 6);

            // Places the lock-on model around the focus only when the scene is unchanged since it
            // was captured, an actor index is locked, and that actor's type is 60. The actor's
            // angle times 128 is used the same way probeAngle is used above.
            if (SceneManager.currentScene == scene1 && actorIndex >= 0) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                if (60 == client.actorTable.types[actorIndex]) {
                    int angle2 = client.actorTable.angles[actorIndex] * 128;
                    Model rlModel = ActorModels.lockOnModel;
                    int radius2 = 384;
                    int maxDist2 = Math.max(radius2, 2000 - 915944446 * client.drawDistance);

                    int px2 = client.focusX * 490851907 - (int)(maxDist2 * (TrigTables.SIN_TABLE[angle2 & 2047] / 65536.0D));
                    int py2 = -472125267 * client.focusY - (int)(maxDist2 * (TrigTables.COS_TABLE[angle2 & 2047] / 65536.0D));
                    long packed2 = ScriptOpHandler.packKey(scene1.plane * -1445092353,
                            px2 >> 7, py2 >> 7, 5, false, -1, 2085597975 * scene1.instanceId, (byte) -55);

                    scene1.graph.addEntity(-1445092353 * scene1.plane, px2, py2, client.focusHeight * 970809917,
                            60, rlModel, angle2, packed2, false);
                }
            }

            // Pending stance work is flushed before the followed actor's position is updated and
            // before any layer is drawn.
            Stance.flushPending(SceneManager.currentScene, (byte) 20);

            Scene scene2 = SceneManager.currentScene;

            // When settingLimit reads non-negative and an actor exists at that index, its position
            // is refreshed before the layers that may use it.
            if (-1719257275 * client.settingLimit >= 0) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                if (scene2.actors.get(client.settingLimit * -1719257275) != null) {
                    if (code != 49184) {
                        throw new IllegalStateException();
                    }
                    EntityRenderer.updateEntityPosition(scene2, client.settingLimit * -1719257275, false, -1596504675);
                }
            }

            // Scene work runs in this order: back and middle layers, then visible locations with
            // true, then effects, then locations with false, then projectiles, then spot
            // animations, and last the front layer.
            Renderable2.drawLayer(SceneManager.currentScene, FrameData.BACK, 1428795810);
            Renderable2.drawLayer(SceneManager.currentScene, FrameData.MIDDLE, 1428795810);

            TimedCache.addVisibleLocations(SceneManager.currentScene, true, 1146600533);

            DeviceOption.updateEffects(SceneManager.currentScene, 1581554779);

            TimedCache.addVisibleLocations(SceneManager.currentScene, false, 1280405019);

            Projectile.updateAll(SceneManager.currentScene, 1905139274);

            Rank.updateSpotAnimations(SceneManager.currentScene, 131143886);
            Renderable2.drawLayer(SceneManager.currentScene, FrameData.FRONT, 1428795810);

            // The viewport is laid out first, and the clip rectangle below is read from the
            // viewport fields it set.
            Region3.layoutViewport(x1, y1, x2, y2, true, -266999969);

            int clipX = client.viewportX * -396614351;
            int clipY = client.viewportY * -235992215;
            int clipW = 1985968271 * client.viewportWidth;
            int clipH = 92165351 * client.viewportHeight;

            // setClip takes right and bottom edges, so width and height are added to the origin.
            GameClient.setClip(clipX, clipY, clipW + clipX, clipH + clipY);
            Rasterizer2.resetClip();

            GameClient.resetDrawState();

            // lift is the largest of cameraPitch, pitchFloor divided by 256, and shake amplitude 4
            // plus 128 when shake 4 is on. For example, pitch 200 with a pitchFloor term of 300
            // gives 300.
            int lift = client.cameraPitch * -1078933437;
            if (client.pitchFloor * 167194183 / 256 > lift) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                lift = client.pitchFloor * 167194183 / 256;
            }
            if (client.shakeEnabled[4]) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                if (128 + client.shakeAmplitude[4] > lift) {
                    if (code != 49184) {
                        throw new IllegalStateException();
                    }
                    lift = client.shakeAmplitude[4] + 128;
                }
            }
            // The camera starts at offset (0, 0, jitterY) from the target. It is rotated first by
            // pitch and then by yaw with 16.16 table values, and the result is subtracted from the
            // target position.
            int yawIndex = client.cameraYaw * 1999980363 & 2047;
            int baseX = ResourceUtil.targetX * 1954190523;
            int baseZ = 1627592805 * EntryList.cameraFocusHeight;
            int baseY = LoginState.targetY * -1766774397;
            int jitterY = ArrayUtil.scaleDistance(OptionOpcodes.scaleOffset(lift, -1784543312), clipH, -1677915150);
            // The indexes are 2048 minus the angle, masked to 0..2047. When a lift or yaw of 0
            // gives index 0, that rotation is skipped entirely.
            int pitchIndex = 2048 - lift & 2047;
            int yawCos = 2048 - yawIndex & 2047;
            int offX = 0;
            int offZ = 0;
            int offY = jitterY;

            int sinV;
            int cosV;
            int rotZ;
            int rotX;
            if (pitchIndex != 0) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                sinV = Rasterizer2.sinTable[pitchIndex];
                cosV = Rasterizer2.cosTable[pitchIndex];
                rotZ = offZ * cosV - sinV * offY >> 16;
                offY = offZ * sinV + cosV * offY >> 16;
                offZ = rotZ;
            }
            if (0 != yawCos) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                sinV = Rasterizer2.sinTable[yawCos];
                cosV = Rasterizer2.cosTable[yawCos];
                rotX = offY * sinV + cosV * offX >> 16;
                offY = offY * cosV - offX * sinV >> 16;
                offX = rotX;
            }

            // The camera goes into one of two field sets. The plane trace, shake and render below
            // read the non-alternate set.
            if (client.alternateCamera) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                FreeCamera.cameraX = (baseX - offX) * 229995721;
                Listener.cameraZ = 153169217 * (baseZ - offZ);
                Launcher.cameraY = (baseY - offY) * 81087353;
                ClientUtils.cameraPitch = -622849995 * lift;
                CameraAngles.cameraYaw = 2063398281 * yawIndex;
            } else {
                Base64Coder.counter = (baseX - offX) * -869760303;
                RequestQueue.cameraZ = (baseZ - offZ) * 1830383625;
                CameraZPos.cameraZ = (baseY - offY) * -1330549727;
                ObjectListUtil.cameraPitch = 2144126575 * lift;
                RequestHandle.cameraYaw = yawIndex * 827672907;
            }

            // With storedValue 1, staffModLevel of at least 2, and every 50th cycle, a CAMERA_SYNC
            // packet is sent. It is sent only when the player's tile differs from the target tile,
            // and the break skips it when both tile coordinates match.
            syncCamera: {
                if (1 == client.storedValue * -1311153441) {
                    if (code != 49184) {
                        throw new IllegalStateException();
                    }
                    if (-971791971 * client.staffModLevel >= 2) {
                        if (code != 49184) {
                            throw new IllegalStateException();
                        }
                        if (client.cycle * -1542355843 % 50 == 0) {
                            if (code != 49184) {
                                throw new IllegalStateException();
                            }
                            if (1935452939 * Script2.sharedState.fineX >> 7 == 1954190523 * ResourceUtil.targetX >> 7) {
                                if (code != 49184) {
                                    throw new IllegalStateException();
                                }
                                if (1785639253 * Script2.sharedState.fineY >> 7 == -1766774397 * LoginState.targetY >> 7) {
                                    break syncCamera;
                                }
                            }
                            int markerX = -149578855 * Script2.sharedState.plane;
                            int markerY = (1954190523 * ResourceUtil.targetX >> 7) + SceneManager.currentScene.baseX * 1702914355;
                            int markerZ = (LoginState.targetY * -1766774397 >> 7) + -1095873273 * SceneManager.currentScene.baseY;
                            // The writes go short, flag, int, then little-endian short, and this
                            // order is the wire layout of the packet. Reordering them changes what
                            // the receiver reads.
                            PooledNode node = GroundObjectImpl.obtainPoolEntry(TypeKind.CAMERA_SYNC,
                                    client.connection.cipher, (byte) 102);
                            node.buffer.writeShort(markerZ, -1412419482);
                            PacketBuffer.writeFlag(node.buffer, markerX, 800072166);
                            node.buffer.writeInt(-717806793 * client.cameraToken, 2012929943);
                            PacketBuffer.writeShortLE(node.buffer, markerY, -768227960);
                            client.connection.send(node, -444443064);
                        }
                    }
                }
            }

            // Without the alternate camera, the plane passed to the renderer is chosen here. The
            // answer is either 3 or the current plane.
            int renderY;
            if (!client.alternateCamera) {
                int chosenPlane;
                choosePlane: {
                    // Once preferences are loaded, the current plane is used and no tile is
                    // inspected.
                    if (RenderableEntity.preferences.isLoaded(-374695084)) {
                        if (code != 49184) {
                            return;
                        }
                        chosenPlane = SceneManager.currentScene.plane * -1445092353;
                    } else {
                        int candidatePlane = 3;
                        int focusTileX = 490851907 * client.focusX >> 7;
                        int focusTileY = client.focusY * -472125267 >> 7;
                        traceLine: {
                            // Below pitch 310, the tiles on the line from the camera tile to the
                            // target tile are checked. Any tile with flag 4 on the current plane
                            // switches the candidate to the current plane.
                            if (-376874865 * ObjectListUtil.cameraPitch < 310) {
                                if (code != 49184) {
                                    throw new IllegalStateException();
                                }
                                int targetX;
                                int targetY;
                                if (-1311153441 * client.storedValue == 1) {
                                    if (code != 49184) {
                                        throw new IllegalStateException();
                                    }
                                    targetX = ResourceUtil.targetX * 1954190523 >> 7;
                                    targetY = -1766774397 * LoginState.targetY >> 7;
                                } else {
                                    targetX = focusTileX;
                                    targetY = focusTileY;
                                }

                                int curX = -1221519823 * Base64Coder.counter >> 7;
                                int curY = -1338435615 * CameraZPos.cameraZ >> 7;

                                // The camera tile and target tile must both lie in 0..103 on each
                                // axis. If any coordinate is outside, the trace is skipped and the
                                // current plane is used directly.
                                if (curX >= 0) {
                                    if (code != 49184) {
                                        throw new IllegalStateException();
                                    }
                                    if (104 > curX) {
                                        if (code != 49184) {
                                            throw new IllegalStateException();
                                        }
                                        if (curY >= 0) {
                                            if (104 > curY) {
                                                if (targetX >= 0 && 104 > targetX) {
                                                    if (code != 49184) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (targetY >= 0) {
                                                        if (104 > targetY) {
                                                            if (0 != (SceneManager.currentScene.tileFlags[SceneManager.currentScene.plane * -1445092353][curX][curY] & 4)) {
                                                                if (code != 49184) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                candidatePlane = -1445092353 * SceneManager.currentScene.plane;
                                                            }

                                                            int spanX;
                                                            if (targetX > curX) {
                                                                if (code != 49184) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                spanX = targetX - curX;
                                                            } else {
                                                                spanX = curX - targetX;
                                                            }
                                                            int spanY;
                                                            if (targetY > curY) {
                                                                if (code != 49184) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                spanY = targetY - curY;
                                                            } else {
                                                                spanY = curY - targetY;
                                                            }

                                                            // Step tile by tile from the camera to the target, checking flag 4 on each tile
                                                            if (spanX > spanY) {
                                                                int step = spanY * 65536 / spanX;
                                                                int acc = 32768;

                                                                while (curX != targetX) {
                                                                    if (code != 49184) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (curX < targetX) {
                                                                        if (code != 49184) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        ++curX;
                                                                    } else if (curX > targetX) {
                                                                        if (code != 49184) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        --curX;
                                                                    }

                                                                    if ((SceneManager.currentScene.tileFlags[SceneManager.currentScene.plane * -1445092353][curX][curY] & 4) != 0) {
                                                                        if (code != 49184) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        candidatePlane = SceneManager.currentScene.plane * -1445092353;
                                                                    }

                                                                    acc += step;
                                                                    if (acc >= 65536) {
                                                                        if (code != 49184) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        acc -= 65536;
                                                                        if (curY < targetY) {
                                                                            if (code != 49184) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            ++curY;
                                                                        } else if (curY > targetY) {
                                                                            --curY;
                                                                        }

                                                                        if (0 != (SceneManager.currentScene.tileFlags[-1445092353 * SceneManager.currentScene.plane][curX][curY] & 4)) {
                                                                            candidatePlane = -1445092353 * SceneManager.currentScene.plane;
                                                                        }
                                                                    }
                                                                }
                                                                break traceLine;
                                                            }
                                                            // This branch covers spanY at least spanX. When the
                                                            // spans are equal, the step is 65536, so both axes
                                                            // move every step. When both spans are 0, neither
                                                            // loop runs and only the start tile was checked.
                                                            if (spanY > 0) {
                                                                if (code != 49184) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                int step = 65536 * spanX / spanY;
                                                                int acc = 32768;

                                                                while (curY != targetY) {
                                                                    if (code != 49184) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (curY < targetY) {
                                                                        if (code != 49184) {
                                                                            return;
                                                                        }
                                                                        ++curY;
                                                                    } else if (curY > targetY) {
                                                                        if (code != 49184) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        --curY;
                                                                    }

                                                                    if ((SceneManager.currentScene.tileFlags[-1445092353 * SceneManager.currentScene.plane][curX][curY] & 4) != 0) {
                                                                        if (code != 49184) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        candidatePlane = -1445092353 * SceneManager.currentScene.plane;
                                                                    }

                                                                    acc += step;
                                                                    if (acc >= 65536) {
                                                                        if (code != 49184) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        acc -= 65536;
                                                                        if (curX < targetX) {
                                                                            ++curX;
                                                                        } else if (curX > targetX) {
                                                                            if (code != 49184) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            --curX;
                                                                        }

                                                                        if (0 != (SceneManager.currentScene.tileFlags[SceneManager.currentScene.plane
                                                                                * -1445092353][curX][curY] & 4)) {
                                                                            if (code != 49184) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            candidatePlane = SceneManager.currentScene.plane * -1445092353;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            break traceLine;
                                                        }
                                                        if (code != 49184) {
                                                            return;
                                                        }
                                                    }
                                                }
                                                chosenPlane = -1445092353 * SceneManager.currentScene.plane;
                                                break choosePlane;
                                            }
                                            if (code != 49184) {
                                                return;
                                            }
                                        }
                                    }
                                }
                                chosenPlane = -1445092353 * SceneManager.currentScene.plane;
                                break choosePlane;
                            }
                        }
                        // After the trace, or when pitch is 310 or more, the focus tile decides.
                        // If it is in range, flag 4 there can also switch the candidate, and the
                        // candidate is used. A focus tile out of range falls back to the current
                        // plane. For example, with no flagged tile anywhere, the plane stays 3.
                        if (focusTileX >= 0) {
                            if (code != 49184) {
                                throw new IllegalStateException();
                            }
                            if (104 > focusTileX) {
                                if (code != 49184) {
                                    throw new IllegalStateException();
                                }
                                if (focusTileY >= 0) {
                                    if (code != 49184) {
                                        return;
                                    }
                                    if (104 > focusTileY) {
                                        if (0 != (SceneManager.currentScene.tileFlags[SceneManager.currentScene.plane * -1445092353][focusTileX][focusTileY] & 4)) {
                                            if (code != 49184) {
                                                throw new IllegalStateException();
                                            }
                                            candidatePlane = SceneManager.currentScene.plane * -1445092353;
                                        }
                                        chosenPlane = candidatePlane;
                                    } else {
                                        if (code != 49184) {
                                            throw new IllegalStateException();
                                        }
                                        chosenPlane = SceneManager.currentScene.plane * -1445092353;
                                    }
                                } else {
                                    chosenPlane = SceneManager.currentScene.plane * -1445092353;
                                }
                            } else {
                                chosenPlane = SceneManager.currentScene.plane * -1445092353;
                            }
                        } else {
                            chosenPlane = SceneManager.currentScene.plane * -1445092353;
                        }
                    }
                }
                renderY = chosenPlane;
            } else {
                // With the alternate camera, the plane comes from resolvePlane and the tile trace
                // is skipped.
                renderY = ContainerEntry.resolvePlane(-230450541);
            }

            // The unshaken camera is saved here and written back after rendering and the area
            // test. Shake offsets therefore never build up from frame to frame.
            int savedX = -1221519823 * Base64Coder.counter;
            int savedZ = -1412620743 * RequestQueue.cameraZ;
            int savedY = -1338435615 * CameraZPos.cameraZ;
            int savedL = -376874865 * ObjectListUtil.cameraPitch;
            int savedR = RequestHandle.cameraYaw * -1467156381;

            // Each enabled shake adds a random part in [-jitter, jitter+1) plus sine of cycle
            // times speed over 100 times amplitude, truncated to int. Shakes 0, 1 and 2 move x, z
            // and y. Shake 3 adds to yaw and wraps it to 0..2047. Shake 4 adds to pitch and clamps
            // it when it reads below 128 or above 383.
            for (int shake = 0; shake < 5; ++shake) {
                if (client.shakeEnabled[shake]) {
                    if (code != 49184) {
                        throw new IllegalStateException();
                    }
                    int shakeOffset = (int)((Math.random() * (double)(1 + 2 * client.shakeJitter[shake])
                                    - (double)client.shakeJitter[shake] + Math.sin((double)client.shakeCycle[shake]
                                    * ((double)client.shakeSpeed[shake] / 100.0D)) * (double)client.shakeAmplitude[shake]));
                    if (shake == 0) {
                        if (code != 49184) {
                            throw new IllegalStateException();
                        }
                        Base64Coder.counter += shakeOffset * -869760303;
                    }
                    if (shake == 1) {
                        if (code != 49184) {
                            throw new IllegalStateException();
                        }
                        RequestQueue.cameraZ += shakeOffset * 1830383625;
                    }
                    if (shake == 2) {
                        if (code != 49184) {
                            throw new IllegalStateException();
                        }
                        CameraZPos.cameraZ += -1330549727 * shakeOffset;
                    }
                    if (3 == shake) {
                        if (code != 49184) {
                            throw new IllegalStateException();
                        }
                        RequestHandle.cameraYaw = 827672907 * (shakeOffset + -1467156381 * RequestHandle.cameraYaw & 2047);
                    }
                    if (4 == shake) {
                        if (code != 49184) {
                            throw new IllegalStateException();
                        }
                        ObjectListUtil.cameraPitch += shakeOffset * 2144126575;
                        if (ObjectListUtil.cameraPitch * -376874865 < 128) {
                            if (code != 49184) {
                                throw new IllegalStateException();
                            }
                            ObjectListUtil.cameraPitch = -429705344;
                        }
                        if (-376874865 * ObjectListUtil.cameraPitch > 383) {
                            if (code != 49184) {
                                throw new IllegalStateException();
                            }
                            ObjectListUtil.cameraPitch = 861724689;
                        }
                    }
                }
            }

            // The drag position is used, unless mode reads non-zero, in which case the click
            // position is used instead.
            int mouseX = -450573877 * ComponentState.dragX;
            int mouseY = ComponentState.dragY * 1848146597;
            if (ComponentState.mode * -858766543 != 0) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                mouseX = ComponentState.clickX * 1419942585;
                mouseY = -757780639 * ComponentState.clickY;
            }

            // When the point is inside the clip rectangle, the camera origin is set relative to
            // the viewport and every scene updates its hover on its own plane. Outside the
            // rectangle, hover is cleared.
            if (mouseX >= clipX && mouseX < clipW + clipX) {
                if (code != 49184) {
                    return;
                }
                if (mouseY >= clipY) {
                    if (code != 49184) {
                        throw new IllegalStateException();
                    }
                    if (mouseY < clipH + clipY) {
                        Camera.setOrigin(mouseX - clipX, mouseY - clipY);
                        Iterator it = client.scenes.iterator();

                        while (it.hasNext()) {
                            if (code != 49184) {
                                return;
                            }
                            Scene other = (Scene)it.next();
                            other.graph.updateHover(-1445092353 * other.plane, mouseX - clipX, mouseY - clipY);
                        }
                    } else {
                        PlaneHelper.clearHover(-489081691);
                    }
                } else {
                    PlaneHelper.clearHover(-489081691);
                }
            } else {
                PlaneHelper.clearHover(-489081691);
            }

			RegionCheck.mark(1940356507);
            // The viewport is redrawn between two RegionCheck marks before the scene render.
            client.redrawViewport(clipX, clipY, clipW, clipH, 0);
			RegionCheck.mark(2128214039);

            int savedFlags = Rasterizer2.getFlags();
            Rasterizer2.setEnabled(SeedGenerator.options.enabled);

            Rasterizer2.state.drawDistance = -1689511425 * client.drawDistance;

            // STANDARD is used when localSceneId reads -1, and HIGHLIGHT is used otherwise.
            RenderModes renderMode = -1 == 1172157747 * client.localSceneId ? RenderModes.STANDARD : RenderModes.HIGHLIGHT;
            SceneManager.currentScene.graph.setRenderMode(renderMode);

			// The render uses the shaken camera values, the chosen plane, and the focus position.
			CameraState.render(SceneManager.currentScene.graph, Base64Coder.counter * -1221519823, -1412620743 * RequestQueue.cameraZ,
					CameraZPos.cameraZ * -1338435615, -376874865 * ObjectListUtil.cameraPitch,
					-1467156381 * RequestHandle.cameraYaw, renderY, client.focusX * 490851907,
					client.focusY * -472125267, client.alternateCamera);
            Rasterizer2.setEnabled(false);

            if (client.drawDebug) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                GameClient.drawDebugInfo();
            }

            Rasterizer2.state.drawDistance = savedFlags;
			RegionCheck.mark(1583931859);

            // Entities are drawn for the main scene first and then for each subscene id that
            // resolves to a node. Ids with no node are skipped.
            CameraState.drawEntities(SceneManager.currentScene.graph);

            for (int ix = 0; ix < SceneManager.currentScene.subsceneIds.size(); ++ix) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                RoutedWorldEntity entity = (RoutedWorldEntity)NodeHashTable.findNode(SceneManager.currentScene.subscenes,
                        SceneManager.currentScene.subsceneIds.get(ix, (byte) 121));
                if (null != entity) {
                    if (code != 49184) {
                        throw new IllegalStateException();
                    }
                    CameraState.drawEntities(entity.worldView.graph);
                }
            }

            // Overlays follow the same order as entities, so every subscene's overlays come after
            // the main scene's overlays.
            OverlayRenderer.drawOverlays(SceneManager.currentScene, clipX, clipY, clipW, clipH, -1328515893);

            for (int iy = 0; iy < SceneManager.currentScene.subsceneIds.size(); ++iy) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                RoutedWorldEntity entity = (RoutedWorldEntity)NodeHashTable.findNode(SceneManager.currentScene.subscenes,
                        SceneManager.currentScene.subsceneIds.get(iy, (byte) 58));
                if (null != entity) {
                    OverlayRenderer.drawOverlays(entity.worldView, clipX, clipY, clipW, clipH, -508536671);
                }
            }

            Scene scene3 = SceneManager.currentScene;
            // Only hint arrow type 2 is drawn here. Its tile is turned into scene-relative units,
            // shifted left by 7 with the fine offset added, and then projected.
            if (2 != client.hintArrowType * 761147681) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
            } else {
                int x = (client.markerX * 28686273 - 1702914355 * scene3.baseX << 7) + 869108869 * client.markerOffsetX;
                int z = (client.markerY * 316794691 - scene3.baseY * -1095873273 << 7) + 116510529 * client.markerOffsetY;
                SizeCategory.computeOrbitOffset(scene3, x, z, x, z, client.markerHeight * 2041170018, -1177740039);
                if (-294211561 * client.screenX > -1) {
                    if (code != 49184) {
                        throw new IllegalStateException();
                    }
                    // The arrow blinks: it is drawn on 10 of every 20 cycles. It is drawn only
                    // when the projection gave a screen x above -1, and it sits 12 left of and 28
                    // above that point.
                    if (client.cycle * -1542355843 % 20 < 10) {
                        if (code != 49184) {
                            throw new IllegalStateException();
                        }
                        HintArrows.sprites[0].draw(-294211561 * client.screenX + clipX - 12,
                                clipY + client.screenY * 766295407 - 28);
                    }
                }
            }

            ((ClientStore)Rasterizer2.state.imageSource).scrollTextures(-195692571 * client.elapsedCycles, (byte) 4);

			// areaFlag is reset every frame. It is set when the player's tile is in either of the
			// first two rectangles, and the third test clears it again. For example, (3150, 3060)
			// is inside the first rectangle, so the flag is set, but it is also inside the third,
			// so the flag is cleared.
			client.areaFlag = 0;

            int posX = (1935452939 * Script2.sharedState.fineX >> 7) + SceneManager.currentScene.baseX * 1702914355;
            int posZ = (Script2.sharedState.fineY * 1785639253 >> 7) + -1095873273 * SceneManager.currentScene.baseY;
            if (posX >= 3053) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                if (posX <= 3156) {
                    if (code != 49184) {
                        throw new IllegalStateException();
                    }
                    if (posZ >= 3056) {
                        if (code != 49184) {
                            throw new IllegalStateException();
                        }
                        if (posZ <= 3136) {
                            if (code != 49184) {
                                throw new IllegalStateException();
                            }
                            client.areaFlag = 537886567;
                        }
                    }
                }
            }
            if (posX >= 3072) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                if (posX <= 3118 && posZ >= 9492) {
                    if (code != 49184) {
                        throw new IllegalStateException();
                    }
                    if (posZ <= 9535) {
                        if (code != 49184) {
                            throw new IllegalStateException();
                        }
                        client.areaFlag = 537886567;
                    }
                }
            }
            if (1 == client.areaFlag * 549071959) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                if (posX >= 3139) {
                    if (code != 49184) {
                        throw new IllegalStateException();
                    }
                    if (posX <= 3199) {
                        if (code != 49184) {
                            throw new IllegalStateException();
                        }
                        if (posZ >= 3008 && posZ <= 3062) {
                            client.areaFlag = 0;
                        }
                    }
                }
            }

            // The unshaken camera saved before the shake loop is written back, so game logic sees
            // the steady camera until the next frame.
            Base64Coder.counter = -869760303 * savedX;
            RequestQueue.cameraZ = savedZ * 1830383625;
            CameraZPos.cameraZ = savedY * -1330549727;
            ObjectListUtil.cameraPitch = savedL * 2144126575;
            RequestHandle.cameraYaw = 827672907 * savedR;

            // Capture stays pending until the loader poll returns 0. While it is pending, the
            // viewport is redrawn again and submitted to the capture target.
            if (client.pendingCapture) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                if (Sounds.loader.poll(true, false, -888481756) == 0) {
                    client.pendingCapture = false;
                }
            }

            if (client.pendingCapture) {
                if (code != 49184) {
                    throw new IllegalStateException();
                }
                client.redrawViewport(clipX, clipY, clipW, clipH, 0);
                FrameCapture.submit(GameConstants2.captureTarget, false, (short) 12910);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ss.iu(" + ')');
        }
    }

	/**
	 * Same record layout as readFriendUpdates, with the same flag guards as applyUpdates. This
	 * method differs in three ways: the old name is looked up by secondary key, matching queue
	 * nodes are dropped with remove, and new queue nodes go to the head.
	 */
	public void applyUpdatesLocal(Buffer buf, int end, byte flag) {
		try {
			while (-2066221813 * buf.position < end) {
				boolean altFlag;
				if (buf.readUnsignedByte(1127515691) == 1) {
					if (flag != -1) {
						throw new IllegalStateException();
					}
					altFlag = true;
				} else {
					altFlag = false;
				}
				NormalizedName name = new NormalizedName(buf.readString(598208427), this.priorities);
				NormalizedName prevName = new NormalizedName(buf.readString(143226670), this.priorities);
				int group = buf.readUnsignedShort(1329060837);
				int rank = buf.readUnsignedByte(1841123747);
				int bits = buf.readUnsignedByte(562993957);
				boolean isMember = (bits & 2) != 0;
				boolean isPinned;
				if ((bits & 1) != 0) {
					if (flag != -1) {
						throw new IllegalStateException();
					}
					isPinned = true;
				} else {
					isPinned = false;
				}
				if (group > 0) {
					if (flag != -1) {
						return;
					}
					buf.readString(-1606957436);
					buf.readUnsignedByte(-14438434);
					buf.readInt((byte) -13);
				}
				buf.readString(-77209986);
				if (name == null || !name.hasTextChecked((byte) -5)) {
					throw new IllegalStateException();
				}
				PriorityEntry entry = (PriorityEntry) this.getByPrimaryKey(name, -632470607);
				if (altFlag) {
					if (flag != -1) {
						throw new IllegalStateException();
					}
					// Looking up the old name by secondary key can find an entry that a
					// primary-key lookup of prevName would miss, and the reverse.
					PriorityEntry otherEntry = (PriorityEntry) this.getBySecondaryKey(prevName, (byte) 1);
					if (otherEntry != null && entry != otherEntry) {
						if (flag != -1) {
							throw new IllegalStateException();
						}
						if (null != entry) {
							if (flag != -1) {
								return;
							}
							this.removeEntry(otherEntry, -1524946577);
						} else {
							entry = otherEntry;
						}
					}
				}
				if (null != entry) {
					if (flag != -1) {
						throw new IllegalStateException();
					}
					this.reinsert(entry, name, prevName, (byte) 82);
					if (-1111657969 * entry.world != group) {
						if (flag != -1) {
							throw new IllegalStateException();
						}
						boolean addFlag = true;
						for (PendingUpdate update = (PendingUpdate) this.pendingLogins.pollFirstNode(); null != update; update = (PendingUpdate) this.pendingLogins.takeHead()) {
							if (update.name.equals(name)) {
								if (flag != -1) {
									throw new IllegalStateException();
								}
								if (0 != group && 0 == update.world) {
									update.remove();
									addFlag = false;
								} else if (0 == group && 0 != update.world) {
									update.remove();
									addFlag = false;
								}
							}
						}
						if (addFlag) {
							// addFirst puts the newest change at the head of the queue, which is
							// the reverse of the order the other two parsers produce.
							this.pendingLogins.addFirst(new PendingUpdate(name, group));
						}
					}
				} else {
					if (this.currentCount(-1963412133) >= MAX_FRIENDS) {
						continue;
					}
					if (flag != -1) {
						return;
					}
					entry = (PriorityEntry) this.createAndAdd(name, prevName, 1649019948);
				}
				if (-1111657969 * entry.world != group) {
					if (flag != -1) {
						throw new IllegalStateException();
					}
					entry.tier = ((this.serialCounter += 296942211) * 763143211 - 1) * 16045143;
					if (-1 == -1111657969 * entry.world) {
						if (flag != -1) {
							throw new IllegalStateException();
						}
						if (group == 0) {
							entry.tier = -(1 * entry.tier);
						}
					}
					entry.world = -1087816465 * group;
				}
				entry.level = -1175728413 * rank;
				entry.isMember = isMember;
				entry.isPinned = isPinned;
			}
			// As in the other parsers, the sort runs only when every record has been applied
			// without an early return or a thrown error.
			this.sortElements(-1485720280);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ss.av(" + ')');
		}
	}
}
