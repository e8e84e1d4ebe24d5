/*
 * Abstract list-node base whose subclasses supply lifecycle hooks and per-channel index and token
 * results. Its constructor always throws Error.
 */
package unnamed;

public abstract class ByteCodec extends ListNode {
    int mode;

    abstract void flush();

    ByteCodec() throws Throwable {
        throw new Error();
    }

    abstract int findIndex(SampleChannel channel);

    abstract void reset();

    public static byte[] readBytes(Archive archive, int groupId, int fileId) {
        if (archive == null) {
            archive.ensureValid();
        }
        // Fetches the file bytes by group and file id from the archive.
        return archive.getFile(groupId, fileId, null, (byte) -89);
    }

    abstract void close();

    abstract void prepare();

    abstract int writeToken(SampleChannel channel);
}
