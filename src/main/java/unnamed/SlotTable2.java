/*
 * Keeps eight id slots, each paired with a short value, filled from a LocDefinition's entries with
 * the rest marked empty, and lets callers set one slot or swap in whole arrays.
 */
package unnamed;

public class SlotTable2
{
    /**
     * ids and values are parallel: index i in one pairs with index i in the other, and each slot
     * setter writes both.
     */
    int[] ids = new int[8];
    short[] values = new short[8];

    public short[] getValuesShort() {
        // Returns the live array, so a caller's changes show up in this table.
        return this.values;
    }

    public int[] getIds(int opaque)
    {

        try
        {
            return this.ids;
        }
        catch (RuntimeException e)
        {
            throw unnamed.ErrorWrapper.wrap(e, "vx.ao(" + ')');
        }
    }

    public short[] getValues(int opaque)
    {

        try
        {
            return this.values;
        }
        catch (RuntimeException e)
        {
            throw unnamed.ErrorWrapper.wrap(e, "vx.an(" + ')');
        }
    }

    public void setEntry(int index, int id, short value, int opaque)
    {

        try
        {
            this.ids[index] = id;
            this.values[index] = value;
        }
        catch (RuntimeException e)
        {
            throw unnamed.ErrorWrapper.wrap(e, "vx.ae(" + ')');
        }
    }

    public void setArraysWithIndex(int[] ids, short[] values, int opaque) {

        try {
            // Stores the caller's arrays as they are, so their lengths can differ from 8 and later
            // edits on either side are shared.
            this.ids = ids;
            this.values = values;
        } catch (RuntimeException e) {
            throw unnamed.ErrorWrapper.wrap(e, "vx.af(" + ')');
        }
    }

    public int[] getIdsAlt()
    {
        return this.ids;
    }

    public int[] getIdsSecond()
    {
        return this.ids;
    }

    public int[] getIdsThird()
    {
        return this.ids;
    }

    public SlotTable2(LocDefinition definition) {
        int count = 0;
        // Copies as many entries as the id array holds; more than 8, or a value array shorter than
        // that, makes arraycopy throw.
        if(definition.hasEntries(-1692576977)) {
            count = definition.getIdArray(2010058015).length;
            System.arraycopy(definition.getIdArray(1927021812), 0, this.ids, 0, count);
            System.arraycopy(definition.getValueArray(977125024), 0, this.values, 0, count);
        }

        // Unused slots are marked with -1
        for(int index = count; index < 8; ++index) {
            this.ids[index] = -1;
            this.values[index] = -1;
        }

    }

    public void setEntryAlt(int index, int id, short value)
    {
        this.ids[index] = id;
        this.values[index] = value;
    }

    public void setArraysAlt(int[] ids, short[] values)
    {
        this.ids = ids;
        this.values = values;
    }

    public void setEntrySecond(int index, int id, short value)
    {
        this.ids[index] = id;
        this.values[index] = value;
    }

    public void setArraysSecond(int[] ids, short[] values)
    {
        this.ids = ids;
        this.values = values;
    }

    public void setArraysThird(int[] ids, short[] values)
    {
        this.ids = ids;
        this.values = values;
    }
}
