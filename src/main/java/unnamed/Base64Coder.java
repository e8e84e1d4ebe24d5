/*
 * Holds buffer, offset and line-count fields, a line-length constant and a prompt message; its one
 * method, getLabel, returns the rememberedUsername field of a non-null PreferencesStore directly.
 */
package unnamed;

public class Base64Coder {

   int encodeState;
   int outputLength;
   byte[] outputBuffer;
   int markPos;
   int bufferOffset;
   static int counter;
	public static final String MESSAGE_POPULATE = "Please ensure all characters are populated.";
	public static final int LINE_LENGTH = 28;
	byte[] buffer;

	int bufferLength;

	int lineCount;

	int pendingBits;

    public static String getLabel(PreferencesStore prefs) {
        if (prefs==null) {
           return prefs.getRememberedUsername();
         } else {
        return prefs.rememberedUsername;
    }
}

   Base64Coder() {
   }
}
