/*
 * Mixes a list of playing voices into integer sample buffers. Each voice is a RenderState whose
 * cursor AudioHandle is rendered or skipped in stretches bounded by the state's depth counter. The
 * owning Mixer decides whether a voice is skipped and what happens once a stretch runs out. For
 * voices whose Mixer flag has bit 4 set, a 20-bit fixed-point position is tracked; each time it
 * wraps, the cursor is replaced by a fresh handle and the old one keeps sounding into the rest of
 * the block. Handles that report finished at that point go to a shared SampleChannel, which is
 * rendered before the voices on every pass.
 */
package unnamed;

public class ChannelMixer extends SoundGenerator {

	//----------------------------------------------------------------------------
	// Static fields
	//----------------------------------------------------------------------------
	static int[] scratchSamples;
	
	//----------------------------------------------------------------------------
	// Constants
	//----------------------------------------------------------------------------
	static final int BUFFER_SIZE = 45;
	
	//----------------------------------------------------------------------------
	// Instance fields
	//----------------------------------------------------------------------------
	LinkList voices = new LinkList();
	/**
	 * Owning Mixer; its voiceFlags, voiceRates and voiceModes arrays are indexed by the voice's
	 * lineEnd scaled by 371316575, and it decides skipping and end-of-stretch handling.
	 */
	Mixer mixer;
	/**
	 * Holds handles taken off voices during restarts; every render and skip pass feeds it first,
	 * so those handles keep advancing in step with the live voices.
	 */
	SampleChannel buffer = new SampleChannel();
	
	/**
	 * Always reports zero; nothing in this class reads the value.
	 */
	@Override
	protected int getChannels() {
		try {
			return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "no.am(" + ')');
		}
	}
	
	/**
	 * Starts a walk of the voices from the head and returns the first non-null cursor. If the head
	 * voice has none, getInput continues on the list's shared iteration position; null means no
	 * voice has a cursor.
	 */
	@Override
	protected SoundGenerator duplicate() {
		try {
			RenderState ns = (RenderState) voices.first();
			if (null == ns) return null;
			if (null != ns.cursor) return ns.cursor;
			return this.getInput();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "no.aq(" + ')');
		}
	}

	/**
	 * Always zero, like getLength.
	 */
	@Override
	protected int getPosition() {
		return 0;
	}

	//----------------------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------------------
	ChannelMixer(Mixer mixer) {
		this.mixer = mixer;
	}

	//----------------------------------------------------------------------------
	// Accessors
	//----------------------------------------------------------------------------
	@Override
	protected SoundGenerator getInput() {
		// Continues the iteration started by voices.first(), passing over voices with a null
		// cursor. Because LinkList.nextNode moves the list's own position, the render and skip
		// loops below must not call it in the middle of a walk.
		try {
			RenderState ns;
			do {
				ns = (RenderState) LinkList.nextNode(this.voices);
				if (null == ns) return null;
			} while (null == ns.cursor);
			return ns.cursor;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "no.av(" + ')');
		}
	}

	@Override
	protected int getLength() {
		return 0;
	}

	/**
	 * Same head-first lookup as duplicate, without the exception wrapping.
	 */
	@Override
	protected SoundGenerator getNext2() {
		RenderState ns = (RenderState) voices.first();
		if (null == ns) return null;
		if (null != ns.cursor) return ns.cursor;
		return this.getInput();
	}

	/**
	 * Same continuation walk as getInput, without the exception wrapping.
	 */
	@Override
	protected SoundGenerator getOutput() {
		RenderState ns;
		do {
			ns = (RenderState) LinkList.nextNode(voices);
			if (null == ns) return null;
		} while (null == ns.cursor);
		return ns.cursor;
	}

	/**
	 * A third copy of the head-first lookup; the three must keep matching getInput/getOutput,
	 * since they rely on the same list position.
	 */
	@Override
	protected SoundGenerator getSource() {
		RenderState ns = (RenderState) voices.first();
		if (null == ns) return null;
		if (null != ns.cursor) return ns.cursor;
		return this.getInput();
	}

	//----------------------------------------------------------------------------
	// Package-private methods
	//----------------------------------------------------------------------------
	void mixVoice(RenderState ns, int[] outSamples, int index, int length, int len2) {
		// Only voices with bit 4 set in their Mixer flags and a negative scaled lineStart get the
		// wrap-and-restart handling; every other voice falls straight through to one plain render
		// of the whole span.
		if ((4 & mixer.voiceFlags[ns.lineEnd * 371316575]) != 0 && ns.lineStart * -1649023893 < 0) {
			// Per-sample position step: the voice's rate divided by the scaled
			// OptionOpcodes.currentIndex. A zero divisor throws ArithmeticException.
			int delta = mixer.voiceRates[ns.lineEnd * 371316575] / (1128104945 * OptionOpcodes.currentIndex);
			for (;;) {
				// Ceiling division that counts the output samples left before the position reaches
				// 1048576. For example, with delta 262144 and position 0, (1048575 + 262144) /
				// 262144 gives 4.
				int avail = (1048575 + delta - (751173153 * ns.startX)) / delta;
				if (avail > length) {
					// No wrap occurs within this span, so the position only moves forward and the
					// loop ends. The final render below then covers the whole remaining length.
					ns.startX += -446364191 * (length * delta);
					break;
				}
				ns.cursor.renderSamples(outSamples, index, avail);
				index += avail;
				length -= avail;
				// Renders up to the wrap, then advances the position by avail*delta minus 1048576,
				// keeping it below one period. In the example, 4*262144 - 1048576 leaves 0.
				ns.startX += -446364191 * (avail * delta - 0x100 * 0x1000);
				// Length of the hand-over, one hundredth of the scaled currentIndex, capped at
				// 262144/delta. With delta 65536 the cap is 4.
				int idx = 1128104945 * OptionOpcodes.currentIndex / 100;
				int maxStep = 262144 / delta;
				if (maxStep < idx) idx = maxStep;
				AudioHandle old = ns.cursor;
				// Mode 0 restarts the source with the old handle's start, end and step. Any other
				// mode starts at end 0, lets the Mixer update the voice, then calls setRate with
				// idx and the old end.
				if (0 == mixer.voiceModes[ns.lineEnd * 371316575]) ns.cursor = AudioHandle.create(ns.source, old.getStart(), old.getEnd(), old.getStep());
				else {
					ns.cursor = AudioHandle.create(ns.source, old.getStart(), 0, old.getStep());
					Mixer.updateVoice(mixer, ns, ns.target.shapes[ns.frameCount * -1351071459] < 0,-1325267547);
					ns.cursor.setRate(idx, old.getEnd());
				}
				// A negative shapes entry at the voice's scaled frameCount sets the new cursor's
				// volume to -1, whichever mode built it.
				if (ns.target.shapes[ns.frameCount * -1351071459] < 0) {
					ns.cursor.setVolume(-1);
				}			
				// The outgoing handle is advanced by idx and rendered to len2, the end of the
				// whole block, so it overlaps the new cursor. If it then reports finished, it is
				// passed to buffer.
				old.advance(idx);
				old.renderSamples(outSamples, index, len2 - index);
				if (old.isFinished()) buffer.addSink(old);
			}
		}
		// Renders what is left after the last wrap. Any position update must happen before this
		// line, since later passes read startX again.
		ns.cursor.renderSamples(outSamples, index, length);
	}
	
	/**
	 * Same algorithm as mixVoice, with exception wrapping. Each branch throws
	 * IllegalStateException when flags equals 290539945. The calls in renderSamples,
	 * renderSamplesAlt and mixSamples pass other values, so those checks do nothing there.
	 */
	void mixVoiceChecked(RenderState ns, int[] outSamples, int index, int length, int len2, int flags) {
		try {
			if ((4 & this.mixer.voiceFlags[ns.lineEnd * 371316575]) != 0 && ns.lineStart * -1649023893 < 0) {
				int delta = this.mixer.voiceRates[ns.lineEnd * 371316575] / (1128104945 * OptionOpcodes.currentIndex);
				for (;;) {
					int avail = (1048575 + delta - (751173153 * ns.startX)) / delta;
					if (avail > length) {
						if (flags == 290539945) throw new IllegalStateException();
						ns.startX += -446364191 * (length * delta);
						break;
					}
					ns.cursor.renderSamples(outSamples, index, avail);
					index += avail;
					length -= avail;
					ns.startX += -446364191 * (avail * delta - 0x100 * 0x1000);
					int idx = 1128104945 * OptionOpcodes.currentIndex / 100;
					int maxStep = 262144 / delta;
					if (maxStep < idx) {
						if (flags == 290539945) throw new IllegalStateException();
						idx = maxStep;
					}
					AudioHandle old = ns.cursor;
					if (0 == this.mixer.voiceModes[ns.lineEnd * 371316575]) {
						if (flags == 290539945) throw new IllegalStateException();
						ns.cursor = AudioHandle.create(ns.source, old.getStart(), old.getEnd(), old.getStep());
					} else {
						ns.cursor = AudioHandle.create(ns.source, old.getStart(), 0, old.getStep());
						Mixer m = this.mixer;
						boolean flag;
						if (ns.target.shapes[ns.frameCount * -1351071459] < 0) {
							if (flags == 290539945) throw new IllegalStateException();
							flag = true;
						} else flag = false;
						Mixer.updateVoice(m, ns, flag, 666404710);
						ns.cursor.setRate(idx, old.getEnd());
					}
					if (ns.target.shapes[ns.frameCount * -1351071459] < 0) {
						if (flags == 290539945) throw new IllegalStateException();
						ns.cursor.setVolume(-1);
					}
					old.advance(idx);
					old.renderSamples(outSamples, index, len2 - index);
					if (old.isFinished()) {
						if (flags == 290539945) throw new IllegalStateException();
						this.buffer.addSink(old);
					}
				}
			}
			ns.cursor.renderSamples(outSamples, index, length);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "no.ao(" + ')');
		}
	}

	/**
	 * A third copy of mixVoice; any change to the wrap arithmetic must be repeated in every copy
	 * and in mixVoiceStatic.
	 */
	void mixVoiceDirect(RenderState ns, int[] outSamples, int index, int length, int len2) {
		if ((4 & mixer.voiceFlags[371316575 * ns.lineEnd]) != 0 && ns.lineStart * -1649023893 < 0) {
			int delta = mixer.voiceRates[ns.lineEnd * 371316575] / (1128104945 * OptionOpcodes.currentIndex);
			for (;;) {
				int avail = (1048575 + delta - (751173153 * ns.startX)) / delta;
				if (avail > length) {
					ns.startX += -446364191 * (length * delta);
					break;
				}
				ns.cursor.renderSamples(outSamples, index, avail);
				index += avail;
				length -= avail;
				ns.startX += -446364191 * (avail * delta - 0x100 * 0x1000);
				int idx = 1128104945 * OptionOpcodes.currentIndex / 100;
				int maxStep = 262144 / delta;
				if (maxStep < idx) idx = maxStep;
				AudioHandle old = ns.cursor;
				if (0 == mixer.voiceModes[ns.lineEnd * 371316575]) ns.cursor = AudioHandle.create(ns.source, old.getStart(), old.getEnd(), old.getStep());
				else {
					ns.cursor = AudioHandle.create(ns.source, old.getStart(), 0, old.getStep());
					Mixer.updateVoice(mixer, ns, ns.target.shapes[ns.frameCount * -1351071459] < 0,-1760504251);
					ns.cursor.setRate(idx, old.getEnd());
				}
				if (ns.target.shapes[ns.frameCount * -1351071459] < 0) {
					ns.cursor.setVolume(-1);
				}
				old.advance(idx);
				old.renderSamples(outSamples, index, len2 - index);
				if (old.isFinished()) buffer.addSink(old);
			}
		}
		ns.cursor.renderSamples(outSamples, index, length);
	}

	/**
	 * Skip counterpart of mixVoice, done in one step without a loop. The new position keeps the
	 * low 20 bits of position + step*length. When the span reaches the wrap, the cursor is rebuilt
	 * and only the samples past the wrap are skipped on it.
	 */
	void advanceVoice(RenderState ns, int length) {
		if (0 != (mixer.voiceFlags[371316575 * ns.lineEnd] & 4) && ns.lineStart * -1649023893 < 0) {
			int step = mixer.voiceRates[371316575 * ns.lineEnd] / (1128104945 * OptionOpcodes.currentIndex);
			// Example: step 262144, position 0, length 6. Here avail is 4, the new position is
			// 1572864 & 1048575 = 524288, and length becomes 524288/262144 = 2, so the fresh
			// cursor skips 2 samples.
			int avail = (step + 1048575 - (ns.startX * 751173153)) / step;
			ns.startX = -446364191 * ((step * length + ns.startX * 751173153) & 1048575);
			if (avail <= length) {
				if (mixer.voiceModes[ns.lineEnd * 371316575] == 0) ns.cursor = AudioHandle.create(ns.source, ns.cursor.getStart(), ns.cursor.getEnd(), ns.cursor.getStep());
				else {
					ns.cursor = AudioHandle.create(ns.source, ns.cursor.getStart(), 0, ns.cursor.getStep());
					Mixer m = mixer;
					boolean flag;
					if (ns.target.shapes[-1351071459 * ns.frameCount] < 0) flag = true;
					else flag = false;
					Mixer.updateVoice(m, ns, flag,-1772316262);
				}
				if (ns.target.shapes[ns.frameCount * -1351071459] < 0) {
					ns.cursor.setVolume(-1);
				}
				// Unlike mixing, the replaced handle is neither advanced nor passed to buffer; it
				// is simply dropped from the voice.
				length = ns.startX * 751173153 / step;
			}
		}
		ns.cursor.skipSamples(length);
	}
	
	/**
	 * Checked form of advanceVoice used by skipSamples and seek, which both pass 20. Any other b
	 * returns early, before the skip, in the mode-0 and volume branches, and throws in the
	 * negative-shape branch.
	 */
	void advanceVoiceChecked(RenderState ns, int length, byte b) {
		try {
			if (0 != (this.mixer.voiceFlags[371316575 * ns.lineEnd] & 4) && ns.lineStart * -1649023893 < 0) {
				int step = this.mixer.voiceRates[371316575 * ns.lineEnd] / (1128104945 * OptionOpcodes.currentIndex);
				int avail = (step + 1048575 - (ns.startX * 751173153)) / step;
				ns.startX = -446364191 * ((step * length + ns.startX * 751173153) & 1048575);
				if (avail <= length) {
					if (this.mixer.voiceModes[ns.lineEnd * 371316575] == 0) {
						if (b != 20) return;
						ns.cursor = AudioHandle.create(ns.source, ns.cursor.getStart(), ns.cursor.getEnd(), ns.cursor.getStep());
					} else {
						ns.cursor = AudioHandle.create(ns.source, ns.cursor.getStart(), 0, ns.cursor.getStep());
						Mixer m = this.mixer;
						boolean flag;
						if (ns.target.shapes[-1351071459 * ns.frameCount] < 0) {
							if (b != 20) throw new IllegalStateException();
							flag = true;
						} else flag = false;
						Mixer.updateVoice(m, ns, flag, 103002332);
					}
					if (ns.target.shapes[ns.frameCount * -1351071459] < 0) {
						if (b != 20) return;
						ns.cursor.setVolume(-1);
					}
					length = ns.startX * 751173153 / step;
				}
			}
			ns.cursor.skipSamples(length);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "no.an(" + ')');
		}
	}
	
	/**
	 * Identical to advanceVoice apart from the constant passed to Mixer.updateVoice.
	 */
	void advanceVoiceSkip(RenderState ns, int length) {
		if (0 != (mixer.voiceFlags[371316575 * ns.lineEnd] & 4) && ns.lineStart * -1649023893 < 0) {
			int step = mixer.voiceRates[371316575 * ns.lineEnd] / (1128104945 * OptionOpcodes.currentIndex);
			int avail = (step + 1048575 - (ns.startX * 751173153)) / step;
			ns.startX = -446364191 * ((step * length + ns.startX * 751173153) & 1048575);
			if (avail <= length) {
				if (mixer.voiceModes[ns.lineEnd * 371316575] == 0) ns.cursor = AudioHandle.create(ns.source, ns.cursor.getStart(), ns.cursor.getEnd(), ns.cursor.getStep());
				else {
					ns.cursor = AudioHandle.create(ns.source, ns.cursor.getStart(), 0, ns.cursor.getStep());
					Mixer.updateVoice(mixer, ns, ns.target.shapes[-1351071459 * ns.frameCount] < 0,-1878411532);
				}
				if (ns.target.shapes[ns.frameCount * -1351071459] < 0) {
					ns.cursor.setVolume(-1);
				}
				length = ns.startX * 751173153 / step;
			}
		}
		ns.cursor.skipSamples(length);
	}
	
	/**
	 * Identical to advanceVoice apart from the constant passed to Mixer.updateVoice.
	 */
	void advanceVoiceFast(RenderState ns, int length) {
		if (0 != (mixer.voiceFlags[371316575 * ns.lineEnd] & 4) && ns.lineStart * -1649023893 < 0) {
			int step = mixer.voiceRates[371316575 * ns.lineEnd] / (1128104945 * OptionOpcodes.currentIndex);
			int avail = (step + 1048575 - (ns.startX * 751173153)) / step;
			ns.startX = -446364191 * ((step * length + ns.startX * 751173153) & 1048575);
			if (avail <= length) {
				if (mixer.voiceModes[ns.lineEnd * 371316575] == 0) ns.cursor = AudioHandle.create(ns.source, ns.cursor.getStart(), ns.cursor.getEnd(), ns.cursor.getStep());
				else {
					ns.cursor = AudioHandle.create(ns.source, ns.cursor.getStart(), 0, ns.cursor.getStep());
					Mixer.updateVoice(mixer, ns, ns.target.shapes[-1351071459 * ns.frameCount] < 0,-1934739480);
				}
				if (ns.target.shapes[ns.frameCount * -1351071459] < 0) {
					ns.cursor.setVolume(-1);
				}
				length = ns.startX * 751173153 / step;
			}
		}
		ns.cursor.skipSamples(length);
	}
	
	//----------------------------------------------------------------------------
	// Overrides
	//----------------------------------------------------------------------------
	@Override
	protected void renderSamples(int[] outSamples, int index, int length) {
		try {
			// Retired handles in buffer are rendered first, and then each voice adds into the same
			// outSamples range.
			buffer.renderSamples(outSamples, index, length);
			// The walk uses the list's shared position, so nothing called from inside it may walk
			// voices again.
			for (RenderState ns = (RenderState) voices.first(); ns != null; ns = (RenderState) LinkList.nextNode(voices)) {
				if (!Mixer.shouldSkip(mixer, ns, (byte) 38)) {
					int tmpIdx = index;
					int tmpLen = length;
					do {
						// The scaled depth counts how many samples the voice may play before the
						// Mixer has to step in. If the rest of the block fits, it is mixed in one
						// go and depth is reduced by that length.
						if (tmpLen <= 2102920231 * ns.depth) {
							mixVoiceChecked(ns, outSamples, tmpIdx, tmpLen, tmpLen + tmpIdx, -336313876);
							ns.depth -= 1399139223 * tmpLen;
							break;
						}				
						// Otherwise only depth samples are mixed, and the offsets move past them.
						// handleRemainder then returns true to stop filling this voice, or false
						// to run another stretch on the remaining tmpIdx/tmpLen.
						mixVoiceChecked(ns, outSamples, tmpIdx, 2102920231 * ns.depth, tmpLen + tmpIdx, -1622427059);
						tmpIdx += 2102920231 * ns.depth;
						tmpLen -= 2102920231 * ns.depth;
					} while (!mixer.handleRemainder(ns, outSamples, tmpIdx, tmpLen, (byte) -4));
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "no.aa(" + ')');
		}
	}
	
	/**
	 * Same loop as renderSamples, without exception wrapping and with different constants passed
	 * to shouldSkip, handleRemainder and mixVoiceChecked.
	 */
	@Override
	protected void renderSamplesAlt(int[] outSamples, int index, int length) {
		buffer.renderSamples(outSamples, index, length);
		for (RenderState ns = (RenderState) voices.first(); ns != null; ns = (RenderState) LinkList.nextNode(voices)) {
			if (!Mixer.shouldSkip(mixer, ns, (byte) 11)) {
				int tmpIdx = index;
				int tmpLen = length;
				do {
					if (tmpLen <= 2102920231 * ns.depth) {
						mixVoiceChecked(ns, outSamples, tmpIdx, tmpLen, tmpLen + tmpIdx, 2107720759);
						ns.depth -= 1399139223 * tmpLen;
						break;
					}				
					mixVoiceChecked(ns, outSamples, tmpIdx, 2102920231 * ns.depth, tmpLen + tmpIdx, 1596662606);
					tmpIdx += 2102920231 * ns.depth;
					tmpLen -= 2102920231 * ns.depth;
				} while (!mixer.handleRemainder(ns, outSamples, tmpIdx, tmpLen, (byte) -82));
			}
		}
	}
	
	/**
	 * A further copy of the renderSamples loop, with its own constants.
	 */
	@Override
	protected void mixSamples(int[] outSamples, int index, int length) {
		buffer.renderSamples(outSamples, index, length);
		for (RenderState ns = (RenderState) voices.first(); ns != null; ns = (RenderState) LinkList.nextNode(voices)) {
			if (!Mixer.shouldSkip(mixer, ns, (byte) 17)) {
				int tmpIdx = index;
				int tmpLen = length;
				do {
					if (tmpLen <= 2102920231 * ns.depth) {
						mixVoiceChecked(ns, outSamples, tmpIdx, tmpLen, tmpLen + tmpIdx, -1974119584);
						ns.depth -= 1399139223 * tmpLen;
						break;
					}				
					mixVoiceChecked(ns, outSamples, tmpIdx, 2102920231 * ns.depth, tmpLen + tmpIdx, 282707007);
					tmpIdx += 2102920231 * ns.depth;
					tmpLen -= 2102920231 * ns.depth;
				} while (!mixer.handleRemainder(ns, outSamples, tmpIdx, tmpLen, (byte) -59));
			}
		}
	}
	
	@Override
	protected void skipSamples(int length) {
		try {
			buffer.skipSamples(length);
			for (RenderState ns = (RenderState) voices.first(); ns != null; ns = (RenderState) LinkList.nextNode(voices)) {
				if (!Mixer.shouldSkip(mixer, ns, (byte) 81)) {
					int tmpLen = length;
					do {
						if (tmpLen <= 2102920231 * ns.depth) {
							advanceVoiceChecked(ns, tmpLen, (byte) 20);
							ns.depth -= 1399139223 * tmpLen;
							break;
						}				
						// The skip uses the same depth bookkeeping as rendering, but
						// handleRemainder receives a null buffer and offset 0 because nothing is
						// written.
						advanceVoiceChecked(ns, 2102920231 * ns.depth, (byte) 20);
						tmpLen -= 2102920231 * ns.depth;
					} while (!mixer.handleRemainder(ns, null, 0, tmpLen, (byte) -31));
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "no.ax(" + ')');
		}
	}
	
	/**
	 * Same as skipSamples without the wrapping, so the voices, buffer and depth counters end in
	 * the same state as after a render of that length.
	 */
	@Override
	protected void seek(int length) {
		buffer.skipSamples(length);
		for (RenderState ns = (RenderState) voices.first(); ns != null; ns = (RenderState) LinkList.nextNode(voices)) {
			if (!Mixer.shouldSkip(mixer, ns, (byte) 40)) {
				int tmpLen = length;
				do {
					if (tmpLen <= 2102920231 * ns.depth) {
						advanceVoiceChecked(ns, tmpLen, (byte) 20);
						ns.depth -= 1399139223 * tmpLen;
						break;
					}				
					advanceVoiceChecked(ns, 2102920231 * ns.depth, (byte) 20);
					tmpLen -= 2102920231 * ns.depth;
				} while (!mixer.handleRemainder(ns, null, 0, tmpLen, (byte) -12));
			}
		}
	}

	//----------------------------------------------------------------------------
	// Static methods
	//----------------------------------------------------------------------------
	public static void mixVoiceStatic(ChannelMixer mixer, RenderState ns, int[] outSamples, int index, int length, int len2) {
		// Static copy of mixVoice that reaches the Mixer through the given ChannelMixer and hands
		// finished handles to that object's buffer.
		if ((4 & mixer.mixer.voiceFlags[ns.lineEnd * 371316575]) != 0 && ns.lineStart * -1649023893 < 0) {
			int delta = mixer.mixer.voiceRates[ns.lineEnd * 371316575] / (1128104945 * OptionOpcodes.currentIndex);
			for (;;) {
				int avail = (1048575 + delta - (751173153 * ns.startX)) / delta;
				if (avail > length) {
					ns.startX += -446364191 * (length * delta);
					break;
				}
				ns.cursor.renderSamples(outSamples, index, avail);
				index += avail;
				length -= avail;
				ns.startX += -446364191 * (avail * delta - 0x100 * 0x1000);
				int idx = 1128104945 * OptionOpcodes.currentIndex / 100;
				int maxStep = 262144 / delta;
				if (maxStep < idx) idx = maxStep;
				AudioHandle old = ns.cursor;
				if (0 == mixer.mixer.voiceModes[ns.lineEnd * 371316575]) ns.cursor = AudioHandle.create(ns.source, old.getStart(), old.getEnd(), old.getStep());
				else {
					ns.cursor = AudioHandle.create(ns.source, old.getStart(), 0, old.getStep());
					Mixer.updateVoice(mixer.mixer, ns, ns.target.shapes[ns.frameCount * -1351071459] < 0,-37952200);
					ns.cursor.setRate(idx, old.getEnd());
				}
				if (ns.target.shapes[ns.frameCount * -1351071459] < 0) {
					ns.cursor.setVolume(-1);
				}			
				old.advance(idx);
				old.renderSamples(outSamples, index, len2 - index);
				if (old.isFinished()) mixer.buffer.addSink(old);
			}
		}
		ns.cursor.renderSamples(outSamples, index, length);
	}

	public static int compareEntries(SpriteOrderComparator comparator, Object o1, Object o2) {
		if (comparator == null) comparator.equals(o1);
		// Both objects are cast to PlayerName, so any other type throws ClassCastException before
		// the comparison runs.
		return comparator.compareOrdered((PlayerName) o1, (PlayerName) o2,-2040921756);
	}

	public static LinkedNode scheduleTask(RequestQueue queue, Runnable r, int arg) {
		if (queue == null) queue.terminate();
		// Queues r through enqueueGuarded with the fixed values 2 and 0 around arg, and returns
		// the node that the queue hands back.
		return queue.enqueueGuarded(2, arg, 0, r,(byte) -13);
	}
}
