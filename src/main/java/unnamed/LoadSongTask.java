/*
 * Works as a resumable task. Each call walks the shared song slots and advances every song that is
 * neither ready nor failed. Partial progress, such as the parsed MIDI and the loaded patches,
 * stays on the song, so later calls continue where the last one stopped. load returns false while
 * data is still arriving, and true once a song is started or marked failed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads the songs of SceneQueue.slots (AddRequestTask has just moved the new ones there) and starts
 * each on the player it was given: the song's MIDI file, then every patch it plays and the samples
 * of the keys it plays on it, Vorbis samples decoded at once. Returns false until all are started.
 * A song whose group the archive lacks fails; a patch the instruments archive lacks stays silent.
 */
public class LoadSongTask extends Task {
	/**
	 * The instruments archive (the patches), and the samples: sound effects and Vorbis.
	 */
	Archive patchArchive;
	ResourceLoader sounds;
	ArrayList songs;

	public LoadSongTask(Task next, Archive soundEffects, Archive patches, Archive vorbis) {
		super(next);
		this.patchArchive = patches;
		this.sounds = new ResourceLoader(soundEffects, vorbis);
		this.songs = SceneQueue.slots;
		this.name = "LoadSongTask";
	}

	@Override
	public boolean processSubtasks(int guard) {
		boolean done = true;
		for (int i = 0; i < this.songs.size(); i++) {
			MidiRequestEntry song = (MidiRequestEntry) this.songs.get(i);
			// Ready and failed songs are skipped, so only songs that are still loading can keep
			// the task open.
			if (song != null && !song.ready && !song.failed && !load(song)) {
				done = false;
			}
		}
		return done;
	}

	boolean load(MidiRequestEntry song) {
		if (song.track == null) {
			song.track = sounds;
		}
		int group = song.groupId * -652555527;
		int file = song.fileId * -794490939;
		if (song.soundEffect == null) {
			// A group the archive lacks will never arrive, so the song is marked failed and
			// reported as done instead of stalling the task.
			if (group < 0 || group >= song.archive.blockGroups.length || song.archive.blockGroups[group] == null) {
				song.failed = true;
				return true;
			}
			byte[] data = Archive.readFile(song.archive, group, file, (byte) 0);
			// Null means the file is not available yet; the next call tries again.
			if (data == null) {
				return false;
			}
			song.soundEffect = new SoundEffect3(data);
			song.cached = true;
		}

		boolean loaded = true;
		for (Iterator it = song.soundEffect.notes.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry) it.next();
			// Each note entry maps a patch id to the set of keys played on that patch.
			int id = (Integer) entry.getKey();
			RegionData patch = (RegionData) song.soundEffect.patches.get(id);
			if (patch == null) {
				// A patch that is absent from the archive is skipped for good: its notes stay
				// silent, and it does not hold the song back.
				if (patchArchive.flatIds(id) == null) {
					continue;
				}
				patch = RegionData.loadRegion(patchArchive, id);
				// The patch is listed but not loaded yet: the song is flagged unfinished, and the
				// loop goes on so the other patches still make progress in this call.
				if (patch == null) {
					loaded = false;
					continue;
				}
				song.soundEffect.patches.put(id, patch);
			}
			if (!patch.loadModels(song.track, (BitSet) entry.getValue())) {
				loaded = false;
			}
		}
		// Starting waits until every patch has samples for all of its played keys, so the 128-key
		// pass below runs only on a complete set.
		if (!loaded) {
			return false;
		}

		for (Iterator it = song.soundEffect.patches.values().iterator(); it.hasNext(); ) {
			RegionData patch = (RegionData) it.next();
			for (int key = 0; key < 128; key++) {
				if (patch.models[key] != null) {
					patch.models[key].getTile((byte) 0);
				}
			}
		}
		// Only a song with a player is started; ready is set either way, so the song is not loaded
		// again.
		if (song.scheduler != null) {
			song.scheduler.setSong(song.soundEffect, song.looping);
			song.scheduler.setVolume((int) song.volume, (byte) 0);
		}
		song.ready = true;
		return true;
	}
}
