/*
 * Groups static drawing helpers for the game screen that forward to Drawing and Rasterizer2, plus
 * a debug overlay built from runtime figures. The class is never instantiated, because its
 * constructor always throws.
 */
package unnamed;

/**
 * Drawing helpers of the game screen: the viewport clip, the scene's debug text, the minimap mask
 * and world-map markers.
 */
public class GameClient {
	GameClient() throws Throwable {
		throw new Error();
	}

	/**
	 * Clears the drawing target before the title screen is built.
	 */
	public static void prepare() {
		// Without a pixel buffer there is nothing to clear, so the call is skipped.
		if (Drawing.pixels != null) {
			Drawing.clearBuffers();
		}
	}

	/**
	 * Same as Drawing.setClip.
	 */
	public static void setClip(int left, int top, int right, int bottom) {
		Drawing.setClip(left, top, right, bottom);
	}

	/**
	 * Puts the 3D view's centre back in the middle of its clip.
	 */
	public static void resetDrawState() {
		Rasterizer2.refreshState();
	}

	/**
	 * Writes the frame rate and the memory in use at the top left of the clip.
	 */
	public static void drawDebugInfo() {
		// No overlay is drawn until the small font exists.
		if (ClientReset.smallFont == null) {
			return;
		}

		Runtime runtime = Runtime.getRuntime();
		// Heap in use, in kilobytes: total memory minus free memory, divided by 1024.
		int memoryUsed = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
		int x = Drawing.clipLeft + 2;
		int y = Drawing.clipTop + 12;
		// The two yellow lines are 15 pixels apart, starting 2 pixels right of and 12 pixels below
		// the clip's top-left corner.
		LinkedEntryIterator.drawTextAt(ClientReset.smallFont, "Fps:" + GameApplet.frameTimeEstimate * 1465972895, x, y, 0xffff00, -1);
		LinkedEntryIterator.drawTextAt(ClientReset.smallFont, "Mem:" + memoryUsed + "k", x, y + 15, 0xffff00, -1);
	}

	/**
	 * Same as Drawing.fillMask.
	 */
	public static void drawMasked(int x, int y, int color, int[] starts, int[] widths) {
		Drawing.fillMask(x, y, color, starts, widths);
	}

	/**
	 * A filled dot of the radius at (x, y), blended at alpha (0 to 256).
	 */
	public static void drawMarker(int x, int y, int radius, int color, int alpha) {
		Drawing.fillCircleAlpha(x, y, radius, color, alpha);
	}
}
