package unnamed;

/**
 * Goes to the login form, login screen 2: the name field has the cursor while it is empty, the
 * password field otherwise. With clearResponse the three response lines are emptied first.
 */
public class WorldLogin {
	static void proceed(boolean clearResponse, byte guard) {
		try {
			if (clearResponse) {
				GroundItem.setServerInfo("", "", "", 673925099);
			}

			SlotKind.setCurrent(2, (byte) 1);
			LoginScreen.focusedField = LoginScreen.username.isEmpty() ? 0 : -406076191;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wl.proceed(" + ')');
		}
	}
}
