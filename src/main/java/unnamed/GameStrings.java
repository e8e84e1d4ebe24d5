package unnamed;

/**
 * Static holder of the texts of the friends and ignore messages. The texts themselves are ones
 * the code hides, and are not supplied here: each field stays unset until they are.
 */
public class GameStrings {
	static String alreadyFriendSuffix;
	static String cannotIgnoreSelf;
	static String defaultError;
	static String genericError;
	static String ignoreListFull;
	static String loginSuffix;
	static String logoutSuffix;
	static String nameNoticeSuffix;
	static String offlineSuffix;
	static String onlineSuffix;
	static String playerPrefix;
	static String prefixedNoticeEnd;
	static String prefixedNoticeStart;
	static String wrappedNoticePrefix;
	static String wrappedNoticeSuffix;
}
