/*
 * Holds a player's current and previous NormalizedName and exposes them as text, for ordering, and
 * to the client's event callbacks. Every comparison goes through compareToImpl, which compares
 * only the current names, so previous names play no part in ordering. setNames installs names
 * without posting anything, while initNames and initNamesInstance also post a NameableNameChanged
 * event. The static sortedIndexOf builds and caches an index array for a clan channel's members,
 * keyed on their normalized names.
 */
package unnamed;

import net.runelite.api.Nameable;
import net.runelite.api.events.NameableNameChanged;

public class PlayerName implements Comparable, Nameable {

    NormalizedName prevName;
    NormalizedName name;

    @Override
    public int compareTo(Object other) {
        try {
            // A non-PlayerName argument throws ClassCastException inside the try, so callers get
            // it wrapped by ErrorWrapper.wrap. The plain compare* helpers below let it escape
            // unwrapped.
            return this.compareToImpl((PlayerName) other, 2137134546);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sh.compareTo(" + ')');
        }
    }

    public NormalizedName getNameObject(byte check) {
        try {
            return name;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sh.ah(" + ')');
        }
    }

    public NormalizedName getName(byte check) {
        return this.getNameObject(check);
    }

    /**
     * With no name set, this returns "" only when check is below -519265307. Otherwise the
     * IllegalStateException is caught and rethrown wrapped.
     */
    public String getNameText(int check) {
        try {
            if (null == name) {
                if (check >= -519265307) throw new IllegalStateException();
                return "";
            }
            return name.getRawText(-1826979613);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sh.az(" + ')');
        }
    }

    /**
     * Unlike getPrevNameString, which returns "", this returns null when no previous name is set.
     */
    @Override
    public String getPrevName() {
        NormalizedName prev = this.getPrevNameObject();
        return prev == null ? null : prev.getRawOriginal();
    }

    public String getPrevNameText(int check) {
        try {
            if (prevName == null) {
                if (check >= -2033166148) throw new IllegalStateException();
                return "";
            }
            return prevName.getRawText(-1519224088);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sh.at(" + ')');
        }
    }

    public static NormalizedName getNameObjectOf(PlayerName player) {
        return player.name;
    }

    static final int HASH_SEED = 1076101600;
    static final int BUFFER_SIZE = 256;

    /**
     * Rejects a null current name but accepts a null previous name, and posts no event, unlike
     * initNamesInstance.
     */
    void setNames(NormalizedName name, NormalizedName prevName) {
        if (null == name) {
			throw new NullPointerException();
		}
        this.name = name;
        this.prevName = prevName;
    }

    public String getNameString() {
        return null == name ? "" : name.getRawText(-975489424);
    }

    public int compareName(PlayerName other) {
        return NormalizedName.compareNormalizedTexts(name, other.name, (byte) 4);
    }

    public NormalizedName getPrevNameObject() {
        return prevName;
    }

    public int compareWith(Object other) {
        return compareToImpl((PlayerName) other, 1686123940);
    }

    /**
     * check is unused. The event carries this object, so listeners read whatever names are set
     * when it is posted.
     */
    public void fireNameChanged(int check) {
        NameableNameChanged event = new NameableNameChanged(this);
        SeedGenerator.clientRef.getCallbacks().post(event);
    }

    public String getPrevNameString() {
        return prevName == null ? "" : prevName.getRawText(-861685459);
    }

    public int compareKey(Object other) {
        return compareToImpl((PlayerName) other, 2059259399);
    }

    public int compareSort(Object other) {
        return compareToImpl((PlayerName) other, 1891399152);
    }

    public int compareLookup(Object other) {
        return compareToImpl((PlayerName) other, 1860071646);
    }

    /**
     * Builds the index once and caches it in channel.sortedIndices, and rebuilds it only after
     * that field is set back to null. names[i] and sortedIndices[i] start paired, with the indices
     * 0..n-1 (three members give {0, 1, 2}), before Flag.sortKeys gets both. A null channel fails
     * at the first instance call.
     */
    public static int[] sortedIndexOf(ClanChannelImpl channel) {
        if (channel == null) {
            channel.ensureSortedIndices();
        }
        if (null == channel.sortedIndices) {
            String[] names = new String[channel.members.size()];
            channel.sortedIndices = new int[channel.members.size()];
            for (int i = 0; i < channel.members.size(); i++) {
                names[i] = ((ClanMember2) channel.members.get(i)).profile
                        .getNormalizedText(-1214697007);
                channel.sortedIndices[i] = i;
            }
            Flag.sortKeys(names, channel.sortedIndices, -1041199379);
        }
        return channel.sortedIndices;
    }

    PlayerName() {
    }

    /**
     * check is unused. The result depends only on the two current names via
     * NormalizedName.compareNormalizedTexts, and a null other throws NullPointerException, which
     * is then wrapped.
     */
    public int compareToImpl(PlayerName other, int check) {
        try {
            return NormalizedName.compareNormalizedTexts(name, other.name, (byte) 4);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sh.an(" + ')');
        }
    }

    /**
     * Reads name directly, so with no name set this throws NullPointerException rather than
     * returning "".
     */
    @Override
    public String getName() {
        return getNameEntry().getRawOriginal();
    }

    public NormalizedName getNameObjectRaw() {
        return name;
    }

    public int compareOrdered(Object other) {
        return compareToImpl((PlayerName) other, 1757041160);
    }

    public NormalizedName getNameEntry() {
        return name;
    }

    public String getNameAsString() {
        return null == name ? "" : name.getRawText(-494673200);
    }

    public String getPrevNameDisplay() {
        return prevName == null ? "" : prevName.getRawText(-1309771082);
    }

    /**
     * Static form of initNamesInstance. The fields are written before the event is posted, so
     * listeners see the new names. A null name throws IllegalStateException when check is non-zero
     * and NullPointerException otherwise, and both are wrapped.
     */
    public static void initNames(PlayerName player, NormalizedName name, NormalizedName prevName, byte check) {
        if (player == null) {
            player.initNamesInstance(name, name, check);
        }
        try {
            if (null == name) {
                if (check != 0) throw new IllegalStateException();
                throw new NullPointerException();
            } else {
                player.name = name;
                player.prevName = prevName;
                player.fireNameChanged(-1);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sh.ab(" + ')');
        }
    }

    void initNamesInstance(NormalizedName first, NormalizedName second, byte check) {
        try {
            if (null == first) {
                if (check != 0) throw new IllegalStateException();
                throw new NullPointerException();
            } else {
                this.name = first;
                this.prevName = second;
                this.fireNameChanged(-1);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sh.ab(" + ')');
        }
    }

}
