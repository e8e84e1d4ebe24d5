/*
 * Static holder for the applet, the lower-cased OS name and a flag table looked up per widget.
 * getFlags only forwards to getWidgetFlags.
 */
package unnamed;

import java.applet.Applet;

/**
 * The applet that links and pages open through, the OS name, and the interface flags the server
 * set per component (falling back to none).
 */
public class Decoder {
	static Applet applet;
	static String osName = System.getProperty("os.name", "Unknown").toLowerCase();
	/**
	 * Server-set flags keyed by (component id << 32) + child index, as IntNode values.
	 */
	static final NodeHashTable flagTable = new NodeHashTable(512);

	static int getFlags(Widget3 widget, byte guard) {
		return getWidgetFlags(widget, guard);
	}

	static int getWidgetFlags(Widget3 widget, byte guard) {
		// The id is widened to long before the shift, because an int shifted by 32 would come back
		// unchanged. A missing entry gives flags 0.
		IntNode node = (IntNode) flagTable.get(((long) (widget.id * -1272786511) << 32) + (long) (widget.childIndex * -1626125685));
		return node != null ? node.value : 0;
	}
}
