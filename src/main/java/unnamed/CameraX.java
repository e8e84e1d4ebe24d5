/*
 * Decodes one 64 by 64 tile section whose identity is the pair sizeX and level. A header read
 * (readHeader, readHeaderAlt, readSessionHeader or the static readHeaderInto) fills the key, the
 * layer count and two ids from a PacketBuffer2. A body decode (decodeSection or one of the three
 * overrides) then relies on those fields: it sizes its layer arrays from the stored count and
 * refuses any body whose own key bytes differ. equals, matchesKey, keyEquals, hashCode and hashOf
 * all look only at sizeX and level, so instances with the same key are interchangeable in hashed
 * collections.
 */
package unnamed;

public class CameraX extends SceneTileData {
    static final String SESSION_TOKENS_PATH = "game-session/v1/tokens";
    static int sessionIndex;
    static int sessionCount;

    /**
     * Same test as equals but without the ErrorWrapper tagging; null or any non-CameraX fails the
     * instanceof check and gives false.
     */
    public boolean matchesKey(Object object) {
        if (!(object instanceof CameraX)) {
            return false;
        }
        CameraX other = (CameraX)object;
        return other.sizeX * 1201070683 == 1201070683 * this.sizeX && 855584789 * other.level == this.level * 855584789;
    }

    /**
     * Reads the section header in a fixed order: a version byte, two unsigned bytes, four unsigned
     * shorts, then two ids. The version must match ProtocolVersionHolder, otherwise
     * IllegalStateException is thrown. Any RuntimeException is rethrown through ErrorWrapper with
     * a tag.
     */
    void readSessionHeader(PacketBuffer2 pktBuf, int check) {
        try {
            int version = pktBuf.readUnsignedByte(657122437);
            if (1979483899 * ProtocolVersionHolder.current.version != version) {
                if (check == 1689087411) {
                    throw new IllegalStateException();
                }
                throw new IllegalStateException("");
            }
            // Values land in this order: baseY, unusedCountB, plane, unusedCountA, sizeX, level,
            // archiveId, fileId. Each is multiplied by a fixed per-field constant before it is
            // stored, and every later use multiplies again before comparing or sizing.
            this.baseY = pktBuf.readUnsignedByte(-559141117) * -116212461;
            this.unusedCountB = pktBuf.readUnsignedByte(-749609447) * 1118337163;
            this.plane = pktBuf.readUnsignedShort(1547842321) * 1244890885;
            this.unusedCountA = pktBuf.readUnsignedShort(1191507614) * 1512721625;
            this.sizeX = pktBuf.readUnsignedShort(-1403211355) * -689472045;
            this.level = pktBuf.readUnsignedShort(-339855030) * 1101209405;
            this.archiveId = PacketBuffer2.readId(pktBuf, -1798115445) * 1241354973;
            this.fileId = PacketBuffer2.readId(pktBuf, -1798115445) * -783494637;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kk.ao(" + ')');
        }
    }

    /**
     * The header must already have been read, because both the layer count and the key check below
     * come from fields the header fills.
     */
    @Override
    void decodeSection(PacketBuffer2 pktBuf, int check) {
        try {
            // The layer count is capped at 4 before any array is built, so a header count of 7
            // yields 4 overlay layers while a count of 2 stays 2. If no header was read the count
            // is 0, which gives zero-length overlay, shape, rotation and object arrays.
            // underlayIds always has exactly one layer whatever the count.
            this.unusedCountB = Math.min(-1019072733 * this.unusedCountB, 4) * 1118337163;
            this.underlayIds = new short[1][64][64];
            this.overlayIds = new short[this.unusedCountB * -1019072733][64][64];
            this.overlayShapes = new byte[-1019072733 * this.unusedCountB][64][64];
            this.overlayRotations = new byte[this.unusedCountB * -1019072733][64][64];
            this.objects = new TileLocation[this.unusedCountB * -1019072733][64][64][];
            // This version byte is checked against ProtocolVersionHolderAlt, not the
            // ProtocolVersionHolder used by the header reads, so the two parts can fail
            // independently.
            int version = pktBuf.readUnsignedByte(643141771);
            if (2050316303 * ProtocolVersionHolderAlt.current.version != version) {
                throw new IllegalStateException("");
            }
            // The body carries its own copy of the key as two bytes. Both must equal the stored
            // sizeX and level, which ties this body to the header read into this instance.
            int readSizeX = pktBuf.readUnsignedByte(141638107);
            int readLevel = pktBuf.readUnsignedByte(1751265208);
            if (1201070683 * this.sizeX == readSizeX && readLevel == this.level * 855584789) {
                // Tiles come from the stream in row-major order, i outer and j inner, for 64 * 64
                // = 4096 readTileFlagged calls. Swapping the loops would read every tile into the wrong
                // cell.
                for (int i = 0; i < 64; ++i) {
                    if (check == -14315426) {
                        throw new IllegalStateException();
                    }
                    for (int j = 0; j < 64; ++j) {
                        if (check == -14315426) {
                            throw new IllegalStateException();
                        }
                        this.readTileFlagged(i, j, pktBuf, -1869474376);
                    }
                }
                return;
            }
            // A key mismatch throws here after the arrays have already been replaced, so the
            // previous tile data is lost either way.
            throw new IllegalStateException("");
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kk.an(" + ')');
        }
    }

    /**
     * Equality uses only sizeX and level. The ids, plane, counts and decoded tiles are ignored,
     * which keeps it consistent with hashCode.
     */
    @Override
    public boolean equals(Object object) {
        try {
            if (!(object instanceof CameraX)) {
                return false;
            }
            CameraX other = (CameraX)object;
            return other.sizeX * 1201070683 == 1201070683 * this.sizeX && 855584789 * other.level == this.level * 855584789;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kk.equals(" + ')');
        }
    }

    /**
     * The sizeX term fills the low bits and the level term is shifted left 8, because shift binds
     * tighter than OR. For example, terms 50 and 3 give 50 | 768 = 818. A sizeX term above 255
     * overlaps the level bits, which only adds collisions, since equals still compares both
     * fields.
     */
    @Override
    public int hashCode() {
        try {
            return this.sizeX * 1201070683 | 855584789 * this.level << 8;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kk.hashCode(" + ')');
        }
    }

    /**
     * Static form of hashCode with the same formula. It dereferences the argument directly, so a
     * null argument throws NullPointerException.
     */
    public static int hashOf(CameraX cameraX) {
        return cameraX.sizeX * 1201070683 | 855584789 * cameraX.level << 8;
    }

    /**
     * Performs the same reads in the same order as readSessionHeader, but a failure propagates
     * unwrapped.
     */
    void readHeader(PacketBuffer2 pktBuf) {
        int version = pktBuf.readUnsignedByte(49363800);
        if (1979483899 * ProtocolVersionHolder.current.version != version) {
            throw new IllegalStateException("");
        }
        this.baseY = pktBuf.readUnsignedByte(385368585) * -116212461;
        this.unusedCountB = pktBuf.readUnsignedByte(1690897593) * 1118337163;
        this.plane = pktBuf.readUnsignedShort(-123847911) * 1244890885;
        this.unusedCountA = pktBuf.readUnsignedShort(137043431) * 1512721625;
        this.sizeX = pktBuf.readUnsignedShort(-1404889160) * -689472045;
        this.level = pktBuf.readUnsignedShort(-944887225) * 1101209405;
        this.archiveId = PacketBuffer2.readId(pktBuf, -1798115445) * 1241354973;
        this.fileId = PacketBuffer2.readId(pktBuf, -1798115445) * -783494637;
    }

    /**
     * Runs the same allocation, version check, key check and 4096-tile read as decodeSection,
     * without the check argument or ErrorWrapper tagging.
     */
    @Override
    void decodeOverlay(PacketBuffer2 pktBuf) {
        this.unusedCountB = Math.min(-1019072733 * this.unusedCountB, 4) * 1118337163;
        this.underlayIds = new short[1][64][64];
        this.overlayIds = new short[this.unusedCountB * -1019072733][64][64];
        this.overlayShapes = new byte[-1019072733 * this.unusedCountB][64][64];
        this.overlayRotations = new byte[this.unusedCountB * -1019072733][64][64];
        this.objects = new TileLocation[this.unusedCountB * -1019072733][64][64][];
        int version = pktBuf.readUnsignedByte(1213402731);
        if (2050316303 * ProtocolVersionHolderAlt.current.version != version) {
            throw new IllegalStateException("");
        }
        int readSizeX = pktBuf.readUnsignedByte(403715569);
        int readLevel = pktBuf.readUnsignedByte(170003371);
        if (1201070683 * this.sizeX == readSizeX && readLevel == this.level * 855584789) {
            for (int i = 0; i < 64; ++i) {
                for (int j = 0; j < 64; ++j) {
                    this.readTileFlagged(i, j, pktBuf, -1869474376);
                }
            }
            return;
        }
        throw new IllegalStateException("");
    }

    /**
     * Body is identical to decodeOverlay. The same byte layout is expected, and a key mismatch
     * throws after the arrays are reset.
     */
    @Override
    void decodeObjects(PacketBuffer2 pktBuf) {
        this.unusedCountB = Math.min(-1019072733 * this.unusedCountB, 4) * 1118337163;
        this.underlayIds = new short[1][64][64];
        this.overlayIds = new short[this.unusedCountB * -1019072733][64][64];
        this.overlayShapes = new byte[-1019072733 * this.unusedCountB][64][64];
        this.overlayRotations = new byte[this.unusedCountB * -1019072733][64][64];
        this.objects = new TileLocation[this.unusedCountB * -1019072733][64][64][];
        int version = pktBuf.readUnsignedByte(63466921);
        if (2050316303 * ProtocolVersionHolderAlt.current.version != version) {
            throw new IllegalStateException("");
        }
        int readSizeX = pktBuf.readUnsignedByte(2107970683);
        int readLevel = pktBuf.readUnsignedByte(1919486379);
        if (1201070683 * this.sizeX == readSizeX && readLevel == this.level * 855584789) {
            for (int i = 0; i < 64; ++i) {
                for (int j = 0; j < 64; ++j) {
                    this.readTileFlagged(i, j, pktBuf, -1869474376);
                }
            }
            return;
        }
        throw new IllegalStateException("");
    }

    /**
     * Static counterpart of equals for a given instance. A non-CameraX or null second argument
     * returns false.
     */
    public static boolean keyEquals(CameraX cameraX, Object object) {
        if (cameraX == null) {
            // throws NullPointerException for a null instance
            cameraX.hashCode();
        }
        if (!(object instanceof CameraX)) {
            return false;
        }
        CameraX other = (CameraX)object;
        return other.sizeX * 1201070683 == 1201070683 * cameraX.sizeX && 855584789 * other.level == cameraX.level * 855584789;
    }

    /**
     * Same sequence again: cap the layer count, allocate, check the alt version byte and the two
     * key bytes, then read 64 by 64 tiles in row-major order.
     */
    @Override
    void decodeHeights(PacketBuffer2 pktBuf) {
        this.unusedCountB = Math.min(-1019072733 * this.unusedCountB, 4) * 1118337163;
        this.underlayIds = new short[1][64][64];
        this.overlayIds = new short[this.unusedCountB * -1019072733][64][64];
        this.overlayShapes = new byte[-1019072733 * this.unusedCountB][64][64];
        this.overlayRotations = new byte[this.unusedCountB * -1019072733][64][64];
        this.objects = new TileLocation[this.unusedCountB * -1019072733][64][64][];
        int version = pktBuf.readUnsignedByte(1066936459);
        if (2050316303 * ProtocolVersionHolderAlt.current.version != version) {
            throw new IllegalStateException("");
        }
        int readSizeX = pktBuf.readUnsignedByte(-427558138);
        int readLevel = pktBuf.readUnsignedByte(1646165876);
        if (1201070683 * this.sizeX == readSizeX && readLevel == this.level * 855584789) {
            for (int i = 0; i < 64; ++i) {
                for (int j = 0; j < 64; ++j) {
                    this.readTileFlagged(i, j, pktBuf, -1869474376);
                }
            }
            return;
        }
        throw new IllegalStateException("");
    }

    /**
     * Packs the arguments into one int key as n3 << 16 | n << 8 | n2. For example, n=2, n2=5, n3=1
     * gives 65536 | 512 | 5 = 66053. n and n2 above 255 spill into neighbouring fields, and n4
     * plays no part in the key. A cached entry of another type fails the cast, and that
     * RuntimeException is rethrown through ErrorWrapper.
     */
    static Model2 getCachedEntry(int n, int n2, int n3, int n4) {
        try {
            return (Model2)MapRegion.imageCache.get(n3 << 16 | n << 8 | n2);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kk.ao(" + ')');
        }
    }

    CameraX() {
    }

    public static boolean isDefault(BufferType bufferType) {
        if (bufferType == null) {
            return bufferType.isThree();
        }
        // Compares by reference against the TYPE_THREE constant, so only that exact instance gives
        // true.
        return bufferType == BufferType.TYPE_THREE;
    }

    /**
     * Static equivalent of readHeader that writes into the given instance, using the same field
     * order and version check.
     */
    public static void readHeaderInto(CameraX cameraX, PacketBuffer2 pktBuf) {
        if (cameraX == null) {
            cameraX.decodeObjects(pktBuf);
            return;
        }
        // The version byte is consumed before the check, so on a mismatch the buffer has still
        // advanced one byte and no field has been written.
        int version = pktBuf.readUnsignedByte(66297590);
        if (1979483899 * ProtocolVersionHolder.current.version != version) {
            throw new IllegalStateException("");
        }
        cameraX.baseY = pktBuf.readUnsignedByte(1809531085) * -116212461;
        cameraX.unusedCountB = pktBuf.readUnsignedByte(-109731004) * 1118337163;
        cameraX.plane = pktBuf.readUnsignedShort(330571989) * 1244890885;
        cameraX.unusedCountA = pktBuf.readUnsignedShort(637254370) * 1512721625;
        cameraX.sizeX = pktBuf.readUnsignedShort(363735131) * -689472045;
        cameraX.level = pktBuf.readUnsignedShort(-2142298888) * 1101209405;
        cameraX.archiveId = PacketBuffer2.readId(pktBuf, -1798115445) * 1241354973;
        cameraX.fileId = PacketBuffer2.readId(pktBuf, -1798115445) * -783494637;
    }

    /**
     * Identical reads to readHeader. Either one satisfies the precondition of the body decoders.
     */
    void readHeaderAlt(PacketBuffer2 pktBuf) {
        int version = pktBuf.readUnsignedByte(2126848632);
        if (1979483899 * ProtocolVersionHolder.current.version != version) {
            throw new IllegalStateException("");
        }
        this.baseY = pktBuf.readUnsignedByte(1956707281) * -116212461;
        this.unusedCountB = pktBuf.readUnsignedByte(1566456087) * 1118337163;
        this.plane = pktBuf.readUnsignedShort(-619820707) * 1244890885;
        this.unusedCountA = pktBuf.readUnsignedShort(-648201832) * 1512721625;
        this.sizeX = pktBuf.readUnsignedShort(-1912032853) * -689472045;
        this.level = pktBuf.readUnsignedShort(1085071795) * 1101209405;
        this.archiveId = PacketBuffer2.readId(pktBuf, -1798115445) * 1241354973;
        this.fileId = PacketBuffer2.readId(pktBuf, -1798115445) * -783494637;
    }

    /**
     * Returns true only for the ASCII characters '0' through '9'. Other Unicode digits, and
     * characters below '0', give false. For a character at or above '0', a check value at or below
     * -1984599849 throws, and that exception is rethrown through ErrorWrapper.
     */
    public static boolean isDigit(char c, int check) {
        try {
            if (c >= '0') {
                if (check <= -1984599849) {
                    throw new IllegalStateException();
                }
                if (c <= '9') {
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kk.ax(" + ')');
        }
    }
}
