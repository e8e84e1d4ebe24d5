/*
 * Parses one floor-1 setup header from VorbisStream.sharedReader, which must already sit at that
 * header, into per-class tables and the x of every point; multiplier and points are Floor's
 * fields. decodeState walks the same tables over one packet: a class's master codeword picks the
 * subclass book of each point, and each book gives one codeword. It returns a ChatState holding a
 * copy of points, so the floor's own array is never handed out, along with the values and an
 * all-false mark array.
 */
package unnamed;

/**
 * A floor as the setup holds it, read from VorbisStream.sharedReader: a 16-bit floor type, then
 * the partitions, their classes and books, the multiplier and the x of every point (Vorbis I floor
 * type 1). decodeState reads the point values of one packet.
 */
public class SampleTable extends Floor {
	int[] partitionClasses;
	int[] classDimensions;
	int[] classSubclasses;
	int[] classMasterBooks;
	/**
	 * The book of each subclass of a class, or -1 for none.
	 */
	int[][] subclassBooks;

	SampleTable() {
		BitReader reader = VorbisStream.sharedReader;
		reader.readBits(16, 0);
		int partitions = reader.readBits(5, 0);
		this.partitionClasses = new int[partitions];
		int classCount = 0;
		for (int i = 0; i < partitions; i++) {
			this.partitionClasses[i] = reader.readBits(4, 0);
			// classCount is the highest class used plus one; with no partitions there are 0
			// classes and only the two end points.
			classCount = Math.max(classCount, this.partitionClasses[i] + 1);
		}

		this.classDimensions = new int[classCount];
		this.classSubclasses = new int[classCount];
		this.classMasterBooks = new int[classCount];
		this.subclassBooks = new int[classCount][];
		for (int c = 0; c < classCount; c++) {
			this.classDimensions[c] = reader.readBits(3, 0) + 1;
			this.classSubclasses[c] = reader.readBits(2, 0);
			if (this.classSubclasses[c] != 0) {
				this.classMasterBooks[c] = reader.readBits(8, 0);
			}
			this.subclassBooks[c] = new int[1 << this.classSubclasses[c]];
			for (int s = 0; s < this.subclassBooks[c].length; s++) {
				// A stored 0 becomes -1, meaning no book; decodeState then gives that point 0
				// without reading.
				this.subclassBooks[c][s] = reader.readBits(8, 0) - 1;
			}
		}

		this.multiplier = reader.readBits(2, 0) + 1;
		int rangeBits = reader.readBits(4, 0);
		// Two end points plus each partition's class dimension: classes [0,1] of sizes 2 and 3
		// give 7.
		int count = 2;
		for (int i = 0; i < partitions; i++) {
			count += this.classDimensions[this.partitionClasses[i]];
		}
		this.points = new int[count];
		// points[0] stays 0; rangeBits 7 puts the right end at 128.
		this.points[1] = 1 << rangeBits;
		int next = 2;
		for (int i = 0; i < partitions; i++) {
			for (int d = 0; d < this.classDimensions[this.partitionClasses[i]]; d++) {
				this.points[next++] = reader.readBits(rangeBits, 0);
			}
		}
	}

	/**
	 * Reads the floor of one packet: a flag, then the values of the two end points and the
	 * residuals of the others. A clear flag gives an inactive state: the channel is silent.
	 */
	static ChatState decodeState(SampleTable floor, BitReader reader) {
		int count = floor.points.length;
		int[] keys = floor.points.clone();
		int[] values = new int[count];
		boolean[] marks = new boolean[count];
		if (BitReader.readBit(reader, 0) == 0) {
			return new ChatState(floor, false, keys, values, marks);
		}

		int bits = BitMath.log2Floor(ranges[floor.multiplier - 1] - 1);
		values[0] = reader.readBits(bits, 0);
		values[1] = reader.readBits(bits, 0);
		int next = 2;
		for (int i = 0; i < floor.partitionClasses.length; i++) {
			int c = floor.partitionClasses[i];
			int subBits = floor.classSubclasses[c];
			int mask = (1 << subBits) - 1;
			int selector = 0;
			if (subBits > 0) {
				selector = GeOfferImpl.findLeaf(VorbisStream.codebooks[floor.classMasterBooks[c]], reader);
			}
			for (int d = 0; d < floor.classDimensions[c]; d++) {
				// Each point takes the low subBits of selector as its subclass, then shifts them
				// off: subBits 2 and selector 13 pick subclasses 1, 3, then 0.
				int book = floor.subclassBooks[c][selector & mask];
				selector >>>= subBits;
				values[next++] = book >= 0 ? GeOfferImpl.findLeaf(VorbisStream.codebooks[book], reader) : 0;
			}
		}
		return new ChatState(floor, true, keys, values, marks);
	}
}
