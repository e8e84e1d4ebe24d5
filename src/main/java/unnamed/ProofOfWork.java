/*
 * Checks nonces for the login proof-of-work challenge. computeHash hashes the seed with the nonce
 * appended in lowercase hex, and countLeadingZeroBits measures a hash. verifyDifficulty leaves the
 * comparison against the required bits to CurveEvaluator.hasAtLeast.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The login's proof of work: the SHA-256 hash of the challenge's seed followed by a nonce in hex
 * must start with at least the challenge's number of zero bits.
 */
public class ProofOfWork {
	final ByteReader challenge;
	final MessageDigest digest;

	ProofOfWork(ByteReader challenge) {
		this.challenge = challenge;
		this.digest = this.createSha256Digest();
	}

	MessageDigest createSha256Digest() {
		return Tier.sha256Digest(this);
	}

	byte[] computeHash(String seed, long nonce) {
		// One digest is reused for every hash, so it is reset first; sharing an instance across
		// threads would mix their inputs.
		this.digest.reset();
		return this.digest.digest((seed + Long.toHexString(nonce)).getBytes(StandardCharsets.UTF_8));
	}

	boolean verifyDifficulty(int bits, String seed, long nonce) {
		return CurveEvaluator.hasAtLeast(this, bits, seed, nonce);
	}

	public static int countLeadingZeroBits(byte[] hash) {
		int count = 0;
		for (int index = 0; index < hash.length; index++) {
			int value = hash[index] & 0xff;
			if (value != 0) {
				// Example: two zero bytes, then 0x10, give 16 + 27 - 24 = 19. A hash of all zero
				// bytes gives 8 bits per byte.
				return count + Integer.numberOfLeadingZeros(value) - 24;
			}
			count += 8;
		}
		return count;
	}
}
