/*
 * Reads a parameter table from a Buffer and answers string lookups on it. The table starts with a
 * count byte; each entry then has a type byte, a medium unsigned key and either a string or an int
 * value, stored into a NodeHashTable under that key. The lookup helpers return the caller's
 * fallback when there is no table or no entry for the key. Two small static helpers derive an
 * index from an ObjectLookup and a height from a SizeCategory.
 */
package unnamed;

public class CacheTable
{

    static byte[][][] tileHeights;

    static ImageBuffer[] imageBuffers;

    static boolean[] visibleFlags;

    public static final int MAX_LEVEL = 13;

    public static final int MAX_SIZE = 2048;

    public static final int MAX_ENTITIES = 30000;

    static final int MAX_PARAM_DEPTH = 28;

    static final int VIEW_DISTANCE = 20;

    static final int PARAM_SHIFT = 24;

    static final
    NodeHashTable readParams(Buffer dataIn, NodeHashTable params)
    {
        // The count comes from one unsigned byte, so a call reads at most 255 entries; a count of
        // zero just returns the table, creating an empty one if none was passed.
        int itemCount = dataIn.readUnsignedByte(12091921);

        
        // A table passed in is filled in place and returned; only a null table gets a new one,
        // sized from the count through DetailLevel.nextPowerOfTwo.
        if (params == null)
        {
            int size = DetailLevel.nextPowerOfTwo(itemCount, 1523265731);
            params = new NodeHashTable(size);
        }

        for (int i = 0; i < itemCount; i++)
        {
            // Only a type byte of exactly 1 marks a string entry; every other value reads an int
            // entry.
            boolean isString = dataIn.readUnsignedByte(2121854257) == 1;
            int key = dataIn.readMediumUnsigned((byte) -54);
            ListNode value;

            if (isString)
                value = new ValueHolder(dataIn.readString(-1937822249));
            else
                value = new IntNode(dataIn.readInt((byte) -55));

            params.addToBucket(value, key);
        }
        return params;

    }

    /**
     * Without a parent there is no position, so -1 is returned; otherwise the scaled base index is
     * added to the parent's offset times 64.
     */
    public static int getCurrentIndex(ObjectLookup ref)
    {
        if (null == ref.parent)
            return -1;
        return -409533621 * ref.baseIndex + ref.parent.getOffset(-987975590) * 64;
    }

    public static int getHeight(SizeCategory size)
    {
        if (size == null)
        {
            size.getWeight();
        }
        return size.weight * -1331588017;
    }

    /**
     * Reads the same layout as readParams, with the same count, type flag, key and value order.
     */
    static final
    NodeHashTable readParamsLegacy(Buffer dataIn, NodeHashTable params)
    {
        int itemCount = dataIn.readUnsignedByte(886021962);

        
        if (params == null)
        {
            int size = DetailLevel.nextPowerOfTwo(itemCount, 1704196245);
            params = new NodeHashTable(size);
        }

        for (int i = 0; i < itemCount; i++)
        {
            boolean isString = dataIn.readUnsignedByte(2016811395) == 1;
            int key = dataIn.readMediumUnsigned((byte) 55);
            ListNode value;

            if (isString)
                value = new ValueHolder(dataIn.readString(694868040));
            else
                value = new IntNode(dataIn.readInt((byte) -16));

            params.addToBucket(value, key);
        }
        return params;

    }

    static
    String getStringParam(NodeHashTable params, int key, String fallback)
    {
        if (params == null)
            return fallback;

        // The cast assumes the key was stored as a string entry by one of the readers above.
        ValueHolder value = (ValueHolder) NodeHashTable.findNode(params, key);

        if (value == null)
            return fallback;
        else
            return (String) value.value;
    }

    /**
     * Behaves exactly like getStringParam, falling back on a null table or absent key.
     */
    static
    String getStringParamOrDefault(NodeHashTable params, int key, String fallback)
    {
        if (params == null)
            return fallback;

        ValueHolder value = (ValueHolder) NodeHashTable.findNode(params, key);

        if (value == null)
            return fallback;
        else
            return (String) value.value;

    }

    /**
     * Construction always throws, so the class is used only through its static members.
     */
    CacheTable() throws Throwable
    {
        throw new Error();
    }
}
