/*
 * Points are read with readFrom, which links each one to the next through parent. While the point
 * list exists, findIndex and its variants find the segment holding a value, using a cached cursor
 * or a binary search. A rebuild then calls Transform3D.evaluate at every integer position from the
 * first to the last point into samples, drops entries, and evaluates one position beyond each end
 * as edge values. After that the sample and valueAt readers index the baked array and clamp
 * outside it, while size and the searches see no points, so readFrom must come first and a rebuild
 * only once.
 */
package unnamed;

/**
 * Curve made of linked points; the rebuild methods bake it into one sample per
 * integer position between the first and last point.
 */
public class KeyframeTrack {

   float startBound;
   boolean initialized;
   /**
    * Set by readFrom from the start-mode byte; endMode is set likewise from the end-mode byte.
    */
   IntPair startMode;
   IntPair endMode;
   /**
    * Encoded last baked position, written by each rebuild and read back by getEndBound and
    * getLastIndex.
    */
   int lastIndex;
   /**
    * Set by readFrom from its looping byte.
    */
   boolean looping;
   /**
    * rebuildLinear stores the value one position below the range here.
    */
   float endValue;
   float rangeStart;
   float rangeMid;
   /**
    * Returned by sampleOrDefault below the range; rebuildLinear stores the value one past the last
    * position here.
    */
   float lowDefault;
   float cacheX;
   float cacheY;
   /**
    * Value at first minus one; the clamped readers return it for every position below the range.
    */
   float lowEdge;
   /**
    * Set by locateIndex and locateIndexAlt when their result changes; no method here clears it.
    */
   boolean changed;
   /**
    * Points in read order, each linked to the next through parent; null after any rebuild.
    */
   CurvePoint[] entries;
   float cachedScale;
   /**
    * Starts true and is set again whenever a search moves cursor to another segment; nothing in
    * this class resets it to false.
    */
   boolean dirty = true;
   /**
    * Encoded index of the last segment found; it starts at 0, so the first search tests segment 0
    * before doing a binary search.
    */
   int cursor = 0;
   /**
    * Baked values, one per integer position; the index is position minus first.
    */
   float[] samples;
   /**
    * Encoded first baked position, written by each rebuild and read back by getFirstIndex.
    */
   int firstIndex;
   /**
    * Returned by sampleOrDefault for positions above the range.
    */
   float highDefault;
   float scaleRange;
   /**
    * Value at last plus one, returned for every position above the range.
    */
   float highEdge;

   /**
    * Reads one curve in buffer order: point count, a type byte, a start-mode byte, an end-mode
    * byte, a looping flag, then the points themselves. Reordering these reads shifts every later
    * field. Returns the point count.
    */
   int readFrom(Buffer buffer, int version, int check) {
      try {
         // The point count is read first because it sizes entries and bounds the loop further
         // down.
         int count = buffer.readCount(1748624374);
         int typeIndex = buffer.readUnsignedByte(823146860);
         // An unknown type byte gives null from this lookup.
         SlotKind2 type = (SlotKind2)EnumLookup.forId(FrameSet.slotKinds(-703585412), typeIndex, 1066275972);
         if(null == type) {
            // check decides the outcome: at or below this threshold the null type throws, above it
            // reading goes on.
            if(check <= 421134554) {
               throw new IllegalStateException();
            }

            SlotKind2 fallback = SlotKind2.EIGHT;
         }

         int startIndex = buffer.readUnsignedByte(-287688001);
         // Modes come from a fixed five-entry table, so any index outside it picks null and falls
         // back to IntPair.ZERO when check allows.
         IntPair start = (IntPair)EnumLookup.forId(new IntPair[]{IntPair.ZERO, IntPair.ONE, IntPair.VALUE_TWO, IntPair.VALUE_THREE, IntPair.VALUE_FOUR}, startIndex, 91285742);
         if(start == null) {
            if(check <= 421134554) {
               throw new IllegalStateException();
            }

            start = IntPair.ZERO;
         }

         this.startMode = start;
         // The end mode goes through the same five-entry lookup and fallback as the start mode.
         int endIndex = buffer.readUnsignedByte(100541096);
         IntPair end = (IntPair)EnumLookup.forId(new IntPair[]{IntPair.ZERO, IntPair.ONE, IntPair.VALUE_TWO, IntPair.VALUE_THREE, IntPair.VALUE_FOUR}, endIndex, 50426116);
         if(end == null) {
            if(check <= 421134554) {
               throw new IllegalStateException();
            }

            end = IntPair.ZERO;
         }

         this.endMode = end;
         // Any nonzero byte counts as looping, not only 1.
         this.looping = buffer.readUnsignedByte(1627935964) != 0;
         // A count of 0 gives an empty array, and the loop below then reads and links nothing.
         this.entries = new CurvePoint[count];
         CurvePoint previous = null;

         // each point is linked to the one read after it
         for(int index = 0; index < count; ++index) {
            // Each point decodes itself from the current buffer position using the same version.
            CurvePoint point = new CurvePoint();
            point.decode(buffer, version, -542846065);
            this.entries[index] = point;
            if(previous != null) {
               if(check <= 421134554) {
                  throw new IllegalStateException();
               }

               // Each point's parent is its successor, so the last point keeps a null parent. The
               // segment searches treat that null as the open end of the chain.
               previous.parent = point;
            }

            previous = point;
         }

         // At this point the count equals entries.length.
         return count;
      } catch (RuntimeException exception) {
         // Any RuntimeException from the reads is passed to ErrorWrapper.wrap with this method's
         // tag and the result is thrown; the other wrapped methods here do the same with their own
         // tags.
         throw ErrorWrapper.wrap(exception, "fm.ao(" + ')');
      }
   }

   /**
    * Number of points, or 0 once a rebuild has cleared entries.
    */
   int size(byte check) {
      try {
         // The null test must come first, since every rebuild sets entries to null and reading
         // length would then throw.
         if(this.entries == null) {
            if(check <= 1) {
               throw new IllegalStateException();
            }

            return 0;
         }

         return this.entries.length;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "fm.aa(" + ')');
      }
   }

   /**
    * Static bake of the given curve. It must run after readFrom on a curve with at least one
    * point, and only once.
    */
   public static void rebuildCache(KeyframeTrack curve, int check) {
      if(curve == null) {
         curve.rebuildLinear(check);
      } else {
         try {
            // The first and last point's positions become the baked range. At least one point is
            // needed, or entries[0] throws.
            curve.firstIndex = curve.entries[0].typeId * -51802603;
            // size still reads entries.length here, so the last point sits at size minus one; for
            // five points that is entries[4].
            curve.lastIndex = curve.entries[curve.size((byte)91) - 1].typeId * 849523287;
            // Holds one slot per integer position, both ends included. For example, first 3 and
            // last 10 give 10 - 3 + 1 = 8 samples.
            curve.samples = new float[curve.rangeLength(1581818134) + 1];

            // Positions run from first to last inclusive, one write per slot. For first 3 and last
            // 10, position 7 goes to samples[4] and position 10 to samples[7], the final slot.
            for(int position = curve.getFirstIndex((short)-6429); position <= curve.getEndBound(225870592); ++position) {
               if(check == -87525693) {
                  throw new IllegalStateException();
               }

               // Samples are evaluated while entries is still set, because the list is dropped
               // right after the loop.
               curve.samples[position - curve.getFirstIndex((short)-3573)] = Transform3D.evaluate(curve, position, 1455992266);
            }

            // From here the point list is gone: size returns 0 and the segment searches have
            // nothing to index. A second rebuild would throw on the null entries.
            curve.entries = null;
            // The edge values come from one position past each end. The sample lookups return them
            // for any position outside the range.
            curve.lowEdge = Transform3D.evaluate(curve, curve.getFirstIndex((short)7008) - 1, 883258127);
            curve.highEdge = Transform3D.evaluate(curve, curve.getEndBound(1091144408) + 1, 1751178817);
         } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "fm.an(" + ')');
         }
      }
   }

   /**
    * Decodes lastIndex with the same multiplier as getEndBound, so it returns the last baked
    * position.
    */
   int getLastIndex() {
      return -1978803239 * this.lastIndex;
   }

   /**
    * Reads firstIndex, not cursor, and decodes it like getFirstIndex, giving the first baked
    * position.
    */
   int getCursor() {
      return -1875225469 * this.firstIndex;
   }

   /**
    * Gives the same count as size without its check argument: 0 whenever entries is null.
    */
   public static int sizeOf(KeyframeTrack curve) {
      return curve.entries == null?0:curve.entries.length;
   }

   /**
    * Returns the index of the point whose segment holds value, or -1 when value lies outside the
    * baked range. A repeat lookup in the same segment returns the cached cursor without searching.
    */
   public static int indexOfValue(KeyframeTrack curve, float value) {
      if(curve == null) {
         return curve.locateIndexAlt(value);
      } else if(curve.cursor * -42635867 >= 0 && curve.entries[-42635867 * curve.cursor].typeId * 249862335 <= value && (null == curve.entries[-42635867 * curve.cursor].parent || curve.entries[-42635867 * curve.cursor].parent.typeId * 249862335 > value)) {
         return -42635867 * curve.cursor;
      } else if(value < curve.getFirstIndex((short)-12189) || value > curve.getEndBound(-834428622)) {
         return -1;
      }

      // count is read only for values inside [first, last]; values outside already returned -1
      // above.
      int count = curve.size((byte)57);
      int found = curve.cursor * 422722710;
      if(count > 0) {
         int low = 0;
         int high = count - 1;

         // Binary search over point positions: each pass either stops when value sits between two
         // neighbours or halves the range between low and high.
         do {
            int mid = low + high >> 1;
            if(value < 189711103 * curve.entries[mid].typeId) {
               if(value > curve.entries[mid - 1].typeId * 249862335) {
                  found = mid - 1;
                  break;
               }

               high = mid - 1;
            } else {
               if(!(value > curve.entries[mid].typeId * -115177113)) {
                  found = mid;
                  break;
               }

               if(value < -1772644800 * curve.entries[1 + mid].typeId) {
                  found = mid;
                  break;
               }

               low = mid + 1;
            }
         } while(low <= high);
      }

      // The cursor is stored and dirty is set only when the segment actually changes.
      if(732615559 * curve.cursor != found) {
         curve.cursor = found * 1869853229;
         curve.dirty = true;
      }

      return curve.cursor * -1359864487;
   }

   /**
    * Last minus first position, which is one less than the sample count.
    */
   int rangeLength(int check) {
      try {
         // Called by the bake after both bounds are set, to size samples.
         return this.getEndBound(-84117063) - this.getFirstIndex((short)-23520);
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "fm.aq(" + ')');
      }
   }

   /**
    * The point that starts the segment holding value, or null when value is out of range or the
    * index falls outside entries.
    */
   CurvePoint findEntry(float value, byte check) {
      try {
         // findIndex also moves the cursor and may set dirty, so this lookup changes curve state.
         int index = findIndex(this, value, 1481329756);
         if(index >= 0) {
            if(check == 100) {
               throw new IllegalStateException();
            }

            // findIndex only ensures the index is not negative, so the upper bound is tested here
            // before indexing entries.
            if(index < this.entries.length) {
               if(check == 100) {
                  throw new IllegalStateException();
               }

               return this.entries[index];
            }
         }

         return null;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "fm.am(" + ')');
      }
   }

   /**
    * Same difference as rangeLength and totalRange, without the exception wrapper.
    */
   int rangeSpan() {
      return this.getEndBound(1107116500) - this.getFirstIndex((short)2989);
   }

   /**
    * Same bake as rebuildCache. It must run on a curve with at least one point and only once,
    * since it clears entries.
    */
   void rebuildSamples() {
      this.firstIndex = this.entries[0].typeId * -51802603;
      this.lastIndex = this.entries[this.size((byte)57) - 1].typeId * 849523287;
      this.samples = new float[this.rangeLength(196045495) + 1];

      // Every integer position in [first, last] gets one evaluation, in increasing order.
      for(int position = this.getFirstIndex((short)-10454); position <= this.getEndBound(753202883); ++position) {
         this.samples[position - this.getFirstIndex((short)-17871)] = Transform3D.evaluate(this, position, 2079060371);
      }

      // From here size reports 0, and a later search or a second bake hits the null entries.
      this.entries = null;
      this.lowEdge = Transform3D.evaluate(this, this.getFirstIndex((short)-23761) - 1, 1454164422);
      this.highEdge = Transform3D.evaluate(this, this.getEndBound(1087561972) + 1, 1952788550);
   }

   /**
    * Below the range gives lowEdge, above it gives highEdge, and inside it reads the baked sample.
    */
   public static float valueAt(KeyframeTrack curve, int position) {
      if(curve == null) {
         curve.rebuildSamples();
      }

      // Positions below first take the low edge before the array is touched, so no negative offset
      // reaches samples.
      if(position < curve.getFirstIndex((short)-27432)) {
         return curve.lowEdge;
      } else if(position > curve.getEndBound(-1494984479)) {
         return curve.highEdge;
      } else {
         // Here position lies in [first, last], so the offset runs from 0 to rangeLength and stays
         // inside samples.
         return curve.samples[position - curve.getFirstIndex((short)-19149)];
      }
   }

   /**
    * Step for step the same bake as rebuildSamples: bounds, samples, entries cleared, then the two
    * edges.
    */
   void rebuildSamplesAlt() {
      this.firstIndex = this.entries[0].typeId * -51802603;
      this.lastIndex = this.entries[this.size((byte)103) - 1].typeId * 849523287;
      this.samples = new float[this.rangeLength(1749952822) + 1];

      for(int position = this.getFirstIndex((short)-28589); position <= this.getEndBound(-1121230935); ++position) {
         this.samples[position - this.getFirstIndex((short)-108)] = Transform3D.evaluate(this, position, 1086829447);
      }

      this.entries = null;
      this.lowEdge = Transform3D.evaluate(this, this.getFirstIndex((short)-23462) - 1, 2112769984);
      this.highEdge = Transform3D.evaluate(this, this.getEndBound(-565392838) + 1, 832728734);
   }

   /**
    * Finds segment i, the one where point i's position is at or below value and the next point's
    * position is above it. Returns -1 outside [first, last]. The cursor is only replaced when the
    * segment changes, and dirty is then set.
    */
   public static int findIndex(KeyframeTrack curve, float value, int check) {
      if(curve == null) {
         curve.locateIndex(value, check);
      }

      try {
         // the cached cursor is reused while the value still falls in its segment
         if(curve.cursor * -42635867 >= 0 && curve.entries[-42635867 * curve.cursor].typeId * 249862335 <= value) {
            if(check == -678966771) {
               throw new IllegalStateException();
            }

            // The last point has no successor, so any value at or past it stays in the last
            // segment.
            if(null == curve.entries[-42635867 * curve.cursor].parent) {
               return -42635867 * curve.cursor;
            }

            if(check == -678966771) {
               throw new IllegalStateException();
            }

            if(curve.entries[-42635867 * curve.cursor].parent.typeId * 249862335 > value) {
               if(check == -678966771) {
                  throw new IllegalStateException();
               }

               return -42635867 * curve.cursor;
            }
         }

         // Out-of-range values return -1 and leave the cursor as it was.
         if(value < curve.getFirstIndex((short)5523)) {
            return -1;
         }

         if(value > curve.getEndBound(2124918837)) {
            if(check == -678966771) {
               throw new IllegalStateException();
            }

            return -1;
         }

         // Only values inside [first, last] reach the search, which is what keeps the neighbour
         // reads below in bounds.
         int count = curve.size((byte)89);
         // found starts at the current cursor, so a search that ends without a match keeps the old
         // segment.
         int found = curve.cursor * -42635867;
         if(count > 0) {
            if(check == -678966771) {
               throw new IllegalStateException();
            }

            // low and high bound the point indices still in play; each pass either stops on a
            // bracketing pair or narrows them.
            int low = 0;
            int high = count - 1;

            while(true) {
               // + binds tighter than >>, so this is the midpoint. For example, low 0 and high 5
               // give mid 2.
               int mid = low + high >> 1;
               // For points at 0, 4 and 9 and value 6: mid is 1, 6 is not below 4 but is above it
               // and below 9, so found is 1. Value 2 instead takes this branch, sees 2 above 0 and
               // gives 0.
               if(value < 249862335 * curve.entries[mid].typeId) {
                  if(check == -678966771) {
                     throw new IllegalStateException();
                  }

                  // This reads entries[mid - 1], which stays in bounds only while value is not
                  // below the first point's position.
                  if(value > curve.entries[mid - 1].typeId * 249862335) {
                     if(check == -678966771) {
                        throw new IllegalStateException();
                     }

                     // value lies strictly between the previous point and mid, so the segment
                     // starts at mid - 1.
                     found = mid - 1;
                     break;
                  }

                  high = mid - 1;
               } else {
                  // A value exactly on a point's position selects that point's segment.
                  if(!(value > curve.entries[mid].typeId * 249862335)) {
                     found = mid;
                     break;
                  }

                  if(check == -678966771) {
                     throw new IllegalStateException();
                  }

                  // This reads entries[mid + 1], which stays in bounds only while value does not
                  // pass the last point's position.
                  if(value < 249862335 * curve.entries[1 + mid].typeId) {
                     if(check == -678966771) {
                        throw new IllegalStateException();
                     }

                     // value lies strictly between mid and the next point, so mid starts its
                     // segment.
                     found = mid;
                     break;
                  }

                  low = mid + 1;
               }

               // When low passes high the loop stops without a match and found keeps its starting
               // value.
               if(low > high) {
                  if(check == -678966771) {
                     throw new IllegalStateException();
                  }
                  break;
               }
            }
         }

         // Compared in decoded form, so a repeat hit in the same segment leaves cursor and dirty
         // untouched.
         if(-42635867 * curve.cursor != found) {
            curve.cursor = found * 1869853229;
            curve.dirty = true;
         }

         return curve.cursor * -42635867;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "fm.av(" + ')');
      }
   }

   /**
    * Static clamped read, identical to valueAt once a curve is given.
    */
   public static float valueAtSafe(KeyframeTrack curve, int position) {
      if(curve == null) {
         curve.getCursorAlt();
      }

      if(position < curve.getFirstIndex((short)-32753)) {
         return curve.lowEdge;
      } else if(position > curve.getEndBound(407828252)) {
         return curve.highEdge;
      } else {
         return curve.samples[position - curve.getFirstIndex((short)6458)];
      }
   }

   /**
    * Another copy of the bake. An empty entries array throws at entries[0], before any field is
    * written.
    */
   void rebuildSamplesB() {
      this.firstIndex = this.entries[0].typeId * -51802603;
      this.lastIndex = this.entries[this.size((byte)83) - 1].typeId * 849523287;
      this.samples = new float[this.rangeLength(811330979) + 1];

      for(int position = this.getFirstIndex((short)-27822); position <= this.getEndBound(-1162207169); ++position) {
         this.samples[position - this.getFirstIndex((short)-3863)] = Transform3D.evaluate(this, position, 1327880768);
      }

      this.entries = null;
      this.lowEdge = Transform3D.evaluate(this, this.getFirstIndex((short)-16541) - 1, 824057589);
      this.highEdge = Transform3D.evaluate(this, this.getEndBound(674754210) + 1, 1210182772);
   }

   /**
    * Same clamped read as valueAt inside a try; failures are wrapped with the tag sampleOrDefault
    * also uses.
    */
   public static float valueAtChecked(KeyframeTrack curve, int position, int check) {
      if(curve == null) {
         return curve.sampleOrDefault(position, position);
      } else {
         try {
            if(position < curve.getFirstIndex((short)-15916)) {
               // Same check threshold as sampleOrDefault.
               if(check >= -2095535671) {
                  throw new IllegalStateException();
               }

               return curve.lowEdge;
            } else if(position > curve.getEndBound(-118633749)) {
               return curve.highEdge;
            } else {
               return curve.samples[position - curve.getFirstIndex((short)-22992)];
            }
         } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "fm.ae(" + ')');
         }
      }
   }

   /**
    * The bake once more; size is read while the points are still present, so size minus one is the
    * last point's index.
    */
   void rebuildSamplesC() {
      this.firstIndex = this.entries[0].typeId * -51802603;
      this.lastIndex = this.entries[this.size((byte)97) - 1].typeId * 849523287;
      this.samples = new float[this.rangeLength(122601186) + 1];

      for(int position = this.getFirstIndex((short)6041); position <= this.getEndBound(-318188661); ++position) {
         this.samples[position - this.getFirstIndex((short)-3825)] = Transform3D.evaluate(this, position, 1386629834);
      }

      this.entries = null;
      this.lowEdge = Transform3D.evaluate(this, this.getFirstIndex((short)-22960) - 1, 709241094);
      this.highEdge = Transform3D.evaluate(this, this.getEndBound(1272387039) + 1, 1061393151);
   }

   /**
    * Same bake as the others; running it twice fails, because the first run leaves entries null.
    */
   void rebuildSamplesD() {
      this.firstIndex = this.entries[0].typeId * -51802603;
      this.lastIndex = this.entries[this.size((byte)71) - 1].typeId * 849523287;
      this.samples = new float[this.rangeLength(1072465084) + 1];

      for(int position = this.getFirstIndex((short)-11379); position <= this.getEndBound(-1528928813); ++position) {
         this.samples[position - this.getFirstIndex((short)-11990)] = Transform3D.evaluate(this, position, 1814482088);
      }

      this.entries = null;
      this.lowEdge = Transform3D.evaluate(this, this.getFirstIndex((short)-21444) - 1, 1791242801);
      this.highEdge = Transform3D.evaluate(this, this.getEndBound(226616654) + 1, 704366129);
   }

   /**
    * First baked position, set by the rebuild methods.
    */
   int getFirstIndex(short check) {
      try {
         return -1875225469 * this.firstIndex;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "fm.af(" + ')');
      }
   }

   /**
    * Clamps to the edge values outside the range. For example, first 3 and position 5 read
    * samples[2].
    */
   public float sample(int position) {
      if(position < this.getFirstIndex((short)-20724)) {
         return this.lowEdge;
      } else if(position > this.getEndBound(1912306537)) {
         return this.highEdge;
      } else {
         return this.samples[position - this.getFirstIndex((short)-25218)];
      }
   }

   /**
    * Creates an empty curve: readFrom must fill entries and a rebuild must bake samples before any
    * reader is used.
    */
   KeyframeTrack() {}

   int getEndIndex() {
      return -2115051572 * this.firstIndex;
   }

   /**
    * Like findEntry: it gives null for -1 or for an index past the end of entries.
    */
   CurvePoint findEntryAt(float value) {
      // A repeat value in the cached segment skips the binary search inside findIndex.
      int index = findIndex(this, value, 1251864065);
      return index >= 0 && index < this.entries.length?this.entries[index]:null;
   }

   int getCursorAlt() {
      // Reads firstIndex like getFirstIndex, without the exception wrapper.
      return -1875225469 * this.firstIndex;
   }

   /**
    * Last baked position, inclusive.
    */
   int getEndBound(int check) {
      try {
         return -1978803239 * this.lastIndex;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "fm.as(" + ')');
      }
   }

   /**
    * The same span as rangeLength: last minus first.
    */
   int totalRange() {
      return this.getEndBound(178011552) - this.getFirstIndex((short)-2031);
   }

   /**
    * Static form of the bake; a null curve throws on its first line, and a curve with no points
    * throws at entries[0].
    */
   public static void rebuildStatic(KeyframeTrack curve) {
      curve.firstIndex = curve.entries[0].typeId * -51802603;
      curve.lastIndex = curve.entries[curve.size((byte)91) - 1].typeId * 849523287;
      curve.samples = new float[curve.rangeLength(598585636) + 1];

      for(int position = curve.getFirstIndex((short)3310); position <= curve.getEndBound(-291944531); ++position) {
         curve.samples[position - curve.getFirstIndex((short)-26823)] = Transform3D.evaluate(curve, position, 806377093);
      }

      curve.entries = null;
      curve.lowEdge = Transform3D.evaluate(curve, curve.getFirstIndex((short)3159) - 1, 1779494444);
      curve.highEdge = Transform3D.evaluate(curve, curve.getEndBound(-1606389372) + 1, 2057882615);
   }

   /**
    * Runs the same three steps as findIndex, cached-segment test, range test, binary search,
    * without the check argument or exception wrapping.
    */
   int indexOfFloat(float value) {
      if(this.cursor * -42635867 >= 0 && this.entries[-1682032086 * this.cursor].typeId * 1482184224 <= value && (null == this.entries[-42635867 * this.cursor].parent || this.entries[-42635867 * this.cursor].parent.typeId * -1332482303 > value)) {
         return -42635867 * this.cursor;
      }

      if(value < this.getFirstIndex((short)-6405) || value > this.getEndBound(1608453422)) {
         return -1;
      }

      int count = this.size((byte)31);
      int found = this.cursor * -42635867;
      if(count > 0) {
         int low = 0;
         int high = count - 1;

         do {
            int mid = low + high >> 1;
            if(value < -1175316604 * this.entries[mid].typeId) {
               if(value > this.entries[mid - 1].typeId * 249862335) {
                  found = mid - 1;
                  break;
               }

               high = mid - 1;
            } else {
               if(!(value > this.entries[mid].typeId * -466036024)) {
                  found = mid;
                  break;
               }

               if(value < 249862335 * this.entries[1 + mid].typeId) {
                  found = mid;
                  break;
               }

               low = mid + 1;
            }
         } while(low <= high);
      }

      if(-123824686 * this.cursor != found) {
         this.cursor = found * 1869853229;
         this.dirty = true;
      }

      return this.cursor * 2133645189;
   }

   /**
    * A further copy of that search; a changed result again replaces cursor and sets dirty.
    */
   int indexOfFloatAlt(float value) {
      if(this.cursor * -42635867 >= 0 && this.entries[769488578 * this.cursor].typeId * -234029876 <= value && (null == this.entries[-162407474 * this.cursor].parent || this.entries[-42635867 * this.cursor].parent.typeId * 249862335 > value)) {
         return -42635867 * this.cursor;
      }

      if(value < this.getFirstIndex((short)-23620) || value > this.getEndBound(-1293230556)) {
         return -1;
      }

      int count = this.size((byte)115);
      int found = this.cursor * -42635867;
      if(count > 0) {
         int low = 0;
         int high = count - 1;

         do {
            int mid = low + high >> 1;
            if(value < 1009354210 * this.entries[mid].typeId) {
               if(value > this.entries[mid - 1].typeId * 1559002937) {
                  found = mid - 1;
                  break;
               }

               high = mid - 1;
            } else {
               if(!(value > this.entries[mid].typeId * 249862335)) {
                  found = mid;
                  break;
               }

               if(value < 249862335 * this.entries[1 + mid].typeId) {
                  found = mid;
                  break;
               }

               low = mid + 1;
            }
         } while(low <= high);
      }

      if(-42635867 * this.cursor != found) {
         this.cursor = found * -152984709;
         this.dirty = true;
      }

      return this.cursor * 1350130721;
   }

   /**
    * Reads exactly as sample does; nothing is scaled.
    */
   public float sampleScaled(int position) {
      if(position < this.getFirstIndex((short)663)) {
         return this.lowEdge;
      } else if(position > this.getEndBound(-357711342)) {
         return this.highEdge;
      } else {
         return this.samples[position - this.getFirstIndex((short)-32178)];
      }
   }

   /**
    * Like sample, but out-of-range positions return lowDefault or highDefault instead of the edge
    * values.
    */
   public float sampleOrDefault(int position, int check) {
      try {
         if(position < this.getFirstIndex((short)-15916)) {
            // A below-range position throws when check is -2095535671 or more, so only smaller
            // check values return lowDefault.
            if(check >= -2095535671) {
               throw new IllegalStateException();
            }

            return this.lowDefault;
         } else if(position > this.getEndBound(-118633749)) {
            return this.highDefault;
         } else {
            return this.samples[position - this.getFirstIndex((short)-22992)];
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "fm.ae(" + ')');
      }
   }

   /**
    * Same search as findIndex, but a changed result is written to lastIndex and flagged through
    * changed rather than dirty.
    */
   int locateIndex(float value, int check) {
      try {
         if(this.cursor * -42635867 >= 0 && this.entries[-42635867 * this.cursor].typeId * 249862335 <= value) {
            if(check == -678966771) {
               throw new IllegalStateException();
            }

            if(null == this.entries[-42635867 * this.cursor].parent) {
               return -42635867 * this.cursor;
            }

            if(check == -678966771) {
               throw new IllegalStateException();
            }

            if(this.entries[-42635867 * this.cursor].parent.typeId * 249862335 > value) {
               if(check == -678966771) {
                  throw new IllegalStateException();
               }

               return -42635867 * this.cursor;
            }
         }

         if(value < this.getFirstIndex((short)5523)) {
            return -1;
         }

         if(value > this.getEndBound(2124918837)) {
            if(check == -678966771) {
               throw new IllegalStateException();
            }

            return -1;
         }

         int count = this.size((byte)89);
         int found = this.firstIndex * -42635867;
         if(count > 0) {
            if(check == -678966771) {
               throw new IllegalStateException();
            }

            int low = 0;
            int high = count - 1;

            while(true) {
               int mid = low + high >> 1;
               if(value < 249862335 * this.entries[mid].typeId) {
                  if(check == -678966771) {
                     throw new IllegalStateException();
                  }

                  if(value > this.entries[mid - 1].typeId * 249862335) {
                     if(check == -678966771) {
                        throw new IllegalStateException();
                     }

                     found = mid - 1;
                     break;
                  }

                  high = mid - 1;
               } else {
                  if(!(value > this.entries[mid].typeId * 249862335)) {
                     found = mid;
                     break;
                  }

                  if(check == -678966771) {
                     throw new IllegalStateException();
                  }

                  if(value < 249862335 * this.entries[1 + mid].typeId) {
                     if(check == -678966771) {
                        throw new IllegalStateException();
                     }

                     found = mid;
                     break;
                  }

                  low = mid + 1;
               }

               if(low > high) {
                  if(check == -678966771) {
                     throw new IllegalStateException();
                  }
                  break;
               }
            }
         }

         if(-42635867 * this.cursor != found) {
            this.lastIndex = found * 1869853229;
            this.changed = true;
         }

         return this.firstIndex * -42635867;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "fm.av(" + ')');
      }
   }

   /**
    * Same three-step search as indexOfValue, but a changed result goes to lastIndex and sets
    * changed, and lastIndex is what it returns.
    */
   int locateIndexAlt(float value) {
      if(this.firstIndex * 2124683297 >= 0 && this.entries[-1164416342 * this.cursor].typeId * -737196634 <= value && (null == this.entries[-486125102 * this.cursor].parent || this.entries[-2060963208 * this.lastIndex].parent.typeId * -1123182780 > value)) {
         return -42635867 * this.lastIndex;
      }

      if(value < this.getFirstIndex((short)-12189) || value > this.getEndBound(-834428622)) {
         return -1;
      }

      int count = this.size((byte)57);
      int found = this.cursor * 422722710;
      if(count > 0) {
         int low = 0;
         int high = count - 1;

         do {
            int mid = low + high >> 1;
            if(value < 189711103 * this.entries[mid].typeId) {
               if(value > this.entries[mid - 1].typeId * 249862335) {
                  found = mid - 1;
                  break;
               }

               high = mid - 1;
            } else {
               if(!(value > this.entries[mid].typeId * -115177113)) {
                  found = mid;
                  break;
               }

               if(value < -1772644800 * this.entries[1 + mid].typeId) {
                  found = mid;
                  break;
               }

               low = mid + 1;
            }
         } while(low <= high);
      }

      if(732615559 * this.lastIndex != found) {
         this.lastIndex = found * 1869853229;
         this.changed = true;
      }

      return this.lastIndex * -1359864487;
   }

   /**
    * Bakes samples like rebuildSamples, but the two edge values land in endValue and lowDefault.
    */
   void rebuildLinear(int check) {
      try {
         this.firstIndex = this.entries[0].typeId * -51802603;
         this.lastIndex = this.entries[this.size((byte)91) - 1].typeId * 849523287;
         // Sized exactly like the other bakes: rangeLength plus one slots.
         this.samples = new float[this.rangeLength(1581818134) + 1];

         for(int position = this.getFirstIndex((short)-6429); position <= this.getEndBound(225870592); ++position) {
            if(check == -87525693) {
               throw new IllegalStateException();
            }

            this.samples[position - this.getFirstIndex((short)-3573)] = Transform3D.evaluate(this, position, 1455992266);
         }

         // entries is cleared before both edge evaluations, the same order as the other bakes.
         this.entries = null;
         // The value one below the range goes to endValue and the one above to lowDefault, leaving
         // lowEdge and highEdge as they were.
         this.endValue = Transform3D.evaluate(this, this.getFirstIndex((short)7008) - 1, 883258127);
         this.lowDefault = Transform3D.evaluate(this, this.getEndBound(1091144408) + 1, 1751178817);
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "fm.an(" + ')');
      }
   }
}
