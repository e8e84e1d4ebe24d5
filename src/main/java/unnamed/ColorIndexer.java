/*
 * Fixed text pieces only. The full-value and level bracket pairs hold the same characters but are
 * separate constants, so one pair can change without the other.
 */
package unnamed;

/**
 * Pieces of menu and widget text: the end of a colour tag (ColorCodec.colorTag opens one), the
 * line break of widget text, the thousands separator and the brackets of a full value
 * (NameBlock.formatNumberColored), the brackets of a level after a name, and the arrow between a
 * selected item or spell and its target.
 */
public class ColorIndexer {
	static final String closeTag = "</col>";
	static final String lineBreak = "<br>";
	static final String groupSeparator = ",";
	static final String fullValuePrefix = "(";
	static final String fullValueSuffix = ")";
	static final String levelOpen = "(";
	static final String levelClose = ")";
	static final String joinText = "->";
}
