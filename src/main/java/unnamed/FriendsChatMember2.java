package unnamed;

import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;

/**
 * Each member caches two lookups, primaryState (the name is on the ignore list) and state (on
 * the friend list). Utility.primaryInstance means "not looked up yet". A lookup stores
 * secondaryInstance when the name is found and altInstance when it is not.
 */
public class FriendsChatMember2 extends ChatParticipant implements FriendsChatMember {

    Utility primaryState = Utility.primaryInstance;
    Utility state = Utility.primaryInstance;

    /**
     * Whether name is on the friend list is looked up only while state is still primaryInstance,
     * and later calls reuse the result.
     */
    public final boolean isOnline() {
        if (Utility.primaryInstance == state) {
            updateState(2067365646);
        }
        return Utility.secondaryInstance == state;
    }

    FriendsChatMember2() {
    }

    /**
     * Same lazy lookup as isOnline, but a check of 1970877791 throws IllegalStateException on
     * either path that would look up or return true. ErrorWrapper rewraps it.
     */
    public final boolean isHostState(int check) {
        try {
            if (Utility.primaryInstance == state) {
                if (check == 1970877791) throw new IllegalStateException();
                updateState(-912670072);
            }
            if (Utility.secondaryInstance == state) {
                if (check == 1970877791) throw new IllegalStateException();
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sg.aw(" + ')');
        }
    }

    /**
     * Never leaves state at primaryInstance, so lazy readers do not repeat the lookup. With check
     * 1751444085 and the name found, it throws instead of assigning.
     */
    void updateState(int check) {
        try {
            Utility newState;
            if (ModelInfo.friendsIgnoreManager.friendList.hasAnyKey(name, (byte) -42)) {
                if (check == 1751444085) throw new IllegalStateException();
                newState = Utility.secondaryInstance;
            } else {
                newState = Utility.altInstance;
            }
            this.state = newState;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sg.ar(" + ')');
        }
    }

    /**
     * The next isPrimary call looks name up in the ignore list again.
     */
    void clearPrimaryState() {
        primaryState = Utility.primaryInstance;
    }

    /**
     * Eager form of updateState, used whatever state held before. The other refresh methods on
     * state differ only in the byte passed to testBit.
     */
    void refreshState() {
        state = ModelInfo.friendsIgnoreManager.friendList.hasAnyKey(name, (byte) -97)
                ? Utility.secondaryInstance
                : Utility.altInstance;
    }

    /**
     * primaryState comes from the ignore list, not the friend list, so this can differ from isOnline for
     * the same name.
     */
    public final boolean isPrimary() {
        if (Utility.primaryInstance == primaryState) {
            applyPrimaryState(this, -935320855);
        }
        return primaryState == Utility.secondaryInstance;
    }

    /**
     * Eager form of the lookup in applyPrimaryState.
     */
    void refreshPrimaryState() {
        this.primaryState = ModelInfo.friendsIgnoreManager.ignoreList.hasAnyKey(this.name, (byte) -72) ? Utility.secondaryInstance : Utility.altInstance;
    }

    void refreshSecondaryState() {
        this.state = ModelInfo.friendsIgnoreManager.friendList.hasAnyKey(this.name, (byte) -86) ? Utility.secondaryInstance : Utility.altInstance;
    }

    void resetPrimaryState(byte check) {
        try {
            primaryState = Utility.primaryInstance;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sg.ao(" + ')');
        }
    }

    @Override
    public FriendsChatRank getRank() {
        return FriendsChatRank.valueOf(this.getLevel());
    }

    /**
     * Clears the cached flag so the next isOnline or isHostState reads flags again.
     */
    void resetState(byte check) {
        try {
            state = Utility.primaryInstance;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sg.ap(" + ')');
        }
    }

    void refreshStateAlt() {
        state = ModelInfo.friendsIgnoreManager.friendList.hasAnyKey(name, (byte) -101)
                ? Utility.secondaryInstance
                : Utility.altInstance;
    }

    /**
     * A check other than -39889736 throws on either path that would look up or return true.
     */
    public static boolean matchesState(FriendsChatMember2 member, int check) {
        // a null member goes straight to an instance call and throws there
        if (member == null) {
            return member.isSecondary(check);
        }
        try {
            if (Utility.primaryInstance == member.primaryState) {
                if (check != -39889736) throw new IllegalStateException();
                applyPrimaryState(member, 329662378);
            }
            if (member.primaryState == Utility.secondaryInstance) {
                if (check != -39889736) throw new IllegalStateException();
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sg.ae(" + ')');
        }
    }

    /**
     * Maps a name on the ignore list to secondaryInstance and a clear one to altInstance.
     */
    public static void applyPrimaryState(FriendsChatMember2 member, int check) {
        // a null member goes straight to an instance call and throws there
        if (member == null) {
            member.pickState(check);
        }
        try {
            member.primaryState = ModelInfo.friendsIgnoreManager.ignoreList.hasAnyKey(member.name, (byte) -86) ? Utility.secondaryInstance : Utility.altInstance;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sg.af(" + ')');
        }
    }

    void clearState() {
        primaryState = Utility.primaryInstance;
    }

    void refreshOwnState() {
        state = ModelInfo.friendsIgnoreManager.friendList.hasAnyKey(this.name, (byte) 0)
                ? Utility.secondaryInstance
                : Utility.altInstance;
    }

    /**
     * Keys on prevName rather than name, and maps an ignored name to primaryInstance and any other
     * to secondaryInstance.
     */
    void pickState(int check) {
        try {
            this.state = ModelInfo.friendsIgnoreManager.ignoreList.hasAnyKey(this.prevName, (byte) -86) ? Utility.primaryInstance : Utility.secondaryInstance;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sg.af(" + ')');
        }
    }

    /**
     * Resolves primaryState if needed, but the answer comes from state: true only while state is
     * primaryInstance. The check must be -39889736 on either path, or IllegalStateException is
     * thrown and wrapped.
     */
    public final boolean isSecondary(int check) {
        try {
            if (Utility.primaryInstance == primaryState) {
                if (check != -39889736) throw new IllegalStateException();
                applyPrimaryState(this, 329662378);
            }
            if (state == Utility.primaryInstance) {
                if (check != -39889736) throw new IllegalStateException();
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sg.ae(" + ')');
        }
    }
}
