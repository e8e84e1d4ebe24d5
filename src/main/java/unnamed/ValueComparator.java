/*
 * Orders ChatParticipant entries by their scaled tier field, using a subtraction whose sign
 * depends on ascending. compare and compareObjects route to compareByValueChecked. compareBySize,
 * compareByAge and compareByValue compute the same difference without guards. The class also holds
 * static loaders for database table indexes and HslColour entries, plus a helper that reports
 * whether a SecureRandomProvider is done.
 */
package unnamed;

import java.util.Comparator;

public class ValueComparator implements Comparator {

    final boolean ascending;

    static final float SCALE = 325.949F;

    public static Archive registry;

    @Override
    public int compare(Object first, Object second) {
        try {
            return this.compareByValueChecked((ChatParticipant)first, (ChatParticipant)second, -2018446946);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ec.compare(" + ')');
        }
    }

    public static int compareBySize(final ValueComparator comparator, ChatParticipant first, ChatParticipant second) {
        if ((comparator == null)) {
            // deliberately throws NullPointerException for a null comparator
            return comparator.compareByValue(first, first);
        }
        // Example: with ascending true and scaled tiers 3 and 5, the result is 3 − 5 = -2, so
        // first sorts before second. Only the sign matters to a sort.
        return comparator.ascending ? (1144215399 * first.tier - second.tier * 1144215399) : (1144215399 * second.tier - first.tier * 1144215399);
    }

    /**
     * Returns the cached index of database table id, or builds it from NameBlock.tableIndexArchive (the
     * table's own index, file 0). A built index is not put into Client.modelCache here, so every
     * miss builds again. A guard of 14 or more throws on a miss.
     */
    static VmHandle lookupModel(final int id, final byte guard) {
        try {
            VmHandle model = (VmHandle) Client.modelCache.get(id);
            if (null == model) {
                if (guard >= 14) {
                    throw new IllegalStateException();
                }
                model = new VmHandle(NameBlock.tableIndexArchive, id, -1);
            }
            return model;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ec.ok(" + ')');
        }
    }

    /**
     * Even when the file is missing, a HslColour is still created, given applyBaseColour, and cached
     * under id. That default stays cached, so the file is not looked up again.
     */
    public static HslColour loadOverlay(int id, final int guard) {
        try {
            HslColour panel = (HslColour) HslColour.cache.get(id);
            if (null != panel) {
                // A guard of exactly 897294994 throws on a cache hit, or when the file exists.
                if (guard == 897294994) {
                    throw new IllegalStateException();
                }
                return panel;
            } else {
                byte[] data = Archive.loadFile(HslColour.archive, 4, id, (byte) 120);
                panel = new HslColour();
                if (null != data) {
                    if (guard == 897294994) {
                        throw new IllegalStateException();
                    }
                    // With no data, the panel keeps its default fields but still goes through
                    // applyBaseColour and into the cache.
                    panel.readOpcodes(new Buffer(data), id, 1916820965);
                }
                panel.applyBaseColour(155761093);
                HslColour.cache.put(panel, id);
                return panel;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ec.ao(" + ')');
        }
    }

    /**
     * The superclass is Object, so equality is identity. equalsDefault and equalsIdentity behave
     * the same way.
     */
    @Override
    public boolean equals(Object other) {
        try {
            return super.equals(other);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ec.equals(" + ')');
        }
    }

    public int compareObjects(final Object first, final Object second) {
        return this.compareByValueChecked((ChatParticipant)first, (ChatParticipant)second, -2031834064);
    }

    public boolean equalsDefault(Object other) {
        return super.equals(other);
    }

    public boolean equalsIdentity(Object other) {
        return super.equals(other);
    }

    public static boolean isDone(final SecureRandomProvider provider) {
        // a null provider deliberately throws NullPointerException
        return (provider == null) ? provider.isFinished() : provider.future.isDone();
    }

    int compareByValue(final ChatParticipant first, final ChatParticipant second) {
        return this.ascending ? (first.tier * 1144215399 - second.tier * 1144215399) : (second.tier * 1144215399 - first.tier * 1144215399);
    }

    /**
     * Only the ascending branch checks the guard: a guard of -103679822 or more throws there.
     */
    int compareByValueChecked(final ChatParticipant first, final ChatParticipant second, final int guard) {
        try {
            int result;
            if (this.ascending) {
                if (guard >= -103679822) {
                    throw new IllegalStateException();
                }
                result = first.tier * 1144215399 - second.tier * 1144215399;
            } else {
                result = second.tier * 1144215399 - first.tier * 1144215399;
            }
            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ec.ao(" + ')');
        }
    }

    public static int compareByAge(final ValueComparator comparator, ChatParticipant first, ChatParticipant second) {
        return comparator.ascending ? (first.tier * 1144215399 - second.tier * 1144215399) : (second.tier * 1144215399 - first.tier * 1144215399);
    }

    public ValueComparator(boolean ascending) {
        this.ascending = ascending;
    }
}
