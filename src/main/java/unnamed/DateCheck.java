/*
 * Subtracts 13 years from now. A date exactly on that cutoff passes, because only a later date
 * fails.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Whether a date of birth lies at least 13 years before today.
 */
public class DateCheck {
	static boolean isOlderThan13Years(Date date, byte guard) {
		Calendar cutoff = Calendar.getInstance();
		cutoff.add(Calendar.YEAR, -13);
		return !date.after(cutoff.getTime());
	}
}
