/*
 * Decodes a bzip2 stream that has no header, block by block, under one shared lock. copy points
 * the shared state at the input and output, then for each block signature calls readBlock and
 * writeBlock. readBlock rebuilds the Huffman tables and fills links with byte values; writeBlock
 * turns links into the chain of the inverse transform and writes out the bytes. readBits feeds all
 * of them from one bit buffer, most significant bit first. Because links and state are shared by
 * every call, one decoding must finish before another can start.
 */
package unnamed;

/**
 * The bzip2 decoder of packed mode 1 (WorldState.unpack). The stored stream lacks its "BZh1"
 * header, so every block holds at most 100000 bytes. Each block is Huffman coded (up to 6 tables,
 * the table chosen per 50 symbols), then undone through run lengths of zeros, move-to-front and
 * the inverse Burrows-Wheeler transform, and last the runs of 4 equal bytes and a count. CRCs are
 * read and not checked.
 */
public final class ByteArrays {
   /**
    * The decoder's working state; callers hold its lock.
    */
   static final Bzip2State state = new Bzip2State();
   /**
    * Per position of a block: its byte (low 8 bits) and the link of the inverse transform.
    */
   static int[] links;

   /**
    * Decodes the stream at offset of in (inLen bytes) into out, which must take outLen bytes.
    * Returns the number of bytes written.
    */
   public static int copy(byte[] out, int outLen, byte[] in, int inLen, int offset) {
      synchronized(state) {
         Bzip2State s = state;
         s.selectorBuf = in;
         s.inputPos = offset;
         s.mtfBuf = out;
         s.nextOut = 0;
         s.bitBuffer = 0;
         s.bitCount = 0;
         // Block size 1 means 100000 positions per block; links is sized for that once and then
         // reused by every call.
         s.blockSize = 1;
         if(links == null) {
            links = new int[s.blockSize * 100000];
         }

         // each block starts with 0x314159265359, the end of the stream is 0x177245385090
         while(readBits(s, 24) == 0x314159) {
            // The rest of the six-byte block signature is skipped without a check.
            readBits(s, 24);
            // readBits keeps its bits in an int, so wider fields such as the 32-bit CRC are read
            // in pieces.
            s.blockCrc = readBits(s, 16) << 16 | readBits(s, 16);
            // The randomised flag of the block, read and ignored.
            readBits(s, 1);
            // origPtr is the sorted row of the original text; writeBlock starts its walk there.
            s.origPtr = readBits(s, 24);
            writeBlock(s, readBlock(s));
         }

         // Drops the references to the caller's arrays so that the shared state doesn't keep them.
         s.selectorBuf = null;
         s.mtfBuf = null;
         return s.nextOut;
      }
   }

   static int readBits(Bzip2State s, int count) {
      while(s.bitCount < count) {
         // Whole bytes are shifted in at the bottom until enough bits are held, so the buffer's
         // highest held bits are the oldest.
         s.bitBuffer = s.bitBuffer << 8 | s.selectorBuf[s.inputPos++] & 0xff;
         s.bitCount += 8;
      }

      s.bitCount -= count;
      // Example: with 10 bits held and count 3, bitCount becomes 7 and the result is buffer bits 9
      // down to 7.
      return s.bitBuffer >> s.bitCount & (1 << count) - 1;
   }

   /**
    * Reads the tables and symbols of one block into links; returns the block's length.
    */
   static int readBlock(Bzip2State s) {
      s.nInUse = 0;
      for(int i = 0; i < 16; ++i) {
         // Each set bit of this 16-bit map says that a group of 16 byte values has its own 16-bit
         // map next.
         s.inUse16[i] = readBits(s, 1) == 1;
      }

      for(int i = 0; i < 256; ++i) {
         s.inUse[i] = s.inUse16[i >> 4] && readBits(s, 1) == 1;
         if(s.inUse[i]) {
            // seqToUnseq lists the byte values in use in ascending order, and decoded symbols
            // index into it.
            s.seqToUnseq[s.nInUse++] = (byte)i;
         }
      }

      // The alphabet has two symbols more than there are bytes in use: RUNA and RUNB stand for the
      // front byte, and the last symbol ends the block.
      int alphaSize = s.nInUse + 2;
      int tables = readBits(s, 3);
      int selectors = readBits(s, 15);
      byte[] order = {0, 1, 2, 3, 4, 5};
      for(int i = 0; i < selectors; ++i) {
         int j = 0;
         // Each selector is a count of 1 bits ended by a 0, used as a move-to-front index into
         // order. Example: with order 0 1 2, the bits 1 1 0 pick table 2 and order becomes 2 0 1.
         while(readBits(s, 1) == 1) {
            ++j;
         }

         byte table = order[j];
         System.arraycopy(order, 0, order, 1, j);
         order[0] = table;
         s.blockBuf[i] = table;
      }

      for(int t = 0; t < tables; ++t) {
         // Code lengths are delta coded: a 5-bit start, then for each symbol the pair 1 0 adds
         // one, the pair 1 1 takes one, and a single 0 ends that symbol.
         int length = readBits(s, 5);
         int minLen = 32;
         int maxLen = 0;
         for(int i = 0; i < alphaSize; ++i) {
            while(readBits(s, 1) == 1) {
               length += readBits(s, 1) == 0 ? 1 : -1;
            }

            s.lenTables[t][i] = (byte)length;
            minLen = Math.min(minLen, length);
            maxLen = Math.max(maxLen, length);
         }

         // canonical codes: by length, then by symbol
         int code = 0;
         int index = 0;
         for(int len = minLen; len <= maxLen; ++len) {
            // lengths holds, for each code length, the offset from a code to its index in perm;
            // limits holds the largest code of that length. Example: lengths 1, 2, 2 give codes 0,
            // 10 and 11, with limits[1] = 0 and limits[2] = 3, and code 11 maps to perm[3 - 1].
            s.lengths[t][len] = code - index;
            for(int i = 0; i < alphaSize; ++i) {
               if(s.lenTables[t][i] == len) {
                  s.perm[t][index++] = i;
                  ++code;
               }
            }

            s.limits[t][len] = code - 1;
            code <<= 1;
         }

         s.minLens[t] = minLen;
      }

      for(int i = 0; i < s.nInUse; ++i) {
         s.mtfSymbols[i] = (byte)i;
      }

      for(int i = 0; i < 256; ++i) {
         s.freq[i] = 0;
      }

      int count = 0;
      int group = -1;
      int left = 0;
      int zeros = 0;
      int weight = 1;
      while(true) {
         if(left == 0) {
            ++group;
            left = 50;
         }

         --left;
         int t = s.blockBuf[group];
         int len = s.minLens[t];
         int code = readBits(s, len);
         // The code grows one bit at a time until it is at or below the limit for its length, and
         // that fixes the length.
         while(code > s.limits[t][len]) {
            ++len;
            code = code << 1 | readBits(s, 1);
         }

         int symbol = s.perm[t][code - s.lengths[t][len]];
         if(symbol <= 1) {
            // RUNA and RUNB: the digits 1 and 2 of a bijective base-2 count of the front byte
            zeros += weight << symbol;
            weight <<= 1;
            continue;
         }

         // A run ends at the first symbol that is not RUNA or RUNB, and its copies of the front
         // byte are written before that symbol. Example: RUNB then RUNA gives 2 + 2 = 4 copies.
         if(zeros > 0) {
            int value = s.seqToUnseq[s.mtfSymbols[0]] & 0xff;
            s.freq[value] += zeros;
            while(zeros-- > 0) {
               links[count++] = value;
            }

            zeros = 0;
            weight = 1;
         }

         // The run before the end symbol has already been written out above.
         if(symbol == alphaSize - 1) {
            return count;
         }

         // Symbol n stands for move-to-front position n - 1, because position 0 is only coded
         // through runs; the chosen byte moves to the front.
         byte front = s.mtfSymbols[symbol - 1];
         System.arraycopy(s.mtfSymbols, 0, s.mtfSymbols, 1, symbol - 1);
         s.mtfSymbols[0] = front;
         int value = s.seqToUnseq[front] & 0xff;
         // freq counts each byte value so that writeBlock can sort the positions by byte.
         ++s.freq[value];
         links[count++] = value;
      }
   }

   /**
    * Undoes the transform of a block of the given length and its runs into the output.
    */
   static void writeBlock(Bzip2State s, int count) {
      // cftab[b] becomes the number of bytes in the block smaller than b, which is the first
      // sorted row that starts with b.
      s.cftab[0] = 0;
      for(int i = 0; i < 256; ++i) {
         s.cftab[i + 1] = s.cftab[i] + s.freq[i];
      }

      for(int i = 0; i < count; ++i) {
         // Positions are placed in byte order, each stored above the low 8 bits, which keep that
         // entry's own byte.
         links[s.cftab[links[i] & 0xff]++] |= i << 8;
      }

      // The walk starts at the link of origPtr; each step reads a byte and the next position from
      // one entry.
      s.blockPos = links[s.origPtr] >>> 8;
      s.runLength = 0;
      for(int i = 0; i < count; ++i) {
         s.blockPos = links[s.blockPos];
         byte value = (byte)s.blockPos;
         s.blockPos >>>= 8;
         // Example: the bytes a a a a followed by 3 write a seven times; the count byte itself is
         // never written.
         if(s.runLength == 4) {
            // after 4 equal bytes comes the number of further copies
            for(int j = value & 0xff; j > 0; --j) {
               s.mtfBuf[s.nextOut++] = s.currentChar;
            }

            s.runLength = 0;
         } else {
            if(s.runLength > 0 && value == s.currentChar) {
               ++s.runLength;
            } else {
               s.currentChar = value;
               s.runLength = 1;
            }

            s.mtfBuf[s.nextOut++] = value;
         }
      }
   }
}
