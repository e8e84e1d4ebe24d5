/*
 * Holds a small record (position, offset, size, flags, index, text and label) behind setters and
 * getters, alongside static helpers. The helpers read a length-prefixed Cp1252 string, reset the
 * SceneQueue and queue tasks for its slots, and evaluate a cubic keyframe segment. Each setter
 * multiplies its numeric value by a constant and each getter applies its own multiplier, so
 * callers should use the accessors rather than the raw fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Consumer;

public class ChannelHelper {
    static HeightmapOverlay cache;
    static HeightmapOverlay[] caches;
    int x;
    int y;
    int offset;
    int size;
    String text;
    boolean enabled;
    String label;
    int flags;
    public Consumer listener;
    int index;
    /**
     * The index into client.actorTable of the actor the camera is locked on, -1 for none.
     */
    static int lockedIndex = -1;

    public void setX(final int x) {
        // Stores x times a constant rather than x itself; getX applies its own multiplier when
        // reading.
        this.x = x * -864740019;
    }

    public void setY(final int y) {
        this.y = y * -854086595;
    }

    public void setText(final String text) {
        this.text = text;
    }

    ChannelHelper() {
    }

    /**
     * Clears the selection: no text, label, flags, offset, size or position.
     */
    public void reset(final int guard) {
        // Zero stays zero under any multiplier, so every numeric getter returns 0 afterwards.
        // index and enabled keep their values.
        this.text = null;
        this.label = null;
        this.flags = 0;
        this.offset = 0;
        this.size = 0;
        this.x = 0;
        this.y = 0;
    }

    public void setOffset(final int offset) {
        this.offset = offset * 1082796189;
    }

    public void setSize(final int size) {
        this.size = size * 1485403181;
    }

    public String getText() {
        return this.text;
    }

    public void setFlags(final int flags) {
        this.flags = flags * -1216237813;
    }

    public void setIndex(final int index) {
        this.index = index * -305059517;
    }

    public int getOffset() {
        return this.offset * -297951819;
    }

    public int getX() {
        return this.x * 1923048325;
    }

    public int getY() {
        return this.y * -527611115;
    }

    public int getIndex() {
        return this.index * -1901286549;
    }

    /**
     * Reads a length with Buffer.readSmartRaw, caps it at maxLength, copies that many bytes from
     * the current position and decodes them as Cp1252.
     */
    static String readString(final Buffer buffer, final int maxLength, final byte b) {
        try {
            try {
                int length = Buffer.readSmartRaw(buffer, -1818224127);
                if (length > maxLength) {
                    // When b is 17, an overlong length throws instead of being truncated. The
                    // catch below turns this, like any other failure, into a fixed fallback
                    // string.
                    if (b == 17) {
                        throw new IllegalStateException();
                    }
                    length = maxLength;
                }
                final byte[] bytes = new byte[length];
                final int n = 0;
                final byte[] buffer2 = GcMonitor.source;
                final byte[] buffer3 = buffer.buffer;
                // buffer.position is kept scaled, so the real index comes from multiplying by a
                // constant. Likewise, the count that copyBytes returns is scaled before being
                // added back.
                final int position = -2066221813 * buffer.position;
                final byte[] dst = bytes;
                final int n2 = 0;
                final int n3 = length;
                buffer.position += ByteCopy.copyBytes(buffer2,buffer3,position,dst,n2,n3,1356949871) * 29699747;
                return Cp1252Codec.decodeCp1252Bytes(bytes, n, length);
            }
            catch (Exception e_) {
                return "Cabbage";
            }
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ch.ae(" + ')');
        }
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public static void resetScene(final int endX, final int endY, final byte b) {
        try {
            SceneQueue.endX = -284460007 * endX;
            SceneQueue.startX = endY * 488111795;
            SceneQueue.endY = 0;
            SceneQueue.startY = 0;
            // Both queues are emptied first, so whichever branch follows starts from nothing
            // queued.
            SceneQueue.previous.clear();
            SceneQueue.effects.clear();
            // With no slots pending, only ResourceLoader.resetPendingLoads runs. With slots
            // pending and both arguments 0, the same reset runs and nothing is queued.
            if (!SceneQueue.slots.isEmpty()) {
                if (b == 4) {
                    throw new IllegalStateException();
                }
                if (0 == endX) {
                    if (b == 4) {
                        return;
                    }
                    if (0 == endY) {
                        ResourceLoader.resetPendingLoads((byte)32);
                        return;
                    }
                    if (b == 4) {
                        throw new IllegalStateException();
                    }
                }
                // Otherwise three tasks are queued in this order: a DelayFadeTask from endX, an
                // ExecutorHolder from startX, and a ListTask over a new list of the slots. Later
                // changes to slots therefore leave that list as it was.
                SceneQueue.effects.add(new DelayFadeTask(null, 966139945 * SceneQueue.endX));
                SceneQueue.effects.add(new ExecutorHolder(null, 0, false, -1393237893 * SceneQueue.startX));
                final ArrayList<MidiRequestEntry> values = new ArrayList<MidiRequestEntry>();
                for (final Iterator i = SceneQueue.slots.iterator(); i.hasNext(); ) {
                    if (b == 4) {
                        throw new IllegalStateException();
                    }
                    final Object next = i.next();
                    values.add((MidiRequestEntry)next);
                }
                SceneQueue.effects.add(new ListTask(null, values));
                return;
            }
            ResourceLoader.resetPendingLoads((byte)32);
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ch.as(" + ')');
        }
    }

    public int getFlags() {
        return this.flags * 1701848227;
    }

    /**
     * The actor the camera is locked on (FriendList draws the lock-on model there), -1 for none.
     */
    static int getLockedIndex(final byte b) {
        return lockedIndex;
    }

    static final int getRemaining(final byte b) {
        try {
            // Equals minus the scaled world count, minus one, so a scaled count of 3 gives -4.
            return 0 - 676541019 * client.world.count - 1;
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ch.lw(" + ')');
        }
    }

    public String getLabel() {
        return this.label;
    }

    public int getSize() {
        return this.size * -461309019;
    }

    // Evaluates the cubic segment of the track at t, relative to the segment start.
    static float evaluateCurve(final KeyframeTrack region, final float t, final int n) {
        try {
            if (null == region) {
                return 0.0f;
            }
            final float dx = t - region.endValue;
            // Horner form of cacheY + cacheX*dx + highDefault*dx^2 + startBound*dx^3, with dx
            // measured from endValue; a null track gives 0. With dx 2, startBound 1, cacheY 5 and
            // the rest 0, the result is 13.
            return (dx * (dx * region.startBound + region.highDefault) + region.cacheX) * dx + region.cacheY;
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ch.an(" + ')');
        }
    }
}
