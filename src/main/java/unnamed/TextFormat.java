/*
 * Escapes angle brackets in one pass and copies every other character unchanged.
 */
package unnamed;

/**
 * Escapes text for display: '<' and '>' become the <lt> and <gt> tags, which
 * QueueDrainTask.replaceTags turns back into the characters.
 */
public class TextFormat {
	static String escape(String text, byte guard) {
		int length = text.length();
		StringBuilder builder = new StringBuilder(length);
		for (int index = 0; index < length; index++) {
			char ch = text.charAt(index);
			// a<b becomes a<lt>b, and an existing tag such as <br> is escaped as well, becoming
			// <lt>br<gt>.
			if ('<' == ch) {
				builder.append("<lt>");
			} else if ('>' == ch) {
				builder.append("<gt>");
			} else {
				builder.append(ch);
			}
		}
		return builder.toString();
	}
}
