/*
 * Keeps one sprite in a static field; nothing in this class assigns it.
 */
package unnamed;

/**
 * The play-now text sprite (play_now_text).
 */
public class StatusIcon {
	static HeightmapOverlay icon;
}
