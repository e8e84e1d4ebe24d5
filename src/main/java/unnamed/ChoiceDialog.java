/*
 * dismiss opens the recovery link before returning to the login form. A runtime failure in either
 * step is rethrown wrapped with the method name.
 */
package unnamed;

/**
 * The recover button of login screen 5: opens the password recovery page and goes back to the
 * login form.
 */
public class ChoiceDialog {
	/**
	 * Cleared at logout (LocationLoader); nothing in the tree sets or reads it, so its type is
	 * not known.
	 */
	static Object activeChoice;

	static void dismiss(int guard) {
		try {
			ArrayUtil.openUrl(LoginText.FORGOT_URL, true, false, guard);
			WorldLogin.proceed(true, (byte) 1);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cd.dismiss(" + ')');
		}
	}
}
