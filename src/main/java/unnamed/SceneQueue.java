/*
 * SceneQueue keeps the music playback queue in static lists. `slots` holds the active song
 * entries, `previous` a saved song list, and `effects` the pending playback tasks. The `start*`
 * methods act only when the first two slots are both playing. They record timing values, queue a
 * SwapSongTask and a ConcurrentMidiTask holding two delayed tasks, and swap entries in `previous`.
 * `setOffsets` replaces the queue with a timed stop, and `prepare` resets the saved entries and
 * rebuilds the scene list from them using the stored timing values. The class also tracks
 * FocusHandler listeners that receive points, and measures tagged text width with a raster font.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SceneQueue {

    /**
     * `registerListener` and `addListener` both skip an object already present, so each listener
     * is notified once per point.
     */
    public static final List listeners = new ArrayList();
    public static LinkedList pending = new LinkedList();
    /**
     * The capacity of 3 is only an initial size; `resetSlots` and its twins empty the list, and
     * nothing here limits it.
     */
    public static ArrayList slots = new ArrayList(3);
    /**
     * Filled by `setSnapshot`, reordered by the `start*` methods, read by `isCurrent` and reused
     * by `prepare`.
     */
    public static ArrayList previous = new ArrayList(3);
    /**
     * While this list is non-empty, `hasActive`, `isBusy`, `isReady` and `hasContent` all report
     * true, whatever the slots hold.
     */
    public static ArrayList effects = new ArrayList();
    public static Archive primary;
    public static Archive secondary;
    public static ArrayList current = null;
    /**
     * The host of the game server the client connects to (client sets it, a world switch changes
     * it).
     */
    static String address;
    static String label;
    /**
     * These four timing fields are written in scaled form by `setSnapshot`, `setOffsets` and the
     * `start*` methods, and multiplied again by `prepare` and by the task builders before use.
     */
    static int endX = 0;
    static int startX = 0;
    static int endY = 0;
    static int startY = 0;

    /**
     * For each non-null entry, stops, resets and mutes its scheduler, rewinds it to 0, and reports
     * the entry's group and file to ScriptInterpreter. It then empties `slots`. `clearSlotsSafely`
     * and `clearSlotsTimed` do the same.
     */
    public static void resetSlots() {
        Iterator iterator = slots.iterator();

        while (iterator.hasNext()) {
            MidiRequestEntry entry = (MidiRequestEntry) iterator.next();
            if (null == entry) {
                continue;
            }

            entry.scheduler.stop((byte) -124);
            entry.scheduler.reset(-646438689);
            entry.scheduler.setVolume(0, (byte) 88);
            entry.scheduler.position = 0;
            ScriptInterpreter.notifyListeners(entry.groupId * -652555527, -794490939 * entry.fileId, (byte) 8);
        }

        slots.clear();
    }

    public static void registerListener(FocusHandler listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    /**
     * Copies the list's elements into `previous` rather than keeping the list, so later changes to
     * the argument do not reach the snapshot.
     */
    public static void setSnapshot(ArrayList list, int i, int i1, int i2, int i3) {
        previous.clear();
        previous.addAll(list);
        endX = i * -284460007;
        startX = i1 * 488111795;
        endY = -1932098535 * i2;
        startY = i3 * -831281637;
    }

    /**
     * Listeners receive the point in registration order; a listener that throws stops delivery to
     * those after it.
     */
    public static void notifyListeners(int x, int y) {
        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            FocusHandler listener = (FocusHandler) iterator.next();
            listener.handlePoint(x, y, 1126408552);
        }

    }

    /**
     * Does nothing unless at least two slots exist and both of the first two are non-null and
     * playing.
     */
    public static void startTransition(int endX, int startX, int endY, int startY) {
        if (slots.size() > 1 && slots.get(0) != null && (((MidiRequestEntry) slots.get(0)).scheduler.isPlaying(-2057562869) && slots.get(1) != null) && ((MidiRequestEntry) slots.get(1)).scheduler.isPlaying(-2057562869)) {
            SceneQueue.endX = endX * 2059486353;
            SceneQueue.startX = startX * 488111795;
            SceneQueue.endY = 445477436 * endY;
            SceneQueue.startY = startY * 166769215;
            // The swap task is queued before the concurrent task, so it is enqueued ahead of the
            // two delayed fades.
            effects.add(new SwapSongTask(null));
            ArrayList tasks = new ArrayList();
            tasks.add(new DelayFadeTask(new FadeInTask(null, 1, false, SceneQueue.startY * -1368509520), SceneQueue.endY * 598120489));
            tasks.add(new DelayFadeTask(new ExecutorHolder(null, 0, false, -1393237893 * SceneQueue.startX), SceneQueue.endX * 966139945));
            effects.add(new ConcurrentMidiTask(null, tasks));
            // `previous` must hold at least two entries here, or `get` throws
            // IndexOutOfBoundsException.
            if (previous.get(0) != null && previous.get(1) != null) {
                MidiRequestEntry first = (MidiRequestEntry) previous.get(0);
                // The front of `previous` becomes the second slot, not the old second saved entry.
                // With previous [A, B] and slots [C, D], previous becomes [D, A].
                previous.set(0, slots.get(1));
                previous.set(1, first);
            }

        }
    }

    /**
     * Sets `loopCount` on every non-null slot, but applies the volume only to the first slot, and
     * only when it is playing and not dirty.
     */
    public static void setSlotTimer(int timer) {
        if (!slots.isEmpty()) {
            Iterator iterator = slots.iterator();

            while (iterator.hasNext()) {
                MidiRequestEntry entry = (MidiRequestEntry) iterator.next();
                if (entry == null) {
                    continue;
                }

                entry.loopCount = 1154314867 * timer;
            }

            MidiRequestEntry first = (MidiRequestEntry) slots.get(0);
            if (null != first && first.scheduler != null && (first.scheduler.isPlaying(-2057562869) && !first.dirty)) {
                first.scheduler.setVolume(timer, (byte) 33);
                first.volume = timer;
            }

        }
    }

    public static void addListener(FocusHandler listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    /**
     * True when tasks are queued, or when the first slot has a scheduler that is playing. Empty
     * slots, a null first slot or a null scheduler give false. `isBusy`, `isReady` and
     * `hasContent` use the same test.
     */
    public static boolean hasActive() {
        if (!effects.isEmpty()) {
            return true;
        } else if (!slots.isEmpty() && slots.get(0) != null && ((MidiRequestEntry) slots.get(0)).scheduler != null) {
            return ((MidiRequestEntry) slots.get(0)).scheduler.isPlaying(-2057562869);
        } else {
            return false;
        }
    }

    public static boolean isBusy() {
        if (!effects.isEmpty()) {
            return true;
        } else if (!slots.isEmpty() && (slots.get(0) != null && ((MidiRequestEntry) slots.get(0)).scheduler != null)) {
            return ((MidiRequestEntry) slots.get(0)).scheduler.isPlaying(-2057562869);
        } else {
            return false;
        }
    }

    public static boolean isReady() {
        if (!effects.isEmpty()) {
            return true;
        } else if (!slots.isEmpty() && (slots.get(0) != null && ((MidiRequestEntry) slots.get(0)).scheduler != null)) {
            return ((MidiRequestEntry) slots.get(0)).scheduler.isPlaying(-2057562869);
        } else {
            return false;
        }
    }

    /**
     * Same flow as `startTransition`, with different scaling constants for the stored timing
     * values.
     */
    public static void startCrossfade(int i, int i1, int i2, int i3) {
        if (slots.size() > 1 && slots.get(0) != null && ((MidiRequestEntry) slots.get(0)).scheduler.isPlaying(-2057562869) && (slots.get(1) != null && ((MidiRequestEntry) slots.get(1)).scheduler.isPlaying(-2057562869))) {
            endX = i * -284460007;
            startX = i1 * 488111795;
            endY = -1932098535 * i2;
            startY = i3 * 1971425017;
            effects.add(new SwapSongTask(null));
            ArrayList tasks = new ArrayList();
            tasks.add(new DelayFadeTask(new FadeInTask(null, 1, false, startY * 28300105), endY * 598120489));
            tasks.add(new DelayFadeTask(new ExecutorHolder(null, 0, false, -1393237893 * startX), endX * 966139945));
            effects.add(new ConcurrentMidiTask(null, tasks));
            if (previous.get(0) != null && previous.get(1) != null) {
                MidiRequestEntry first = (MidiRequestEntry) previous.get(0);
                previous.set(0, slots.get(1));
                previous.set(1, first);
            }

        }
    }

    /**
     * Compares the first saved entry's group id with `i`; an empty `previous` or a null first
     * entry gives false.
     */
    public static boolean isCurrent(int i) {
        if (!previous.isEmpty()) {
            MidiRequestEntry first = (MidiRequestEntry) previous.get(0);
            return null != first && -652555527 * first.groupId == i;
        } else {
            return false;
        }
    }

    public static void clearCurrent() {
        previous.clear();
    }

    /**
     * Same flow as `startTransition`; it differs only in the constants used to scale the timing
     * fields and task delays.
     */
    public static void startFade(int i, int i1, int i2, int i3) {
        if (slots.size() > 1 && slots.get(0) != null && (((MidiRequestEntry) slots.get(0)).scheduler.isPlaying(-2057562869) && (slots.get(1) != null && ((MidiRequestEntry) slots.get(1)).scheduler.isPlaying(-2057562869)))) {
            endX = i * -529861485;
            startX = i1 * 488111795;
            endY = -546794500 * i2;
            startY = i3 * 1971425017;
            effects.add(new SwapSongTask(null));
            ArrayList tasks = new ArrayList();
            tasks.add(new DelayFadeTask(new FadeInTask(null, 1, false, startY * -1394491388), endY * 598120489));
            tasks.add(new DelayFadeTask(new ExecutorHolder(null, 0, false, -1393237893 * startX), endX * -1678103723));
            effects.add(new ConcurrentMidiTask(null, tasks));
            if (previous.get(0) != null && previous.get(1) != null) {
                MidiRequestEntry first = (MidiRequestEntry) previous.get(0);
                previous.set(0, slots.get(1));
                previous.set(1, first);
            }

        }
    }

    /**
     * Like `setSlotTimer`, but `loopCount` is scaled by a different constant.
     */
    public static void setSlotCounter(int i) {
        if (!slots.isEmpty()) {
            Iterator iterator = slots.iterator();

            while (iterator.hasNext()) {
                MidiRequestEntry entry = (MidiRequestEntry) iterator.next();
                if (entry == null) {
                    continue;
                }

                entry.loopCount = -567435474 * i;
            }

            MidiRequestEntry first = (MidiRequestEntry) slots.get(0);
            if (null != first && first.scheduler != null && (first.scheduler.isPlaying(-2057562869) && !first.dirty)) {
                first.scheduler.setVolume(i, (byte) 59);
                first.volume = i;
            }

        }
    }

    /**
     * Discards every queued task and the saved list first. With no slots, or with both arguments
     * 0, it resets pending loads at once. Otherwise it queues a delay, an ExecutorHolder, and a
     * ListTask over a fresh list holding the current slot entries.
     */
    public static void setOffsets(int i, int i1) {
        endX = -284460007 * i;
        startX = i1 * 488111795;
        endY = 0;
        startY = 0;
        previous.clear();
        effects.clear();
        if (!slots.isEmpty() && (0 != i || 0 != i1)) {
            effects.add(new DelayFadeTask(null, 966139945 * endX));
            effects.add(new ExecutorHolder(null, 0, false, 1994711413 * startX));
            ArrayList songs = new ArrayList();
            Iterator iterator = slots.iterator();

            while (iterator.hasNext()) {
                MidiRequestEntry entry = (MidiRequestEntry) iterator.next();
                songs.add(entry);
            }

            effects.add(new ListTask(null, songs));
        } else {
            ResourceLoader.resetPendingLoads((byte) -21);
        }
    }

    /**
     * Mutates the saved entries themselves: flags cleared, archive replaced, loop count set and
     * volume zeroed, before the scene list is rebuilt from them with the stored timing values. An
     * empty `previous` does nothing.
     */
    public static void prepare(Archive archive, int i) {
        if (previous.isEmpty()) {
            return;
        }

        ArrayList list = new ArrayList();
        Iterator iterator = previous.iterator();

        while (iterator.hasNext()) {
            MidiRequestEntry entry = (MidiRequestEntry) iterator.next();
            entry.cached = false;
            entry.failed = false;
            entry.dirty = false;
            entry.ready = false;
            entry.archive = archive;
            entry.loopCount = 1154314867 * i;
            entry.volume = 0.0F;
            list.add(entry);
        }

        MouseHandler.rebuildSceneList(list, endX * 497826929, 293500142 * startX, endY * 598120489, startY * 804454249, false, (byte) -5);
    }

    /**
     * Same flow as `startCrossfade`, down to the same scaling constants.
     */
    public static void startSlide(int i, int i1, int i2, int i3) {
        if (slots.size() > 1 && slots.get(0) != null && (((MidiRequestEntry) slots.get(0)).scheduler.isPlaying(-2057562869) && slots.get(1) != null && ((MidiRequestEntry) slots.get(1)).scheduler.isPlaying(-2057562869))) {
            endX = i * -284460007;
            startX = i1 * 488111795;
            endY = -1932098535 * i2;
            startY = i3 * 1971425017;
            effects.add(new SwapSongTask(null));
            ArrayList tasks = new ArrayList();
            tasks.add(new DelayFadeTask(new FadeInTask(null, 1, false, startY * 28300105), endY * 598120489));
            tasks.add(new DelayFadeTask(new ExecutorHolder(null, 0, false, -1393237893 * startX), endX * 966139945));
            effects.add(new ConcurrentMidiTask(null, tasks));
            if (previous.get(0) != null && previous.get(1) != null) {
                MidiRequestEntry first = (MidiRequestEntry) previous.get(0);
                previous.set(0, slots.get(1));
                previous.set(1, first);
            }

        }
    }

    public static void clearSlotsSafely() {
        Iterator iterator = slots.iterator();

        while (iterator.hasNext()) {
            MidiRequestEntry entry = (MidiRequestEntry) iterator.next();
            if (null == entry) {
                continue;
            }

            entry.scheduler.stop((byte) -102);
            entry.scheduler.reset(-639281215);
            entry.scheduler.setVolume(0, (byte) 79);
            entry.scheduler.position = 0;
            ScriptInterpreter.notifyListeners(entry.groupId * -652555527, -794490939 * entry.fileId, (byte) 8);
        }

        slots.clear();
    }

    public static void clearSlotsTimed() {
        Iterator iterator = slots.iterator();

        while (iterator.hasNext()) {
            MidiRequestEntry entry = (MidiRequestEntry) iterator.next();
            if (null == entry) {
                continue;
            }

            entry.scheduler.stop((byte) -118);
            entry.scheduler.reset(164324771);
            entry.scheduler.setVolume(0, (byte) 21);
            entry.scheduler.position = 0;
            ScriptInterpreter.notifyListeners(entry.groupId * -652555527, -794490939 * entry.fileId, (byte) 8);
        }

        slots.clear();
    }

    /**
     * Sums per-glyph advances and kerning. `<lt>` and `<gt>` count as '<' and '>', `<img=N>` adds
     * the icon's width, and any other tag adds nothing. Null text gives 0.
     */
    public static int measureText(RasterBase raster, String text) {
        if (raster == null) {
            raster.textWidth(text);
        }

        if (text == null) {
            return 0;
        } else {
            int tagStart = -1;
            int lastChar = -1;
            int width = 0;

            for (int i = 0; i < text.length(); ++i) {
                char ch = text.charAt(i);
                // An unclosed '<' suppresses counting for the rest of the string: "a<b" measures
                // only "a".
                if (ch == 60) {
                    tagStart = i;
                } else {
                    if (ch == 62 && tagStart != -1) {
                        String tag = text.substring(tagStart + 1, i);
                        tagStart = -1;
                        if (tag.equals("lt")) {
                            ch = 60;
                        } else {
                            if (!tag.equals("gt")) {
                                // Inline images add their width and break kerning
                                if (tag.startsWith("img=")) {
                                    try {
                                        // A malformed number or an icon index out of range is
                                        // caught and ignored, leaving the width unchanged.
                                        int iconIndex = UrlFormBody.indexOfNewline(tag.substring(4), -1679680243);
                                        width += RasterBase.icons[iconIndex].width;
                                        lastChar = -1;
                                    } catch (Exception e) {
                                    }
                                }
                                continue;
                            }

                            ch = 62;
                        }
                    }

                    // A non-breaking space (160) is measured as a normal space (32).
                    if (ch == 160) {
                        ch = 32;
                    }

                    if (tagStart == -1) {
                        // Masking with 255 keeps the code-page byte in 0..255, a valid index into
                        // `advances`.
                        int cp = ContainerEntry.toCp1252Byte(ch, 1594638460) & 255;
                        width += raster.advances[cp];
                        if (raster.kerning != null && lastChar != -1) {
                            // The kerning index is the previous code-page byte times 256 plus the
                            // current one. For 'A' (65) followed by 'V' (86) it is 16726.
                            width += raster.kerning[(lastChar << 8) + cp];
                        }

                        lastChar = cp;
                    }
                }
            }

            return width;
        }
    }

    public static boolean hasContent() {
        if (!effects.isEmpty()) {
            return true;
        } else if (!slots.isEmpty() && slots.get(0) != null && ((MidiRequestEntry) slots.get(0)).scheduler != null) {
            return ((MidiRequestEntry) slots.get(0)).scheduler.isPlaying(-2057562869);
        } else {
            return false;
        }
    }

}
