/*
 * Builds a sound effect from up to ten optional tracks and mixes them into PCM samples at 22050
 * samples per second. The static loaders fetch bytes from an Archive and decode them through the
 * constructor, which fills the track slots and then reads the effect's two loop points. The mixing
 * methods size a buffer from the longest track, add each synthesized track into it with clamping,
 * and the stream methods wrap that buffer in a TileRange whose loop points are converted to sample
 * indices. The trim methods move every track earlier by a shared multiple of 20 and move the loop
 * points with them.
 */
package unnamed;

public class SoundEffect {

    /**
     * Returns null when the archive yields no bytes for the group and file, so callers must check
     * the result before use; otherwise the bytes are decoded by the constructor.
     */
    public static SoundEffect loadFromArchive(Archive archive, int groupId, int fileId) {
        byte[] data = Archive.getFile(archive, groupId, fileId, (byte) 52);
        SoundEffect result;
        if (data == null) {
            result = null;
        } else {
            result = new SoundEffect(new PacketBuffer2(data));
        }


        return result;
    }

    /**
     * Always builds a 16-bit stream by passing false.
     */
    TileRange makeStream() {
        return toStream(false);
    }

    /**
     * Ten fixed slots; a slot stays null when its presence byte was zero, and every loop in this
     * class skips null slots.
     */
    final SoundEffect2[] tracks = new SoundEffect2[10];
    /**
     * Same rate as the literal 22050 used in every sample-count conversion below, so a rate change
     * must update those literals as well.
     */
    static final int sampleRate = 22050;

    /**
     * Decodes in strict order: one presence byte per slot for all ten slots, each nonzero slot
     * decoding its track data right after its byte, then the two loop points.
     */
    SoundEffect(PacketBuffer2 buffer) {
        for (int trackIndex = 0; trackIndex < 10; ++trackIndex) {
            int present = buffer.readUnsignedByte(1439335628);
            if (present != 0) {
                buffer.position -= 29699747;
                this.tracks[trackIndex] = new SoundEffect2();
                this.tracks[trackIndex].decode(buffer);
            }
        }

        // The loop points come after all track data, so they are read only after the slot loop has
        // consumed every present track.
        this.loopStart = buffer.readUnsignedShort(-1286965702);
        this.loopEnd = buffer.readUnsignedShort(-511620151);
    }

    /**
     * Loop points in the same units the stream methods convert with value * 22050 / 1000; the trim
     * methods count a loop as present only while loopStart is below loopEnd.
     */
    int loopStart;
    int loopEnd;

    /**
     * Same decoding as loadFromArchive and same null result on missing data; only the byte passed
     * to Archive.getFile differs.
     */
    public static SoundEffect loadFromArchiveB(Archive archive, int groupId, int fileId) {
        byte[] data = Archive.getFile(archive, groupId, fileId, (byte) 85);
        SoundEffect result;
        if (data == null) {
            result = null;
        } else {
            result = new SoundEffect(new PacketBuffer2(data));
        }

        return result;
    }

    /**
     * Mixes every present track into one buffer; each track's loopStart sets its sample count and
     * its loopEnd sets where it begins in the buffer.
     */
    public static short[] mixToPcm(SoundEffect effect, boolean eightBit) {
        if (effect == null) {
            effect.toScaledStream(eightBit);
        }

        int duration = 0;

        int trackIndex;
        // Duration is the largest loopStart + loopEnd over present tracks, which is the furthest
        // point any track reaches.
        for (trackIndex = 0; trackIndex < 10; ++trackIndex) {
            if (effect.tracks[trackIndex] != null && effect.tracks[trackIndex].loopStart + effect.tracks[trackIndex].loopEnd > duration) {
                duration = effect.tracks[trackIndex].loopStart + effect.tracks[trackIndex].loopEnd;
            }
        }

        // No present tracks, or only tracks whose two values sum to zero, give an empty array.
        if (duration == 0) {
            return new short[0];
        } else {
            // For example, a duration of 600 gives 22050 * 600 / 1000 = 13230 samples.
            short[] samples = new short[22050 * duration / 1000];

            for (trackIndex = 0; trackIndex < 10; ++trackIndex) {
                if (effect.tracks[trackIndex] != null) {
                    // For example, loopStart 500 and loopEnd 100 give length 11025 and offset
                    // 2205; these end at 13230, which fits because duration is at least 600.
                    int length = effect.tracks[trackIndex].loopStart * 22050 / 1000;
                    int offset = effect.tracks[trackIndex].loopEnd * 22050 / 1000;
                    int[] trackSamples = SoundEffect2.synthesizeFrom(effect.tracks[trackIndex], length, effect.tracks[trackIndex].loopStart);
                    int sampleIndex;
                    // For example, a track sample of 20000 shifts to 78; added to an existing 60
                    // it gives 138, which clamps to 127.
                    if (eightBit) {
                        for (sampleIndex = 0; sampleIndex < length; ++sampleIndex) {
                            // 8-bit output: scale down and clamp to the signed byte range
                            samples[sampleIndex + offset] = (short) (byte) Math.max(-128, Math.min((trackSamples[sampleIndex] >> 8) + samples[sampleIndex + offset], 127));
                        }
                    } else {
                        for (sampleIndex = 0; sampleIndex < length; ++sampleIndex) {
                            // Tracks add on top of each other; for example, 30000 plus an existing
                            // 10000 clamps to 32767 rather than wrapping negative.
                            samples[sampleIndex + offset] = (short) Math.max(-32768, Math.min(trackSamples[sampleIndex] + samples[sampleIndex + offset], 32767));
                        }
                    }
                }
            }

            return samples;
        }
    }

    /**
     * Finds the largest multiple of 20 that can be taken off every track's loopEnd and, when a
     * loop exists, off loopStart, then subtracts it and returns the count of 20-unit steps
     * removed.
     */
    public final int trimSilence() {
        // Sentinel that stays unchanged only when no track is present and no loop exists.
        int shift = 9999999;

        int trackIndex;
        for (trackIndex = 0; trackIndex < 10; ++trackIndex) {
            if (this.tracks[trackIndex] != null && this.tracks[trackIndex].loopEnd / 20 < shift) {
                shift = this.tracks[trackIndex].loopEnd / 20;
            }
        }

        // For example, track loopEnds 130 and 250 give 6 and 12, so shift is 6; an effect loop of
        // 300 to 800 gives 15 and does not lower it.
        if (this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
            shift = this.loopStart / 20;
        }

        // Nothing is moved when there is nothing to measure or the smallest step count is zero;
        // both cases return 0.
        if (shift != 9999999 && shift != 0) {
            for (trackIndex = 0; trackIndex < 10; ++trackIndex) {
                if (this.tracks[trackIndex] != null) {
                    this.tracks[trackIndex].loopEnd -= shift * 20;
                }
            }

            // Both loop points drop by the same amount, so their order is kept; with shift 6 the
            // loop 300 to 800 becomes 180 to 680.
            if (this.loopStart < this.loopEnd) {
                this.loopStart -= shift * 20;
                this.loopEnd -= shift * 20;
            }

            return shift;
        } else {
            return 0;
        }
    }

    /**
     * Same mixing as mixToPcm; toStream and toScaledStream both take their samples from this
     * method.
     */
    public static short[] mixToPcmAlt(SoundEffect effect, boolean eightBit) {
        if (effect == null) {
            effect.mixToPcmInstance(eightBit);
        }

        int duration = 0;

        int trackIndex;
        for (trackIndex = 0; trackIndex < 10; ++trackIndex) {
            if (effect.tracks[trackIndex] != null && effect.tracks[trackIndex].loopStart + effect.tracks[trackIndex].loopEnd > duration) {
                duration = effect.tracks[trackIndex].loopStart + effect.tracks[trackIndex].loopEnd;
            }
        }

        if (duration == 0) {
            return new short[0];
        } else {
            short[] samples = new short[22050 * duration / 1000];

            for (trackIndex = 0; trackIndex < 10; ++trackIndex) {
                if (effect.tracks[trackIndex] != null) {
                    int length = effect.tracks[trackIndex].loopStart * 22050 / 1000;
                    int offset = effect.tracks[trackIndex].loopEnd * 22050 / 1000;
                    int[] trackSamples = SoundEffect2.synthesizeFrom(effect.tracks[trackIndex], length, effect.tracks[trackIndex].loopStart);
                    int sampleIndex;
                    if (eightBit) {
                        for (sampleIndex = 0; sampleIndex < length; ++sampleIndex) {
                            // 8-bit output: scale down and clamp to the signed byte range
                            samples[sampleIndex + offset] = (short) (byte) Math.max(-128, Math.min((trackSamples[sampleIndex] >> 8) + samples[sampleIndex + offset], 127));
                        }
                    } else {
                        for (sampleIndex = 0; sampleIndex < length; ++sampleIndex) {
                            samples[sampleIndex + offset] = (short) Math.max(-32768, Math.min(trackSamples[sampleIndex] + samples[sampleIndex + offset], 32767));
                        }
                    }
                }
            }

            return samples;
        }
    }

    /**
     * For example, loopStart 200 and loopEnd 1000 become sample indices 4410 and 22050 in the
     * returned TileRange.
     */
    public TileRange toStream(boolean eightBit) {
        short[] samples = mixToPcmAlt(this, eightBit);
        return new TileRange(22050, samples, 22050 * this.loopStart / 1000, 22050 * this.loopEnd / 1000, false, eightBit);
    }

    public static SoundEffect loadFromArchiveC(Archive archive, int groupId, int fileId) {
        byte[] data = Archive.getFile(archive, groupId, fileId, (byte) 51);
        SoundEffect result;
        if (data == null) {
            result = null;
        } else {
            result = new SoundEffect(new PacketBuffer2(data));
        }


        return result;
    }

    /**
     * Goes through makeDefaultStream, so it also yields a 16-bit stream.
     */
    public TileRange getStream() {
        return makeDefaultStream();
    }

    public static SoundEffect loadFromArchiveD(Archive archive, int groupId, int fileId) {
        byte[] data = Archive.getFile(archive, groupId, fileId, (byte) 103);
        SoundEffect result;
        if (data == null) {
            result = null;
        } else {
            result = new SoundEffect(new PacketBuffer2(data));
        }

        return result;
    }

    public static SoundEffect loadFromArchiveE(Archive archive, int groupId, int fileId) {
        byte[] data = Archive.getFile(archive, groupId, fileId, (byte) 7);
        SoundEffect result;
        if (data == null) {
            result = null;
        } else {
            result = new SoundEffect(new PacketBuffer2(data));
        }


        return result;
    }

    /**
     * Produces the same TileRange as toStream for the same flag.
     */
    public TileRange toScaledStream(boolean eightBit) {
        short[] samples = mixToPcmAlt(this, eightBit);
        return new TileRange(22050, samples, 22050 * this.loopStart / 1000, 22050 * this.loopEnd / 1000, false, eightBit);
    }

    TileRange makeStreamDefault() {
        return toStream(false);
    }

    /**
     * Same computation and side effects as trimSilence.
     */
    public final int trimSilenceAlt() {
        int shift = 9999999;

        int trackIndex;
        for (trackIndex = 0; trackIndex < 10; ++trackIndex) {
            if (this.tracks[trackIndex] != null && this.tracks[trackIndex].loopEnd / 20 < shift) {
                shift = this.tracks[trackIndex].loopEnd / 20;
            }
        }

        if (this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
            shift = this.loopStart / 20;
        }

        if (shift != 9999999 && shift != 0) {
            for (trackIndex = 0; trackIndex < 10; ++trackIndex) {
                if (this.tracks[trackIndex] != null) {
                    this.tracks[trackIndex].loopEnd -= shift * 20;
                }
            }

            if (this.loopStart < this.loopEnd) {
                this.loopStart -= shift * 20;
                this.loopEnd -= shift * 20;
            }

            return shift;
        } else {
            return 0;
        }
    }

    /**
     * Same computation and side effects as trimSilence.
     */
    public final int trimSilenceFinal() {
        int shift = 9999999;

        int trackIndex;
        for (trackIndex = 0; trackIndex < 10; ++trackIndex) {
            if (this.tracks[trackIndex] != null && this.tracks[trackIndex].loopEnd / 20 < shift) {
                shift = this.tracks[trackIndex].loopEnd / 20;
            }
        }

        if (this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
            shift = this.loopStart / 20;
        }

        if (shift != 9999999 && shift != 0) {
            for (trackIndex = 0; trackIndex < 10; ++trackIndex) {
                if (this.tracks[trackIndex] != null) {
                    this.tracks[trackIndex].loopEnd -= shift * 20;
                }
            }

            if (this.loopStart < this.loopEnd) {
                this.loopStart -= shift * 20;
                this.loopEnd -= shift * 20;
            }

            return shift;
        } else {
            return 0;
        }
    }

    /**
     * Same computation and side effects as trimSilence.
     */
    public final int trimSilenceOther() {
        int shift = 9999999;

        int trackIndex;
        for (trackIndex = 0; trackIndex < 10; ++trackIndex) {
            if (this.tracks[trackIndex] != null && this.tracks[trackIndex].loopEnd / 20 < shift) {
                shift = this.tracks[trackIndex].loopEnd / 20;
            }
        }

        if (this.loopStart < this.loopEnd && this.loopStart / 20 < shift) {
            shift = this.loopStart / 20;
        }

        if (shift != 9999999 && shift != 0) {
            for (trackIndex = 0; trackIndex < 10; ++trackIndex) {
                if (this.tracks[trackIndex] != null) {
                    this.tracks[trackIndex].loopEnd -= shift * 20;
                }
            }

            if (this.loopStart < this.loopEnd) {
                this.loopStart -= shift * 20;
                this.loopEnd -= shift * 20;
            }

            return shift;
        } else {
            return 0;
        }
    }

    TileRange makeDefaultStream() {
        return toStream(false);
    }

    /**
     * Mixes like mixToPcm but reads each track's reverbDelay and reverbVolume instead of its loop
     * values.
     */
    final short[] mixToPcmInstance(boolean eightBit) {
        int duration = 0;

        int trackIndex;
        for (trackIndex = 0; trackIndex < 10; ++trackIndex) {
            if (this.tracks[trackIndex] != null && this.tracks[trackIndex].reverbDelay + this.tracks[trackIndex].reverbVolume > duration) {
                duration = this.tracks[trackIndex].reverbDelay + this.tracks[trackIndex].reverbVolume;
            }
        }

        if (duration == 0) {
            return new short[0];
        } else {
            short[] samples = new short[22050 * duration / 1000];

            for (trackIndex = 0; trackIndex < 10; ++trackIndex) {
                if (this.tracks[trackIndex] != null) {
                    // Sample count comes from reverbVolume and the start offset from reverbDelay;
                    // for example, 200 and 50 give 4410 samples starting at 1102.
                    int length = this.tracks[trackIndex].reverbVolume * 22050 / 1000;
                    int offset = this.tracks[trackIndex].reverbDelay * 22050 / 1000;
                    int[] trackSamples = SoundEffect2.synthesizeFrom(this.tracks[trackIndex], length, this.tracks[trackIndex].reverbVolume);
                    int sampleIndex;
                    if (eightBit) {
                        for (sampleIndex = 0; sampleIndex < length; ++sampleIndex) {
                            // 8-bit output: scale down and clamp to the signed byte range
                            samples[sampleIndex + offset] = (short) (byte) Math.max(-128, Math.min((trackSamples[sampleIndex] >> 8) + samples[sampleIndex + offset], 127));
                        }
                    } else {
                        for (sampleIndex = 0; sampleIndex < length; ++sampleIndex) {
                            samples[sampleIndex + offset] = (short) Math.max(-32768, Math.min(trackSamples[sampleIndex] + samples[sampleIndex + offset], 32767));
                        }
                    }
                }
            }

            return samples;
        }
    }

}
