/*
 * Trims the typed authenticator code and, when one remains, shows the pending login text and
 * restarts the login.
 */
package unnamed;

/**
 * Submits the authenticator code typed on login screen 4: with a code typed, the login starts
 * again (game state 20) and its step sends AuthInput.code with the login block.
 */
public class ExitHandler {
	static void submitLoginCode(byte guard) {
		try {
			// The trimmed text is stored back, so the code that is sent has no surrounding spaces.
			AuthInput.code = AuthInput.code.trim();
			// An empty code after trimming leaves the screen and the state unchanged.
			if (AuthInput.code.isEmpty()) {
				return;
			}

			GroundItem.setLoginResponse(LoginText.LOGIN_PENDING_1, LoginText.LOGIN_PENDING_2, LoginText.LOGIN_PENDING_3, 673925099);
			GameState.changeState(20, -253776846);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eh.submitLoginCode(" + ')');
		}
	}
}
