/*
 * Finds a proof-of-work nonce for an input buffer and writes it to an output buffer. Each measure
 * method wraps the input in a ByteReader and a ProofOfWork, tries nonces upward from zero until
 * CurveEvaluator.hasAtLeast accepts one, and writes that nonce. encodeBytes, decodeBytes and
 * compressBytes all route through measureInto with a fresh buffer, so all three give the same
 * output for the same input. measureLength differs in reading getLowAlt and describeAlt and
 * writing with writeLongBE.
 */
package unnamed;

public class LengthCodec implements ByteTransform {

	public static void measureInto(LengthCodec codec, PacketBuffer2 input, PacketBuffer2 output) {
		if(codec == null) {
			codec.measureLength(input, input);
		} else {
			ByteReader reader = new ByteReader(input);
			ProofOfWork proof = new ProofOfWork(reader);

			// Search for the first nonce that satisfies the check
			long nonce;
			// The loop body is empty; the condition does all the work, and nonce holds the first
			// accepted value when the loop stops.
			for(nonce = 0L; !CurveEvaluator.hasAtLeast(proof, reader.getLow(), reader.describe(), nonce); ++nonce) {
			}

			// Only the nonce goes to the output; the input itself is not copied across.
			output.writeLong(nonce);
		}
	}

	void measureStream(PacketBuffer2 input, PacketBuffer2 output) {
		ByteReader reader = new ByteReader(input);
		ProofOfWork proof = new ProofOfWork(reader);

		long nonce;
		for(nonce = 0L; !CurveEvaluator.hasAtLeast(proof, reader.getLow(), reader.describe(), nonce); ++nonce) {
		}

		output.writeLong(nonce);
	}

	@Override
	public PacketBuffer2 encodeBytes(PacketBuffer2 input) {
		// A new buffer per call keeps results from separate calls apart.
		PacketBuffer2 output = new PacketBuffer2(100);
		measureInto(this, input, output);
		return output;
	}

	@Override
	public PacketBuffer2 decodeBytes(PacketBuffer2 input) {
		PacketBuffer2 output = new PacketBuffer2(100);
		measureInto(this, input, output);
		return output;
	}

	LengthCodec() {}

	void measureFrames(PacketBuffer2 input, PacketBuffer2 output) {
		ByteReader reader = new ByteReader(input);
		ProofOfWork proof = new ProofOfWork(reader);

		long nonce;
		for(nonce = 0L; !CurveEvaluator.hasAtLeast(proof, reader.getLow(), reader.describe(), nonce); ++nonce) {
		}

		output.writeLong(nonce);
	}

	@Override
	public PacketBuffer2 compressBytes(PacketBuffer2 input) {
		PacketBuffer2 output = new PacketBuffer2(100);
		measureInto(this, input, output);
		return output;
	}

	void measureBlocks(PacketBuffer2 input, PacketBuffer2 output) {
		ByteReader reader = new ByteReader(input);
		ProofOfWork proof = new ProofOfWork(reader);

		long nonce;
		for(nonce = 0L; !CurveEvaluator.hasAtLeast(proof, reader.getLow(), reader.describe(), nonce); ++nonce) {
		}

		output.writeLong(nonce);
	}

	void measureLength(PacketBuffer2 input, PacketBuffer2 output) {
		ByteReader reader = new ByteReader(input);
		ProofOfWork proof = new ProofOfWork(reader);

		long nonce;
		// The alternate accessors are used here, so the nonce found can differ from the other
		// measure methods for the same input.
		for(nonce = 0L; !CurveEvaluator.hasAtLeast(proof, reader.getLowAlt(), reader.describeAlt(), nonce); ++nonce) {
		}

		output.writeLongBE(nonce);
	}
}
