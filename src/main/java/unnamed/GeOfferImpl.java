/*
 * Models a trade offer behind the GrandExchangeOffer interface, either built empty and filled in
 * by callers or decoded from a Buffer. One flags byte carries the state in its low three bits and
 * a sell marker at bit value 8, and most getters and setters here are repeated views over those
 * bits. The numeric fields hold encoded values: writers multiply by one constant, and each getter
 * multiplies by another to give the value callers see. getState combines the flag bits with sold
 * versus total quantity to pick the public state.
 */
package unnamed;

import net.runelite.api.GrandExchangeOffer;
import net.runelite.api.GrandExchangeOfferState;

public class GeOfferImpl implements GrandExchangeOffer {

    public static final int ENCODED_LENGTH = 11;
    // low three bits hold the state, bit 8 marks a sell offer
    byte flags;
    public int itemId;
    public int totalQuantity;
    public int quantitySold;
    public int spent;
    public int price;

    public int getSellFlag() {
        return (this.flags & 8) == 8 ? 1 : 0;
    }

    public int getStateChecked(int check) {
        try {
            return this.flags & 7;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pw.an(" + ')');
        }
    }

    void setStateBits(int state, int check) {
        try {
            // Masking with -8 clears the low three bits but keeps the sell bit and anything above
            // it. The new state, limited to 0..7, is then ORed in. For example, flags 13 with
            // state 2 becomes 8 | 2 = 10.
            this.flags &= -8;
            this.flags |= state & 7;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pw.ae(" + ')');
        }
    }

    public int getSellFlagValue() {
        return (this.flags & 8) == 8 ? 1 : 0;
    }

    void setSellFlag(int sell) {
        // Masking with -9 clears only bit value 8, so any sell value other than 1 leaves the offer
        // marked as a buy.
        this.flags &= -9;
        if (1 == sell)
            this.flags |= 8;
    }

    public byte getFlags() {
        return this.flags;
    }

    @Override
    public int getTotalQuantity() {
        return this.totalQuantity * 1742110137;
    }

    public GeOfferImpl() {
    }

    @Override
    public int getQuantitySold() {
        return this.quantitySold * -1694308953;
    }

    @Override
    public int getSpent() {
        return -758131793 * this.spent;
    }

    void setBoughtAmount(Integer amount) {
    }

    @Override
    public int getPrice() {
        return this.price * 1498003283;
    }

    void setSoldAmount(Integer amount) {
    }

    @Override
    public int getItemId() {
        return 450065359 * this.itemId;
    }

    public int getStateIndex() {
        return this.flags & 7;
    }

    @Override
    public GrandExchangeOfferState getState() {
        // A flags byte of exactly 0 means an empty slot. Bit value 4 marks completion, and a
        // completed offer that sold less than its total counts as cancelled. Example: flags 12
        // with 3 of 10 sold gives CANCELLED_SELL, while 10 of 10 sold gives SOLD.
        byte state = this.getFlags();
        int sellBit = (state & 8) == 8 ? 1 : 0;
        int completeBit = (state & 4) == 4 ? 1 : 0;
        if (state == 0)
            return GrandExchangeOfferState.EMPTY;
        if (completeBit != 0 && this.getQuantitySold() < this.getTotalQuantity())
            return sellBit != 0 ? GrandExchangeOfferState.CANCELLED_SELL : GrandExchangeOfferState.CANCELLED_BUY;
        if (sellBit != 0) {
            return completeBit != 0 ? GrandExchangeOfferState.SOLD : GrandExchangeOfferState.SELLING;
        } else {
            return completeBit != 0 ? GrandExchangeOfferState.BOUGHT : GrandExchangeOfferState.BUYING;
        }
    }

    void setPriceValue(Integer value) {
    }

    void setStateA(int state) {
        this.flags &= -8;
        this.flags |= state & 7;
    }

    void setStateB(int state) {
        this.flags &= -8;
        this.flags |= state & 7;
    }

    public int getStateCode() {
        return this.flags & 7;
    }

    public int isSellFlagSet() {
        return (this.flags & 8) == 8 ? 1 : 0;
    }

    void setSellBit(int sell, int check) {
        try {
            this.flags &= -9;
            if (1 == sell)
                this.flags |= 8;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pw.as(" + ')');
        }
    }

    public int getSellBit() {
        return (this.flags & 8) == 8 ? 1 : 0;
    }

    public int getSellFlagChecked(int check) {
        try {
            if ((this.flags & 8) == 8) {
                // When the sell bit is set, only this exact check value returns 1. Any other value
                // throws, and the catch block rethrows it through ErrorWrapper.
                if (check != -1613183821) {
                    throw new IllegalStateException();
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pw.af(" + ')');
        }
    }

    void setSellBitAlt(int sell) {
        this.flags &= -9;
        if (1 == sell)
            this.flags |= 8;
    }

    public GeOfferImpl(Buffer buffer, boolean isHistory) {
        // Fields are read in a fixed order: a flags byte, an unsigned short item id, then four
        // ints for price, total, sold and spent, each multiplied before it is stored.
        this.flags = buffer.readByte(-1389584419);
        this.itemId = -594758865 * buffer.readUnsignedShort(1130981329);
        this.price = 1420141787 * buffer.readInt((byte) 40);
        this.totalQuantity = buffer.readInt((byte) 68) * 1636333705;
        this.quantitySold = buffer.readInt((byte) 25) * -455118313;
        this.spent = buffer.readInt((byte) 4) * -1068539057;
        if (isHistory) {
            boolean statusCode = false;
            int estimatedValue = 0;

            // blocks start with 0 and end with 255; at most one entry with key 0 may appear
            int code;
            while (true) {
                code = buffer.readUnsignedByte(-475720674);
                if (255 == code)
                    break;
                if (0 != code)
                    throw new IllegalStateException("");
                // Each inner pass reads one byte and stops at 255. Otherwise position steps back
                // by one byte, because the position field uses the same scale as this subtraction.
                // The byte is then reread as part of a short key that must be 0, followed by an
                // int value.
                while (255 != buffer.readUnsignedByte(286997020)) {
                    buffer.position -= 29699747;
                    code = buffer.readUnsignedShort(1185561756);
                    if (0 != code)
                        throw new IllegalStateException("");
                    if (statusCode)
                        throw new IllegalStateException("");
                    estimatedValue = buffer.readInt((byte) 39);
                    statusCode = true;
                }
            }
            // Passes the boxed value of the single key-0 entry, or null when none appeared.
            markCompleted(this, statusCode ? estimatedValue : null, 1677748669);
        }
    }

    public static void markCompleted(GeOfferImpl offer, Integer value, int check) {
        if (offer == null) {
            offer.setStateBits(check, check);
        } else {
            try {
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "pw.ao(" + ')');
            }

        }
    }


    /**
     * Walks the codebook's tree array from node 0, reading one bit per step. A 1 jumps to the
     * index stored at the node, and a 0 moves to the next slot. A negative entry is a leaf, and
     * its bitwise complement is returned; for example, entry -6 yields 5.
     */
    public static int findLeaf(VectorCodebook codebook, BitReader reader) {
        if(codebook != null)
        {
            int node = 0;

            while(codebook.codeTree[node] >= 0)
            {
                int bit = BitReader.readBit(reader, 1849785087);
                if(bit != 0)
                {
                    node = codebook.codeTree[node];
                } else
                {
                    ++node;
                }
            }

            node = codebook.codeTree[node];
            return ~node;
        } else
        {
            return codebook.readLeaf(reader);
        }
    }

}
