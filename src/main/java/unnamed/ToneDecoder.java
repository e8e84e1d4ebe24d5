/*
 * Decodes a Vorbis-style residue. The constructor reads the header from VorbisStream.sharedReader,
 * and each mix method clears output and rebuilds it from a packet's BitReader. The span from
 * startOffset to endOffset is cut into partitions of stride samples. Pass 0 decodes each
 * partition's class with the classbook at patchIndex. On each of eight passes, a class with a
 * non-negative lookupTable entry adds codebook vectors into output. VorbisStream.codebooks must be
 * loaded before any mix call.
 */
package unnamed;

public class ToneDecoder {

	int channelMode;
	int startOffset;
	int endOffset;
	int stride;
	/**
	 * Number of classes, 1..64.
	 */
	int radix;
	int patchIndex;
	/**
	 * Eight entries per class, one per pass: a codebook index, or -1 when that pass adds nothing.
	 */
	int [] lookupTable;
	
	void mixSamples(float[] output, int length, boolean skip, BitReader reader) {
		int n;
		for(n = 0; n < length; ++n) {
			output[n] = 0.0F;
		}

		if(!skip) {
			// n is the number of partitions whose classes one classbook entry holds.
			n = VorbisStream.codebooks[this.patchIndex].dimensions;
			// Integer division drops a trailing partial partition. For example, start 0, end 100
			// and stride 32 give 3 partitions, so samples 96..99 stay zero.
			int partitionCount = (this.endOffset - this.startOffset) / this.stride;
			int[] classes = new int[partitionCount];

			for(int pass = 0; pass < 8; ++pass) {
				int partition = 0;

				while(partition < partitionCount) {
					int j;
					if(pass == 0) {
						j = GeOfferImpl.findLeaf(VorbisStream.codebooks[this.patchIndex], reader);

						// Unpacks the entry in base radix, with the most significant digit first.
						// For example, radix 4, n 2 and entry 6 give classes 1 and 2 for two
						// partitions in a row.
						for(int digit = n - 1; digit >= 0; --digit) {
							if(partition + digit < partitionCount) {
								classes[partition + digit] = j % this.radix;
							}

							j /= this.radix;
						}
					}

					// Consumes the n classes just decoded and moves the shared partition counter
					// forward. The break stops a last group that runs past the end.
					for(j = 0; j < n; ++j) {
						int classId = classes[partition];
						int bookIndex = this.lookupTable[classId * 8 + pass];
						if(bookIndex >= 0) {
							int offset = this.startOffset + partition * this.stride;
							VectorCodebook book = VorbisStream.codebooks[bookIndex];
							int span;
							int k;
							if(this.channelMode == 0) {
								// Interleaved layout: with stride 32 and 4 dimensions, span is 8,
								// so element d of vector k goes to offset + k + 8d.
								span = this.stride / book.dimensions;

								for(k = 0; k < span; ++k) {
									float[] vector = VectorCodebook.vectorForStatic(book, reader);

									for(int d = 0; d < book.dimensions; ++d) {
										output[offset + k + d * span] += vector[d];
									}
								}
							} else {
								span = 0;

								// Vector elements are written one after another until stride
								// samples are filled.
								while(span < this.stride) {
									float[] vector2 = VectorCodebook.vectorForStatic(book, reader);

									for(k = 0; k < book.dimensions; ++k) {
										output[offset + span] += vector2[k];
										++span;
									}
								}
							}
						}

						++partition;
						if(partition >= partitionCount) {
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs the same classify-then-accumulate decode as mixSamples into output.
	 */
	void mixSamplesCopy(float[] output, int length, boolean skip, BitReader reader) {
		int n;
		for(n = 0; n < length; ++n) {
			output[n] = 0.0F;
		}

		if(!skip) {
			n = VorbisStream.codebooks[this.patchIndex].dimensions;
			int partitionCount = (this.endOffset - this.startOffset) / this.stride;
			int[] classes = new int[partitionCount];

			for(int pass = 0; pass < 8; ++pass) {
				int partition = 0;

				while(partition < partitionCount) {
					int j;
					if(pass == 0) {
						j = GeOfferImpl.findLeaf(VorbisStream.codebooks[this.patchIndex], reader);

						for(int digit = n - 1; digit >= 0; --digit) {
							if(partition + digit < partitionCount) {
								classes[partition + digit] = j % this.radix;
							}

							j /= this.radix;
						}
					}

					for(j = 0; j < n; ++j) {
						int classId = classes[partition];
						int bookIndex = this.lookupTable[classId * 8 + pass];
						if(bookIndex >= 0) {
							int offset = this.startOffset + partition * this.stride;
							VectorCodebook book = VorbisStream.codebooks[bookIndex];
							int span;
							int k;
							if(this.channelMode == 0) {
								span = this.stride / book.dimensions;

								for(k = 0; k < span; ++k) {
									float[] vector = VectorCodebook.vectorForStatic(book, reader);

									for(int d = 0; d < book.dimensions; ++d) {
										output[offset + k + d * span] += vector[d];
									}
								}
							} else {
								span = 0;

								while(span < this.stride) {
									float[] vector2 = VectorCodebook.vectorForStatic(book, reader);

									for(k = 0; k < book.dimensions; ++k) {
										output[offset + span] += vector2[k];
										++span;
									}
								}
							}
						}

						++partition;
						if(partition >= partitionCount) {
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs the same classify-then-accumulate decode as mixSamples into output.
	 */
	void mixSamplesSecond(float[] output, int length, boolean skip, BitReader reader) {
		int n;
		for(n = 0; n < length; ++n) {
			output[n] = 0.0F;
		}

		if(!skip) {
			n = VorbisStream.codebooks[this.patchIndex].dimensions;
			int partitionCount = (this.endOffset - this.startOffset) / this.stride;
			int[] classes = new int[partitionCount];

			for(int pass = 0; pass < 8; ++pass) {
				int partition = 0;

				while(partition < partitionCount) {
					int j;
					if(pass == 0) {
						j = GeOfferImpl.findLeaf(VorbisStream.codebooks[this.patchIndex], reader);

						for(int digit = n - 1; digit >= 0; --digit) {
							if(partition + digit < partitionCount) {
								classes[partition + digit] = j % this.radix;
							}

							j /= this.radix;
						}
					}

					for(j = 0; j < n; ++j) {
						int classId = classes[partition];
						int bookIndex = this.lookupTable[classId * 8 + pass];
						if(bookIndex >= 0) {
							int offset = this.startOffset + partition * this.stride;
							VectorCodebook book = VorbisStream.codebooks[bookIndex];
							int span;
							int k;
							if(this.channelMode == 0) {
								span = this.stride / book.dimensions;

								for(k = 0; k < span; ++k) {
									float[] vector = VectorCodebook.vectorForStatic(book, reader);

									for(int d = 0; d < book.dimensions; ++d) {
										output[offset + k + d * span] += vector[d];
									}
								}
							} else {
								span = 0;

								while(span < this.stride) {
									float[] vector2 = VectorCodebook.vectorForStatic(book, reader);

									for(k = 0; k < book.dimensions; ++k) {
										output[offset + span] += vector2[k];
										++span;
									}
								}
							}
						}

						++partition;
						if(partition >= partitionCount) {
							break;
						}
					}
				}
			}
		}
	}
	
	ToneDecoder() {
		BitReader reader = VorbisStream.sharedReader;
		this.channelMode = reader.readBits(16, -894938262);
		this.startOffset = reader.readBits(24, 661670492);
		this.endOffset = reader.readBits(24, -1565470730);
		// Partition size and class count are stored minus one, so stride is 1..2^24 and radix is
		// 1..64.
		this.stride = reader.readBits(24, -1792206628) + 1;
		this.radix = reader.readBits(6, -838969265) + 1;
		this.patchIndex = reader.readBits(8, -500241780);
		int[] flags = new int[this.radix];

		int i;
		for(i = 0; i < this.radix; ++i) {
			int high = 0;
			int low = reader.readBits(3, 274656955);
			boolean hasHigh = (BitReader.readBit(reader, 1465481593) != 0);
			if(hasHigh) {
				high = reader.readBits(5, -1604616929);
			}

			// Gives each class an 8-bit mask with one bit per pass: 3 low bits always, and 5 high
			// bits only when the flag bit is set.
			flags[i] = high << 3 | low;
		}

		this.lookupTable = new int[this.radix * 8];

		for(i = 0; i < this.radix * 8; ++i) {
			// Reads a codebook byte only when the pass bit is set. For example, flags[1] = 5 fills
			// entries 8 and 10 and leaves 9 and 11..15 at -1.
			this.lookupTable[i] = (flags[i >> 3] & 1 << (i & 7)) != 0?reader.readBits(8, 790499817):-1;
		}
	}
	
}
