/*
 * Resolves models and decoded-audio entries from two archives through one shared DefinitionStore
 * cache, and also holds static helpers for audio shutdown, pending-load reset, volume scaling and
 * camera script opcodes. A lookup by id first asks whether an archive reports ready: if so, the id
 * is a file in group 0, otherwise it is a group read at file 0. loadModel and its copies check the
 * cache under an encodeKey key and, only on a miss, read a SoundEffect from source, build its
 * default stream and store it. Decoded entries take the same path through decodeCached, opening a
 * VorbisStream from secondaryArchive under a key with bit 32 flipped, so the two kinds never share
 * a key for the same group and file.
 */
package unnamed;

import java.util.Iterator;

public class ResourceLoader {
    /**
     * source supplies models and secondaryArchive supplies decoded streams; both kinds of result
     * are stored in the single cache created here with capacity argument 256.
     */
    public ResourceLoader(Archive source, Archive secondaryArchive) {
        this.cache = new DefinitionStore(256);
        this.cache = new DefinitionStore(256);
        this.source = source;
        this.secondaryArchive = secondaryArchive;
    }

    /**
     * Resets every message in CacheRegistry.linkedCache, then resets the sequencer when one is set. A
     * RuntimeException is rethrown after ErrorWrapper wraps it with a fixed tag. guard 4 throws
     * inside the loop or returns before the sequencer step.
     */
    static final void shutdownSynthesizers(byte guard) {
        try {
            Iterator iterator = CacheRegistry.linkedCache.iterator();

            while (iterator.hasNext()) {
                if (guard == 4) {
                    throw new IllegalStateException();
                }

                // Every element of linkedCache is cast to ChatMessage; an element of any other
                // type raises ClassCastException, which the catch below wraps like any other
                // failure.
                ChatMessage message = (ChatMessage) iterator.next();
                message.resetClanState(901059465);
            }

            if (null != sequencer) {
                if (guard == 4) {
                    return;
                }

                // Runs once, after every message has been reset.
                FriendsChat.resetMembersOf(sequencer, (byte) 48);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.nf(" + ')');
        }

    }

    /**
     * Resets the scheduler of every non-null pending tab and notifies listeners for its group and
     * file, then empties SceneQueue.slots. guard 14 returns before the list is cleared.
     */
    public static void resetPendingLoads(byte guard) {
        try {
            Iterator iterator = SceneQueue.slots.iterator();

            while (iterator.hasNext()) {
                if (guard == 14) {
                    return;
                }

                MidiRequestEntry tab = (MidiRequestEntry) iterator.next();
                // Null slots are skipped rather than failing, so the list may hold empty slots.
                if (null == tab) {
                    if (guard == 14) {
                        throw new IllegalStateException();
                    }
                } else {
                    // The scheduler is stopped, reset, set to volume 0 and rewound to position 0
                    // before notifyListeners runs, so listeners are told only after its state is
                    // cleared.
                    tab.scheduler.stop((byte) -113);
                    tab.scheduler.reset(-1300928381);
                    tab.scheduler.setVolume(0, (byte) 17);
                    tab.scheduler.position = 0;
                    // The group and file ids are always read through these constant multipliers;
                    // keep them exactly as written.
                    ScriptInterpreter.notifyListeners(tab.groupId * -652555527, tab.fileId * -794490939, (byte) 8);
                }
            }

            // Cleared only after the loop, so every slot has been visited first.
            SceneQueue.slots.clear();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.aw(" + ')');
        }
    }

    /**
     * Chooses the group/file split from secondaryArchive's ready state. When it reports 1, the id
     * is a file in group 0. Otherwise, an id that source lists as an entry is a group read at file
     * 0. Any other id throws a plain RuntimeException, which is wrapped. A guard at or below
     * 8388608 throws before anything loads. Loading goes through loadModel with the one guard
     * value it accepts and the caller's budget.
     */
    TileRange readModel(int id, int[] budget, int guard) {
        try {
            if (Archive.isArchiveReady(this.secondaryArchive, 1844157442) == 1) {
                if (guard <= 8388608) {
                    throw new IllegalStateException();
                } else {
                    // For id 7 this loads group 0, file 7; the branch below would load group 7,
                    // file 0.
                    return this.loadModel(0, id, budget, 624892547);
                }
            } else if (this.source.hasEntry(id, 1111521871) == 1) {
                if (guard <= 8388608) {
                    throw new IllegalStateException();
                } else {
                    return this.loadModel(id, 0, budget, 624892547);
                }
            } else {
                throw new RuntimeException();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.ae(" + ')');
        }
    }

    /**
     * Delegates to loadModelFromArchive with a null budget, so a cache miss is never held back by
     * a budget; the guard passed is above 8388608 and passes the check there.
     */
    public TileRange getModel(int id, int unused) {
        try {
            return loadModelFromArchive(this, id, null, 318454101);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.as(" + ')');
        }
    }

    /**
     * Packs group and file into one cache key. group shifted left 16 is OR-ed with the following:
     * group's low 12 bits shifted left 4, OR-ed with group >> 12, then XOR-ed with file. Because ^
     * binds tighter than |, file only touches the low part. With group 1 and file 2 this is 65536
     * | ((16 | 0) ^ 2) = 65554. The value is built as an int and then widened, so a negative int
     * sign-extends into the long.
     */
    long encodeKeyChecked(int group, int file, boolean alternate, int guard) {
        try {
            long key = (long) (group << 16 | (group << 4 & 0xffff | group >> 12) ^ file);
            if (alternate) {
                if (guard == -2097196578) {
                    throw new IllegalStateException();
                } else {
                    // XOR with bit 32 makes the alternate key always differ from the plain key of
                    // the same group and file; 65554 becomes 4295032850.
                    return key ^ 4294967296L;
                }
            } else {
                return key;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.aq(" + ')');
        }
    }

    /**
     * Returns the decoded entry for group and file, looking in the cache under the alternate key
     * first. On a miss it opens a VorbisStream from secondaryArchive, wraps it in a CacheEntry,
     * stores that and returns it. A cache hit is returned only when guard is above -198358330;
     * otherwise it throws.
     */
    CacheEntry decodeCached(int group, int file, int guard) {
        try {
            long key = this.encodeKeyChecked(group, file, true, 1391685606);
            CacheEntry entry = (CacheEntry) DefinitionStore.get(this.cache, key);
            if (entry != null) {
                if (guard > -198358330) {
                    return entry;
                } else {
                    throw new IllegalStateException();
                }
            } else {
                VorbisStream stream = VorbisStream.openStream(this.secondaryArchive, group, file);
                if (null == stream) {
                    // This empty entry is not stored, so each later call for the same group and
                    // file tries to open the stream again.
                    return new CacheEntry();
                } else {
                    entry = new CacheEntry(stream);
                    this.cache.put(entry, key);
                    return entry;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.an(" + ')');
        }
    }

    /**
     * Returns the model for group and file, from the cache or built from source. Every branch, a
     * cache hit included, requires guard 624892547 and throws otherwise. A non-null budget holds
     * the remaining byte allowance in budget[0]. When that is zero or less, a miss returns null
     * without reading, and each fresh load subtracts the model's tileData length.
     */
    TileRange loadModel(int group, int file, int[] budget, int guard) {
        try {
            long key = this.encodeKeyChecked(group, file, false, -274397907);
            CacheEntry entry = (CacheEntry) DefinitionStore.get(this.cache, key);
            if (null != entry) {
                if (guard == 624892547) {
                    // Cached models are returned even when the budget is spent, and they are not
                    // charged against it.
                    return entry.getTile((byte) -91);
                } else {
                    throw new IllegalStateException();
                }
            } else if (null != budget) {
                if (guard != 624892547) {
                    throw new IllegalStateException();
                } else if (budget[0] <= 0) {
                    if (guard != 624892547) {
                        throw new IllegalStateException();
                    } else {
                        // Null here means the budget is used up, not that the model is absent; a
                        // later call with a fresh budget can still load it.
                        return null;
                    }
                } else {
                    // loads the model
                    SoundEffect effect = SoundEffect.loadFromArchive(this.source, group, file);
                    if (null == effect) {
                        if (guard != 624892547) {
                            throw new IllegalStateException();
                        } else {
                            return null;
                        }
                    } else {
                        TileRange model = effect.makeDefaultStream();
                        // Stored under the plain key, so decodeCached, which uses the alternate
                        // key, never returns it.
                        this.cache.put(new CacheEntry(model), key);
                        if (budget != null) {
                            // Example: budget {1000} and a tileData length of 300 leave 700. The
                            // count may drop below zero, and then the next uncached load returns
                            // null.
                            budget[0] -= model.tileData.length;
                        }

                        return model;
                    }
                }
            } else {
                // loads the model
                SoundEffect effect = SoundEffect.loadFromArchive(this.source, group, file);
                if (null == effect) {
                    if (guard != 624892547) {
                        throw new IllegalStateException();
                    } else {
                        return null;
                    }
                } else {
                    TileRange model = effect.makeDefaultStream();
                    this.cache.put(new CacheEntry(model), key);
                    if (budget != null) {
                        budget[0] -= model.tileData.length;
                    }

                    return model;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.ao(" + ')');
        }
    }

    /**
     * Maps a mode and a level to a volume value. Mode -2 returns a fixed constant. Mode -1 inverts
     * a level clamped to 0..127, so level 27 gives 100 and level 200 gives 0. Any other mode
     * scales level by mode's low 7 bits over 128, clamps the result to 2..126 and adds mode's bits
     * 7 to 15. Guard 1774960893 throws on mode -2, on a level above 127 and on a scaled value
     * below 2.
     */
    static int computeVolume(int mode, int level, int guard) {
        try {
            if (-2 == mode) {
                if (guard == 1774960893) {
                    throw new IllegalStateException();
                } else {
                    return 12345678;
                }
            } else if (-1 == mode) {
                if (level < 0) {
                    level = 0;
                } else if (level > 127) {
                    if (guard == 1774960893) {
                        throw new IllegalStateException();
                    }

                    level = 127;
                }

                return 127 - level;
            } else {
                // Example: mode 300 has low bits 44, so level 64 gives 64 * 44 / 128 = 22. Integer
                // division truncates toward zero, so a negative level gives a non-positive result
                // that the clamp raises to 2.
                int scaled = level * (mode & 127) / 128;
                if (scaled < 2) {
                    if (guard == 1774960893) {
                        throw new IllegalStateException();
                    }

                    scaled = 2;
                } else if (scaled > 126) {
                    scaled = 126;
                }

                // 65408 is 0xFF80, which keeps bits 7 to 15 of mode. Mode 300 gives 256 + 22 =
                // 278. Mode 384 has low bits 0, so its scaled value is raised to 2, giving 386.
                return (mode & 65408) + scaled;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.ao(" + ')');
        }
    }

    /**
     * Same steps as loadModel without guards or wrapping: cache hit first, then the budget check,
     * then a load from source whose tileData length is charged to budget[0].
     */
    TileRange fetchModel(int group, int file, int[] budget) {
        long key = this.encodeKeyChecked(group, file, false, -1906780387);
        CacheEntry entry = (CacheEntry) DefinitionStore.get(this.cache, key);
        if (null != entry) {
            return entry.getTile((byte) -6);
        } else if (null != budget && budget[0] <= 0) {
            return null;
        } else {
            SoundEffect effect = SoundEffect.loadFromArchive(this.source, group, file);
            if (null == effect) {
                return null;
            } else {
                TileRange model = effect.makeDefaultStream();
                this.cache.put(new CacheEntry(model), key);
                if (budget != null) {
                    budget[0] -= model.tileData.length;
                }

                return model;
            }
        }
    }

    /**
     * Same steps as decodeCached without guards or wrapping; a null stream again yields an
     * uncached empty entry.
     */
    CacheEntry decodeEntryAlt(int group, int file) {
        long key = this.encodeKeyChecked(group, file, true, -1396389981);
        CacheEntry entry = (CacheEntry) DefinitionStore.get(this.cache, key);
        if (entry != null) {
            return entry;
        } else {
            VorbisStream stream = VorbisStream.openStream(this.secondaryArchive, group, file);
            if (null == stream) {
                return new CacheEntry();
            } else {
                entry = new CacheEntry(stream);
                this.cache.put(entry, key);
                return entry;
            }
        }
    }

    /**
     * Same steps as decodeEntryAlt.
     */
    CacheEntry decodeEntry(int group, int file) {
        long key = this.encodeKeyChecked(group, file, true, -421997346);
        CacheEntry entry = (CacheEntry) DefinitionStore.get(this.cache, key);
        if (entry != null) {
            return entry;
        } else {
            VorbisStream stream = VorbisStream.openStream(this.secondaryArchive, group, file);
            if (null == stream) {
                return new CacheEntry();
            } else {
                entry = new CacheEntry(stream);
                this.cache.put(entry, key);
                return entry;
            }
        }
    }

    /**
     * Same as getModel without the wrapping; the guard passed is above 8388608.
     */
    public TileRange getModelOnly(int id) {
        return loadModelFromArchive(this, id, null, 660401756);
    }

    /**
     * Resolves id against secondaryArchive: a ready state of 1 means group 0 with file id;
     * otherwise a listed entry means group id with file 0; anything else throws. All guards passed
     * to decodeCached here are above -198358330, so cache hits are returned.
     */
    public CacheEntry getPrimaryEntry(int id) {
        if (Archive.isArchiveReady(this.secondaryArchive, 1844157442) == 1) {
            return this.decodeCached(0, id, 52842104);
        } else if (this.secondaryArchive.hasEntry(id, 1932238415) == 1) {
            return this.decodeCached(id, 0, 1394788726);
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Same steps as fetchModel.
     */
    TileRange fetchModelCached(int group, int file, int[] budget) {
        long key = this.encodeKeyChecked(group, file, false, -1690591898);
        CacheEntry entry = (CacheEntry) DefinitionStore.get(this.cache, key);
        if (null != entry) {
            return entry.getTile((byte) -10);
        } else if (null != budget && budget[0] <= 0) {
            return null;
        } else {
            SoundEffect effect = SoundEffect.loadFromArchive(this.source, group, file);
            if (null == effect) {
                return null;
            } else {
                TileRange model = effect.makeDefaultStream();
                this.cache.put(new CacheEntry(model), key);
                if (budget != null) {
                    budget[0] -= model.tileData.length;
                }

                return model;
            }
        }
    }

    /**
     * Same resolution as getPrimaryEntry.
     */
    public CacheEntry getSecondaryEntry(int id) {
        if (Archive.isArchiveReady(this.secondaryArchive, 1844157442) == 1) {
            return this.decodeCached(0, id, 1679342916);
        } else if (this.secondaryArchive.hasEntry(id, 1922558314) == 1) {
            return this.decodeCached(id, 0, 1683551037);
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Same resolution as getPrimaryEntry, but a guard of 14 or less throws before decoding, and
     * failures are wrapped.
     */
    public CacheEntry getEntry(int id, byte guard) {
        try {
            if (Archive.isArchiveReady(this.secondaryArchive, 1844157442) == 1) {
                if (guard <= 14) {
                    throw new IllegalStateException();
                } else {
                    return this.decodeCached(0, id, 563861007);
                }
            } else if (this.secondaryArchive.hasEntry(id, 1202203543) == 1) {
                if (guard <= 14) {
                    throw new IllegalStateException();
                } else {
                    return this.decodeCached(id, 0, 342139012);
                }
            } else {
                throw new RuntimeException();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.af(" + ')');
        }
    }

    /**
     * Same key as encodeKeyChecked without the guard or wrapping; group 3 and file 5 give 196608 |
     * (48 ^ 5) = 196661.
     */
    long encodeKey(int group, int file, boolean alternate) {
        long key = (long) (group << 16 | (group << 4 & 0xffff | group >> 12) ^ file);
        if (alternate) {
            return key ^ 4294967296L;
        } else {
            return key;
        }
    }

    /**
     * Static form computing the same key as encodeKey from group and file.
     */
    public static long encodeKeyC(ResourceLoader loader, int group, int file, boolean alternate) {
        if (loader == null) {
            loader.decodeEntryAlt(group, group);
        }

        long key = (long) (group << 16 | (group << 4 & 0xffff | group >> 12) ^ file);
        if (alternate) {
            return key ^ 4294967296L;
        } else {
            return key;
        }
    }

    /**
     * Static form computing the same key as encodeKey from group and file.
     */
    public static long encodeKeyB(ResourceLoader loader, int group, int file, boolean alternate) {
        if (loader == null) {
            loader.getSecondaryEntry(group);
        }

        long key = (long) (group << 16 | (group << 4 & 0xffff | group >> 12) ^ file);
        if (alternate) {
            return key ^ 4294967296L;
        } else {
            return key;
        }
    }

    /**
     * Static form computing the same key as encodeKey from group and file.
     */
    public static long encodeKeyA(ResourceLoader loader, int group, int file, boolean alternate) {
        if (loader == null) {
            return loader.encodeKeyChecked(group, group, alternate, group);
        } else {
            long key = (long) (group << 16 | (group << 4 & 0xffff | group >> 12) ^ file);
            if (alternate) {
                return key ^ 4294967296L;
            } else {
                return key;
            }
        }
    }

    /**
     * Static counterpart of readModel that takes the ready state from source instead of
     * secondaryArchive, then applies the same entry check on source. getModel and getModelOnly
     * reach models through here.
     */
    public static TileRange loadModelFromArchive(ResourceLoader loader, int id, int[] budget, int guard) {
        if (loader == null) {
            loader.readModel(id, budget, id);
        }

        try {
            if (Archive.isArchiveReady(loader.source, 1844157442) == 1) {
                if (guard <= 8388608) {
                    throw new IllegalStateException();
                } else {
                    return loader.loadModel(0, id, budget, 624892547);
                }
            } else if (loader.source.hasEntry(id, 1111521871) == 1) {
                if (guard <= 8388608) {
                    throw new IllegalStateException();
                } else {
                    return loader.loadModel(id, 0, budget, 624892547);
                }
            } else {
                throw new RuntimeException();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.ae(" + ')');
        }
    }

    /**
     * Static form of getPrimaryEntry; loader must be non-null because its fields are read
     * directly.
     */
    public static CacheEntry getEntryStatic(ResourceLoader loader, int id) {
        if (Archive.isArchiveReady(loader.secondaryArchive, 1844157442) == 1) {
            return loader.decodeCached(0, id, 460117725);
        } else if (loader.secondaryArchive.hasEntry(id, 1930270215) == 1) {
            return loader.decodeCached(id, 0, 1086960706);
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Runs one camera script opcode against the shared int stack. Returns 1 when the opcode is
     * 5504, 5505, 5506, 5530 or 5531, and 2 for any other opcode, leaving the stack untouched.
     * Guard -170400062 throws inside every handled opcode.
     */
    static int handleScriptOp(int opcode, Script2 context, boolean flag, int guard) {
        try {
            if (5504 == opcode) {
                if (guard == -170400062) {
                    throw new IllegalStateException();
                } else {
                    // Pops two values: the stack size is lowered first, then first is read at the
                    // new top index and second at the slot after it. Every access to the stack
                    // size and to camera fields goes through the constant multipliers as written.
                    Buffer.intStackSize -= -1610264186;
                    int first = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                    int second = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
                    // When camera input is locked, the popped values are dropped, but the opcode
                    // still counts as handled.
                    if (!client.cameraInputLocked) {
                        if (guard == -170400062) {
                            throw new IllegalStateException();
                        }

                        client.cameraPitch = first * -1526479765;
                        // Called after pitch is stored and before yaw is.
                        client.updateCamera(-1);
                        client.cameraYaw = second * -326792605;
                    }

                    return 1;
                }
            } else if (5505 == opcode) {
                if (guard == -170400062) {
                    throw new IllegalStateException();
                } else {
                    // Pushes: the size is raised first, then the value goes into the slot just
                    // below the new top.
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = client.cameraPitch * -1078933437;
                    return 1;
                }
            } else if (opcode == 5506) {
                if (guard == -170400062) {
                    throw new IllegalStateException();
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1999980363 * client.cameraYaw;
                    return 1;
                }
            } else if (opcode == 5530) {
                if (guard == -170400062) {
                    throw new IllegalStateException();
                } else {
                    int value = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                    // Negative follow heights are stored as 0.
                    if (value < 0) {
                        if (guard == -170400062) {
                            throw new IllegalStateException();
                        }

                        value = 0;
                    }

                    client.cameraFollowHeight = -821448807 * value;
                    return 1;
                }
            } else if (opcode == 5531) {
                if (guard == -170400062) {
                    throw new IllegalStateException();
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -932170583 * client.cameraFollowHeight;
                    return 1;
                }
            } else {
                return 2;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.bj(" + ')');
        }
    }

    public static final int BUFFER_SIZE = 8192;
    static final int PLAIN_MODE = 1;
    static final int MAX_RETRIES = 5;
    static final int HASH_PRIME = 503;
    static final int SLOT_COUNT = 100;
    /**
     * Reset by shutdownSynthesizers only when non-null.
     */
    static FriendsChat sequencer;
    static Widget3 synthesizer;
    static Rect midiRegistry;
    /**
     * Shared by models and decoded entries; the alternate key bit keeps the two kinds apart.
     */
    DefinitionStore cache;
    /**
     * Model archive read by loadModel and its copies, and by loadModelFromArchive's ready and
     * entry checks.
     */
    Archive source;
    /**
     * Archive for decoded streams, also consulted by readModel and by the entry getters.
     */
    Archive secondaryArchive;
}
