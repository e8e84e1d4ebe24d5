/*
 * Holds the working state for bzip2 decompression: bit-reader counters, up to six Huffman tables
 * over a 258-symbol alphabet, move-to-front and symbol-map buffers, and block and output buffers.
 * Only the constructor allocates here, and the fields carry no logic.
 */
package unnamed;

public final class Bzip2State {
   final int BUF_SIZE = 4096;
   int blockSize;
   int[][] lengths;
   final int ALPHA_SIZE = 258;
   final int NUM_TABLES = 6;
   final int GROUP_SIZE = 50;
   /**
    * Static, so one table is shared by every instance; it starts out null.
    */
   static int[] CRC_TABLE = null;
   final int MAX_BLOCK_SIZE = 18002;
   byte[] blockBuf;
   int blockPos;
   byte[] selectorBuf;
   int inputPos;
   byte[] outputBuf;
   byte[] mtfBuf;
   final int LEVEL_COUNT = 16;
   int bitBuffer;
   int bitCount;
   byte currentChar;
   int runLength;
   int blockStart;
   int origPtr;
   int inUse16Count;
   int[][] limits;
   boolean[] inUse16;
   int nInUse;
   byte[][] lenTables;
   byte[] mtfSymbols;
   int[] cftab;
   int nMTF;
   boolean[] inUse;
   int[] freq;
   byte[] seqToUnseq;
   int blockCrc;
   int[] selectorMtf;
   int nextOut;
   int bytesRead;
   int[][] perm;
   int[] minLens;
   int bitsLive;

   Bzip2State() {
      // Both block buffers are sized to match MAX_BLOCK_SIZE.
      this.blockBuf = new byte[18002];
      this.outputBuf = new byte[18002];
      this.blockCrc = 0;
      this.bytesRead = 0;
      this.freq = new int[256];
      this.cftab = new int[257];
      this.inUse = new boolean[256];
      this.inUse16 = new boolean[16];
      this.seqToUnseq = new byte[256];
      // The length matches BUF_SIZE.
      this.mtfSymbols = new byte[4096];
      this.selectorMtf = new int[16];
      // Each per-table array is NUM_TABLES rows of ALPHA_SIZE entries.
      this.lenTables = new byte[6][258];
      this.limits = new int[6][258];
      this.lengths = new int[6][258];
      this.perm = new int[6][258];
      this.minLens = new int[6];
   }
}
