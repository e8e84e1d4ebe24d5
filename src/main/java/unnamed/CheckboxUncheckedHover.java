/*
 * A lone static sprite reference, null before any assignment.
 */
package unnamed;

/**
 * An unticked login checkbox under the pointer (options_radio_buttons,2).
 */
public class CheckboxUncheckedHover {
	static HeightmapOverlay sprite;
}
