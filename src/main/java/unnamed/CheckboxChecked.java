/*
 * A single static sprite field, null until something assigns it.
 */
package unnamed;

/**
 * A ticked login checkbox (options_radio_buttons,4).
 */
public class CheckboxChecked {
	static HeightmapOverlay sprite;
}
