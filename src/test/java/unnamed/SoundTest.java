/*
 * Tests the sound path from cache-format data to bytes on an audio line. Helpers at the bottom
 * encode a MIDI file, a patch and a one-track sound effect as byte arrays, and the tests hand
 * these to the program's decoders, mixer and output. The first test swaps the output's line for a
 * proxy that records every write and reports free space as though 22050 stereo frames a second
 * were being played. It then drives the client's task queue for three seconds and checks the pitch
 * by counting zero crossings in the recorded left channel. The other tests run the whole client on
 * cache data, check the output's byte format, check a sound effect's length and offset, and count
 * voices under the sustain pedal.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.BitSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import javax.sound.sampled.SourceDataLine;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sounddevice.DiscardingMixerProvider;

/**
 * Music and sound effects, mixed and written to the sound device. The data is built here
 * in the formats the program's own readers take: a standard MIDI file, a patch (RegionData) whose
 * keys all play sound effect 0 with key 60 at its own pitch, and a synthesized sound effect.
 */
class SoundTest {
	/**
	 * Receives every byte given to the proxied line. available() subtracts what has already been
	 * played from this size, so the writer can never get more than 16384 bytes ahead of the
	 * simulated clock.
	 */
	final ByteArrayOutputStream written = new ByteArrayOutputStream();
	/**
	 * A concurrent set, because the writing thread adds to it while the test thread reads it
	 * afterwards.
	 */
	final Set<String> writers = ConcurrentHashMap.newKeySet();
	/**
	 * Only the first test sets this; for the others it stays null and the teardown skips it.
	 */
	NodeBuffer output;

	@AfterEach
	void stopOutput() {
		if (output != null) {
			// JUnit runs this after every test, failed ones included, and only a test that stored
			// an output reaches this call.
			output.releaseBuffer();
		}
	}

	/**
	 * The title song as the title screen starts it: its tasks run on the client's ticks, the player
	 * plays the patch's sample for the note, and the sound thread writes the mix to the line.
	 */
	@Test
	void titleSongIsMixedAndWrittenOnTheSoundEngineThread() throws Exception {
		client applet = new client();
		applet.setCallbacks(new host.RecordingCallbacks());
		RenderableEntity.preferences = new PreferencesStore();
		applet.startSound();
		// The cast on the next line holds only if the output in slot 0 is a SourceLineAudioOutput.
		output = CacheRegistry2.registry.streams[0];
		SourceLineAudioOutput out = (SourceLineAudioOutput) output;
		// Time zero of the simulated playback clock used by available().
		long start = System.nanoTime();
		synchronized (output) {
			// There is no sound device here: the line stands for one that plays 22050 frames a second.
			out.line = (SourceDataLine) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SourceDataLine.class}, (proxy, method, args) -> {
				switch (method.getName()) {
					case "available": {
						// Bytes played so far: elapsed nanoseconds times 22050 frames a second
						// times 4 bytes a frame (two 16-bit channels), divided by 10^9. After 0.5
						// s that is 44100 bytes.
						long played = (System.nanoTime() - start) * 22050 * 4 / 1000000000L;
						// Free space is 16384 minus the bytes written but not yet played, never
						// below 0. For example, 50000 written and 44100 played leave 5900 queued,
						// so 10484 are reported free.
						return (int) Math.max(0, 16384 - Math.max(0, written.size() - played));
					}
					case "write":
						// Records the writing thread so the test can later assert that only the
						// sound engine thread wrote.
						writers.add(Thread.currentThread().getName());
						synchronized (written) {
							written.write((byte[]) args[0], (Integer) args[1], (Integer) args[2]);
						}
						// Reports the whole slice as written, so the caller never has to retry a
						// partial write.
						return args[2];
					default:
						// Every other method returns the zero value of its return type. Returning
						// null for an int or boolean method would throw when the caller unboxes
						// it.
						return method.getReturnType() == int.class ? (Object) 0 : method.getReturnType() == boolean.class ? (Object) false : null;
				}
			});
			out.startPosition = -451668015 * 4096;
			output.retryAt = 0L;
		}
		// One group named "scape main" holds a single note on key 60 for 192 ticks. At 96 ticks a
		// quarter note and the standard default tempo, that is one second.
		IntPair.instanceHolder = namedArchive(6, "scape main", midi(60, 100, 192));
		// Sound effect 0 is a 1000 Hz tone lasting 1000 ms, and the patch maps every key to it.
		SceneQueue.primary = new MemoryArchive(1).put(0, 0, effect(1000, 1000, 0));
		Fonts.regular = new MemoryArchive(1).put(0, 0, patch());
		SceneQueue.secondary = new MemoryArchive(1);
		// The song is requested by name; the lookup hashes the name and matches it against the
		// archive's name table.
		ArcSegment.addMenuEntry("scape main", 255, (byte) 0);
		// 150 passes 20 ms apart give about three seconds of queued tasks, which is longer than
		// the one-second note plus the line's buffer.
		for (int tick = 0; tick < 150; tick++) {
			Task.processQueue(SceneQueue.effects);
			Thread.sleep(20);
		}

		short[] left = leftChannel(written.toByteArray());
		int first = 0;
		// Skips the leading silence written before the note starts, so the crossing count covers
		// only the tone.
		while (first < left.length && left[first] == 0) {
			first++;
		}
		assertTrue(first < left.length, "the song wrote only silence");
		int crossings = 0;
		// 11025 samples are half a second at 22050 frames a second.
		for (int i = first + 1; i < first + 11025 && i < left.length; i++) {
			// A sign change counts one crossing; a sine crosses zero twice a cycle, so 1000 Hz
			// over 0.5 s gives 1000.
			if (left[i - 1] < 0 != left[i] < 0) {
				crossings++;
			}
		}
		// Half a second of a 1000 Hz tone crosses zero about a thousand times.
		assertTrue(Math.abs(crossings - 1000) < 20, "crossings " + crossings);
		assertEquals(Set.of("Sound Engine"), writers);
	}

	/**
	 * The title screen's song from the cache data, as the program plays it: its patch and sample
	 * are loaded, the mix is written to the line that Java Sound gives (stubs/sounddevice, which
	 * counts the writes holding sound), and the mute button in the corner stops it.
	 */
	@Test
	void titleSongReachesTheSoundDeviceUntilTheMuteButtonStopsIt(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withFileServer(home, CacheFixture.data())) {
			// State 10 is the title screen, where the song starts.
			ClientRun.await("the title screen", 60, () -> run.states().contains(10));
			ClientRun.await("the song's samples on the line", 30, () -> DiscardingMixerProvider.soundingWrites > 0);
			// The mute button lies 740 pixels to the right of the login screen's left offset, at y
			// 478.
			run.click(LoginScreen.leftOffset * -2137639531 + 740, 478);
			assertTrue(RenderableEntity.preferences.isDisplayed(0), "muted");
			// The song lasts eight seconds; what was mixed before the click has been written.
			Thread.sleep(500);
			// Snapshot taken after the line has drained; any increase over the next second would
			// be sound mixed after the mute.
			long muted = DiscardingMixerProvider.soundingWrites;
			Thread.sleep(1000);
			assertEquals(muted, DiscardingMixerProvider.soundingWrites, "sound after the mute");
		}
	}

	/**
	 * Closing the window ends the program: the teardown lets go of the output that the loading
	 * opened, and with it the sound thread, which would keep the JVM alive.
	 */
	@Test
	void closingTheWindowStopsTheSoundThread(@TempDir Path home) throws Exception {
		ScheduledExecutorService soundThread;
		try (ClientRun run = ClientRun.withFileServer(home, CacheFixture.data())) {
			ClientRun.await("the title screen", 60, () -> run.states().contains(10));
			// The executor is captured inside the run so that it can still be checked after
			// close() has torn the client down.
			soundThread = ExecutorHolder.executor;
		}
		// Waits up to five seconds; false would mean the sound thread outlived the window.
		assertTrue(soundThread.awaitTermination(5, TimeUnit.SECONDS), "the sound thread stopped");
	}

	/**
	 * The mix is 24-bit: each block is clamped to it and written as its top 16 bits, low byte first.
	 */
	@Test
	void outputClampsTheMixAndWritesSixteenBitsLowByteFirst() throws Exception {
		CanvasWrapper.configureOutput(22050, false);
		SourceLineAudioOutput out = new SourceLineAudioOutput();
		out.onFinish();
		// 256 mix samples become 512 bytes, two bytes for each sample.
		out.data = new int[256];
		// 0x123456 shifted right by 8 gives 0x1234, which is written as 0x34 and then 0x12.
		out.data[0] = 0x123456;
		// Above the 24-bit maximum of 8388607, so it is clamped and written as 0x7fff.
		out.data[1] = 9000000;
		// Below the 24-bit minimum of -8388608, so it is clamped and written as 0x8000.
		out.data[2] = -9000000;
		// -256 shifted right by 8 gives -1, which is written as 0xffff; a negative value in range
		// passes through unclamped.
		out.data[3] = -256;
		out.line = (SourceDataLine) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SourceDataLine.class}, (proxy, method, args) -> {
			if (method.getName().equals("write")) {
				written.write((byte[]) args[0], (Integer) args[1], (Integer) args[2]);
				return args[2];
			}
			return null;
		});
		out.onBlock();
		byte[] bytes = written.toByteArray();
		assertEquals(512, bytes.length);
		assertEquals(0x34, bytes[0] & 255);
		assertEquals(0x12, bytes[1] & 255);
		assertEquals(0x7fff, (bytes[2] & 255 | bytes[3] << 8) & 0xffff);
		assertEquals(0x8000, (bytes[4] & 255 | bytes[5] << 8) & 0xffff);
		assertEquals(0xffff, (bytes[6] & 255 | bytes[7] << 8) & 0xffff);
	}

	/**
	 * A sound effect's track is a tone of its frequency envelope's Hz, as long as its duration and
	 * starting after its offset, both in ms.
	 */
	@Test
	void soundEffectTrackHasItsPitchLengthAndOffset() {
		// A 500 Hz tone lasting 200 ms that starts after a 100 ms offset.
		SoundEffect effect = new SoundEffect(new PacketBuffer2(effect(500, 200, 100)));
		TileRange sound = effect.makeStream();
		assertEquals(22050, sound.maxLevel);
		// The stream covers the offset plus the duration: 300 ms at 22050 frames a second is 6615
		// samples.
		assertEquals(22050 * 300 / 1000, sound.tileData.length);
		int first = 0;
		while (sound.tileData[first] == 0) {
			first++;
		}
		// The 100 ms offset is 2205 samples; the first non-zero sample may fall a few samples
		// later, where the sine has risen off zero.
		assertTrue(first >= 2205 && first < 2215, "starts at " + first);
		int crossings = 0;
		for (int i = first + 1; i < sound.tileData.length; i++) {
			if (sound.tileData[i - 1] < 0 != sound.tileData[i] < 0) {
				crossings++;
			}
		}
		// 500 Hz over 0.2 s with two crossings a cycle gives 200.
		assertTrue(Math.abs(crossings - 200) < 4, "crossings " + crossings);
	}

	/**
	 * MIDI playback rules: running status, a tempo change in another track, and the sustain pedal,
	 * which keeps a released note sounding until the pedal comes up, also when the key was struck
	 * again under the pedal.
	 */
	@Test
	void sustainPedalHoldsAReleasedNoteAtTheSongsTempo() {
		// Track 1: pedal down, note on, note off at tick 48 (running status), pedal up at tick 96.
		int[] voices = voicesEachTenthOfASecond(bytes(0, 0xB0, 64, 127, 0, 0x90, 60, 100, 48, 60, 0, 48, 0xB0, 64, 0, 0, 0xFF, 0x2F, 0));
		// Still sounding after the note off (0.5 s), gone soon after the pedal (1 s).
		assertEquals(1, voices[8]);
		// voices[12] is read after 1.3 s, which is 0.3 s after the pedal comes up at tick 96.
		assertEquals(0, voices[12]);
		// The key struck again at tick 24, before the note off: one voice, and none after the pedal.
		voices = voicesEachTenthOfASecond(bytes(0, 0xB0, 64, 127, 0, 0x90, 60, 100, 24, 60, 100, 24, 60, 0, 48, 0xB0, 64, 0, 0, 0xFF, 0x2F, 0));
		// The delta times here are 0, 24, 24 and 48, so the note off still lands at tick 48 and
		// the pedal comes up at tick 96, as in the first case.
		assertEquals(1, voices[8]);
		assertEquals(0, voices[12]);
	}

	/**
	 * The voices sounding after each tenth of a second of the song of track, with a second track of
	 * 1000000 microseconds a quarter note, so that 96 ticks are one second.
	 */
	static int[] voicesEachTenthOfASecond(byte[] track) {
		CanvasWrapper.configureOutput(22050, true);
		// The second track sets 1000000 microseconds a quarter note; with 96 ticks a quarter note,
		// one tick is 1/96 s.
		SoundEffect3 song = new SoundEffect3(midiFile(track, bytes(0, 0xFF, 0x51, 3, 0x0F, 0x42, 0x40, 0, 0xFF, 0x2F, 0)));
		RegionData patch = new RegionData(patch());
		// The sample lasts three seconds, longer than the 1.5 s measured, so a voice can end only
		// through note off or pedal release and never because its sample runs out.
		ResourceLoader sounds = new ResourceLoader(new MemoryArchive(1).put(0, 0, effect(1000, 3000, 0)), new MemoryArchive(1));
		// Loads the samples for the notes the song uses on program 0; the assertion fails if any
		// cannot be loaded.
		assertTrue(patch.loadModels(sounds, (BitSet) song.notes.get(0)));
		song.patches.put(0, patch);
		Mixer player = new Mixer();
		player.setSong(song, false);
		player.setVolume(256, (byte) 0);
		// 2205 frames are a tenth of a second; the array is doubled because the two channels are
		// interleaved.
		int[] samples = new int[2 * 2205];
		int[] voices = new int[15];
		for (int step = 0; step < voices.length; step++) {
			player.renderSamples(samples, 0, 2205);
			// Reads the voice count after each block, so voices[step] describes the song at (step
			// + 1) tenths of a second.
			voices[step] = player.getStatus((byte) 0);
		}
		return voices;
	}

	/**
	 * Builds a BlockFile in memory with one group holding one file, whose name is the string given
	 * here.
	 */
	static BlockFile namedArchive(int id, String name, byte[] file) {
		BlockFile archive = new BlockFile(null, null, new CacheLoader2(), id, false, false, false, false, false);
		archive.blockCounts = new int[] {1};
		archive.blockSizes = new int[] {1};
		archive.blockGroups = new int[][] {{0}};
		archive.blockData = new Object[1];
		archive.blockExtras = new Object[][] {{file}};
		// The group is found by name, so this hash must be computed the same way as the lookup.
		archive.nameTable = new IntHashTable(new int[] {CacheLoader2.hashString(name, (byte) 40)});
		archive.fileNameTables = new IntHashTable[] {new IntHashTable(new int[] {CacheLoader2.hashString("", (byte) 40)})};
		return archive;
	}

	static byte[] bytes(int... values) {
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// Keeps only the low 8 bits, so 0x190 becomes 0x90, and 255 and -1 give the same byte.
			bytes[i] = (byte) values[i];
		}
		return bytes;
	}

	static byte[] midiFile(byte[]... tracks) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Header chunk: length 6, format 1, the track count, and a division of 96 ticks a quarter
		// note.
		out.writeBytes(bytes('M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, tracks.length, 0, 96));
		for (byte[] track : tracks) {
			// Only the low two of the four length bytes are filled, so each track must stay under
			// 65536 bytes.
			out.writeBytes(bytes('M', 'T', 'r', 'k', 0, 0, track.length >> 8, track.length));
			out.writeBytes(track);
		}
		return out.toByteArray();
	}

	/**
	 * One note on channel 0, program 0, held for ticks.
	 */
	static byte[] midi(int key, int velocity, int ticks) {
		// Program change 0, then note on, then a two-byte variable-length delta, then note off at
		// velocity 64, then end of track. For 192 ticks the delta is 0x81, 0x40, since 192 >> 7 =
		// 1 and 192 & 127 = 64. ticks must be below 16384.
		return midiFile(bytes(0, 0xC0, 0, 0, 0x90, key, velocity, 0x80 | ticks >> 7, ticks & 127, 0x80, key, 64, 0, 0xFF, 0x2F, 0));
	}

	/**
	 * A sound effect of one sine track at a steady frequency and full level.
	 */
	static byte[] effect(int hertz, int millis, int offset) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The frequency is written twice as four big-endian bytes, with the same value both times,
		// which gives a steady pitch.
		out.writeBytes(bytes(2, hertz >> 24, hertz >> 16, hertz >> 8, hertz, hertz >> 24, hertz >> 16, hertz >> 8, hertz, 2, 0, 0, 0, 0, 255, 255, 0, 0));
		out.writeBytes(bytes(0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 255, 255, 255, 255, 255, 255));
		// No vibrato, tremolo or gate; one oscillator at 100%; no echo; duration and offset; no filter.
		out.writeBytes(bytes(0, 0, 0, 100, 64, 0, 0, 0, 100, millis >> 8, millis, offset >> 8, offset, 0));
		out.writeBytes(new byte[9 + 4]);
		return out.toByteArray();
	}

	/**
	 * A patch with one run over all 128 keys: sample ref 1 (sound effect 0), key 60 at its own
	 * pitch, no loop, centre pan, full key and patch volume, no envelopes.
	 */
	static byte[] patch() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(bytes(0, 1, 0, 0, 0, 0, 0, 0, 0, 0));
		out.writeBytes(new byte[128]);
		out.write(60);
		out.writeBytes(new byte[127]);
		out.writeBytes(bytes(1, 255, 127, 0, 0));
		return out.toByteArray();
	}

	static short[] leftChannel(byte[] pcm) {
		short[] left = new short[pcm.length / 4];
		for (int i = 0; i < left.length; i++) {
			// Each 4-byte frame starts with the left sample, low byte first. The high byte is
			// sign-extended by the shift and kept by the cast: 0x34, 0x12 becomes 0x1234.
			left[i] = (short) (pcm[i * 4] & 255 | pcm[i * 4 + 1] << 8);
		}
		return left;
	}
}
