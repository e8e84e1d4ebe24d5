/*
 * Adapts a TCP socket to Connection. The constructor tunes the socket and wraps its input in a
 * StreamBuffer and its output in a RingBufferWriter. After that, each write override forwards to
 * writer.writeChecked, and each read-side override forwards to one of reader.readInto, readByte,
 * available or canReserveGuarded, whatever its own name suggests; for example, readInt and
 * readShort both return reader.available. setLimit, reset, closeStream, flushAll and discard share
 * one teardown: stop the writer, close the socket, then close the reader. The static character,
 * widget and hashing helpers use no instance state.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public class SocketStream extends Connection {
    public static final int STATE_READY = 1;

    Socket socket;
    /**
     * Shut down first in every teardown, before the socket under it is closed.
     */
    RingBufferWriter writer;
    /**
     * Serves all read-side calls and is closed last in every teardown, after the socket.
     */
    StreamBuffer reader;

    @Override
    protected void finalize() {
        try {
            // An unclosed stream that gets collected still releases its socket through the same
            // teardown as setLimit, which does not read its argument.
            this.setLimit(-2067505043);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "tb.finalize(" + ')');
        }
    }

    public static void closeSocket(SocketStream stream) {
        if(stream == null) {
            stream.discard();
        }
        // Tears down through setLimit, whose limit argument is ignored.
        stream.setLimit(-2096093832);
    }

    @Override
    public void writeFully(byte[] buffer, int offset, int length) throws IOException {
        writer.writeChecked(buffer, offset, length, 1601780286);
    }

    @Override
    public int skipBytes(int count) throws IOException {
        try {
            // Returns the reader's available count; count is not read.
            return reader.available(-284804473);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "tb.ae(" + ')');
        }
    }

    @Override
    public int readSigned(byte flag) throws IOException {
        try {
            return reader.readByte((short) 16383);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "tb.af(" + ')');
        }
    }

    @Override
    public void writeBytes(byte[] buffer, int offset, int length, int extra) throws IOException {
        try {
            writer.writeChecked(buffer, offset, length, 1553183606);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "tb.aq(" + ')');
        }
    }

    @Override
    public boolean tryReserve(int count, int extra) throws IOException {
        try {
            // The result comes from reader.canReserveGuarded for count; extra is not read.
            return reader.canReserveGuarded(count, (byte) -58);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "tb.an(" + ')');
        }
    }

    @Override
    public boolean hasAvailable(int count) throws IOException {
        return reader.canReserveGuarded(count, (byte) -124);
    }

    @Override
    public int peekByte() throws IOException {
        return reader.readByte((short) 16383);
    }

    /**
     * A character is valid when it is not an ISO control character and is a letter, a digit, or a
     * member of SymbolTables.primary or SymbolTables.secondary, each scanned linearly.
     */
    public static final boolean isValidChar(char ch, int token) {
        try {
            // Control characters are refused first, so one listed in a symbol table is still
            // rejected.
            if(Character.isISOControl(ch)) {
                return false;
            } else if(AnimLoadThreadFactory.isLetter(ch, (byte) 0) || CameraX.isDigit(ch, 0)) {
                return true;
            } else {
                char[] symbols = SymbolTables.primary;

                int index;
                for(index = 0; index < symbols.length; ++index) {
                    // token must exceed -970360341 or a table scan throws, and the catch rethrows
                    // that wrapped.
                    if(token <= -970360341) {
                        throw new IllegalStateException();
                    }

                    char symbol = symbols[index];
                    if(symbol == ch) {
                        if(token <= -970360341) {
                            throw new IllegalStateException();
                        }

                        return true;
                    }
                }

                // Reached only after no character of the primary table matched.
                symbols = SymbolTables.secondary;

                for(index = 0; index < symbols.length; ++index) {
                    if(token <= -970360341) {
                        throw new IllegalStateException();
                    }

                    char extraSymbol = symbols[index];
                    if(ch == extraSymbol) {
                        if(token <= -970360341) {
                            throw new IllegalStateException();
                        }

                        return true;
                    }
                }

                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "tb.an(" + ')');
        }
    }

    public static int getBytesRead(TextEditor editor) {
        if (editor == null) {
            editor.getMaxLength();
        }
        return editor.cursorPos * 1649332565;
    }

    @Override
    public boolean canRead(int minBytes) throws IOException {
        return reader.canReserveGuarded(minBytes, (byte) -31);
    }

    @Override
    public int getAvailable() throws IOException {
        return reader.available(-752520225);
    }

    @Override
    public int readUnsigned() throws IOException {
        return reader.available(-737496376);
    }

    @Override
    public int readChunk(byte[] buf, int offset, int limit, int length) throws IOException {
        try {
            // Copies into buf through readInto with offset and limit; the length argument is not
            // read.
            return reader.readInto(buf, offset, limit, (byte) 108);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "tb.as(" + ')');
        }
    }

    @Override
    public int readTag() throws IOException {
        return reader.available(-692844010);
    }

    @Override
    public int readInt() throws IOException {
        return reader.available(164991587);
    }

    @Override
    public int readVarInt() throws IOException {
        return reader.readByte((short) 16383);
    }

    @Override
    public int availableBytes() throws IOException {
        return reader.readByte((short) 16383);
    }

    public static int hashOf(InputDispatcher dispatcher) {
        if (dispatcher == null) {
            dispatcher.keyHash();
        }
        // The result equals the hashCode of the dispatcher's key, so dispatchers with equal keys
        // hash alike.
        return dispatcher.key.hashCode();
    }

    /**
     * Processes widgets[start..end] inclusive. Null slots are skipped. Only a node whose parentId,
     * as read here, equals targetId and whose parentIndex equals groupKey is resized and laid out
     * for the parent size and has its scroll clamped; when its type is 0 it is also passed with
     * the array to ChildRecord.renderNode.
     */
    static void updateWidgets(Widget3[] widgets, int start, int end, int targetId, int groupKey,
                              int parentWidth, int parentHeight, boolean render, int guard) {
        try {
            // end is inclusive, so it must be below widgets.length; an out-of-range index throws
            // and is rethrown through ErrorWrapper.
            for(int index = start; index <= end; ++index) {
                if(guard != 1412665573) {
                    throw new IllegalStateException();
                }

                Widget3 node = widgets[index];
                if(node == null) {
                    if(guard != 1412665573) {
                        throw new IllegalStateException();
                    }
                } else if(targetId == 2129317351 * node.parentId) {
                    if(guard != 1412665573) {
                        return;
                    }

                    if(node.parentIndex * -360011791 != groupKey) {
                        if(guard != 1412665573) {
                            throw new IllegalStateException();
                        }
                    } else {
                        // Resize and layout run before the clamps, which compare width and height
                        // against scrollWidth and scrollHeight.
                        EntityDefinition.resizeWidget(node, parentWidth, parentHeight, render, 1157939847);
                        ClientStore.layoutWidget(node, parentWidth, parentHeight, (byte) 42);
                        // Keep the scroll position within the scrollable area
                        if(node.scrollX * -995729201 > node.scrollWidth * 429349927 - node.width * 624892547) {
                            if(guard != 1412665573) {
                                throw new IllegalStateException();
                            }

                            node.scrollX = 1281963305 * node.scrollWidth - node.width * 1151127565;
                        }

                        // Runs after the upper clamp: when the content is narrower than the widget
                        // the upper bound is negative, so scrollX goes negative there and is reset
                        // to 0 here.
                        if(-995729201 * node.scrollX < 0) {
                            node.scrollX = 0;
                        }

                        if(node.scrollY * -937199437 > node.scrollHeight * 377639309 - 1265510039 * node.height) {
                            if(guard != 1412665573) {
                                throw new IllegalStateException();
                            }

                            node.scrollY = 1354869951 * node.scrollHeight - -467229555 * node.height;
                        }

                        // Same lower clamp for scrollY, also applied after its upper clamp.
                        if(-937199437 * node.scrollY < 0) {
                            if(guard != 1412665573) {
                                return;
                            }

                            node.scrollY = 0;
                        }

                        if(72144301 * node.type == 0) {
                            if(guard != 1412665573) {
                                throw new IllegalStateException();
                            }

                            ChildRecord.renderNode(widgets, node, render, -2014773134);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "tb.lu(" + ')');
        }
    }

    @Override
    public int readFully(byte[] buf, int offset, int limit) throws IOException {
        return reader.readInto(buf, offset, limit, (byte) 7);
    }

    @Override
    public void setLimit(int limit) {
        try {
            // The writer stops before the socket closes under it, and an IOException from close is
            // dropped so the reader is still closed; limit is not read.
            writer.shutdown((byte) -37);

            try {
                socket.close();
            } catch (IOException ignored) {
            }

            reader.closeWithin(2039107686);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "tb.av(" + ')');
        }
    }

    @Override
    public int read(byte[] buf, int offset, int limit) throws IOException {
        return reader.readInto(buf, offset, limit, (byte) 68);
    }

    @Override
    public void writeAll(byte[] buf, int offset, int length) throws IOException {
        writer.writeChecked(buf, offset, length, 982683098);
    }

    @Override
    public int readShort() throws IOException {
        return reader.available(157408108);
    }

    @Override
    public void reset() {
        // Same three-step teardown as setLimit, without wrapping; closeStream, flushAll and
        // discard below repeat it unchanged.
        writer.shutdown((byte) -94);
        try {
            socket.close();
        } catch (IOException ignored) {
        }

        reader.closeWithin(2065946669);
    }

    @Override
    public void closeStream() {
        writer.shutdown((byte) 67);
        try {
            socket.close();
        } catch (IOException ignored) {
        }

        reader.closeWithin(1544563778);
    }

    @Override
    public void flushAll() {
        writer.shutdown((byte) 60);
        try {
            socket.close();
        } catch (IOException ignored) {
        }

        reader.closeWithin(1889922226);
    }

    @Override
    public void discard() {
        writer.shutdown((byte) -1);
        try {
            socket.close();
        } catch (IOException ignored) {
        }

        reader.closeWithin(1483130642);
    }

    /**
     * Socket options are set before the streams are taken; readCapacity and writeCapacity size the
     * reader and writer buffers.
     */
    SocketStream(Socket socket, int readCapacity, int writeCapacity) throws IOException {
        this.socket = socket;
        // A blocking read fails with SocketTimeoutException after 30000 ms without data.
        this.socket.setSoTimeout(30000);
        // Disables Nagle's algorithm so small writes are sent without waiting to be coalesced.
        this.socket.setTcpNoDelay(true);
        // Requests 65536-byte OS buffers in each direction; the OS may choose another size.
        this.socket.setReceiveBufferSize(65536);
        this.socket.setSendBufferSize(65536);
        reader = new StreamBuffer(this.socket.getInputStream(), readCapacity);
        writer = new RingBufferWriter(this.socket.getOutputStream(), writeCapacity);
    }

    @Override
    public int readHeader() throws IOException {
        return reader.readByte((short) 16383);
    }
}
