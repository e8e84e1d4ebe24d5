package unnamed;

/**
 * Closes the world select screen (SortEntry: escape, the close button, or a world chosen), so
 * input and drawing go back to the login screen.
 */
public class BitFieldUtils {
	static void resetLayout(int guard) {
		LoginScreen.worldSelectOpen = false;
	}
}
