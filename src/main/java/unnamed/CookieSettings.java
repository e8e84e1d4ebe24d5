/*
 * Builds the settings cookie text, with an expiry date formatted by hand from a calendar, and runs
 * it as JavaScript in the page hosting the applet. It also walks World.worlds with a static index
 * and masks lookups into TableLookup.values.
 */
package unnamed;

import java.util.Date;

import netscape.javascript.JSObject;

public class CookieSettings extends ListNode {

    public static final int FLAG_NONE = 0;
    public static final int FLAG_SET = 1;

    static final int LEVEL_LIMIT = 9;

    public Widget3 parent;
    public int slot;
    public int width;
    public int height;

    static final int SIZE_LIMIT = 27;

    // Stores the settings value and writes it to the browser cookie through JavaScript.
    static void setSettingsCookie(String value, int guard) {
        try {
            // The label is set before any cookie work, so it stays set even when the JavaScript
            // step fails and its Throwable is swallowed.
            SecureRandomProvider.label = value;
            try {
                String prefix = ClientContext.clientRef.getParameter(Integer.toString(18));
                String domain = ClientContext.clientRef.getParameter(Integer.toString(13));
                String cookie = prefix + "settings=" + value + "; version=1; path=/; domain=" + domain;
                // An empty value deletes the cookie: an expiry at the epoch plus Max-Age=0 makes
                // the browser drop it.
                if (value.isEmpty()) {
                    cookie += "; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Max-Age=0";
                } else {
                    // expires three years from now
                    long expiry = ServerUtil.getServerTime(1724483634) + 94608000000L;
                    // Calendar fields 7, 5, 2, 1, 11, 12 and 13 are DAY_OF_WEEK, DAY_OF_MONTH,
                    // MONTH, YEAR, HOUR_OF_DAY, MINUTE and SECOND; DAY_OF_WEEK counts from 1,
                    // hence dayOfWeek - 1.
                    CacheRegistry2.calendar.setTime(new Date(expiry));
                    int dayOfWeek = CacheRegistry2.calendar.get(7);
                    int day = CacheRegistry2.calendar.get(5);
                    int month = CacheRegistry2.calendar.get(2);
                    int year = CacheRegistry2.calendar.get(1);
                    int hour = CacheRegistry2.calendar.get(11);
                    int minute = CacheRegistry2.calendar.get(12);
                    int second = CacheRegistry2.calendar.get(13);
                    // Day, hour, minute and second print as two digits via value / 10 then value %
                    // 10, so 5 becomes "05".
                    String expires = CacheRegistry2.dayNames[dayOfWeek - 1] + ", " + day / 10 + day % 10 + "-" + CacheRegistry2.monthNames[0][month] + "-" + year + " " + hour / 10 + hour % 10 + ":" + minute / 10 + minute % 10 + ":" + second / 10 + second % 10 + " GMT";
                    // 94608000 seconds is the same 1095-day span as the 94608000000 ms added
                    // above.
                    cookie += "; Expires=" + expires + "; Max-Age=" + 94608000L;
                }

                client applet = ClientContext.clientRef;
                // Backslashes are escaped before quotes so the backslashes added for quotes are
                // not doubled again.
                cookie = "document.cookie=\"" + cookie.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
                JSObject jsWindow = JSObject.getWindow(applet);
                jsWindow.eval(cookie);
            } catch (Throwable e) {
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ka.oj(" + ')');
        }
    }

    /**
     * The walk index of popEntry over World.worlds, read as resetIndex * -869572751; a walk starts
     * by setting it to 0.
     */
    static int resetIndex;

    static World popEntry(byte guard) {
        try {
            // Returns null once the walk index reaches World.count; otherwise it steps resetIndex
            // and returns the world one below the stepped index.
            return World.count * 1082022117 > resetIndex * -869572751 ? World.worlds[(resetIndex -= 2008579695) * -869572751 - 1] : null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ka.am(" + ')');
        }
    }

    public CookieSettings(int slot, int width, int height, Widget3 parent) {
        this.slot = slot * 1577378105;
        this.width = width * 248768843;
        this.height = height * -2139310425;
        this.parent = parent;
    }

    public static int getTableEntry(int index, int guard) {
        try {
            // The mask keeps any index in 0..16383, e.g. 16385 reads entry 1 and -1 reads entry
            // 16383.
            return TableLookup.values[index & 16383];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ka.af(" + ')');
        }
    }
}
