/*
 * Holds decoded tile data: underlay and overlay ids, overlay shapes and rotations, and per-plane
 * object lists, filled from per-tile records in a PacketBuffer2. A load method fetches bytes for
 * archiveId and fileId from an Archive and hands them to the subclass's decodeSection. Only then
 * does it set loaded and ready; isLoaded needs both, so a failed fetch leaves the object
 * retryable, and clear or clearArrays drop the arrays and both flags. Each tile record starts with
 * a flag byte read by readTile or readTileFlagged: zero means an empty tile, bit 1 picks a short
 * form, and otherwise decodeTileData reads the full form. Every reader writes straight into the
 * arrays, so they must already be allocated, large enough for the tile coordinates, layer counts
 * and plane counts, before any tile is read.
 */
package unnamed;

import java.util.LinkedList;

public abstract class SceneTileData {
    /**
     * Set together with ready only after decodeSection returns; clear and clearArrays reset both.
     */
    boolean loaded = false;
    int plane;
    /**
     * Indexed [layer][x][y]; every tile reader writes only layer 0. Values are unsigned shorts
     * narrowed to short, so 40000 is stored as -25536.
     */
    short[][][] underlayIds;
    int sizeX;
    int level;
    int baseY;
    /**
     * Kept in stored form: every loader passes archiveId * 1811076469 and fileId * 83740699 to
     * Archive.loadBytes.
     */
    int archiveId = -1241354973;
    /**
     * Indexed like overlayIds; holds the low two bits of each overlay's shape byte, so 0 to 3.
     */
    byte[][][] overlayRotations;
    int fileId = 783494637;
    int unusedCountA;
    /**
     * Holds the shape byte shifted right by two, 0 to 63 since the byte is read unsigned.
     */
    byte[][][] overlayShapes;
    int unusedCountB;
    /**
     * Indexed [plane][x][y]; an entry is left untouched when its plane's object count is zero.
     */
    TileLocation[][][][] objects;
    /**
     * Indexed [layer][x][y]; the layer index runs up to the per-tile overlay count read from the
     * record.
     */
    short[][][] overlayIds;
    boolean ready = false;
    static final int FLAG_OVERLAY = 4;
    public static final int MAX_PLANES = 86;

    /**
     * Does nothing while isLoaded reports true; otherwise fetches the section bytes and hands them
     * to the subclass's decodeSection before setting both flags.
     */
    void loadArchive(Archive archive) {
        if (!this.isLoaded(535841035)) {
            byte[] binary = Archive.loadBytes(archive, this.archiveId * 1811076469, this.fileId * 83740699, (byte)69);
            // A null result leaves both flags false, so the next call fetches again.
            if (null != binary) {
                this.decodeSection(new PacketBuffer2(binary), 824242816);
                // Flags are set after decoding, so an exception thrown inside decodeSection leaves
                // the data marked unloaded.
                this.loaded = true;
                this.ready = true;
            }
        }
    }

    /**
     * Returns data.level multiplied by 855584789, the same value getLevel gives; runtime errors
     * are rethrown through ErrorWrapper.wrap with a method tag.
     */
    public static int levelOf(SceneTileData data, byte sentinel) {
        if (null == data) {
            return data.getLevelByte(sentinel);
        } else {
            try {
                return data.level * 855584789;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "lq.br(" + ')');
            }
        }
    }

    /**
     * True only when both loaded and ready are set. The token is checked only once loaded is seen
     * true, where anything but 535841035 throws IllegalStateException; an unloaded object returns
     * false for any token.
     */
    boolean isLoaded(int token) {
        try {
            if (this.loaded) {
                if (token != 535841035) {
                    throw new IllegalStateException();
                }

                if (this.ready) {
                    if (token != 535841035) {
                        throw new IllegalStateException();
                    }

                    return true;
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lq.ag(" + ')');
        }
    }

    /**
     * Same fetch, decode and flag sequence as loadArchive, with error wrapping. A token of
     * 2056765585 throws IllegalStateException both when the data is already loaded and when bytes
     * arrive, so that value never decodes; a null fetch throws nothing.
     */
    void loadArchiveChecked(Archive archive, int token) {
        try {
            if (this.isLoaded(535841035)) {
                if (token == 2056765585) {
                    throw new IllegalStateException();
                }
            } else {
                byte[] binary = Archive.loadBytes(archive, this.archiveId * 1811076469, this.fileId * 83740699, (byte)22);
                if (null != binary) {
                    if (token == 2056765585) {
                        throw new IllegalStateException();
                    }

                    this.decodeSection(new PacketBuffer2(binary), -1112243034);
                    this.loaded = true;
                    this.ready = true;
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lq.ai(" + ')');
        }
    }

    /**
     * Subclass hook that parses a whole fetched section; each loader calls it with its own token
     * and sets the flags only after it returns.
     */
    abstract void decodeSection(PacketBuffer2 buffer, int token);

    /**
     * Releases all five arrays and both flags, so isLoaded turns false and the next load call
     * fetches and decodes again.
     */
    void clear(int token) {
        try {
            this.underlayIds = null;
            this.overlayIds = null;
            this.overlayShapes = null;
            this.overlayRotations = null;
            this.objects = null;
            this.loaded = false;
            this.ready = false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lq.ad(" + ')');
        }
    }

    /**
     * Reads the full tile form after the flag byte: the underlay id, then overlay layers if flag
     * bit 2 is set, then object lists for each plane if bit 4 is set. Any token other than
     * 81087353 makes it stop early or throw at the first guard it reaches, so callers pass exactly
     * that value.
     */
    public static void decodeTileData(SceneTileData data, int sizeX, int sizeY, PacketBuffer2 buffer, int flags, int token) {
        if (null == data) {
            data.readTileCounted(sizeX, sizeX, buffer, sizeX, sizeX);
        }

        try {
            // Bits 3 and 4 give the plane count minus one: flags 30 gives (30 & 24) >> 3 = 3, so 4
            // planes, and bits 2 and 4 are also set, so overlays and objects both follow.
            int planeCount = (flags & 24) >> 3;
            ++planeCount;
            boolean hasOverlay;
            if (0 != (flags & 2)) {
                hasOverlay = true;
                if (token != 81087353) {
                    return;
                }
            } else {
                hasOverlay = false;
            }

            boolean hasObjects;
            if (0 != (flags & 4)) {
                hasObjects = true;
                if (token != 81087353) {
                    throw new IllegalStateException();
                }
            } else {
                hasObjects = false;
            }

            // In the full form the underlay id comes first, unlike the short form where an overlay
            // id leads.
            data.underlayIds[0][sizeX][sizeY] = (short)buffer.readUnsignedShort(-974107884);
            if (hasOverlay) {
                if (token != 81087353) {
                    return;
                }

                // Overlay layer count, 0 to 255; overlayIds, overlayShapes and overlayRotations
                // need at least that many layers.
                int layerCount = buffer.readUnsignedByte(1795084568);

                for(int i = 0; i < layerCount; ++i) {
                    int ids = buffer.readUnsignedShort(-108691011);
                    // A zero id marks an empty layer: no shape byte follows and that layer's
                    // entries keep their earlier values.
                    if (0 != ids) {
                        if (token != 81087353) {
                            throw new IllegalStateException();
                        }

                        data.overlayIds[i][sizeX][sizeY] = (short)ids;
                        int shapes = buffer.readUnsignedByte(1316696068);
                        // The shape byte packs shape and rotation: 11 gives shape 11 >> 2 = 2 and
                        // rotation 11 & 3 = 3.
                        data.overlayShapes[i][sizeX][sizeY] = (byte)(shapes >> 2);
                        data.overlayRotations[i][sizeX][sizeY] = (byte)(shapes & 3);
                    }
                }
            }

            if (hasObjects) {
                for(int p = 0; p < planeCount; ++p) {
                    // Each plane carries its own count byte; a zero count reads nothing more for
                    // that plane and the loop moves on.
                    int objectCount = buffer.readUnsignedByte(1907648112);
                    if (objectCount == 0) {
                        if (token != 81087353) {
                            return;
                        }
                    } else {
                        // A new array, sized exactly to the count, replaces any earlier list for
                        // this plane and tile.
                        TileLocation[] objects = data.objects[p][sizeX][sizeY] = new TileLocation[objectCount];

                        for(int j = 0; j < objectCount; ++j) {
                            if (token != 81087353) {
                                throw new IllegalStateException();
                            }

                            // Each object is an id read by readLargeSmartStatic2 followed by one
                            // byte split into its upper six bits and low two bits; byte 26 gives 6
                            // and 2.
                            int packed = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445);
                            int idxFlags = buffer.readUnsignedByte(690413288);
                            objects[j] = new TileLocation(packed, idxFlags >> 2, idxFlags & 3);
                        }
                    }
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lq.at(" + ')');
        }
    }

    /**
     * Reads one tile record: a flag byte, then the body it selects. Bit 1 takes the short form
     * through readTileShort even when other bits are set, so flags 3 reads only an overlay id and
     * an underlay id; otherwise decodeTileData reads the full form.
     */
    void readTile(int x, int y, PacketBuffer2 buffer) {
        int flags = buffer.readUnsignedByte(34513021);
        // A zero flag byte is the whole record: nothing else is read and the tile keeps its
        // current values.
        if (flags != 0) {
            if (0 != (flags & 1)) {
                this.readTileShort(x, y, buffer, flags, -2082691000);
            } else {
                decodeTileData(this, x, y, buffer, flags, 81087353);
            }

        }
    }

    /**
     * Returns sizeX multiplied by 1201070683, wrapping runtime errors.
     */
    int getSizeX(int token) {
        try {
            return 1201070683 * this.sizeX;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lq.ab(" + ')');
        }
    }

    /**
     * Same dispatch as readTile with a token check: for a short-form tile any token but
     * -1869474376 returns after only the flag byte has been read.
     */
    void readTileFlagged(int x, int y, PacketBuffer2 buffer, int token) {
        try {
            int flags = buffer.readUnsignedByte(-447801214);
            if (flags == 0) {
                return;
            }

            if (0 != (flags & 1)) {
                if (token != -1869474376) {
                    return;
                }

                this.readTileShort(x, y, buffer, flags, -2082691000);
            } else {
                decodeTileData(this, x, y, buffer, flags, 81087353);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lq.ah(" + ')');
        }
    }

    /**
     * Static short-form reader: with flag bit 2 set an overlay id for layer 0 is read first, then
     * the underlay id, both unsigned shorts narrowed to short.
     */
    public static void decodeTileSimple(SceneTileData data, int level, int payload, PacketBuffer2 buffer, int flags) {
        if (null == data) {
            data.readTileFull(level, level, buffer, level);
        }

        boolean hasData = 0 != (flags & 2);
        if (hasData) {
            data.overlayIds[0][level][payload] = (short)buffer.readUnsignedShort(-1548537761);
        }

        data.underlayIds[0][level][payload] = (short)buffer.readUnsignedShort(-1819352183);
    }

    /**
     * Short-form body as in decodeTileSimple; with flag bit 2 set, any token but -2082691000
     * returns before reading anything.
     */
    void readTileShort(int level, int payload, PacketBuffer2 buffer, int headerFlag, int token) {
        try {
            boolean hasData = 0 != (headerFlag & 2);
            if (hasData) {
                if (token != -2082691000) {
                    return;
                }

                this.overlayIds[0][level][payload] = (short)buffer.readUnsignedShort(-1230177515);
            }

            this.underlayIds[0][level][payload] = (short)buffer.readUnsignedShort(2069930896);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lq.az(" + ')');
        }
    }

    abstract void decodeObjects(PacketBuffer2 buffer);

    /**
     * Static counterpart of clear with the same effect on the given object.
     */
    public static void clearArrays(SceneTileData data) {
        if (null == data) {
            data.getLevelCount();
        }

        data.underlayIds = null;
        data.overlayIds = null;
        data.overlayShapes = null;
        data.overlayRotations = null;
        data.objects = null;
        data.loaded = false;
        data.ready = false;
    }

    abstract void decodeOverlay(PacketBuffer2 buffer);

    SceneTileData() {
        new LinkedList<>();
    }

    int getLevel() {
        return this.level * 855584789;
    }

    void loadArchiveAlt(Archive archive) {
        if (!this.isLoaded(535841035)) {
            byte[] binary = Archive.loadBytes(archive, this.archiveId * 1811076469, this.fileId * 83740699, (byte)105);
            if (null != binary) {
                this.decodeSection(new PacketBuffer2(binary), 1325324880);
                this.loaded = true;
                this.ready = true;
            }
        }
    }

    void loadArchiveOther(Archive archive) {
        if (!this.isLoaded(535841035)) {
            byte[] binary = Archive.loadBytes(archive, this.archiveId * 1811076469, this.fileId * 83740699, (byte)8);
            if (null != binary) {
                this.decodeSection(new PacketBuffer2(binary), 476214634);
                this.loaded = true;
                this.ready = true;
            }
        }
    }

    /**
     * Short-form body with no token check: optional overlay id, then underlay id, both written to
     * layer 0.
     */
    void readTileUnder(int level, int payload, PacketBuffer2 buffer, int headerFlag) {
        boolean hasData = 0 != (headerFlag & 2);
        if (hasData) {
            this.overlayIds[0][level][payload] = (short)buffer.readUnsignedShort(854501520);
        }

        this.underlayIds[0][level][payload] = (short)buffer.readUnsignedShort(-2427340);
    }

    /**
     * Same byte layout and effect as readTileUnder.
     */
    void readTileBase(int level, int payload, PacketBuffer2 buffer, int headerFlag) {
        boolean hasData = 0 != (headerFlag & 2);
        if (hasData) {
            this.overlayIds[0][level][payload] = (short)buffer.readUnsignedShort(-246561903);
        }

        this.underlayIds[0][level][payload] = (short)buffer.readUnsignedShort(-1947713298);
    }

    /**
     * Full-form body with no token checks; reads the same layout as decodeTileData given token
     * 81087353, writing into this object's arrays.
     */
    void readTileFull(int level, int payload, PacketBuffer2 buffer, int flags) {
        int planeCount = (flags & 24) >> 3;
        ++planeCount;
        boolean hasOverlay = 0 != (flags & 2);
        boolean hasObjects = 0 != (flags & 4);
        this.underlayIds[0][level][payload] = (short)buffer.readUnsignedShort(-895230177);
        if (hasOverlay) {
            int layerCount = buffer.readUnsignedByte(641499405);

            for(int i = 0; i < layerCount; ++i) {
                int ids = buffer.readUnsignedShort(203928300);
                if (0 != ids) {
                    this.overlayIds[i][level][payload] = (short)ids;
                    int shapes = buffer.readUnsignedByte(-257745452);
                    this.overlayShapes[i][level][payload] = (byte)(shapes >> 2);
                    this.overlayRotations[i][level][payload] = (byte)(shapes & 3);
                }
            }
        }

        if (hasObjects) {
            for(int p = 0; p < planeCount; ++p) {
                int objectCount = buffer.readUnsignedByte(529630644);
                if (objectCount != 0) {
                    TileLocation[] objects = this.objects[p][level][payload] = new TileLocation[objectCount];

                    for(int j = 0; j < objectCount; ++j) {
                        int packed = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445);
                        int idxFlags = buffer.readUnsignedByte(1621067310);
                        objects[j] = new TileLocation(packed, idxFlags >> 2, idxFlags & 3);
                    }
                }
            }
        }

    }

    int getSizeY() {
        return -1466187270 * this.sizeX;
    }

    abstract void decodeHeights(PacketBuffer2 buffer);

    int getLevelCount() {
        return this.level * 855584789;
    }

    int getLevelTotal() {
        return this.level * 855584789;
    }

    /**
     * Like readTileShort, but the underlay is read as a single unsigned byte, so it takes 0 to 255
     * and consumes one byte less.
     */
    void readTileCounted(int level, int payload, PacketBuffer2 buffer, int headerFlag, int token) {
        try {
            boolean hasData = 0 != (headerFlag & 2);
            if (hasData) {
                if (token != -2082691000) {
                    return;
                }

                this.overlayIds[0][level][payload] = (short)buffer.readUnsignedShort(-1230177515);
            }

            this.underlayIds[0][level][payload] = (short)buffer.readUnsignedByte(2069930896);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lq.az(" + ')');
        }
    }

    /**
     * Returns sizeX multiplied by 855584789, wrapping runtime errors like the other accessors.
     */
    int getLevelByte(byte sentinel) {
        try {
            return this.sizeX * 855584789;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lq.br(" + ')');
        }
    }
}
