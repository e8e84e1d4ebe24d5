/*
 * Keeps the login flow's state as statics, so every screen reads and writes the same values, and
 * nothing here resets them between attempts. The string fields start empty rather than null, while
 * the eight dateFields slots start null.
 */
package unnamed;

/**
 * The title and login screen state: which login screen shows (screenState), where the 765 px
 * wide layout and its login box sit, the typed name and password, the three response lines and
 * the world-select page. The int fields are stored encoded like the rest of the client: each is
 * read as field * A and written as value * B.
 */
public class LoginScreen {
	/**
	 * Left edge of the 765 px layout on the canvas: read * -2137639531, written * 1688366525.
	 */
	static int leftOffset;
	/**
	 * Left edge of the login box: read * 163102415, set from leftOffset.
	 */
	static int loginBoxX;
	/**
	 * The login screen shown: read * -2142617037, written * 1642236155.
	 */
	static int screenState;
	/**
	 * The field with the cursor, 0 name and 1 password: read * -99582175, written * -406076191.
	 */
	static int focusedField;
	/**
	 * Which help link screen 2 shows: 1 the default text, whose click opens LoginText.HELP_URL, 2
	 * the alternative one. Read * 386961377 and set by nothing, so it starts at 1 (* 823915553).
	 */
	static int linkMode = 823915553;
	/**
	 * Which notice screen 14 shows: read * -1555139123, written * -400326907.
	 */
	static int noticeType;
	/**
	 * The date-of-birth slot with the cursor: read * -1320622535, stepped by -64018423.
	 */
	static int selectedDateField;
	/**
	 * The eight date-of-birth slots, one digit each, DD MM YYYY.
	 */
	static String[] dateFields = new String[8];
	/**
	 * LoginInput.getText shows this as asterisks of the same length while the hide-username
	 * preference is set.
	 */
	static String username = "";
	static String password = "";
	static String headerLine = "";
	/**
	 * The three lines are set together from one of LoginText's triples.
	 */
	static String responseTop = "";
	static String responseMiddle = "";
	static String responseBottom = "";
	static String statusText = "";
	/**
	 * The title screen loading bar's filled width of its 300 px (three per percent): read
	 * * 1114610119, written * -1099933705.
	 */
	static int loadingPercent;
	static String loadingText = "";
	static boolean firstCheckboxHovered;
	static boolean secondCheckboxHovered;
	/**
	 * The authenticator's remember checkbox; cancelling the login sets it again.
	 */
	static boolean authCheckboxChecked = true;
	static boolean worldSelectOpen;
	/**
	 * The world under the pointer on the world list, -1 for none: read * 1122153493, written *
	 * -1444840643.
	 */
	static int hoveredWorldIndex = 1444840643;
	/**
	 * The first column shown: read * -2123998215, stepped by 1937995337.
	 */
	static int worldSelectPage;
	/**
	 * The last page: read * -2116346547, written * -911645819.
	 */
	static int worldSelectMaxPage;
	static HeightmapOverlay[] starSprites;
}
