package unnamed;

/**
 * Static helpers only; construction always throws.
 */
public class Packets extends LinkNode {

    public static LruCache cache = new LruCache(64);
    static final int bufferSize = 7680;
    static final int pendingLimit = 5;
    static Model2[] pendingRequests;

    public static boolean isValidId(long id) {
        try {
            // Id 0 and ids with bit 19 set (Camera.isFlagBit19) are both invalid.
            return 0L != id && !Camera.isFlagBit19(id);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jp.ae(" + ')');
        }
    }

    // Writes the string's length, the string itself and a trailing value, then queues the packet
    static final void sendStringPacket(String msg, int i, int j) {
        try {
            PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind15, client.serverConnection.cipher, (byte) 52);
            // The length byte is written before the string and counts the encoded string plus one.
            PacketBuffer2.writeByteStatic(packet.buffer, 1 + Buffer.cstringSize(msg), 1658549258);
            packet.buffer.writeCString(msg, (byte) 118);
            PacketBuffer2.writeByteStatic(packet.buffer, i, 1211665797);
            // Queued only after all fields are written. An exception before this point sends
            // nothing.
            client.serverConnection.queuePacket(packet, 1237315980);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jp.av(" + ')');
        }
    }

    Packets() throws Throwable {
        throw new Error();
    }
}
