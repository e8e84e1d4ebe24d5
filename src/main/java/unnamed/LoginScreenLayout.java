/*
 * Computes leftOffset, then loginBoxX from it, then centerX from loginBoxX, so the order of the
 * three steps matters. A canvas 1000 px wide gives a left offset of (1000 - 765) / 2 = 117, since
 * integer division drops the half pixel.
 */
package unnamed;

/**
 * Centres the 765 px wide title layout on the canvas and places the login box in it, the way the
 * title screen does each frame.
 */
public class LoginScreenLayout {
	static void update(byte guard) {
		LoginScreen.leftOffset = (1583854869 * GameApplet.canvasWidth - 765) / 2 * 1688366525;
		LoginScreen.loginBoxX = 1175977563 * LoginScreen.leftOffset + 690320662;
		LoginLayout.centerX = 595066805 * LoginScreen.loginBoxX + 1630957948;
	}
}
