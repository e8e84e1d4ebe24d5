/*
 * Static, non-final option labels, so any of them can be reassigned at run time and every later
 * reader sees the new text.
 */
package unnamed;

/**
 * Option texts of the menu entries that the scene adds itself.
 */
final class MenuText {

	static String examineText = "Examine";
	static String useText = "Use";
	static String defaultGroundActionText = "Take";
	static String faceDirectionText = "Face here";
	static String tileActionText = "Walk here";

	MenuText() {
	}
}
