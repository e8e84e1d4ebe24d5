/*
 * Keeps one overlay sprite in a static field, null until something assigns it.
 */
package unnamed;

/**
 * The large title button (titlebutton_large) behind the play-now screen's status.
 */
public class StatusPanel {
	static HeightmapOverlay panel;
}
