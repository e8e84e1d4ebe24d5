/*
 * Collects fixed English texts for friend and ignore notices and player lookup errors, many of
 * them pieces joined around a player name.
 */
package unnamed;

/**
 * The texts of the friends and ignore messages (FriendsIgnoreManager) and of a player option
 * whose player isn't found (CollisionMap).
 */
public class GameStrings {
	static final String ignoreListFull = "Your ignore list is full.";
	static final String cannotIgnoreSelf = "You can't ignore yourself.";
	/**
	 * The suffixes begin with a space, so they attach directly after a name, as in <name> is
	 * online.
	 */
	static final String alreadyFriendSuffix = " is already on your friend list.";
	static final String loginSuffix = " has logged in.";
	static final String logoutSuffix = " has logged out.";
	static final String onlineSuffix = " is online.";
	static final String offlineSuffix = " is offline.";
	static final String playerPrefix = "Unable to find ";
	static final String defaultError = "Unable to do that now.";
	static final String genericError = "An error occurred.";
	static final String nameNoticeSuffix = " is not a valid name.";
	static final String prefixedNoticeStart = "Notice: ";
	static final String prefixedNoticeEnd = ".";
	/**
	 * wrappedNoticePrefix and wrappedNoticeSuffix put square brackets around a text.
	 */
	static final String wrappedNoticePrefix = "[";
	static final String wrappedNoticeSuffix = "]";
}
