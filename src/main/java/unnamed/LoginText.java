/*
 * Holds fixed display strings and nothing else. No string is built or translated here, so editing
 * one changes exactly what its screen shows. Two screens place links by character position inside
 * their strings, so their wording cannot change freely.
 */
package unnamed;

/**
 * The texts of the title, login and world-select screens, and the pages their links open. The
 * UPPER_CASE triples are the three response lines a login step sets.
 */
public class LoginText {
	static final String HELP_URL = "https://support.game.example/hc/en-gb";
	static final String FORGOT_URL = "https://secure.game.example/m=accountappeal/passwordrecovery";

	/**
	 * Each triple fills the three response lines in order. The empty outer strings leave the
	 * message on the middle line alone.
	 */
	static final String NAME_EMPTY_1 = "";
	static final String NAME_EMPTY_2 = "Please enter your username.";
	static final String NAME_EMPTY_3 = "";
	static final String PASS_EMPTY_1 = "";
	static final String PASS_EMPTY_2 = "Please enter your password.";
	static final String PASS_EMPTY_3 = "";
	static final String LOGIN_PENDING_1 = "";
	static final String LOGIN_PENDING_2 = "Connecting to server...";
	static final String LOGIN_PENDING_3 = "";
	/**
	 * The only triple that uses all three lines. It fills them with one sentence split over three
	 * lines.
	 */
	static final String DOB_1 = "A web page has opened.";
	static final String DOB_2 = "Enter your date of birth there,";
	static final String DOB_3 = "then log in again.";

	// World select
	static final String worldSelectTitle = "Select a world";
	/**
	 * The two legend entries label the two kinds of world the list shows.
	 */
	static final String legendTop = "Members only world";
	static final String legendBottom = "Free world";
	static final String sortLabelFirst = "World";
	static final String sortLabelSecond = "Players";
	static final String sortLabelThird = "Location";
	static final String sortLabelFourth = "Type";
	static final String offlineLabel = "OFF";
	static final String fullLabel = "FULL";
	static final String worldLabel = "World";
	static final String clickToSwitchLabel = "Click to switch";
	static final String switchLabel = "Switch world";
	static final String switchBackLabel = "Switch back";

	// Buttons
	static final String cancelLabel = "Cancel";
	static final String confirmLabel = "Continue";
	static final String backLabel = "Back";
	static final String okLabel = "Ok";
	static final String retryLabel = "Try again";
	static final String loginLabel = "Login";
	static final String acceptLabel = "Accept";
	static final String declineLabel = "Decline";
	static final String recoverLabel = "Recover";
	static final String proceedLabel = "Proceed";
	static final String alternateActionLabel = "Get help";

	// Title screen and login box
	static final String loadingTitle = "Loading";
	static final String welcomeText = "Welcome";
	static final String welcomeLeftButton = "New User";
	static final String welcomeRightButton = "Existing User";
	/**
	 * Both prompts end in a space so the typed text follows directly after the colon.
	 */
	static final String usernamePrompt = "Login: ";
	static final String passwordPrompt = "Password: ";
	static final String firstCheckboxLabel = "Remember username";
	static final String secondCheckboxLabel = "Hide username";
	static final String linkTextDefault = "Forgotten your password?";
	static final String linkTextAlt = "Trouble logging in?";
	static final String secondaryLinkText = "Can't log in?";

	// Screen 3: the footer holds a link on its characters 25 to length - 9.
	static final String noticeTitle = "Invalid credentials.";
	static final String noticeBody = "The username or password you entered was wrong.";
	/**
	 * The link starts at a fixed character 25 but ends nine characters before the end of the text.
	 * Rewording this line moves text out from under the link unless those offsets still fall on
	 * the linked words.
	 */
	static final String noticeFooter = "Forgotten your password? Reset it on the website.";

	// Screen 4: authenticator
	static final String authenticatorTitle = "Authenticator";
	static final String pinPrompt = "PIN: ";
	static final String rememberPromptTop = "Trust this computer";
	static final String rememberPromptBottom = "for 30 days: ";

	// Screen 5: account recovery
	static final String recoveryTitle = "Forgotten password";
	static final String emailPrompt = "Email: ";

	// Screens 7 and 32: date of birth
	static final String dateTitle = "Date of birth needed";
	static final String dateLineSecond = "Please set your date of birth";
	static final String dateLineThird = "before you log in.";
	static final String dateButton = "Set date of birth";

	// Screen 8: privacy
	static final String promptTitle = "Privacy policy";
	static final String promptLineSecond = "Please read our privacy policy";
	static final String promptLineThird = "before you continue.";
	static final String promptButton = "Privacy policy";

	// Screen 12: terms. The second line holds three links (characters 0-30, 32-64 and 70-104) and
	// the third line the rest of the last one (characters 0-34).
	static final String termsFirst = "By clicking Accept you agree to";
	/**
	 * The link ranges are fixed character offsets. Rewording this line or termsThird moves text
	 * out from under its link unless the offsets are changed to match.
	 */
	static final String termsSecond = "our Terms and Conditions (T&C), our Privacy and Cookies Policies, and the End User Licence Agreement for";
	static final String termsThird = "this game, which apply to all play.";
	static final String termsFourth = "Please read them before you play.";

	// Screen 13: terms declined
	static final String messageTop = "You must accept the terms";
	static final String messageBottom = "to play.";

	// Screen 14: locked account, by notice type
	static final String noticeZeroTop = "Your account has been locked.";
	/**
	 * Each notice type uses one Top, Middle and Bottom triple, 0 to 2, chosen by
	 * LoginScreen.noticeType.
	 */
	static final String noticeZeroMiddle = "See your account history";
	static final String noticeZeroBottom = "to appeal.";
	static final String noticeOneTop = "Your account is locked";
	static final String noticeOneMiddle = "for your security.";
	static final String noticeOneBottom = "Please recover your password.";
	static final String noticeTwoTop = "Your account has an";
	static final String noticeTwoMiddle = "unpaid balance.";
	static final String noticeTwoBottom = "Please settle it to play.";
	static final String noticeOneButton = "Recover";
	static final String noticeButton = "Open page";
}
