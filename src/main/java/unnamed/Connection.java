/*
 * Defines the abstract byte-stream connection that callers read from and write to, and two static
 * factories that wrap a socket in the concrete SocketStream implementation. Callers obtain an
 * instance through connect or open and then use only the abstract read, write, availability and
 * close methods, so the concrete stream can change without touching them.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public abstract class Connection {
  /**
   * Builds a SocketStream over the given socket with the given capacity and packet size; any
   * IOException from that constructor propagates to the caller.
   */
  public static Connection connect(Socket socket, int capacity, int packetSize) throws IOException {
    return new SocketStream(socket, capacity, packetSize);
  }

  /**
   * Performs exactly the same construction as connect, so the two factories are interchangeable.
   */
  public static Connection open(Socket socket, int capacity, int packetSize) throws IOException {
    return new SocketStream(socket, capacity, packetSize);
  }

  public abstract int readFully(byte[] buf, int offset, int length) throws IOException;
  public abstract boolean tryReserve(int reserveSize, int check) throws IOException;
  public abstract void setLimit(int limit);
  public abstract boolean hasAvailable(int size) throws IOException;
  public abstract int readInt() throws IOException;
  public abstract int readUnsigned() throws IOException;
  public abstract int peekByte() throws IOException;

  public abstract boolean canRead(int size) throws IOException;

  public abstract int readSigned(byte check) throws IOException;
  public abstract int skipBytes(int bytes) throws IOException;
  public abstract int read(byte[] buf, int offset, int length) throws IOException;
  public abstract int readTag() throws IOException;
  public abstract void writeBytes(byte[] buf, int offset, int length, int check) throws IOException;
  public abstract void closeStream();
  public abstract int readShort() throws IOException;
  public abstract void flushAll();
  public abstract void writeFully(byte[] buf, int offset, int length) throws IOException;
  public abstract void discard();
  public abstract int getAvailable() throws IOException;
  public abstract void writeAll(byte[] buf, int offset, int length) throws IOException;
  public abstract void reset();
  public abstract int readVarInt() throws IOException;
  public abstract int readChunk(byte[] buf, int offset, int length, int check) throws IOException;
  public abstract int availableBytes() throws IOException;
  public abstract int readHeader() throws IOException;

  /**
   * Package-private, so only classes in this package can subclass Connection.
   */
  Connection(){}

  /**
   * Returns the region's baseX multiplied by a fixed constant, with ordinary int overflow
   * wrapping.
   */
  public static int sizeOf(MapRegion2 region) {
    return 684484030 * region.baseX;
  }
}
