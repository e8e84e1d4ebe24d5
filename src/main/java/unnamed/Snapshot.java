/*
 * parse hands the bytes to CanvasWrapper.readSnapshotData, then prepare rewinds every track. A
 * caller then loops on nextTrack and valueAt until nextTrack answers -1. All tracks share one
 * Buffer, so each read first moves it to that track's saved position. Buffer positions are written
 * with * 29699747 and read with * -2066221813. After clear, isReady is false and the track arrays
 * are null, so prepare and the readers need a fresh parse first.
 */
package unnamed;

/**
 * Reads a standard MIDI file track by track (CanvasWrapper.readSnapshotData parses the header).
 * Each track keeps its read position, the tick of its next event and its running status; the
 * player takes the events of all tracks in tick order. A track whose position is -1 has ended.
 */
public class Snapshot {
	Buffer buffer = new Buffer((byte[]) null);
	int division;
	/**
	 * Microseconds per quarter note.
	 */
	int tempo;
	int[] trackStarts;
	int[] trackPositions;
	/**
	 * The tick of each track's next event.
	 */
	int[] trackTimes;
	/**
	 * The running status of each track.
	 */
	int[] trackStates;
	long tickPosition;

	Snapshot() {
	}

	/**
	 * Takes a MIDI file and rewinds it.
	 */
	void parse(byte[] data) {
		CanvasWrapper.readSnapshotData(this, data);
		this.prepare();
	}

	boolean isReady() {
		return this.buffer.buffer != null;
	}

	void clear() {
		this.buffer.buffer = null;
		this.trackStarts = null;
		this.trackPositions = null;
		this.trackTimes = null;
		this.trackStates = null;
	}

	/**
	 * Rewinds every track to its start and reads the time of its first event.
	 */
	void prepare() {
		this.tickPosition = 0L;
		// Until a tempo event is read, the standard MIDI default of 500000 microseconds per
		// quarter note applies.
		this.tempo = 500000;
		for (int track = 0; track < this.trackStarts.length; track++) {
			this.trackPositions[track] = this.trackStarts[track];
			// The time restarts at 0 and then takes the first delta, so it holds the tick of the
			// first event.
			this.trackTimes[track] = 0;
			this.trackStates[track] = 0;
			this.load(track);
			this.readDelta(track);
			FocusHandler.copyCount(this, track);
		}
	}

	/**
	 * Moves the reader to the track's position.
	 */
	void load(int track) {
		// Every read must come after load, or it would continue from another track's position.
		this.buffer.position = this.trackPositions[track] * 29699747;
	}

	void readDelta(int track) {
		// Deltas are variable-length and add onto the track's running tick, which makes trackTimes
		// absolute.
		this.trackTimes[track] += this.buffer.readVarInt((byte) 1);
	}

	/**
	 * The track whose next event comes first, or -1 when every track has ended.
	 */
	int nextTrack() {
		int found = -1;
		for (int track = 0; track < this.trackPositions.length; track++) {
			// A track replaces the current pick only when its time is strictly smaller, so ties go
			// to the lowest track index; ended tracks (-1) are skipped.
			if (this.trackPositions[track] >= 0 && (found < 0 || this.trackTimes[track] < this.trackTimes[found])) {
				found = track;
			}
		}
		return found;
	}

	/**
	 * Reads the next event of the track, then the time of the one after it. A channel message
	 * comes back as status | data1 << 8 | data2 << 16. A meta event comes back as 0xFF | type
	 * << 8: a tempo event sets tempo, and the end of the track ends it (its position becomes -1).
	 * A system exclusive message is skipped and comes back as its status.
	 */
	int valueAt(int track) {
		this.load(track);
		// Peeks at the status byte without moving, because under running status it belongs to the
		// data.
		int status = this.buffer.buffer[this.buffer.position * -2066221813] & 255;
		// A byte below 128 is data, so the track's last channel status is reused and the byte is
		// left to be read as data.
		if (status < 128) {
			status = this.trackStates[track];
		} else {
			this.buffer.readUnsignedByte(0);
		}
		int message;
		if (status == 0xFF) {
			int type = this.buffer.readUnsignedByte(0);
			int length = this.buffer.readVarInt((byte) 1);
			// The end is fixed before the body is read, so the whole meta body is skipped however
			// much of it was used.
			int end = this.buffer.position * -2066221813 + length;
			if (type == 0x51 && length >= 3) {
				// The three bytes are big-endian; 07 A1 20, for example, gives 500000.
				this.tempo = this.buffer.readUnsignedByte(0) << 16 | this.buffer.readUnsignedByte(0) << 8 | this.buffer.readUnsignedByte(0);
			}
			this.buffer.position = end * 29699747;
			message = 0xFF | type << 8;
			if (type == 0x2F) {
				// The end-of-track event returns at once, with no further delta read.
				this.trackPositions[track] = -1;
				return message;
			}
		} else if (status == 0xF0 || status == 0xF7) {
			int length = this.buffer.readVarInt((byte) 1);
			this.buffer.position += length * 29699747;
			message = status;
		} else {
			// Only channel messages set the running status; meta and system exclusive events leave
			// it as it was.
			this.trackStates[track] = status;
			int kind = status & 0xF0;
			int first = this.buffer.readUnsignedByte(0);
			// Program change and channel pressure carry one data byte. A note-on 0x90 with key 60
			// and velocity 100, for example, packs to 0x643C90.
			int second = kind == 0xC0 || kind == 0xD0 ? 0 : this.buffer.readUnsignedByte(0);
			message = status | first << 8 | second << 16;
		}
		// Running off the end of the data ends the track even without an end-of-track event.
		if (this.buffer.position * -2066221813 >= this.buffer.buffer.length) {
			this.trackPositions[track] = -1;
		} else {
			this.readDelta(track);
			FocusHandler.copyCount(this, track);
		}
		return message;
	}
}
