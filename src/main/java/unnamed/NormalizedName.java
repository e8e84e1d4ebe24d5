/*
 * Keeps a name as given together with a normalized form worked out once in the constructor. The
 * normalized form has the edge spaces, no-break spaces, underscores and dashes trimmed off, must
 * fit a length limit set by the priority, and has its characters filtered and mapped one by one.
 * The many getters return one of the two strings unchanged. Comparisons go through
 * compareNormalizedTexts with flag 4 or through compareText, and both put nulls last. Most methods
 * rethrow a RuntimeException wrapped by ErrorWrapper with a tag naming the method.
 */
package unnamed;

/**
 * Equality, hashing and ordering all use normalizedText, never rawText. Raw names that differ only
 * in trimmed edge characters or in dropped characters are equal. All names that normalize to null
 * are equal to one another.
 */
public class NormalizedName implements Comparable {

    /**
     * The text exactly as passed, possibly null. toString and the raw getters return it.
     */
    String rawText;
    /**
     * Null when the raw text is null, trims to nothing, is too long, or loses every character; it
     * is never an empty string.
     */
    String normalizedText;

    public int compareText(NormalizedName other) {

        // A null normalized text sorts after any non-null one, and two nulls compare equal.
        if(normalizedText == null)
        {
            if(null == other.normalizedText) {
                return 0;
            }
            return 1;
        }
        if(null == other.normalizedText) {
            return -1;
        }

        return normalizedText.compareTo(other.normalizedText);
    }

    /**
     * The priority sets the longest trimmed length allowed, through DelayFadeTask.fadeDelayFor.
     */
    public NormalizedName(String rawText, Priority2 priority) {

        this.rawText = rawText;
        // normalizedText is fixed here and never reassigned; rawText is kept exactly as passed in.
        this.normalizedText = normalize(rawText, priority, (byte) 98, 1560663360, -1124101358);
    }
    /**
     * The argument is ignored; the catch only adds the method tag.
     */
    public String getRawText(int ignored) {
        try {
            return rawText;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "wp.ao(" + ')');
        }
    }

    @Override
    public int hashCode() {
        try {
            // A null text hashes to 0, the same for every null name, as equals requires.
            if(normalizedText == null) {
                return 0;
            }
            return normalizedText.hashCode();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "wp.hashCode(" + ')');
        }
    }

    public NormalizedName(String rawText) {

        this.rawText = rawText;

        Priority2 priority = Priority2.DEFAULT;

        // This constructor always uses Priority2.DEFAULT, so that priority sets the length limit
        // in normalize.
        this.normalizedText = normalize(rawText, priority, (byte) -27, -498416351, -262879584);
    }

    @Override
    public String toString() {
        try {
            // This prints the raw text, so two equal names can print differently.
            return getRawText(-418234473);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "wp.toString(" + ')');
        }
    }

    /**
     * Returns the normalized text itself, which may be null.
     */
    public static String normalizedOf(NormalizedName player) {

        if(player == null)
        {
            player.getRawTextValue();

        }
        return player.normalizedText;
    }

    @Override
    public int compareTo(Object that) {
        try {
            // A non-NormalizedName argument fails the cast with ClassCastException, which is
            // wrapped here. Flag 4 means null texts sort last without throwing.
            return compareNormalizedTexts(this, (NormalizedName) that, (byte) 4);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "wp.compareTo(" + ')');
        }
    }

    /**
     * Gives the same answer as equals, including false for null or another type, but without the
     * ErrorWrapper.
     */
    public boolean sameNormalized(Object that) {
        if(that instanceof NormalizedName)
        {
            NormalizedName other = (NormalizedName) that;
            if(normalizedText == null)
            {
                return null == other.normalizedText;
            }

            if(null == other.normalizedText) {
                return false;
            }

            if(hashCode() != other.hashCode()) {

                return false;
            }

            return normalizedText.equals(other.normalizedText);
        }
        return false;
    }

    /**
     * Same test again as equals and sameNormalized.
     */
    public boolean matchesNormalized(Object that) {
        if(that instanceof NormalizedName)
        {
            NormalizedName other = (NormalizedName) that;
            if(normalizedText == null)
            {
                return null == other.normalizedText;
            }

            if(null == other.normalizedText) {
                return false;
            }

            if(hashCode() != other.hashCode()) {

                return false;
            }

            return normalizedText.equals(other.normalizedText);
        }
        return false;
    }

    /**
     * Only a RuntimeException reaches the wrap, so the IllegalStateException for flag 14 comes out
     * wrapped by ErrorWrapper.
     */
    public boolean hasTextChecked(byte flag) {
        try {
            boolean result;
            if(normalizedText != null)
            {
                // Flag 14 throws only when text is present; a name without text returns false for
                // any flag.
                if(flag == 14)
                {
                    throw new IllegalStateException();
                }
                result = true;
            }
            else
            {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "wp.ae(" + ')');
        }
    }

    /**
     * Returns rawText through getRawText; the argument passed there is ignored.
     */
    public String getRawSnapshot() {
        return getRawText(-1582849548);
    }

    /**
     * The same value as hashCode, without the ErrorWrapper.
     */
    public int normalizedHash() {
        if(normalizedText == null)
        {
            return 0;
        }
        return normalizedText.hashCode();
    }

    /**
     * Orders like compareTo. A ClassCastException from the cast is not wrapped here, because the
     * cast happens before compareNormalizedTexts' try.
     */
    public int compareWith(Object that) {

        return compareNormalizedTexts(this, (NormalizedName) that, (byte) 4);
    }

    /**
     * Identical to compareWith.
     */
    public int orderAgainst(Object that)
    {
        return compareNormalizedTexts(this, (NormalizedName) that, (byte) 4);
    }

    public String getNormalized() {
        return normalizedText;
    }

    public String getRawOriginal() {

        return rawText;
    }

    /**
     * This gives the same order as compareText. Every caller in this class passes 4. Any other
     * flag throws IllegalStateException, wrapped by ErrorWrapper, when either side has null
     * text.
     */
    public static int compareNormalizedTexts(NormalizedName first, NormalizedName second, byte flag) {

        if(first == null)
        {
            first.compareRawFlagged(first, flag);
        }

        try {
            if (first.normalizedText == null) {
                if (flag != 4) {
                    throw new IllegalStateException();
                }

                if (null == second.normalizedText) {
                    if (flag != 4) {
                        throw new IllegalStateException();
                    }
                    return 0;
                } else {
                    return 1;
                }
            } else if (null == second.normalizedText) {
                if (flag != 4) {
                    throw new IllegalStateException();
                }

                return -1;
            } else {
                // Both texts present: plain String order, so "ann" against "bob" gives a negative
                // result.
                return first.normalizedText.compareTo(second.normalizedText);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "wp.af(" + ')');
        }
    }

    /**
     * Identical to compareWith.
     */
    public int orderRelative(Object that)
    {
        return compareNormalizedTexts(this, (NormalizedName) that, (byte) 4);
    }

    /**
     * The static form of hasText.
     */
    public static boolean hasNormalized(NormalizedName player) {
        return player.normalizedText != null;
    }

    public String getRawString() {

        return rawText;
    }

    public String getRawTextValue() {
        return rawText;
    }

    public String getNormalizedValue() {
        return normalizedText;
    }

    @Override
    public boolean equals(Object that) {
        // The null handling must stay in step with hashCode: two nulls are equal, and both hash to
        // 0.
        try {
            if (that instanceof NormalizedName) {
                NormalizedName other = (NormalizedName) that;
                if (normalizedText == null) {
                    return null == other.normalizedText;
                }

                if (null == other.normalizedText) {
                    return false;
                }

                // Unequal hashes mean unequal strings, so this rejects early before the full
                // string comparison.
                if (hashCode() != other.hashCode()) {

                    return false;
                }

                return normalizedText.equals(other.normalizedText);
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "wp.equals(" + ')');
        }
    }

    /**
     * hasText, isPresent and isValid all give the same test.
     */
    public boolean hasText() {
        return normalizedText != null;
    }

    public boolean isPresent() {
        return normalizedText != null;
    }

    public String getNormalizedText(int ignored) {
        try {
            return normalizedText;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "wp.an(" + ')');
        }
    }

    // Trims spaces, no-break spaces, underscores and dashes from both ends and maps
    // the remaining characters; returns null when nothing usable is left.
    private static String normalize(String rawText, Priority2 priority, byte lengthKey, int validKey, int mapKey) {

        boolean result;

        if(rawText != null)
        {
            // The kept range is from inclusive to to exclusive, shrunk from both ends by the two
            // loops.
            int from = 0;
            int to = rawText.length();

            // This strips leading spaces, no-break spaces, underscores and dashes. For example, "_
            // Bob-" (length 6) ends with from=2 and to=5, keeping "Bob".
            while (from < to)
            {
                char c = rawText.charAt(from);
                result = c == '\u00a0' || ' ' == c || c == '_' || '-' == c;
                if(!result)
                {
                    break;
                }

                from++;
            }
            // The loop stops at from, so the two scans never overlap. An input made only of trim
            // characters, such as "__ -", ends with len 0 and returns null.
            while (to > from) {
                char c = rawText.charAt(to - 1);
                result = c == '\u00a0' || c == ' ' || c == '_' || '-' == c;
                if(!result)
                {
                    break;
                }

                to--;
            }

            // The trimmed length. For the "_ Bob-" example, 5 - 2 = 3.
            int len = to - from;

            // The limit applies to the trimmed length, before any characters are dropped below. A
            // trimmed input that is too long returns null even if filtering would have shortened
            // it.
            if(len >= 1 && len <= DelayFadeTask.fadeDelayFor(priority, lengthKey))
            {
                // len is enough capacity, because each character maps to at most one character and
                // some are dropped.
                StringBuilder stringBuilder = new StringBuilder(len);

                for(int i = from; i < to; i++)
                {
                    char c = rawText.charAt(i);

                    // Characters that fail this check are dropped, as are characters mapped to
                    // '\0'. If none survive, the result is null rather than an empty string.
                    if(SocketStream.isValidChar(c, validKey))
                    {
                        // validKey and mapKey are handed on unchanged to the check and the
                        // mapping.
                        char mappedCharacter = CacheRegistry2.normalizeChar(c, mapKey);
                        if('\0' != mappedCharacter)
                        {
                            stringBuilder.append(mappedCharacter);
                        }
                    }
                }

                if(stringBuilder.length() == 0)
                {
                    return null;
                }
                else
                {
                    return stringBuilder.toString();
                }
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    public String getNormalizedString() {

        return normalizedText;
    }

    /**
     * Orders player against that as compareTo does. The cast is not inside a try here, so its
     * exception is not wrapped.
     */
    public static int compareWithNormalized(NormalizedName player, Object that) {

        if(player == null)
        {
            player.getNormalizedValue();

        }
        return compareNormalizedTexts(player, (NormalizedName) that, (byte) 4);
    }

    /**
     * The same value as hashCode and normalizedHash.
     */
    public int textHash() {
        if(normalizedText == null)
        {
            return 0;
        }
        return normalizedText.hashCode();
    }

    public int compareRawFlagged(NormalizedName other, byte flag) {
        try {
            if (normalizedText == null) {
                if(flag != 4)
                {
                    throw new IllegalStateException();
                }

                if (null == other.rawText) {
                    if(flag != 4)
                    {
                        throw new IllegalStateException();
                    }
                    return 0;
                } else {
                    return 1;
                }
            } else if (null == other.normalizedText) {
                if(flag != 4)
                {
                    throw new IllegalStateException();
                }

                return -1;
            } else {
                return normalizedText.compareTo(other.rawText);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "wp.af(" + ')');
        }
    }

    /**
     * The flag is ignored.
     */
    public boolean isValid(byte flag) {
        return this.hasText();
    }

    /**
     * Both getName and getDisplayName return the raw text, so what is shown keeps the spelling as
     * given, not the normalized form.
     */
    public String getName(int ignored) {
        return this.getRawText(ignored);
    }

    public String getDisplayName(int ignored) {
        return this.getRawText(ignored);
    }
}
