/*
 * Describes rows as inclusive runs from starts[i] to starts[i] + spans[i], with the two arrays
 * indexed in parallel. Several methods perform the same membership test of one value against one
 * row, and they answer false for a row index outside the arrays. Two static helpers also live
 * here: borrow builds a vector from a shared pool and subtracts another from it, and configureFont
 * installs archives and a loaded count.
 */
package unnamed;

public class Region extends LinkNode {

    /**
     * Paired by index with starts; each row's last covered value is its start plus its span.
     */
    public final int[] spans;

    public final int index;

    public final int baseOffset;

    public final int[] starts;

    static final byte MODE_NONE = 0;

    /**
     * Example: a start of 10 and a span of 5 accept values 10 through 15 and reject 16. A negative
     * index, or one at or past starts.length, returns false without reading either array.
     */
    public static boolean isInRange(Region region, int value, int index) {
        if (region == null) {
            region.inBoundsStrict(value, value);
        }

        if (index >= 0 && index < region.starts.length) {
            int start = region.starts[index];
            if (value >= start && value <= start + region.spans[index]) {
                return true;
            }
        }

        return false;
    }

    /**
     * Passes the guard 932777880, which is above -1787221908, so checkRange never throws its
     * IllegalStateException on this path and gives the plain range test.
     */
    public boolean isInside(int value, int index) {
        return this.checkRange(value, index, 932777880);
    }

    public int getBaseOffset() {
        return this.baseOffset * -1833279057;
    }

    /**
     * Takes the top vector from Vector3.pool when poolSize is non-zero and otherwise allocates a
     * copy of a; either way the result starts equal to a, and then b is subtracted from it. The
     * pool is read and shrunk under its own lock. An empty pool with a guard of 58582840 or more
     * throws instead.
     */
    public static final Vector3 borrow(Vector3 a, Vector3 b, int guard) {
        try {
            Vector3 result;
            synchronized (Vector3.pool) {
                if (1180107909 * Vector3.poolSize == 0) {
                    if (guard >= 58582840) {
                        throw new IllegalStateException();
                    }

                    result = new Vector3(a);
                } else {
                    Vector3.pool[(Vector3.poolSize -= 1014518861) * 1180107909].copyFrom(a, (byte) 1);
                    result = Vector3.pool[1180107909 * Vector3.poolSize];
                }
            }

            result.subtract(b, (byte) 25);
            return result;
        } catch (RuntimeException e) {
            // Runtime failures are rethrown wrapped by ErrorWrapper together with a fixed tag
            // string.
            throw ErrorWrapper.wrap(e, "ne.an(" + ')');
        }
    }

    public int[] getExtents() {
        return this.spans;
    }

    public static int getIndexOf(Position position) {
        return position.x * -1828580065;
    }

    /**
     * Performs the same inclusive test as inBounds, but at each passing step it throws
     * IllegalStateException when the guard is at or below -1787221908, so callers must pass a
     * larger guard.
     */
    public boolean checkRange(int value, int groupIndex, int guard) {
        try {
            if (groupIndex >= 0) {
                if (guard <= -1787221908) {
                    throw new IllegalStateException();
                }

                if (groupIndex < this.starts.length) {
                    if (guard <= -1787221908) {
                        throw new IllegalStateException();
                    }

                    int start = this.starts[groupIndex];
                    if (value >= start) {
                        if (guard <= -1787221908) {
                            throw new IllegalStateException();
                        }

                        if (value <= start + this.spans[groupIndex]) {
                            if (guard <= -1787221908) {
                                throw new IllegalStateException();
                            }

                            return true;
                        }
                    }
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ne.ao(" + ')');
        }
    }

    public boolean inBounds(int value, int index) {
        if (index >= 0 && index < this.starts.length) {
            int start = this.starts[index];
            if (value >= start && value <= start + this.spans[index]) {
                return true;
            }
        }

        return false;
    }

    public int getCount() {
        return this.index * -463817013;
    }

    public boolean inBoundsStrict(int value, int index) {
        if (index >= 0 && index < this.starts.length) {
            int start = this.starts[index];
            if (value >= start && value <= start + this.spans[index]) {
                return true;
            }
        }

        return false;
    }

    public int[] getStarts() {
        return this.starts;
    }

    /**
     * The pixels of each row: a span covers start through start + span, so span + 1 (0 for an empty
     * row, whose span is -1).
     */
    public int[] lineWidths() {
        int[] widths = new int[this.spans.length];
        for (int row = 0; row < widths.length; row++) {
            widths[row] = this.spans[row] + 1;
        }
        return widths;
    }

    public boolean inSpan(int value, int cell) {
        if (cell >= 0 && cell < this.starts.length) {
            int start = this.starts[cell];
            return value >= start && value <= start + this.spans[cell];
        } else {
            return false;
        }
    }

    /**
     * The definition archive is assigned first because loadedCount is then read from
     * getFileCount(3, ...) on that same archive.
     */
    public static void configureFont(Archive definitionArchive, Archive fontArchive, int glyphCount) {
        try {
            EntityDefinition.archive = definitionArchive;
            FontRegistry.fontArchive = fontArchive;
            EntityDefinition.loadedCount = -1506109741 * EntityDefinition.archive.getFileCount(3, 1173552803);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ne.ao(" + ')');
        }
    }

    /**
     * Computes the upper bound once and accepts lower <= value <= upper, which gives the same
     * result as inBounds for every input.
     */
    public static boolean hasSpan(Region first, int value, int index) {
        if (first == null) {
            first.inBounds(value, value);
        }

        if (index >= 0 && index < first.starts.length) {
            int lower = first.starts[index];
            int upper = lower + first.spans[index];
            if (value >= lower && value <= upper) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps the given arrays themselves rather than copies, so later changes by the caller show
     * through getStarts, getExtents and the range tests.
     */
    Region(int baseOffset, int count, int[] spans, int[] starts, int guard) {
        this.baseOffset = baseOffset * -1179675313;
        this.index = count * 1304985315;
        this.spans = spans;
        this.starts = starts;
    }
}
