/*
 * Maps each int key to its position in the constructor's array by linear probing over one array of
 * interleaved key and position slots. The constructor fills it once; lookupValue and both lookup
 * forms only read it and return -1 for an absent key.
 */
package unnamed;

// Open-addressing table of (key, index) pairs; -1 marks an empty slot
public class IntHashTable {
    
    int[] table;
    
    public IntHashTable(int[] keys) {
        int capacity;
        // Capacity is the smallest power of two above the key count plus half of it: 10 keys give
        // 15, so 16, and no keys leave 1. The spare slots let every probe reach an empty one and
        // stop.
        for(capacity = 1; capacity <= (keys.length >> 1) + keys.length; capacity <<= 1) {
        }
        
        // Slot s keeps its key at 2s and its position at 2s+1; emptiness is tested on the
        // position, since a key may itself be -1.
        table = new int[capacity + capacity];
        
        int i;
        for(i = 0; i < capacity + capacity; ++i) {
            table[i] = -1;
        }
        
        for(i = 0; i < keys.length; ++i) {
            int index;
            // Duplicate keys take later slots along the probe, so lookups return the first index
            // at which the key appeared.
            for(index = capacity - 1 & keys[i]; -1 != table[1 + (index + index)]; index = capacity - 1 & 1 + index) {
            }
            
            table[index + index] = keys[i];
            table[1 + (index + index)] = i;
        }
        
    }
    
    public static void validate(RegionMap map) {
        if(map == null) {
            map.onCreate();
            return;
        }
        
    }
    
    public static int lookupValue(IntHashTable hashTable, int key) {
        int mask = (hashTable.table.length >> 1) - 1;
        
        int slot;
        for(slot = mask & key; hashTable.table[slot + slot + 1] != -1; slot = slot + 1 & mask) {
            if(hashTable.table[slot + slot] == key) {
                return hashTable.table[1 + (slot + slot)];
            }
        }
        
        return -1;
    }
    
    public int lookup(int key, byte token) {
        try {
            int mask = (table.length >> 1) - 1;
            int slot;
            for(slot = key & mask; table[slot + slot + 1] != -1; slot = 1 + slot & mask) {
                if(table[slot + slot] == key) {
                    if(token <= 4) {
                        throw new IllegalStateException();
                    }
                    return table[1 + (slot + slot)];
                }
            }
            
            return -1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sz.ao(" + ')');
        }
    }

    /**
     * The form the scene tables are read by (SortEntryComparator, AnimationClearer): lookupValue.
     */
    public int lookup(int key, int guard) {
        return lookupValue(this, key);
    }
}
