/*
 * Matches scene actions against one target tile and holds a few unrelated static helpers.
 * checkAction, validateAction and applyAction each compare y with the scaled destX field and x
 * with the scaled destY field. applyAction also throws IllegalStateException unless mode is below
 * a fixed threshold. The helpers read a variable-length packet value, return a level constant and
 * swap the shared audio output factory.
 */
package unnamed;

public class ActionHandler extends AbstractScene {
    public static final int BUFFER_SIZE = 10;
    public static final int MIN_LENGTH = 5;

    static final int TIMEOUT_TICKS = 60;
    static final int SPEED_LIMIT = 83;

    public static int readSmart(PacketBuffer2 packet) {
        // A byte under 128 at the scaled position is read alone as 0–127. Otherwise two bytes are
        // read as an unsigned short and 32768 is subtracted, so bytes 0x80 0x05 give 32773 − 32768
        // = 5.
        if ((packet.buffer[-2066221813 * packet.position] & 0xff) < 128)
            return packet.readUnsignedByte(-124943942);
        return packet.readUnsignedShort(1020368943) - 32768;
    }

    @Override
    protected boolean checkAction(int plane, int y, int x, CollisionMap map) {
        return destX * -989381819 == y && x == destY * 995649721;
    }

    ActionHandler() {
    }

    @Override
    protected boolean applyAction(int plane, int y, int x, CollisionMap map, int mode) {
        try {
            if (destX * -989381819 == y) {
                // Modes at or above the threshold throw before x is checked.
                if (mode >= -1070813741) {
                    throw new IllegalStateException();
                } else {
                    if (x == destY * 995649721) {
                        if (mode >= -1070813741) {
                            throw new IllegalStateException();
                        } else {
                            return true;
                        }
                    }
                    return false;
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            // Runtime failures are rethrown through ErrorWrapper, tagged with this method.
            throw ErrorWrapper.wrap(e, "ct.ao(" + ')');
        }
    }

    @Override
    protected boolean validateAction(int plane, int y, int x, CollisionMap map) {
        return destX * -989381819 == y && x == destY * 995649721;
    }

    static int getLevel(int id, Script2 script, boolean enabled, byte tag) {
        try {
            // Returns ItemFlags.LEVEL (2) whatever the arguments.
            return ItemFlags.LEVEL;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ct.bf(" + ')');
        }
    }

    /**
     * Replaces the audio output factory (CanvasWrapper.audioOutputFactory); id has no effect.
     */
    public static final void setAudioOutputFactory(VertexSource state, int id) {
        try {
            CanvasWrapper.audioOutputFactory = state;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ct.az(" + ')');
        }
    }
}
