package unnamed;

/**
 * Static holder of the texts the client shows or matches: chat colour and effect prefixes, menu
 * actions and labels, number suffixes, login-screen lines. The texts themselves are ones the
 * code hides, and are not supplied here: each field stays unset until they are.
 */
public class GameConstants2 {
	static String FLAG_PREFIX_1;
	static String FLAG_PREFIX_2;
	static String FLAG_PREFIX_3;
	static String FLAG_PREFIX_4;
	static String FLAG_PREFIX_5;
	static String PREFIX_0;
	static String PREFIX_1;
	static String PREFIX_2;
	static String PREFIX_3;
	static String PREFIX_4;
	static String PREFIX_5;
	static String PREFIX_6;
	static String PREFIX_7;
	static String PREFIX_8;
	static String PREFIX_9;
	static String PREFIX_10;
	static String PREFIX_11;
	static String PREFIX_12;
	static String PREFIX_NAMED;
	static String SUFFIX_K;
	static String SUFFIX_M;
	static String attackAction;
	static String captureTarget;
	static String chatLabel;
	static String combatLevelLabel;
	static String customStylePrefix;
	static String defaultText;
	static String effectPrefix1;
	static String effectPrefix2;
	static String effectPrefix3;
	static String effectPrefix4;
	static String effectPrefix5;
	static String hiddenAction;
	static String levelLabel;
	static String messagePrefix;
	static String messageSuffix;
	static String millionSuffix;
	static String nameSuffix;
	static String nullName;
	static String pathPrefix;
	static String pathSuffix;
	static String pending;
	static String prefix;
	static String resetTarget;
	static String restrictedText;
	static String selfName;
	static String serverFlags;
	static String serverName;
	static String serverPort;
	static String skillLevelLabel;
	static String stylePrefix0;
	static String stylePrefix1;
	static String stylePrefix2;
	static String stylePrefix3;
	static String stylePrefix4;
	static String stylePrefix5;
	static String stylePrefix6;
	static String stylePrefix7;
	static String stylePrefix8;
	static String stylePrefix9;
	static String stylePrefix10;
	static String stylePrefix11;
	static String stylePrefix12;
	static String thousandSuffix;
	static String tradeLabel;
	static String useAction;
	static String waitText;
}
