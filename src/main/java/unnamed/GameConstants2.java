/*
 * Collects the client's fixed English strings in one place, grouped by use: chat style and effect
 * codes, menu words, amount suffixes, item and widget texts, friend list refusals, a session-end
 * notice and the capture file name. Several constants are aliases of others, so two names share
 * one string and changing the original changes both. Others repeat the same text as separate
 * literals, and those must be kept equal by hand.
 */
package unnamed;

/**
 * The texts the client shows or matches: the style and effect codes a chat line may begin with,
 * menu actions and labels, number suffixes, item and widget texts, friend and ignore notices and
 * the lines of login screen 24.
 */
public class GameConstants2 {
	// Public chat: a line may begin with a style code, then an effect code; each is cut from the
	// text and sent as its number (ImageBuffer.encodeChatPacket). The codes are matched on the
	// lower-cased line, in order, the first match winning. "style:" followed by up to 8 base-36
	// digits and ':' gives custom style values (ClientStore.decodePrefixed, which skips prefix).
	static final String stylePrefix0 = "style0:";
	/**
	 * No code is a prefix of another, since each ends at its colon; style1: therefore never
	 * matches a line that begins with style10:.
	 */
	static final String stylePrefix1 = "style1:";
	static final String stylePrefix2 = "style2:";
	static final String stylePrefix3 = "style3:";
	static final String stylePrefix4 = "style4:";
	static final String stylePrefix5 = "style5:";
	static final String stylePrefix6 = "style6:";
	static final String stylePrefix7 = "style7:";
	static final String stylePrefix8 = "style8:";
	static final String stylePrefix9 = "style9:";
	static final String stylePrefix10 = "style10:";
	static final String stylePrefix11 = "style11:";
	static final String stylePrefix12 = "style12:";
	static final String customStylePrefix = "style:";
	/**
	 * prefix is the custom code under a second name: the text skipped before the base-36 digits.
	 */
	static final String prefix = customStylePrefix;
	static final String effectPrefix1 = "effect1:";
	static final String effectPrefix2 = "effect2:";
	static final String effectPrefix3 = "effect3:";
	static final String effectPrefix4 = "effect4:";
	static final String effectPrefix5 = "effect5:";

	// The same codes as PacketUtil's chat encoders name them.
	static final String PREFIX_0 = stylePrefix0;
	static final String PREFIX_1 = stylePrefix1;
	static final String PREFIX_2 = stylePrefix2;
	static final String PREFIX_3 = stylePrefix3;
	static final String PREFIX_4 = stylePrefix4;
	static final String PREFIX_5 = stylePrefix5;
	static final String PREFIX_6 = stylePrefix6;
	static final String PREFIX_7 = stylePrefix7;
	static final String PREFIX_8 = stylePrefix8;
	static final String PREFIX_9 = stylePrefix9;
	static final String PREFIX_10 = stylePrefix10;
	static final String PREFIX_11 = stylePrefix11;
	static final String PREFIX_12 = stylePrefix12;
	static final String PREFIX_NAMED = customStylePrefix;
	static final String FLAG_PREFIX_1 = effectPrefix1;
	static final String FLAG_PREFIX_2 = effectPrefix2;
	static final String FLAG_PREFIX_3 = effectPrefix3;
	static final String FLAG_PREFIX_4 = effectPrefix4;
	static final String FLAG_PREFIX_5 = effectPrefix5;

	// Menus. The attack action of players (CacheRegistry) and of NPCs (DelayedTask: selfName) is
	// ranked by the combat levels; an NPC action equal to hiddenAction is dropped (NpcType).
	static final String attackAction = "Attack";
	/**
	 * selfName is another name for attackAction, so both always hold the same text.
	 */
	static final String selfName = attackAction;
	/**
	 * Matched against an NPC's action text to drop that action from the menu.
	 */
	static final String hiddenAction = "hidden";
	static final String useAction = "Use";
	// The NPC rows of an item used on it (opcode 7) and of its examine (opcode 1003), as the
	// loc's rows read MenuText.useText and MenuText.examineText.
	static final String tradeLabel = "Use";
	static final String chatLabel = "Examine";
	static final String combatLevelLabel = "combat level ";
	static final String skillLevelLabel = "skill level ";
	static final String levelLabel = "level ";

	// Amounts shortened to thousands and millions (MapRegion2, NameBlock).
	static final String SUFFIX_K = "K";
	static final String SUFFIX_M = "M";
	/**
	 * thousandSuffix and millionSuffix are separate literals equal to SUFFIX_K and SUFFIX_M.
	 */
	static final String thousandSuffix = "K";
	static final String millionSuffix = "M";

	// Items and widgets: a members' item in a free world (LocTypeLoader), an item without a name
	// and the continue widget (EntityRenderer), a script's value of the wrong type (ScriptOps).
	static final String nameSuffix = " (members)";
	static final String restrictedText = "Only members can use this.";
	/**
	 * nullName and defaultText are both the literal "null" but are separate fields.
	 */
	static final String nullName = "null";
	static final String waitText = "Please wait...";
	static final String defaultText = "null";

	// Friend and ignore requests refused (FriendsIgnoreManager, through MaterialState,
	// SpriteTask, SlotTable and EntityUpdater).
	static final String pending = "Your friend list is full.";
	static final String resetTarget = "You can't add yourself to your friend list.";
	/**
	 * messagePrefix and messageSuffix surround a player name, as in You are ignoring <name>.
	 */
	static final String messagePrefix = "You are ignoring ";
	static final String messageSuffix = ".";
	/**
	 * pathPrefix and pathSuffix surround a name, as in Please remove <name> from your friend list
	 * first.
	 */
	static final String pathPrefix = "Please remove ";
	static final String pathSuffix = " from your friend list first.";

	// The three lines of login screen 24 (ScriptOps.dispatchEvent, event 1).
	static final String serverName = "The server";
	static final String serverPort = "has ended the session.";
	static final String serverFlags = "Please log in again.";

	// The file a viewport capture is written to (FrameCapture).
	static final String captureTarget = "capture.png";
}
