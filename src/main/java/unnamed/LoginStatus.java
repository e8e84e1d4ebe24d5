/*
 * Two identity constants with no state, so callers can tell them apart only by reference.
 */
package unnamed;

/**
 * Whether the name being logged in has a stored setting in the preferences (a trusted
 * authenticator): the login step reads client.loginStatus.
 */
public class LoginStatus {
	static final LoginStatus SUCCESS = new LoginStatus();
	static final LoginStatus FAILURE = new LoginStatus();
}
