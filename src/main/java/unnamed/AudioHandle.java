/*
 * Serves as a mixer source: every SoundGenerator render callback ends up in play. play reads the
 * sound at a fixed-point position, interpolates between neighbouring samples, and adds the scaled
 * result into the caller's buffer. Volume changes go through rampTo, which spreads them over a
 * number of samples and ends in reachTarget. A fade ending at Integer.MIN_VALUE leads to stop,
 * which clears sound and unlinks the handle.
 */
package unnamed;

/**
 * Plays one sound (a TileRange of 16-bit samples) into the mix at a rate, a volume and a pan. The
 * volume and the gains of the two channels ramp per sample towards their targets; a handle whose
 * target volume is Integer.MIN_VALUE fades out and then leaves its list. The loop of the sound
 * (minLevel to startIndex) repeats loops times, or for ever when loops is -1. Volumes are 65536 for
 * full level; the pan runs from 0 (left) to 16384 (right), 8192 in the centre.
 */
public class AudioHandle extends SoundGenerator {
	TileRange sound;
	/**
	 * The read position in samples of the sound, with a 16-bit fraction.
	 */
	long position;
	/**
	 * The speed, 65536 for the sound's own pitch, and the step per output sample it gives.
	 */
	int rate;
	int step;
	/**
	 * The target volume, or Integer.MIN_VALUE to fade out and stop.
	 */
	int targetVolume;
	/**
	 * The pan.
	 */
	int pan;
	/**
	 * The volume and the left and right gains now, and their change per sample while a ramp runs.
	 */
	int volume;
	int leftGain;
	int rightGain;
	int volumeStep;
	int leftStep;
	int rightStep;
	/**
	 * The samples left in the ramp.
	 */
	int remaining;
	int loops;

	AudioHandle() {
	}

	/**
	 * A handle on sound, at the start, with no loop.
	 */
	static AudioHandle create(TileRange sound, int rate, int volume, int pan) {
		AudioHandle handle = new AudioHandle();
		handle.sound = sound;
		handle.pan = pan;
		handle.targetVolume = volume;
		handle.volume = volume;
		handle.leftGain = leftGainOf(volume, pan);
		handle.rightGain = rightGainOf(volume, pan);
		handle.setStep(rate);
		return handle;
	}

	/**
	 * The gain of the left channel for a volume and a pan: full up to the centre, then falling to
	 * 0 at the right.
	 */
	static int leftGainOf(int volume, int pan) {
		// With volume 65536 and pan 12288, left is 65536 * 4096 >> 13 = 32768 and right stays
		// 65536; the long cast keeps the product from overflowing.
		return pan <= 8192 ? volume : (int) ((long) volume * (16384 - pan) >> 13);
	}

	/**
	 * The gain of the right channel, the mirror of yOf.
	 */
	static int rightGainOf(int volume, int pan) {
		// At pan 0 the right gain is 0; at the centre or beyond it is the full volume.
		return pan >= 8192 ? volume : (int) ((long) volume * pan >> 13);
	}

	/**
	 * Sets the speed; the step also takes the sound's sample rate to the output's.
	 */
	void setStep(int rate) {
		this.rate = rate;
		// OptionOpcodes.currentIndex is read encoded; when it gives no positive rate, the sound's
		// own rate is used and the step equals rate.
		int outputRate = 1128104945 * OptionOpcodes.currentIndex;
		if (outputRate <= 0) {
			outputRate = this.sound.maxLevel;
		}
		// With rate 65536, a sound at 22050 and output at 44100, step is 32768: half a sample per
		// output sample.
		this.step = (int) ((long) rate * this.sound.maxLevel / outputRate);
	}

	int getStart() {
		return this.rate;
	}

	/**
	 * The volume the handle plays at or ramps to.
	 */
	int getEnd() {
		return this.targetVolume == Integer.MIN_VALUE ? 0 : this.targetVolume;
	}

	int getStep() {
		return this.pan;
	}

	/**
	 * Sets how often the loop of the sound repeats: -1 for ever, 0 not at all.
	 */
	void setVolume(int loops) {
		this.loops = loops;
	}

	/**
	 * Starts reading at the sample.
	 */
	void setPosition(int sample) {
		// The shift puts the sample index in the high bits, above position's 16-bit fraction.
		this.position = (long) sample << 16;
	}

	/**
	 * Ramps to volume over steps samples.
	 */
	void setRate(int steps, int volume) {
		this.rampTo(volume, this.pan, steps);
	}

	/**
	 * Fades out over steps samples, after which the handle stops and leaves its list.
	 */
	void advance(int steps) {
		this.rampTo(Integer.MIN_VALUE, this.pan, steps);
	}

	/**
	 * True while a ramp is under way: a fading handle still has samples to give.
	 */
	boolean isFinished() {
		return this.remaining > 0;
	}

	/**
	 * True once the handle has stopped: its sound ended or its fade out is over.
	 */
	boolean isStopped() {
		return this.sound == null;
	}

	void rampTo(int volume, int pan, int steps) {
		this.targetVolume = volume;
		this.pan = pan;
		// For a fade the target is 0, so the gains ramp to 0 while targetVolume keeps the stop
		// marker.
		int target = this.getEnd();
		// With no steps the targets apply at once, and a fade stops the handle at once.
		if (steps <= 0) {
			this.remaining = 0;
			this.reachTarget();
			return;
		}
		// Integer division drops remainders, so reachTarget sets the exact values at the end.
		// Ramping 0 to 1000 over 3 samples steps by 333 and reaches 999 before the final set to
		// 1000.
		this.volumeStep = (target - this.volume) / steps;
		this.leftStep = (leftGainOf(target, pan) - this.leftGain) / steps;
		this.rightStep = (rightGainOf(target, pan) - this.rightGain) / steps;
		this.remaining = steps;
	}

	/**
	 * Ends a ramp on its exact targets; the end of a fade out stops the handle.
	 */
	void reachTarget() {
		int target = this.getEnd();
		this.volume = target;
		this.leftGain = leftGainOf(target, this.pan);
		this.rightGain = rightGainOf(target, this.pan);
		this.volumeStep = 0;
		this.leftStep = 0;
		this.rightStep = 0;
		if (this.targetVolume == Integer.MIN_VALUE) {
			this.stop();
		}
	}

	/**
	 * Clearing sound ends play's loop and makes isStopped true; unlink takes the handle out of the
	 * list it is in.
	 */
	void stop() {
		this.sound = null;
		this.remaining = 0;
		ListNode.unlink(this);
	}

	/**
	 * Mixes length samples (frames in stereo) from offset on into samples, or only moves on when
	 * samples is null.
	 */
	void play(int[] samples, int offset, int length) {
		// With stereo set, frame i is written to indexes 2i and 2i+1.
		boolean stereo = NodeBuffer.doubleLength;
		// The loop also ends mid-buffer when stop runs, either at the sound's end or when a fade
		// finishes.
		for (int i = 0; i < length && this.sound != null; i++) {
			short[] data = this.sound.tileData;
			int index = (int) (this.position >> 16);
			int loopStart = this.sound.minLevel;
			int loopEnd = this.sound.startIndex;
			// Looping needs a non-empty loop range. Reaching loopEnd jumps back by the loop's
			// length and keeps the fraction. With loops -1 the count never drops, so the loop
			// repeats for ever.
			if (this.loops != 0 && loopEnd > loopStart && index >= loopEnd) {
				this.position -= (long) (loopEnd - loopStart) << 16;
				index -= loopEnd - loopStart;
				if (this.loops > 0) {
					this.loops--;
				}
			}
			// Past the last sample the handle stops: a sound with no loop, or after the last
			// repeat.
			if (index >= data.length) {
				this.stop();
				return;
			}
			if (samples != null) {
				int sample = data[index];
				if (index + 1 < data.length) {
					// Linear interpolation with the 16-bit fraction: samples 100 and 200 at
					// fraction 32768 give 150. The last sample is used as it is.
					sample += (data[index + 1] - sample) * (int) (this.position & 65535L) >> 16;
				}
				if (stereo) {
					// Gains are shifted down by 4 before the multiply and the product after it,
					// keeping it in int range; full gain 65536 scales a sample by 256.
					samples[offset + i << 1] += sample * (this.leftGain >> 4) >> 4;
					samples[(offset + i << 1) + 1] += sample * (this.rightGain >> 4) >> 4;
				} else {
					samples[offset + i] += sample * (this.volume >> 4) >> 4;
				}
			}
			// Position and ramps advance even when nothing is written, so skipped samples keep
			// fades and loops on time.
			this.position += this.step;
			if (this.remaining > 0) {
				this.volume += this.volumeStep;
				this.leftGain += this.leftStep;
				this.rightGain += this.rightStep;
				if (--this.remaining == 0) {
					this.reachTarget();
				}
			}
		}
	}

	@Override
	protected void renderSamples(int[] samples, int offset, int length) {
		this.play(samples, offset, length);
	}

	@Override
	protected void mixSamples(int[] samples, int offset, int length) {
		this.play(samples, offset, length);
	}

	@Override
	protected void renderSamplesAlt(int[] samples, int offset, int length) {
		this.play(samples, offset, length);
	}

	@Override
	protected void skipSamples(int length) {
		this.play(null, 0, length);
	}

	@Override
	protected void seek(int position) {
		this.setPosition(position);
	}

	@Override
	protected int getChannels() {
		return 1;
	}

	@Override
	protected int getLength() {
		// The length is counted in samples of the sound, and is 0 once the handle has stopped.
		return this.sound == null ? 0 : this.sound.tileData.length;
	}

	@Override
	protected int getPosition() {
		return (int) (this.position >> 16);
	}

	@Override
	protected SoundGenerator duplicate() {
		// duplicate and the accessors below return null: a handle has no copy and no linked
		// generators.
		return null;
	}

	@Override
	protected SoundGenerator getInput() {
		return null;
	}

	@Override
	protected SoundGenerator getSource() {
		return null;
	}

	@Override
	protected SoundGenerator getOutput() {
		return null;
	}

	@Override
	protected SoundGenerator getNext2() {
		return null;
	}
}
