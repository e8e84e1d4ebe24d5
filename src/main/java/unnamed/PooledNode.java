/*
 * Hands out packet-buffer nodes from a shared static array of 300 slots, building a new node only
 * when the pool counter reads zero and otherwise reusing a pooled one. The typed factories copy
 * the source's weight into kind, pick a buffer capacity from it, seed the buffer with the given
 * random and a per-factory constant, and write the source's kind id. The untyped factories give a
 * node with no source and a 5000-byte buffer. release, releaseSelf, recycle and returnToPool push
 * a node back until the array is full, and the pool and its counter are static state shared by
 * every caller.
 */
package unnamed;

/**
 * A node wrapping a packet buffer. Instances are recycled through a static pool of up to
 * 300 nodes.
 */
public class PooledNode extends ListNode {
    /**
     * The size class of this node, taken from its source; it selects the buffer capacity.
     * Stored scaled by a constant; multiply by 1791612557 to read it.
     */
    int kind;

	/**
	 * Capacity chosen when the read kind is exactly -2.
	 */
	public static final int LARGE_SIZE = 10000;

    /**
     * Capacity chosen when the read kind is -1, and also for any read kind above 98.
     */
    public static final int MEDIUM_SIZE = 260;

    /**
     * Fixed backing array; once the read count reaches its length, the return methods drop nodes
     * instead of growing it.
     */
    static PooledNode[] pool = new PooledNode[300];

    /**
     * The number of nodes held in the pool. Stored scaled by a constant; multiply by
     * -1749995417 to read it.
     */
    static int poolCount = 0;

    /**
     * The value type from which the node is built, or null for an empty node.
     */
    TypeKind source;

    public static final int SMALL_SIZE = 37;

    /**
     * The data buffer that this node wraps.
     */
    public BitPacketBuffer buffer;

    /**
     * Buffer capacity for nodes whose kind is at most 18.
     */
    public static final int TINY_SIZE = 20;

	static final int SIZE_STEP = 4;

    /**
     * Set to 0 by the typed factories; the untyped factories leave it as it was.
     */
    public int index;

    static int[][] grid;

    PooledNode() {
    }

    public static PooledNode create(TypeKind source, SeededRandom random) {
        // When the read count is zero a fresh node is built; otherwise the stored counter is
        // stepped by -1181291689, the opposite of the step the return methods use, and the slot at
        // the new read count is reused.
        PooledNode result = (poolCount * -1749995417 == 0) ?
        		new PooledNode() : // Allocate a new node.
        		pool[(poolCount -= -1181291689) * -1749995417]; // Get a pre-allocated node.

        result.source = source;
        // kind is stored as the weight times 1734761007, so each test below reads it back by
        // multiplying by 1791612557.
        result.kind = source.weight * 1734761007;

        // The two negative values are tested first because they would otherwise fall into the
        // at-most-18 branch; for example a read kind of 50 fails the first three tests and gets a
        // 100-byte buffer, while 99 or more gets 260.
        if (-1 == result.kind * 1791612557) {
            result.buffer = new BitPacketBuffer(MEDIUM_SIZE);
        } else if (result.kind * 1791612557 == -2) {
            result.buffer = new BitPacketBuffer(LARGE_SIZE);
        } else if (1791612557 * result.kind <= 18) {
            result.buffer = new BitPacketBuffer(TINY_SIZE);
        } else if (1791612557 * result.kind <= 98) {
            result.buffer = new BitPacketBuffer(100);
        } else {
            result.buffer = new BitPacketBuffer(MEDIUM_SIZE);
        }

        // Seeds the new buffer from random; the last argument is a per-factory constant, and each
        // typed factory passes a different one.
        BitPacketBuffer.setBufferStatic(result.buffer, random, -841792264);

        // Writes the source's kind id, scaled by 1711910853, with 18 as the byte argument; the
        // other typed factories differ from this one only in this byte and the seeding constant.
        result.buffer.putByte(result.source.kindId * 1711910853, (byte) 18);

        // A typed node always leaves the factory with index 0.
        result.index = 0;

        return result;
    }

    /**
     * Takes a node the same way as create, but gives it no source, kind 0 and a 5000-byte buffer;
     * index is not reset, so a reused node keeps its earlier value.
     */
    public static PooledNode createEmpty() {
        PooledNode result = (poolCount * -1749995417 == 0) ? new PooledNode() : pool[(poolCount -= -1181291689) * -1749995417];

        result.source = null;
        result.kind = 0;
        result.buffer = new BitPacketBuffer(5000);

        return result;
    }

    /**
     * Same pool step and capacity choice as create; only the seeding constant and the byte 28
     * differ.
     */
    public static PooledNode createSmall(TypeKind source, SeededRandom random) {
        PooledNode result = (poolCount * -1749995417 == 0) ? new PooledNode() : pool[(poolCount -= -1181291689) * -1749995417];

        result.source = source;

        result.kind = source.weight * 1734761007;

        if (-1 == result.kind * 1791612557) {
            result.buffer = new BitPacketBuffer(MEDIUM_SIZE);
        } else if (result.kind * 1791612557 == -2) {
            result.buffer = new BitPacketBuffer(LARGE_SIZE);
        } else if (1791612557 * result.kind <= 18) {
            result.buffer = new BitPacketBuffer(TINY_SIZE);
        } else if (1791612557 * result.kind <= 98) {
            result.buffer = new BitPacketBuffer(100);
        } else {
            result.buffer = new BitPacketBuffer(MEDIUM_SIZE);
        }

        BitPacketBuffer.setBufferStatic(result.buffer, random, 59705084);

        result.buffer.putByte(result.source.kindId * 1711910853, (byte) 28);

        result.index = 0;

        return result;
    }

    /**
     * Pushes node onto the pool. When the read count has reached pool.length the node is dropped,
     * silently only if unlikely is 10; any other value throws IllegalStateException. Any
     * RuntimeException raised here is rethrown through ErrorWrapper.wrap with a tag.
     */
    static public void release(PooledNode node, byte unlikely) {
    	if (node == null) {
            node.releaseSelf(unlikely);
            return;
        }
        try {
            switch(1) {
                default:
                    if (-1749995417 * poolCount >= pool.length) {
                        if (unlikely != 10) {
                            throw new IllegalStateException();
                        }
                        return;
                    }

                    // The counter steps opposite to the factories, and the node goes into the slot
                    // just below the new read count.
                    pool[(poolCount -= 1181291689) * -1749995417 - 1] = node;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "mr.ae()");
        }
	}

    /**
     * Same sizing as create; it differs only in its seeding constant and the byte 122.
     */
    public static PooledNode createLarge(TypeKind source, SeededRandom random) {
        PooledNode result = (poolCount * -1749995417 == 0) ?
        		new PooledNode() : // Allocate a new node.
        		pool[(poolCount -= -1181291689) * -1749995417]; // Get a pre-allocated node.

        result.source = source;
        result.kind = source.weight * 1734761007;

        if (-1 == result.kind * 1791612557) {
            result.buffer = new BitPacketBuffer(MEDIUM_SIZE);
        } else if (result.kind * 1791612557 == -2) {
            result.buffer = new BitPacketBuffer(LARGE_SIZE);
        } else if (1791612557 * result.kind <= 18) {
            result.buffer = new BitPacketBuffer(TINY_SIZE);
        } else if (1791612557 * result.kind <= 98) {
            result.buffer = new BitPacketBuffer(100);
        } else {
            result.buffer = new BitPacketBuffer(MEDIUM_SIZE);
        }

        BitPacketBuffer.setBufferStatic(result.buffer, random, -1131057012);

        result.buffer.putByte(result.source.kindId * 1711910853, (byte) 122);

        result.index = 0;

        return result;
    }

    /**
     * Same sizing as create; it differs only in its seeding constant and the byte 45.
     */
    public static PooledNode createMedium(TypeKind source, SeededRandom random) {
        PooledNode result = (poolCount * -1749995417 == 0) ? new PooledNode() : pool[(poolCount -= -1181291689) * -1749995417];

        result.source = source;

        result.kind = source.weight * 1734761007;

        if (-1 == result.kind * 1791612557) {
            result.buffer = new BitPacketBuffer(MEDIUM_SIZE);
        } else if (result.kind * 1791612557 == -2) {
            result.buffer = new BitPacketBuffer(LARGE_SIZE);
        } else if (1791612557 * result.kind <= 18) {
            result.buffer = new BitPacketBuffer(TINY_SIZE);
        } else if (1791612557 * result.kind <= 98) {
            result.buffer = new BitPacketBuffer(100);
        } else {
            result.buffer = new BitPacketBuffer(MEDIUM_SIZE);
        }

        BitPacketBuffer.setBufferStatic(result.buffer, random, -1502299856);

        result.buffer.putByte(result.source.kindId * 1711910853, (byte) 45);

        result.index = 0;

        return result;
    }

    /**
     * Same sizing as create; it differs only in its seeding constant and the byte 74.
     */
    public static PooledNode createAlternate(TypeKind source, SeededRandom random) {
        PooledNode result = (poolCount * -1749995417 == 0) ? new PooledNode() : pool[(poolCount -= -1181291689) * -1749995417];

        result.source = source;

        result.kind = source.weight * 1734761007;

        if (-1 == result.kind * 1791612557) {
            result.buffer = new BitPacketBuffer(MEDIUM_SIZE);
        } else if (result.kind * 1791612557 == -2) {
            result.buffer = new BitPacketBuffer(LARGE_SIZE);
        } else if (1791612557 * result.kind <= 18) {
            result.buffer = new BitPacketBuffer(TINY_SIZE);
        } else if (1791612557 * result.kind <= 98) {
            result.buffer = new BitPacketBuffer(100);
        } else {
            result.buffer = new BitPacketBuffer(MEDIUM_SIZE);
        }

        BitPacketBuffer.setBufferStatic(result.buffer, random, -1506466886);

        result.buffer.putByte(result.source.kindId * 1711910853, (byte) 74);

        result.index = 0;

        return result;
    }

    /**
     * Flag-free form of release: a full pool drops the node without error, and nothing is wrapped.
     */
    public static void recycle(PooledNode node) {
        // Dereferences a null node, throwing NullPointerException.
    	if (node == null) {
            node.returnToPool();
        }

    	switch(1) {
		default:
			if (-1749995417 * poolCount >= pool.length) {
			 return;
		    }

		    pool[(poolCount -= 1181291689) * -1749995417 - 1] = node;

		    break;
    	}
    }

    /**
     * Identical in effect to createEmpty: no source, kind 0, a 5000-byte buffer, and index left as
     * it was.
     */
    public static PooledNode createBlank() {
        PooledNode result = (poolCount * -1749995417 == 0) ? new PooledNode() : pool[(poolCount -= -1181291689) * -1749995417];

        result.source = null;
        result.kind = 0;
        result.buffer = new BitPacketBuffer(5000);

        return result;
    }

    /**
     * Also identical in effect to createEmpty.
     */
    public static PooledNode createDefault() {
        PooledNode result = (poolCount * -1749995417 == 0) ? new PooledNode() : pool[(poolCount -= -1181291689) * -1749995417];

        result.source = null;
        result.kind = 0;
        result.buffer = new BitPacketBuffer(5000);

        return result;
    }

    /**
     * Same sizing as create; it differs only in its seeding constant and the byte 39.
     */
    public static PooledNode createFramed(TypeKind source, SeededRandom random) {
        PooledNode result = (poolCount * -1749995417 == 0) ? new PooledNode() : pool[(poolCount -= -1181291689) * -1749995417];

        result.source = source;

        result.kind = source.weight * 1734761007;

        if (-1 == result.kind * 1791612557) {
            result.buffer = new BitPacketBuffer(MEDIUM_SIZE);
        } else if (result.kind * 1791612557 == -2) {
            result.buffer = new BitPacketBuffer(LARGE_SIZE);
        } else if (1791612557 * result.kind <= 18) {
            result.buffer = new BitPacketBuffer(TINY_SIZE);
        } else if (1791612557 * result.kind <= 98) {
            result.buffer = new BitPacketBuffer(100);
        } else {
            result.buffer = new BitPacketBuffer(MEDIUM_SIZE);
        }

        BitPacketBuffer.setBufferStatic(result.buffer, random, -531254732);

        result.buffer.putByte(result.source.kindId * 1711910853, (byte) 39);

        result.index = 0;

        return result;
    }

    /**
     * Accepts 1 through 127 and 160 through 255 from their ranges and rejects 0. For 128 to 159
     * and above 255 it scans Cp1252Codec.extraChars for an exact match. unlikely must be
     * -461362733 for any char of 128 or more, or IllegalStateException is raised and rewrapped.
     * Example: 65 returns true at once, 233 returns true from the range test, and 8000 returns
     * true only if it is listed.
     */
    static public boolean isValidChar(char src, int unlikely) {
        try {
            if(src > 0) {
                if(src < 128) {
                    return true;
                }
                else if(unlikely != -461362733) {
                    throw new IllegalStateException();
                }
            }

            // Reached only for 0 and for chars of 128 or more: 160 to 255 returns true in the else
            // branch, 0 returns false, and the rest fall through to the list scan.
            if(src < 160 || src > 0xFF) {
                if(src == 0) {
                    return false;
                }
            }
            else {
                return true;
            }

            if(unlikely != -461362733) {
                throw new IllegalStateException();
            }

            for(int i = 0; i < Cp1252Codec.extraChars.length; i++) {
                if(unlikely != -461362733) {
                    throw new IllegalStateException();
                }

                if(Cp1252Codec.extraChars[i] == src) {
                    if(unlikely != -461362733) {
                        throw new IllegalStateException();
                    }

                    return true;
                }
            }

            // No match in the extra list means the char is rejected.
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "mr.an()");
        }
    }

	/**
	 * Instance form of release, with the same rule on unlikely for a full pool and the same
	 * wrapping of runtime errors.
	 */
	public void releaseSelf(byte unlikely) {
		try {
			switch(1) {
			default:
				if (-1749995417 * poolCount >= pool.length) {
					if (unlikely != 10) {
						throw new IllegalStateException();
					}
		            return;
		        }

		        pool[(poolCount -= 1181291689) * -1749995417 - 1] = this;
		    }
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "mr.ae()");
		}
	}

    /**
     * Flag-free instance form: a full pool drops this node and no exception is raised.
     */
    public void returnToPool() {
    	// Return without caching if we have exceeded the static pool capacity.
        if (-1749995417 * poolCount >= pool.length) {
            return;
        }

        // Otherwise, return this node to the static pool.
        pool[(poolCount -= 1181291689) * -1749995417 - 1] = this;
	}
}
