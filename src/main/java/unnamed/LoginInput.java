/*
 * Gives the login form the name to display, masked to the same length, so the real name is never
 * returned while hiding is on.
 */
package unnamed;

/**
 * The typed name as the login form shows it: one asterisk per character while the hide-username
 * preference is set.
 */
public class LoginInput {
	static String getText(int guard) {
		if (PreferencesStore.isHideUsernameStatic(RenderableEntity.preferences, (byte) 1)) {
			return TextUtils.repeatChar('*', LoginScreen.username.length(), 845314609);
		}

		return LoginScreen.username;
	}
}
