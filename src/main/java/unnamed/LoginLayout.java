/*
 * Holds one static so the centre that LoginScreenLayout computes is shared between frames.
 */
package unnamed;

/**
 * The centre x of the login box, set with the layout each frame: read * -847991053, set from
 * LoginScreen.loginBoxX.
 */
public class LoginLayout {
	static int centerX;
}
