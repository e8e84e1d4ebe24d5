/*
 * One constant string, a single vertical bar, drawn as the cursor.
 */
package unnamed;

/**
 * The text cursor drawn after the focused login field.
 */
public class TextCursor {
	static final String symbol = "|";
}
