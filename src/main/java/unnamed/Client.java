/*
 * Holds the client's shared statics and small helpers that each reset one piece of session state.
 * Each helper changes only the field or slot it names, except clearMenu and clearChoices, which
 * clear everything whatever index they get.
 */
package unnamed;

import java.util.Arrays;

/**
 * Statics of the client that the interface and host-facing code reach under this name: the running
 * client, the interface store, the root interface and the model cache.
 */
public class Client {
	public static client clientRef;
	static WidgetStore worldData;
	/**
	 * The root interface's group id, -1 for none. Stored encoded; multiply by -876691685 to read
	 * it.
	 */
	static int rootInterface = 956857581;
	static final LruCache modelCache = new LruCache(64);
	/**
	 * While positive, a lost connection resets the client instead of reconnecting. Stored encoded;
	 * multiply by -588068809 to read it.
	 */
	static int resetCounter;

	// --- the session state LocationLoader.resetGameState resets at logout ---
	static long sessionKey;
	static boolean loggedIn;
	static long lastPing;
	static int selectedSlot;
	static int hoverX;
	static int hoverY;
	static boolean pendingFlag;
	static int mouseX;
	static int mouseY;
	static int pitch;
	static int roll;
	static EnumKind defaultMode;
	static EnumKind fallbackMode;
	static final Mat4 inputState = new Mat4();
	static final Vector3 cameraRig = new Vector3();
	static boolean fullReset;
	static Object pendingRequest;
	/**
	 * pendingRenders, slotActive, pendingWidgets and offers each hold 8 slots, so slot indexes run
	 * from 0 to 7; any other index throws.
	 */
	static final Object[] pendingRenders = new Object[8];
	static final boolean[] slotActive = new boolean[8];
	static boolean dirtyFlag;
	static final String[] chatHistory = new String[100];
	static final Object[] pendingWidgets = new Object[8];
	static final GeOfferImpl[] offers = new GeOfferImpl[8];
	static int camX;
	static int camY;
	static int camZ;
	static int camYaw;
	/**
	 * Starts at -1 until setSelected stores an index.
	 */
	static int selected = -1;

	static void setSelected(int index) {
		selected = index;
	}

	/**
	 * A variable reset at logout: the same notice as a variable the server changed.
	 */
	static void clearPlayer(int index) {
		client.varpChanged(index);
	}

	static void clearSlot(int slot) {
		slotActive[slot] = false;
	}

	static void clearMenu(int index) {
		client.menu.count = 0;
		client.menuOpen = false;
	}

	static void clearChoices(int index) {
		Arrays.fill(chatHistory, null);
	}

	/**
	 * A reset slot gets a fresh offer rather than null, so it can still be read.
	 */
	static void resetOffer(int index) {
		offers[index] = new GeOfferImpl();
	}
}
