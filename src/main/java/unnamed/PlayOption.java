/*
 * Defines a NamedEntry variant holding extra text. Its kind, type, state, group and size all
 * return 1, and its label, display name and suffix all return that text. Static helpers sit
 * alongside it. sendUseOption sends a clan member action packet, getTableLength and isBitSet21 are
 * small lookups, and obtainPoint hands out Vector3 objects from a shared pool.
 */
package unnamed;

public class PlayOption extends NamedEntry {

    String text;

    final Message message;

    public static final int FLAG_BIT_18 = 262144;

    static final int STATE_OPEN = 2;

    static final String PLAY_PATH = "public/v1/games/GAME_ID_PLACEHOLDER/play";

    public static final int STATE_CLOSED = 4;

    @Override
    public int getGroup() {
        return 1;
    }

    @Override
    public int getKind(int dummy) {
        try {
            return 1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "it.ao(" + ')');
        }
    }

    static final void sendUseOption(int slot, int position, short dummy) {
        try {
            // Returns without sending when the channel slot is empty, position is negative, or
            // position is not below the channel's member count, so members.get is only reached
            // with an index inside the list.
            if (null == client.clanChannels[slot]) {
                return;
            }
            if (position < 0) {
                return;
            }
            // dummy must be above 5307, or IllegalStateException is thrown.
            if (dummy <= 5307) {
                throw new IllegalStateException();
            }
            if (position >= ClanChannelImpl.memberCountOf(client.clanChannels[slot],
                    -1481562757)) {
                return;
            }
            ClanMember2 member = (ClanMember2) client.clanChannels[slot].members.get(position);
            // Only members whose rankValue is -1 get a packet; a member with any other rank causes
            // nothing to be sent.
            if (-1 != member.rankValue) {
                if (dummy <= 5307) {
                    throw new IllegalStateException();
                }
            } else {
                PooledNode packet = GroundObjectImpl
                        .obtainPoolEntry(TypeKind.CLAN_MEMBER_ACTION, client.packetWriter.cipher, (byte) 18);
                // The leading byte is the payload length: 3 covers the slot byte and the two-byte
                // position written next, and the encoded size of the member name written last is
                // added to it.
                PacketBuffer2.writeByte(packet.buffer, 3
                        + Buffer.cstringSize(
                        member.profile.getName(-1333511496)), -1315950154);
                PacketBuffer2.writeByte(packet.buffer, slot, -32435475);
                packet.buffer.writeShort(position, -756823701);
                packet.buffer.writeCString(member.profile.getName(-917163320), (byte) 110);
                client.packetWriter.send(packet, -824067039);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "it.nq(" + ')');
        }
    }

    @Override
    public String getLabel() {
        return text;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getState() {
        return 1;
    }

    PlayOption(Message message, String name, String text) {
        super(message, name);
        this.message = message;
        this.text = text;
    }

    @Override
    public String getDisplayName() {
        return text;
    }

    @Override
    public String getSuffix(int dummy) {
        try {
            return text;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "it.ap(" + ')');
        }
    }

    static int getTableLength(int dummy) {
        try {
            return ColumnSumsAlpha.sums.length;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "it.ae(" + ')');
        }
    }

    public static boolean isBitSet21(int slotIndex, byte dummy) {
        try {
            boolean b21;
            // Tests bit 21: for 2097152 (1 << 21) the shifted value ends in 1, so the result is
            // true; when the bit is set and dummy is 1 or less, IllegalStateException is thrown
            // instead.
            if (0 != (slotIndex >> 21 & 1)) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                b21 = true;
            } else {
                b21 = false;
            }
            return b21;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "it.ae(" + ')');
        }
    }

    public static Vector3 obtainPoint(float x, float y, float z, int dummy) {
        try {
            synchronized (Vector3.pool) {
                // Synchronizing on the pool array keeps the size check, decrement and reuse
                // together across threads; with an empty pool a new Vector3 is created.
                if (0 == Vector3.poolSize * 1180107909) {
                    if (dummy == -1002914083) {
                        throw new IllegalStateException();
                    }
                    return new Vector3(x, y, z);
                } else {
                    // The stored size is lowered before it indexes the array, so the top pooled
                    // vector is overwritten with x, y and z and then returned.
                    Vector3.setComponents(Vector3.pool[(Vector3.poolSize -= 1014518861)
                            * 1180107909], x, y, z, 1413829221);
                    return Vector3.pool[Vector3.poolSize * 1180107909];
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "it.ao(" + ')');
        }
    }

    @Override
    public int getSize() {
        return 1;
    }

}
