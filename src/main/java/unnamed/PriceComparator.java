/*
 * Orders ItemListing objects by their offers' price, ascending, through a raw Comparator. compare
 * casts both arguments and delegates to comparePrices, and three more methods repeat the same
 * ordering. The equality methods all defer to Object's identity check. base37ToName turns a
 * base-37 encoded long into a display name.
 */
package unnamed;

import java.util.Comparator;

final class PriceComparator implements Comparator {

    static final int SORT_KEY = 33;

    @Override
    public int compare(Object first, Object second) {
        try {
            // An argument that is not an ItemListing fails the cast, and the error is rethrown
            // through ErrorWrapper.
            return this.comparePrices((ItemListing) first, (ItemListing) second, (short) -16165);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "py.compare(" + ')');
        }
    }

    int comparePrices(ItemListing a, ItemListing b, short check) {
        try {
            // Both prices are multiplied by the same constant getPrice uses before comparing. For
            // example, prices 50 and 80 give -1, and equal prices give 0.
            if (a.offer.price * 1498003283 < b.offer.price * 1498003283) {
                if (check == 255) {
                    throw new IllegalStateException();
                }
                return -1;
            } else if (b.offer.price * 1498003283 == a.offer.price * 1498003283) {
                if (check == 255) {
                    throw new IllegalStateException();
                }
                return 0;
            } else {
                return 1;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "py.ao(" + ')');
        }
    }

    public boolean referenceEquals(Object object) {
        return super.equals(object);
    }

    @Override
    public boolean equals(Object object) {
        try {
            return super.equals(object);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "py.equals(" + ')');
        }
    }

    public boolean identityEquals(Object object) {
        return super.equals(object);
    }

    int compareByPriceStrict(ItemListing a, ItemListing b) {
        return 1498003283 * a.offer.price < b.offer.price * 1498003283 ? -1 : (b.offer.price * 1498003283 == 1498003283 * a.offer.price ? 0 : 1);
    }

    int compareByPrice(ItemListing a, ItemListing b) {
        return 1498003283 * a.offer.price < b.offer.price * 1498003283 ? -1 : (b.offer.price * 1498003283 == 1498003283 * a.offer.price ? 0 : 1);
    }

    int compareByPriceWeighted(ItemListing a, ItemListing b) {
        return 1498003283 * a.offer.price < b.offer.price * 1498003283 ? -1 : (b.offer.price * 1498003283 == 1498003283 * a.offer.price ? 0 : 1);
    }

    public static String base37ToName(long username) {
        try {
            // Only positive values below the bound are accepted. A value divisible by 37 has
            // lowest digit 0 and returns null.
            if (username > 0L && username < 6582952005840035281L) {
                if (0L == username % 37L)
                    return null;
                int mangledLength = 0;
                // Counts the base-37 digits to size the builder.
                for (long remaining = username; 0L != remaining; remaining /= 37L) {
                    ++mangledLength;
                }
                StringBuilder builder = new StringBuilder(mangledLength);
                // Digits come out least significant first, each mapped through CharTable.CHARS,
                // and the builder is reversed afterwards.
                while (username != 0L) {
                    long current = username;
                    username /= 37L;
                    char c = CharTable.CHARS[(int) (current - 37L * username)];
                    // An underscore becomes character 160, a non-breaking space. It also
                    // upper-cases the character appended just before it, which after reversal is
                    // the one that follows it in the name.
                    if ('_' == c) {
                        int last = builder.length() - 1;
                        builder.setCharAt(last, Character.toUpperCase(builder.charAt(last)));
                        c = 160;
                    }
                    builder.append(c);
                }
                builder.reverse();
                builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
                return builder.toString();
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "py.an(" + ')');
        }
    }
}
