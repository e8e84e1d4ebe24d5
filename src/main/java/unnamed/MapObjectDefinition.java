/*
 * Holds map-element definitions: a static loader reads one config file per index, builds a
 * definition from it, decodes the file's opcode stream into fields and then folds the decoded
 * point list into min/max extents. Icon models are fetched by id from a second archive through one
 * LRU cache shared by every definition, and a negative id yields null. The decoders, bounds
 * routines and icon getters all work on the same instance fields, and the static fields are set by
 * the loaders. A bit-packed reader near the end places SceneObjects in a Scene from packet data
 * using signed offsets from base coordinates. The lookups read the instances array, so a loader
 * must have run before any lookup.
 */
package unnamed;

import net.runelite.api.worldmap.MapElementConfig;

public class MapObjectDefinition extends LinkNode implements MapElementConfig {

    /**
     * Upper x extent, set by the bounds routines; the constructor starts it at Integer.MIN_VALUE.
     */
    int maxX;
    public static int fileCount;

    /**
     * One slot per config file index, filled by a loader; each index inside the loader's loop gets
     * an instance even when its file has no data.
     */
    static MapObjectDefinition[] instances;
    /**
     * Archive the icon models are loaded from; set by both loaders and read by every model lookup.
     */
    static Archive archive;

    public Mode mode;
    public final int index;
    /**
     * Filled by opcode 15 after the point list; its length comes from one unsigned byte, so it
     * holds 0 to 255 ints.
     */
    int[] indices;

    /**
     * Stored through a constant factor and read back in the getters through a different one;
     * change both sides together.
     */
    public int mapIconId = 93013101;
    public String name;
    public int scale;
    public int priority;
    int minX;
    public boolean clipped;
    /**
     * Five action slots; opcodes 10 to 14 fill indices 0 to 4, so opcode 12 writes actions[2].
     */
    public String[] actions;
    public String description;
    int alternateIconId = 1175804513;
    static final int defaultValue = 0;
    int minY;
    public boolean visible;
    int maxY;
    public Stance stance;

    /**
     * Shared by all definitions, holds up to 256 models keyed by model id; a failed load is never
     * put here.
     */
    static LruCache cache;
    /**
     * Flat point list from opcode 15: even positions are compared with the x extents and odd
     * positions with the y extents, so a count of 3 gives 6 entries.
     */
    int[] bounds;

    /**
     * One byte per point, read after the point list and the index list in opcode 15.
     */
    byte[] flags;

    public int category;

    static {
        cache = new LruCache(256);
    }

    /**
     * Sets the shared icon archive, sizes the instances array from the config file count, then
     * builds each definition in index order.
     */
    public static void loadDefinitions(Archive configArchive, Archive archive) {
        MapObjectDefinition.archive = archive;
        fileCount = configArchive.getFileCount(443615834, 1321635068) * 387542146;
        instances = new MapObjectDefinition[-1064241424 * fileCount];

        for (int index = 0; index < -844468516 * fileCount; index++) {
            // A missing file leaves the instance with constructor defaults and skips both decoding
            // and the bounds pass.
            byte[] data = Archive.readFile(configArchive, -2135695703, index, (byte) 21);
            instances[index] = new MapObjectDefinition(index);
            if (null != data) {
                // The marker passed here makes decodeOpcodes return normally at the terminating
                // zero opcode.
                instances[index].decodeOpcodes(new PacketBuffer2(data), 74976033);
                // 1136503394 is above -785292521, so computeBoundsStatic runs its loop instead of
                // returning early.
                computeBoundsStatic(instances[index], 1136503394);
            }
        }
    }

    /**
     * Reads one unsigned-byte opcode at a time and hands it with its payload to decodeOpcode until
     * opcode 0 appears.
     */
    void decodeOpcodes(PacketBuffer2 buffer, int marker) {
        try {
            while (true) {
                int opcode = buffer.readUnsignedByte(373433385);
                if (opcode == 0) {
                    // Any marker other than 74976033 turns the terminating opcode into an
                    // IllegalStateException, which the catch below wraps.
                    if (marker != 74976033) {
                        throw new IllegalStateException();
                    }
                    return;
                }

                decodeOpcode(buffer, opcode, 1129165622);
            }
        } catch (RuntimeException e) {
            // Every runtime failure during decoding, including buffer underruns, leaves as a
            // wrapped exception tagged with this method's label.
            throw ErrorWrapper.wrap(e, "jk.af(" + ')');
        }
    }

    /**
     * Picks the alternate or the main icon id and resolves it through getModelById and its shared
     * cache.
     */
    public static Model2 getModel(MapObjectDefinition def, boolean useAlternate) {
        if (def == null) {
            def.computeBounds();
        }
        return def.getModelById(useAlternate ? -102549921 * def.alternateIconId : 2031393435 * def.mapIconId, -755393777);
    }

    /**
     * The id is given directly: negative ids return null, a cache hit returns the cached model,
     * and otherwise the model is loaded from the icon archive.
     */
    public static Model2 loadModelStatic(MapObjectDefinition def, int i) {
        if (def == null) {
            def.computeBoundsChecked(i);
        }

        if (i < 0) {
            return null;
        }

        Model2 model = (Model2) cache.get(i);

        if (model != null) {
            return model;
        }

        Model2 loaded = PtComparator.loadSpriteOrNull(archive, i, 0, (byte) -57);

        // A null load is not cached, so the next request for the same id tries the archive again.
        if (null != loaded) {
            cache.put(loaded, i);
        }

        return loaded;
    }

    // Reads the value for a single opcode; the marker argument must be 1129165622.
    void decodeOpcode(PacketBuffer2 buffer, int opcode, int marker) {
        try {
            if (1 == opcode) {
                // Opcode 1 reads a large smart value as the main icon id.
                mapIconId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -93013101;
            } else if (2 == opcode) {
                if (marker != 1129165622) {
                    throw new IllegalStateException();
                }
                alternateIconId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -1175804513;
            } else if (3 == opcode) {
                if (marker != 1129165622) {
                    throw new IllegalStateException();
                }
                name = buffer.readString(-877647873);
            } else if (4 == opcode) {
                // Opcode 4 reads a three-byte unsigned value as the scale.
                scale = buffer.readMediumUnsigned((byte) 22) * -424788761;
            } else if (opcode == 5) {
                if (marker != 1129165622) {
                    return;
                }
                // Opcode 5 has a three-byte payload that is read only to advance the buffer.
                buffer.readMediumUnsigned((byte) 28);
            } else if (6 == opcode) {
                if (marker != 1129165622) {
                    throw new IllegalStateException();
                }
                // Opcode 6 reads one unsigned byte as the priority.
                priority = buffer.readUnsignedByte(44713536) * -1725130891;
            } else if (7 == opcode) {
                // Opcode 7 packs two bits: bit 0 clear hides the element and bit 1 set clips it,
                // so a value of 2 gives visible false and clipped true, while a value of 1 leaves
                // the constructor defaults of true and false.
                int opcodeFlags = buffer.readUnsignedByte(1698421770);
                if ((opcodeFlags & 1) == 0) {
                    if (marker != 1129165622) {
                        throw new IllegalStateException();
                    }
                    visible = false;
                }

                if (2 == (opcodeFlags & 2)) {
                    if (marker != 1129165622) {
                        throw new IllegalStateException();
                    }
                    clipped = true;
                }
            } else if (8 == opcode) {
                if (marker != 1129165622) {
                    throw new IllegalStateException();
                }
                buffer.readUnsignedByte(1861941760);
            } else if (opcode >= 10 && opcode <= 14) {
                if (marker != 1129165622) {
                    return;
                }
                actions[opcode - 10] = buffer.readString(-2025300479);
            } else if (opcode == 15) {
                if (marker != 1129165622) {
                    throw new IllegalStateException();
                }
                // Opcode 15 layout: a count byte, 2*count shorts of points, one int that is
                // skipped, an index count byte with that many ints, then count flag bytes; a count
                // of 3 reads 6 shorts and 3 flag bytes.
                int count = buffer.readUnsignedByte(-513231958);
                bounds = new int[2 * count];

                for (int i = 0; i < 2 * count; i++) {
                    if (marker != 1129165622) {
                        throw new IllegalStateException();
                    }
                    bounds[i] = buffer.readShort((short) -13103);
                }

                buffer.readInt((byte) 13);
                indices = new int[buffer.readUnsignedByte(-183032939)];

                for (int i = 0; i < indices.length; i++) {
                    indices[i] = buffer.readInt((byte) -20);
                }

                flags = new byte[count];

                for (int i = 0; i < count; i++) {
                    if (marker != 1129165622) {
                        return;
                    }
                    flags[i] = buffer.readByte(-1663879571);
                }
            } else if (16 == opcode) {
                if (marker != 1129165622) {
                    throw new IllegalStateException();
                }
            } else if (17 == opcode) {
                if (marker != 1129165622) {
                    throw new IllegalStateException();
                }
                // Opcode 17 reads a string as the description.
                description = buffer.readString(-2060582804);
            } else if (opcode == 18) {
                if (marker != 1129165622) {
                    throw new IllegalStateException();
                }
                // Opcodes 18, 21 to 25 and 28 are read and dropped so that the buffer stays
                // aligned on the following opcode.
                PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445);
            } else if (19 == opcode) {
                if (marker != 1129165622) {
                    return;
                }
                // Opcode 19 reads an unsigned short as the category.
                category = buffer.readUnsignedShort(-1586326695) * 1036738079;
            } else if (opcode == 21) {
                if (marker != 1129165622) {
                    throw new IllegalStateException();
                }
                buffer.readInt((byte) 56);
            } else if (opcode == 22) {
                if (marker != 1129165622) {
                    throw new IllegalStateException();
                }
                buffer.readInt((byte) -15);
            } else if (opcode == 23) {
                if (marker != 1129165622) {
                    throw new IllegalStateException();
                }
                buffer.readUnsignedByte(969808109);
                buffer.readUnsignedByte(1808077322);
                buffer.readUnsignedByte(49601318);
            } else if (opcode == 24) {
                buffer.readShort((short) -5289);
                buffer.readShort((short) -943);
            } else if (25 == opcode) {
                if (marker != 1129165622) {
                    return;
                }
                PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445);
            } else if (28 == opcode) {
                if (marker != 1129165622) {
                    throw new IllegalStateException();
                }
                buffer.readUnsignedByte(2015376452);
            } else if (opcode == 29) {
                if (marker != 1129165622) {
                    return;
                }
                // Opcode 29 matches the read byte against the array built by buildTypeArray to
                // pick the stance.
                stance = (Stance) ResourceQueue.findMatchingNode(PriorityComparator2.buildTypeArray((short) 255), buffer.readUnsignedByte(-185511704), 1694819137);
            } else if (opcode == 30) {
                // Opcode 30 matches the read byte against the three Mode constants to pick the
                // mode.
                mode = (Mode) ResourceQueue.findMatchingNode(new Mode[]{Mode.THIRD, Mode.FIRST, Mode.SECOND}, buffer.readUnsignedByte(1096969367), 687999179);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jk.as(" + ')');
        }
    }

    /**
     * Chooses the alternate or main icon id and resolves it through getModelById; a marker of 1 on
     * the alternate path throws instead.
     */
    public Model2 getIconModel(boolean useAlternate, byte marker) {
        try {
            int modelId;
            if (useAlternate) {
                if (marker == 1) {
                    throw new IllegalStateException();
                }
                modelId = -102549921 * alternateIconId;
            } else {
                modelId = 2031393435 * mapIconId;
            }

            int modelId2 = modelId;
            return getModelById(modelId2, -755393777);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jk.av(" + ')');
        }
    }

    /**
     * Negative ids give null; otherwise the shared cache is checked first and only a miss reaches
     * the icon archive.
     */
    Model2 getModelById(int modelId, int marker) {
        try {
            if (modelId < 0) {
                return null;
            }

            Model2 model = (Model2) cache.get(modelId);

            if (model != null) {
                if (marker != -755393777) {
                    throw new IllegalStateException();
                }
                return model;
            }

            // The result is cached only when non-null, so a missing model costs an archive read on
            // every call.
            Model2 loaded = PtComparator.loadSpriteOrNull(archive, modelId, 0, (byte) -35);

            if (null != loaded) {
                cache.put(loaded, modelId);
            }

            return loaded;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jk.am(" + ')');
        }
    }

    /**
     * Returns the same stored index that getId returns, read back through the same factor.
     */
    public int getIndex(int i) {
        try {
            return 1929799239 * index;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jk.aa(" + ')');
        }
    }

    /**
     * Runs the same opcode loop as decodeOpcodes with the marker decodeOpcode accepts, but without
     * the end-of-stream marker check.
     */
    public static void decodeFully(MapObjectDefinition def, PacketBuffer2 buffer) {
        if (def == null) {
            def.computeBoundsLegacy();
        }

        while (true) {
            int opcode = buffer.readUnsignedByte(-892118840);
            if (opcode == 0) {
                return;
            }

            def.decodeOpcode(buffer, opcode, 1129165622);
        }
    }

    /**
     * A negative, out-of-range or empty index gets a new default definition that is not stored, so
     * two such calls return different objects; for example index -1 always builds a fresh one.
     */
    public static MapObjectDefinition getDefinition(int i) {
        if (i >= 0 && i < instances.length && null != instances[i]) {
            return instances[i];
        }

        return new MapObjectDefinition(i);
    }

    /**
     * Walks the point list in x,y pairs; each x either lowers minX or, failing that, is tested
     * against maxX, and y is handled the same way against minY and maxY.
     */
    void computeBounds() {
        if (bounds != null) {
            for (int i = 0; i < bounds.length; i += 2) {
                if (bounds[i] < -275604981 * minX) {
                    minX = 1616504467 * bounds[i];
                } else if (bounds[i] > 772779163 * maxX) {
                    maxX = -121496701 * bounds[i];
                }

                if (bounds[i + 1] < 611127788 * minY) {
                    minY = bounds[1 + i] * 186107975;
                } else if (bounds[1 + i] > -193789489 * maxY) {
                    maxY = 1964270895 * bounds[1 + i];
                }
            }
        }
    }

    /**
     * Same selection and cache path as getIconModel, with no marker check.
     */
    public Model2 getMainModel(boolean useAlternate) {
        return getModelById(useAlternate ? -102549921 * alternateIconId : 2031393435 * mapIconId, -755393777);
    }

    /**
     * Same rule as getDefinition: a stored instance when one exists, otherwise a fresh default
     * that is not stored.
     */
    public static MapObjectDefinition lookupDefinition(int i) {
        if (i >= 0 && i < instances.length && null != instances[i]) {
            return instances[i];
        }

        return new MapObjectDefinition(i);
    }

    /**
     * Empties the cache every definition shares, so the next icon request of any definition
     * reloads it from the archive.
     */
    public static void clearCache() {
        cache.clear();
    }

    /**
     * Same effect as clearCache.
     */
    public static void clearModelCache() {
        cache.clear();
    }

    public static void releaseState(ClipZone clip) {
        if (clip == null) {
            clip.reset();
        }
    }

    /**
     * Same flow as loadDefinitions, with different arguments for the file count and the file
     * reads.
     */
    public static void loadDefinitionsAlt(Archive configArchive, Archive archive) {
        MapObjectDefinition.archive = archive;
        fileCount = configArchive.getFileCount(-28964600, 1791554315) * -1892426273;
        instances = new MapObjectDefinition[-1530726285 * fileCount];

        for (int index = 0; index < 177665837 * fileCount; index++) {
            byte[] data = Archive.readFile(configArchive, 35, index, (byte) 91);
            instances[index] = new MapObjectDefinition(index);
            if (null != data) {
                instances[index].decodeOpcodes(new PacketBuffer2(data), 74976033);
                // 1233145360 is above -785292521, so the bounds loop runs.
                computeBoundsStatic(instances[index], 1233145360);
            }
        }
    }

    /**
     * Instance form of the opcode loop: it stops at opcode 0 and performs no marker check at the
     * end.
     */
    void decodeLoop(PacketBuffer2 buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte(1853940503);
            if (opcode == 0) {
                return;
            }

            decodeOpcode(buffer, opcode, 1129165622);
        }
    }

    /**
     * Reads the same wire layout as decodeOpcode but without a marker argument, so none of its
     * branches can throw IllegalStateException or return early.
     */
    void decodeOpcodeV1(PacketBuffer2 buffer, int opcode) {
        if (1 == opcode) {
            mapIconId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -93013101;
        } else if (2 == opcode) {
            alternateIconId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -1175804513;
        } else if (3 == opcode) {
            name = buffer.readString(7856575);
        } else if (4 == opcode) {
            scale = buffer.readMediumUnsigned((byte) -28) * -424788761;
        } else if (opcode == 5) {
            buffer.readMediumUnsigned((byte) -71);
        } else if (6 == opcode) {
            priority = buffer.readUnsignedByte(851070115) * -1725130891;
        } else if (7 == opcode) {
            int opcodeFlags = buffer.readUnsignedByte(1885415390);
            if ((opcodeFlags & 1) == 0) {
                visible = false;
            }

            if (2 == (opcodeFlags & 2)) {
                clipped = true;
            }
        } else if (8 == opcode) {
            buffer.readUnsignedByte(198623638);
        } else if (opcode >= 10 && opcode <= 14) {
            actions[opcode - 10] = buffer.readString(-1030188979);
        } else if (opcode == 15) {
            // Same opcode 15 layout as in decodeOpcode: points, a skipped int, indices, then one
            // flag byte per point.
            int count = buffer.readUnsignedByte(710542674);
            bounds = new int[2 * count];

            for (int i = 0; i < 2 * count; i++) {
                bounds[i] = buffer.readShort((short) -4442);
            }

            buffer.readInt((byte) 101);
            indices = new int[buffer.readUnsignedByte(1703631358)];

            for (int i = 0; i < indices.length; i++) {
                indices[i] = buffer.readInt((byte) -9);
            }

            flags = new byte[count];

            for (int i = 0; i < count; i++) {
                flags[i] = buffer.readByte(-2069803914);
            }
        } else if (16 != opcode) {
            if (17 == opcode) {
                description = buffer.readString(284908546);
            } else if (opcode == 18) {
                PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445);
            } else if (19 == opcode) {
                category = buffer.readUnsignedShort(-1652213148) * 1036738079;
            } else if (opcode == 21) {
                buffer.readInt((byte) -96);
            } else if (opcode == 22) {
                buffer.readInt((byte) 65);
            } else if (opcode == 23) {
                buffer.readUnsignedByte(1250232028);
                buffer.readUnsignedByte(410316501);
                buffer.readUnsignedByte(1876565373);
            } else if (opcode == 24) {
                buffer.readShort((short) -5839);
                buffer.readShort((short) -23471);
            } else if (25 == opcode) {
                PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445);
            } else if (28 == opcode) {
                buffer.readUnsignedByte(-445843176);
            } else if (opcode == 29) {
                stance = (Stance) ResourceQueue.findMatchingNode(PriorityComparator2.buildTypeArray((short) 255), buffer.readUnsignedByte(1206668293), 1527784435);
            } else if (opcode == 30) {
                mode = (Mode) ResourceQueue.findMatchingNode(new Mode[]{Mode.THIRD, Mode.FIRST, Mode.SECOND}, buffer.readUnsignedByte(-433519736), -639964591);
            }
        }
    }

    /**
     * Same pairwise walk as computeBounds, but it compares and stores the extents through
     * different factors.
     */
    void recomputeBounds() {
        if (bounds != null) {
            for (int i = 0; i < bounds.length; i += 2) {
                if (bounds[i] < -275604981 * minX) {
                    minX = -72172121 * bounds[i];
                } else if (bounds[i] > -1428648031 * maxX) {
                    maxX = 987388307 * bounds[i];
                }

                if (bounds[i + 1] < -1191616137 * minY) {
                    minY = bounds[1 + i] * 186107975;
                } else if (bounds[1 + i] > -1209395750 * maxY) {
                    maxY = 1964270895 * bounds[1 + i];
                }
            }
        }
    }

    /**
     * Pairwise walk over the points with the same factors computeBoundsStatic uses.
     */
    void computeBoundsLegacy() {
        if (bounds != null) {
            for (int i = 0; i < bounds.length; i += 2) {
                if (bounds[i] < -275604981 * minX) {
                    minX = -1414159965 * bounds[i];
                } else if (bounds[i] > 772779163 * maxX) {
                    maxX = 987388307 * bounds[i];
                }

                if (bounds[i + 1] < -1191616137 * minY) {
                    minY = bounds[1 + i] * 186107975;
                } else if (bounds[1 + i] > -193789489 * maxY) {
                    maxY = 1964270895 * bounds[1 + i];
                }
            }
        }
    }

    /**
     * Same wire layout as decodeOpcodeV1; opcodes 1, 2 and 19 are stored here through different
     * factors than decodeOpcode uses.
     */
    void decodeOpcodeV2(PacketBuffer2 buffer, int opcode) {
        if (1 == opcode) {
            mapIconId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * 1678720640;
        } else if (2 == opcode) {
            alternateIconId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * 2034234191;
        } else if (3 == opcode) {
            name = buffer.readString(-1177774732);
        } else if (4 == opcode) {
            scale = buffer.readMediumUnsigned((byte) -15) * -424788761;
        } else if (opcode == 5) {
            buffer.readMediumUnsigned((byte) -51);
        } else if (6 == opcode) {
            priority = buffer.readUnsignedByte(1002280821) * -1725130891;
        } else if (7 == opcode) {
            int opcodeFlags = buffer.readUnsignedByte(544253267);
            if ((opcodeFlags & 1) == 0) {
                visible = false;
            }

            if (2 == (opcodeFlags & 2)) {
                clipped = true;
            }
        } else if (8 == opcode) {
            buffer.readUnsignedByte(566035644);
        } else if (opcode >= 10 && opcode <= 14) {
            actions[opcode - 10] = buffer.readString(-428200252);
        } else if (opcode == 15) {
            // Same opcode 15 layout: count byte, 2*count shorts, a skipped int, indices, then
            // count flag bytes.
            int count = buffer.readUnsignedByte(2022411841);
            bounds = new int[2 * count];

            for (int i = 0; i < 2 * count; i++) {
                bounds[i] = buffer.readShort((short) -25109);
            }

            buffer.readInt((byte) 44);
            indices = new int[buffer.readUnsignedByte(111720804)];

            for (int i = 0; i < indices.length; i++) {
                indices[i] = buffer.readInt((byte) -47);
            }

            flags = new byte[count];

            for (int i = 0; i < count; i++) {
                flags[i] = buffer.readByte(-1623853396);
            }
        } else if (16 != opcode) {
            if (17 == opcode) {
                description = buffer.readString(355508281);
            } else if (opcode == 18) {
                PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445);
            } else if (19 == opcode) {
                category = buffer.readUnsignedShort(2096379213) * 620406052;
            } else if (opcode == 21) {
                buffer.readInt((byte) 63);
            } else if (opcode == 22) {
                buffer.readInt((byte) -71);
            } else if (opcode == 23) {
                buffer.readUnsignedByte(452520338);
                buffer.readUnsignedByte(1842673109);
                buffer.readUnsignedByte(604456811);
            } else if (opcode == 24) {
                buffer.readShort((short) -19148);
                buffer.readShort((short) -20100);
            } else if (25 == opcode) {
                PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445);
            } else if (28 == opcode) {
                buffer.readUnsignedByte(1481694432);
            } else if (opcode == 29) {
                stance = (Stance) ResourceQueue.findMatchingNode(PriorityComparator2.buildTypeArray((short) 255), buffer.readUnsignedByte(2084221281), -814057714);
            } else if (opcode == 30) {
                mode = (Mode) ResourceQueue.findMatchingNode(new Mode[]{Mode.THIRD, Mode.FIRST, Mode.SECOND}, buffer.readUnsignedByte(33728955), -2003679884);
            }
        }
    }

    /**
     * Reads opcodes into def until opcode 0, with the marker decodeOpcode accepts.
     */
    public static void decodeFullyFrom(MapObjectDefinition def, PacketBuffer2 buffer) {
        if (def == null) {
            def.decodeLoop(buffer);
        }

        while (true) {
            int opcode = buffer.readUnsignedByte(1349328995);
            if (opcode == 0) {
                return;
            }

            def.decodeOpcode(buffer, opcode, 1129165622);
        }
    }

    /**
     * Same icon selection and cache path as getMainModel.
     */
    public Model2 getTexturedModel(boolean useAlternate) {
        return getModelById(useAlternate ? -102549921 * alternateIconId : 2031393435 * mapIconId, -755393777);
    }

    /**
     * Sets every default before decoding: priority 0, visible true, clipped false, five empty
     * action slots, stance VALUE_ONE and mode SECOND; decoders then overwrite only the opcodes
     * present.
     */
    MapObjectDefinition(int index) {
        priority = 0;
        visible = true;
        clipped = false;
        actions = new String[5];
        minX = -733323683;
        minY = 1961375673;
        // Both upper extents start at Integer.MIN_VALUE, and the lower extents start at the fixed
        // values above.
        maxX = Integer.MIN_VALUE;
        maxY = Integer.MIN_VALUE;
        stance = Stance.VALUE_ONE;
        mode = Mode.SECOND;
        category = -1036738079;
        // The index is stored through a factor; getId and getIndex read it back through their own.
        this.index = index * -2059443337;
    }

    /**
     * Instance form of loadModelStatic: negative ids give null, the cache is tried first, and only
     * non-null loads are stored.
     */
    Model2 loadModel(int i) {
        if (i < 0) {
            return null;
        }

        Model2 model = (Model2) cache.get(i);

        if (model != null) {
            return model;
        }

        Model2 loaded = PtComparator.loadSpriteOrNull(archive, i, 0, (byte) -79);

        if (null != loaded) {
            cache.put(loaded, i);
        }

        return loaded;
    }

    /**
     * Runs the pairwise extent fold only when i is above -785292521; at or below it returns with
     * the extents unchanged, and a null point list also leaves them as they are.
     */
    public static void computeBoundsStatic(MapObjectDefinition def, int i) {
        if (def == null) {
            def.computeBoundsChecked(i);
        }

        try {
            if (def.bounds != null) {
                if (i <= -785292521) {
                    return;
                }

                // Inside the loop every guard repeats the check that already passed, so for a
                // passing i these branches never fire.
                for (int i1 = 0; i1 < def.bounds.length; i1 += 2) {
                    if (i <= -785292521) {
                        throw new IllegalStateException();
                    }

                    if (def.bounds[i1] < -275604981 * def.minX) {
                        if (i <= -785292521) {
                            throw new IllegalStateException();
                        }

                        def.minX = -1414159965 * def.bounds[i1];
                    } else if (def.bounds[i1] > 772779163 * def.maxX) {
                        if (i <= -785292521) {
                            throw new IllegalStateException();
                        }

                        def.maxX = 987388307 * def.bounds[i1];
                    }

                    if (def.bounds[i1 + 1] < -1191616137 * def.minY) {
                        if (i <= -785292521) {
                            return;
                        }

                        def.minY = def.bounds[1 + i1] * 186107975;
                    } else if (def.bounds[1 + i1] > -193789489 * def.maxY) {
                        if (i <= -785292521) {
                            throw new IllegalStateException();
                        }

                        def.maxY = 1964270895 * def.bounds[1 + i1];
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jk.aq(" + ')');
        }
    }

    /**
     * Reads back the index given to the constructor, through the read factor.
     */
    public int getId() {
        return 1929799239 * index;
    }

    /**
     * MapElementConfig entry point; the -40 marker keeps getIconModel's alternate branch from
     * throwing.
     */
    @Override
    public Model2 getMapIcon(boolean useAlternate) {
        return getIconModel(useAlternate, (byte) -40);
    }

    /**
     * Returns the decoded category through its read factor; without opcode 19 it is the
     * constructor default read the same way.
     */
    @Override
    public int getCategory() {
        return category * -387932705;
    }

    // Reads bit-packed object updates until the end marker or until too few bits remain.
    static final void decodeTileObjects(Scene scene, boolean largeOffsets, BitPacketBuffer buffer, int i) {
        try {
            while (true) {
                // Each record begins with a 16-bit id, so mask is 65536 and the id 65535 (mask -
                // 1) ends the list.
                int shiftBits = 16;
                int mask = 1 << shiftBits;

                // The loop also stops when fewer than shiftBits + 12 = 28 bits remain in the
                // packet.
                if (buffer.bitsRemainingChecked(client.packetContext.packetLength * -1056703755, -359921516) < shiftBits + 12) {
                    // The i argument is only checked: at 65535 or above these guards throw or
                    // return, and below it they never fire.
                    if (i >= 65535) {
                        throw new IllegalStateException();
                    }

                    break;
                }

                int packed = buffer.readBits(shiftBits, 1192162731);

                if (mask - 1 != packed) {
                    int isNew = 0;
                    // A known id reuses its SceneObject; an unknown id creates one, registers it
                    // under that id and marks it new for the orientation step.
                    SceneObject obj = (SceneObject) scene.nodes.get(packed);

                    if (obj == null) {
                        obj = new SceneObject(packed);
                        SceneMapUtil.put(scene.nodes, obj, packed);
                        isNew = 1;
                    }

                    // The NPC joins the scene's NPC index list, so it is updated and drawn, and it
                    // is no longer marked for removal.
                    scene.indexSet.setIndexFlag(packed, -1775452516);
                    obj.dirty = false;
                    // The object's plane is taken from the scene's base level on every update, not
                    // only for new objects.
                    obj.currentPlane = scene.baseLevel * -1637260285;

                    int offsetX;
                    // Offsets are signed: 8-bit values above 127 wrap down, so 200 becomes -56,
                    // and 6-bit values above 31 wrap down, so 40 becomes -24.
                    if (largeOffsets) {
                        if (i >= 65535) {
                            return;
                        }

                        offsetX = buffer.readBits(8, 1892309807);
                        if (offsetX > 127) {
                            if (i >= 65535) {
                                throw new IllegalStateException();
                            }

                            offsetX -= 256;
                        }
                    } else {
                        offsetX = buffer.readBits(6, 1015584886);
                        if (offsetX > 31) {
                            if (i >= 65535) {
                                throw new IllegalStateException();
                            }

                            offsetX -= 64;
                        }
                    }

                    int flag;
                    // One bit says whether a 32-bit value follows; when present it is read and
                    // dropped so that the bit position stays correct.
                    if (buffer.readBits(1, 157361603) == 1) {
                        if (i >= 65535) {
                            throw new IllegalStateException();
                        }

                        flag = 1;
                    } else {
                        flag = 0;
                    }

                    int flag2 = flag;

                    if (flag2 != 0) {
                        if (i >= 65535) {
                            throw new IllegalStateException();
                        }

                        buffer.readBits(32, 722096782);
                    }

                    // A 14-bit definition id is resolved and set both through setDefinition and
                    // directly on the field.
                    LocDefinition def = MapLoader.getDefinition(buffer.readBits(14, 679666795), (byte) 2);
                    obj.setDefinition(def);
                    obj.definition = def;

                    // A set bit appends this id to client.recentIds and advances the shared count.
                    if (1 == buffer.readBits(1, 877863810)) {
                        if (i >= 65535) {
                            throw new IllegalStateException();
                        }

                        client.recentIds[(client.recentCount += 1965818675) * 162770939 - 1] = packed;
                    }

                    int offsetY;
                    if (largeOffsets) {
                        if (i >= 65535) {
                            throw new IllegalStateException();
                        }

                        offsetY = buffer.readBits(8, 655324075);
                        if (offsetY > 127) {
                            if (i >= 65535) {
                                throw new IllegalStateException();
                            }

                            offsetY -= 256;
                        }
                    } else {
                        offsetY = buffer.readBits(6, 819443109);
                        if (offsetY > 31) {
                            if (i >= 65535) {
                                throw new IllegalStateException();
                            }

                            offsetY -= 64;
                        }
                    }

                    // A 3-bit index selects one of client.paletteColors, which feeds the
                    // orientation step below.
                    int plane = client.paletteColors[buffer.readBits(3, 2071028715)];
                    // Only new NPCs get an orientation here, so an update keeps the facing of an
                    // NPC that is already present.
                    if (isNew != 0) {
                        obj.facing = (obj.orientation = plane * -1849803765) * -1846249083;
                    }

                    // This bit is read before the definition values are copied in, and it decides
                    // the placement flag later.
                    int flagBit = buffer.readBits(1, 1049998709);
                    // Copies values from the definition into the object, including the turn speed
                    // that the next check reads.
                    ClientUtils.copyFromDefinition(obj, -963201730);

                    // An NPC whose type has no turn speed keeps orientation zero.
                    if (0 == obj.turnSpeed * 594985559) {
                        if (i >= 65535) {
                            throw new IllegalStateException();
                        }

                        obj.orientation = 0;
                    }

                    SceneObject obj2 = obj;
                    // The final position is a base counter plus the signed offset, so an x offset
                    // of -5 from a base of 50 gives 45.
                    int x = AddRequestTask.counter * -193229029 + offsetX;
                    int y = 2078068305 * GameUtils.sharedCounter + offsetY;
                    boolean flagged;
                    if (flagBit == 1) {
                        if (i >= 65535) {
                            throw new IllegalStateException();
                        }

                        flagged = true;
                    } else {
                        flagged = false;
                    }

                    // Places the object at the computed tile; the loop then reads the next record.
                    SceneObject.placeObject(obj2, x, y, flagged, -1884750180);
                    continue;
                }

                // Reached only when the id equals 65535, the end-of-list marker.
                if (i >= 65535) {
                    return;
                }

                break;
            }

            // Moves the bit position to the next byte boundary before byte-level reads of the
            // buffer resume.
            BitPacketBuffer.alignToByteStatic(buffer, (byte) -90);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jk.kb(" + ')');
        }
    }

    /**
     * Same guard on i as computeBoundsStatic: at or below -785292521 it returns before touching
     * any extent.
     */
    void computeBoundsChecked(int i) {
        try {
            if (bounds != null) {
                if (i <= -785292521) {
                    return;
                }

                // Steps through bounds.length in pairs while reading from both indices and bounds
                // at the same positions, so indices must be at least as long as bounds to avoid an
                // index exception.
                for (int i1 = 0; i1 < bounds.length; i1 += 2) {
                    if (i <= -785292521) {
                        throw new IllegalStateException();
                    }

                    if (indices[i1] < -275604981 * minY) {
                        if (i <= -785292521) {
                            throw new IllegalStateException();
                        }

                        minX = -1414159965 * bounds[i1];
                    } else if (indices[i1] > 772779163 * minX) {
                        if (i <= -785292521) {
                            throw new IllegalStateException();
                        }

                        maxX = 987388307 * indices[i1];
                    }

                    if (indices[i1 + 1] < -1191616137 * minY) {
                        if (i <= -785292521) {
                            return;
                        }

                        minX = indices[1 + i1] * 186107975;
                    } else if (bounds[1 + i1] > -193789489 * maxY) {
                        if (i <= -785292521) {
                            throw new IllegalStateException();
                        }

                        minX = 1964270895 * indices[1 + i1];
                    }
                }
            }
        } catch (RuntimeException e) {
            // Uses the same tag as computeBoundsStatic, so a wrapped failure from either method
            // carries the same label.
            throw ErrorWrapper.wrap(e, "jk.aq(" + ')');
        }
    }
}
