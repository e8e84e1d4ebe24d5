/*
 * A one-pass task that silences every song in its list, tells the song's listeners, and frees the
 * song's slot.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Stops the given songs, most often after they have faded out: each one's player is cleared and
 * silenced, the song's listeners are told, and the song leaves SceneQueue.slots.
 */
public class ListTask extends Task {
	ArrayList songs;

	public ListTask(Task next, ArrayList songs) {
		super(next);
		this.songs = songs;
		this.name = "ListTask";
	}

	@Override
	public boolean processSubtasks(int guard) {
		for (int i = 0; i < this.songs.size(); i++) {
			MidiRequestEntry song = (MidiRequestEntry) this.songs.get(i);
			if (song == null) {
				continue;
			}
			if (song.scheduler != null) {
				// The player is stopped, reset, muted and rewound in that order, which leaves it
				// silent at position 0.
				song.scheduler.stop((byte) 0);
				song.scheduler.reset(0);
				song.scheduler.setVolume(0, (byte) 0);
				song.scheduler.position = 0;
			}
			// Group and file ids are stored encoded and are decoded here by multiplying.
			ScriptInterpreter.notifyListeners(song.groupId * -652555527, song.fileId * -794490939, (byte) 8);
			SceneQueue.slots.remove(song);
		}
		// Always true: every song is handled in a single pass, so the task never waits.
		return true;
	}
}
