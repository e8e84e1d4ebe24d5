/*
 * Two static helpers: one clears the world select flag, the other returns a widget's linked
 * component, which may be null.
 */
package unnamed;

/**
 * Closes the world select screen (SortEntry: escape, the close button, or a world chosen), so
 * input and drawing go back to the login screen. Also finds the component that owns a widget being
 * picked up (WorldMapRegion2.startDrag).
 */
public class BitFieldUtils {
	static void resetLayout(int guard) {
		// Only this flag changes; no other screen state is reset here.
		LoginScreen.worldSelectOpen = false;
	}

	/**
	 * The component a script linked to widget with op 1301 (the one reader of
	 * Widget3.linkedComponent), or null; the caller falls back to the widget's parent.
	 */
	static Widget3 followChain(Widget3 widget, int guard) {
		return widget.linkedComponent;
	}
}
