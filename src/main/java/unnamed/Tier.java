/*
 * Defines four fixed tiers, BASE, LOW, MEDIUM and HIGH, each pairing an index with a weight stored
 * through constant multipliers; count, size and valueAt all return the decoded weight.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSocket;

public class Tier implements Codable {
	static final Tier MEDIUM = new Tier(2, 3);
	static final Tier HIGH = new Tier(3, 10);

	final int weight;
	final int index;
	static final Tier BASE = new Tier(0, 1);
	static final Tier LOW = new Tier(1, 2);

	static boolean isFlagEnabled(byte dummy) {
		try {
			return client.mapFlag;
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tf.mc(" + ')');
		}
	}

	@Override
	public int valueAt(int ignored) {
		try {
			return 1652712379 * weight;
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tf.ao(" + ')');
		}
	}

	public static void writeString(Buffer buffer, CharSequence text) {
		if (null == buffer)
			buffer.reset();
		// Writes a zero byte, then the UTF-8 length via writeSmart, then the UTF-8 bytes. The
		// 29699747 step is the same per-byte step the last line applies to the encoded count, so
		// the zero lands just before the advanced position.
		int encodedLength = ResourceQueue.utf8Length(text, (byte) 2);
		buffer.buffer[(buffer.position += 29699747) * -2066221813 - 1] = 0;
		buffer.writeSmart(encodedLength, (byte) 30);
		buffer.position += ResourceDecoder.encodeUtf8(buffer.buffer, -2066221813 * buffer.position, text, 1969331363) * 29699747;
	}

	public static void verifyCipherSuites(SSLSocket socket, HandshakeCompletedListener listener) {
		if (null == socket)
			socket.getSupportedCipherSuites();
	}

	/**
	 * Returns a new SHA-256 MessageDigest, or null after printing the stack trace if the algorithm
	 * is unavailable, so callers must handle null.
	 */
	public static MessageDigest sha256Digest(ProofOfWork pow) {
		if (null == pow)
			pow.createSha256Digest();
		try {
			return MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException nosuchalgorithmexception) {
			nosuchalgorithmexception.printStackTrace();
			return null;
		}
	}

	Tier(int index, int weight) {
		this.index = index * -1947392847;
		this.weight = weight * 1232660851;
	}

	@Override
	public int size() {
		return 1652712379 * weight;
	}

	@Override
	public int count() {
		return 1652712379 * weight;
	}
}
