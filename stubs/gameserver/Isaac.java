// Stand-in part of the game server: the ISAAC-style cipher the client keys its packet opcodes with
// (the client's SeededRandom), written from that class's behaviour.
package gameserver;

/**
 * The generator of the client's SeededRandom: a 256-word state and a 256-word output table,
 * seeded from up to 256 words, refilled when the output is used up. Values are handed out from
 * the end of the output table down. The client adds one value to each packet opcode it sends and
 * takes one from each opcode it reads; the server does the reverse with a generator seeded the
 * same way.
 */
final class Isaac {

	static final int GOLDEN_RATIO = 0x9e3779b9;

	final int[] output = new int[256];
	final int[] state = new int[256];
	int a;
	int b;
	int counter;
	int remaining;

	Isaac(int[] seed) {
		System.arraycopy(seed, 0, output, 0, seed.length);
		init();
	}

	int next() {
		if (remaining == 0) {
			generate();
			remaining = 256;
		}
		return output[--remaining];
	}

	void init() {
		int[] s = new int[8];
		java.util.Arrays.fill(s, GOLDEN_RATIO);
		for (int i = 0; i < 4; i++) {
			mix(s);
		}
		for (int pass = 0; pass < 2; pass++) {
			int[] from = pass == 0 ? output : state;
			for (int i = 0; i < 256; i += 8) {
				for (int j = 0; j < 8; j++) {
					s[j] += from[i + j];
				}
				mix(s);
				System.arraycopy(s, 0, state, i, 8);
			}
		}
		generate();
		remaining = 256;
	}

	static void mix(int[] s) {
		s[0] ^= s[1] << 11;
		s[3] += s[0];
		s[1] += s[2];
		s[1] ^= s[2] >>> 2;
		s[4] += s[1];
		s[2] += s[3];
		s[2] ^= s[3] << 8;
		s[5] += s[2];
		s[3] += s[4];
		s[3] ^= s[4] >>> 16;
		s[6] += s[3];
		s[4] += s[5];
		s[4] ^= s[5] << 10;
		s[7] += s[4];
		s[5] += s[6];
		s[5] ^= s[6] >>> 4;
		s[0] += s[5];
		s[6] += s[7];
		s[6] ^= s[7] << 8;
		s[1] += s[6];
		s[7] += s[0];
		s[7] ^= s[0] >>> 9;
		s[2] += s[7];
		s[0] += s[1];
	}

	void generate() {
		b += ++counter;
		for (int i = 0; i < 256; i++) {
			int x = state[i];
			switch (i & 3) {
				case 0:
					a ^= a << 13;
					break;
				case 1:
					a ^= a >>> 6;
					break;
				case 2:
					a ^= a << 2;
					break;
				default:
					a ^= a >>> 16;
			}
			a += state[(i + 128) & 255];
			int y = state[(x >>> 2) & 255] + a + b;
			state[i] = y;
			b = state[(y >>> 10) & 255] + x;
			output[i] = b;
		}
	}
}
