/*
 * Holds a key and a nullable label that can be read from a PacketBuffer2 in three near-identical
 * ways and pushed into a Scheduler entry in three ways, alongside unrelated static helpers for
 * widget layout, a queue check and an HslColor field. Each read variant first takes one unsigned
 * byte. A value other than 255 makes it adjust the buffer position and read a long into key, while
 * 255 keeps the current key. The label is then read as a nullable string. Each write or apply
 * passes key, multiplied by a fixed factor, together with label to scheduler.setEntry.
 */
package unnamed;

public class ChildRecord extends StateBase {
    public static final int DEFAULT_SIZE = 54;

    static final int MAX_CHILDREN = 200;

    final FrameSet frameSet;

    /**
     * Kept in scaled form: reads multiply the raw long by one constant, and every write multiplies
     * key by another before handing it to the scheduler.
     */
    long key;

    /**
     * Null until a read runs, and a read may store null again since readStringNullable is used.
     */
    String label;

    ChildRecord(FrameSet frameSet) {
        super();
        // Starting key, kept by any read whose first byte is 255.
        this.key =-8450003788852904977L;
        this.label = null;
        this.frameSet = frameSet;
    }

    @Override
    void abstractWriteC(Scheduler scheduler) {
        // Same call as the other write and apply methods, differing only in the last int argument.
        scheduler.setEntry(this.key * -3508447851473195791L, this.label, 1524957957);
    }

    @Override
    void abstractReadA(PacketBuffer2 buffer, byte guard) {
        try {
            int marker = buffer.readUnsignedByte(239258693);
            // A marker of 255 skips the key read. Any other marker throws when guard is 1 or less,
            // and the catch below rethrows that through ErrorWrapper.
            if (marker != 255) {
                if (guard <= 1)
                    throw new IllegalStateException();
                // Position is adjusted before the long is read; abstractReadC and abstractReadB do
                // the same.
                buffer.position -= 29699747;
                this.key = buffer.readLong(-1450816163) * 8450003788852904977L;
            }

            // The label is read whether or not a key was present.
            this.label = buffer.readStringNullable((byte) 100);
        } catch (RuntimeException e) {
            // Every RuntimeException, including the guard's IllegalStateException, leaves wrapped
            // with a fixed tag.
            throw ErrorWrapper.wrap(e, "gc.ao(" + ')');
        }
    }

    @Override
    void abstractApply(Scheduler scheduler, int guard) {
        try {
            scheduler.setEntry(this.key * -3508447851473195791L, this.label, 338681474);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gc.an(" + ')');
        }
    }

    /**
     * Width and height use scrollWidth and scrollHeight when these are nonzero, otherwise the
     * widget's own size. The sibling range is updated first, then the widget's own children. Then,
     * only when childIndex is -1 and the parent's interface is loaded, that interface's widgets
     * are updated.
     */
    static void renderNode(Widget3[] widgets, Widget3 widget, boolean flag, int guard) {
        try {
            int chosenWidth;
            // A nonzero scrollWidth takes priority, but with it set and a guard other than
            // -2014773134 the method returns before any update.
            if (widget.scrollWidth * 429349927 != 0) {
                if (guard != -2014773134)
                    return;
                chosenWidth = 429349927 * widget.scrollWidth;
            } else {
                chosenWidth = widget.width * 624892547;
            }

            int width = chosenWidth;
            // Height follows the same nonzero-scroll rule, without a guard check.
            int height = 0 != 377639309 * widget.scrollHeight ? widget.scrollHeight * 377639309 : widget.height * 1265510039;
            // First pass covers the index range childStart to childEnd of the given array, tagged
            // with this widget's id and childIndex.
            SocketStream.updateWidgets(widgets, widget.childStart * 1398998085, widget.childEnd * 1145268223, widget.id * -1272786511, widget.childIndex * -1626125685, width, height, flag, 1412665573);
            if (widget.children != null) {
                if (guard != -2014773134)
                    throw new IllegalStateException();
                // Second pass covers every entry of children, with childIndex -1.
                SocketStream.updateWidgets(widget.children, 0, widget.children.length - 1, widget.id * -1272786511, -1, width, height, flag, 1412665573);
            }

            if (widget.childIndex * -1626125685 == -1) {
                if (guard != -2014773134)
                    return;
                // The parent is found by this widget's id in client.widgets; a miss skips the
                // third pass.
                Widget2 parent = (Widget2) ByteBuffer.lookup(client.widgets, -1272786511 * widget.id);
                if (parent != null) {
                    if (guard != -2014773134)
                        return;
                    int interfaceId = 427380359 * parent.widgetId;
                    // An interface that is not loaded is skipped, or throws when guard differs
                    // from -2014773134.
                    if (!Client.worldData.isLoaded(interfaceId, (byte) -76)) {
                        if (guard != -2014773134)
                            throw new IllegalStateException();
                    } else {
                        // Third pass spans the whole loaded interface, with id and childIndex both
                        // -1.
                        SocketStream.updateWidgets(Client.worldData.widgets[interfaceId], 0, Client.worldData.widgets[interfaceId].length - 1, -1, -1, width, height, flag, 1412665573);
                    }
                }
            }

            if (widget.contentType * 1611553321 == 1337 && guard != -2014773134)
                return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gc.lx(" + ')');
        }
    }

    @Override
    void abstractWriteA(Scheduler scheduler) {
        scheduler.setEntry(this.key * -3508447851473195791L, this.label, 1883158657);
    }

    @Override
    void abstractWriteB(Scheduler scheduler) {
        scheduler.setEntry(this.key * -3508447851473195791L, this.label, 2025735121);
    }

    @Override
    void abstractReadC(PacketBuffer2 buffer) {
        int marker = buffer.readUnsignedByte(1964805177);
        if (marker != 255) {
            buffer.position -= 29699747;
            this.key = buffer.readLong(-282776891) * 8450003788852904977L;
        }

        this.label = buffer.readStringNullable((byte) 90);
    }

    @Override
    void abstractReadB(PacketBuffer2 buffer) {
        int marker = buffer.readUnsignedByte(-702429106);
        if (marker != 255) {
            buffer.position -= 29699747;
            this.key = buffer.readLong(-1293800920) * 8450003788852904977L;
        }

        this.label = buffer.readStringNullable((byte) 74);
    }

    public static boolean isFirstEntry(int groupId, int guard) {
        try {
            // Only the first element of SceneQueue.previous is compared; an empty queue or a null
            // first entry gives false.
            if (!SceneQueue.previous.isEmpty()) {
                // Once the queue is nonempty, a guard equal to -1951494524 throws, so callers must
                // pass another value.
                if (guard == -1951494524)
                    throw new IllegalStateException();
                MidiRequestEntry entry = (MidiRequestEntry) SceneQueue.previous.get(0);
                if (null != entry) {
                    if (guard == -1951494524)
                        throw new IllegalStateException();
                    if (-652555527 * entry.groupId == groupId) {
                        if (guard == -1951494524)
                            throw new IllegalStateException();
                        return true;
                    }
                }

                return false;
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gc.am(" + ')');
        }
    }

    public static void setFieldFromBuffer(HslColor color, PacketBuffer2 buffer, int opcode, int guard) {
        if (color == null)
            color.getSaturation();
        if (opcode == 1) {
            // Only opcode 1 sets anything: rgb receives the readMediumUnsigned value in scaled
            // form. Other opcodes read nothing from the buffer.
            color.rgb = buffer.readMediumUnsigned((byte) 32) * -1109721153;
        }
    }

    public static void setStaticSource(Archive archive, byte guard) {
        try {
            // Sets a static field, so the archive is shared by all HslColor code rather than held
            // per instance.
            HslColor.archive = archive;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gc.ao(" + ')');
        }
    }
}
