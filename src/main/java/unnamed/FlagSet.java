/*
 * A linked node holding a flag bit set, first sized for 128 bits, and a capacity derived from the
 * constructor's length.
 */
package unnamed;

import java.util.BitSet;

public class FlagSet extends LinkedNode3 {

    int capacity;

    BitSet bits;

    static final int FLAG_SHIFT = 4;

    FlagSet(int length) {
        this.capacity = length * -891564117;
        this.bits = new BitSet(128);
    }

}
