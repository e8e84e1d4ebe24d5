/*
 * Copies MouseHandler's shared event fields into these statics once per tick, so the rest of the
 * tick reads one stable snapshot of pointer, click and button state.
 */
package unnamed;

/**
 * The mouse as the current tick sees it, latched from MouseHandler's event fields once per tick:
 * the last click (its button in mode and clickMode, 0 for none; its position in clickX/clickY,
 * also read as mouseX/mouseY), the pointer position (dragX/dragY), when it last moved, and whether
 * a button is held (client.mouseHeld).
 */
public class ComponentState {
	/**
	 * Stored encoded; multiply by -858766543 to read it.
	 */
	static int mode;
	static int clickMode;
	/**
	 * Stored encoded; multiply by 1419942585 to read it.
	 */
	static int clickX;
	static int mouseX;
	/**
	 * Stored encoded; multiply by -757780639 to read it.
	 */
	static int clickY;
	static int mouseY;
	/**
	 * Stored encoded; multiply by -450573877 to read it.
	 */
	static int dragX;
	/**
	 * Stored encoded; multiply by 1848146597 to read it.
	 */
	static int dragY;
	/**
	 * When the pointer last moved. Stored encoded; multiply by -2055966499243041289L to read it.
	 */
	static long sampleTime;

	/**
	 * Takes the pointer position and the click that arrived since the last tick, then clears the
	 * click so it is seen by one tick only.
	 */
	static void latch() {
		// Without a handler nothing is read, and every field keeps the last tick's value.
		if (MouseHandler.instance == null) {
			return;
		}
		// Holding the handler's monitor keeps these reads together as one set with respect to any
		// code that locks the same handler.
		synchronized (MouseHandler.instance) {
			dragX = MouseHandler.hashX * -978586589 * -1621814301;
			dragY = MouseHandler.hashY * -1463096377 * -681910995;
			sampleTime = MouseHandler.lastMoveTime * -5319917652127724711L * 895237301663953863L;
			// The button code is decoded with one multiplier and then stored into mode with mode's
			// own encoding.
			int button = MouseHandler.buttonCode * -1762133831;
			mode = button * -921684527;
			// Both copies get the same tick's click, so readers of either name agree.
			clickMode = mode;
			clickX = MouseHandler.mouseX * 40098551 * 1600080777;
			mouseX = clickX;
			clickY = MouseHandler.mouseY * -586457439 * -2000833375;
			mouseY = clickY;
			MouseHandler.buttonCode = 0;
			// A button is held from its press until its release (or the focus goes).
			client.mouseHeld = MouseHandler.clickState != 0;
		}
	}
}
