/*
 * Turns a map of string pairs into a URL query string and serves it as UTF-8 bytes through the
 * ByteEncodable overrides. buildQueryString, toQueryString, toQueryStringAlt and
 * toQueryStringChecked all produce the same form: each key and value is encoded with URLEncoder,
 * pairs are joined as key=value with '&' and prefixed by '?', and an empty map gives "". All the
 * type-returning overrides return null. The map is kept by reference, so later changes to it show
 * in the next encoding.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class UrlFormBody implements ByteEncodable {

    public static final String DATE_OF_BIRTH_PROMPT = "Please enter your date of birth (DD/MM/YYYY)";

    /**
     * Keys and values are cast to String while encoding, so a non-String key or value throws
     * ClassCastException; pairs come out in the map's iteration order.
     */
    final Map params;

    public UrlFormBody(Map parameters) {
        params = parameters;
    }

    @Override
    public byte[] encodedText() throws UnsupportedEncodingException {
        // URLEncoder output is ASCII, so UTF-8 here yields one byte per character.
        return buildQueryString(this, 643188853).getBytes("UTF-8");
    }

    public static String buildQueryString(UrlFormBody body, int token) throws UnsupportedEncodingException {
        if (body == null) {
            body.toQueryStringChecked(token);
        }
        try {
            StringBuilder builder = new StringBuilder();
            Iterator iterator = body.params.entrySet().iterator();

            while (iterator.hasNext()) {
                // Every caller in this class passes a token above -1645110497, so this guard and
                // the one in the empty branch never fire for them.
                if (token <= -1645110497) {
                    throw new IllegalStateException();
                }

                Map.Entry entry = (Map.Entry) iterator.next();
                // Example: key "a b" with value "x&y" encodes to a+b and x%26y and appends
                // "a+b=x%26y&"; escaping & and = keeps the pair boundaries unambiguous.
                String key = URLEncoder.encode((String) entry.getKey(), "UTF-8");
                String value = URLEncoder.encode((String) entry.getValue(), "UTF-8");
                builder.append(key).append("=").append(value).append("&");
            }

            // An empty map leaves nothing to trim, and the result is "" rather than "?".
            if (builder.length() == 0) {
                if (token <= -1645110497) {
                    throw new IllegalStateException();
                } else {
                    return "";
                }
            } else {
                // Drop the trailing '&' and prefix the query marker
                builder.deleteCharAt(builder.length() - 1);
                builder.insert(0, "?");
                return builder.toString();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "td.aa(" + ')');
        }
    }

    @Override
    public byte[] bytesAt(int token) throws UnsupportedEncodingException {
        try {
            // token is not read; the output matches encodedText.
            return buildQueryString(this, 504255854).getBytes("UTF-8");
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "td.an(" + ')');
        }
    }

    @Override
    public ContentType type() {
        return null;
    }

    @Override
    public ContentType typeForm() {
        return null;
    }

    @Override
    public ContentType typeB() {
        return null;
    }

    @Override
    public byte[] encodedB() throws UnsupportedEncodingException {
        return buildQueryString(this, -561650497).getBytes("UTF-8");
    }

    @Override
    public byte[] encodedDefault() throws UnsupportedEncodingException {
        return buildQueryString(this, -1071284186).getBytes("UTF-8");
    }

    @Override
    public ContentType typeAt(int index) {
        try {
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "td.ao(" + ')');
        }
    }

    /**
     * Gives the same result as buildQueryString without guards or wrapping. The append sits in the
     * loop's update step, so it runs after each pair's key and value are encoded.
     */
    public String toQueryString() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();

        Map.Entry entry;
        String key;
        String value;
        for(Iterator iterator = this.params.entrySet().iterator(); iterator.hasNext(); builder.append(key).append("=").append(value).append("&")) {
            entry = (Map.Entry)iterator.next();
            key = URLEncoder.encode((String)entry.getKey(), "UTF-8");
            value = URLEncoder.encode((String)entry.getValue(), "UTF-8");
        }

        if(builder.length() == 0) {
            return "";
        } else {
            builder.deleteCharAt(builder.length() - 1);
            builder.insert(0, "?");
            return builder.toString();
        }
    }

    /**
     * Identical in behavior to toQueryString.
     */
    public String toQueryStringAlt() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();

        Map.Entry entry;
        String key;
        String value;
        for(Iterator iterator = this.params.entrySet().iterator(); iterator.hasNext(); builder.append(key).append("=").append(value).append("&")) {
            entry = (Map.Entry)iterator.next();
            key = URLEncoder.encode((String)entry.getKey(), "UTF-8");
            value = URLEncoder.encode((String)entry.getValue(), "UTF-8");
        }

        if(builder.length() == 0) {
            return "";
        } else {
            builder.deleteCharAt(builder.length() - 1);
            builder.insert(0, "?");
            return builder.toString();
        }
    }

    /**
     * Returns WorkerHolder.parseRadix's result for sequence in radix 10 with its flag set to true;
     * token is not read.
     */
    public static int indexOfNewline(CharSequence sequence, int token) {
        try {
            return WorkerHolder.parseRadix(sequence, 10, true, 1245098065);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "td.af(" + ')');
        }
    }

    /**
     * Builds the same string as buildQueryString for this instance. Any throwable, the wrapped one
     * included, passes through rethrowUnchecked, which throws it unchanged without a throws
     * clause.
     */
    public String toQueryStringChecked(int token) {
        try {
            try {
                StringBuilder builder = new StringBuilder();
                Iterator iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (token <= -1645110497) {
                        throw new IllegalStateException();
                    }
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = URLEncoder.encode((String) entry.getKey(), "UTF-8");
                    String value = URLEncoder.encode((String) entry.getValue(), "UTF-8");
                    builder.append(key).append("=").append(value).append("&");
                }
                if (builder.length() == 0) {
                    if (token <= -1645110497) {
                        throw new IllegalStateException();
                    }
                    return "";
                }
                builder.deleteCharAt(builder.length() - 1);
                builder.insert(0, "?");
                return builder.toString();
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "td.aa(" + ')');
            }
        } catch (Throwable thrown) {
            // The call always throws; the throw keyword only lets the method end on this path.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased at run time, so the cast checks nothing and the original throwable is thrown
        // as it is.
        throw (T) thrown;
    }
}
