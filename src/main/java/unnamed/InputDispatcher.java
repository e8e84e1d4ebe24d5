package unnamed;

/**
 * Pointer input outside the login controls. While ClientState2.ready is set the login screen hands
 * each tick's pointer input here instead of to its own controls: the click is taken, so no login
 * control sees it.
 */
public class InputDispatcher {
	Object key;

	int keyHash() {
		return key.hashCode();
	}

	static void updateMinimapInput(GameApplet applet, byte guard) {
		ComponentState.mode = 0;
		ComponentState.clickMode = 0;
	}
}
