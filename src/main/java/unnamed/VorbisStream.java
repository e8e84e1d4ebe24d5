/*
 * Decodes a stream of compressed audio packets into 16-bit PCM, using setup tables held in static
 * fields that every instance shares. The ensureSetup methods read file 0 of group 0 from an
 * Archive once and pass it to parseSetup, which fills the block sizes, transform tables and the
 * floor, residue, mapping and mode lists; no decoding may start before that. The openStream
 * methods then read one stream file, and the constructor parses its header and its length-prefixed
 * packets. The fill methods call decodeFrame per packet, which decodes floor and residue data,
 * runs an inverse MDCT, windows the block and overlap-adds it with the previous block kept in the
 * instance. They then convert the samples to clamped shorts, stopping early and resuming later
 * when a sample budget runs out.
 */
package unnamed;

public class VorbisStream extends LinkedNode3 {

    /**
     * One entry per codebook count read in parseSetup, built right after that count is read.
     */
    static VectorCodebook[] codebooks;
    /**
     * Sample counts of the short and long blocks, each a power of two read as a 4-bit exponent in
     * parseSetup; an exponent of 8 gives 256. Every window and table size derives from these two.
     */
    static int shortBlockSize;
    /**
     * Also sizes every per-frame buffer and the previous-block buffer, since decodeFrame allocates
     * this many floats whatever the block type.
     */
    static int longBlockSize;
    /**
     * Working buffer for the block being decoded; decodeFrame allocates a new one of longBlockSize
     * floats per call and swaps it into prevBlock at the end.
     */
    float[] blockBuffer;
    /**
     * Floor decoders, chosen per packet through the frameOffsetsY entry that the mapping's
     * frameExtra selects.
     */
    static SampleTable[] floors;
    /**
     * For each mode, the index into mappings, read as 8 bits; the array's length also sets how
     * many bits decodeFrame reads for a mode number.
     */
    static int[] modeMapping;
    /**
     * Mapping records chosen per packet through modeMapping; frameOffsetsX picks the residue
     * decoders and frameOffsetsY picks the floor.
     */
    static FrameHeader[] mappings;
    /**
     * Pairs of cosine and negated sine at angle 4kπ/N for k below N/4, where N is the short block
     * size. They are the rotation factors for the butterfly passes of the inverse transform.
     */
    static float[] shortTwiddleCos;
    /**
     * Pairs of cos and sin at (2k+1)π/2N, used by the final rotation that writes the first half of
     * the block.
     */
    static float[] shortTwiddleSin;
    /**
     * Pairs of cos and negated sin at (4k+2)π/N for k below N/8, used by the pass that combines
     * mirrored entries of the upper half.
     */
    static float[] shortBitrevTwiddle;
    /**
     * Long-block versions of the three tables above, built from longBlockSize by the same loop.
     */
    static float[] longTwiddleCos;
    static float[] longTwiddleSin;
    static float[] longBitrevTwiddle;
    /**
     * Bit-reversal permutations of 0 to N/8 - 1 for the long and short sizes, used to reorder
     * groups of 8 floats after the butterfly stages.
     */
    static int[] longBitReverse;
    static int[] shortBitReverse;
    /**
     * Per mode, true when the mode uses the long block size; packets in such modes carry two extra
     * window flags.
     */
    static boolean[] blockLong;
    /**
     * One reader reused by every setup parse, so two parses must not run at the same time.
     */
    static BitReader sharedReader;
    /**
     * Set once setup bytes have been parsed; later ensureSetup calls then skip both the archive
     * read and the parse.
     */
    static boolean setupLoaded;
    /**
     * Raw packets of this stream in decode order, filled by readHeader.
     */
    byte[][] packets;
    /**
     * Taken from the header and passed unchanged into the TileRange result, as is sampleRate.
     */
    int channelCount;
    /**
     * Number of shorts in the output buffer; samples beyond it are dropped by the fill loop.
     */
    int pcmCapacity;
    int sampleRate;
    /**
     * Residue decoders, chosen through a mapping's frameOffsetsX entries.
     */
    static ToneDecoder[] residues;
    /**
     * Windowed output of the last decoded block; part of its upper half is added into the next
     * frame's output.
     */
    float[] prevBlock;
    /**
     * Output samples under construction. It is null between complete fills, and a null value is
     * what triggers a reset at the start of a fill.
     */
    short[] pcmBuffer;
    /**
     * Sample count of the previous block; 0 means no block yet, so the first decoded packet yields
     * no output.
     */
    int prevBlockSize;
    /**
     * Number of samples of prevBlock, counted from its midpoint, that overlap the next block; it
     * equals rightWindowEnd minus half the block.
     */
    int overlapCount;
    /**
     * Next free index in pcmBuffer, and so also the number of samples produced so far in this
     * fill.
     */
    int writePos;
    /**
     * Index of the next packet to decode, kept across calls so a fill stopped by the budget
     * resumes where it left off.
     */
    int packetIndex;
    /**
     * Header value stored non-negative; a negative value in the header is complemented and sets
     * lastPacket.
     */
    int finalSample;
    boolean lastPacket;
    /**
     * True when the previous block's floor reported zero; its samples are then not added into the
     * next output.
     */
    boolean prevPartial;

    /**
     * Decodes the remaining packets into 16-bit samples and returns them with the stream
     * parameters, or null if the one-element budget array is at or below zero. The budget is
     * charged with each packet's written samples, so a caller can spread the work over several
     * calls. State between calls lives in pcmBuffer, writePos and packetIndex.
     */
    TileRange fillPcmClamped(int[] budget) {
        // An exhausted budget returns before any state is touched, so nothing is reset.
        if (budget != null && budget[0] <= 0) {
            return null;
        }

        // A null buffer marks a fresh fill: the previous block is cleared and prevBlockSize set to
        // 0, so the first packet only primes the overlap.
        if (this.pcmBuffer == null) {
            this.prevBlockSize = 0;
            this.prevBlock = new float[longBlockSize];
            this.pcmBuffer = new short[this.pcmCapacity];
            this.writePos = 0;
            this.packetIndex = 0;
        }

        while (this.packetIndex < this.packets.length) {
            // Checked before each packet, not after, so a packet's output is never split; the
            // budget can go negative by up to one packet's output.
            if (budget != null && budget[0] <= 0) {
                return null;
            }

            // Null for the first packet of a fill, which has no previous block to overlap with.
            float[] samples = this.decodeFrame(this.packetIndex);
            if (samples != null) {
                int pos = this.writePos;
                int length = samples.length;
                // Output past pcmCapacity is cut off; once the buffer is full, later packets still
                // decode but write nothing.
                if (length > this.pcmCapacity - pos) {
                    length = this.pcmCapacity - pos;
                }

                for (int k = 0; k < length; k++) {
                    // Scales to the 16-bit range and clamps: 0.5 gives 16384, while 1.2 gives
                    // 39321.6, which the int cast truncates toward zero to 39321 before it clamps
                    // to 32767.
                    this.pcmBuffer[pos++] = (short) Math.max(-32768, Math.min((int) (32768.0F * samples[k]), 32767));
                }

                if (budget != null) {
                    // Charges only the samples actually stored, so a truncated packet costs less.
                    budget[0] -= pos - this.writePos;
                }

                this.writePos = pos;
            }

            // Advanced after the packet is consumed, so a budget return at the top of the loop
            // resumes at the next undecoded packet.
            this.packetIndex++;
        }

        // Dropping prevBlock and pcmBuffer makes the next call start a new fill from packet 0 with
        // fresh buffers; the sample array passes to the TileRange.
        this.prevBlock = null;
        short[] pcm = this.pcmBuffer;
        this.pcmBuffer = null;
        // The last argument is always false here.
        return new TileRange(this.channelCount, pcm, this.sampleRate, this.finalSample, this.lastPacket, false);
    }

    // Packed float: 21-bit mantissa, 10-bit biased exponent, sign in the top bit.
    static float unpackFloat(int packed) {
        int mantissa = packed & 2097151;
        int sign = packed & Integer.MIN_VALUE;
        // Bits 21 to 30 give the exponent; the arithmetic shift cannot carry a sign because the
        // mask has already cleared bit 31.
        int exponent = (packed & 2145386496) >> 21;
        if (sign != 0) {
            mantissa = -mantissa;
        }

        // Example: exponent field 788 and mantissa 3 give 3 × 2^0 = 3.0; exponent 787 with the
        // sign bit set and mantissa 3 gives -1.5.
        return (float) ((double) mantissa * Math.pow(2.0D, (double) (exponent - 788)));
    }

    /**
     * Reads the setup bit stream into the static tables that every stream's decode depends on. It
     * overwrites all of them, so it must run before decoding and not while a decode is in
     * progress.
     */
    static void parseSetup(byte[] setup) {
        BitReader reader = sharedReader;
        // Points the shared reader at bit 0 of the setup bytes.
        reader.setBufferAt(setup, 0, (byte) -61);
        // Example: a field value of 11 here gives a long block of 2048 samples.
        shortBlockSize = 1 << reader.readBits(4, -1950531297);
        longBlockSize = 1 << reader.readBits(4, -670863378);

        // Pass 0 builds the short-block tables and pass 1 the long-block ones, using the same
        // formulas with N set to that block size.
        for (int idx = 0; idx < 2; idx++) {
            int blockSize = idx != 0 ? longBlockSize : shortBlockSize;
            int halfBlockSize = blockSize >> 1;
            int quarterBlockSize = blockSize >> 2;
            int eighthBlockSize = blockSize >> 3;
            float[] twiddleCos = new float[halfBlockSize];

            // For N = 256 this fills 64 pairs, so twiddleCos holds 128 floats, exactly N/2.
            for (int k = 0; k < quarterBlockSize; k++) {
                twiddleCos[2 * k] = (float) Math.cos(4 * k * 3.141592653589793D / (double) blockSize);
                twiddleCos[2 * k + 1] = -((float) Math.sin(4 * k * 3.141592653589793D / (double) blockSize));
            }

            float[] twiddleSin = new float[halfBlockSize];

            // Angles sit at odd multiples of π/2N; with N = 256 the first pair is the cos and sin
            // of π/512.
            for (int k = 0; k < quarterBlockSize; k++) {
                twiddleSin[2 * k] = (float) Math.cos((2 * k + 1) * 3.141592653589793D / (double) (2 * blockSize));
                twiddleSin[2 * k + 1] = (float) Math.sin((2 * k + 1) * 3.141592653589793D / (double) (2 * blockSize));
            }

            float[] bitrevTwiddle = new float[quarterBlockSize];

            // Only N/8 pairs are needed because the post-rotation pass that reads them runs N/8
            // times.
            for (int k = 0; k < eighthBlockSize; k++) {
                bitrevTwiddle[2 * k] = (float) Math.cos((4 * k + 2) * 3.141592653589793D / (double) blockSize);
                bitrevTwiddle[2 * k + 1] = -((float) Math.sin((4 * k + 2) * 3.141592653589793D / (double) blockSize));
            }

            int[] bitReverse = new int[eighthBlockSize];
            // The bit width for the permutation comes from BitMath.log2Floor applied to the
            // largest index, N/8 - 1.
            int bits = BitMath.log2Floor(eighthBlockSize - 1);

            for (int k = 0; k < eighthBlockSize; k++) {
                // Each entry is the index k with its bits reversed over that width by
                // Camera2.reverseBits.
                bitReverse[k] = Camera2.reverseBits(k, bits, -704424996);
            }

            // The statics are assigned only after all four arrays for this size are complete.
            if (idx != 0) {
                longTwiddleCos = twiddleCos;
                longTwiddleSin = twiddleSin;
                longBitrevTwiddle = bitrevTwiddle;
                longBitReverse = bitReverse;
            } else {
                shortTwiddleCos = twiddleCos;
                shortTwiddleSin = twiddleSin;
                shortBitrevTwiddle = bitrevTwiddle;
                shortBitReverse = bitReverse;
            }
        }

        // Counts are stored minus one, so 8 bits give 1 to 256 codebooks and 6 bits give 1 to 64
        // of each other kind; no list is ever empty.
        int codebookCount = reader.readBits(8, -506136426) + 1;
        codebooks = new VectorCodebook[codebookCount];

        // Each list is built right after its count is read and before the next count, in the order
        // codebooks, floors, residues, mappings, modes.
        for (int k = 0; k < codebookCount; k++) {
            codebooks[k] = new VectorCodebook();
        }

        // time-domain transform entries are read and discarded
        int timeCount = reader.readBits(6, -387461517) + 1;

        // Each entry is a 16-bit field; reading it only advances the reader to the floor count.
        for (int k = 0; k < timeCount; k++) {
            reader.readBits(16, -998279160);
        }

        int floorCount = reader.readBits(6, 319484088) + 1;
        floors = new SampleTable[floorCount];

        for (int k = 0; k < floorCount; k++) {
            floors[k] = new SampleTable();
        }

        int residueCount = reader.readBits(6, -2083747870) + 1;
        residues = new ToneDecoder[residueCount];

        for (int k = 0; k < residueCount; k++) {
            residues[k] = new ToneDecoder();
        }

        int mappingCount = reader.readBits(6, -1949114998) + 1;
        mappings = new FrameHeader[mappingCount];

        for (int k = 0; k < mappingCount; k++) {
            mappings[k] = new FrameHeader();
        }

        int modeCount = reader.readBits(6, -374803598) + 1;
        blockLong = new boolean[modeCount];
        modeMapping = new int[modeCount];

        // Per mode: 1 block-size bit, two 16-bit fields that are read and not kept, then an 8-bit
        // mapping index. The skipped reads must stay so that the next mode lines up.
        for (int k = 0; k < modeCount; k++) {
            blockLong[k] = BitReader.readBit(reader, 2132594631) != 0;
            reader.readBits(16, -993629618);
            reader.readBits(16, 185370609);
            modeMapping[k] = reader.readBits(8, 494948278);
        }
    }

    /**
     * Static form of decodeFrame acting on the given stream. It decodes packet index into the
     * stream's buffers and returns the overlap-added output covering the span from the previous
     * block's centre to this block's centre, or null when there is no previous block.
     */
    public static float[] decodeBlock(VorbisStream stream, int index) {
        if (stream == null) {
            stream.decodeFrame(index);
        }

        BitReader reader = new BitReader();
        // Each packet gets its own reader, positioned at bit 0.
        reader.setBufferAt(stream.packets[index], 0, (byte) 74);
        // A fresh buffer of the long size, so the residue passes start from zeroed memory.
        stream.blockBuffer = new float[longBlockSize];
        // The first bit is read and discarded.
        BitReader.readBit(reader, 1760139126);
        // The bit count depends on the number of modes; the value indexes both blockLong and
        // modeMapping.
        int modeIndex = reader.readBits(BitMath.log2Floor(modeMapping.length - 1), 473773433);
        boolean isLongBlock = blockLong[modeIndex];
        int windowLen = isLongBlock ? longBlockSize : shortBlockSize;
        boolean previousBlockFlag = false;
        boolean nextBlockFlag = false;
        // Only long blocks carry the two flags that say whether the neighbouring blocks are long;
        // short blocks keep both false.
        if (isLongBlock) {
            previousBlockFlag = BitReader.readBit(reader, 1715297775) != 0;
            nextBlockFlag = BitReader.readBit(reader, 1348040920) != 0;
        }

        int halfWindow = windowLen >> 1;
        int leftWindowStart;
        int leftWindowEnd;
        int leftWindowSlope;
        // A long block that follows a short one narrows its rising slope to half the short size,
        // centred on N/4. With N = 2048 and short 256: start 448, end 576, slope 128.
        if (isLongBlock && !previousBlockFlag) {
            leftWindowStart = (windowLen >> 2) - (shortBlockSize >> 2);
            leftWindowEnd = (windowLen >> 2) + (shortBlockSize >> 2);
            leftWindowSlope = shortBlockSize >> 1;
        } else {
            // Otherwise the slope spans the whole first half.
            leftWindowStart = 0;
            leftWindowEnd = halfWindow;
            leftWindowSlope = windowLen >> 1;
        }

        int rightWindowStart;
        int rightWindowEnd;
        int rightWindowSlope;
        // Mirror of the left case around 3N/4: with N = 2048 and short 256, the falling slope runs
        // from 1472 to 1600.
        if (isLongBlock && !nextBlockFlag) {
            rightWindowStart = windowLen - (windowLen >> 2) - (shortBlockSize >> 2);
            rightWindowEnd = windowLen - (windowLen >> 2) + (shortBlockSize >> 2);
            rightWindowSlope = shortBlockSize >> 1;
        } else {
            rightWindowStart = halfWindow;
            rightWindowEnd = windowLen;
            rightWindowSlope = windowLen >> 1;
        }

        // The mode picks a mapping; that mapping's frameExtra entry in frameOffsetsY picks the
        // floor.
        FrameHeader mapping = mappings[modeMapping[modeIndex]];
        int floorIndex = mapping.frameOffsetsY[mapping.frameExtra];
        // The floor is decoded before the residues because both take the same reader and must
        // consume the packet bits in order.
        ChatState floorState = SampleTable.decodeState(floors[floorIndex], reader);
        // A zero floor is passed to every residue pass through this flag, and later the transform
        // is skipped.
        boolean noResidue = !floorState.isNonZero(-678943923);

        // One residue pass per mapping entry, each given the block buffer and a length of N/2.
        for (int k = 0; k < mapping.frameCount; k++) {
            residues[mapping.frameOffsetsX[k]].mixSamplesCopy(stream.blockBuffer, windowLen >> 1, noResidue, reader);
        }

        if (floorState.isNonZero(-678943923)) {
            floorIndex = mapping.frameOffsetsY[mapping.frameExtra];
            // The floor curve is applied across the N/2 spectral values.
            ChatState.applyCurve(floorState, stream.blockBuffer, windowLen >> 1, (byte) 83);
        }

        // With a zero floor the upper half is cleared; the lower half never reaches output,
        // because the overlap step below checks the floor too.
        if (!floorState.isNonZero(-678943923)) {
            for (int k = windowLen >> 1; k < windowLen; k++) {
                stream.blockBuffer[k] = 0.0F;
            }
        } else {
            // inverse MDCT of the spectrum in place
            int half = windowLen >> 1;
            int quarter = windowLen >> 2;
            int eighth = windowLen >> 3;
            float[] buffer = stream.blockBuffer;

            // The spectrum is first halved in place.
            for (int k = 0; k < half; k++) {
                buffer[k] *= 0.5F;
            }

            // Then it is mirrored, negated, into the upper half: with N = 8, buffer[4] =
            // -buffer[3] and buffer[7] = -buffer[0].
            for (int k = half; k < windowLen; k++) {
                buffer[k] = -buffer[windowLen - k - 1];
            }

            // The tables matching this block's size are chosen once here.
            float[] twiddleCos = isLongBlock ? longTwiddleCos : shortTwiddleCos;
            float[] twiddleSin = isLongBlock ? longTwiddleSin : shortTwiddleSin;
            float[] bitrevTwiddle = isLongBlock ? longBitrevTwiddle : shortBitrevTwiddle;
            int[] bitReverse = isLongBlock ? longBitReverse : shortBitReverse;

            for (int k = 0; k < quarter; k++) {
                float re = buffer[4 * k] - buffer[windowLen - 4 * k - 1];
                float im = buffer[4 * k + 2] - buffer[windowLen - 4 * k - 3];
                float wr = twiddleCos[2 * k];
                float wi = twiddleCos[2 * k + 1];
                buffer[windowLen - 4 * k - 1] = re * wr - im * wi;
                buffer[windowLen - 4 * k - 3] = re * wi + im * wr;
            }

            for (int k = 0; k < eighth; k++) {
                float upper3 = buffer[half + 3 + 4 * k];
                float upper1 = buffer[half + 1 + 4 * k];
                float lower3 = buffer[4 * k + 3];
                float lower1 = buffer[4 * k + 1];
                buffer[half + 3 + 4 * k] = upper3 + lower3;
                buffer[half + 1 + 4 * k] = upper1 + lower1;
                float wr = twiddleCos[half - 4 - 4 * k];
                float wi = twiddleCos[half - 3 - 4 * k];
                buffer[4 * k + 3] = (upper3 - lower3) * wr - (upper1 - lower1) * wi;
                buffer[4 * k + 1] = (upper1 - lower1) * wr + (upper3 - lower3) * wi;
            }

            int log2 = BitMath.log2Floor(windowLen - 1);

            for (int stage = 0; stage < log2 - 3; stage++) {
                int step = windowLen >> stage + 2;
                int twiddleStep = 8 << stage;

                for (int group = 0; group < 2 << stage; group++) {
                    int top = windowLen - step * 2 * group;
                    int bottom = windowLen - step * (2 * group + 1);

                    for (int k = 0; k < windowLen >> stage + 4; k++) {
                        int offset = 4 * k;
                        float top1 = buffer[top - 1 - offset];
                        float top3 = buffer[top - 3 - offset];
                        float bottom1 = buffer[bottom - 1 - offset];
                        float bottom3 = buffer[bottom - 3 - offset];
                        buffer[top - 1 - offset] = top1 + bottom1;
                        buffer[top - 3 - offset] = top3 + bottom3;
                        float wr = twiddleCos[k * twiddleStep];
                        float wi = twiddleCos[k * twiddleStep + 1];
                        buffer[bottom - 1 - offset] = (top1 - bottom1) * wr - (top3 - bottom3) * wi;
                        buffer[bottom - 3 - offset] = (top3 - bottom3) * wr + (top1 - bottom1) * wi;
                    }
                }
            }

            for (int k = 1; k < eighth - 1; k++) {
                int reversed = bitReverse[k];
                if (k < reversed) {
                    int from = 8 * k;
                    int to = 8 * reversed;
                    float tmp = buffer[from + 1];
                    buffer[from + 1] = buffer[to + 1];
                    buffer[to + 1] = tmp;
                    tmp = buffer[from + 3];
                    buffer[from + 3] = buffer[to + 3];
                    buffer[to + 3] = tmp;
                    tmp = buffer[from + 5];
                    buffer[from + 5] = buffer[to + 5];
                    buffer[to + 5] = tmp;
                    tmp = buffer[from + 7];
                    buffer[from + 7] = buffer[to + 7];
                    buffer[to + 7] = tmp;
                }
            }

            for (int k = 0; k < half; k++) {
                buffer[k] = buffer[2 * k + 1];
            }

            for (int k = 0; k < eighth; k++) {
                buffer[windowLen - 1 - 2 * k] = buffer[4 * k];
                buffer[windowLen - 2 - 2 * k] = buffer[4 * k + 1];
                buffer[windowLen - quarter - 1 - 2 * k] = buffer[4 * k + 2];
                buffer[windowLen - quarter - 2 - 2 * k] = buffer[4 * k + 3];
            }

            for (int k = 0; k < eighth; k++) {
                float wr = bitrevTwiddle[2 * k];
                float wi = bitrevTwiddle[2 * k + 1];
                float a = buffer[half + 2 * k];
                float b = buffer[half + 2 * k + 1];
                float c = buffer[windowLen - 2 - 2 * k];
                float d = buffer[windowLen - 1 - 2 * k];
                float t0 = wi * (a - c) + wr * (b + d);
                buffer[half + 2 * k] = (a + c + t0) * 0.5F;
                buffer[windowLen - 2 - 2 * k] = (a + c - t0) * 0.5F;
                float t1 = wi * (b + d) - wr * (a - c);
                buffer[half + 2 * k + 1] = (b - d + t1) * 0.5F;
                buffer[windowLen - 1 - 2 * k] = (-b + d + t1) * 0.5F;
            }

            for (int k = 0; k < quarter; k++) {
                buffer[k] = buffer[2 * k + half] * twiddleSin[2 * k] + buffer[2 * k + 1 + half] * twiddleSin[2 * k + 1];
                buffer[half - 1 - k] = buffer[2 * k + half] * twiddleSin[2 * k + 1] - buffer[2 * k + 1 + half] * twiddleSin[2 * k];
            }

            for (int k = 0; k < quarter; k++) {
                buffer[windowLen - quarter + k] = -buffer[k];
            }

            for (int k = 0; k < quarter; k++) {
                buffer[k] = buffer[quarter + k];
            }

            for (int k = 0; k < quarter; k++) {
                buffer[quarter + k] = -buffer[quarter - k - 1];
            }

            for (int k = 0; k < quarter; k++) {
                buffer[half + k] = buffer[windowLen - k - 1];
            }

            // Rising slope: the factor is sin(π/2·s²), with s rising from near 0 to near 1 across
            // the slope. A falling slope of equal length uses the cosine in place of s, so where
            // two slopes overlap the squares of their factors sum to 1.
            for (int k = leftWindowStart; k < leftWindowEnd; k++) {
                float curve = (float) Math.sin(((double) (k - leftWindowStart) + 0.5D) / (double) leftWindowSlope * 0.5D * 3.141592653589793D);
                stream.blockBuffer[k] *= (float) Math.sin(1.5707963267948966D * (double) curve * (double) curve);
            }

            // Adding π/2 turns the inner sine into a cosine, so this slope falls from near 1 to
            // near 0.
            for (int k = rightWindowStart; k < rightWindowEnd; k++) {
                float curve = (float) Math.sin(((double) (k - rightWindowStart) + 0.5D) / (double) rightWindowSlope * 0.5D * 3.141592653589793D + 1.5707963267948966D);
                stream.blockBuffer[k] *= (float) Math.sin(1.5707963267948966D * (double) curve * (double) curve);
            }
        }

        float[] result = null;
        // First packet: prevBlockSize is 0, so nothing is emitted and the block is only kept for
        // the next overlap.
        if (stream.prevBlockSize > 0) {
            // Addition binds tighter than the shift, so the length is (prev + current) / 4: two
            // 2048 blocks give 1024, and a 256 block followed by a 2048 block gives 576.
            result = new float[stream.prevBlockSize + windowLen >> 2];
            // Skipped when the previous floor was zero, which leaves those positions at their
            // initial 0.
            if (!stream.prevPartial) {
                for (int k = 0; k < stream.overlapCount; k++) {
                    int source = (stream.prevBlockSize >> 1) + k;
                    result[k] += stream.prevBlock[source];
                }
            }

            if (floorState.isNonZero(-678943923)) {
                // Aligned to the end of result: with equal 2048 blocks, k runs 0 to 1023 onto
                // result 0 to 1023, matching the previous block's 1024 overlap samples.
                for (int k = leftWindowStart; k < windowLen >> 1; k++) {
                    result[result.length - (windowLen >> 1) + k] += stream.blockBuffer[k];
                }
            }
        }

        // The buffers swap, so the decoded block becomes prevBlock without being copied.
        float[] spare = stream.prevBlock;
        stream.prevBlock = stream.blockBuffer;
        stream.blockBuffer = spare;
        stream.prevBlockSize = windowLen;
        // Only this many samples past the midpoint overlap the next block: N/2 with a full slope,
        // or 576 (1600 - 1024) for a 2048 block whose next block is short.
        stream.overlapCount = rightWindowEnd - (windowLen >> 1);
        stream.prevPartial = !floorState.isNonZero(-678943923);
        return result;
    }

    /**
     * Returns true once the shared setup has been parsed, loading file 0 of group 0 on the first
     * success. It returns false without changing state while that file is unavailable, so callers
     * can retry.
     */
    static boolean ensureSetupLoaded(Archive archive) {
        if (!setupLoaded) {
            byte[] setup = Archive.readFile(archive, 0, 0, (byte) 74);
            if (setup == null) {
                return false;
            }

            parseSetup(setup);
            setupLoaded = true;
        }

        return true;
    }

    /**
     * Returns a stream for the given file, or null when either the setup or the file's bytes are
     * not available yet. When setup is missing it asks the archive for the given file and returns
     * at once, so the caller must call again later.
     */
    static VorbisStream openStream(Archive archive, int group, int file) {
        if (!ensureSetupLoaded(archive)) {
            archive.requestFile(group, file, 57244528);
            return null;
        } else {
            byte[] data = Archive.readFile(archive, group, file, (byte) 121);
            // The constructor parses the header and packets right away.
            return data == null ? null : new VorbisStream(data);
        }
    }

    /**
     * Example: mantissa 1 with exponent field 789 gives 2.0; with the sign bit set the mantissa is
     * negated first, giving -2.0.
     */
    static float unpackFloatMasked(int packed) {
        int mantissa = packed & 2097151;
        int sign = packed & Integer.MIN_VALUE;
        int exponent = (packed & 2145386496) >> 21;
        if (sign != 0) {
            mantissa = -mantissa;
        }

        return (float) ((double) mantissa * Math.pow(2.0D, (double) (exponent - 788)));
    }

    /**
     * Performs the same parse as parseSetup and replaces the same static tables; only the constant
     * arguments passed to the reader calls differ.
     */
    static void parseSetupCopy(byte[] setup) {
        BitReader reader = sharedReader;
        reader.setBufferAt(setup, 0, (byte) 10);
        // Both exponents are read before the loop because each pass picks one of the two sizes.
        shortBlockSize = 1 << reader.readBits(4, 405002357);
        longBlockSize = 1 << reader.readBits(4, 562244710);

        for (int idx = 0; idx < 2; idx++) {
            int blockSize = idx != 0 ? longBlockSize : shortBlockSize;
            int halfBlockSize = blockSize >> 1;
            int quarterBlockSize = blockSize >> 2;
            int eighthBlockSize = blockSize >> 3;
            // Length N/2: the loop below writes pairs at 2k and 2k + 1 for k below N/4, filling
            // every slot.
            float[] twiddleCos = new float[halfBlockSize];

            for (int k = 0; k < quarterBlockSize; k++) {
                twiddleCos[2 * k] = (float) Math.cos(4 * k * 3.141592653589793D / (double) blockSize);
                twiddleCos[2 * k + 1] = -((float) Math.sin(4 * k * 3.141592653589793D / (double) blockSize));
            }

            float[] twiddleSin = new float[halfBlockSize];

            for (int k = 0; k < quarterBlockSize; k++) {
                twiddleSin[2 * k] = (float) Math.cos((2 * k + 1) * 3.141592653589793D / (double) (2 * blockSize));
                twiddleSin[2 * k + 1] = (float) Math.sin((2 * k + 1) * 3.141592653589793D / (double) (2 * blockSize));
            }

            float[] bitrevTwiddle = new float[quarterBlockSize];

            for (int k = 0; k < eighthBlockSize; k++) {
                bitrevTwiddle[2 * k] = (float) Math.cos((4 * k + 2) * 3.141592653589793D / (double) blockSize);
                bitrevTwiddle[2 * k + 1] = -((float) Math.sin((4 * k + 2) * 3.141592653589793D / (double) blockSize));
            }

            // For N = 2048 this permutation has 256 entries, one per group of 8 floats.
            int[] bitReverse = new int[eighthBlockSize];
            int bits = BitMath.log2Floor(eighthBlockSize - 1);

            for (int k = 0; k < eighthBlockSize; k++) {
                bitReverse[k] = Camera2.reverseBits(k, bits, 285038668);
            }

            if (idx != 0) {
                longTwiddleCos = twiddleCos;
                longTwiddleSin = twiddleSin;
                longBitrevTwiddle = bitrevTwiddle;
                longBitReverse = bitReverse;
            } else {
                shortTwiddleCos = twiddleCos;
                shortTwiddleSin = twiddleSin;
                shortBitrevTwiddle = bitrevTwiddle;
                shortBitReverse = bitReverse;
            }
        }

        // From here the layout is the codebook count, the time entries, then the floor, residue,
        // mapping and mode counts, each list read right after its count.
        int codebookCount = reader.readBits(8, -1015141046) + 1;
        codebooks = new VectorCodebook[codebookCount];

        for (int k = 0; k < codebookCount; k++) {
            codebooks[k] = new VectorCodebook();
        }

        int timeCount = reader.readBits(6, -1257814012) + 1;

        for (int k = 0; k < timeCount; k++) {
            reader.readBits(16, 43250198);
        }

        int floorCount = reader.readBits(6, -1253955005) + 1;
        floors = new SampleTable[floorCount];

        for (int k = 0; k < floorCount; k++) {
            floors[k] = new SampleTable();
        }

        int residueCount = reader.readBits(6, -42969763) + 1;
        residues = new ToneDecoder[residueCount];

        for (int k = 0; k < residueCount; k++) {
            residues[k] = new ToneDecoder();
        }

        int mappingCount = reader.readBits(6, -431571547) + 1;
        mappings = new FrameHeader[mappingCount];

        for (int k = 0; k < mappingCount; k++) {
            mappings[k] = new FrameHeader();
        }

        int modeCount = reader.readBits(6, -1536646333) + 1;
        blockLong = new boolean[modeCount];
        modeMapping = new int[modeCount];

        // Each mode takes 1 + 16 + 16 + 8 = 41 bits, so two modes take 82 bits after the mode
        // count.
        for (int k = 0; k < modeCount; k++) {
            blockLong[k] = BitReader.readBit(reader, 1829141501) != 0;
            reader.readBits(16, -390035807);
            reader.readBits(16, 905854275);
            modeMapping[k] = reader.readBits(8, -1250641744);
        }
    }

    /**
     * Resumable fill that behaves the same as fillPcmClamped: it returns null while the budget is
     * spent, or the full TileRange once every packet has been decoded.
     */
    TileRange fillPcm(int[] budget) {
        if (budget != null && budget[0] <= 0) {
            return null;
        }

        if (this.pcmBuffer == null) {
            this.prevBlockSize = 0;
            // Sized for the long block, so a block of either size can be kept as prevBlock.
            this.prevBlock = new float[longBlockSize];
            this.pcmBuffer = new short[this.pcmCapacity];
            this.writePos = 0;
            this.packetIndex = 0;
        }

        // Example: with budget[0] = 1000, the first packet only primes the overlap and costs
        // nothing. If the second yields 1024 samples, the budget falls to -24 and the next pass
        // returns null, so the next call resumes at the third packet.
        while (this.packetIndex < this.packets.length) {
            if (budget != null && budget[0] <= 0) {
                return null;
            }

            float[] samples = this.decodeFrame(this.packetIndex);
            if (samples != null) {
                int pos = this.writePos;
                int length = samples.length;
                // Example: capacity 5000 with writePos 4500 and 1024 new samples keeps only 500.
                if (length > this.pcmCapacity - pos) {
                    length = this.pcmCapacity - pos;
                }

                for (int k = 0; k < length; k++) {
                    this.pcmBuffer[pos++] = (short) Math.max(-32768, Math.min((int) (32768.0F * samples[k]), 32767));
                }

                if (budget != null) {
                    budget[0] -= pos - this.writePos;
                }

                this.writePos = pos;
            }

            this.packetIndex++;
        }

        // Clearing pcmBuffer makes a further call restart at packet 0 and decode the whole stream
        // again.
        this.prevBlock = null;
        short[] pcm = this.pcmBuffer;
        this.pcmBuffer = null;
        return new TileRange(this.channelCount, pcm, this.sampleRate, this.finalSample, this.lastPacket, false);
    }

    /**
     * Decodes the same packed layout as unpackFloat; a zero mantissa gives 0.0 whatever the
     * exponent.
     */
    static float unpackFloatAlt(int packed) {
        int mantissa = packed & 2097151;
        int sign = packed & Integer.MIN_VALUE;
        int exponent = (packed & 2145386496) >> 21;
        if (sign != 0) {
            mantissa = -mantissa;
        }

        return (float) ((double) mantissa * Math.pow(2.0D, (double) (exponent - 788)));
    }

    /**
     * Another form of the setup parse, writing the same statics as parseSetup.
     */
    static void parseSetupAlt(byte[] setup) {
        BitReader reader = sharedReader;
        reader.setBufferAt(setup, 0, (byte) -39);
        shortBlockSize = 1 << reader.readBits(4, 678322198);
        longBlockSize = 1 << reader.readBits(4, 921449652);

        // Each pass recomputes its tables from scratch with Math.cos and Math.sin in double
        // precision, then rounds them to float.
        for (int idx = 0; idx < 2; idx++) {
            int blockSize = idx != 0 ? longBlockSize : shortBlockSize;
            int halfBlockSize = blockSize >> 1;
            int quarterBlockSize = blockSize >> 2;
            int eighthBlockSize = blockSize >> 3;
            float[] twiddleCos = new float[halfBlockSize];

            for (int k = 0; k < quarterBlockSize; k++) {
                twiddleCos[2 * k] = (float) Math.cos(4 * k * 3.141592653589793D / (double) blockSize);
                twiddleCos[2 * k + 1] = -((float) Math.sin(4 * k * 3.141592653589793D / (double) blockSize));
            }

            float[] twiddleSin = new float[halfBlockSize];

            for (int k = 0; k < quarterBlockSize; k++) {
                twiddleSin[2 * k] = (float) Math.cos((2 * k + 1) * 3.141592653589793D / (double) (2 * blockSize));
                twiddleSin[2 * k + 1] = (float) Math.sin((2 * k + 1) * 3.141592653589793D / (double) (2 * blockSize));
            }

            float[] bitrevTwiddle = new float[quarterBlockSize];

            for (int k = 0; k < eighthBlockSize; k++) {
                bitrevTwiddle[2 * k] = (float) Math.cos((4 * k + 2) * 3.141592653589793D / (double) blockSize);
                bitrevTwiddle[2 * k + 1] = -((float) Math.sin((4 * k + 2) * 3.141592653589793D / (double) blockSize));
            }

            int[] bitReverse = new int[eighthBlockSize];
            int bits = BitMath.log2Floor(eighthBlockSize - 1);

            for (int k = 0; k < eighthBlockSize; k++) {
                bitReverse[k] = Camera2.reverseBits(k, bits, -443732007);
            }

            if (idx != 0) {
                longTwiddleCos = twiddleCos;
                longTwiddleSin = twiddleSin;
                longBitrevTwiddle = bitrevTwiddle;
                longBitReverse = bitReverse;
            } else {
                shortTwiddleCos = twiddleCos;
                shortTwiddleSin = twiddleSin;
                shortBitrevTwiddle = bitrevTwiddle;
                shortBitReverse = bitReverse;
            }
        }

        int codebookCount = reader.readBits(8, -45413017) + 1;
        codebooks = new VectorCodebook[codebookCount];

        for (int k = 0; k < codebookCount; k++) {
            codebooks[k] = new VectorCodebook();
        }

        // A timeCount of n costs 6 + 16n bits before the floor count.
        int timeCount = reader.readBits(6, -1948919517) + 1;

        for (int k = 0; k < timeCount; k++) {
            reader.readBits(16, 403235663);
        }

        int floorCount = reader.readBits(6, 33809239) + 1;
        floors = new SampleTable[floorCount];

        for (int k = 0; k < floorCount; k++) {
            floors[k] = new SampleTable();
        }

        int residueCount = reader.readBits(6, -1354544468) + 1;
        residues = new ToneDecoder[residueCount];

        for (int k = 0; k < residueCount; k++) {
            residues[k] = new ToneDecoder();
        }

        int mappingCount = reader.readBits(6, 709467439) + 1;
        mappings = new FrameHeader[mappingCount];

        for (int k = 0; k < mappingCount; k++) {
            mappings[k] = new FrameHeader();
        }

        int modeCount = reader.readBits(6, -1461900401) + 1;
        blockLong = new boolean[modeCount];
        modeMapping = new int[modeCount];

        // decodeFrame uses these values directly as indexes into mappings, so each must be below
        // the mapping count.
        for (int k = 0; k < modeCount; k++) {
            blockLong[k] = BitReader.readBit(reader, 1780655347) != 0;
            reader.readBits(16, 202450196);
            reader.readBits(16, -908008720);
            modeMapping[k] = reader.readBits(8, -1986205281);
        }
    }

    static float unpackFloatXor(int packed) {
        // The low 21 bits form the mantissa, as in the other unpack methods.
        int mantissa = packed & 2097151;
        int sign = packed & 0xe4632b42;
        int exponent = (packed & 0x725bbbec) >> 21;
        if (sign != 0) {
            mantissa = -mantissa;
        }

        // Scales the mantissa by 2 raised to the shifted field minus 788, as unpackFloat does.
        return (float) ((double) mantissa * Math.pow(2.0D, (double) (exponent - 788)));
    }

    /**
     * Decodes packet index into a windowed time-domain block and returns the samples completed by
     * overlapping it with the previous block, or null for the first packet after a reset. It reads
     * the shared setup tables and updates prevBlock, prevBlockSize, overlapCount and prevPartial,
     * so packets must arrive in order.
     */
    float[] decodeFrame(int index) {
        BitReader reader = new BitReader();
        reader.setBufferAt(this.packets[index], 0, (byte) 29);
        this.blockBuffer = new float[longBlockSize];
        BitReader.readBit(reader, 1284808911);
        int modeIndex = reader.readBits(BitMath.log2Floor(modeMapping.length - 1), 875343034);
        boolean isLongBlock = blockLong[modeIndex];
        int windowLen = isLongBlock ? longBlockSize : shortBlockSize;
        boolean previousBlockFlag = false;
        boolean nextBlockFlag = false;
        if (isLongBlock) {
            previousBlockFlag = BitReader.readBit(reader, 1341327588) != 0;
            nextBlockFlag = BitReader.readBit(reader, 1293188616) != 0;
        }

        int halfWindow = windowLen >> 1;
        int leftWindowStart;
        int leftWindowEnd;
        int leftWindowSlope;
        if (isLongBlock && !previousBlockFlag) {
            leftWindowStart = (windowLen >> 2) - (shortBlockSize >> 2);
            leftWindowEnd = (windowLen >> 2) + (shortBlockSize >> 2);
            leftWindowSlope = shortBlockSize >> 1;
        } else {
            leftWindowStart = 0;
            leftWindowEnd = halfWindow;
            leftWindowSlope = windowLen >> 1;
        }

        int rightWindowStart;
        int rightWindowEnd;
        int rightWindowSlope;
        if (isLongBlock && !nextBlockFlag) {
            rightWindowStart = windowLen - (windowLen >> 2) - (shortBlockSize >> 2);
            rightWindowEnd = windowLen - (windowLen >> 2) + (shortBlockSize >> 2);
            rightWindowSlope = shortBlockSize >> 1;
        } else {
            rightWindowStart = halfWindow;
            rightWindowEnd = windowLen;
            rightWindowSlope = windowLen >> 1;
        }

        FrameHeader mapping = mappings[modeMapping[modeIndex]];
        int floorIndex = mapping.frameOffsetsY[mapping.frameExtra];
        ChatState floorState = SampleTable.decodeState(floors[floorIndex], reader);
        boolean noResidue = !floorState.isNonZero(-678943923);

        for (int k = 0; k < mapping.frameCount; k++) {
            residues[mapping.frameOffsetsX[k]].mixSamplesCopy(this.blockBuffer, windowLen >> 1, noResidue, reader);
        }

        if (floorState.isNonZero(-678943923)) {
            floorIndex = mapping.frameOffsetsY[mapping.frameExtra];
            ChatState.applyCurve(floorState, this.blockBuffer, windowLen >> 1, (byte) -58);
        }

        if (!floorState.isNonZero(-678943923)) {
            for (int k = windowLen >> 1; k < windowLen; k++) {
                this.blockBuffer[k] = 0.0F;
            }
        } else {
            // inverse MDCT of the spectrum in place
            int half = windowLen >> 1;
            int quarter = windowLen >> 2;
            int eighth = windowLen >> 3;
            float[] buffer = this.blockBuffer;

            for (int k = 0; k < half; k++) {
                buffer[k] *= 0.5F;
            }

            for (int k = half; k < windowLen; k++) {
                buffer[k] = -buffer[windowLen - k - 1];
            }

            float[] twiddleCos = isLongBlock ? longTwiddleCos : shortTwiddleCos;
            float[] twiddleSin = isLongBlock ? longTwiddleSin : shortTwiddleSin;
            float[] bitrevTwiddle = isLongBlock ? longBitrevTwiddle : shortBitrevTwiddle;
            int[] bitReverse = isLongBlock ? longBitReverse : shortBitReverse;

            // First butterfly pass: for each k, the difference of entry 4k and its mirror N-4k-1
            // (and of 4k+2 and N-4k-3) is rotated by the k-th twiddleCos pair and stored at the
            // mirror positions. With N = 256 it runs 64 times.
            for (int k = 0; k < quarter; k++) {
                float re = buffer[4 * k] - buffer[windowLen - 4 * k - 1];
                float im = buffer[4 * k + 2] - buffer[windowLen - 4 * k - 3];
                float wr = twiddleCos[2 * k];
                float wi = twiddleCos[2 * k + 1];
                buffer[windowLen - 4 * k - 1] = re * wr - im * wi;
                buffer[windowLen - 4 * k - 3] = re * wi + im * wr;
            }

            // Pairs odd entries of the upper and lower halves: the sums stay in the upper half,
            // and the differences are rotated by pairs read backward from the end of twiddleCos.
            for (int k = 0; k < eighth; k++) {
                float upper3 = buffer[half + 3 + 4 * k];
                float upper1 = buffer[half + 1 + 4 * k];
                float lower3 = buffer[4 * k + 3];
                float lower1 = buffer[4 * k + 1];
                buffer[half + 3 + 4 * k] = upper3 + lower3;
                buffer[half + 1 + 4 * k] = upper1 + lower1;
                float wr = twiddleCos[half - 4 - 4 * k];
                float wi = twiddleCos[half - 3 - 4 * k];
                buffer[4 * k + 3] = (upper3 - lower3) * wr - (upper1 - lower1) * wi;
                buffer[4 * k + 1] = (upper1 - lower1) * wr + (upper3 - lower3) * wi;
            }

            // Taken from BitMath.log2Floor of N - 1; it sets how many general butterfly stages
            // run.
            int log2 = BitMath.log2Floor(windowLen - 1);

            // Each stage halves the butterfly span and doubles the group count. With N = 2048,
            // stage 0 has step 512, 2 groups of 128 butterflies and twiddle stride 8; stage 1 has
            // step 256, 4 groups of 64 and stride 16. Every stage does N/8 = 256 butterflies.
            for (int stage = 0; stage < log2 - 3; stage++) {
                int step = windowLen >> stage + 2;
                int twiddleStep = 8 << stage;

                for (int group = 0; group < 2 << stage; group++) {
                    // top and bottom are the exclusive ends of the two halves of this group;
                    // entries are walked downward in steps of 4 from each.
                    int top = windowLen - step * 2 * group;
                    int bottom = windowLen - step * (2 * group + 1);

                    for (int k = 0; k < windowLen >> stage + 4; k++) {
                        int offset = 4 * k;
                        float top1 = buffer[top - 1 - offset];
                        float top3 = buffer[top - 3 - offset];
                        float bottom1 = buffer[bottom - 1 - offset];
                        float bottom3 = buffer[bottom - 3 - offset];
                        buffer[top - 1 - offset] = top1 + bottom1;
                        buffer[top - 3 - offset] = top3 + bottom3;
                        // The index k·twiddleStep + 1 stays below N/2: at stage 0 with N = 2048,
                        // the largest is 127·8 + 1 = 1017.
                        float wr = twiddleCos[k * twiddleStep];
                        float wi = twiddleCos[k * twiddleStep + 1];
                        buffer[bottom - 1 - offset] = (top1 - bottom1) * wr - (top3 - bottom3) * wi;
                        buffer[bottom - 3 - offset] = (top3 - bottom3) * wr + (top1 - bottom1) * wi;
                    }
                }
            }

            // Reorders groups of 8 floats by bit-reversed index, swapping only the odd slots. The
            // k < reversed test makes each pair swap once, and indices 0 and eighth - 1, which
            // reverse to themselves, are skipped.
            for (int k = 1; k < eighth - 1; k++) {
                int reversed = bitReverse[k];
                if (k < reversed) {
                    int from = 8 * k;
                    int to = 8 * reversed;
                    float tmp = buffer[from + 1];
                    buffer[from + 1] = buffer[to + 1];
                    buffer[to + 1] = tmp;
                    tmp = buffer[from + 3];
                    buffer[from + 3] = buffer[to + 3];
                    buffer[to + 3] = tmp;
                    tmp = buffer[from + 5];
                    buffer[from + 5] = buffer[to + 5];
                    buffer[to + 5] = tmp;
                    tmp = buffer[from + 7];
                    buffer[from + 7] = buffer[to + 7];
                    buffer[to + 7] = tmp;
                }
            }

            // Gathers the odd-indexed entries into the first half; index 2k + 1 is never behind k,
            // so the ascending in-place copy reads each value before it is overwritten.
            for (int k = 0; k < half; k++) {
                buffer[k] = buffer[2 * k + 1];
            }

            // Spreads each group of four into the upper half, working back from the end. It reads
            // only indices below N/2 and writes only from N/2 up, so the two never collide.
            for (int k = 0; k < eighth; k++) {
                buffer[windowLen - 1 - 2 * k] = buffer[4 * k];
                buffer[windowLen - 2 - 2 * k] = buffer[4 * k + 1];
                buffer[windowLen - quarter - 1 - 2 * k] = buffer[4 * k + 2];
                buffer[windowLen - quarter - 2 - 2 * k] = buffer[4 * k + 3];
            }

            // Post-rotation: pairs (a, b) from the start of the upper half and (c, d) from its end
            // are combined with bitrevTwiddle and halved, working from both ends toward the middle
            // of that half.
            for (int k = 0; k < eighth; k++) {
                float wr = bitrevTwiddle[2 * k];
                float wi = bitrevTwiddle[2 * k + 1];
                float a = buffer[half + 2 * k];
                float b = buffer[half + 2 * k + 1];
                float c = buffer[windowLen - 2 - 2 * k];
                float d = buffer[windowLen - 1 - 2 * k];
                float t0 = wi * (a - c) + wr * (b + d);
                buffer[half + 2 * k] = (a + c + t0) * 0.5F;
                buffer[windowLen - 2 - 2 * k] = (a + c - t0) * 0.5F;
                float t1 = wi * (b + d) - wr * (a - c);
                buffer[half + 2 * k + 1] = (b - d + t1) * 0.5F;
                buffer[windowLen - 1 - 2 * k] = (-b + d + t1) * 0.5F;
            }

            // The final rotation by the twiddleSin pairs writes the first half from both ends, k
            // forward and half - 1 - k backward, while reading only the upper half.
            for (int k = 0; k < quarter; k++) {
                buffer[k] = buffer[2 * k + half] * twiddleSin[2 * k] + buffer[2 * k + 1 + half] * twiddleSin[2 * k + 1];
                buffer[half - 1 - k] = buffer[2 * k + half] * twiddleSin[2 * k + 1] - buffer[2 * k + 1 + half] * twiddleSin[2 * k];
            }

            // The four copies below unfold the half-length result into N samples using the
            // transform's symmetries, and their order matters: the last quarter takes the negated
            // first quarter before the first quarter is overwritten.
            for (int k = 0; k < quarter; k++) {
                buffer[windowLen - quarter + k] = -buffer[k];
            }

            // The first quarter now takes the second quarter.
            for (int k = 0; k < quarter; k++) {
                buffer[k] = buffer[quarter + k];
            }

            // The second quarter becomes the negated reverse of the new first quarter, so
            // buffer[quarter] = -buffer[quarter - 1].
            for (int k = 0; k < quarter; k++) {
                buffer[quarter + k] = -buffer[quarter - k - 1];
            }

            // The third quarter becomes the last quarter reversed, which was filled two steps
            // earlier.
            for (int k = 0; k < quarter; k++) {
                buffer[half + k] = buffer[windowLen - k - 1];
            }

            // Only the slope ranges are scaled; samples before leftWindowStart and from
            // rightWindowEnd on keep their values, but the overlap step never reads them.
            for (int k = leftWindowStart; k < leftWindowEnd; k++) {
                float curve = (float) Math.sin(((double) (k - leftWindowStart) + 0.5D) / (double) leftWindowSlope * 0.5D * 3.141592653589793D);
                this.blockBuffer[k] *= (float) Math.sin(1.5707963267948966D * (double) curve * (double) curve);
            }

            for (int k = rightWindowStart; k < rightWindowEnd; k++) {
                float curve = (float) Math.sin(((double) (k - rightWindowStart) + 0.5D) / (double) rightWindowSlope * 0.5D * 3.141592653589793D + 1.5707963267948966D);
                this.blockBuffer[k] *= (float) Math.sin(1.5707963267948966D * (double) curve * (double) curve);
            }
        }

        // Example, a short 256 block then a long 2048 block with its previous-block flag clear:
        // the length is 576. The short block adds its 128 overlap samples at 0 to 127, and this
        // block's samples 448 to 1023 land at 0 to 575, so its rising slope 448 to 575 meets the
        // short block's falling slope.
        float[] result = null;
        if (this.prevBlockSize > 0) {
            result = new float[this.prevBlockSize + windowLen >> 2];
            if (!this.prevPartial) {
                for (int k = 0; k < this.overlapCount; k++) {
                    int source = (this.prevBlockSize >> 1) + k;
                    result[k] += this.prevBlock[source];
                }
            }

            if (floorState.isNonZero(-678943923)) {
                for (int k = leftWindowStart; k < windowLen >> 1; k++) {
                    result[result.length - (windowLen >> 1) + k] += this.blockBuffer[k];
                }
            }
        }

        float[] spare = this.prevBlock;
        this.prevBlock = this.blockBuffer;
        this.blockBuffer = spare;
        this.prevBlockSize = windowLen;
        this.overlapCount = rightWindowEnd - (windowLen >> 1);
        // Recorded so the next frame skips this block, whose floor was zero and whose upper half
        // was cleared.
        this.prevPartial = !floorState.isNonZero(-678943923);
        return result;
    }

    /**
     * Same behaviour as openStream: null while the setup or the file is missing, with a request
     * for the file made when setup is not ready.
     */
    static VorbisStream openStreamRange(Archive archive, int group, int file) {
        if (!ensureSetupLoaded(archive)) {
            archive.requestFile(group, file, 1586580735);
            return null;
        } else {
            byte[] data = Archive.readFile(archive, group, file, (byte) 100);
            return data == null ? null : new VorbisStream(data);
        }
    }

    /**
     * Static form of the fill loop acting on the given stream, with the same budget and resume
     * rules as fillPcm.
     */
    public static TileRange fillPcmFrom(VorbisStream stream, int[] budget) {
        if (stream == null) {
            stream.fillPcm(budget);
        }

        if (budget != null && budget[0] <= 0) {
            return null;
        }

        if (stream.pcmBuffer == null) {
            stream.prevBlockSize = 0;
            stream.prevBlock = new float[longBlockSize];
            stream.pcmBuffer = new short[stream.pcmCapacity];
            stream.writePos = 0;
            stream.packetIndex = 0;
        }

        // Decoding goes through the stream's decodeFrame, so the overlap state stays with that
        // instance.
        while (stream.packetIndex < stream.packets.length) {
            if (budget != null && budget[0] <= 0) {
                return null;
            }

            float[] samples = stream.decodeFrame(stream.packetIndex);
            if (samples != null) {
                int pos = stream.writePos;
                int length = samples.length;
                if (length > stream.pcmCapacity - pos) {
                    length = stream.pcmCapacity - pos;
                }

                for (int k = 0; k < length; k++) {
                    // Values are clamped into -32768 to 32767; -1.0 gives exactly -32768.
                    stream.pcmBuffer[pos++] = (short) Math.max(-32768, Math.min((int) (32768.0F * samples[k]), 32767));
                }

                if (budget != null) {
                    budget[0] -= pos - stream.writePos;
                }

                stream.writePos = pos;
            }

            stream.packetIndex++;
        }

        // As in fillPcm, the finished sample array goes into the result, and the stream forgets it
        // so a later call starts again from packet 0.
        stream.prevBlock = null;
        short[] pcm = stream.pcmBuffer;
        stream.pcmBuffer = null;
        return new TileRange(stream.channelCount, pcm, stream.sampleRate, stream.finalSample, stream.lastPacket, false);
    }

    /**
     * Parses a stream file: five ints, the last being the packet count, then that many packets,
     * each preceded by its length.
     */
    void readHeader(byte[] data) {
        PacketBuffer2 buffer = new PacketBuffer2(data);
        this.channelCount = buffer.readInt((byte) -1);
        this.pcmCapacity = buffer.readInt((byte) 23);
        this.sampleRate = buffer.readInt((byte) 65);
        this.finalSample = buffer.readInt((byte) 76);
        // Example: -5 is stored as ~(-5) = 4 with lastPacket set; a non-negative value is kept as
        // is.
        if (this.finalSample < 0) {
            this.finalSample = ~this.finalSample;
            this.lastPacket = true;
        }

        int packetCount = buffer.readInt((byte) 54);
        // A count of zero leaves the fill loops with nothing to decode, so they return a buffer of
        // pcmCapacity zeros.
        this.packets = new byte[packetCount][];

        for (int k = 0; k < packetCount; k++) {
            int size = 0;

            // packet length is a run of bytes, continued while a byte is 255
            int chunk;
            // Example: bytes 255, 255, 10 give 520; a packet of exactly 255 bytes is written as
            // 255 then 0.
            do {
                chunk = buffer.readUnsignedByte(162655131);
                size += chunk;
            } while (chunk >= 255);

            byte[] packet = new byte[size];
            // The buffer advances past the packet, so the next length begins right after it.
            buffer.readBytesInto(packet, 0, size, -1313261591);
            this.packets[k] = packet;
        }
    }

    /**
     * Same check-and-load as ensureSetupLoaded: false while file 0 of group 0 is unavailable,
     * otherwise it parses once and returns true.
     */
    static boolean ensureSetupReady(Archive archive) {
        if (!setupLoaded) {
            byte[] setup = Archive.readFile(archive, 0, 0, (byte) 12);
            if (setup == null) {
                return false;
            }

            parseSetup(setup);
            setupLoaded = true;
        }

        return true;
    }

    /**
     * Another form of the one-time setup load; a true result means the static tables are ready for
     * decoding.
     */
    static boolean ensureSetupPresent(Archive archive) {
        if (!setupLoaded) {
            byte[] setup = Archive.readFile(archive, 0, 0, (byte) 32);
            if (setup == null) {
                return false;
            }

            parseSetup(setup);
            setupLoaded = true;
        }

        return true;
    }

    /**
     * The same setup parse once more, writing the same statics; whichever parse runs last decides
     * the tables every stream uses.
     */
    static void parseSetupB(byte[] setup) {
        BitReader reader = sharedReader;
        reader.setBufferAt(setup, 0, (byte) 73);
        shortBlockSize = 1 << reader.readBits(4, -1645149558);
        longBlockSize = 1 << reader.readBits(4, -129318481);

        for (int idx = 0; idx < 2; idx++) {
            int blockSize = idx != 0 ? longBlockSize : shortBlockSize;
            int halfBlockSize = blockSize >> 1;
            int quarterBlockSize = blockSize >> 2;
            int eighthBlockSize = blockSize >> 3;
            float[] twiddleCos = new float[halfBlockSize];

            for (int k = 0; k < quarterBlockSize; k++) {
                twiddleCos[2 * k] = (float) Math.cos(4 * k * 3.141592653589793D / (double) blockSize);
                twiddleCos[2 * k + 1] = -((float) Math.sin(4 * k * 3.141592653589793D / (double) blockSize));
            }

            float[] twiddleSin = new float[halfBlockSize];

            for (int k = 0; k < quarterBlockSize; k++) {
                twiddleSin[2 * k] = (float) Math.cos((2 * k + 1) * 3.141592653589793D / (double) (2 * blockSize));
                twiddleSin[2 * k + 1] = (float) Math.sin((2 * k + 1) * 3.141592653589793D / (double) (2 * blockSize));
            }

            float[] bitrevTwiddle = new float[quarterBlockSize];

            for (int k = 0; k < eighthBlockSize; k++) {
                bitrevTwiddle[2 * k] = (float) Math.cos((4 * k + 2) * 3.141592653589793D / (double) blockSize);
                bitrevTwiddle[2 * k + 1] = -((float) Math.sin((4 * k + 2) * 3.141592653589793D / (double) blockSize));
            }

            int[] bitReverse = new int[eighthBlockSize];
            int bits = BitMath.log2Floor(eighthBlockSize - 1);

            for (int k = 0; k < eighthBlockSize; k++) {
                bitReverse[k] = Camera2.reverseBits(k, bits, -173802011);
            }

            if (idx != 0) {
                longTwiddleCos = twiddleCos;
                longTwiddleSin = twiddleSin;
                longBitrevTwiddle = bitrevTwiddle;
                longBitReverse = bitReverse;
            } else {
                shortTwiddleCos = twiddleCos;
                shortTwiddleSin = twiddleSin;
                shortBitrevTwiddle = bitrevTwiddle;
                shortBitReverse = bitReverse;
            }
        }

        // Between 1 and 256 codebooks, built in stream order below.
        int codebookCount = reader.readBits(8, 461991349) + 1;
        codebooks = new VectorCodebook[codebookCount];

        for (int k = 0; k < codebookCount; k++) {
            codebooks[k] = new VectorCodebook();
        }

        int timeCount = reader.readBits(6, -735769097) + 1;

        for (int k = 0; k < timeCount; k++) {
            reader.readBits(16, -1090665401);
        }

        int floorCount = reader.readBits(6, -1498126041) + 1;
        floors = new SampleTable[floorCount];

        for (int k = 0; k < floorCount; k++) {
            floors[k] = new SampleTable();
        }

        int residueCount = reader.readBits(6, -1867367087) + 1;
        residues = new ToneDecoder[residueCount];

        for (int k = 0; k < residueCount; k++) {
            residues[k] = new ToneDecoder();
        }

        int mappingCount = reader.readBits(6, -1119707262) + 1;
        mappings = new FrameHeader[mappingCount];

        for (int k = 0; k < mappingCount; k++) {
            mappings[k] = new FrameHeader();
        }

        // The mode count fixes the length of both blockLong and modeMapping, and through it the
        // mode-number width in each packet.
        int modeCount = reader.readBits(6, 686733951) + 1;
        blockLong = new boolean[modeCount];
        modeMapping = new int[modeCount];

        for (int k = 0; k < modeCount; k++) {
            blockLong[k] = BitReader.readBit(reader, 1868880101) != 0;
            reader.readBits(16, 746777939);
            reader.readBits(16, -1216854244);
            modeMapping[k] = reader.readBits(8, -867262136);
        }
    }

    /**
     * Runs the same per-packet decode as decodeFrame and updates the same per-instance overlap
     * state, so packets on one stream must still arrive in order whichever of the two is called.
     */
    float[] decodeFrameAlt(int index) {
        BitReader reader = new BitReader();
        reader.setBufferAt(this.packets[index], 0, (byte) -66);
        this.blockBuffer = new float[longBlockSize];
        BitReader.readBit(reader, 1271774606);
        // modeMapping always has at least one entry after the setup parse; the bit width read here
        // comes from BitMath.log2Floor of length - 1.
        int modeIndex = reader.readBits(BitMath.log2Floor(modeMapping.length - 1), 410908338);
        boolean isLongBlock = blockLong[modeIndex];
        int windowLen = isLongBlock ? longBlockSize : shortBlockSize;
        boolean previousBlockFlag = false;
        boolean nextBlockFlag = false;
        if (isLongBlock) {
            previousBlockFlag = BitReader.readBit(reader, 1509725715) != 0;
            nextBlockFlag = BitReader.readBit(reader, 2079147269) != 0;
        }

        int halfWindow = windowLen >> 1;
        int leftWindowStart;
        int leftWindowEnd;
        int leftWindowSlope;
        // Without the flag, a long block's rising slope is short: with N = 512 and short 128, it
        // spans 96 to 160 with slope 64.
        if (isLongBlock && !previousBlockFlag) {
            leftWindowStart = (windowLen >> 2) - (shortBlockSize >> 2);
            leftWindowEnd = (windowLen >> 2) + (shortBlockSize >> 2);
            leftWindowSlope = shortBlockSize >> 1;
        } else {
            leftWindowStart = 0;
            leftWindowEnd = halfWindow;
            leftWindowSlope = windowLen >> 1;
        }

        int rightWindowStart;
        int rightWindowEnd;
        int rightWindowSlope;
        // The same N = 512 example on the right: the slope spans 352 to 416, again with slope 64.
        if (isLongBlock && !nextBlockFlag) {
            rightWindowStart = windowLen - (windowLen >> 2) - (shortBlockSize >> 2);
            rightWindowEnd = windowLen - (windowLen >> 2) + (shortBlockSize >> 2);
            rightWindowSlope = shortBlockSize >> 1;
        } else {
            // A short block always takes this branch, so its slopes cover each full half.
            rightWindowStart = halfWindow;
            rightWindowEnd = windowLen;
            rightWindowSlope = windowLen >> 1;
        }

        FrameHeader mapping = mappings[modeMapping[modeIndex]];
        int floorIndex = mapping.frameOffsetsY[mapping.frameExtra];
        ChatState floorState = SampleTable.decodeState(floors[floorIndex], reader);
        boolean noResidue = !floorState.isNonZero(-678943923);

        // frameCount sets the number of residue passes; each index in frameOffsetsX selects one
        // residue decoder.
        for (int k = 0; k < mapping.frameCount; k++) {
            residues[mapping.frameOffsetsX[k]].mixSamplesCopy(this.blockBuffer, windowLen >> 1, noResidue, reader);
        }

        if (floorState.isNonZero(-678943923)) {
            floorIndex = mapping.frameOffsetsY[mapping.frameExtra];
            ChatState.applyCurve(floorState, this.blockBuffer, windowLen >> 1, (byte) -65);
        }

        if (!floorState.isNonZero(-678943923)) {
            for (int k = windowLen >> 1; k < windowLen; k++) {
                this.blockBuffer[k] = 0.0F;
            }
        } else {
            // inverse MDCT of the spectrum in place
            int half = windowLen >> 1;
            int quarter = windowLen >> 2;
            int eighth = windowLen >> 3;
            float[] buffer = this.blockBuffer;

            // With N = 2048, this touches 1024 spectral values.
            for (int k = 0; k < half; k++) {
                buffer[k] *= 0.5F;
            }

            for (int k = half; k < windowLen; k++) {
                buffer[k] = -buffer[windowLen - k - 1];
            }

            float[] twiddleCos = isLongBlock ? longTwiddleCos : shortTwiddleCos;
            float[] twiddleSin = isLongBlock ? longTwiddleSin : shortTwiddleSin;
            float[] bitrevTwiddle = isLongBlock ? longBitrevTwiddle : shortBitrevTwiddle;
            int[] bitReverse = isLongBlock ? longBitReverse : shortBitReverse;

            for (int k = 0; k < quarter; k++) {
                float re = buffer[4 * k] - buffer[windowLen - 4 * k - 1];
                float im = buffer[4 * k + 2] - buffer[windowLen - 4 * k - 3];
                float wr = twiddleCos[2 * k];
                float wi = twiddleCos[2 * k + 1];
                buffer[windowLen - 4 * k - 1] = re * wr - im * wi;
                buffer[windowLen - 4 * k - 3] = re * wi + im * wr;
            }

            for (int k = 0; k < eighth; k++) {
                float upper3 = buffer[half + 3 + 4 * k];
                float upper1 = buffer[half + 1 + 4 * k];
                float lower3 = buffer[4 * k + 3];
                float lower1 = buffer[4 * k + 1];
                buffer[half + 3 + 4 * k] = upper3 + lower3;
                buffer[half + 1 + 4 * k] = upper1 + lower1;
                float wr = twiddleCos[half - 4 - 4 * k];
                float wi = twiddleCos[half - 3 - 4 * k];
                buffer[4 * k + 3] = (upper3 - lower3) * wr - (upper1 - lower1) * wi;
                buffer[4 * k + 1] = (upper1 - lower1) * wr + (upper3 - lower3) * wi;
            }

            int log2 = BitMath.log2Floor(windowLen - 1);

            for (int stage = 0; stage < log2 - 3; stage++) {
                int step = windowLen >> stage + 2;
                int twiddleStep = 8 << stage;

                for (int group = 0; group < 2 << stage; group++) {
                    int top = windowLen - step * 2 * group;
                    int bottom = windowLen - step * (2 * group + 1);

                    for (int k = 0; k < windowLen >> stage + 4; k++) {
                        int offset = 4 * k;
                        float top1 = buffer[top - 1 - offset];
                        float top3 = buffer[top - 3 - offset];
                        float bottom1 = buffer[bottom - 1 - offset];
                        float bottom3 = buffer[bottom - 3 - offset];
                        buffer[top - 1 - offset] = top1 + bottom1;
                        buffer[top - 3 - offset] = top3 + bottom3;
                        float wr = twiddleCos[k * twiddleStep];
                        float wi = twiddleCos[k * twiddleStep + 1];
                        buffer[bottom - 1 - offset] = (top1 - bottom1) * wr - (top3 - bottom3) * wi;
                        buffer[bottom - 3 - offset] = (top3 - bottom3) * wr + (top1 - bottom1) * wi;
                    }
                }
            }

            for (int k = 1; k < eighth - 1; k++) {
                int reversed = bitReverse[k];
                if (k < reversed) {
                    int from = 8 * k;
                    int to = 8 * reversed;
                    float tmp = buffer[from + 1];
                    buffer[from + 1] = buffer[to + 1];
                    buffer[to + 1] = tmp;
                    tmp = buffer[from + 3];
                    buffer[from + 3] = buffer[to + 3];
                    buffer[to + 3] = tmp;
                    tmp = buffer[from + 5];
                    buffer[from + 5] = buffer[to + 5];
                    buffer[to + 5] = tmp;
                    tmp = buffer[from + 7];
                    buffer[from + 7] = buffer[to + 7];
                    buffer[to + 7] = tmp;
                }
            }

            for (int k = 0; k < half; k++) {
                buffer[k] = buffer[2 * k + 1];
            }

            for (int k = 0; k < eighth; k++) {
                buffer[windowLen - 1 - 2 * k] = buffer[4 * k];
                buffer[windowLen - 2 - 2 * k] = buffer[4 * k + 1];
                buffer[windowLen - quarter - 1 - 2 * k] = buffer[4 * k + 2];
                buffer[windowLen - quarter - 2 - 2 * k] = buffer[4 * k + 3];
            }

            for (int k = 0; k < eighth; k++) {
                float wr = bitrevTwiddle[2 * k];
                float wi = bitrevTwiddle[2 * k + 1];
                float a = buffer[half + 2 * k];
                float b = buffer[half + 2 * k + 1];
                float c = buffer[windowLen - 2 - 2 * k];
                float d = buffer[windowLen - 1 - 2 * k];
                float t0 = wi * (a - c) + wr * (b + d);
                buffer[half + 2 * k] = (a + c + t0) * 0.5F;
                buffer[windowLen - 2 - 2 * k] = (a + c - t0) * 0.5F;
                float t1 = wi * (b + d) - wr * (a - c);
                buffer[half + 2 * k + 1] = (b - d + t1) * 0.5F;
                buffer[windowLen - 1 - 2 * k] = (-b + d + t1) * 0.5F;
            }

            for (int k = 0; k < quarter; k++) {
                buffer[k] = buffer[2 * k + half] * twiddleSin[2 * k] + buffer[2 * k + 1 + half] * twiddleSin[2 * k + 1];
                buffer[half - 1 - k] = buffer[2 * k + half] * twiddleSin[2 * k + 1] - buffer[2 * k + 1 + half] * twiddleSin[2 * k];
            }

            for (int k = 0; k < quarter; k++) {
                buffer[windowLen - quarter + k] = -buffer[k];
            }

            for (int k = 0; k < quarter; k++) {
                buffer[k] = buffer[quarter + k];
            }

            for (int k = 0; k < quarter; k++) {
                buffer[quarter + k] = -buffer[quarter - k - 1];
            }

            for (int k = 0; k < quarter; k++) {
                buffer[half + k] = buffer[windowLen - k - 1];
            }

            for (int k = leftWindowStart; k < leftWindowEnd; k++) {
                float curve = (float) Math.sin(((double) (k - leftWindowStart) + 0.5D) / (double) leftWindowSlope * 0.5D * 3.141592653589793D);
                this.blockBuffer[k] *= (float) Math.sin(1.5707963267948966D * (double) curve * (double) curve);
            }

            for (int k = rightWindowStart; k < rightWindowEnd; k++) {
                float curve = (float) Math.sin(((double) (k - rightWindowStart) + 0.5D) / (double) rightWindowSlope * 0.5D * 3.141592653589793D + 1.5707963267948966D);
                this.blockBuffer[k] *= (float) Math.sin(1.5707963267948966D * (double) curve * (double) curve);
            }
        }

        float[] result = null;
        if (this.prevBlockSize > 0) {
            // Example, a long 2048 block whose next flag was clear, then a short 256 block: the
            // length is (2048 + 256) / 4 = 576. The previous block gives 576 samples from its
            // midpoint, and this block's first half 0 to 127 lands at 448 to 575, over the
            // previous falling slope at 1472 to 1599.
            result = new float[this.prevBlockSize + windowLen >> 2];
            if (!this.prevPartial) {
                for (int k = 0; k < this.overlapCount; k++) {
                    int source = (this.prevBlockSize >> 1) + k;
                    result[k] += this.prevBlock[source];
                }
            }

            if (floorState.isNonZero(-678943923)) {
                for (int k = leftWindowStart; k < windowLen >> 1; k++) {
                    result[result.length - (windowLen >> 1) + k] += this.blockBuffer[k];
                }
            }
        }

        float[] spare = this.prevBlock;
        this.prevBlock = this.blockBuffer;
        this.blockBuffer = spare;
        this.prevBlockSize = windowLen;
        // For a short block this is 128; for a long 2048 block with a short successor, it is 576.
        this.overlapCount = rightWindowEnd - (windowLen >> 1);
        this.prevPartial = !floorState.isNonZero(-678943923);
        return result;
    }

    /**
     * The one-time setup load again: the archive is read only while setupLoaded is false.
     */
    static boolean ensureSetupReadyAlt(Archive archive) {
        if (!setupLoaded) {
            byte[] setup = Archive.readFile(archive, 0, 0, (byte) 54);
            if (setup == null) {
                return false;
            }

            parseSetup(setup);
            setupLoaded = true;
        }

        return true;
    }

    /**
     * Parses the header and packets immediately; decoding state stays unset until the first fill
     * allocates it.
     */
    VorbisStream(byte[] data) {
        this.readHeader(data);
    }

    /**
     * Returns null until both the setup and the requested file can be read, then a new stream
     * built from that file's bytes.
     */
    static VorbisStream openStreamAt(Archive archive, int group, int file) {
        if (!ensureSetupLoaded(archive)) {
            archive.requestFile(group, file, 1859136207);
            return null;
        } else {
            byte[] data = Archive.readFile(archive, group, file, (byte) 112);
            return data == null ? null : new VorbisStream(data);
        }
    }

    /**
     * Runs the same per-packet decode as decodeFrame, with the same state updates and the same
     * output length rules.
     */
    float[] decodeFrameOther(int index) {
        BitReader reader = new BitReader();
        reader.setBufferAt(this.packets[index], 0, (byte) -10);
        // Allocated per packet, so the array swapped into blockBuffer at the end of the previous
        // call is replaced here.
        this.blockBuffer = new float[longBlockSize];
        BitReader.readBit(reader, 1730511294);
        int modeIndex = reader.readBits(BitMath.log2Floor(modeMapping.length - 1), -1381101261);
        boolean isLongBlock = blockLong[modeIndex];
        int windowLen = isLongBlock ? longBlockSize : shortBlockSize;
        boolean previousBlockFlag = false;
        boolean nextBlockFlag = false;
        if (isLongBlock) {
            previousBlockFlag = BitReader.readBit(reader, 1642359413) != 0;
            nextBlockFlag = BitReader.readBit(reader, 1325186301) != 0;
        }

        int halfWindow = windowLen >> 1;
        int leftWindowStart;
        int leftWindowEnd;
        int leftWindowSlope;
        if (isLongBlock && !previousBlockFlag) {
            leftWindowStart = (windowLen >> 2) - (shortBlockSize >> 2);
            leftWindowEnd = (windowLen >> 2) + (shortBlockSize >> 2);
            leftWindowSlope = shortBlockSize >> 1;
        } else {
            leftWindowStart = 0;
            leftWindowEnd = halfWindow;
            leftWindowSlope = windowLen >> 1;
        }

        int rightWindowStart;
        int rightWindowEnd;
        int rightWindowSlope;
        if (isLongBlock && !nextBlockFlag) {
            rightWindowStart = windowLen - (windowLen >> 2) - (shortBlockSize >> 2);
            rightWindowEnd = windowLen - (windowLen >> 2) + (shortBlockSize >> 2);
            rightWindowSlope = shortBlockSize >> 1;
        } else {
            rightWindowStart = halfWindow;
            rightWindowEnd = windowLen;
            rightWindowSlope = windowLen >> 1;
        }

        FrameHeader mapping = mappings[modeMapping[modeIndex]];
        int floorIndex = mapping.frameOffsetsY[mapping.frameExtra];
        ChatState floorState = SampleTable.decodeState(floors[floorIndex], reader);
        // noResidue is true exactly when the floor state reports zero.
        boolean noResidue = !floorState.isNonZero(-678943923);

        for (int k = 0; k < mapping.frameCount; k++) {
            residues[mapping.frameOffsetsX[k]].mixSamplesCopy(this.blockBuffer, windowLen >> 1, noResidue, reader);
        }

        if (floorState.isNonZero(-678943923)) {
            floorIndex = mapping.frameOffsetsY[mapping.frameExtra];
            ChatState.applyCurve(floorState, this.blockBuffer, windowLen >> 1, (byte) 22);
        }

        if (!floorState.isNonZero(-678943923)) {
            for (int k = windowLen >> 1; k < windowLen; k++) {
                this.blockBuffer[k] = 0.0F;
            }
        } else {
            // inverse MDCT of the spectrum in place
            int half = windowLen >> 1;
            int quarter = windowLen >> 2;
            int eighth = windowLen >> 3;
            float[] buffer = this.blockBuffer;

            for (int k = 0; k < half; k++) {
                buffer[k] *= 0.5F;
            }

            // After this step the block is odd-symmetric about its midpoint before the butterflies
            // start.
            for (int k = half; k < windowLen; k++) {
                buffer[k] = -buffer[windowLen - k - 1];
            }

            float[] twiddleCos = isLongBlock ? longTwiddleCos : shortTwiddleCos;
            float[] twiddleSin = isLongBlock ? longTwiddleSin : shortTwiddleSin;
            float[] bitrevTwiddle = isLongBlock ? longBitrevTwiddle : shortBitrevTwiddle;
            int[] bitReverse = isLongBlock ? longBitReverse : shortBitReverse;

            for (int k = 0; k < quarter; k++) {
                float re = buffer[4 * k] - buffer[windowLen - 4 * k - 1];
                float im = buffer[4 * k + 2] - buffer[windowLen - 4 * k - 3];
                float wr = twiddleCos[2 * k];
                float wi = twiddleCos[2 * k + 1];
                buffer[windowLen - 4 * k - 1] = re * wr - im * wi;
                buffer[windowLen - 4 * k - 3] = re * wi + im * wr;
            }

            for (int k = 0; k < eighth; k++) {
                float upper3 = buffer[half + 3 + 4 * k];
                float upper1 = buffer[half + 1 + 4 * k];
                float lower3 = buffer[4 * k + 3];
                float lower1 = buffer[4 * k + 1];
                buffer[half + 3 + 4 * k] = upper3 + lower3;
                buffer[half + 1 + 4 * k] = upper1 + lower1;
                float wr = twiddleCos[half - 4 - 4 * k];
                float wi = twiddleCos[half - 3 - 4 * k];
                buffer[4 * k + 3] = (upper3 - lower3) * wr - (upper1 - lower1) * wi;
                buffer[4 * k + 1] = (upper1 - lower1) * wr + (upper3 - lower3) * wi;
            }

            int log2 = BitMath.log2Floor(windowLen - 1);

            for (int stage = 0; stage < log2 - 3; stage++) {
                int step = windowLen >> stage + 2;
                int twiddleStep = 8 << stage;

                for (int group = 0; group < 2 << stage; group++) {
                    int top = windowLen - step * 2 * group;
                    int bottom = windowLen - step * (2 * group + 1);

                    for (int k = 0; k < windowLen >> stage + 4; k++) {
                        int offset = 4 * k;
                        float top1 = buffer[top - 1 - offset];
                        float top3 = buffer[top - 3 - offset];
                        float bottom1 = buffer[bottom - 1 - offset];
                        float bottom3 = buffer[bottom - 3 - offset];
                        buffer[top - 1 - offset] = top1 + bottom1;
                        buffer[top - 3 - offset] = top3 + bottom3;
                        float wr = twiddleCos[k * twiddleStep];
                        float wi = twiddleCos[k * twiddleStep + 1];
                        buffer[bottom - 1 - offset] = (top1 - bottom1) * wr - (top3 - bottom3) * wi;
                        buffer[bottom - 3 - offset] = (top3 - bottom3) * wr + (top1 - bottom1) * wi;
                    }
                }
            }

            // With N = 256, eighth is 32, so k runs from 1 to 30.
            for (int k = 1; k < eighth - 1; k++) {
                int reversed = bitReverse[k];
                if (k < reversed) {
                    int from = 8 * k;
                    int to = 8 * reversed;
                    float tmp = buffer[from + 1];
                    buffer[from + 1] = buffer[to + 1];
                    buffer[to + 1] = tmp;
                    tmp = buffer[from + 3];
                    buffer[from + 3] = buffer[to + 3];
                    buffer[to + 3] = tmp;
                    tmp = buffer[from + 5];
                    buffer[from + 5] = buffer[to + 5];
                    buffer[to + 5] = tmp;
                    tmp = buffer[from + 7];
                    buffer[from + 7] = buffer[to + 7];
                    buffer[to + 7] = tmp;
                }
            }

            for (int k = 0; k < half; k++) {
                buffer[k] = buffer[2 * k + 1];
            }

            for (int k = 0; k < eighth; k++) {
                buffer[windowLen - 1 - 2 * k] = buffer[4 * k];
                buffer[windowLen - 2 - 2 * k] = buffer[4 * k + 1];
                buffer[windowLen - quarter - 1 - 2 * k] = buffer[4 * k + 2];
                buffer[windowLen - quarter - 2 - 2 * k] = buffer[4 * k + 3];
            }

            for (int k = 0; k < eighth; k++) {
                float wr = bitrevTwiddle[2 * k];
                float wi = bitrevTwiddle[2 * k + 1];
                float a = buffer[half + 2 * k];
                float b = buffer[half + 2 * k + 1];
                float c = buffer[windowLen - 2 - 2 * k];
                float d = buffer[windowLen - 1 - 2 * k];
                float t0 = wi * (a - c) + wr * (b + d);
                buffer[half + 2 * k] = (a + c + t0) * 0.5F;
                buffer[windowLen - 2 - 2 * k] = (a + c - t0) * 0.5F;
                float t1 = wi * (b + d) - wr * (a - c);
                buffer[half + 2 * k + 1] = (b - d + t1) * 0.5F;
                buffer[windowLen - 1 - 2 * k] = (-b + d + t1) * 0.5F;
            }

            for (int k = 0; k < quarter; k++) {
                buffer[k] = buffer[2 * k + half] * twiddleSin[2 * k] + buffer[2 * k + 1 + half] * twiddleSin[2 * k + 1];
                buffer[half - 1 - k] = buffer[2 * k + half] * twiddleSin[2 * k + 1] - buffer[2 * k + 1 + half] * twiddleSin[2 * k];
            }

            for (int k = 0; k < quarter; k++) {
                buffer[windowLen - quarter + k] = -buffer[k];
            }

            for (int k = 0; k < quarter; k++) {
                buffer[k] = buffer[quarter + k];
            }

            for (int k = 0; k < quarter; k++) {
                buffer[quarter + k] = -buffer[quarter - k - 1];
            }

            for (int k = 0; k < quarter; k++) {
                buffer[half + k] = buffer[windowLen - k - 1];
            }

            // Example, a full slope of 1024: at k = 0 the inner sine is about 0.00077, so the
            // squared and scaled factor is near 0. At k = 1023 the inner sine is near 1, and so is
            // the factor.
            for (int k = leftWindowStart; k < leftWindowEnd; k++) {
                float curve = (float) Math.sin(((double) (k - leftWindowStart) + 0.5D) / (double) leftWindowSlope * 0.5D * 3.141592653589793D);
                this.blockBuffer[k] *= (float) Math.sin(1.5707963267948966D * (double) curve * (double) curve);
            }

            for (int k = rightWindowStart; k < rightWindowEnd; k++) {
                float curve = (float) Math.sin(((double) (k - rightWindowStart) + 0.5D) / (double) rightWindowSlope * 0.5D * 3.141592653589793D + 1.5707963267948966D);
                this.blockBuffer[k] *= (float) Math.sin(1.5707963267948966D * (double) curve * (double) curve);
            }
        }

        float[] result = null;
        // No output appears until a second packet arrives after a reset.
        if (this.prevBlockSize > 0) {
            result = new float[this.prevBlockSize + windowLen >> 2];
            if (!this.prevPartial) {
                for (int k = 0; k < this.overlapCount; k++) {
                    int source = (this.prevBlockSize >> 1) + k;
                    result[k] += this.prevBlock[source];
                }
            }

            // Skipped for a zero floor, so the output then carries only the previous block's tail.
            if (floorState.isNonZero(-678943923)) {
                for (int k = leftWindowStart; k < windowLen >> 1; k++) {
                    result[result.length - (windowLen >> 1) + k] += this.blockBuffer[k];
                }
            }
        }

        float[] spare = this.prevBlock;
        this.prevBlock = this.blockBuffer;
        this.blockBuffer = spare;
        this.prevBlockSize = windowLen;
        this.overlapCount = rightWindowEnd - (windowLen >> 1);
        this.prevPartial = !floorState.isNonZero(-678943923);
        return result;
    }

    /**
     * Another form of the one-time setup load, returning whether the shared tables are ready.
     */
    static boolean ensureSetupOk(Archive archive) {
        if (!setupLoaded) {
            byte[] setup = Archive.readFile(archive, 0, 0, (byte) 26);
            if (setup == null) {
                return false;
            }

            parseSetup(setup);
            setupLoaded = true;
        }

        return true;
    }

    /**
     * Same guard as the other ensureSetup methods; a failed read leaves setupLoaded false so a
     * later call tries again.
     */
    static boolean ensureSetupDone(Archive archive) {
        if (!setupLoaded) {
            byte[] setup = Archive.readFile(archive, 0, 0, (byte) 123);
            if (setup == null) {
                return false;
            }

            parseSetup(setup);
            setupLoaded = true;
        }

        return true;
    }

    static {
        // One reader is created for all setup parses, and setup starts unloaded, so the first
        // ensureSetup call reads the archive.
        sharedReader = new BitReader();
        setupLoaded = false;
    }
}
