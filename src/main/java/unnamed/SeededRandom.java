/*
 * Holds a 256-word memory that serves first as seed input and then as a batch of outputs, plus a
 * 256-word results state mixed from it. The constructor copies the seed into memory; scrambleSeed
 * mixes it into results through eight running words and then calls regenerate, which fills memory
 * with a new batch. The take and peek methods read memory below a scaled counter; when the counter
 * is zero they regenerate first and reset it. initState reruns the seeding on an existing instance
 * from whatever memory then holds.
 */
package unnamed;

final public class SeededRandom {

	/**
	 * Used only by initState, whose loops step through results and memory eight words at a time,
	 * one for each running word.
	 */
	final static int STATE_SIZE = 256;
	final static int BLOCK_SIZE = 8;

	/**
	 * Refills first when the counter shows the batch is used up, then moves the counter down and
	 * reads at the new position.
	 */
	public final int takeNextAlt() {
		if (bufferIndex * 1765069327 == 0) {
			this.regenerate(1685506948);
			this.bufferIndex = 635236096;
		}
		return this.memory[(this.bufferIndex -= -1994007313) * 1765069327]; // decrement by -1994007313 then read
	}

	/**
	 * Reads the slot just below the counter without moving it, yet still refills when the counter
	 * is zero, so even a peek can advance the state.
	 */
	public final int peekNext() {
		if (0 == 1765069327 * this.bufferIndex) {
			this.regenerate(786021424);
			this.bufferIndex = 635236096;
		}
		return this.memory[this.bufferIndex * 1765069327 - 1];
	}

	public final int takeNextChecked(int check) {
		try {
			if (0 == 1765069327 * this.bufferIndex) {
				// Only when the batch is empty and check equals -1008615155 does this throw; the
				// throw is wrapped like other failures.
				if (check == -1008615155) {
					throw new IllegalStateException();
				}
				this.regenerate(2091549562);
				this.bufferIndex = 635236096;
			}
			return this.memory[(this.bufferIndex -= -1994007313) * 1765069327];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wl.ao(" + ')');
		}
	}

	public final int peekNextChecked(byte check) {
		try {
			if (0 == 1765069327 * this.bufferIndex) {
				if (check == 1) {
					throw new IllegalStateException();
				}
				this.regenerate(1352939850);
				this.bufferIndex = 635236096;
			}
			return this.memory[1765069327 * this.bufferIndex - 1];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wl.an(" + ')');
		}
	}

	public final int takeNext() {
		if (this.bufferIndex * 1765069327 == 0) {
			this.regenerate(1185362373);
			this.bufferIndex = 635236096;
		}
		return this.memory[(this.bufferIndex -= -1994007313) * 1765069327];
	}

	/**
	 * Kept scaled; readers multiply it by a constant, and zero means the batch must be
	 * regenerated. Each refill resets it to the same stored value.
	 */
	int bufferIndex;

	public final int peekNextFresh() {
		if (this.bufferIndex * 1765069327 == 0) {
			this.regenerate(1159782980);
			this.bufferIndex = 635236096;
		}
		return this.memory[1765069327 * this.bufferIndex - 1];
	}

	public static void initState(SeededRandom seed) {
		int s0 = -1640531527;
		int s1 = -1640531527;
		int s2 = -1640531527;
		int s3 = -1640531527;
		int s4 = -1640531527;
		int s5 = -1640531527;
		int s6 = -1640531527;
		int s7 = -1640531527;

		if (seed == null) {
			seed.regenerateUnchecked();
			return;
		} else {
			// mix the starting constants, then fold in the seed memory and the results twice
			{
				// Four rounds mix the starting words alone before any seed word is added.
				int rounds = 4;

				do {
					s7 ^= s6 << 11;
					s4 += s7;
					s6 += s5;
					s6 ^= s5 >>> 2;
					s3 += s6;
					s5 += s4;
					s5 ^= s4 << 8;
					s2 += s5;
					s4 += s3;
					s4 ^= s3 >>> 16;
					s1 += s4;
					s3 += s2;
					s3 ^= s2 << 10;
					s0 += s3;
					s2 += s1;
					s2 ^= s1 >>> 4;
					s7 += s2;
					s1 += s0;
					s1 ^= s0 << 8;
					s6 += s1;
					s0 += s7;
					s0 ^= s7 >>> 9;
					s5 += s0;
					s7 += s6;
					--rounds;
				} while (rounds != 0);
			}

			// First pass adds eight memory words at a time into the running words and stores the
			// mixed words in results.
			for (int j = 0; j < STATE_SIZE; j += BLOCK_SIZE) {
				s7 += seed.memory[j];
				s6 += seed.memory[j + 1];
				s5 += seed.memory[j + 2];
				s4 += seed.memory[j + 3];
				s3 += seed.memory[j + 4];
				s2 += seed.memory[j + 5];
				s1 += seed.memory[j + 6];
				s0 += seed.memory[j + 7];
				s7 ^= s6 << 11;
				s4 += s7;
				s6 += s5;
				s6 ^= s5 >>> 2;
				s3 += s6;
				s5 += s4;
				s5 ^= s4 << 8;
				s2 += s5;
				s4 += s3;
				s4 ^= s3 >>> 16;
				s1 += s4;
				s3 += s2;
				s3 ^= s2 << 10;
				s0 += s3;
				s2 += s1;
				s2 ^= s1 >>> 4;
				s7 += s2;
				s1 += s0;
				s1 ^= s0 << 8;
				s6 += s1;
				s0 += s7;
				s0 ^= s7 >>> 9;
				s5 += s0;
				s7 += s6;
				seed.results[j] = s7;
				seed.results[j + 1] = s6;
				seed.results[j + 2] = s5;
				seed.results[j + 3] = s4;
				seed.results[j + 4] = s3;
				seed.results[j + 5] = s2;
				seed.results[j + 6] = s1;
				seed.results[j + 7] = s0;
			}

			// Second pass folds results back in; since the running words carry over from the first
			// pass, every new results word depends on the whole seed.
			for (int j = 0; j < STATE_SIZE; j += BLOCK_SIZE) {
				s7 += seed.results[j];
				s6 += seed.results[j + 1];
				s5 += seed.results[j + 2];
				s4 += seed.results[j + 3];
				s3 += seed.results[j + 4];
				s2 += seed.results[j + 5];
				s1 += seed.results[j + 6];
				s0 += seed.results[j + 7];
				s7 ^= s6 << 11;
				s4 += s7;
				s6 += s5;
				s6 ^= s5 >>> 2;
				s3 += s6;
				s5 += s4;
				s5 ^= s4 << 8;
				s2 += s5;
				s4 += s3;
				s4 ^= s3 >>> 16;
				s1 += s4;
				s3 += s2;
				s3 ^= s2 << 10;
				s0 += s3;
				s2 += s1;
				s2 ^= s1 >>> 4;
				s7 += s2;
				s1 += s0;
				s1 ^= s0 << 8;
				s6 += s1;
				s0 += s7;
				s0 ^= s7 >>> 9;
				s5 += s0;
				s7 += s6;
				seed.results[j] = s7;
				seed.results[j + 1] = s6;
				seed.results[j + 2] = s5;
				seed.results[j + 3] = s4;
				seed.results[j + 4] = s3;
				seed.results[j + 5] = s2;
				seed.results[j + 6] = s1;
				seed.results[j + 7] = s0;
			}

			// Fills memory with a fresh batch and resets the counter, so the next read uses the
			// new outputs.
			seed.regenerate(1665850803);
			seed.bufferIndex = 635236096;
		}
	}

	/**
	 * Carried across regenerations and updated once per index, so each batch depends on all
	 * previous ones.
	 */
	int accumulator;

	public final int peekPrevious() {
		if (this.bufferIndex * 1765069327 == 0) {
			this.regenerate(1502506662);
			this.bufferIndex = 635236096;
		}
		return this.memory[bufferIndex * 1765069327 - 1];
	}

	/**
	 * Also carries across batches: each output step stores into it, and the next step and the next
	 * batch start from that value.
	 */
	int mixCounter;

	/**
	 * Same loop shape as regenerate, with different multipliers and no salt check.
	 */
	final void regenerateUnchecked() {
		mixCounter += (generationCount -= 1511772026) * 1658035252;
		for (int index = 0; index < 256; index++) {
			int value = results[index];
			if (0 == (index & 2)) {
				if (0 == (index & 1)) {
					accumulator = 1482074583 * (accumulator * 1009529228 ^ accumulator * -551069209 << 13);
				} else {
					accumulator = -1304136662 * (-551069209 * accumulator ^ accumulator * -551069209 >>> 6);
				}
			} else if ((index & 1) == 0) {
				accumulator = 1241693571 * (1174072943 * accumulator ^ accumulator * -551069209 << 2);
			} else {
				accumulator = (accumulator * -551069209 ^ -937245925 * accumulator >>> 16) * 320190153;
			}
			accumulator += -1637014563 * results[-974165830 + index & 255];
			int mixed;
			results[index] = mixed = results[(value & 1020) >> 2] + 2059490135 * accumulator + mixCounter * 1532695855;
			memory[index] = (mixCounter = (value + results[(mixed >> 8 & 1020) >> 2]) * -1417487977) * -949095537;
		}
	}

	int generationCount;

	/**
	 * A salt at or below 337421362 throws on the first index and leaves memory unchanged. Each
	 * index reads results[index], updates the accumulator, then writes a new results word and a
	 * new memory word.
	 */
	final void regenerate(int salt) {
		try {
			mixCounter += (generationCount += 828461407) * -2059679031; // advance counter then mix
			for (int index = 0; index < 256; index++) {
				if (salt <= 337421362) {
					throw new IllegalStateException();
				}
				int value = results[index];
				// Bits 0 and 1 of index pick the shift: 0 shifts left 13, 1 right 6, 2 left 2, 3
				// right 16.
				if (0 == (index & 2)) {
					if (salt <= 337421362) {
						throw new IllegalStateException();
					}
					if (0 == (index & 1)) {
						if (salt <= 337421362) {
							throw new IllegalStateException();
						}
						accumulator = 1482074583 * (accumulator * -551069209 ^ accumulator * -551069209 << 13);
					} else {
						accumulator = 1482074583 * (-551069209 * accumulator ^ accumulator * -551069209 >>> 6);
					}
				} else if ((index & 1) == 0) {
					if (salt <= 337421362) {
						throw new IllegalStateException();
					}
					accumulator = 1482074583 * (-551069209 * accumulator ^ accumulator * -551069209 << 2);
				} else {
					accumulator = (accumulator * -551069209 ^ -551069209 * accumulator >>> 16) * 1482074583;
				}
				// Adds the word half the table away: index 5 reads 133, index 200 reads (328 &
				// 255) = 72.
				accumulator += 1482074583 * results[128 + index & 255];
				int mixed;
				// Masking with 1020 and shifting by 2 picks bits 2 to 9 of value as an index from
				// 0 to 255; a value of 1023 gives 255.
				results[index] = mixed = results[(value & 1020) >> 2] + -551069209 * accumulator + mixCounter * -1685244377;
				// The same masking after shifting mixed right by 8 uses bits 10 to 17 of the new
				// word to pick a second results entry.
				memory[index] = (mixCounter = (value + results[(mixed >> 8 & 1020) >> 2]) * -1417487977) * -1685244377;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wl.ae(" + ')');
		}
	}

	/**
	 * A seed longer than 256 words throws ArrayIndexOutOfBoundsException; a shorter one leaves the
	 * remaining memory words zero. The check passed to scrambleSeed is below 381248087, so seeding
	 * runs in full.
	 */
	public SeededRandom(int[] seedValues) {
		for (int index = 0; index < seedValues.length; ++index) {
			this.memory[index] = seedValues[index];
		}
		scrambleSeed(-437580459);
	}

	/**
	 * Rewritten completely by each seeding pass and entry by entry during each regeneration.
	 */
	int[] results = new int[256];

	final void scrambleSeed(int check) {
		try {
			int s0 = -1640531527;
			int s1 = -1640531527;
			int s2 = -1640531527;
			int s3 = -1640531527;
			int s4 = -1640531527;
			int s5 = -1640531527;
			int s6 = -1640531527;
			int s7 = -1640531527;
			for (int j = 0; j < 4; j++) {
				// A check at or above 381248087 throws on the first warm-up round, so the early
				// returns below are never reached that way.
				if (check >= 381248087) {
					throw new IllegalStateException();
				}
				int t1 = s7 ^ s6 << 11;
				int t2 = s4 + t1;
				int t3 = s6 + s5 ^ s5 >>> 2;
				int t4 = s3 + t3;
				int t5 = s5 + t2 ^ t2 << 8;
				int t6 = s2 + t5;
				s4 = t2 + t4 ^ t4 >>> 16;
				int t7 = s1 + s4;
				s3 = t4 + t6 ^ t6 << 10;
				int t8 = s0 + s3;
				s2 = t6 + t7 ^ t7 >>> 4;
				int t9 = t1 + s2;
				s1 = t7 + t8 ^ t8 << 8;
				s6 = t3 + s1;
				s0 = t8 + t9 ^ t9 >>> 9;
				s5 = t5 + s0;
				s7 = t9 + s6;
			}
			for (int j = 0; j < 256; j += 8) {
				if (check >= 381248087) {
					return;
				}
				int t1 = s7 + memory[j];
				int t2 = s6 + memory[1 + j];
				int t3 = s5 + memory[2 + j];
				int t4 = s4 + memory[j + 3];
				int t5 = s3 + memory[4 + j];
				int t6 = s2 + memory[j + 5];
				int t7 = s1 + memory[j + 6];
				int t8 = s0 + memory[j + 7];
				int t9 = t1 ^ t2 << 11;
				int t10 = t4 + t9;
				int t11 = t2 + t3 ^ t3 >>> 2;
				int t12 = t5 + t11;
				int t13 = t3 + t10 ^ t10 << 8;
				int t14 = t6 + t13;
				s4 = t10 + t12 ^ t12 >>> 16;
				int t15 = t7 + s4;
				s3 = t12 + t14 ^ t14 << 10;
				int t16 = t8 + s3;
				s2 = t14 + t15 ^ t15 >>> 4;
				int t17 = t9 + s2;
				s1 = t15 + t16 ^ t16 << 8;
				s6 = t11 + s1;
				s0 = t16 + t17 ^ t17 >>> 9;
				s5 = t13 + s0;
				s7 = t17 + s6;
				results[j] = s7;
				results[j + 1] = s6;
				results[j + 2] = s5;
				results[j + 3] = s4;
				results[j + 4] = s3;
				results[j + 5] = s2;
				results[j + 6] = s1;
				results[j + 7] = s0;
			}
			for (int j = 0; j < 256; j += 8) {
				if (check >= 381248087) {
					return;
				}
				int t1 = s7 + results[j];
				int t2 = s6 + results[1 + j];
				int t3 = s5 + results[2 + j];
				int t4 = s4 + results[j + 3];
				int t5 = s3 + results[j + 4];
				int t6 = s2 + results[5 + j];
				int t7 = s1 + results[j + 6];
				int t8 = s0 + results[7 + j];
				int t9 = t1 ^ t2 << 11;
				int t10 = t4 + t9;
				int t11 = t2 + t3 ^ t3 >>> 2;
				int t12 = t5 + t11;
				int t13 = t3 + t10 ^ t10 << 8;
				int t14 = t6 + t13;
				s4 = t10 + t12 ^ t12 >>> 16;
				int t15 = t7 + s4;
				s3 = t12 + t14 ^ t14 << 10;
				int t16 = t8 + s3;
				s2 = t14 + t15 ^ t15 >>> 4;
				int t17 = t9 + s2;
				s1 = t15 + t16 ^ t16 << 8;
				s6 = t11 + s1;
				s0 = t16 + t17 ^ t17 >>> 9;
				s5 = t13 + s0;
				s7 = t17 + s6;
				results[j] = s7;
				results[1 + j] = s6;
				results[j + 2] = s5;
				results[j + 3] = s4;
				results[j + 4] = s3;
				results[5 + j] = s2;
				results[6 + j] = s1;
				results[j + 7] = s0;
			}
			// Salt 1024770414 is above 337421362, so this regeneration does not throw.
			regenerate(1024770414);
			this.bufferIndex = 635236096;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wl.af(" + ')');
		}
	}

	/**
	 * Read as seed input during seeding, then overwritten with each new batch of 256 outputs.
	 */
	int[] memory = new int[256];
}
