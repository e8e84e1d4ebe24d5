/*
 * Defines a NamedEntry variant whose kind, type, size, state and group all return 0, and whose
 * slot is held scaled by a constant. It also holds two static helpers. addEntry finds or creates
 * the StringTable for a plane, x, y and layer in a scene's entry list, then overwrites that
 * table's location data and options. handleSpecial maps a widget's content type to
 * player-appearance edits or to sending the appearance to the server. Runtime exceptions in these
 * methods are rewrapped through ErrorWrapper with a short tag.
 */
package unnamed;

public class ConfigOption extends NamedEntry {

    static final int MAX_SIZE = 512;

    final Message message;

    /**
     * Stored already multiplied by a constant in the constructor; getSlot, getOffset and getCount
     * multiply it by another constant and getIndex by a third, so read it through those getters
     * rather than directly.
     */
    int slot;

    static final int DEFAULT_FLAG = 0;

    @Override
    public int getKind(int dummy) {
        try {
            return 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "is.ao(" + ')');
        }
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getSlot(int dummy) {
        try {
            return slot * 858884191;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "is.an(" + ')');
        }
    }

    @Override
    public int getSize() {
        return 0;
    }

    ConfigOption(Message message, String name, int slot) {
        super(message, name);
        this.message = message;
        // The passed slot is scaled here rather than stored raw, so any code assigning slot
        // directly has to apply the same factor for the getters to agree.
        this.slot = slot * -2031430753;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public int getGroup() {
        return 0;
    }

    @Override
    public int getOffset() {
        return 858884191 * slot;
    }

    @Override
    public int getCount() {
        return 858884191 * slot;
    }

    @Override
    public int getIndex() {
        return 470128101 * slot;
    }

    /**
     * Finds the StringTable in scene.entries matching all four keys: plane, x, y and layer. If
     * none matches, it creates, registers and appends one. Calling again with the same keys
     * updates that table instead of adding a second one.
     */
    static void addEntry(Scene scene, int plane,
                         int x, int y, int layer,
                         int locId, int shape, int rotation, int flags,
                         String[] options, int startCycle, int endCycle,
                         byte guard) {
        try {
            LinkList list = scene.entries;
            StringTable table = null;
            // Linear scan of the scene's list; each stored coordinate is multiplied by a constant
            // before comparing, because the table fields are held scaled. The loop breaks on the
            // first match, so if several tables share the keys only the earliest is updated.
            for (StringTable element = (StringTable) list.first(); null != element; element = (StringTable) LinkList
                    .next(list)) {
                // Throws IllegalStateException when guard is 2; any other guard value lets the
                // call proceed.
                if (guard == 2) {
                    throw new IllegalStateException();
                }
                if (plane == -1575427197 * element.plane
                        && x == -1618527891 * element.x
                        && -467138871 * element.y == y) {
                    if (guard == 2) {
                        throw new IllegalStateException();
                    }
                    // Layer is compared only after plane, x and y match; a table on the same tile
                    // but another layer is skipped and the scan continues.
                    if (layer == 272621353 * element.layer) {
                        table = element;
                        break;
                    }
                }
            }
            // No match: the new table gets its keys stored scaled, a fixed counter value, and a
            // state location from resolveStateLocation before it is appended, so a later scan with
            // the same keys finds it.
            if (null == table) {
                if (guard == 2) {
                    throw new IllegalStateException();
                }
                table = new StringTable();
                table.plane = 1431814955 * plane;
                table.layer = -1184813799 * layer;
                table.x = -1142900635 * x;
                table.y = -746261639 * y;
                table.counter = -1080418781;
                StringState.resolveStateLocation(scene, table, (byte) 2);
                list.add(table);
            }
            // Runs on both paths: shape goes into count, rotation into botSoftcap, startCycle into
            // position and endCycle into seed, each multiplied by its own constant.
            table.locId = 860477859 * locId;
            table.count = -304014507 * shape;
            table.botSoftcap = rotation * 800426259;
            table.position = startCycle * -1198214499;
            table.seed = endCycle * -1651888343;
            // Flags and options are applied after the scalar fields, through StringTable's own
            // helpers.
            StringTable.writeFlags(table, flags, (byte) 5);
            table.setEntries(options, (byte) 113);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "is.kr(" + ')');
        }
    }

    static final boolean handleSpecial(Widget3 widget, int dummy) {
        try {
            // The scaled content type selects the action; only keys 205 and 326 return true, and
            // every other key returns false even when keys 300 to 325 changed the appearance.
            int specialKey = widget.contentType * 1611553321;
            if (205 == specialKey) {
                // Each guard check in this method throws IllegalStateException unless dummy is
                // 858405503.
                if (dummy != 858405503) {
                    throw new IllegalStateException();
                }
                client.actionState = 269546966;
                return true;
            } else {
                if (specialKey >= 300 && specialKey <= 313) {
                    // Keys pair up per group: 307 gives group (307-300)/2 = 3, and because 307 is
                    // odd isPrev is true; 306 gives the same group with isPrev false.
                    int groupIndex = (specialKey - 300) / 2;
                    boolean isPrev = 1 == (specialKey & 1);
                    PlayerAppearance.cycleKitOf(client.playerAppearance, groupIndex,
                            isPrev, -564380897);
                }
                if (specialKey >= 314) {
                    if (dummy != 858405503) {
                        throw new IllegalStateException();
                    }
                    if (specialKey <= 323) {
                        if (dummy != 858405503) {
                            throw new IllegalStateException();
                        }
                        // Same pairing counted from 314: 319 gives group (319-314)/2 = 2 with
                        // isPrev true since 319 is odd; keys above 323 skip this block.
                        int groupIndex = (specialKey - 314) / 2;
                        boolean isPrev = 1 == (specialKey & 1);
                        client.playerAppearance.cycleColor(groupIndex,
                                isPrev, (short) -25845);
                    }
                }
                // Keys 324 and 325 pass gender 0 and 1 respectively.
                if (324 == specialKey) {
                    if (dummy != 858405503) {
                        throw new IllegalStateException();
                    }
                    PlayerAppearance.setGenderChecked(client.playerAppearance, 0,
                            1758142820);
                }
                if (325 == specialKey) {
                    if (dummy != 858405503) {
                        throw new IllegalStateException();
                    }
                    PlayerAppearance.setGenderChecked(client.playerAppearance, 1,
                            271424151);
                }
                if (326 == specialKey) {
                    if (dummy != 858405503) {
                        throw new IllegalStateException();
                    }
                    // Key 326 builds an APPEARANCE_UPDATE packet with the writer's cipher, fills
                    // its buffer from the current appearance and sends it.
                    PooledNode packet = GroundObjectImpl
                            .obtainPoolEntry(TypeKind.APPEARANCE_UPDATE, client.packetWriter.cipher, (byte) 23);
                    client.playerAppearance.writeAppearance(packet.buffer);
                    client.packetWriter.send(packet, 1448907115);
                    return true;
                } else {
                    return false;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "is.nn(" + ')');
        }
    }

}
