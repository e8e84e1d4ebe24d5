/*
 * Five constant instances each store an index scaled by a constant, and the Codable methods return
 * that field under different multipliers. parseDate joins the login date fields into a strict
 * ddMMyyyyHH date, and findEntry prunes an EventScheduler list up to a timestamp.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EnumKind implements Codable {

	final int index;
	
	EnumKind(int index) {
		this.index = index * -2002719811;
	}

	static final EnumKind MODE_ZERO = new EnumKind(0);
	static final EnumKind MODE_ONE = new EnumKind(1);
	static final EnumKind MODE_TWO = new EnumKind(2);
	static final EnumKind MODE_THREE = new EnumKind(3);
	static final EnumKind MODE_FIVE = new EnumKind(4);

	public static final int RESERVED_ID = 96;

	/**
	 * Builds a new array on each call, and not in index order: indices 2, 1, 0, 4, 3. valuesCopy
	 * returns the same.
	 */
	static EnumKind[] values() {
		return new EnumKind[] {MODE_TWO, MODE_ONE, MODE_ZERO, MODE_FIVE, MODE_THREE};
	}

	@Override
	public int valueAt(int index) {
		try {
			return 141633429 * this.index;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eg.ao(" + ')');
		}
	}

	static EnumKind[] valuesCopy() {
		return values();
	}

	@Override
	public int count() {
		return 115328337 * index;
	}

	@Override
	public int size() {
		return 596165222 * index;
	}

	public static void clearReference(Model ref) {
		if (ref == null) {
			ref.release();
		} else {
			ref.cache = null;
		}
	}

	/**
	 * The fields are joined in order and must fill ddMMyyyy, since the appended 12 fills HH. With
	 * lenient parsing off, an out-of-range day or month raises ParseException. A null field shows
	 * a login message and returns null.
	 */
	static Date parseDate(int dummy) throws ParseException {
		try {
			SimpleDateFormat format = new SimpleDateFormat("ddMMyyyyHH", Locale.ENGLISH);
			format.setLenient(false);

			StringBuilder dateString = new StringBuilder();
			for (String part : LoginScreen.dateFields) {
				if (null == part) {
					SlotTable.showLoginResponse("Date not valid.", "Please ensure all characters are populated.", "", 398562382);
					return null;
				}
				dateString.append(part);
			}

			dateString.append("12");
			return format.parse(dateString.toString());
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eg.ar(" + ')');
		}
	}

	// Drops every entry that is already due and returns the last one if it is still running.
	public static EventListEntry findEntry(EventScheduler list, int timestamp) {
		EventListEntry first = (EventListEntry) list.nodes.pollFirst();
		if (null == first || first.x * 1848002919 > timestamp) {
			return null;
		}

		EventListEntry next = (EventListEntry) list.nodes.pollNext();
		while (null != next && next.x * 1848002919 <= timestamp) {
			ListNode.unlink(first);
			first = next;
			next = (EventListEntry) list.nodes.pollNext();
		}

		// The entry is kept while its scaled start plus height plus the host lifetime exceeds
		// timestamp. With scaled start 100, height 20 and lifetime 30, a timestamp of 140 returns
		// it, while 160 unlinks it and returns null.
		if (first.height * -1589430599 + 1848002919 * first.x + 712352281 * list.host.lifetime > timestamp) {
			return first;
		} else {
			ListNode.unlink(first);
			return null;
		}
	}

}
