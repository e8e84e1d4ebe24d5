package unnamed;

import java.util.zip.Inflater;

/**
 * Decompresses a gzip-framed byte array held in a PacketBuffer2 into a caller-supplied output
 * array. It checks the two magic bytes at the buffer's position, skips the 10-byte header and
 * hands the raw deflate data, minus the 8-byte trailer, to an Inflater. The Inflater is created on
 * first use and reset after every call. inflate, inflateUnchecked and inflateStatic each repeat
 * this logic, and inflateDefault calls inflate with a fixed guard. Bad input becomes a
 * RuntimeException with an empty message, which only inflate wraps through ErrorWrapper.
 */
public class GzipInflater {
	/**
	 * Null until the first inflate; reset after each success or failure, so no input carries over
	 * to the next call.
	 */
	Inflater inflater;

	/**
	 * All three arguments are ignored and the inflater is left null.
	 */
	GzipInflater(int unused1, int unused2, int unused3) {
	}

	public void inflate(PacketBuffer2 buffer, byte[] output, int guard) {
		try {
			// Expects the gzip magic bytes 0x1f 0x8b; skips the 10-byte header and 8-byte trailer
			if(buffer.buffer[buffer.position * -2066221813] == 31) {
				// With this guard value the method returns after the first magic byte without
				// touching output.
				if(guard == 1309877700) {
					return;
				}

				if(buffer.buffer[-2066221813 * buffer.position + 1] == -117) {
					if(this.inflater == null) {
						if(guard == 1309877700) {
							throw new IllegalStateException();
						}

						// true selects nowrap mode, which expects raw deflate data with no zlib
						// header; this matches feeding the bytes after the gzip header.
						this.inflater = new Inflater(true);
					}

					try {
						// The length is measured from the array's end, so the gzip member must end
						// exactly at the last array byte. For example, position 0 and array length
						// 50 give offset 10 and length 32.
						this.inflater.setInput(buffer.buffer, -2066221813 * buffer.position + 10, buffer.buffer.length - (8 + (-2066221813 * buffer.position + 10)));
						// Fills at most output.length bytes; the returned count is not checked, so
						// a short stream leaves the rest of output unchanged.
						this.inflater.inflate(output);
					} catch (Exception e) {
						// Resetting before rethrowing keeps a failed stream from affecting the
						// next call.
						this.inflater.reset();
						throw new RuntimeException("");
					}

					this.inflater.reset();
					return;
				}
			}

			// Reached when either magic byte does not match.
			throw new RuntimeException("");
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "wa.ao(" + ')');
		}
	}

	/**
	 * For a non-null type this is true only for TYPE_THREE.
	 */
	public static boolean isTerminal(BufferType type) {
		return null == type?type.isDefault():type == BufferType.TYPE_THREE;
	}

	/**
	 * Same steps as inflate, but with no guard checks and no ErrorWrapper wrapping.
	 */
	public void inflateUnchecked(PacketBuffer2 buffer, byte[] output) {
		if(buffer.buffer[buffer.position * -2066221813] == 31 && buffer.buffer[-2066221813 * buffer.position + 1] == -117) {
			if(this.inflater == null) {
				this.inflater = new Inflater(true);
			}

			try {
				this.inflater.setInput(buffer.buffer, -2066221813 * buffer.position + 10, buffer.buffer.length - (8 + (-2066221813 * buffer.position + 10)));
				this.inflater.inflate(output);
			} catch (Exception e) {
				this.inflater.reset();
				throw new RuntimeException("");
			}

			this.inflater.reset();
		} else {
			throw new RuntimeException("");
		}
	}

	/**
	 * Works on the given instance's inflater field, lazily creating and resetting it the same way
	 * the instance methods do.
	 */
	public static void inflateStatic(GzipInflater gzip, PacketBuffer2 buffer, byte[] output)
	{
		if(gzip == null)
		{
			gzip.inflateUnchecked(buffer, output);
		}

		if(buffer.buffer[buffer.position * -2066221813] == 31 && buffer.buffer[-2066221813 * buffer.position + 1] == -117)
		{
			if(gzip.inflater == null)
			{
				gzip.inflater = new Inflater(true);
			}

			try
			{
				gzip.inflater.setInput(buffer.buffer, -2066221813 * buffer.position + 10, buffer.buffer.length - (8 + (-2066221813 * buffer.position + 10)));
				gzip.inflater.inflate(output);
			}
			catch (Exception e)
			{
				gzip.inflater.reset();
				throw new RuntimeException("");
			}

			gzip.inflater.reset();
		}
		else
		{
			throw new RuntimeException("");
		}
	}

	public void inflateDefault(PacketBuffer2 buffer, byte[] output) {
		// This guard is not the early-return value, so decompression runs.
		this.inflate(buffer, output, 1234092202);
	}

	public GzipInflater() {
		// The three arguments are ignored by the other constructor.
		this(-1, 1000000, 1000000);
	}
}
