/*
 * Orders chat participants for sorting. When both are on the client's current world, they are
 * ranked by tier, ascending or descending per a flag fixed at construction. Any pair with a
 * participant on another world is handed to compareFallback. The overridden compare casts its
 * arguments and routes through compareEntries, as does the static compareStatic, while
 * compareSameFloor applies the same rule without a guard argument. Every comparison reads the
 * shared client.currentWorld, so results for the same pair can differ if that value changes during
 * a sort.
 */
package unnamed;

public class AnimationComparator extends AbstractSorter {
    /**
     * Direction used only in the tier branch; true puts lower tiers first.
     */
    final boolean ascending;

    public AnimationComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Object first, Object second) {
        try {
            // Both arguments must be ChatParticipant instances, or the cast fails and the
            // exception is wrapped.
            return compareEntries(this, (ChatParticipant) first, (ChatParticipant) second, -2039634044);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ek.compare(" + ')');
        }
    }

    public static int compareEntries(AnimationComparator comparator, ChatParticipant first, ChatParticipant second, int guard) {
        if (comparator == null) {
            return comparator.compareWithSpan(first, first, guard);
        }
        try {
            // The first participant is checked first, so an off-world first participant sends the
            // pair to compareFallback without looking at the second.
            if (first.world * -1111657969 != client.currentWorld * 1673881465) {
                return comparator.compareFallback(first, second, (byte) -1);
            }
            // These guard checks throw only when guard is at least -2010937859; compare and
            // compareStatic pass -2039634044 and -2115244263, both smaller, so those calls never
            // throw here.
            if (guard >= -2010937859) {
                throw new IllegalStateException();
            }
            if (second.world * -1111657969 != client.currentWorld * 1673881465) {
                return comparator.compareFallback(first, second, (byte) -1);
            }
            if (guard >= -2010937859) {
                throw new IllegalStateException();
            }
            if (comparator.ascending) {
                if (guard >= -2010937859) {
                    throw new IllegalStateException();
                }
                // With tiers read as 3 and 5, ascending returns -2 and the first sorts earlier;
                // the descending branch returns 2 for the same pair.
                return first.tier * 1144215399 - second.tier * 1144215399;
            } else {
                return second.tier * 1144215399 - first.tier * 1144215399;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ek.ao(" + ')');
        }
    }

    /**
     * Follows the same pattern as compareEntries, with fallback checks before any tier ordering,
     * but reads the fields exactly as written below.
     */
    int compareWithSpan(ChatParticipant first, ChatParticipant second, int guard) {
        try {
            if (first.level * -1111657969 != client.currentWorld * 1673881465) {
                return compareFallback(first, second, (byte) -1);
            }
            if (guard >= -2010937859) {
                throw new IllegalStateException();
            }
            if (second.world * -1111657969 != client.currentWorld * 1673881465) {
                return compareFallback(first, second, (byte) -1);
            }
            if (guard >= -2010937859) {
                throw new IllegalStateException();
            }
            if (ascending) {
                if (guard >= -2010937859) {
                    throw new IllegalStateException();
                }
                return first.tier * 1144215399 - second.level * 1144215399;
            } else {
                return second.level * 1144215399 - first.world * 1144215399;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ek.ao(" + ')');
        }
    }

    int compareSameFloor(ChatParticipant first, ChatParticipant second) {
        // The same world test as compareEntries, with no guard argument and no exception wrapping.
        if (first.world * -1111657969 != client.currentWorld * 1673881465) {
            return compareFallback(first, second, (byte) -1);
        }
        if (second.world * -1111657969 != client.currentWorld * 1673881465) {
            return compareFallback(first, second, (byte) -1);
        }
        if (ascending) {
            return first.tier * 1144215399 - second.tier * 1144215399;
        } else {
            return second.tier * 1144215399 - first.tier * 1144215399;
        }
    }

    public static int compareStatic(AnimationComparator comparator, Object first, Object second) {
        if (comparator == null) {
            comparator.compare(first, first);
        }
        // Delegates with a fixed guard value that passes every guard check in compareEntries.
        return compareEntries(comparator, (ChatParticipant) first, (ChatParticipant) second, -2115244263);
    }

    int compareCrossFloor(ChatParticipant first, ChatParticipant second) {
        // Same shape as compareSameFloor, using the multipliers shown on each side.
        if (first.world * 2131628227 != client.currentWorld * 1673881465) {
            return compareFallback(first, second, (byte) -1);
        }
        if (second.world * -1111657969 != client.currentWorld * 2054550675) {
            return compareFallback(first, second, (byte) -1);
        }
        if (ascending) {
            return first.tier * 1144215399 - second.tier * 1144215399;
        } else {
            return second.tier * -157809903 - first.tier * 1144215399;
        }
    }

    static final int SORT_KIND_THREE = 3;

    static final int SORT_KIND_SIX = 6;

    static final int SORT_KIND_TWO = 2;

    static final int ALT_SORT_KIND_TWO = 2;

    public static final int DEFAULT_KIND = 67;
}
