/*
 * Defines 135 constant BlockType values and a decoder that places delta-coded locations into a
 * Scene. The static block builds every constant from an id and a small signed integer. buildTable,
 * buildTableAlt and buildTableAltTwo each copy the constants into a new 135-slot array in which
 * slot n holds typen. decodeTiles does not touch the constants. It reads a Buffer over the given
 * bytes, keeps running totals, unpacks a packed position and an attribute byte, filters entries by
 * the scene's tile bounds, picks a CollisionMap using the scene's flags, and passes the result to
 * TextEditor.addLocationToScene.
 */
package unnamed;

public class BlockType {

    /**
     * The number in each constant's name equals the id its constructor call receives in the static
     * block, and the table builders rely on that to put typeN at slot N. The order of these
     * declarations is unrelated to id.
     */
    public static final BlockType type126;
    public static final BlockType type43;
    public static final BlockType type50;
    public static final BlockType type127;
    public static final BlockType type49;
    public static final BlockType type23;
    public static final BlockType type9;
    public static final BlockType type19;
    public static final BlockType type58;
    /**
     * Unlike most constants this one has package access only, yet every table builder still places
     * it at slot 98. Code outside the package can therefore reach it through the returned arrays.
     */
    static final BlockType type98;
    public static final BlockType type70;
    public static final BlockType type42;
    public static final BlockType type100;
    public static final BlockType type46;
    public static final BlockType type108;
    public static final BlockType type14;
    public static final BlockType type5;
    public static final BlockType type69;
    public static final BlockType type13;
    public static final BlockType type71;
    public static final BlockType type105;
    /**
     * Package access only, like type98, and it still appears at slot 33 of each built table.
     */
    static final BlockType type33;
    public static final BlockType type92;
    public static final BlockType type16;
    public static final BlockType type73;
    public static final BlockType type132;
    public static final BlockType type86;
    public static final BlockType type75;
    public static final BlockType type81;
    public static final BlockType type34;
    public static final BlockType type123;
    public static final BlockType type103;
    public static final BlockType type30;
    public static final BlockType type52;
    public static final BlockType type128;
    public static final BlockType type116;
    public static final BlockType type10;
    public static final BlockType type35;
    public static final BlockType type133;
    public static final BlockType type117;
    public static final BlockType type121;
    public static final BlockType type94;
    public static final BlockType type83;
    public static final BlockType type114;
    public static final BlockType type109;
    public static final BlockType type6;
    public static final BlockType type0;
    public static final BlockType type115;
    public static final BlockType type88;
    public static final BlockType type51;
    public static final BlockType type3;
    public static final BlockType type84;
    public static final BlockType type99;
    public static final BlockType type64;
    public static final BlockType type25;
    public static final BlockType type41;
    public static final BlockType type68;
    public static final BlockType type32;
    public static final BlockType type11;
    public static final BlockType type120;
    public static final BlockType type15;
    public static final BlockType type119;
    public static final BlockType type56;
    public static final BlockType type85;
    public static final BlockType type2;
    public static final BlockType type53;
    public static final BlockType type28;
    public static final BlockType type1;
    public static final BlockType type93;
    public static final BlockType type131;
    public static final BlockType type31;
    public static final BlockType type130;
    public static final BlockType type7;
    public static final BlockType type21;
    public static final BlockType type89;
    public static final BlockType type134;
    public static final BlockType type62;
    public static final BlockType type59;
    public static final BlockType type8;
    public static final BlockType type110;
    public static final BlockType type122;
    public static final BlockType type48;
    public static final BlockType type95;
    public static final BlockType type80;
    public static final BlockType type87;
    public static final BlockType type61;
    public static final BlockType type79;
    public static final BlockType type113;
    public static final BlockType type76;
    public static final BlockType type112;
    public static final BlockType type111;
    public static final BlockType type96;
    public static final BlockType type60;
    public static final BlockType type47;
    public static final BlockType type27;
    public static final BlockType type125;
    public static final BlockType type107;
    public static final BlockType type118;
    public static final BlockType type129;
    public static final BlockType type102;
    public static final BlockType type78;
    public static final BlockType type63;
    public static final BlockType type4;
    public static final BlockType type91;
    public static final BlockType type29;
    public static final BlockType type67;
    public static final BlockType type72;
    public static final BlockType type124;
    public static final BlockType type18;
    public static final BlockType type40;
    public static final BlockType type90;
    public static final BlockType type82;
    public static final BlockType type20;
    public static final BlockType type44;
    public static final BlockType type97;
    public static final BlockType type106;
    public static final BlockType type39;
    public static final BlockType type66;
    public static final BlockType type45;
    public static final BlockType type54;
    public static final BlockType type104;
    public static final BlockType type101;
    public static final BlockType type55;
    public static final BlockType type65;
    public static final BlockType type12;
    public static final BlockType type38;
    public static final BlockType type57;
    public static final BlockType type24;
    public static final BlockType type77;
    public static final BlockType type17;
    public static final BlockType type74;
    public static final BlockType type22;
    public static final BlockType type26;
    public static final BlockType type37;
    public static final BlockType type36;

    /**
     * Stores id multiplied by 1989367189 with ordinary int wrap-around, not the id itself, so code
     * reading it must match that product. For example, id 0 gives 0 and id 1 gives 1989367189.
     * Because the multiplier is odd, distinct ids always give distinct values.
     */
    public final int index;
    /**
     * Stores the constructor's second argument times 1379460297, wrapping on overflow. An argument
     * of 0 gives 0, and -1 gives -1379460297.
     */
    public final int value2;
    static int seed;

    // Reads delta-coded object placements and adds each one that lies inside the scene.
    static final void decodeTiles(Scene scene, byte[] locationData, int baseX, int baseY, int guard) {
        // The whole decode sits in one try, so every RuntimeException from the loops, the Buffer
        // reads or the array lookups leaves through the handler below.
        try {
            // Every read below consumes locationData front to back through this one Buffer. The
            // order of the read calls therefore defines the format: a record delta, then repeated
            // pairs of entry delta and attribute byte.
            Buffer buffer = new Buffer(locationData);
            // Running total for the outer records. Starting at -1 means a first delta of 1 yields
            // 0, and since it is never reset, deltas 5 then 3 give 4 then 7.
            int y = -1;
            for (; ; ) {
                // A zero here ends the whole stream, and every other value is added to y before
                // that record's entries are read.
                int relativeY = buffer.readLargeSmart(75795952);
                if (0 == relativeY) {
                    // Callers must pass guard below 1865545972. At or above that value, each check
                    // of this kind throws IllegalStateException, which the handler wraps; the
                    // x-range check instead returns quietly.
                    if (guard >= 1865545972) {
                        throw new IllegalStateException();
                    }
                    break;
                }
                y += relativeY;
                // Resets for each outer record, so entry positions are delta-coded only within a
                // record and the first entry's delta is measured from 0.
                int info = 0;
                while (true) {
                    int relativeX = info;
                    // Each entry starts with a smart-coded delta. A zero closes the current record
                    // and goes back to the outer loop for the next one.
                    int info2 = Buffer.readSmartRaw(buffer, -830227505);
                    if (info2 == 0) {
                        if (guard >= 1865545972) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                    // One is subtracted because 0 is reserved as the terminator. For example, from
                    // a previous packed value of 4096, a delta of 66 gives 4096 + 65 = 4161.
                    relativeX += info2 - 1;
                    // The packed value splits into three fields: bits 0-5 give blockY, bits 6-11
                    // give blockX, and the rest gives pos. For example, 4161 yields blockY 1,
                    // blockX 1 and pos 1.
                    int blockY = relativeX & 0x3f;
                    int blockX = relativeX >> 6 & 0x3f;
                    // pos takes every bit above bit 11, so this code does not limit it to a small
                    // range. It later selects, possibly after a decrement, an entry of
                    // scene.collisionMaps.
                    int pos = relativeX >> 12;
                    // One attribute byte follows each nonzero delta. For example, 42 gives shape
                    // 10 and method 2; in general shape lies in 0-63 and method in 0-3.
                    int data = buffer.readUnsignedByte(-666902624);
                    int shape = data >> 2;
                    int method = data & 3;
                    // Offsets within the block are 0-63, so the scene coordinates span baseX to
                    // baseX + 63 and baseY to baseY + 63.
                    int x = baseX + blockX;
                    int tileY = baseY + blockY;
                    // Entries at coordinate 0 or below are dropped, as are those in the last two
                    // columns or rows of scene.tiles. For example, when scene.tiles[0] has length
                    // 104, x must lie in 1 to 101.
                    if (x > 0 && tileY > 0) {
                        if (guard >= 1865545972) {
                            throw new IllegalStateException();
                        }
                        // The width limit is read from scene.tiles[0] only. Here a guard at or
                        // above the limit returns without an exception instead of throwing.
                        if (x < scene.tiles[0].length - 2) {
                            if (guard >= 1865545972) {
                                return;
                            }
                            // The depth limit is the length of scene.tiles[0][0] minus 2, read the
                            // same way as the width.
                            if (tileY < scene.tiles[0][0].length - 2) {
                                if (guard >= 1865545972) {
                                    throw new IllegalStateException();
                                }
                                // addLocationToScene still receives pos unchanged. Only the choice of
                                // collision map uses the adjusted index.
                                int index = pos;
                                // Always reads the flag array at index 1, whatever pos is. When
                                // bit 2 of that tile's flags is set, the map index drops by one.
                                if (2 == (scene.tileFlags[1][x][tileY] & 2)) {
                                    if (guard >= 1865545972) {
                                        throw new IllegalStateException();
                                    }
                                    // With pos 0 this gives -1, which leaves bits null below.
                                    index--;
                                }
                                // bits stays null when index is negative or when the scene has no
                                // collision maps. In both cases addLocationToScene is still called, with a
                                // null map.
                                CollisionMap bits = null;
                                if (index >= 0) {
                                    if (guard >= 1865545972) {
                                        throw new IllegalStateException();
                                    }
                                    if (scene.collisionMaps != null) {
                                        if (guard >= 1865545972) {
                                            throw new IllegalStateException();
                                        }
                                        // An index at or beyond the length of collisionMaps raises
                                        // ArrayIndexOutOfBoundsException, which the handler wraps
                                        // like any other failure.
                                        bits = scene.collisionMaps[index];
                                    }
                                }
                                // The fifth argument is the record's running total y, and method
                                // is passed before shape, the reverse of their unpack order. The
                                // last argument is always the fixed short 191.
                                TextEditor.addLocationToScene(scene, pos, x, tileY, y, method, shape, bits, (short) 191);
                            }
                        }
                    }
                    // Runs for every entry, including ones rejected by the bounds checks, so the
                    // next delta stays relative to this packed value. Moving it inside the checks
                    // would shift all later positions.
                    info = relativeX;
                }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException raised while decoding, including one from reading the buffer,
            // is rethrown through ErrorWrapper.wrap with a fixed tag string.
            throw ErrorWrapper.wrap(e, "ms.aa(" + ')');
        }
    }

    /**
     * Returns a new array on each call, so callers may change its slots without affecting the
     * constants or other callers. Slot n holds typen for n from 0 to 134.
     */
    public static BlockType[] buildTableAlt() {
        // 135 slots cover ids 0 through 134, the full range used in the static block.
        BlockType[] types = new BlockType[135];
        types[0] = type0;
        types[1] = type1;
        types[2] = type2;
        types[3] = type3;
        types[4] = type4;
        types[5] = type5;
        types[6] = type6;
        types[7] = type7;
        types[8] = type8;
        types[9] = type9;
        types[10] = type10;
        types[11] = type11;
        types[12] = type12;
        types[13] = type13;
        types[14] = type14;
        types[15] = type15;
        types[16] = type16;
        types[17] = type17;
        types[18] = type18;
        types[19] = type19;
        types[20] = type20;
        types[21] = type21;
        types[22] = type22;
        types[23] = type23;
        types[24] = type24;
        types[25] = type25;
        types[26] = type26;
        types[27] = type27;
        types[28] = type28;
        types[29] = type29;
        types[30] = type30;
        types[31] = type31;
        types[32] = type32;
        types[33] = type33;
        types[34] = type34;
        types[35] = type35;
        types[36] = type36;
        types[37] = type37;
        types[38] = type38;
        types[39] = type39;
        types[40] = type40;
        types[41] = type41;
        types[42] = type42;
        types[43] = type43;
        types[44] = type44;
        types[45] = type45;
        types[46] = type46;
        types[47] = type47;
        types[48] = type48;
        types[49] = type49;
        types[50] = type50;
        types[51] = type51;
        types[52] = type52;
        types[53] = type53;
        types[54] = type54;
        types[55] = type55;
        types[56] = type56;
        types[57] = type57;
        types[58] = type58;
        types[59] = type59;
        types[60] = type60;
        types[61] = type61;
        types[62] = type62;
        types[63] = type63;
        types[64] = type64;
        types[65] = type65;
        types[66] = type66;
        types[67] = type67;
        types[68] = type68;
        types[69] = type69;
        types[70] = type70;
        types[71] = type71;
        types[72] = type72;
        types[73] = type73;
        types[74] = type74;
        types[75] = type75;
        types[76] = type76;
        types[77] = type77;
        types[78] = type78;
        types[79] = type79;
        types[80] = type80;
        types[81] = type81;
        types[82] = type82;
        types[83] = type83;
        types[84] = type84;
        types[85] = type85;
        types[86] = type86;
        types[87] = type87;
        types[88] = type88;
        types[89] = type89;
        types[90] = type90;
        types[91] = type91;
        types[92] = type92;
        types[93] = type93;
        types[94] = type94;
        types[95] = type95;
        types[96] = type96;
        types[97] = type97;
        types[98] = type98;
        types[99] = type99;
        types[100] = type100;
        types[101] = type101;
        types[102] = type102;
        types[103] = type103;
        types[104] = type104;
        types[105] = type105;
        types[106] = type106;
        types[107] = type107;
        types[108] = type108;
        types[109] = type109;
        types[110] = type110;
        types[111] = type111;
        types[112] = type112;
        types[113] = type113;
        types[114] = type114;
        types[115] = type115;
        types[116] = type116;
        types[117] = type117;
        types[118] = type118;
        types[119] = type119;
        types[120] = type120;
        types[121] = type121;
        types[122] = type122;
        types[123] = type123;
        types[124] = type124;
        types[125] = type125;
        types[126] = type126;
        types[127] = type127;
        types[128] = type128;
        types[129] = type129;
        types[130] = type130;
        types[131] = type131;
        types[132] = type132;
        types[133] = type133;
        types[134] = type134;
        return types;
    }

    /**
     * Same layout as buildTableAlt: a fresh 135-slot array with typen at slot n. Java completes
     * the static block before this method first runs, so every slot is filled with a non-null
     * constant.
     */
    public static BlockType[] buildTable() {
        BlockType[] types = new BlockType[135];
        types[0] = type0;
        types[1] = type1;
        types[2] = type2;
        types[3] = type3;
        types[4] = type4;
        types[5] = type5;
        types[6] = type6;
        types[7] = type7;
        types[8] = type8;
        types[9] = type9;
        types[10] = type10;
        types[11] = type11;
        types[12] = type12;
        types[13] = type13;
        types[14] = type14;
        types[15] = type15;
        types[16] = type16;
        types[17] = type17;
        types[18] = type18;
        types[19] = type19;
        types[20] = type20;
        types[21] = type21;
        types[22] = type22;
        types[23] = type23;
        types[24] = type24;
        types[25] = type25;
        types[26] = type26;
        types[27] = type27;
        types[28] = type28;
        types[29] = type29;
        types[30] = type30;
        types[31] = type31;
        types[32] = type32;
        types[33] = type33;
        types[34] = type34;
        types[35] = type35;
        types[36] = type36;
        types[37] = type37;
        types[38] = type38;
        types[39] = type39;
        types[40] = type40;
        types[41] = type41;
        types[42] = type42;
        types[43] = type43;
        types[44] = type44;
        types[45] = type45;
        types[46] = type46;
        types[47] = type47;
        types[48] = type48;
        types[49] = type49;
        types[50] = type50;
        types[51] = type51;
        types[52] = type52;
        types[53] = type53;
        types[54] = type54;
        types[55] = type55;
        types[56] = type56;
        types[57] = type57;
        types[58] = type58;
        types[59] = type59;
        types[60] = type60;
        types[61] = type61;
        types[62] = type62;
        types[63] = type63;
        types[64] = type64;
        types[65] = type65;
        types[66] = type66;
        types[67] = type67;
        types[68] = type68;
        types[69] = type69;
        types[70] = type70;
        types[71] = type71;
        types[72] = type72;
        types[73] = type73;
        types[74] = type74;
        types[75] = type75;
        types[76] = type76;
        types[77] = type77;
        types[78] = type78;
        types[79] = type79;
        types[80] = type80;
        types[81] = type81;
        types[82] = type82;
        types[83] = type83;
        types[84] = type84;
        types[85] = type85;
        types[86] = type86;
        types[87] = type87;
        types[88] = type88;
        types[89] = type89;
        types[90] = type90;
        types[91] = type91;
        types[92] = type92;
        types[93] = type93;
        types[94] = type94;
        types[95] = type95;
        types[96] = type96;
        types[97] = type97;
        types[98] = type98;
        types[99] = type99;
        types[100] = type100;
        types[101] = type101;
        types[102] = type102;
        types[103] = type103;
        types[104] = type104;
        types[105] = type105;
        types[106] = type106;
        types[107] = type107;
        types[108] = type108;
        types[109] = type109;
        types[110] = type110;
        types[111] = type111;
        types[112] = type112;
        types[113] = type113;
        types[114] = type114;
        types[115] = type115;
        types[116] = type116;
        types[117] = type117;
        types[118] = type118;
        types[119] = type119;
        types[120] = type120;
        types[121] = type121;
        types[122] = type122;
        types[123] = type123;
        types[124] = type124;
        types[125] = type125;
        types[126] = type126;
        types[127] = type127;
        types[128] = type128;
        types[129] = type129;
        types[130] = type130;
        types[131] = type131;
        types[132] = type132;
        types[133] = type133;
        types[134] = type134;
        return types;
    }

    /**
     * Third builder, with the same contents and the same fresh-array behaviour as the other two.
     * Every slot refers to the shared instance, so identity comparison against a constant works
     * with any of the three tables.
     */
    public static BlockType[] buildTableAltTwo() {
        BlockType[] types = new BlockType[135];
        types[0] = type0;
        types[1] = type1;
        types[2] = type2;
        types[3] = type3;
        types[4] = type4;
        types[5] = type5;
        types[6] = type6;
        types[7] = type7;
        types[8] = type8;
        types[9] = type9;
        types[10] = type10;
        types[11] = type11;
        types[12] = type12;
        types[13] = type13;
        types[14] = type14;
        types[15] = type15;
        types[16] = type16;
        types[17] = type17;
        types[18] = type18;
        types[19] = type19;
        types[20] = type20;
        types[21] = type21;
        types[22] = type22;
        types[23] = type23;
        types[24] = type24;
        types[25] = type25;
        types[26] = type26;
        types[27] = type27;
        types[28] = type28;
        types[29] = type29;
        types[30] = type30;
        types[31] = type31;
        types[32] = type32;
        types[33] = type33;
        types[34] = type34;
        types[35] = type35;
        types[36] = type36;
        types[37] = type37;
        types[38] = type38;
        types[39] = type39;
        types[40] = type40;
        types[41] = type41;
        types[42] = type42;
        types[43] = type43;
        types[44] = type44;
        types[45] = type45;
        types[46] = type46;
        types[47] = type47;
        types[48] = type48;
        types[49] = type49;
        types[50] = type50;
        types[51] = type51;
        types[52] = type52;
        types[53] = type53;
        types[54] = type54;
        types[55] = type55;
        types[56] = type56;
        types[57] = type57;
        types[58] = type58;
        types[59] = type59;
        types[60] = type60;
        types[61] = type61;
        types[62] = type62;
        types[63] = type63;
        types[64] = type64;
        types[65] = type65;
        types[66] = type66;
        types[67] = type67;
        types[68] = type68;
        types[69] = type69;
        types[70] = type70;
        types[71] = type71;
        types[72] = type72;
        types[73] = type73;
        types[74] = type74;
        types[75] = type75;
        types[76] = type76;
        types[77] = type77;
        types[78] = type78;
        types[79] = type79;
        types[80] = type80;
        types[81] = type81;
        types[82] = type82;
        types[83] = type83;
        types[84] = type84;
        types[85] = type85;
        types[86] = type86;
        types[87] = type87;
        types[88] = type88;
        types[89] = type89;
        types[90] = type90;
        types[91] = type91;
        types[92] = type92;
        types[93] = type93;
        types[94] = type94;
        types[95] = type95;
        types[96] = type96;
        types[97] = type97;
        types[98] = type98;
        types[99] = type99;
        types[100] = type100;
        types[101] = type101;
        types[102] = type102;
        types[103] = type103;
        types[104] = type104;
        types[105] = type105;
        types[106] = type106;
        types[107] = type107;
        types[108] = type108;
        types[109] = type109;
        types[110] = type110;
        types[111] = type111;
        types[112] = type112;
        types[113] = type113;
        types[114] = type114;
        types[115] = type115;
        types[116] = type116;
        types[117] = type117;
        types[118] = type118;
        types[119] = type119;
        types[120] = type120;
        types[121] = type121;
        types[122] = type122;
        types[123] = type123;
        types[124] = type124;
        types[125] = type125;
        types[126] = type126;
        types[127] = type127;
        types[128] = type128;
        types[129] = type129;
        types[130] = type130;
        types[131] = type131;
        types[132] = type132;
        types[133] = type133;
        types[134] = type134;
        return types;
    }

    /**
     * Package-private, so only code in unnamed can create more instances. The table builders cover
     * only ids 0-134, and the second argument ranges from -2 to 28 in the shown calls.
     */
    BlockType(int id, int i) {
        // Int multiplication overflows silently in Java, so large ids wrap instead of failing.
        index = id * 1989367189;
        // The raw argument is not kept, so two constants with the same argument, such as 0, get
        // equal value2.
        value2 = 1379460297 * i;
    }

    static {
        // Constants are created in declaration order, except type0, which is built last. No
        // constructor reads another constant, so this order has no effect on the values.
        type126 = new BlockType(126, 1);
        type43 = new BlockType(43, 6);
        type50 = new BlockType(50, 3);
        type127 = new BlockType(127, 20);
        type49 = new BlockType(49, 10);
        type23 = new BlockType(23, -2);
        type9 = new BlockType(9, 1);
        type19 = new BlockType(19, 6);
        type58 = new BlockType(58, 7);
        type98 = new BlockType(98, 7);
        type70 = new BlockType(70, -1);
        type42 = new BlockType(42, 8);
        type100 = new BlockType(100, 12);
        // type46, type108 and type14 all take 0, so value2 alone does not identify a constant;
        // index does, since every id is distinct.
        type46 = new BlockType(46, 0);
        type108 = new BlockType(108, 0);
        type14 = new BlockType(14, 0);
        type5 = new BlockType(5, 4);
        type69 = new BlockType(69, 14);
        type13 = new BlockType(13, 5);
        type71 = new BlockType(71, -1);
        type105 = new BlockType(105, 7);
        type33 = new BlockType(33, -2);
        type92 = new BlockType(92, 4);
        type16 = new BlockType(16, 1);
        type73 = new BlockType(73, 1);
        type132 = new BlockType(132, 4);
        type86 = new BlockType(86, 8);
        type75 = new BlockType(75, -1);
        type81 = new BlockType(81, 5);
        type34 = new BlockType(34, 2);
        type123 = new BlockType(123, 6);
        type103 = new BlockType(103, 2);
        type30 = new BlockType(30, 6);
        type52 = new BlockType(52, 8);
        type128 = new BlockType(128, -2);
        type116 = new BlockType(116, -2);
        type10 = new BlockType(10, -2);
        type35 = new BlockType(35, 3);
        type133 = new BlockType(133, 17);
        type117 = new BlockType(117, 0);
        type121 = new BlockType(121, -2);
        type94 = new BlockType(94, -2);
        type83 = new BlockType(83, -1);
        type114 = new BlockType(114, 7);
        type109 = new BlockType(109, 2);
        type6 = new BlockType(6, 7);
        type115 = new BlockType(115, -1);
        type88 = new BlockType(88, 0);
        type51 = new BlockType(51, 9);
        type3 = new BlockType(3, 0);
        type84 = new BlockType(84, -2);
        type99 = new BlockType(99, 5);
        type64 = new BlockType(64, 6);
        type25 = new BlockType(25, 8);
        type41 = new BlockType(41, 3);
        type68 = new BlockType(68, -2);
        type32 = new BlockType(32, -2);
        type11 = new BlockType(11, 6);
        type120 = new BlockType(120, -1);
        type15 = new BlockType(15, 0);
        type119 = new BlockType(119, -2);
        type56 = new BlockType(56, -2);
        type85 = new BlockType(85, 4);
        type2 = new BlockType(2, 2);
        type53 = new BlockType(53, -2);
        type28 = new BlockType(28, -2);
        type1 = new BlockType(1, -1);
        type93 = new BlockType(93, 6);
        type131 = new BlockType(131, 2);
        type31 = new BlockType(31, -2);
        type130 = new BlockType(130, 7);
        type7 = new BlockType(7, 0);
        type21 = new BlockType(21, -2);
        type89 = new BlockType(89, 8);
        type134 = new BlockType(134, 2);
        type62 = new BlockType(62, 5);
        type59 = new BlockType(59, -2);
        type8 = new BlockType(8, 9);
        type110 = new BlockType(110, 9);
        type122 = new BlockType(122, 4);
        type48 = new BlockType(48, 8);
        type95 = new BlockType(95, 7);
        type80 = new BlockType(80, 2);
        type87 = new BlockType(87, -2);
        type61 = new BlockType(61, 8);
        type79 = new BlockType(79, 5);
        type113 = new BlockType(113, 11);
        type76 = new BlockType(76, 6);
        type112 = new BlockType(112, 7);
        type111 = new BlockType(111, 4);
        type96 = new BlockType(96, 5);
        type60 = new BlockType(60, 2);
        type47 = new BlockType(47, 12);
        type27 = new BlockType(27, 2);
        type125 = new BlockType(125, -2);
        type107 = new BlockType(107, 4);
        // type118 takes 28, the largest second argument here. -2, used by many constants, is the
        // smallest.
        type118 = new BlockType(118, 28);
        type129 = new BlockType(129, 3);
        type102 = new BlockType(102, 5);
        type78 = new BlockType(78, 6);
        type63 = new BlockType(63, 6);
        type4 = new BlockType(4, 1);
        type91 = new BlockType(91, 10);
        type29 = new BlockType(29, -2);
        type67 = new BlockType(67, 6);
        type72 = new BlockType(72, 4);
        type124 = new BlockType(124, 1);
        type18 = new BlockType(18, -1);
        type40 = new BlockType(40, -2);
        type90 = new BlockType(90, -1);
        type82 = new BlockType(82, 6);
        type20 = new BlockType(20, 0);
        type44 = new BlockType(44, 1);
        type97 = new BlockType(97, 22);
        type106 = new BlockType(106, 3);
        type39 = new BlockType(39, 1);
        type66 = new BlockType(66, -2);
        type45 = new BlockType(45, 10);
        type54 = new BlockType(54, 20);
        type104 = new BlockType(104, -2);
        type101 = new BlockType(101, -1);
        type55 = new BlockType(55, 4);
        type65 = new BlockType(65, 0);
        type12 = new BlockType(12, -2);
        type38 = new BlockType(38, -2);
        type57 = new BlockType(57, 10);
        type24 = new BlockType(24, 8);
        type77 = new BlockType(77, 2);
        type17 = new BlockType(17, 6);
        type74 = new BlockType(74, 14);
        type22 = new BlockType(22, -2);
        type26 = new BlockType(26, 4);
        type37 = new BlockType(37, -2);
        type36 = new BlockType(36, 4);
        // Assigned after all 134 other constants, yet it still lands in slot 0 of every table.
        type0 = new BlockType(0, 2);
    }
}
