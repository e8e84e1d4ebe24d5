/*
 * Reads a map region's header from a PacketBuffer2 and then decodes the 8x8 block of tiles that
 * belongs to it. A readHeader variant must run first. It fills the version-checked counts, the
 * four identity values (sizeX, level, baseX, baseY2) and the variable-width archive and file ids.
 * A decode method later checks the section's own identity bytes against those values before
 * reading any tile. The same four identity values drive packKey, hashCode and equals, so regions
 * with equal identity count as one key. Static helpers here share the script string stack, update
 * and spawn routed entities of a Scene, adjust model face alphas from animation tracks, and format
 * amounts as coloured text.
 */
package unnamed;

/**
 * Extends SceneTileData, whose inherited fields (baseY, plane, sizeX, level, archiveId, fileId and
 * the tile arrays) are filled by the header and decode methods below alongside this class's four
 * fields.
 */
public class MapRegion2 extends SceneTileData {

    /**
     * Read from the sixth header value and returned by getExtraCount.
     */
    int extraCount;

    /**
     * Read from the fifth header value and returned by getPlane, getPlaneValue and getPlaneCount.
     */
    int plane2;

    /**
     * Third identity byte: it is part of the region key, and each decode method derives the x
     * origin of its 8x8 tile block from it.
     */
    int baseX;

    /**
     * Fourth identity byte: it is part of the region key, and each decode method derives the y
     * origin of its 8x8 tile block from it.
     */
    int baseY2;

    /**
     * The first byte must equal the current protocol version. On a mismatch the method returns
     * without reading further when check is at least 1181831999, and throws otherwise.
     */
    void readHeader(PacketBuffer2 buffer, int check) {
        try {
            int version = buffer.readUnsignedByte(1005079124);
            if (ProtocolVersionHolder.current.version * 1979483899 != version) {
                if (check >= 1181831999) {
                    return;
                }
                throw new IllegalStateException("");
            } else {
                // The fields are read in a fixed wire order: byte, byte, short, short, byte, byte,
                // short, short, byte, byte. Swapping any two reads would shift every later value.
                this.baseY = buffer.readUnsignedByte(1091496157) * -116212461;
                this.unusedCountB = buffer.readUnsignedByte(1349487411) * 1118337163;
                this.plane = buffer.readUnsignedShort(-161975206) * 1244890885;
                this.unusedCountA = buffer.readUnsignedShort(-160576728) * 1512721625;
                this.plane2 = buffer.readUnsignedByte(-541897453) * 1767320037;
                this.extraCount = buffer.readUnsignedByte(1601692045) * -253405211;
                this.sizeX = buffer.readUnsignedShort(-1202719397) * -689472045;
                this.level = buffer.readUnsignedShort(-2090316068) * 1101209405;
                this.baseX = buffer.readUnsignedByte(-261326998) * -1344604055;
                this.baseY2 = buffer.readUnsignedByte(1586335974) * -2110894615;
                // archiveId and fileId are read with the large-smart reader, so their width
                // depends on the data. They come last, after all fixed-width fields.
                this.archiveId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * 1241354973;
                this.fileId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -783494637;
            }
        } catch (RuntimeException e) {
            // Any runtime failure is rethrown through ErrorWrapper with a short label, so callers
            // only see the wrapped form.
            throw ErrorWrapper.wrap(e, "ll.ao(" + ')');
        }
    }

    /**
     * Sets up tile storage for up to four planes and checks that the section's four identity bytes
     * match the header. It then reads 64 tiles. When check equals -14315426, every branch ends by
     * returning or throwing before any tile is read.
     */
    @Override
    void decodeSection(PacketBuffer2 buffer, int check) {
        try {
            // Caps the plane count at 4 before the arrays are sized. For example, a header count
            // of 6 becomes 4, while 2 stays 2.
            this.unusedCountB = Math.min(this.unusedCountB * -1019072733, 4) * 1118337163;
            // Underlays get a single plane, while overlays, shapes, rotations and objects get one
            // 64x64 grid per capped plane.
            this.underlayIds = new short[1][64][64];
            this.overlayIds = new short[-1019072733 * this.unusedCountB][64][64];
            this.overlayShapes = new byte[this.unusedCountB * -1019072733][64][64];
            this.overlayRotations = new byte[-1019072733 * this.unusedCountB][64][64];
            this.objects = new TileLocation[this.unusedCountB * -1019072733][64][64][];
            // This version byte is checked against ProtocolVersionHolderAlt, not the holder used
            // by readHeader.
            if (buffer.readUnsignedByte(1456188113) != ProtocolVersionHolderAlt.current.version * 2050316303) {
                if (check == -14315426) {
                    return;
                }
                throw new IllegalStateException("");
            } else {
                // These four bytes repeat sizeX, level, baseX and baseY2 from the header, in that
                // order. They are all read before any comparison, so the buffer is always
                // positioned at the first tile.
                int readSizeX = buffer.readUnsignedByte(1012954299);
                int readLevel = buffer.readUnsignedByte(-450701610);
                int readBaseX = buffer.readUnsignedByte(152759831);
                int readBaseY = buffer.readUnsignedByte(-754957142);
                if (readSizeX == this.sizeX * 1201070683) {
                    if (check == -14315426) {
                        throw new IllegalStateException();
                    }

                    if (readLevel == 855584789 * this.level) {
                        if (check == -14315426) {
                            return;
                        }

                        if (this.baseX * 2017597401 == readBaseX) {
                            if (check == -14315426) {
                                throw new IllegalStateException();
                            }

                            if (this.baseY2 * 1099651673 == readBaseY) {
                                // Tiles are read in x-major order, meaning all eight y values for
                                // offsetX 0 come first. The buffer must hold them in that order.
                                // Each tile's coordinate is the block origin derived from baseX or
                                // baseY2 plus the offset.
                                for (int offsetX = 0; offsetX < 8; ++offsetX) {
                                    if (check == -14315426) {
                                        throw new IllegalStateException();
                                    }

                                    for (int offsetY = 0; offsetY < 8; ++offsetY) {
                                        if (check == -14315426) {
                                            throw new IllegalStateException();
                                        }

                                        this.readTileFlagged(offsetX + -1039089976 * this.baseX, offsetY + 207278792 * this.baseY2, buffer, -1869474376);
                                    }
                                }

                                return;
                            }

                            if (check == -14315426) {
                                throw new IllegalStateException();
                            }
                        }
                    }
                }

                // Reached when any identity byte differs from the header.
                throw new IllegalStateException("");
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ll.an(" + ')');
        }
    }

    MapRegion2() {
    }

    /**
     * Rewrites the top of the script string stack and returns 1 in both branches. A widget of type
     * 11 gets the popped string run through Widget3.applyString. Any other widget type gets the
     * empty string written to the top slot.
     */
    static int popStringOp(Widget3 widget, int check) {
        try {
            if (11 != 72144301 * widget.type) {
                if (check == 262144) {
                    throw new IllegalStateException();
                }

                ScriptStack.stringStack[WavLoadThreadFactory.stringStackSize * -710402881 - 1] = "";
                return 1;
            } else {
                // Reads the top string and lowers the stack counter. The next line raises the
                // counter by the same amount and writes at the new top minus one, which is the
                // same slot, so the stack size does not change.
                String text = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = Widget3.applyString(widget, text, -626308683);
                return 1;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ll.ag(" + ')');
        }
    }

    /**
     * Returns plane2 through the same multiplication that getPlaneValue and getPlaneCount use, so
     * all three give the same result.
     */
    int getPlane(int check) {
        try {
            return 971369453 * this.plane2;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ll.ae(" + ')');
        }
    }

    int getPlaneValue() {
        return 971369453 * this.plane2;
    }

    /**
     * Returns baseX in the same form that decodeHeights and equals compare against the section
     * byte.
     */
    int getBaseX(int check) {
        try {
            return 2017597401 * this.baseX;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ll.as(" + ')');
        }
    }

    /**
     * Returns baseY2 in the same form that the decode methods compare against the fourth section
     * byte.
     */
    int getBaseY(short check) {
        try {
            return 1099651673 * this.baseY2;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ll.aa(" + ')');
        }
    }

    /**
     * Applies an entity update to a scene in three phases. First it drops tracked ids past the new
     * count. Then it reads one update per remaining id, and finally it spawns new entities while
     * at least 10 bytes of the packet remain.
     */
    static void readObjectList(Scene scene, BitPacketBuffer buffer, byte check) {
        try {
            // The new number of tracked ids. It may shrink the list but may not grow it.
            int count = buffer.readUnsignedByte(1953912070);
            int index;
            int entityId;
            RoutedWorldEntity entity;
            // Each id at index count or later is removed from client.scenes and, if present,
            // unlinked from the scene's entity table.
            if (count < scene.entityIds.size()) {
                for (index = count; index < scene.entityIds.size(); ++index) {
                    if (check >= 2) {
                        throw new IllegalStateException();
                    }

                    entityId = scene.entityIds.getAt(index, (byte) 124);
                    client.scenes.removeEntityById(entityId, -1498775995);
                    entity = (RoutedWorldEntity) NodeHashTable.findNode(scene.entities, entityId);
                    if (null != entity) {
                        if (check >= 2) {
                            return;
                        }

                        LinkedNode3.unlink(entity);
                    }
                }
            }

            // A count larger than the current list is rejected with an exception.
            if (count > scene.entityIds.size()) {
                if (check >= 2) {
                    throw new IllegalStateException();
                }

                throw new RuntimeException("");
            } else {
                // The loop below still reads ids by index after this call. Only ids passed to
                // setIndexFlag, or dropped by update type 0, are accounted for afterwards.
                scene.entityIds.clearIndexes((byte) -100);
                Position target = new Position();

                // One update byte per kept id. Type 0 removes the entity; every other type flags
                // the id as kept. Type 1 stops there, type 2 moves the entity to a delta-adjusted
                // target, and any other value resets its path to that target.
                for (index = 0; index < count; ++index) {
                    if (check >= 2) {
                        throw new IllegalStateException();
                    }

                    entityId = scene.entityIds.getAt(index, (byte) 93);
                    entity = (RoutedWorldEntity) NodeHashTable.findNode(scene.entities, entityId);
                    int updateType = buffer.readUnsignedByte(1648546095);
                    if (updateType == 0) {
                        if (check >= 2) {
                            throw new IllegalStateException();
                        }

                        client.scenes.removeEntityById(entityId, -710021681);
                        if (null != entity) {
                            if (check >= 2) {
                                throw new IllegalStateException();
                            }

                            LinkedNode3.unlink(entity);
                        }
                    } else {
                        scene.entityIds.setIndexFlag(entityId, -1775452516);
                        if (1 != updateType) {
                            if (check >= 2) {
                                throw new IllegalStateException();
                            }

                            // The target starts at the entity's active position, so an entity must
                            // exist for any update type above 1.
                            Position.copyPosition(target, entity.getActivePosition(43644612), -1018986386);
                            byte mask = buffer.readByte(-2144346286);
                            // A mask of 0 reads no deltas and leaves the target at the active
                            // position. The mask is a signed byte, but each field is taken with &
                            // 3, so sign extension does not affect the codes. For example, mask
                            // 0x19 has codes 1, 2, 1, 0: a byte x delta, a short y delta, a byte
                            // height delta and no level delta, which is 4 bytes read.
                            if (0 != mask) {
                                // each two-bit field of the mask gives the width of one delta: 0 none, 1 byte, 2 short, 3 int
                                int sizeCode = mask >> 0 & 3;
                                int delta;
                                if (3 == sizeCode) {
                                    if (check >= 2) {
                                        throw new IllegalStateException();
                                    }

                                    delta = buffer.readInt((byte) 81);
                                } else if (2 == sizeCode) {
                                    delta = buffer.readShort((short) -23499);
                                } else if (1 == sizeCode) {
                                    if (check >= 2) {
                                        return;
                                    }

                                    delta = buffer.readByte(-1366352380);
                                } else {
                                    delta = 0;
                                }

                                int deltaX = delta;
                                sizeCode = mask >> 2 & 3;
                                if (sizeCode == 3) {
                                    if (check >= 2) {
                                        throw new IllegalStateException();
                                    }

                                    delta = buffer.readInt((byte) -37);
                                } else if (sizeCode == 2) {
                                    if (check >= 2) {
                                        return;
                                    }

                                    delta = buffer.readShort((short) -29929);
                                } else if (sizeCode == 1) {
                                    if (check >= 2) {
                                        throw new IllegalStateException();
                                    }

                                    delta = buffer.readByte(-1921391333);
                                } else {
                                    delta = 0;
                                }

                                int deltaY = delta;
                                sizeCode = mask >> 4 & 3;
                                if (sizeCode == 3) {
                                    if (check >= 2) {
                                        return;
                                    }

                                    delta = buffer.readInt((byte) 46);
                                } else if (sizeCode == 2) {
                                    if (check >= 2) {
                                        return;
                                    }

                                    delta = buffer.readShort((short) -11086);
                                } else if (sizeCode == 1) {
                                    delta = buffer.readByte(-1783245942);
                                } else {
                                    delta = 0;
                                }

                                int deltaHeight = delta;
                                sizeCode = mask >> 6 & 3;
                                if (sizeCode == 3) {
                                    if (check >= 2) {
                                        return;
                                    }

                                    delta = buffer.readInt((byte) 8);
                                } else if (sizeCode == 2) {
                                    if (check >= 2) {
                                        return;
                                    }

                                    delta = buffer.readShort((short) -2350);
                                } else if (1 == sizeCode) {
                                    delta = buffer.readByte(-1606883483);
                                } else {
                                    delta = 0;
                                }

                                int deltaLevel = delta;
                                // Applies the four deltas in the order x, y, height, level.
                                target.moveWithLevel(deltaX, deltaY, deltaHeight, deltaLevel, -2021511856);
                            }

                            if (2 == updateType) {
                                if (check >= 2) {
                                    throw new IllegalStateException();
                                }

                                entity.moveTo(target, -520690635);
                            } else {
                                entity.resetPath(target, -102573704);
                            }
                        }
                    }
                }

                // Each spawn entry is a short id, tile x and y bytes, a short type id, a position
                // block read by RegionRenderer.decodeAndApply, and then one move-type byte.
                while (buffer.getRemainingBytes(-1056703755 * client.state.packetLength, (byte) 31) >= 10) {
                    int newId = buffer.readUnsignedShort(-2041008262);
                    scene.entityIds.setIndexFlag(newId, -1775452516);
                    int tileX = buffer.readUnsignedByte(1696208886);
                    int tileY = buffer.readUnsignedByte(810017219);
                    // The tile coordinates are multiplied by 8 before the entity is created, and
                    // the new entity is then stored in scene.entities under its id.
                    entity = new RoutedWorldEntity(newId, client.scenes.createEntityInternal(newId, 8 * tileX, tileY * 8, RenderableEntity.preferences.getSeed((byte) -52), RenderModes.MODE_DEFAULT, 213130435));
                    scene.entities.put(entity, newId);
                    entity.entityId = -176479555 * newId;
                    entity.worldViewId = 1500596711 * scene.sceneId;
                    int typeId = buffer.readUnsignedShort(1450219104);
                    NpcType cachedType = (NpcType) NpcType.typeCache.lookup(typeId);
                    NpcType type;
                    if (cachedType != null) {
                        type = cachedType;
                    } else {
                        // On a cache miss the type is read from loader group 72. It is decoded
                        // only if data came back, and it is cached even when left undecoded, so a
                        // later lookup for the same id hits the cache.
                        byte[] data = Archive.readFile(VarbitDefinition.loader, 72, typeId, (byte) 22);
                        NpcType decodedType = new NpcType();
                        if (data != null) {
                            if (check >= 2) {
                                throw new IllegalStateException();
                            }

                            NpcType.decodeInto(decodedType, new PacketBuffer2(data), (byte) 126);
                        }

                        NpcType.typeCache.store(decodedType, typeId);
                        type = decodedType;
                    }

                    entity.setRoute(type, 933055012);
                    Position spawnPosition = entity.position;
                    // The spawn position is cleared before decodeAndApply fills it from the
                    // buffer. moveTo then applies the decoded position to the entity.
                    spawnPosition.setXY(0, 0, (byte) -126);
                    spawnPosition.setHeight(0, -1157323083);
                    spawnPosition.setLevelPacked(0, (short) 23157);
                    RegionRenderer.decodeAndApply(buffer, spawnPosition, -723311435);
                    entity.moveTo(entity.position, -520690635);
                    // The byte picks where the entity is drawn, by id: BACK, MIDDLE or FRONT.
                    FrameData moveType = (FrameData) EnumLookup
                            .forId(new FrameData[]{FrameData.BACK, FrameData.MIDDLE, FrameData.FRONT},
                                    buffer.readUnsignedByte(1195165014),
                                    -689988092);
                    entity.setMoveType(moveType, 127327644);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ll.kz(" + ')');
        }
    }

    /**
     * Packs the four identity values into one int: sizeX in bits 0–7, level from bit 8, baseX from
     * bit 16 and baseY2 from bit 24. For example, 3, 2, 5, 7 give 0x07050203. The parts are ORed,
     * so a value over 8 bits overlaps the next field.
     */
    public static int packKey(MapRegion2 region) {
        return region.sizeX * 1201070683 | region.level * 855584789 << 8 | region.baseX * 2017597401 << 16
                | region.baseY2 * 1099651673 << 24;
    }

    /**
     * Returns false for null or any non-MapRegion2 object. Otherwise it compares sizeX and level
     * first, and only then the base coordinates.
     */
    public boolean isSameKey(Object other) {
        if (!(other instanceof MapRegion2)) {
            return false;
        } else {
            MapRegion2 region = (MapRegion2) other;
            if (region.sizeX * 1941889306 == this.sizeX * 1201070683 && this.level * 349172759 == region.level * 855584789) {
                return 2017597401 * region.baseX == this.baseX * 2017597401 && 737868095 * region.baseY2 == 1099651673 * this.baseY2;
            } else {
                return false;
            }
        }
    }

    /**
     * Repeats the allocation, version check and 8x8 tile read of decodeSection, but always throws
     * on a version or identity mismatch.
     */
    @Override
    void decodeHeights(PacketBuffer2 buffer) {
        this.unusedCountB = Math.min(this.unusedCountB * -1019072733, 4) * 1118337163;
        this.underlayIds = new short[1][64][64];
        this.overlayIds = new short[-1019072733 * this.unusedCountB][64][64];
        this.overlayShapes = new byte[this.unusedCountB * -1019072733][64][64];
        this.overlayRotations = new byte[-1019072733 * this.unusedCountB][64][64];
        this.objects = new TileLocation[this.unusedCountB * -1019072733][64][64][];
        if (buffer.readUnsignedByte(-696771909) != ProtocolVersionHolderAlt.current.version * 2050316303) {
            throw new IllegalStateException("");
        } else {
            int readSizeX = buffer.readUnsignedByte(-744999456);
            int readLevel = buffer.readUnsignedByte(-588346440);
            int readBaseX = buffer.readUnsignedByte(1471497000);
            int readBaseY = buffer.readUnsignedByte(823334897);
            if (readSizeX == this.sizeX * 1201070683 && readLevel == 855584789 * this.level && this.baseX * 2017597401 == readBaseX && this.baseY2 * 1099651673 == readBaseY) {
                for (int offsetX = 0; offsetX < 8; ++offsetX) {
                    for (int offsetY = 0; offsetY < 8; ++offsetY) {
                        this.readTileFlagged(offsetX + -1039089976 * this.baseX, offsetY + 207278792 * this.baseY2, buffer, -1869474376);
                    }
                }

            } else {
                throw new IllegalStateException("");
            }
        }
    }

    /**
     * Returns extraCount as read by the header.
     */
    public static int getExtraCount(MapRegion2 region, int check) {
        if (region == null) {
            return region.getPlaneIndex(check);
        } else {
            try {
                return region.extraCount * -1679094291;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "ll.af(" + ')');
            }
        }
    }

    /**
     * Returns false for null or any non-MapRegion2 object. Otherwise it checks sizeX and level
     * before the base coordinates.
     */
    public boolean isSameKeyLoose(Object other) {
        if (!(other instanceof MapRegion2)) {
            return false;
        } else {
            MapRegion2 region = (MapRegion2) other;
            if (region.sizeX * 1201070683 == this.sizeX * -2009427538
                    && this.level * 855584789 == region.level * 1038114758) {
                return 2017597401 * region.baseX == this.baseX * 2017597401
                        && 353659701 * region.baseY2 == 1099651673 * this.baseY2;
            } else {
                return false;
            }
        }
    }

    /**
     * Same sequence as decodeHeights: allocate the planes, check the version byte, check the four
     * identity bytes, then read the 8x8 tiles in x-major order.
     */
    @Override
    void decodeObjects(PacketBuffer2 buffer) {
        this.unusedCountB = Math.min(this.unusedCountB * 1143047369, 4) * 1118337163;
        this.underlayIds = new short[1][64][64];
        this.overlayIds = new short[-1019072733 * this.unusedCountB][64][64];
        this.overlayShapes = new byte[this.unusedCountB * 2075805295][64][64];
        this.overlayRotations = new byte[-1019072733 * this.unusedCountB][-604277227][1506189257];
        this.objects = new TileLocation[this.unusedCountB * 1924341617][1956080435][9144661][];
        if (buffer.readUnsignedByte(1237750025) != ProtocolVersionHolderAlt.current.version * 1183337871) {
            throw new IllegalStateException("");
        } else {
            int readSizeX = buffer.readUnsignedByte(676924288);
            int readLevel = buffer.readUnsignedByte(706192658);
            int readBaseX = buffer.readUnsignedByte(-159036300);
            int readBaseY = buffer.readUnsignedByte(1404676150);
            if (readSizeX == this.sizeX * 1201070683 && readLevel == 855584789 * this.level && this.baseX * -276974307 == readBaseX
                    && this.baseY2 * 1099651673 == readBaseY) {
                for (int offsetX = 0; offsetX < 8; ++offsetX) {
                    for (int offsetY = 0; offsetY < 8; ++offsetY) {
                        this.readTileFlagged(offsetX + -1039089976 * this.baseX, offsetY + -2089681791 * this.baseY2, buffer, -1869474376);
                    }
                }

            } else {
                throw new IllegalStateException("");
            }
        }
    }

    int getPlaneCount() {
        return 971369453 * this.plane2;
    }

    /**
     * Uses the same packing as packKey over the same four fields that equals compares, so regions
     * that are equal give equal hashes.
     */
    @Override
    public int hashCode() {
        try {
            return this.sizeX * 1201070683 | this.level * 855584789 << 8 | this.baseX * 2017597401 << 16 | this.baseY2 * 1099651673 << 24;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ll.hashCode(" + ')');
        }
    }

    /**
     * Same wire layout as readHeader, but a version mismatch always throws.
     */
    void readHeaderAlt(PacketBuffer2 buffer) {
        int version = buffer.readUnsignedByte(1084638262);
        if (ProtocolVersionHolder.current.version * 1979483899 != version) {
            throw new IllegalStateException("");
        } else {
            this.baseY = buffer.readUnsignedByte(1536603476) * 1601057007;
            this.unusedCountB = buffer.readUnsignedByte(254515965) * 1118337163;
            this.plane = buffer.readUnsignedShort(161119749) * -602085107;
            this.unusedCountA = buffer.readUnsignedShort(1647376319) * -1303835301;
            this.plane2 = buffer.readUnsignedByte(781348155) * 1322696587;
            this.extraCount = buffer.readUnsignedByte(515753363) * -253405211;
            this.sizeX = buffer.readUnsignedShort(16288426) * -689472045;
            this.level = buffer.readUnsignedShort(1684796135) * -337112269;
            this.baseX = buffer.readUnsignedByte(-423517378) * -1344604055;
            this.baseY2 = buffer.readUnsignedByte(1347081454) * -2110894615;
            this.archiveId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -1669311649;
            this.fileId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -1579945806;
        }
    }

    /**
     * Two regions are equal when sizeX, level, baseX and baseY2 all match, whatever their other
     * header fields hold.
     */
    @Override
    public boolean equals(Object other) {
        try {
            if (!(other instanceof MapRegion2)) {
                return false;
            } else {
                MapRegion2 region = (MapRegion2) other;
                if (region.sizeX * 1201070683 == this.sizeX * 1201070683 && this.level * 855584789 == region.level * 855584789) {
                    return 2017597401 * region.baseX == this.baseX * 2017597401 && 1099651673 * region.baseY2 == 1099651673 * this.baseY2;
                } else {
                    return false;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ll.equals(" + ')');
        }
    }

    /**
     * Reads the header in the same order as readHeader, and a version mismatch always throws.
     */
    void readHeaderLate(PacketBuffer2 buffer) {
        int version = buffer.readUnsignedByte(168983415);
        if (ProtocolVersionHolder.current.version * -491832923 != version) {
            throw new IllegalStateException("");
        } else {
            this.baseY = buffer.readUnsignedByte(311119170) * -1603225115;
            this.unusedCountB = buffer.readUnsignedByte(801617698) * 1118337163;
            this.plane = buffer.readUnsignedShort(122249509) * -251787041;
            this.unusedCountA = buffer.readUnsignedShort(631074968) * -743523079;
            this.plane2 = buffer.readUnsignedByte(140169487) * -880459088;
            this.extraCount = buffer.readUnsignedByte(1786556830) * -1809959501;
            this.sizeX = buffer.readUnsignedShort(-1194491798) * -689472045;
            this.level = buffer.readUnsignedShort(499451480) * 1101209405;
            this.baseX = buffer.readUnsignedByte(119456758) * -1076795644;
            this.baseY2 = buffer.readUnsignedByte(468047236) * 276780627;
            this.archiveId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * 1241354973;
            this.fileId = PacketBuffer2.readLargeSmartStatic2(buffer, -1798115445) * -783494637;
        }
    }

    int getExtraValue() {
        return this.extraCount * -1651640612;
    }

    int getRegionY() {
        return 48845805 * this.baseY2;
    }

    /**
     * Adjusts the model's face alphas using the first secondary track of each kind-5 entry in the
     * animation header, clamped to 0..255. Nothing changes unless the model has both face groups
     * and face alphas.
     */
    public static void applyShadows(Model model, AnimMaya animation, int frame) {
        if (model == null) {
            model.calculateBounds();
        }

        // Entries are walked up to the header count, and only kind-5 entries with a first
        // secondary track are applied.
        GameOptionTable header = animation.options;

        for (int index = 0; index < header.count * 974602179; ++index) {
            if (header.types[index] == 5 && animation.secondaryTracks != null && animation.secondaryTracks[index] != null && animation.secondaryTracks[index][0] != null && model.faceGroups != null && model.faceAlphas != null) {
                KeyframeTrack track = animation.secondaryTracks[index][0];

                for (int group : header.labels[index]) {
                    // Group numbers outside model.faceGroups are skipped without error.
                    if (group < model.faceGroups.length) {
                        int[] vertices = model.faceGroups[group];

                        for (int vertexIndex = 0; vertexIndex < vertices.length; ++vertexIndex) {
                            int vertex = vertices[vertexIndex];
                            // The stored alpha is read as unsigned and the track value is scaled
                            // by 255. For example, alpha 200 with a track value of 0.2 gives 251,
                            // while a value of 0.4 gives 302, which is clamped to 255.
                            int value = (int) ((model.faceAlphas[vertex] & 0xff) + KeyframeTrack.valueAtChecked(track, frame, -2140620563) * 255.0F);
                            if (value < 0) {
                                value = 0;
                            } else if (value > 255) {
                                value = 255;
                            }

                            model.faceAlphas[vertex] = (byte) value;
                        }
                    }
                }
            }
        }

    }

    /**
     * Formats an amount in three bands. Below 100000 it is shown exactly in yellow. Below 10000000
     * it is shown in white as whole thousands followed by SUFFIX_K. Above that it is shown as
     * whole millions followed by SUFFIX_M. The divisions truncate, so 2345678 shows as 2345 and
     * SUFFIX_K. When check is 1824998498 or less, the first two bands throw.
     */
    static final String formatAmount(int amount, int check) {
        try {
            if (amount < 100000) {
                if (check <= 1824998498) {
                    throw new IllegalStateException();
                } else {
                    return "<col=ffff00>" + amount + "</col>";
                }
            } else if (amount < 10000000) {
                if (check <= 1824998498) {
                    throw new IllegalStateException();
                } else {
                    return "<col=ffffff>" + amount / 1000 + GameConstants2.SUFFIX_K + "</col>";
                }
            } else {
                return "<col=00ff80>" + amount / 1000000 + GameConstants2.SUFFIX_M + "</col>";
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ll.af(" + ')');
        }
    }

    /**
     * Same sequence as the other decode methods: cap and allocate the planes, check the version
     * byte and the four identity bytes, then read 64 tiles.
     */
    @Override
    void decodeOverlay(PacketBuffer2 buffer) {
        this.unusedCountB = Math.min(this.unusedCountB * -1019072733, 4) * 1963676582;
        this.underlayIds = new short[1][1253610638][1831287566];
        this.overlayIds = new short[-1019072733 * this.unusedCountB][-1241903304][64];
        this.overlayShapes = new byte[this.unusedCountB * -2069841642][-1529505618][64];
        this.overlayRotations = new byte[2135701002 * this.unusedCountB][64][64];
        this.objects = new TileLocation[this.unusedCountB * -1019072733][64][64][];
        if (buffer.readUnsignedByte(935944651) != ProtocolVersionHolderAlt.current.version * 2050316303) {
            throw new IllegalStateException("");
        } else {
            int readSizeX = buffer.readUnsignedByte(1613811941);
            int readLevel = buffer.readUnsignedByte(-580148903);
            int readBaseX = buffer.readUnsignedByte(323149097);
            int readBaseY = buffer.readUnsignedByte(159007209);
            if (readSizeX == this.sizeX * 1201070683 && readLevel == 855584789 * this.level && this.baseX * 2135566130 == readBaseX && this.baseY2 * 1099651673 == readBaseY) {
                for (int offsetX = 0; offsetX < 8; ++offsetX) {
                    for (int offsetY = 0; offsetY < 8; ++offsetY) {
                        this.readTileFlagged(offsetX + -1039089976 * this.baseX, offsetY + 207278792 * this.baseY2, buffer, -1869474376);
                    }
                }

            } else {
                throw new IllegalStateException("");
            }
        }
    }

    /**
     * Returns plane2 through its own multiplication, which differs from the one getPlane uses.
     */
    int getPlaneIndex(int check) {
        try {
            return this.plane2 * -1679094291;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ll.af(" + ')');
        }
    }
}
