/*
 * Combines a map icon area with several static helpers: a byte-array pool, bit extraction and a
 * client-wide state reset. The constructor stores baseId and owner, then calls initialize.
 * initialize loads the definition for baseId, takes its override's objectId as regionId, finds
 * owner's label for that id and sizes width and level from the icon model; loadLocation and
 * reloadLocation repeat these steps. The overridden getters only return regionId, ownerLw, width
 * and level. pollBuffer hands out byte arrays from size-class stacks under one lock, and
 * resetGameState returns a large set of shared client fields to their start values.
 */
package unnamed;

import java.awt.Component;
import java.util.Arrays;

public class LocationLoader extends WorldMapIconArea {

    /**
     * Icon model width, or 0 when there is no model; set by initialize and both load methods.
     */
    int width;

    /**
     * Label found in owner for regionId's item; all three label getters return it.
     */
    LabelInfo ownerLw;

    /**
     * objectId of the resolved override of baseId's definition; it serves as the ItemLookup key
     * for both the label and the icon.
     */
    int regionId;

    public static final int NINE = 9;

    static String lastStatus;

    /**
     * Holds the icon model's height, or 0 when there is no model.
     */
    int level;

    final MapRegion owner;

    /**
     * Definition id given to LocDefs.loadDefinition; since it is final, every load resolves the
     * same id.
     */
    final int baseId;

    static final int TWENTY = 20;

    /**
     * initialize must run last, because it reads both baseId and owner.
     */
    LocationLoader(PackedTile bottomLeft, PackedTile topRight, int baseId, MapRegion owner) {
                            super(bottomLeft, topRight);

                            this.baseId = baseId * 1753365599;
                            this.owner = owner;
                            this.initialize(-613024386);
                        }

    /**
     * Returns a byte array at least desired long, reusing a pooled one where possible. seed must
     * be below -16257, or an IllegalStateException is thrown at the first branch that checks it.
     */
    public static byte[] pollBuffer(int desired, boolean fresh, short seed) {
		try {
			synchronized (BufferPool.LOCK) {
				// Reuse a pooled buffer of the first size class that fits the request.
				pool100: {
					// A class is tried when desired equals its size, or when desired is smaller
					// and fresh is true. For example, desired 80 with fresh set tries the 100 pool
					// first; without fresh it skips every fixed class, since none is exactly 80.
					if (100 != desired) {
						if (desired >= 100) {
							break pool100;
						}
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
						if (!fresh) {
							break pool100;
						}
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
					}
					// Each pool is a stack: the count is decremented, the array at the new top is
					// taken, and its slot is nulled so the pool no longer holds it.
					if (BufferPool.count100 * -754181821 > 0) {
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
						byte[] buffer = BufferPool.pool100Buffers[(BufferPool.count100 -= 838155115) * -754181821];
						BufferPool.pool100Buffers[BufferPool.count100 * -754181821] = null;
						return buffer;
					}
				}

				pool5000: {
					if (desired != 5000) {
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
						if (desired >= 5000) {
							break pool5000;
						}
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
						if (!fresh) {
							break pool5000;
						}
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
					}
					if (BufferPool.smallCount5000 * -737040499 > 0) {
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
						byte[] buffer = BufferPool.pool5000Buffers[(BufferPool.smallCount5000 -= 532673349) * -737040499];
						BufferPool.pool5000Buffers[-737040499 * BufferPool.smallCount5000] = null;
						return buffer;
					}
				}

				pool10000: {
					if (10000 != desired) {
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
						if (desired >= 10000) {
							break pool10000;
						}
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
						if (!fresh) {
							break pool10000;
						}
					}
					if (BufferPool.count10000 * 1841325841 > 0) {
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
						byte[] buffer = BufferPool.pool10000Buffers[(BufferPool.count10000 -= -469145103) * 1841325841];
						BufferPool.pool10000Buffers[BufferPool.count10000 * 1841325841] = null;
						return buffer;
					}
				}

				pool30000: {
					if (desired != 30000) {
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
						if (desired >= 30000) {
							break pool30000;
						}
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
						if (!fresh) {
							break pool30000;
						}
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
					}
					if (BufferPool.count30000 * 1432711337 > 0) {
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
						byte[] buffer = BufferPool.pool30000Buffers[(BufferPool.count30000 -= -1203883111) * 1432711337];
						BufferPool.pool30000Buffers[1432711337 * BufferPool.count30000] = null;
						return buffer;
					}
				}

				// Configured size classes use the same selection rule. Position.scratch holds each
				// class's size, ConfigState.offsets its count, and ParamReader.tileHeights its
				// stored arrays.
				if (ParamReader.tileHeights != null) {
					if (seed >= -16257) {
						throw new IllegalStateException();
					}
					for (int index = 0; index < Position.scratch.length; ++index) {
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
						if (desired != Position.scratch[index]) {
							if (seed >= -16257) {
								throw new IllegalStateException();
							}
							if (desired >= Position.scratch[index]) {
								continue;
							}
							if (seed >= -16257) {
								throw new IllegalStateException();
							}
							if (!fresh) {
								continue;
							}
							if (seed >= -16257) {
								throw new IllegalStateException();
							}
						}
						if (ConfigState.offsets[index] > 0) {
							if (seed >= -16257) {
								throw new IllegalStateException();
							}
							byte[] buffer = ParamReader.tileHeights[index][--ConfigState.offsets[index]];
							ParamReader.tileHeights[index][ConfigState.offsets[index]] = null;
							return buffer;
						}
					}
				}

				// When fresh is set and nothing pooled was found, a new array is allocated at the
				// size of the first configured class that fits desired and whose stack is below
				// its capacity.
				if (fresh) {
					if (seed >= -16257) {
						throw new IllegalStateException();
					}
					if (Position.scratch != null) {
						if (seed >= -16257) {
							throw new IllegalStateException();
						}
						for (int index = 0; index < Position.scratch.length; ++index) {
							if (seed >= -16257) {
								throw new IllegalStateException();
							}
							if (desired <= Position.scratch[index] && ConfigState.offsets[index] < ParamReader.tileHeights[index].length) {
								if (seed >= -16257) {
									throw new IllegalStateException();
								}
								return new byte[Position.scratch[index]];
							}
						}
					}
				}
			}

			// Fallback of exactly desired bytes. Pooled arrays returned above are not cleared here
			// and may be longer than desired.
			return new byte[desired];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kj.an(" + ')');
		}
	}

    @Override
    LabelInfo getMainLabel() {
		return ownerLw;
	}

    /**
     * Detaches pageAcl from component's mouse-wheel listeners.
     */
    public static void removeMouseWheel(CanvasWrapper pageAcl, Component component) {
                        if (pageAcl == null) {
                            pageAcl.getWidth();
                        }

                        component.removeMouseWheelListener(pageAcl);
    }

    /**
     * Takes bits 11 to 16 of value, so the result is always 0 to 63, even for negative input. For
     * example, 22528 >> 11 is 11, and 11 & 63 is 11.
     */
    public static int extractRegionIndex(int value, byte guard) {
		try {
                            return value >> 11 & 63;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kj.ao(" + ')');
		}
    }

    @Override
    int getWidthAt(int guard) {
		try {
			return width * 1530274509;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kj.af(" + ')');
		}
	}

    /**
     * Returns level, the icon height; getFlagBits returns the same value.
     */
    @Override
    int getHeightAt(int guard) {
		try {
			return level * 903122851;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kj.as(" + ')');
		}
	}

    /**
     * Repeats initialize without the guard or error wrapping. typeAt returns regionId, so the icon
     * comes from the same ItemLookup entry that supplies the label. A null model sets width and
     * level to 0 rather than keeping the old sizes.
     */
    void loadLocation() {
                regionId = LocDefs.loadDefinition(baseId * -1588387937, 1118945472).resolveOverride(1727865848).objectId * 1154368975;
                ownerLw = MapRegion.findRegionWidget(owner, ItemLookup.find(regionId * 922235231, -716058717), 1765695602);
                Model2 image = ItemLookup.find(this.typeAt(-579845897), 1762690249).getIconModel(false, (byte) 21);
                if (null != image) {
                            width = image.width * 1997183493;
                            level = image.height * 834149387;
                } else {
                            width = 0;
                            level = 0;
                }
    }

    /**
     * Identical to loadLocation, so the two must be kept in step.
     */
    void reloadLocation() {
                regionId = LocDefs.loadDefinition(baseId * -1588387937, 2064752064).resolveOverride(1849190689).objectId * 1154368975;
                ownerLw = MapRegion.findRegionWidget(owner, ItemLookup.find(regionId * 922235231, -1048906444), 1441437002);
                Model2 image = ItemLookup.find(this.typeAt(-672750610), 2001893114).getIconModel(false, (byte) 23);
                if (null != image) {
                            width = image.width * 1997183493;
                            level = image.height * 834149387;
                } else {
                            width = 0;
                            level = 0;
                }
    }

    /**
     * Sorting uses regionId, the same value typeAt returns.
     */
    @Override
    public int getSortIndex() {
		return regionId * 922235231;
	}

    public static void flushPending(PlayerState state) {
                        if (state == null) {
                            state.clearDirty();
                        }

                        state.flush(-256990391);
    }

    @Override
    LabelInfo getAltLabel() {
		return ownerLw;
    }

    /**
     * When a model is found, guard must be below -442167357, or the IllegalStateException is
     * caught and rethrown wrapped. The constructor passes -613024386, which satisfies this.
     */
    void initialize(int guard) {
                    try {
                            regionId = LocDefs.loadDefinition(baseId * -1588387937, 412261092).resolveOverride(896809674).objectId * 1154368975;
                        ownerLw = MapRegion.findRegionWidget(owner, ItemLookup.find(regionId * 922235231, 214169543), -373772317);
                            Model2 image = ItemLookup.find(this.typeAt(-1709361026), 1739253226).getIconModel(false, (byte) -3);
                        if (null != image) {
                                if (guard >= -442167357) {
                                    throw new IllegalStateException();
                        }

                            width = image.width * 1997183493;
                            level = image.height * 834149387;
                        } else {
                            width = 0;
                            level = 0;
                        }

                        } catch (RuntimeException e) {
                            throw ErrorWrapper.wrap(e, "kj.ao(" + ')');
                        }
    }

    @Override
    int getPriority() {
		return width * -350330078;
	}

    @Override
    int getOrder() {
		return level * 1000026062;
	}

    @Override
    int getFlagBits() {
		return level * 903122851;
	}

    @Override
    public int typeAt(int guard) {
		try {
			return regionId * 922235231;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kj.an(" + ')');
		}
    }

    /**
     * Tests bit 20 of value. For example, 1048576 (1 << 20) gives true and 1048575 gives false.
     */
    public static boolean isFlagSet(int value, int guard) {
		try {
			return (value >> 20 & 1) != 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kj.an(" + ')');
		}
    }

    @Override
    LabelInfo getLabel(byte guard) {
		try {
			return ownerLw;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "kj.ae(" + ')');
		}
    }

    /**
     * Resets session, network, interface, collision and camera state. stage must be above
     * 822280479; otherwise the method throws at the first guarded step it reaches, or returns
     * early at the root interface or connection check, leaving every later field as it was.
     */
    static void resetGameState(int stage) {
		    try {
                Client.sessionKey = 6614999894666184005L;
				// The recorder count is zeroed only when a recorder exists.
				if (Cp1252Codec.mouseRecorder != null) {
				    if (stage <= 822280479) {
				        throw new IllegalStateException();
                }

					Cp1252Codec.mouseRecorder.count = 0;
				}

				LocTypeLoader.memberOnlyMode = true;
				Client.loggedIn = true;
				Client.lastPing = -2752108966358414465L;
				RegionLoader.resetCache((byte) 127);
				// The queue, pending byte count, bit position and all four stream references are
				// dropped, so nothing buffered for the previous session remains.
				client.connection.clearQueue(0);
				client.connection.pendingBytes = 0;
				client.connection.bits.position = 0;
				client.connection.currentStream = null;
				client.connection.mainStream = null;
				client.connection.backStream = null;
				client.connection.spareStream = null;
				client.setPacketLength(0);
				client.connection.idleCycles = 0;
				client.drawCycle = 0;
				Client.selectedSlot = 0;
				Client.hoverX = 0;
				SceneLocation.resetSelection(1735408299);
				RenderMode.setIdleCycles(0, 963517016);
				ScriptStack.clear(390988770);
				Client.hoverY = 0;
				Client.pendingFlag = false;
				client.cameraYaw = 0;
				Client.setSelected(-1);
				Client.mouseX = 0;
				Client.mouseY = 0;
				ConfigBuilder.pendingConfig = null;
				client.runEnergy = 0;
				client.weight = 1441718057;
				Client.pitch = 0;
				Client.roll = 0;
				Client.defaultMode = EnumKind.MODE_THREE;
				Client.fallbackMode = EnumKind.MODE_THREE;
				Client.inputState.clear(-1638921347);
				client.localSceneId = -1634029051;
				Client.cameraRig.reset((byte) 82);
				ModelInfo.friendsIgnoreManager.resetState(-112292868);
				if (ItemDefinition.loadCount * 885555455 > 5000 && stage <= 822280479) {
                    throw new IllegalStateException();
                }

				// With fullReset, both flag arrays are zeroed entirely. Otherwise, only indexes
				// below the loaded count that have a cached definition are zeroed, and those
				// players are cleared.
				if (Client.fullReset) {
                    if (stage <= 822280479) {
                        throw new IllegalStateException();
                    }
					Arrays.fill(CollisionMap3.flagsPrimary, 0);
					Arrays.fill(CollisionFlags.values, 0);
				} else {
					for (int index = 0; index < ItemDefinition.loadCount * 885555455; ++index) {
						if (null != DelayedTask.getCachedDef(index, 1314958465)) {
						    if (stage <= 822280479) {
						        throw new IllegalStateException();
                            }

							CollisionMap3.flagsPrimary[index] = 0;
							CollisionFlags.values[index] = 0;
							Client.clearPlayer(index);
						}
					}
				}

				if (AnimationDef.varStore != null) {
                    if (stage <= 822280479) {
                        throw new IllegalStateException();
                    }
					VarStore.pruneUnusedChecked(AnimationDef.varStore, 65535);
				}

				client.settingWord = -534294859;
				// The region is cleared only when the root interface value is not -1.
				if (-1 != Client.rootInterface * -876691685) {
                    if (stage <= 822280479) {
                        return;
                    }
					MapState.clearRegion(Client.worldData, -876691685 * Client.rootInterface, -1311307707);
				}

				// Every old entity is removed before the table is replaced, so none stays
				// attached to the discarded store.
				for (Widget2 entity = (Widget2) StringTable.wrapSource(client.widgets); entity != null; entity = (Widget2) DefinitionStore.next(client.widgets)) {
					EntityUtil.removeEntity(entity, true, (byte) -43);
				}

				Client.rootInterface = 956857581;
				client.widgets = new DefinitionStore(8);
				Client.pendingRequest = null;
				SceneLocation.resetSelection(1904026407);
				// The appearance is reset with five zero entries and no other data.
				client.playerAppearance.setAppearance(null, null, new int[] { 0, 0, 0, 0, 0 }, 0, -1, -714132626);

				// Each of the 8 slots loses its pending render, is cleared and is marked inactive.
				for (int slot = 0; slot < 8; ++slot) {
					Client.pendingRenders[slot] = null;
					Client.clearSlot(slot);
					Client.slotActive[slot] = false;
				}

				InputKind.resetScratchBuffer(144182080);
				Client.dirtyFlag = true;

				// All 100 root entries are marked dirty.
				for (int index = 0; index < 100; ++index) {
				    if (stage <= 822280479) {
				        throw new IllegalStateException();
                    }
					client.rootDirty[index] = true;
				}

				if (null != client.connection) {
                    if (stage <= 822280479) {
                        return;
                    }

					// A packet is sent only when the connection has a cipher. The payload is the
					// client mode byte followed by two shorts.
					if (null == client.connection.cipher) {
					    if (stage <= 822280479) {
					        throw new IllegalStateException();
                        }
					} else {
						PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind10, client.connection.cipher, (byte) 70);
						Buffer.writeByteStatic(packet.buffer, NameBlock.getClientMode((byte) -5), -607807430);
						packet.buffer.writeShort(client.canvasWidth * 1583854869, -756823701);
						packet.buffer.writeShort(ViewportSize.canvasHeight * -45268145, -756823701);
						client.connection.send(packet, 2021140970);
					}
				}

				ResourceLoader.sequencer = null;
				Client.clearMenu(-1);
				ClockUtil.currentClanSettings = null;
				Arrays.fill(Client.chatHistory, null);
				ChoiceDialog.activeChoice = null;
				Client.clearChoices(-1);
				Arrays.fill(Client.pendingWidgets, null);

				// Each of the 8 offers gets a new GeOfferImpl before resetOffer runs on that slot.
				for (int offer = 0; offer < 8; ++offer) {
					Client.offers[offer] = new GeOfferImpl();
					Client.resetOffer(offer);
				}

				ResourceDecoder.cachedEntries = null;
				Client.camX = 0;
				Client.camY = 0;
				Client.camZ = 0;
				Client.camYaw = 0;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "kj.hy(" + ')');
			}
	}
}
