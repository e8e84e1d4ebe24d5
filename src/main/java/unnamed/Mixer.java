/*
 * Drives a MIDI song sample by sample. The audio side calls play through the SoundGenerator
 * overrides. play alternates between mixing voices up to the next event and dispatching the events
 * due at that tick. Events become note and controller changes on per-channel arrays. noteOn
 * creates a voice, records it in tiles and adds it to tileList. When a voice's countdown runs out,
 * handleRemainder steps it. Song and controller state is shared by both paths, so the entry points
 * are synchronized on this player.
 */
package unnamed;

import java.util.PriorityQueue;

/**
 * A MIDI player. It plays a song (SoundEffect3) through the song's patches: each note is a voice
 * (a RenderState in tileList, the ChannelMixer) whose AudioHandle plays the patch's sample for the
 * key. A hundred times a second (UPDATES) each voice's volume
 * envelope, release envelope and vibrato are stepped and its handle's volume, pan and rate follow.
 * tiles holds the held voice of each channel and key. The controllers 80, 81 and 82 set a channel's
 * retrigger (voiceFlags bit 4), its rate (voiceRates, in 1/4 Hz steps of a 20-bit phase) and its
 * mode (voiceModes: 0 restarts the sample at full volume, other values cross-fade into it).
 */
public class Mixer extends SoundGenerator {
	static final int UPDATES = 100;
	/**
	 * How often this player was taken for a song (AddRequestTask).
	 */
	int priority;
	/**
	 * The tick of the song reached.
	 */
	int position;
	/**
	 * The song's volume, 256 for full.
	 */
	int volume;
	Snapshot midi = new Snapshot();
	SoundEffect3 song;
	boolean looping;
	/**
	 * Samples left before the next event, -1 when not yet known; the tick of that event; the
	 * remainder of the tick to sample conversion.
	 */
	int samplesToEvent = -1;
	long nextTick;
	long remainder;
	ChannelMixer tileList = new ChannelMixer(this);
	/**
	 * Per channel and key, the voice the next note-off releases, or null. noteOn releases an
	 * earlier holder, and removeVoice clears the slot only while it still holds that voice.
	 */
	RenderState[][] tiles = new RenderState[16][128];
	PriorityQueue taskQueue = new PriorityQueue(new SceneLoaderComparator());
	int[] voiceFlags = new int[16];
	int[] voiceRates = new int[16];
	int[] voiceModes = new int[16];
	int[] programs = new int[16];
	int[] banks = new int[16];
	int[] volumes = new int[16];
	int[] pans = new int[16];
	int[] expressions = new int[16];
	int[] bends = new int[16];
	int[] bendRanges = new int[16];
	int[] modulations = new int[16];
	int[] parameters = new int[16];
	boolean[] sustains = new boolean[16];

	Mixer() {
		// Every channel starts at its controller defaults, with program and bank 0.
		this.reset(0);
	}

	static int sampleRate() {
		// The output rate, read from an encoded static; scheduling and the per-update interval are
		// both derived from it.
		return 1128104945 * OptionOpcodes.currentIndex;
	}

	/**
	 * Starts a song from its beginning.
	 */
	synchronized void setSong(SoundEffect3 song, boolean looping) {
		this.song = song;
		this.looping = looping;
		// The parse happens before samplesToEvent is reset, so the next play schedules from this
		// song's start with no rounding carried over. Voices of a previous song are left as they
		// are.
		this.midi.parse(song.data);
		this.samplesToEvent = -1;
		this.remainder = 0L;
		this.position = 0;
	}

	/**
	 * Ends the song: its held notes are released and sound out.
	 */
	synchronized void stop(byte guard) {
		this.midi.clear();
		this.song = null;
		this.samplesToEvent = -1;
		ScriptInterpreter.clearFlaggedTiles(this, -1);
	}

	/**
	 * Silences every voice and sets every channel's controllers back to their defaults.
	 */
	synchronized void reset(int guard) {
		for (RenderState voice = (RenderState) this.tileList.voices.first(); voice != null; voice = (RenderState) this.tileList.voices.next()) {
			if (voice.cursor != null) {
				// Handles are stopped before unlinking so no voice keeps sounding. tiles is then
				// replaced outright.
				voice.cursor.stop();
			}
			ListNode.unlink(voice);
		}
		this.tiles = new RenderState[16][128];
		for (int channel = 0; channel < 16; channel++) {
			this.resetChannel(channel);
			// Program and bank are reset only here, not in resetChannel, so controller 121 keeps a
			// channel's instrument.
			this.programs[channel] = 0;
			this.banks[channel] = 0;
		}
	}

	/**
	 * Defaults: volume 100, pan 64 (centre), bend 8192 (centre), bend range 2 semitones. Parameter
	 * 16383 has both 7-bit halves at 127, so data entry (controller 6) does nothing until
	 * controllers 100 and 101 select parameter 0.
	 */
	void resetChannel(int channel) {
		this.volumes[channel] = 100;
		this.pans[channel] = 64;
		this.expressions[channel] = 127;
		this.bends[channel] = 8192;
		this.bendRanges[channel] = 2;
		this.modulations[channel] = 0;
		this.parameters[channel] = 16383;
		this.sustains[channel] = false;
		this.voiceFlags[channel] = 0;
		this.voiceRates[channel] = 0;
		this.voiceModes[channel] = 0;
	}

	synchronized void setVolume(int volume, byte guard) {
		this.volume = volume;
	}

	boolean isPlaying(int guard) {
		return this.midi.isReady();
	}

	/**
	 * The number of voices sounding.
	 */
	int getStatus(byte guard) {
		int count = 0;
		// Walks the circular list from the sentinel back to the sentinel, so an empty list counts
		// 0.
		for (ListNode node = this.tileList.voices.sentinel.next; node != this.tileList.voices.sentinel; node = node.next) {
			count++;
		}
		return count;
	}

	synchronized void play(int[] samples, int offset, int length) {
		// Example: a request for 512 samples with 100 to the next event mixes 100, dispatches the
		// events, reschedules, and keeps going until all 512 are filled.
		while (length > 0) {
			if (!this.midi.isReady()) {
				this.mixVoices(samples, offset, length);
				return;
			}
			if (this.samplesToEvent < 0) {
				this.scheduleNext();
				// The loop goes back to the readiness test, because scheduleNext may have ended
				// the song.
				continue;
			}
			int count = Math.min(length, this.samplesToEvent);
			this.mixVoices(samples, offset, count);
			offset += count;
			length -= count;
			this.samplesToEvent -= count;
			// A schedule of 0 samples (an event at the same tick) gives a count of 0 and reaches
			// this dispatch at once, so events that share a tick are not delayed.
			if (this.samplesToEvent == 0) {
				this.dispatchDue();
				this.samplesToEvent = -1;
			}
		}
	}

	void mixVoices(int[] samples, int offset, int length) {
		if (samples != null) {
			this.tileList.renderSamples(samples, offset, length);
		} else {
			this.tileList.skipSamples(length);
		}
	}

	/**
	 * Finds the next event and the samples until it, from the ticks between at the tempo in
	 * force. At the end of the song it starts again when looping, else the song ends.
	 */
	void scheduleNext() {
		int track = this.midi.nextTrack();
		if (track < 0) {
			// prepare rewinds the tracks, and the rounding carry is dropped so the new pass starts
			// clean.
			if (this.looping) {
				this.midi.prepare();
				this.remainder = 0L;
				track = this.midi.nextTrack();
			}
			if (track < 0) {
				this.stop((byte) 0);
				return;
			}
		}
		this.nextTick = this.midi.trackTimes[track];
		// A zero or negative division is replaced by 96, so the divide below never sees zero.
		int division = this.midi.division > 0 ? this.midi.division : 96;
		// With tempo in microseconds per beat: 48 ticks at division 96, tempo 500000 and rate
		// 22050 give 529200000000 units. That is 5512 samples (a quarter second) with 48000000
		// carried into the next event.
		long units = (this.nextTick - this.midi.tickPosition) * this.midi.tempo * sampleRate() + this.remainder;
		long perSample = division * 1000000L;
		this.samplesToEvent = (int) (units / perSample);
		// Carrying the remainder keeps rounding error from adding up over the song.
		this.remainder = units % perSample;
	}

	void dispatchDue() {
		this.midi.tickPosition = this.nextTick;
		this.position = (int) this.nextTick;
		// Every event due at or before the current tick is handled. System and meta messages
		// (status 0xF0 and up) are passed over.
		for (int track = this.midi.nextTrack(); track >= 0 && this.midi.trackTimes[track] <= this.nextTick; track = this.midi.nextTrack()) {
			int message = this.midi.valueAt(track);
			if ((message & 0xFF) < 0xF0) {
				this.handleMessage(message);
			}
		}
	}

	void handleMessage(int message) {
		// Status is in the low byte, with the first data byte in bits 8-14 and the second in bits
		// 16-22: 0x403C90 is a note-on on channel 0, key 60, velocity 64.
		int channel = message & 15;
		int first = message >> 8 & 127;
		int second = message >> 16 & 127;
		switch (message & 0xF0) {
			case 0x80:
				this.noteOff(channel, first);
				break;
			case 0x90:
				// A note-on with velocity 0 acts as a note-off.
				if (second > 0) {
					this.noteOn(channel, first, second);
				} else {
					this.noteOff(channel, first);
				}
				break;
			case 0xB0:
				this.setController(channel, first, second);
				break;
			case 0xC0:
				this.programs[channel] = first;
				break;
			case 0xE0:
				// A 14-bit bend with the first byte low: 0 and 64 give 8192, the centre.
				this.bends[channel] = first | second << 7;
				break;
			default:
				break;
		}
	}

	void noteOn(int channel, int key, int velocity) {
		RenderState held = this.tiles[channel][key];
		// A voice already on this key starts its release and fades out rather than being cut.
		if (held != null) {
			this.tiles[channel][key] = null;
			held.lineStart = 0;
		}
		if (this.song == null) {
			return;
		}
		RegionData patch = (RegionData) this.song.patches.get(SoundEffect3.patchOf(channel, this.banks[channel], this.programs[channel]));
		// A missing patch or key model drops the note without sound.
		if (patch == null || patch.models[key] == null) {
			return;
		}
		TileRange sound = patch.models[key].getTile((byte) 0);
		if (sound == null) {
			return;
		}
		RenderState voice = new RenderState();
		voice.target = patch;
		voice.source = sound;
		voice.chain = patch.layers[key];
		voice.lineEnd = channel * -1342552929;
		voice.frameCount = key * -641547979;
		voice.lineStart = -1245554755;
		// The velocity is kept here for volumeOf.
		voice.widthPx = velocity;
		voice.cursor = AudioHandle.create(sound, this.rateOf(voice), this.volumeOf(voice), this.panOf(voice));
		if (patch.shapes[key] != 0) {
			voice.cursor.setVolume(patch.shapes[key] < 0 ? -1 : patch.shapes[key]);
		}
		// The countdown to the first step is one update interval: 22050 / 100 = 220 samples.
		voice.depth = sampleRate() / UPDATES * 1399139223;
		this.tiles[channel][key] = voice;
		this.tileList.voices.add(voice);
	}

	/**
	 * Releases the held voice of the key; while the sustain pedal is down it is only marked, and
	 * released with the pedal.
	 */
	void noteOff(int channel, int key) {
		RenderState voice = this.tiles[channel][key];
		if (voice == null) {
			return;
		}
		// flags 1 marks the voice for release when the sustain pedal (controller 64) lifts.
		if (this.sustains[channel]) {
			voice.flags = 1;
		} else {
			this.tiles[channel][key] = null;
			// Setting lineStart to 0 starts the release envelope from its beginning.
			voice.lineStart = 0;
		}
	}

	void setController(int channel, int controller, int value) {
		switch (controller) {
			case 0:
				this.banks[channel] = value;
				break;
			case 1:
				this.modulations[channel] = value;
				break;
			case 6:
				// Data entry sets the bend range only while parameter 0 is selected.
				if (this.parameters[channel] == 0) {
					this.bendRanges[channel] = value;
				}
				break;
			case 7:
				this.volumes[channel] = value;
				break;
			case 10:
				this.pans[channel] = value;
				break;
			case 11:
				this.expressions[channel] = value;
				break;
			case 64:
				// Values 64 and above hold the pedal; lifting it releases every voice marked by
				// noteOff.
				this.sustains[channel] = value >= 64;
				if (!this.sustains[channel]) {
					for (int key = 0; key < 128; key++) {
						RenderState voice = this.tiles[channel][key];
						if (voice != null && voice.flags == 1) {
							this.tiles[channel][key] = null;
							voice.lineStart = 0;
						}
					}
				}
				break;
			case 80:
				this.voiceFlags[channel] = value >= 64 ? this.voiceFlags[channel] | 4 : this.voiceFlags[channel] & ~4;
				break;
			case 81:
				this.voiceRates[channel] = value << 18;
				break;
			case 82:
				this.voiceModes[channel] = value;
				break;
			case 100:
				// Controller 100 replaces the low 7 bits and 101 the high 7 (0x3F80 keeps bits
				// 7-13), so sending 0 to both selects parameter 0.
				this.parameters[channel] = this.parameters[channel] & 0x3F80 | value;
				break;
			case 101:
				this.parameters[channel] = this.parameters[channel] & 0x7F | value << 7;
				break;
			case 120:
				for (int key = 0; key < 128; key++) {
					RenderState voice = this.tiles[channel][key];
					if (voice != null) {
						this.tiles[channel][key] = null;
						voice.lineStart = 0;
						// With chain null, envelopeOf returns 0 for a released voice, and the next
						// step removes it, so these voices go silent at once instead of fading.
						voice.chain = null;
					}
				}
				break;
			case 121:
				this.resetChannel(channel);
				break;
			case 123:
				ScriptInterpreter.clearFlaggedTiles(this, channel);
				break;
			default:
				break;
		}
	}

	/**
	 * The speed of the voice's sample (65536 for its own pitch): the key with the pitch bend and
	 * the vibrato, against the sample's pitch (heights, in 1/256 semitones).
	 */
	int rateOf(RenderState voice) {
		int channel = voice.lineEnd * 371316575;
		int key = voice.frameCount * -1351071459;
		// Pitch is in 1/256 semitones. Key 60 gives 15360; a bend of 12288 at range 2 adds 4096 *
		// 2 * 256 / 8192 = 256, one semitone.
		int pitch = key * 256 + (this.bends[channel] - 8192) * this.bendRanges[channel] * 256 / 8192;
		Base64Coder envelope = voice.chain;
		int depth = this.modulations[channel] / 2 + (envelope == null ? 0 : envelope.bufferLength * -979567603);
		if (depth > 0) {
			// heightPx is the vibrato phase, one cycle per 256 steps.
			pitch += (int) (depth * Math.sin(voice.heightPx * Math.PI / 128.0D));
		}
		int root = voice.target.heights[key] & 0x7FFF;
		// 3072 is 12 * 256, so a pitch one octave above the sample's root doubles the rate, 65536
		// becoming 131072.
		return (int) (65536.0D * Math.pow(2.0D, (pitch - root) / 3072.0D));
	}

	/**
	 * The voice's volume: velocity, channel volume and expression, the key's and the patch's
	 * volume, the song's volume and the envelopes.
	 */
	int volumeOf(RenderState voice) {
		int channel = voice.lineEnd * 371316575;
		int key = voice.frameCount * -1351071459;
		RegionData patch = voice.target;
		int keyVolume = patch.overlays[key] & 255;
		if (keyVolume == 0) {
			keyVolume = 256;
		}
		// Each factor over 127 is 1 at full: velocity 127, channel volume 100 and expression 127
		// give 100 / 127, about 0.79.
		double level = voice.widthPx / 127.0D * this.volumes[channel] / 127.0D * this.expressions[channel] / 127.0D;
		level *= keyVolume / 256.0D * (patch.groupCount * 715371589) / 128.0D * this.volume / 256.0D;
		return (int) (65536.0D * level * this.envelopeOf(voice));
	}

	int panOf(RenderState voice) {
		int key = voice.frameCount * -1351071459;
		// The key's pan and the channel's pan are added around 64, clamped to 0-128, then scaled:
		// the centre, 64, gives 8192.
		int pan = (voice.target.saturations[key] & 255) + this.pans[voice.lineEnd * 371316575] - 64;
		return Math.max(0, Math.min(128, pan)) * 128;
	}

	/**
	 * The level of the volume envelope at the voice's time (startY), times that of the release
	 * envelope once released (lineStart); 64 in an envelope is full level.
	 */
	double envelopeOf(RenderState voice) {
		Base64Coder envelope = voice.chain;
		// A voice without an envelope plays at full level, but its release level is 0, so once
		// released it is silent.
		double level = envelope == null || envelope.outputBuffer == null ? 1.0D : levelAt(envelope.outputBuffer, voice.startY);
		int released = voice.lineStart * -1649023893;
		if (released >= 0) {
			level *= envelope == null || envelope.buffer == null ? 0.0D : levelAt(envelope.buffer, released);
		}
		return level;
	}

	/**
	 * The level of an envelope (pairs of position and level) at a time in 1/256 positions, joined
	 * by straight lines and held after the last point.
	 */
	static double levelAt(byte[] points, int time) {
		int previousPosition = 0;
		// Positions are shifted up 8 bits to match time in 1/256 steps. Example: points {0, 64, 4,
		// 32} at time 512 interpolate halfway to position 1024, giving 48 / 64 = 0.75.
		int previousLevel = points[1] & 255;
		for (int i = 0; i < points.length; i += 2) {
			int position = (points[i] & 255) << 8;
			int level = points[i + 1] & 255;
			if (time < position) {
				return (previousLevel + (double) (level - previousLevel) * (time - previousPosition) / (position - previousPosition)) / 64.0D;
			}
			previousPosition = position;
			previousLevel = level;
		}
		return previousLevel / 64.0D;
	}

	static boolean pastEnd(byte[] points, int time) {
		return time >= (points[points.length - 2] & 255) << 8;
	}

	/**
	 * Steps a voice whose countdown (depth) ran out: its envelopes and vibrato move on and its
	 * handle follows. A voice at the end of its release is removed, its handle fading out for the
	 * rest of the block, and true is returned.
	 */
	boolean handleRemainder(RenderState voice, int[] samples, int offset, int length, byte guard) {
		int interval = sampleRate() / UPDATES;
		AudioHandle handle = voice.cursor;
		if (handle == null || handle.isStopped()) {
			this.removeVoice(voice);
			return true;
		}
		Base64Coder envelope = voice.chain;
		// With speed 0 the volume envelope moves 1024 time units, which is 4 positions, per
		// update; a higher speed value divides the step.
		voice.startY += envelope == null ? 1024 : 1024 / (1 + envelope.markPos * 914134807);
		// The default phase step of 20 gives about 12.8 updates per 256-step cycle, near 7.8 Hz at
		// 100 updates a second.
		voice.heightPx += envelope == null || envelope.lineCount * -982406755 == 0 ? 20 : envelope.lineCount * -982406755;
		int released = voice.lineStart * -1649023893;
		if (released >= 0) {
			released += envelope == null ? 1024 : 1024 / (1 + envelope.outputLength * -1299297325);
			voice.lineStart = released * 1245554755;
			// At the end of the release the handle renders or skips the rest of this block, the
			// handle goes to the buffer's sinks if it reports finished, and the voice is removed.
			if (envelope == null || envelope.buffer == null || pastEnd(envelope.buffer, released)) {
				handle.advance(interval);
				if (samples != null) {
					handle.renderSamples(samples, offset, length);
				} else {
					handle.skipSamples(length);
				}
				if (handle.isFinished()) {
					this.tileList.buffer.addSink(handle);
				}
				this.removeVoice(voice);
				return true;
			}
		}
		// The handle ramps to the new volume and pan over one interval instead of jumping.
		handle.rampTo(this.volumeOf(voice), this.panOf(voice), interval);
		handle.setStep(this.rateOf(voice));
		voice.depth = interval * 1399139223;
		return false;
	}

	void removeVoice(RenderState voice) {
		int channel = voice.lineEnd * 371316575;
		int key = voice.frameCount * -1351071459;
		// The slot may already hold a newer voice for the same key from a later noteOn, which must
		// stay.
		if (this.tiles[channel][key] == voice) {
			this.tiles[channel][key] = null;
		}
		ListNode.unlink(voice);
	}

	/**
	 * True, after removing it, for a voice that has nothing more to play.
	 */
	static boolean shouldSkip(Mixer mixer, RenderState voice, byte guard) {
		if (voice.cursor == null || voice.cursor.isStopped()) {
			mixer.removeVoice(voice);
			return true;
		}
		return false;
	}

	/**
	 * Sets where a voice's new handle (a retrigger) starts: in the loop of a looping sample, else
	 * at the start.
	 */
	static void updateVoice(Mixer mixer, RenderState voice, boolean looping, int guard) {
		// For a looping sample whose startIndex is past minLevel, the handle is placed at
		// minLevel; otherwise it starts at 0.
		if (looping && voice.source.startIndex > voice.source.minLevel) {
			voice.cursor.setPosition(voice.source.minLevel);
		} else {
			voice.cursor.setPosition(0);
		}
	}

	@Override
	protected void renderSamples(int[] samples, int offset, int length) {
		this.play(samples, offset, length);
	}

	@Override
	protected void renderSamplesAlt(int[] samples, int offset, int length) {
		this.play(samples, offset, length);
	}

	@Override
	protected void mixSamples(int[] samples, int offset, int length) {
		this.play(samples, offset, length);
	}

	@Override
	protected void skipSamples(int length) {
		// Passing null samples advances events and voices without writing output.
		this.play(null, 0, length);
	}

	@Override
	protected void seek(int position) {
		// Moves forward by position samples from where playback is, not to an absolute point.
		this.skipSamples(position);
	}

	@Override
	protected int getChannels() {
		return 0;
	}

	@Override
	protected int getLength() {
		return 0;
	}

	@Override
	protected int getPosition() {
		return this.position;
	}

	@Override
	protected SoundGenerator duplicate() {
		// duplicate, getSource and getOutput all return the voice mixer.
		return this.tileList;
	}

	@Override
	protected SoundGenerator getInput() {
		return null;
	}

	@Override
	protected SoundGenerator getSource() {
		return this.tileList;
	}

	@Override
	protected SoundGenerator getOutput() {
		return this.tileList;
	}

	@Override
	protected SoundGenerator getNext2() {
		return null;
	}
}
