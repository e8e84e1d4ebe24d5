/*
 * Hit-tests a point against a world map icon's two areas. The first is an icon box sized by
 * getWidthAt and getHeightAt and anchored by the definition ItemLookup.find returns for typeAt;
 * the second is a label rectangle sized by the LabelInfo from getLabel. Both tests measure from
 * the scaled tileX and tileY, and containsAt, overlaps and containsAnyRegion try the icon box
 * first and fall back to the label. A negative typeAt makes the box test fail, so only the label
 * can match. getCoordinate turns the bounds tile into a WorldPoint for the WorldMapIcon interface,
 * and static helpers for key-state script opcodes, a ground-item flag update and a client flag sit
 * alongside without touching icon state.
 */
package unnamed;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.worldmap.WorldMapIcon;

public abstract class WorldMapIconArea implements WorldMapIcon {
    /**
     * The tile getPosition returns, and therefore the one getCoordinate converts.
     */
    public final PackedTile bounds;
    public final PackedTile origin;
    /**
     * Anchor x in stored form; overlapsBounds and containsBoundedX read it as tileX * 566101811,
     * and tileY as tileY * -269895479.
     */
    int tileX;
    int tileY;
    static final int ICON_SIZE = 13;

    /**
     * True when typeAt gives zero or more, the same test isTyped makes without its opcode guard.
     */
    boolean hasPositiveType() {
        return this.typeAt(-648409408) >= 0;
    }

    /**
     * Static label-rectangle test: false when getLabel returns null; otherwise x must fall in a
     * span around the scaled tileX built from half the scaled label width, and y between the
     * scaled tileY and that plus the scaled label height, all bounds inclusive.
     */
    public static boolean containsPoint(WorldMapIconArea area, int x, int y) {
        if (null == area) {
            return area.containsAnyRegion(x, x, x);
        } else {
            LabelInfo label = area.getLabel((byte)118);
            if (null == label) {
                return false;
            } else if (x >= 566101811 * area.tileX - 1771668033 * label.widthUnits / 2 && x <= area.tileX * -1493219323 + 1179207711 * label.widthUnits / 2) {
                if (y >= -1641871108 * area.tileY && y <= -269895479 * area.tileY + -1762444229 * label.heightUnits) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Icon box first, then label rectangle; true if either contains the point. The opcodes passed
     * stay clear of both callees' throwing ranges.
     */
    boolean containsAnyRegion(int x, int y, int opcode) {
        try {
            if (this.overlapsBounds(x, y, -400241722)) {
                return true;
            } else if (this.containsBoundedX(x, y, 1161429506)) {
                return true;
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lt.au(" + ')');
        }
    }

    /**
     * Subclass-supplied type; a negative value makes the icon-box tests return false, otherwise it
     * is passed to ItemLookup.find for the anchoring definition.
     */
    public abstract int typeAt(int opcode);

    /**
     * Label-rectangle test on this area. The opcode must be above -203826456; at or below it,
     * several paths throw IllegalStateException instead of answering.
     */
    boolean containsBoundedX(int x, int y, int opcode) {
        try {
            LabelInfo label = this.getLabel((byte)115);
            if (null == label) {
                if (opcode <= -203826456) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else if (x >= 566101811 * this.tileX - 1179207711 * label.widthUnits / 2) {
                if (opcode <= -203826456) {
                    throw new IllegalStateException();
                } else if (x <= this.tileX * 566101811 + 1179207711 * label.widthUnits / 2) {
                    if (y >= -269895479 * this.tileY) {
                        if (opcode <= -203826456) {
                            throw new IllegalStateException();
                        }

                        if (y <= -269895479 * this.tileY + -1762444229 * label.heightUnits) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    if (opcode <= -203826456) {
                        throw new IllegalStateException();
                    }

                    return false;
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lt.ac(" + ')');
        }
    }

    abstract int getWidthAt(int opcode);

    abstract int getHeightAt(int opcode);

    @Override
    public int getType() {
        // Reports the subclass's typeAt value to the WorldMapIcon interface.
        return this.typeAt(-1723335551);
    }

    /**
     * True for a non-negative type, but then an opcode at or below 1260029855 throws
     * IllegalStateException. A negative type returns false without checking the opcode.
     */
    boolean isTyped(int opcode) {
        try {
            if (this.typeAt(-1614845451) >= 0) {
                if (opcode <= 1260029855) {
                    throw new IllegalStateException();
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lt.aj(" + ')');
        }
    }

    /**
     * Icon-box test: the box is getWidthAt wide and getHeightAt tall, placed against the scaled
     * anchor by the definition's stance index for x and mode code for y. Returns false for a
     * negative type; an opcode at or below -528746637 throws on the paths that check it.
     */
    boolean overlapsBounds(int x, int y, int opcode) {
        try {
            if (!this.isTyped(1589088458)) {
                if (opcode <= -528746637) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else {
                // The definition is fetched on every call, and only its stance and mode are read.
                MapObjectDefinition def = ItemLookup.find(this.typeAt(-236515954), 717994268);
                int width = this.getWidthAt(747885801);
                int height = this.getHeightAt(1535434695);
                // horizontal anchoring: 0 = left, 1 = centre, 2 = right
                switch(103233939 * def.stance.index) {
                    // Left edge at the anchor, right edge open: anchor 100 and width 20 accept x
                    // from 100 to 119.
                    case 0:
                        if (x >= this.tileX * 566101811) {
                            if (opcode <= -528746637) {
                                throw new IllegalStateException();
                            }

                            if (x < 566101811 * this.tileX + width) {
                                break;
                            }
                        }

                        return false;
                    // Centred and inclusive on both sides: anchor 100 and width 20 accept 90 to
                    // 110; an odd width of 21 also gives 90 to 110 through integer division.
                    case 1:
                        if (x >= this.tileX * 566101811 - width / 2) {
                            if (opcode <= -528746637) {
                                throw new IllegalStateException();
                            }

                            if (x <= 566101811 * this.tileX + width / 2) {
                                break;
                            }

                            if (opcode <= -528746637) {
                                throw new IllegalStateException();
                            }
                        }

                        return false;
                    // Right edge at the anchor, left edge open: anchor 100 and width 20 accept 81
                    // to 100.
                    case 2:
                        if (x > 566101811 * this.tileX - width) {
                            if (opcode <= -528746637) {
                                throw new IllegalStateException();
                            }

                            if (x <= this.tileX * 566101811) {
                                break;
                            }

                            if (opcode <= -528746637) {
                                throw new IllegalStateException();
                            }
                        }

                        return false;
                    // Any other stance index leaves x unchecked.
                    default:
                        break;
                }

                // The mode code sets vertical alignment: 0 puts the top at the anchor, 1
                // puts the bottom at it, 2 centres the box. Any other value leaves y unrestricted.
                switch(def.mode.code * -2015156517) {
                    // Top at the anchor, bottom open: anchor 50 and height 12 accept y from 50 to
                    // 61.
                    case 0:
                        if (y >= -269895479 * this.tileY) {
                            if (opcode <= -528746637) {
                                throw new IllegalStateException();
                            }

                            if (y < -269895479 * this.tileY + height) {
                                break;
                            }
                        }

                        return false;
                    // Bottom at the anchor: anchor 50 and height 12 accept 39 to 50.
                    case 1:
                        if (y > -269895479 * this.tileY - height) {
                            if (opcode <= -528746637) {
                                throw new IllegalStateException();
                            }

                            if (y <= this.tileY * -269895479) {
                                break;
                            }

                            if (opcode <= -528746637) {
                                throw new IllegalStateException();
                            }
                        }

                        return false;
                    // Centred and inclusive: anchor 50 and height 12 accept 44 to 56.
                    case 2:
                        if (y >= this.tileY * -269895479 - height / 2) {
                            if (opcode <= -528746637) {
                                throw new IllegalStateException();
                            }

                            if (y <= -269895479 * this.tileY + height / 2) {
                                break;
                            }

                            if (opcode <= -528746637) {
                                throw new IllegalStateException();
                            }
                        }

                        return false;
                    default:
                        break;
                }

                // Reached only when each axis passed or fell into its default case.
                return true;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lt.al(" + ')');
        }
    }

    /**
     * Same non-negative type test as hasPositiveType and isTypedDefault.
     */
    boolean hasType() {
        return this.typeAt(-611841272) >= 0;
    }

    public abstract int getSortIndex();

    /**
     * True when the area's typeAt result is non-negative.
     */
    public static boolean hasIndex(WorldMapIconArea area) {
        if (null == area) {
            return area.hasType();
        } else {
            return area.typeAt(-1412247853) >= 0;
        }
    }

    abstract LabelInfo getMainLabel();

    abstract LabelInfo getAltLabel();

    /**
     * Label-rectangle test laid out like containsBoundedX, without an opcode guard; false when
     * getLabel returns null.
     */
    boolean containsLabelArea(int x, int y) {
        LabelInfo label = this.getLabel((byte)119);
        if (null == label) {
            return false;
        } else if (x >= 893972608 * this.tileX - 1179207711 * label.widthUnits / 2 && x <= this.tileX * 566101811 + 1179207711 * label.widthUnits / 2) {
            if (y >= -269895479 * this.tileY && y <= -269895479 * this.tileY + -1762444229 * label.heightUnits) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    abstract int getPriority();

    /**
     * Static label-rectangle test laid out like containsLabelArea; false when the area has no
     * label.
     */
    public static boolean containsPointAlt(WorldMapIconArea area, int x, int y) {
        if (null == area) {
            area.isTypedDefault();
        }

        LabelInfo label = area.getLabel((byte)109);
        if (null == label) {
            return false;
        } else if (x >= 944874795 * area.tileX - 1086186968 * label.widthUnits / 2 && x <= area.tileX * 566101811 + 1179207711 * label.widthUnits / 2) {
            if (y >= -269895479 * area.tileY && y <= -269895479 * area.tileY + -1762444229 * label.heightUnits) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    abstract int getOrder();

    /**
     * Icon box first, then label rectangle, like containsAnyRegion without the error wrapping.
     */
    boolean containsAt(int x, int y) {
        if (this.overlapsBounds(x, y, 741379253)) {
            return true;
        } else if (this.containsBoundedX(x, y, 1922648427)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores both tiles as given; bounds, the second argument, is the one getPosition returns.
     */
    WorldMapIconArea(PackedTile origin, PackedTile bounds) {
        this.origin = origin;
        this.bounds = bounds;
    }

    /**
     * Same icon-then-label order as containsAt.
     */
    boolean overlaps(int x, int y) {
        if (this.overlapsBounds(x, y, -506706687)) {
            return true;
        } else {
            if (this.containsBoundedX(x, y, 1180725741)) {
                return true;
            }

            return false;
        }
    }

    boolean isTypedDefault() {
        return this.typeAt(-612359600) >= 0;
    }

    /**
     * Icon-box test laid out like overlapsBounds, with the same stance and mode cases but no
     * opcode guard; a negative type returns false.
     */
    boolean containsMapped(int x, int y) {
        if (!this.isTyped(1368584738)) {
            return false;
        } else {
            MapObjectDefinition def = ItemLookup.find(this.typeAt(-1596523112), -133414052);
            int width = this.getWidthAt(766288848);
            int height = this.getHeightAt(1535434695);
            switch(def.stance.index * -1802761036) {
                case 0:
                    if (x >= -198765125 * this.tileX && x < 566101811 * this.tileX + width) {
                        break;
                    }

                    return false;
                case 1:
                    if (x >= this.tileX * 566101811 - width / 2 && x <= 566101811 * this.tileX + width / 2) {
                        break;
                    }

                    return false;
                case 2:
                    if (x > -562231958 * this.tileX - width && x <= this.tileX * 566101811) {
                        break;
                    }

                    return false;
                default:
                    break;
            }

            switch(def.mode.code * -1763175193) {
                case 0:
                    if (y >= -1083268229 * this.tileY && y < 190382384 * this.tileY + height) {
                        break;
                    }

                    return false;
                case 1:
                    if (y > -269895479 * this.tileY - height && y <= this.tileY * -269895479) {
                        break;
                    }

                    return false;
                case 2:
                    if (y >= this.tileY * -269895479 - height / 2 && y <= -269895479 * this.tileY + height / 2) {
                        break;
                    }

                    return false;
                default:
                    break;
            }

            return true;
        }
    }

    @Override
    public WorldPoint getCoordinate() {
        // Each PackedTile field is multiplied by its own constant to give the WorldPoint x, y and
        // plane.
        PackedTile tile = this.getPosition();
        return new WorldPoint(tile.tileX * -1391372025, tile.tileY * 885260401, tile.plane * 458647745);
    }

    abstract LabelInfo getLabel(byte token);

    abstract int getFlagBits();

    /**
     * Writes value to client.mapFlag; a runtime error is rethrown through ErrorWrapper.wrap.
     */
    static void setClientFlag(boolean value, int opcode) {
        try {
            client.mapFlag = value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lt.ma(" + ')');
        }
    }

    public PackedTile getPosition() {
        return this.bounds;
    }

    // Key-state script opcodes 3500-3502: pop a key code, push 1 or 0; returns 2 for other opcodes.
    static int runScriptOp(int opcode, Script2 script, boolean disable, int token) {
        try {
            // Any token other than 1188348080 throws before the stack is touched; the same holds
            // for 3501 and 3502.
            if (opcode == 3500) {
                if (token != 1188348080) {
                    throw new IllegalStateException();
                } else {
                    // Pops the key code by shrinking the scaled stack counter and reading the slot
                    // it now names.
                    int code = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                    int[] intStack = ScriptStack.intStack;
                    // Grows the counter back and takes the slot below the new size as the
                    // destination for the 1 or 0 result.
                    int index = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
                    int result;
                    // Result is 1 when KeyInputBuffer.isKeyDownChecked reports the code for
                    // client.keyBuffer, else 0.
                    if (KeyInputBuffer.isKeyDownChecked(client.keyBuffer, code, (short)-19443)) {
                        if (token != 1188348080) {
                            throw new IllegalStateException();
                        }

                        result = 1;
                    } else {
                        result = 0;
                    }

                    intStack[index] = result;
                    // 1 tells the caller the opcode was handled here.
                    return 1;
                }
            } else if (3501 == opcode) {
                if (token != 1188348080) {
                    throw new IllegalStateException();
                } else {
                    int code = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                    int[] intStack = ScriptStack.intStack;
                    int index = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
                    int result;
                    // Same pop and push as 3500, with the answer from
                    // KeyInputBuffer.isJustPressedSafe.
                    if (KeyInputBuffer.isJustPressedSafe(client.keyBuffer, code, -1767086609)) {
                        if (token != 1188348080) {
                            throw new IllegalStateException();
                        }

                        result = 1;
                    } else {
                        result = 0;
                    }

                    intStack[index] = result;
                    return 1;
                }
            } else if (opcode == 3502) {
                if (token != 1188348080) {
                    throw new IllegalStateException();
                } else {
                    int code = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                    int[] intStack = ScriptStack.intStack;
                    int index = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
                    int result;
                    // Same pop and push, with the answer from the key buffer's isReleased.
                    if (client.keyBuffer.isReleased(code, 65280)) {
                        if (token != 1188348080) {
                            throw new IllegalStateException();
                        }

                        result = 1;
                    } else {
                        result = 0;
                    }

                    intStack[index] = result;
                    return 1;
                }
            } else {
                // 2 signals the opcode is not one of these three, leaving the stack untouched.
                return 2;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lt.bl(" + ')');
        }
    }

    /**
     * Returns the layout's indent multiplied by 313733705.
     */
    public static int getAtValue(TextLayout layout) {
        return layout.indent * 313733705;
    }

    /**
     * Finds the first ground item at [x][y][z] whose scaled id equals the low 15 bits of bitFlags
     * and passes counter to GroundItem.setFlagsOf for it; later matches are left alone. Nothing
     * happens when that tile has no list, and mode 1 throws IllegalStateException once a list
     * exists.
     */
    static void removeObjectAt(int x, int y, int z, int bitFlags, int counter, byte mode) {
        try {
            LinkList list = RegionHolder.regionData.groundItems[x][y][z];
            if (null != list) {
                if (mode == 1) {
                    throw new IllegalStateException();
                }

                for(GroundItem entry = (GroundItem)list.first(); entry != null; entry = (GroundItem)LinkList.next(list)) {
                    // Only the low 15 bits are compared: bitFlags 32773 matches id 5.
                    if (entry.id * -2066494245 == (bitFlags & 32767)) {
                        if (mode == 1) {
                            throw new IllegalStateException();
                        }

                        GroundItem.setFlagsOf(entry, counter, 1847663152);
                        // Returning here stops at the first match.
                        return;
                    }
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "lt.jh(" + ')');
        }
    }
}
