/*
 * A static holder of a GMT calendar with English names for cookie dates, the shared sound thread,
 * and a character normalizer for names.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Formats cookie expiry dates: a GMT calendar with the English day and month names that the
 * cookie date format uses (CookieSettings). Also holds the sound thread that feeds the output
 * streams (CanvasWrapper.openOutput creates it, NodeBuffer leaves it), and the character map of
 * normalized names (NormalizedName).
 */
public class CacheRegistry2 {
	static SoundThread registry;
	/**
	 * One shared Calendar, which isn't thread safe, so it must not be used to format dates on two
	 * threads at once.
	 */
	static final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	static final String[] dayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
	static final String[][] monthNames = {{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"}};

	/**
	 * A name's character as it is compared: the separators (space, no-break space, '_' and '-')
	 * all become '_', and letters their lower case.
	 */
	static char normalizeChar(char c, int guard) {
		if (c == ' ' || c == '\u00a0' || c == '_' || c == '-') {
			return '_';
		}

		// Example: '-' and ' ' both give '_' and 'B' gives 'b', so "Big-Bob" and "big bob"
		// normalize to the same text.
		return Character.toLowerCase(c);
	}
}
