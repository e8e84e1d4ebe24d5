/*
 * Decodes one Vorbis codebook from the shared VorbisStream bit reader: code lengths first, then a
 * canonical Huffman decoding tree, then an optional table of value vectors. The constructor
 * consumes these bits in that fixed order, and lookups depend on its result. Decoding walks
 * codeTree one bit at a time from node 0 down to a leaf. The vector methods return the row of
 * vectors for the entry index that GeOfferImpl.findLeaf yields.
 */
package unnamed;

public class VectorCodebook {
    int entryCount;
    int dimensions;
    int[] codeLengths;
    /**
     * Flat decoding tree. A nonnegative slot names the node reached on a 1 bit, while a 0 bit
     * moves to node + 1. A negative slot is a leaf holding the complement of the entry index.
     */
    int[] codeTree;
    int[] values;
    /**
     * One row of dimensions floats per entry; it stays null when the lookup mode is 0.
     */
    float[][] vectors;

    // Largest integer whose exponent-th power does not exceed value.
    static int intRoot(final int value, final int exponent) {
        // Starts one above the floating-point estimate to absorb rounding, then steps down while
        // the power is too large. For value 10 and exponent 2 it starts at 4 and ends at 3.
        int guess = (int)Math.pow(value, 1.0 / exponent) + 1;
        while (GameUpdater.pow(guess, exponent, 2013371277) > value) {
            --guess;
        }
        return guess;
    }

    VectorCodebook() {
        final BitReader reader = VorbisStream.sharedReader;
        // sync pattern, not checked
        reader.readBits(24,532192747);
        this.dimensions = reader.readBits(16,169882985);
        this.entryCount = reader.readBits(24,-2006598681);
        this.codeLengths = new int[this.entryCount];
        // Ordered mode gives the lengths as runs of increasing length. Starting at length 2 with
        // runs of 1 and 4 over five entries gives lengths 2, 3, 3, 3, 3.
        if (BitReader.readBit(reader,1539833375) != 0) {
            int i = 0;
            int codeLength = reader.readBits(5,-475185921) + 1;
            while (i < this.entryCount) {
                // The bit width of the run count depends on how many entries are still unassigned.
                // A run that overflows the remaining entries is rejected, as is a nonempty run
                // with a length over 32.
                final int runLength = reader.readBits(BitMath.log2Floor(this.entryCount - i),-1154404449);
                if (runLength > this.entryCount - i || (runLength > 0 && codeLength > 32)) {
                    throw new IllegalStateException();
                }
                for (int run = 0; run < runLength; ++run) {
                    this.codeLengths[i++] = codeLength;
                }
                ++codeLength;
            }
        }
        else {
            // Unordered mode reads a 5-bit value plus one for each entry, giving 1 to 32. In
            // sparse mode a preceding 0 bit marks the entry unused with length 0, and buildTree
            // gives such entries no code.
            final boolean sparse = BitReader.readBit(reader,1971988117) != 0;
            for (int j = 0; j < this.entryCount; ++j) {
                if (!sparse || BitReader.readBit(reader,1278145820) != 0) {
                    this.codeLengths[j] = 1 + reader.readBits(5,402472410);
                }
                else {
                    this.codeLengths[j] = 0;
                }
            }
        }
        this.buildTree();
        // Lookup mode 0 leaves values and vectors null. Mode 1 uses a shared grid of values; any
        // other mode stores one value per entry and dimension.
        final int lookupMode = reader.readBits(4,-1898003270);
        if (lookupMode > 0) {
            final float minValue = VorbisStream.unpackFloat(reader.readBits(32,-1088790015));
            final float deltaValue = VorbisStream.unpackFloat(reader.readBits(32,-286193756));
            final int valueBits = 1 + reader.readBits(4,-1067153930);
            final boolean sequenced = BitReader.readBit(reader,1429810088) != 0;
            int lookupCount;
            if (lookupMode == 1) {
                // lookupCount is the largest integer whose dimensions-th power is at most
                // entryCount; 9 entries in 2 dimensions give 3.
                lookupCount = intRoot(this.entryCount, this.dimensions);
            }
            else {
                // multiplyExact throws ArithmeticException instead of wrapping when entryCount *
                // dimensions overflows an int.
                lookupCount = Math.multiplyExact(this.entryCount, this.dimensions);
            }
            this.values = new int[lookupCount];
            for (int k = 0; k < lookupCount; ++k) {
                this.values[k] = reader.readBits(valueBits,-1826849395);
            }
            this.vectors = new float[this.entryCount][this.dimensions];
            if (lookupMode == 1) {
                for (int l = 0; l < this.entryCount; ++l) {
                    float last = 0.0f;
                    int divisor = 1;
                    for (int d = 0; d < this.dimensions; ++d) {
                        // Each dimension takes the next base-lookupCount digit of the entry index.
                        // With lookupCount 3, entry 7 uses values[1] and then values[2].
                        final int mod = l / divisor % lookupCount;
                        // Raw value times delta plus the minimum, plus the previous dimension's
                        // value when sequenced, so a sequenced vector is a running sum.
                        final float value = this.values[mod] * deltaValue + minValue + last;
                        this.vectors[l][d] = value;
                        if (sequenced) {
                            last = value;
                        }
                        divisor *= lookupCount;
                    }
                }
            }
            else {
                for (int l = 0; l < this.entryCount; ++l) {
                    float last = 0.0f;
                    // Reads dimensions consecutive values starting at l * dimensions.
                    for (int d = l * this.dimensions, n = 0; n < this.dimensions; ++n, ++d) {
                        final float value = this.values[d] * deltaValue + minValue + last;
                        this.vectors[l][n] = value;
                        if (sequenced) {
                            last = value;
                        }
                    }
                }
            }
        }
    }

    public static float[] vectorFor(final VectorCodebook codebook, final BitReader reader) {
        // Returns the stored row itself, not a copy, so writing through the result changes the
        // codebook.
        final int leaf = GeOfferImpl.findLeaf(codebook, reader);
        return codebook.vectors[leaf];
    }

    float[] decodeVector(final BitReader reader) {
        // Same lookup and shared row as vectorFor, for this codebook.
        final int leaf = GeOfferImpl.findLeaf(this, reader);
        return this.vectors[leaf];
    }

    static int integerRoot(final int value, final int exponent) {
        // Same computation and result as intRoot.
        int guess = (int)Math.pow(value, 1.0 / exponent) + 1;
        while (GameUpdater.pow(guess, exponent, 1735369370) > value) {
            --guess;
        }
        return guess;
    }

    public static float[] vectorForStatic(final VectorCodebook codebook, final BitReader reader) {
        if (null != codebook) {
            final int leaf = GeOfferImpl.findLeaf(codebook, reader);
            return codebook.vectors[leaf];
        }
        return codebook.nextVector(reader);
    }

    static int floorRoot(final int value, final int exponent) {
        // Same computation and result as intRoot.
        int guess = (int)Math.pow(value, 1.0 / exponent) + 1;
        while (GameUpdater.pow(guess, exponent, 2097158378) > value) {
            --guess;
        }
        return guess;
    }

    int lookupLeaf(final BitReader reader) {
        int node;
        // Starting at the root, a 1 bit follows the stored index and a 0 bit steps to the next
        // slot, until a negative leaf is reached. For example, ~(-4) gives back entry 3.
        for (node = 0; this.codeTree[node] >= 0; node = ((BitReader.readBit(reader,1635439297) != 0) ? this.codeTree[node] : (node + 1))) {}
        return ~this.codeTree[node];
    }

    int readLeaf(final BitReader reader) {
        int node;
        // Same walk and result as lookupLeaf.
        for (node = 0; this.codeTree[node] >= 0; node = ((BitReader.readBit(reader,1995667438) != 0) ? this.codeTree[node] : (node + 1))) {}
        return ~this.codeTree[node];
    }

    // Assigns canonical Huffman codes from the code lengths and builds the decoding tree;
    // leaves hold the complemented entry index.
    void buildTree() {
        // Codes are kept left-aligned in 32 bits, so the last bit of a length-L code is 1 << (32 -
        // L). nextCodes[L] holds the next free code of length L.
        final int[] codes = new int[this.entryCount];
        final int[] nextCodes = new int[33];
        for (int i = 0; i < this.entryCount; ++i) {
            final int length = this.codeLengths[i];
            if (length != 0) {
                final int bit = 1 << 32 - length;
                final int baseCode = nextCodes[length];
                codes[i] = baseCode;
                int fillCode;
                // If the taken code's last bit is 0, the next code of this length sets that bit,
                // and shorter lengths that were waiting on this same prefix advance too. If the
                // bit is already 1, the next code comes from the next shorter length.
                if ((baseCode & bit) == 0x0) {
                    fillCode = (baseCode | bit);
                    for (int k = length - 1; k >= 1; --k) {
                        final int lower = nextCodes[k];
                        if (lower != baseCode) {
                            break;
                        }
                        final int lowerBit = 1 << 32 - k;
                        if ((lower & lowerBit) != 0x0) {
                            nextCodes[k] = nextCodes[k - 1];
                            break;
                        }
                        nextCodes[k] = (lower | lowerBit);
                    }
                }
                else {
                    fillCode = nextCodes[length - 1];
                }
                nextCodes[length] = fillCode;
                // Longer lengths still waiting on the taken code move to the new free one, which
                // keeps all codes prefix-free. Lengths 1, 2, 2 yield the codes 0, 10 and 11.
                for (int k = length + 1; k <= 32; ++k) {
                    if (nextCodes[k] == baseCode) {
                        nextCodes[k] = fillCode;
                    }
                }
            }
        }
        // The tree starts with eight slots and doubles whenever a walk reaches past its end.
        // nextIndex is one past the highest slot in use, and each new 1-branch is placed there.
        this.codeTree = new int[8];
        int nextIndex = 0;
        for (int i = 0; i < this.entryCount; ++i) {
            final int length = this.codeLengths[i];
            if (length != 0) {
                final int code = codes[i];
                int node = 0;
                for (int k = 0; k < length; ++k) {
                    final int bit = Integer.MIN_VALUE >>> k;
                    if ((code & bit) != 0x0) {
                        // 0 means an unset branch, since no branch ever points back to slot 0, the
                        // root.
                        if (this.codeTree[node] == 0) {
                            this.codeTree[node] = nextIndex;
                        }
                        node = this.codeTree[node];
                    }
                    else {
                        ++node;
                    }
                    if (node >= this.codeTree.length) {
                        final int[] copy = new int[this.codeTree.length * 2];
                        for (int o = 0; o < this.codeTree.length; ++o) {
                            copy[o] = this.codeTree[o];
                        }
                        this.codeTree = copy;
                    }
                    final int nextBit = bit >>> 1;
                }
                // For codes 0, 10 and 11 the tree becomes [2, ~0, 4, ~1, ~2], and reading 11 goes
                // from slot 0 to 2 to 4 and yields entry 2.
                this.codeTree[node] = ~i;
                if (node >= nextIndex) {
                    nextIndex = node + 1;
                }
            }
        }
    }

    float[] readVector(final BitReader reader) {
        // Same lookup and shared row as vectorFor, for this codebook.
        final int leaf = GeOfferImpl.findLeaf(this, reader);
        return this.vectors[leaf];
    }

    int lookupValueLeaf(final BitReader reader) {
        int node;
        // Same walk and result as lookupLeaf.
        for (node = 0; this.codeTree[node] >= 0; node = (BitReader.readBit(reader,1849785087) != 0) ? this.codeTree[node] : (node + 1)) {}
        return ~this.codeTree[node];
    }

    float[] nextVector(final BitReader reader) {
        // Same lookup and shared row as vectorFor, for this codebook.
        final int leaf = GeOfferImpl.findLeaf(this, reader);
        return this.vectors[leaf];
    }
}
