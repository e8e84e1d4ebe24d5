/*
 * The constructor walks every event of the MIDI data in tick order through a Snapshot, tracking
 * each channel's program and bank. It records the key of each sounding note-on under the patch id
 * those give. Nothing here fills patches, so it starts empty.
 */
package unnamed;

import java.util.BitSet;
import java.util.HashMap;

/**
 * A song as a music archive holds it: a standard MIDI file, the keys it plays on each patch and,
 * once loaded, those patches. A patch is named bank * 128 + program; channel 10 plays bank 128,
 * the drum kits.
 */
public class SoundEffect3 {
	byte[] data;
	/**
	 * The keys played, a BitSet by patch id.
	 */
	HashMap notes = new HashMap();
	/**
	 * The loaded patches (RegionData) by patch id.
	 */
	HashMap patches = new HashMap();

	SoundEffect3(byte[] data) {
		this.data = data;
		Snapshot midi = new Snapshot();
		midi.parse(data);
		// Program and bank are kept per channel, and both start at 0 until an event sets them.
		int[] programs = new int[16];
		int[] banks = new int[16];
		for (int track = midi.nextTrack(); track >= 0; track = midi.nextTrack()) {
			int message = midi.valueAt(track);
			int channel = message & 15;
			int kind = message & 0xF0;
			int first = message >> 8 & 127;
			int second = message >> 16 & 127;
			// Meta and system exclusive events carry no channel, so they are skipped.
			if ((message & 0xFF) >= 0xF0) {
				continue;
			}
			if (kind == 0xC0) {
				programs[channel] = first;
			} else if (kind == 0xB0 && first == 0) {
				banks[channel] = second;
			} else if (kind == 0x90 && second > 0) {
				Integer patch = patchOf(channel, banks[channel], programs[channel]);
				BitSet keys = (BitSet) this.notes.get(patch);
				if (keys == null) {
					keys = new BitSet(128);
					this.notes.put(patch, keys);
				}
				keys.set(first);
			}
		}
	}

	static int patchOf(int channel, int bank, int program) {
		// Channel index 9 is MIDI channel 10. For example, channel 0 with bank 1 and program 5
		// gives 133, and channel 9 with program 0 gives 16384.
		return (channel == 9 ? 128 : bank) * 128 + program;
	}
}
