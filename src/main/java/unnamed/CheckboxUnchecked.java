/*
 * Holds one static sprite, which is null until it is assigned.
 */
package unnamed;

/**
 * An unticked login checkbox (options_radio_buttons,0).
 */
public class CheckboxUnchecked {
	static HeightmapOverlay sprite;
}
