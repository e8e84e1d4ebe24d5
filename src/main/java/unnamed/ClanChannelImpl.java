/*
 * Represents a clan channel decoded from a PacketBuffer2 and exposed through the RuneLite
 * ClanChannel interface. Decoding fills the header fields and the members list in one pass, either
 * through the constructor's decode or through decodeState or decodeInto on an existing channel.
 * After that, adds and removes edit the list and set sortedIndices to null. sortedIndices is a
 * lazily built permutation of member positions ordered by normalized name, shared by
 * ensureSortedIndices, rebuildSortedIndices and the binary search in findMember, so code that
 * changes members must clear it. Index lookups by name scan linearly and need
 * displayNamesAvailable. Of the mutators, only addMember and removeMember post join or leave
 * events.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.events.ClanMemberJoined;
import net.runelite.api.events.ClanMemberLeft;

public class ClanChannelImpl extends LinkedNode3 implements ClanChannel {
    /**
     * Controls whether member name strings are read from the stream and whether name lookups are
     * allowed. The constructor sets it true before decoding, and decoding can set it but never
     * clear it, so a constructed channel always reads names.
     */
    boolean displayNamesAvailable;

    /**
     * List of ClanMember2, replaced only when a decode sees a nonzero member count. A count of 0
     * leaves the previous list, which for a new channel is null.
     */
    public List members;

    public String name = null;

    public byte rank;

    public byte rankFloor;

    /**
     * Stored in scaled form: decoding multiplies the raw long by a constant.
     */
    public long sessionHash;

    /**
     * When set, each member record carries a leading long that decoding reads and discards.
     */
    boolean hasExtraData;

    /**
     * Positions into members ordered by normalized name. Null means stale, and the table is
     * rebuilt on next use.
     */
    int[] sortedIndices;

    public static final int CAPACITY = 1280;

    static {
        new BitSet(65536);
    }

    public ClanChannelImpl(PacketBuffer2 packetBuffer2) {
        this.displayNamesAvailable = true;
        // 1691587227 is the guard value that lets decode run every branch; any other value makes
        // it return or throw partway through.
        this.decode(packetBuffer2,1691587227);
    }

    /**
     * Builds the sort order once and returns the cached array until a member add or remove clears
     * it. The keys here come from getNormalizedText, as in rebuildSortedIndices, which is the
     * order findMember searches by.
     */
    public int[] ensureSortedIndices() {
        if (null == sortedIndices) {
            String[] lowercaseNames = new String[members.size()];
            sortedIndices = new int[members.size()];
            for (int i = 0; i < members.size(); i++) {
                lowercaseNames[i] = ((ClanMember2) members.get(i)).profile.getNormalizedText(-1080030596);
                sortedIndices[i] = i;
            }
            Flag.sortKeys(lowercaseNames, sortedIndices, -1041199379);
        }
        return this.sortedIndices;
    }

    /**
     * Static form of the case-insensitive linear search on raw display text. It returns the first
     * matching position or -1, and throws when display names are unavailable.
     */
    public static int indexOfMemberNamed(ClanChannelImpl channel, String name) {
        if (!channel.displayNamesAvailable) {
            throw new RuntimeException("Displaynames not available");
        }
        for (int index = 0; index < channel.members.size(); index++) {
            if (((ClanMember2) channel.members.get(index)).profile.getRawText(-1747496254).equalsIgnoreCase(name)) {
                return index;
            }
        }
        return -1;
    }


    /**
     * Same search as indexOfMemberNamed, run on this instance.
     */
    public int indexOfNameIgnoreCase(String name) {
        if (!displayNamesAvailable) {
            throw new RuntimeException("Displaynames not available");
        }
        for (int index = 0; index < members.size(); index++) {
            if (((ClanMember2) members.get(index)).profile.getRawText(-1509116157).equalsIgnoreCase(name)) {
                return index;
            }
        }
        return -1;
    }

    public static void removeMemberFrom(ClanChannelImpl channel, int index) {
        if (channel == null)
            channel.memberCountFor(index);
        // Removes without posting ClanMemberLeft. The cache is cleared because later positions
        // shift down: removing index 1 from a, b, c moves c to index 1.
        channel.members.remove(index);
        channel.sortedIndices = null;
    }

    public static void removeMemberIndex(ClanChannelImpl channel, int index) {
        // Same as removeMemberFrom: no event, and the cache is cleared.
        channel.members.remove(index);
        channel.sortedIndices = null;
    }

    void addMemberQuiet(ClanMember2 clanMember) {
        // Appends without a ClanMemberJoined event. Clearing sortedIndices is still needed because
        // the new member has no place in the old order.
        this.members.add(clanMember);
        sortedIndices = null;
    }

    /**
     * size, countMembers, getMemberCount and memberCountFor all return the same count.
     */
    public int size() {
        return this.members.size();
    }

    public int countMembers() {
        return this.members.size();
    }

    public int getMemberCount() {
        return this.members.size();
    }

    /**
     * Same linear search as indexOfNameIgnoreCase.
     */
    public int findIndexOfName(String name) {
        if (!displayNamesAvailable) {
            throw new RuntimeException("Displaynames not available");
        }
        for (int index = 0; index < members.size(); index++) {
            if (((ClanMember2) members.get(index)).profile.getRawText(-815999092).equalsIgnoreCase(name)) {
                return index;
            }
        }
        return -1;
    }

    public static int memberCountOf(ClanChannelImpl channel,int guard) {
        if (channel == null)
            channel.memberCountFor(guard);
        try {
            // A RuntimeException from the list is rethrown wrapped with a fixed tag.
            return channel.members.size();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gb.af(" + ')');
        }
    }

    /**
     * Another copy of the same first-match search on raw text.
     */
    public int findIndexOfDisplayName(String name) {
        if (!displayNamesAvailable) {
            throw new RuntimeException("Displaynames not available");
        } else {
            for (int index = 0; index < members.size(); ++index) {
                if (((ClanMember2) members.get(index)).profile.getRawText(250765394).equalsIgnoreCase(name)) {
                    return index;
                }
            }

            return -1;
        }
    }

    public int indexOfDisplayName(String name, int guard) {
        try {
            if (!displayNamesAvailable) {
                // Guard values at or above 1655530230 throw IllegalStateException instead of
                // searching.
                if (guard >= 1655530230)
                    throw new IllegalStateException();
                throw new RuntimeException("Displaynames not available");
            } else {
                for (int index = 0; index < members.size(); ++index) {
                    if (guard >= 1655530230)
                        throw new IllegalStateException();
                    if (((ClanMember2) members.get(index)).profile.getRawText(-219719810).equalsIgnoreCase(name)) {
                        if (guard >= 1655530230)
                            throw new IllegalStateException();
                        return index;
                    }
                }

                return -1;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gb.as(" + ')');
        }
    }

    /**
     * Reads the member at index, so it must run before that member is removed; removeMember
     * calls it first.
     */
    public void fireMemberLeft(int index) {
        ClanMember2 clanMember = (ClanMember2) this.getMembers().get(index);
        SeedGenerator.clientRef.getCallbacks().post(new ClanMemberLeft(this, clanMember));
    }

    @Override
    public List getMembers() {
        return this.members;
    }

    public int[] getSortedIndices() {
        // Passes a guard below -944886918, the bound rebuildSortedIndices needs in order to build
        // the table instead of throwing.
        return rebuildSortedIndices(-1620813235);
    }

    public int memberCountFor(int guard) {
        try {
            return members.size();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gb.af(" + ')');
        }
    }

    void decodeState(PacketBuffer2 packetBuffer) {
        // Bit 1 sets hasExtraData, bit 2 sets displayNamesAvailable, and bit 4 means an explicit
        // version byte follows. The bits only set flags and never clear them.
        int flags = packetBuffer.readUnsignedByte(1035347143);
        if (0 != (flags & 1)) {
            hasExtraData = true;
        }

        if (0 != (flags & 2)) {
            displayNamesAvailable = true;
        }

        // Without bit 4 the version stays 2, so the per-member boolean below, which needs version
        // 3 or more, is not read.
        int version = 2;
        if ((flags & 4) != 0) {
            version = packetBuffer.readUnsignedByte(286884508);
        }

        // hash is inherited and stored as read, while sessionHash is multiplied by a constant.
        this.hash = packetBuffer.readLong(1109449743);
        this.sessionHash = packetBuffer.readLong(-757378405) * 3749409224294721881L;
        this.name = packetBuffer.readString(-982040753);
        // Read and discarded, like each member's extra long and version-3 boolean; consuming them
        // keeps later fields aligned.
        packetBuffer.readBoolean((byte) 0);
        this.rank = packetBuffer.readByte(-2126298966);
        this.rankFloor = packetBuffer.readByte(-2140608360);
        // Unsigned short, so 0 to 65535 members; the new list is created with exactly that
        // capacity.
        int memberCount = packetBuffer.readUnsignedShort(-912720717);
        if (memberCount > 0) {
            this.members = new ArrayList(memberCount);

            for (int i = 0; i < memberCount; ++i) {
                ClanMember2 member = new ClanMember2();
                if (hasExtraData) {
                    packetBuffer.readLong(279374167);
                }

                if (displayNamesAvailable) {
                    // Without the names flag profile stays unset, so sorting and findMember need
                    // names to have been present.
                    member.profile = new NormalizedName(packetBuffer.readString(-1481008944));
                }

                member.rankValue = packetBuffer.readByte(-1341391962);
                // worldRaw keeps the scaled form of the unsigned short.
                member.worldRaw = packetBuffer.readUnsignedShort(457753160) * 538255275;
                if (version >= 3) {
                    packetBuffer.readBoolean((byte) 0);
                }

                // Index i always equals the current size here, so the list keeps stream order.
                this.members.add(i, member);
            }
        }

    }

    /**
     * Same layout as decodeState, applied to the given channel. Like decodeState, it leaves
     * sortedIndices as it was even when members is replaced.
     */
    public static void decodeInto(ClanChannelImpl channel, PacketBuffer2 packetBuffer) {
        if (channel == null)
            channel.ensureSortedIndices();
        int flags = packetBuffer.readUnsignedByte(-607965808);
        if (0 != (flags & 1)) {
            channel.hasExtraData = true;
        }

        if (0 != (flags & 2)) {
            channel.displayNamesAvailable = true;
        }

        int version = 2;
        if ((flags & 4) != 0) {
            version = packetBuffer.readUnsignedByte(1158473519);
        }

        channel.hash = packetBuffer.readLong(617494789);
        channel.sessionHash = packetBuffer.readLong(1511913158) * 3749409224294721881L;
        channel.name = packetBuffer.readString(-851135929);
        packetBuffer.readBoolean((byte) 0);
        channel.rank = packetBuffer.readByte(-1930441808);
        channel.rankFloor = packetBuffer.readByte(-1818252959);
        int memberCount = packetBuffer.readUnsignedShort(1159616962);
        if (memberCount > 0) {
            channel.members = new ArrayList(memberCount);

            for (int i = 0; i < memberCount; ++i) {
                ClanMember2 member = new ClanMember2();
                if (channel.hasExtraData) {
                    packetBuffer.readLong(1606976486);
                }

                if (channel.displayNamesAvailable) {
                    member.profile = new NormalizedName(packetBuffer.readString(-1007916203));
                }

                member.rankValue = packetBuffer.readByte(-1449329350);
                member.worldRaw = packetBuffer.readUnsignedShort(-754848273) * 538255275;
                if (version >= 3) {
                    packetBuffer.readBoolean((byte) 0);
                }

                channel.members.add(i, member);
            }
        }

    }

    public int[] rebuildSortedIndices(int guard) {
        try {
            if (null == sortedIndices) {
                // Building the table with a guard at or above -944886918 throws, but a cached
                // table is returned for any guard.
                if (guard >= -944886918)
                    throw new IllegalStateException();
                String[] lowercaseNames = new String[members.size()];
                sortedIndices = new int[members.size()];
                for (int i = 0; i < members.size(); i++) {
                    if (guard >= -944886918)
                        throw new IllegalStateException();
                    // Names and positions are filled in matching slots, with positions starting as
                    // 0 to n-1, before Flag.sortKeys receives both arrays.
                    lowercaseNames[i] = ((ClanMember2) members.get(i)).profile.getNormalizedText(-1080030596);
                    sortedIndices[i] = i;
                }
                Flag.sortKeys(lowercaseNames, sortedIndices, -381028447);
            }
            return sortedIndices;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gb.ao(" + ')');
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * insertMember and appendMember are the same quiet append as addMemberQuiet.
     */
    void insertMember(ClanMember2 member) {
        this.members.add(member);
        sortedIndices = null;
    }

    void addMember(ClanMember2 member, int guard) {
        try {
            members.add(member);
            sortedIndices = null;
            // The event is posted after the member is in the list and the cache is cleared.
            this.fireMemberJoined(member);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gb.an(" + ')');
        }
    }

    void appendMember(ClanMember2 member) {
        this.members.add(member);
        sortedIndices = null;
    }

    void removeMember(int index, int guard) {
        this.fireMemberLeft(index);
        try {
            members.remove(index);
            sortedIndices = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gb.ae(" + ')');
        }
    }

    public void fireMemberJoined(ClanMember2 clanMember) {
        SeedGenerator.clientRef.getCallbacks().post(new ClanMemberJoined(this, clanMember));
    }

    @Override
    public ClanChannelMember findMember(String memberName) {
        // The name is normalized with SceneLoader.nameFormat; a null normalized form returns null
        // without searching.
        NormalizedName normalizedName = new NormalizedName(memberName, SceneLoader.nameFormat);
        String normalized = normalizedName.getNormalized();
        if (normalized == null) {
            return null;
        } else {
            List memberList = this.getMembers();
            // Builds the sorted table if it is stale.
            int[] indices = this.getSortedIndices();
            int low = 0;
            int high = indices.length - 1;

            // binary search over the members ordered by the sorted index table
            while (low <= high) {
                // The sum is formed first and then shifted unsigned, so the midpoint stays
                // nonnegative even if the sum overflows; with 5 members, low 0 and high 4 give mid
                // 2.
                int mid = low + high >>> 1;
                ClanMember2 member = (ClanMember2) memberList.get(indices[mid]);
                int comparison = member.getProfile().getNormalized().compareTo(normalized);
                // A member name below the target moves the search up, a name above moves it down,
                // and an equal name is returned.
                if (comparison < 0) {
                    low = mid + 1;
                } else {
                    if (comparison <= 0) {
                        return member;
                    }

                    high = mid - 1;
                }
            }

            // No exact match gives null.
            return null;
        }
    }

    /**
     * Decoder used by the constructor. It reads the same layout as decodeState, with guard checks
     * that abort unless guard is 1691587227.
     */
    void decode(PacketBuffer2 packetBuffer2, int guard) {
        try {
            int flags = packetBuffer2.readUnsignedByte(1496091973);
            if (0 != (flags & 1)) {
                // With a wrong guard it returns here, leaving the rest of the stream unread and
                // the channel only partly filled.
                if (guard != 1691587227)
                    return;
                hasExtraData = true;
            }

            if (0 != (flags & 2)) {
                displayNamesAvailable = true;
            }

            int version = 2;
            if ((flags & 4) != 0) {
                if (guard != 1691587227)
                    throw new IllegalStateException();
                version = packetBuffer2.readUnsignedByte(672463584);
            }

            hash = packetBuffer2.readLong(1386110288);
            sessionHash = packetBuffer2.readLong(137102956) * 3749409224294721881L;
            name = packetBuffer2.readString(-85739163);
            packetBuffer2.readBoolean((byte) 0);
            rank = packetBuffer2.readByte(-1550286281);
            rankFloor = packetBuffer2.readByte(-1741322692);
            int memberCount = packetBuffer2.readUnsignedShort(-1356956885);
            if (memberCount > 0) {
                if (guard != 1691587227)
                    throw new IllegalStateException();
                members = new ArrayList(memberCount);

                for (int i = 0; i < memberCount; i++) {
                    if (guard != 1691587227)
                        throw new IllegalStateException();
                    ClanMember2 member = new ClanMember2();
                    if (hasExtraData) {
                        if (guard != 1691587227)
                            return;
                        packetBuffer2.readLong(1726719195);
                    }

                    if (displayNamesAvailable) {
                        if (guard != 1691587227)
                            throw new IllegalStateException();
                        member.profile = new NormalizedName(packetBuffer2.readString(712153801));
                    }

                    member.rankValue = packetBuffer2.readByte(-1597959924);
                    member.worldRaw = packetBuffer2.readUnsignedShort(-1916895970) * 538255275;
                    if (version >= 3) {
                        if (guard != 1691587227)
                            throw new IllegalStateException();
                        packetBuffer2.readBoolean((byte) 0);
                    }

                    members.add(i, member);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gb.aq(" + ')');
        }
    }
}
