/*
 * Holds a small decoded definition: a model, two scale values, light, contrast, size, an
 * animation, an interactable flag and five action strings. It also holds the static helper that
 * switches the client to a chosen world. Fields are filled from a PacketBuffer2 by reading an
 * opcode byte and its payload until a zero opcode, and decodeField, decodeFieldAlt and
 * decodeOption share one opcode table. Int fields are stored multiplied by one constant and read
 * back by getters that multiply by another. buildBoundingRect turns four of those values into a
 * rotated box and returns its axis-aligned bounds, taken from a shared Rect pool.
 */
package unnamed;

public class NpcType extends LinkNode {

    public static LruCache typeCache = new LruCache(64);

    /**
     * Matches the case 6 branch that sets ambientLight; the switches use the literal rather than
     * this constant.
     */
    static final int OPCODE_AMBIENT_LIGHT = 6;

    int modelId;

    public boolean interactable;

    /**
     * Five slots, filled by opcodes 15 to 19. A slot stays null when its opcode is absent or its
     * text equals the hidden action.
     */
    String[] actions = new String[5];

    static final int OPCODE_SCALE_Y = 5;

    int scaleX;

    int scaleY;

    static final int OPCODE_CONTRAST = 7;

    int contrast;

    int sizeTiles;

    int walkAnim;

    int ambientLight;

    /**
     * Updates members mode, then the logo, then the connection fields, and then notifies the
     * client. A check other than 1 throws at the first guard reached. In environment 0, it instead
     * makes the port step call onServerChanged and return before any port is set.
     */
    static void selectWorld(World entry, byte check) {
        try {
            // Comparing with the current mode means applyMode runs only when the mode actually
            // changes.
            if (entry.isMembersWorld(-1675784815) != client.currentMode) {
                if (check != 1) {
                    throw new IllegalStateException();
                } else {
                    client.currentMode = entry.isMembersWorld(-1675784815);
                    Scheduler.applyMode(entry.isMembersWorld(-1675784815), 1664686614);
                }
            }

            // This comparison must run before worldProperties is overwritten below, so the logo is
            // reloaded only when the world's flags differ from the current ones.
            if (-1372537075 * client.worldProperties != entry.flags * 979800473) {
                BlockFile logoArchive = GammaMath.palette;
                int flags = entry.flags * 979800473;
                // Bits are tested in the order 29, 30, 8, so a world with several of them set gets
                // the logo of the first match; with none set, the plain logo loads.
                if ((flags & BitFlag.BIT_29.valueAt(1762961395)) != 0) {
                    if (check != 1) {
                        throw new IllegalStateException();
                    }

                    Rank.logo = CacheInitializer.loadArchive(logoArchive, "logo_deadman_mode", "", (byte) 77);
                } else if ((flags & BitFlag.BIT_30.valueAt(475016867)) != 0) {
                    if (check != 1) {
                        throw new IllegalStateException();
                    }

                    Rank.logo = CacheInitializer.loadArchive(logoArchive, "logo_seasonal_mode", "", (byte) 70);
                } else if ((flags & BitFlag.BIT_8.valueAt(-1038502166)) != 0) {
                    if (check != 1) {
                        throw new IllegalStateException();
                    }

                    Rank.logo = CacheInitializer.loadArchive(logoArchive, "logo_speedrunning", "", (byte) 38);
                } else {
                    Rank.logo = CacheInitializer.loadArchive(logoArchive, "logo", "", (byte) 86);
                }
            }

            SceneQueue.address = entry.address;
            client.currentWorld = entry.id * -795280813;
            client.worldProperties = -1770628675 * entry.flags;
            Location.label = entry.label;
            int primaryPort;
            // Environment 0 uses fixed ports 43594 and 443. Otherwise both ports derive from the
            // world id: an id reading back as 301 gives 40301 and 50301.
            if (0 == client.environment * -475933431) {
                if (check != 1) {
                    client.onServerChanged();
                    return;
                }
                primaryPort = 43594;
            } else {
                primaryPort = entry.id * -538659269 + 40000;
            }
            CameraX.sessionCount = primaryPort * 850022755;
            int secondaryPort;
            if (0 == -475933431 * client.environment) {
                if (check != 1) {
                    throw new IllegalStateException();
                }
                secondaryPort = 443;
            } else {
                secondaryPort = 50000 + entry.id * -538659269;
            }
            MaterialState.pooledCount = secondaryPort * -1212507083;
            // seed is derived from the sessionCount just stored, so it must follow that
            // assignment.
            BlockType.seed = -462679289 * CameraX.sessionCount;
            client.onServerChanged();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jc.ai(" + ')');
        }
    }

    public static int getModelIdOf(NpcType type) {
        return -367222243 * type.modelId;
    }

    /**
     * Reads one field's payload for the given opcode. Opcodes 12 and 20 read a string and an
     * unsigned short and discard them so the buffer stays in step, while an unlisted opcode reads
     * nothing. A check of 2 or more throws when a hidden action is found; the callers here pass
     * negative values.
     */
    void decodeField(PacketBuffer2 buffer, int opcode, byte check) {
        try {
            switch (opcode) {
                case 2:
                    // The raw model value is a single unsigned byte, so it ranges from 0 to 255.
                    this.modelId = buffer.readUnsignedByte(862792157) * 282144821;
                    break;
                case 4:
                    this.scaleX = buffer.readShort((short) -27905) * -460023297;
                    break;
                case 5:
                    this.scaleY = buffer.readShort((short) -13901) * -384887471;
                    break;
                case 6:
                    this.ambientLight = buffer.readShort((short) -15175) * 767496157;
                    break;
                case 7:
                    this.contrast = buffer.readShort((short) -21430) * 668255787;
                    break;
                case 8:
                    this.sizeTiles = buffer.readUnsignedShort(1471210370) * 1460159319;
                    break;
                case 9:
                    this.walkAnim = buffer.readUnsignedShort(1932433417) * -1451195617;
                    break;
                case 12:
                    buffer.readString(196757397);
                    break;
                case 14:
                    this.interactable = true;
                    break;
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    // Opcodes 15 to 19 map to slots 0 to 4; for example, opcode 17 writes
                    // actions[2].
                    int actionIndex = opcode - 15;
                    this.actions[actionIndex] = buffer.readString(-1815726132);
                    // A case-insensitive match clears the slot instead of keeping the text.
                    if (this.actions[actionIndex].equalsIgnoreCase(GameConstants2.hiddenAction)) {
                        if (check >= 2) {
                            throw new IllegalStateException();
                        }

                        this.actions[actionIndex] = null;
                    }
                    break;
                case 20:
                    buffer.readUnsignedShort(-241916699);
                    break;
                default:
                    break;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jc.ae(" + ')');
        }
    }

    /**
     * getModelIndex, getModelCode, getModelKey and the static getModelIdOf all return this same
     * value.
     */
    public int getModelId() {
        return -367222243 * this.modelId;
    }

    /**
     * The check argument is ignored; the try only rewraps runtime failures with a tag, as in the
     * other checked getters.
     */
    public int getScaleX(int check) {
        try {
            return 113731071 * this.scaleX;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jc.as(" + ')');
        }
    }

    public int getContrast(int check) {
        try {
            return -127416189 * this.contrast;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jc.am(" + ')');
        }
    }

    /**
     * This and the three other store setters all write the same StoreRegistry.archive field, so
     * whichever runs last wins.
     */
    public static void setCacheStore(Archive archive) {
        StoreRegistry.archive = archive;
    }

    public int getWalkAnim(byte check) {
        try {
            return 1589721311 * this.walkAnim;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jc.ap(" + ')');
        }
    }

    public int getScaleY() {
        return -1210494031 * this.scaleY;
    }

    public static void setModelStore(Archive archive) {
        StoreRegistry.archive = archive;
    }

    public static void setLoadStore(Archive archive) {
        StoreRegistry.archive = archive;
    }

    /**
     * Reads opcode and payload pairs until an opcode of 0 ends the record. decodeRemainingFields
     * is identical apart from its check argument, which is negative in both and so never trips the
     * hidden-action guard.
     */
    public void decodeAllFields(PacketBuffer2 buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte(-354242008);
            if (opcode == 0) {
                return;
            }

            this.decodeField(buffer, opcode, (byte) -58);
        }
    }

    public int getContrastLevel() {
        return -127416189 * this.contrast;
    }

    public void decodeRemainingFields(PacketBuffer2 buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte(1568631974);
            if (opcode == 0) {
                return;
            }

            this.decodeField(buffer, opcode, (byte) -69);
        }
    }

    /**
     * Uses the same opcode table as decodeField, without the guard or the wrapping. decodeOption
     * repeats it again, so a new opcode must be added to all three for them to decode alike.
     */
    void decodeFieldAlt(PacketBuffer2 buffer, int opcode) {
        switch (opcode) {
            case 2:
                this.modelId = buffer.readUnsignedByte(994477594) * 282144821;
                break;
            case 4:
                this.scaleX = buffer.readShort((short) -10465) * -460023297;
                break;
            case 5:
                this.scaleY = buffer.readShort((short) -32052) * -384887471;
                break;
            case 6:
                this.ambientLight = buffer.readShort((short) -29293) * 767496157;
                break;
            case 7:
                this.contrast = buffer.readShort((short) -15101) * 668255787;
                break;
            case 8:
                this.sizeTiles = buffer.readUnsignedShort(-1742349397) * 1460159319;
                break;
            case 9:
                this.walkAnim = buffer.readUnsignedShort(-2095070149) * -1451195617;
                break;
            case 12:
                buffer.readString(-524125399);
                break;
            case 14:
                this.interactable = true;
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                int actionIndex = opcode - 15;
                this.actions[actionIndex] = buffer.readString(-729243754);
                if (this.actions[actionIndex].equalsIgnoreCase(GameConstants2.hiddenAction)) {
                    this.actions[actionIndex] = null;
                }
                break;
            case 20:
                buffer.readUnsignedShort(1535740479);
                break;
            default:
                break;
        }

    }

    public int getSizeTiles(int check) {
        try {
            return this.sizeTiles * 441538663;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jc.aa(" + ')');
        }
    }

    public int getModelIndex() {
        return -367222243 * this.modelId;
    }

    /**
     * All ints start at 0 and interactable starts false; actions starts as five nulls from its
     * initializer.
     */
    public NpcType() {
        this.interactable = false;
        this.scaleX = 0;
        this.scaleY = 0;
        this.ambientLight = 0;
        this.contrast = 0;
        this.sizeTiles = 0;
        this.walkAnim = 0;
        this.modelId = 0;
    }

    public static void decodeInto(NpcType type, PacketBuffer2 buffer, byte check) {
        if (type == null) {
            type.decodeLoop(buffer, check);
        }

        try {
            while (true) {
                int opcode = buffer.readUnsignedByte(-433622910);
                if (opcode == 0) {
                    return;
                }

                type.decodeField(buffer, opcode, (byte) -40);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jc.an(" + ')');
        }
    }

    public int getAmbientLight(int check) {
        try {
            return 577290357 * this.ambientLight;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jc.av(" + ')');
        }
    }

    public static int getAmbientLightOf(NpcType type) {
        return 577290357 * (null == type ? type.getModelCode() : type.ambientLight);
    }

    public int getModelCode() { return -367222243 * this.modelId; }

    /**
     * Returns the same scaleX value as getScaleX and getScaleDepth, while getScaleHeight mirrors
     * getScaleY.
     */
    public int getScaleWidth() {
        return 113731071 * this.scaleX;
    }

    public int getScaleDepth() {
        return 113731071 * this.scaleX;
    }

    public static void setLoadStoreAlt(Archive archive) {
        StoreRegistry.archive = archive;
    }

    public int getScaleHeight() {
        return -1210494031 * this.scaleY;
    }

    /**
     * getFootprint, getBlockSize and getAreaSize all return sizeTiles, the same value as
     * getSizeTiles.
     */
    public int getFootprint() {
        return this.sizeTiles * 441538663;
    }

    /**
     * getIdleAnim and getRunAnim both return walkAnim, the same value as getWalkAnim and
     * getWalkAnimSpeed.
     */
    public int getIdleAnim() {
        return 1589721311 * this.walkAnim;
    }

    public int getBlockSize() {
        return this.sizeTiles * 441538663;
    }

    public int getAreaSize() {
        return this.sizeTiles * 441538663;
    }

    public int getRunAnim() {
        return 1589721311 * this.walkAnim;
    }

    public static int getModelIdChecked(NpcType type, int check) {
        if (null == type) {
            return type.getWalkAnimSpeed(check);
        }

        try {
            return -367222243 * type.modelId;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jc.af(" + ')');
        }
    }

    /**
     * Uses ambient light and contrast as a centre offset, and half of size and walk animation as
     * half-extents. It rotates both by angle and returns the smallest axis-aligned rectangle
     * around the four rotated corners. Example with cos 1 and sin 0, origin (100,200), offset
     * (10,4) and half-extents (6,3): the centre is (110,204) and the corners span x 104 to 116 and
     * y 201 to 207. That gives width 13 and height 7, with the +1 counting both ends.
     */
    public static Rect buildBoundingRect(int originX, int originY, int angle, NpcType type, int check) {
        try {
            int offsetX = type.getAmbientLight(-1239639579);
            int offsetY = type.getContrast(-1620898827);
            int halfWidth = type.getSizeTiles(1169791776) / 2;
            int halfHeight = type.getWalkAnim((byte) -24) / 2;
            // Table values are divided by 65536.0 to get a fraction, and the angle is masked to
            // 0-2047 for the cosine table. Integer halving truncates, so an odd size of 13 gives a
            // half-extent of 6.
            double cos = TrigTables.COS_TABLE[angle & 2047] / 65536.0;
            double sin = BlockFile.getLookup(angle, (byte) 40) / 65536.0;
            int rotatedOffsetX = (int) (offsetX * cos - sin * offsetY);
            int rotatedOffsetY = (int) (offsetX * sin + offsetY * cos);
            int centerX = originX + rotatedOffsetX;
            int centerY = originY + rotatedOffsetY;
            // The two corner vectors are the half-extents rotated, the second with its y part
            // negated; each pair of opposite corners is the centre plus and minus one vector.
            int cornerDx1 = (int) (halfWidth * cos - sin * halfHeight);
            int cornerDy1 = (int) (cos * halfHeight + halfWidth * sin);
            int cornerDx2 = (int) (halfHeight * sin + cos * halfWidth);
            int cornerDy2 = (int) (cos * halfHeight - sin * halfWidth);
            int x1 = centerX - cornerDx1;
            int y1 = centerY + cornerDy1;
            int x2 = cornerDx2 + centerX;
            int y2 = centerY + cornerDy2;
            int x3 = centerX + cornerDx1;
            int y3 = centerY - cornerDy1;
            int x4 = centerX - cornerDx2;
            int y4 = centerY - cornerDy2;
            int minX = Math.min(x1, Math.min(x2, Math.min(x3, x4)));
            int maxX = Math.max(x1, Math.max(x2, Math.max(x3, x4)));
            int minY = Math.min(y1, Math.min(y2, Math.min(y3, y4)));
            int maxY = Math.max(y1, Math.max(y2, Math.max(y3, y4)));
            int width = 1 + (maxX - minX);
            int height = maxY - minY + 1;
            // Pool access is synchronized on the array so two callers cannot take the same pooled
            // Rect. With an empty pool a new Rect is allocated; otherwise the count drops by one
            // and the top entry is reset and handed out. A check of 1954085910 or more throws, but
            // only on the empty-pool path.
            synchronized (Rect.pool) {
                Rect rect;
                if (5463805 * Rect.poolCount == 0) {
                    if (check >= 1954085910) {
                        throw new IllegalStateException();
                    }

                    rect = new Rect(minX, minY, width, height);
                } else {
                    // Reuse a pooled rectangle
                    Rect.poolCount -= -230674859;
                    Rect.pool[Rect.poolCount * 5463805].setPosition(minX, minY, 1936889745);
                    Rect.setSizeOf(Rect.pool[Rect.poolCount * 5463805], width, height, 333553040);
                    rect = Rect.pool[Rect.poolCount * 5463805];
                }

                return rect;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jc.ao(" + ')');
        }
    }

    public static int getScaleHeightOf(NpcType type, byte check) {
        if (null == type) {
            type.getModelKey(check);
        }

        try {
            return -1210494031 * type.scaleY;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jc.aq(" + ')');
        }
    }

    void decodeOption(PacketBuffer2 buffer, int opcode) {
        switch (opcode) {
            case 2:
                this.modelId = buffer.readUnsignedByte(2073942365) * 282144821;
                break;
            case 4:
                this.scaleX = buffer.readShort((short) -1100) * -460023297;
                break;
            case 5:
                this.scaleY = buffer.readShort((short) -6355) * -384887471;
                break;
            case 6:
                this.ambientLight = buffer.readShort((short) -24343) * 767496157;
                break;
            case 7:
                this.contrast = buffer.readShort((short) -23757) * 668255787;
                break;
            case 8:
                this.sizeTiles = buffer.readUnsignedShort(1363837106) * 1460159319;
                break;
            case 9:
                this.walkAnim = buffer.readUnsignedShort(1945720081) * -1451195617;
                break;
            case 12:
                buffer.readString(623929770);
                break;
            case 14:
                this.interactable = true;
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                int actionIndex = opcode - 15;
                this.actions[actionIndex] = buffer.readString(-1621291383);
                if (this.actions[actionIndex].equalsIgnoreCase(GameConstants2.hiddenAction)) {
                    this.actions[actionIndex] = null;
                }
                break;
            case 20:
                buffer.readUnsignedShort(1237824706);
                break;
            default:
                break;
        }

    }

    public int getModelKey(byte check) {
        try {
            return -367222243 * this.modelId;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jc.aq(" + ')');
        }
    }

    /**
     * Unlike decodeAllFields, this reads each opcode with readOpcode rather than readUnsignedByte;
     * a 0 still ends the record.
     */
    public void decodeLoop(PacketBuffer2 buffer, byte check) {
        try {
            while (true) {
                int opcode = buffer.readOpcode(-433622910);
                if (opcode == 0) {
                    return;
                }

                this.decodeField(buffer, opcode, (byte) -40);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jc.an(" + ')');
        }
    }

    public int getWalkAnimSpeed(int check) {
        try {
            return this.walkAnim * 1589721311;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jc.aa(" + ')');
        }
    }
}
