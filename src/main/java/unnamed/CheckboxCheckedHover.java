/*
 * One static sprite field; it stays null until assigned.
 */
package unnamed;

/**
 * A ticked login checkbox under the pointer (options_radio_buttons,6).
 */
public class CheckboxCheckedHover {
	static HeightmapOverlay sprite;
}
