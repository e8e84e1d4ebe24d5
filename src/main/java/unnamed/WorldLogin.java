/*
 * Takes the title screen to its login form in one call, clearing the old response first when asked
 * to.
 */
package unnamed;

/**
 * Goes to the login form, login screen 2, its cursor placed by ChatMessageBuffer.refreshFlag. With
 * clearResponse the three response lines are emptied first.
 */
public class WorldLogin {
	static void proceed(boolean clearResponse, byte guard) {
		try {
			// The response lines are cleared before the screen changes and before the cursor is
			// placed, so the form never opens over an old response.
			if (clearResponse) {
				GroundItem.setLoginResponse("", "", "", 673925099);
			}

			SlotKind.setCurrent(2, (byte) 1);
			ChatMessageBuffer.refreshFlag((byte) 76);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wl.proceed(" + ')');
		}
	}
}
