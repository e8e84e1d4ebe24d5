/*
 * GameState is a set of shared state constants plus static helpers that work on the client's
 * global fields. `values()` and `copyValues()` each build a fresh array of the 13 constants in
 * declaration order. `loadRegion` reads a region blob tile by tile through four 64x64 planes. It
 * places only one 8x8 chunk of one plane, at a rotated position, after clearing a flag bit on the
 * destination chunk's collision tiles. `changeState` compares the requested state with
 * `client.gameState`. It releases login, stream, loading and title resources depending on the old
 * and new values, then stores the new state and calls `client.onGameStateChanged`.
 */
package unnamed;

public class GameState {
    /**
     * The constructor stores nothing, so the argument does not set constants apart. LOGGED_OUT,
     * LOADING and BANNED all pass 7 yet stay distinct objects, compared by identity.
     */
    public static final GameState LOGGED_OUT = new GameState(7);
    public static final GameState LOADING = new GameState(7);
    public static final GameState LOBBY = new GameState(17);
    public static final GameState WAITING = new GameState(2);
    public static final GameState IDLE;
    public static final GameState RECONNECTING;
    public static final GameState LOGIN;
    public static final GameState MAP_LOAD;
    public static final GameState CONNECTING;
    public static final GameState KICKED;
    public static final GameState BANNED;
    public static final GameState UPDATING;
    public static final GameState TIMEOUT;
    static final int INITIAL_STEP = 1;

    static int pendingState;
    // The component of the selected item (read * -681491085); nothing in the tree selects one yet.
    static int selectedWidgetId;

    static {
        // These constants are built in the static initializer, after the four field initializers
        // above. `values()` still lists them in declaration order.
        IDLE = new GameState(-2);
        RECONNECTING = new GameState(4);
        LOGIN = new GameState(14);
        MAP_LOAD = new GameState(20);
        CONNECTING = new GameState(11);
        KICKED = new GameState(4);
        BANNED = new GameState(7);
        UPDATING = new GameState(6);
        TIMEOUT = new GameState(14);
    }

    /**
     * Delegates to `NormalizedName.compareNormalizedTexts` and returns its result unchanged.
     */
    public static int equalsKey(NormalizedName name, Object o) {
        if (name == null) {
            name.getRawSnapshot();
        }

        // The second argument is cast, so an object that is not a NormalizedName throws
        // ClassCastException here.
        return NormalizedName.compareNormalizedTexts(name, (NormalizedName) o, (byte) 4);
    }

    /**
     * A new array is built on every call, so a caller may reorder or overwrite it without
     * affecting other callers.
     */
    public static GameState[] values() {
        return new GameState[]{LOGGED_OUT, LOADING, LOBBY, WAITING, IDLE, RECONNECTING, LOGIN, MAP_LOAD, CONNECTING, KICKED, BANNED, UPDATING, TIMEOUT};
    }

    /**
     * `guard` must stay below 606352; any value at or above it makes the method throw or return
     * early at the first check it reaches. `mapIndex` picks the collision map, `originX` and
     * `originY` are the destination chunk's tile coordinates, and `localX`, `localY` and
     * `targetPlane` pick the source chunk inside the blob.
     */
    static final void loadRegion(Scene scene, byte[] data, int mapIndex, int originX, int originY, int targetPlane, int localX, int localY, int rotation, int offsetX, int offsetY, int guard) {
        try {
            CollisionMap[] maps = scene.collisionMaps;
            // If there are no collision maps or `mapIndex` is out of range, the clearing step is
            // skipped but the blob is still decoded below.
            if (maps != null && mapIndex >= 0) {
                if (guard >= 606352) {
                    throw new IllegalStateException();
                }

                if (mapIndex < maps.length) {
                    if (guard >= 606352) {
                        return;
                    }

                    CollisionMap map = maps[mapIndex];
                    // Converts the absolute origin into an index into this map's flags array by
                    // subtracting the map's scaled base coordinate.
                    int startX = originX - -1637373411 * map.baseX;
                    int startY = originY - 1681858133 * map.baseY;

                    // Clear bit 30 of the collision flags of the 8x8 chunk
                    for (int dx = 0; dx < 8; ++dx) {
                        if (guard >= 606352) {
                            return;
                        }

                        int tileX = startX + dx;

                        for (int dy = 0; dy < 8; ++dy) {
                            if (guard >= 606352) {
                                throw new IllegalStateException();
                            }

                            int tileY = startY + dy;
                            // Tiles of the 8x8 block that fall outside the flags array are skipped
                            // rather than throwing, so a chunk at a map edge is cleared only
                            // partly.
                            if (tileX > 0 && tileX < map.flags.length) {
                                if (guard >= 606352) {
                                    throw new IllegalStateException();
                                }

                                if (tileY > 0) {
                                    if (guard >= 606352) {
                                        return;
                                    }

                                    if (tileY < map.flags[tileX].length) {
                                        map.flags[tileX][tileY] &= -1073741825;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The reader is consumed strictly in order, so every one of the 4*64*64 = 16384 tiles
            // must be decoded, even unused ones, to keep the stream position in step.
            PacketBuffer2 reader = new PacketBuffer2(data);

            // Decode the selected chunk at its rotated position; all other tiles are read and skipped
            for (int plane = 0; plane < 4; ++plane) {
                if (guard >= 606352) {
                    throw new IllegalStateException();
                }

                for (int x = 0; x < 64; ++x) {
                    if (guard >= 606352) {
                        throw new IllegalStateException();
                    }

                    for (int y = 0; y < 64; ++y) {
                        if (guard >= 606352) {
                            throw new IllegalStateException();
                        }

                        // Selects the source chunk: with `localX` 16 and `localY` 8, only x 16..23
                        // and y 8..15 on `targetPlane` are placed.
                        if (plane == targetPlane && x >= localX) {
                            if (guard >= 606352) {
                                throw new IllegalStateException();
                            }

                            if (x < 8 + localX) {
                                if (guard >= 606352) {
                                    throw new IllegalStateException();
                                }

                                if (y >= localY && y < 8 + localY) {
                                    if (guard >= 606352) {
                                        throw new IllegalStateException();
                                    }

                                    int rx = originX;
                                    int subX = x & 7;
                                    int subY = y & 7;
                                    // Masking keeps the rotation in 0..3, so a rotation of 6
                                    // behaves as 2.
                                    int rot = rotation & 3;
                                    int index;
                                    // Picks the destination x offset inside the chunk. With subX 2
                                    // and subY 5, rotations 0 to 3 give 2, 5, 5 and 2. The y
                                    // offset comes from `ActionSlot.rotateIndex`.
                                    if (0 == rot) {
                                        if (guard >= 606352) {
                                            throw new IllegalStateException();
                                        }

                                        index = subX;
                                    } else if (1 == rot) {
                                        if (guard >= 606352) {
                                            throw new IllegalStateException();
                                        }

                                        index = subY;
                                    } else if (2 == rot) {
                                        if (guard >= 606352) {
                                            throw new IllegalStateException();
                                        }

                                        index = 7 - subX;
                                    } else {
                                        index = 7 - subY;
                                    }

                                    // Places the tile at origin plus rotated offset. It also
                                    // passes the unrotated position shifted by
                                    // `offsetX`/`offsetY`, along with the rotation.
                                    MapLoader.decodeTile(scene, reader, mapIndex, rx + index, originY + ActionSlot.rotateIndex(x & 7, y & 7, rotation, 1660118830), originX + offsetX + (x & 7), originY + offsetY + (y & 7), rotation, 1953058525);
                                    continue;
                                }
                            }
                        }

                        // Unselected tiles are decoded with map 0 and coordinates -1 only to
                        // advance the reader past their bytes.
                        MapLoader.decodeTile(scene, reader, 0, -1, -1, 0, 0, 0, 1863503200);
                    }
                }
            }

        } catch (RuntimeException e) {
            // Any runtime failure is rethrown wrapped with a fixed tag, so the caller sees a
            // single wrapped exception type.
            throw ErrorWrapper.wrap(e, "mx.as(" + ')');
        }
    }

    /**
     * Returns false only when `payload` is null and `pending` is non-null; a null handle throws
     * NullPointerException.
     */
    public static boolean hasPending(RequestHandle handle) {
        return null != handle.payload || handle.pending == null;
    }

    GameState(int value) {
    }

    /**
     * Returns the region's `baseX` field scaled by a constant, the same way the other scaled
     * fields here are read.
     */
    public static int getOffset(MapRegion2 region) {
        return -1206348973 * region.baseX;
    }

    public static GameState[] copyValues() {
        return new GameState[]{LOGGED_OUT, LOADING, LOBBY, WAITING, IDLE, RECONNECTING, LOGIN, MAP_LOAD, CONNECTING, KICKED, BANNED, UPDATING, TIMEOUT};
    }

    /**
     * Returns early, without storing the state, whenever `guard` equals 539979196 at any check it
     * reaches. The checks below that test `client.gameState` see the old state, because the new
     * value is written only at the end.
     */
    static void changeState(int newState, int guard) {
        try {
            // Requesting the current state is a no-op: no teardown runs and `onGameStateChanged`
            // is not called.
            if (newState == -1362284775 * client.gameState) {
                if (guard == 539979196) {
                    return;
                }
                return;
            }

            // Leaving state 30 stops the login task before anything else is torn down.
            if (client.gameState * -1362284775 == 30) {
                if (guard == 539979196) {
                    throw new IllegalStateException();
                }

                client.loginTask.stop(1489348039);
            }

            // Leaving state 0 clears the font caches held for the client instance.
            if (-1362284775 * client.gameState == 0) {
                GameApplet.clearFontCachesFor(SeedGenerator.clientRef, -1357155356);
            }

            // States 20, 40, 45 and 50 reset the login counters
            loginStates:
            {
                if (20 != newState) {
                    if (guard == 539979196) {
                        throw new IllegalStateException();
                    }

                    if (newState != 40 && 45 != newState) {
                        if (50 != newState) {
                            break loginStates;
                        }

                        if (guard == 539979196) {
                            throw new IllegalStateException();
                        }
                    }
                }

                ResourceDecoder.setOwner(StackOpcodes.marker, -1958729129);
                client.loginTicks = 0;
                client.loginRetries = 0;
                // Login counters are zeroed before the listener hears of the change, so the
                // listener sees a fresh count.
                client.stateListener.onStateChange(newState, (byte) 6);
                // For states 40, 45 and 50, `loginRound` becomes ROUND_THREE if the stored
                // preferences hold a setting for the current username, and ROUND_ZERO otherwise.
                // State 20 keeps the current round.
                if (newState != 20) {
                    if (guard == 539979196) {
                        throw new IllegalStateException();
                    }

                    FixedPoint state;
                    if (RenderableEntity.preferences.hasSetting(LoginScreen.username, 1963678250)) {
                        if (guard == 539979196) {
                            return;
                        }

                        state = FixedPoint.ROUND_THREE;
                    } else {
                        state = FixedPoint.ROUND_ZERO;
                    }

                    client.loginRound = state;
                }
            }

            // The input stream survives only a move into state 20 or 40. Otherwise it is closed
            // and the field is nulled, so a later change cannot close it twice.
            if (newState != 20 && newState != 40 && InputTypes.handler != null) {
                if (guard == 539979196) {
                    throw new IllegalStateException();
                }

                InputTypes.handler.closeStream();
                InputTypes.handler = null;
            }

            // Leaving state 25 resets all loading counters, so the next load starts from its first
            // stage.
            if (25 == -1362284775 * client.gameState) {
                if (guard == 539979196) {
                    throw new IllegalStateException();
                }

                client.loadingStage = 0;
                client.loadingProgress = 0;
                client.loadingState = 1466367785;
                client.loadingCount = 0;
                client.loadingLimit = 280539951;
            }

            int flags;
            // Title screen handling depends on the new state. States 5 and 10 load it with `true`
            // and flags 0 or 12, chosen by `isBelowMinimum`. State 20 uses mode 4 when coming from
            // state 11 and mode 0 otherwise; state 11 uses mode 4; state 50 also sets a login
            // message and uses mode 7. State 0 does nothing, and any other state releases the
            // title assets.
            if (newState != 5) {
                if (guard == 539979196) {
                    return;
                }

                if (10 != newState) {
                    if (20 == newState) {
                        if (guard == 539979196) {
                            throw new IllegalStateException();
                        }

                        int mode = client.gameState * -1362284775 == 11 ? 4 : 0;
                        CacheManager.loadTitleScreen(GroundObjectImpl.titleArchive, GammaMath.palette, TitleAssets.archive, false, mode, (byte) -86);
                    } else if (11 == newState) {
                        if (guard == 539979196) {
                            throw new IllegalStateException();
                        }

                        CacheManager.loadTitleScreen(GroundObjectImpl.titleArchive, GammaMath.palette, TitleAssets.archive, false, 4, (byte) -51);
                    } else if (newState == 50) {
                        if (guard == 539979196) {
                            throw new IllegalStateException();
                        }

                        GroundItem.setLoginResponse("", "Updating date of birth...", "", 673925099);
                        CacheManager.loadTitleScreen(GroundObjectImpl.titleArchive, GammaMath.palette, TitleAssets.archive, false, 7, (byte) -11);
                    } else if (newState != 0) {
                        if (guard == 539979196) {
                            return;
                        }

                        // The `ready` flag guards the release: assets are nulled and the scene
                        // reset only while it is set, and it is cleared at the end so a second
                        // change does not repeat the work.
                        if (!ContainerEntry.ready) {
                            if (guard == 539979196) {
                                return;
                            }
                        } else {
                            LoginBoxAssets.box = null;
                            SpawnState.sharedStream = null;
                            LoginButtons.buttonSprite = null;
                            StatusIcon.icon = null;
                            client.clearTitleImage(-1);
                            HslColour.titleRightHalf = null;
                            client.clearTitleLayer(-1);
                            Rank.logo = null;
                            AudioToggleAssets.toggleSprites = null;
                            StatusPanel.panel = null;
                            CheckboxUncheckedHover.sprite = null;
                            Message.styles = null;
                            CheckboxUnchecked.sprite = null;
                            PriorityComparator3.sectorArray = null;
                            ClientState2.runes = null;
                            FriendsChat.sharedState = null;
                            FireEffect.releaseStorage(DetailLevel.current, -155882614);
                            ChannelHelper.resetScene(0, 100, (byte) -68);
                            // Resets the scene before telling the cache loader its priority mode,
                            // and only then marks title assets as released.
                            Scheduler.cacheLoader.sendPriorityMode(true, -49853517);
                            ContainerEntry.ready = false;
                        }
                    }
                } else {
                    if (guard == 539979196) {
                        return;
                    }

                    flags = Utility.isBelowMinimum((byte) 110) ? 0 : 12;
                    CacheManager.loadTitleScreen(GroundObjectImpl.titleArchive, GammaMath.palette, TitleAssets.archive, true, flags, (byte) -57);
                }
            } else {
                flags = Utility.isBelowMinimum((byte) 110) ? 0 : 12;
                CacheManager.loadTitleScreen(GroundObjectImpl.titleArchive, GammaMath.palette, TitleAssets.archive, true, flags, (byte) -57);
            }

            // The state is stored only after all teardown and loading above has completed, and the
            // change callback runs after the new value is visible.
            client.gameState = -1039221463 * newState;
            client.onGameStateChanged(-1);
        } catch (RuntimeException e) {
            // Wraps failures with a fixed tag, as `loadRegion` does, so a caller can tell which
            // helper failed.
            throw ErrorWrapper.wrap(e, "mx.gk(" + ')');
        }
    }
}
