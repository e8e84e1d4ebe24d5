/*
 * Implements Codec for Integer values. Each write method casts the value to Integer and hands it
 * to Buffer.writeIntStatic, and each read method returns the result of buffer.readInt as an
 * Object.
 */
package unnamed;

final class IntegerSerializer implements Codec {

    public static final int TYPE_TAG = 20;

    @Override
    public void writeValue(Object value, Buffer buffer) {
        // A non-Integer value throws ClassCastException from the cast before anything is written.
        IntegerSerializer.writeInteger(this, (Integer) value, buffer, -1140131275);
    }

    @Override
    public void writeWithTag(Object obj, Buffer buffer, byte unusedTag) {
        try {
            // Here the ClassCastException is thrown inside the try, so it reaches
            // ErrorWrapper.wrap.
            writeInteger(this, (Integer) obj, buffer,87545707);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "vr.ao(" + ')');
        }
    }

    public static int arrayLength(Snapshot snapshot) {
        if (snapshot == null) {
            snapshot.prepare();
        }
        // Returns the length of the trackStarts array; snapshot must be non-null and have that
        // array set.
        return snapshot.trackStarts.length;
    }

    @Override
    public void writeIndexed(Object item, Buffer buffer) {
        writeInteger(this,(Integer) item,buffer,716310691);
    }

    @Override
    public void writeOptional(Object obj, Buffer buffer) {
        writeInteger(this, (Integer) obj, buffer, 603995774);
    }

    @Override
    public Object readValue(Buffer buffer) {
        return buffer.readInt((byte) -38);
    }

    @Override
    public Object readAt(Buffer buffer, int index) {
        try {
            return buffer.readInt((byte) -87);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "vr.an(" + ')');
        }
    }

    @Override
    public Object readRaw(Buffer buffer) {
        return buffer.readInt((byte) 2);
    }

    /**
     * Static entry used by the interface methods; the try path passes a fixed 705233983 to
     * writeIntStatic instead of unusedFlag.
     */
    public static void writeInteger(IntegerSerializer serializer, Integer obj, Buffer buffer,int unusedFlag) {
        if (serializer == null) {
            serializer.writeIntegerChecked(obj, buffer, unusedFlag);
        }
        try {
            Buffer.writeIntStatic(buffer,obj,705233983);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "vr.am(" + ')');
        }
    }

    void writeIntegerDirect(Integer obj, Buffer buffer) {
        Buffer.writeIntStatic(buffer,obj,2051680027);
    }

    public static void clearCache(Packet2 packet) {
        // Empties the packet's entries collection; packet must be non-null.
        packet.entries.clear();
    }

    void writeIntegerPlain(Integer obj, Buffer buffer) {
        Buffer.writeIntStatic(buffer,obj,1106501968);
    }

    void writeIntegerChecked(Integer obj, Buffer buffer, int unusedFlag) {
        try {
            Buffer.writeIntStatic(buffer,obj,705233983);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "vr.am(" + ')');
        }
    }

}
