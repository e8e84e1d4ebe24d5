/*
 * Orders ChatParticipant objects by their world value, rising or falling according to the
 * ascending flag, and passes equal worlds to compareChained. compare and compareEntries both go
 * through compareByKey, and the other instance comparison methods repeat the same rule without the
 * guard checks. The class also carries static helpers. One fetches a varbit definition from a
 * cache or the archive. Another checks a parsed date and stores a day count derived from it in
 * ImageFormat.dayCount.
 */
package unnamed;

import java.text.ParseException;
import java.util.Date;

public class SortEntryComparator extends ChainedComparator {
   static final int SORT_OFFSET = 68;
   /**
    * Set once in the constructor; true puts smaller world products first.
    */
   final boolean ascending;
   static final int SORT_WIDTH = 16;

   public int compareEntries(Object first, Object second) {
      ChatParticipant left = (ChatParticipant) first;
      ChatParticipant right = (ChatParticipant) second;
      // Guard 7 is not 4, so compareByKey never takes its exception paths from here.
      return this.compareByKey(left, right, (byte) 7);
   }

   // Orders by world; ties are passed on to the next comparator in the chain
   int compareByKey(ChatParticipant left, ChatParticipant right, byte guard) {
      try {
         // Each side's world is multiplied by the same constant before comparing. If the products
         // are 3 and 5, ascending returns 3 - 5 = -2 and descending returns 5 - 3 = 2.
         if (left.world * -1111657969 != -1111657969 * right.world) {
            if (guard == 4) {
               throw new IllegalStateException();
            } else {
               int result;
               if (this.ascending) {
                  if (guard == 4) {
                     throw new IllegalStateException();
                  }

                  result = -1111657969 * left.world - right.world * -1111657969;
               } else {
                  result = -1111657969 * right.world - left.world * -1111657969;
               }

               return result;
            }
         } else {
            return this.compareChained(left, right);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ez.ao(" + ')');
      }
   }

   public static int compareWithOrder(SortEntryComparator comparator, ChatParticipant left, ChatParticipant right) {
      if (comparator == null) {
         return comparator.compareByView(left, left);
      } else {
         return left.world * -1111657969 != -1111657969 * right.world ? (comparator.ascending ? -1111657969 * left.world - right.world * -1111657969 : -1111657969 * right.world - left.world * -1111657969) : comparator.compareChained(left, right);
      }
   }

   @Override
   public int compare(Object first, Object second) {
      try {
         ChatParticipant left = (ChatParticipant) first;
         ChatParticipant right = (ChatParticipant) second;
         // Guard 19 also keeps compareByKey off its exception paths. Any RuntimeException from the
         // casts or the comparison is rewrapped with this method's tag.
         return this.compareByKey(left, right, (byte) 19);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ez.compare(" + ')');
      }
   }

   /**
    * Despite the name, this follows the ascending flag exactly as compareByKey does, only without
    * guard checks; compareDescending and compareByView below are identical.
    */
   int compareAscending(ChatParticipant left, ChatParticipant right) {
      if (left.world * -1111657969 != -1111657969 * right.world) {
         return this.ascending ? -1111657969 * left.world - right.world * -1111657969 : -1111657969 * right.world - left.world * -1111657969;
      } else {
         return this.compareChained(left, right);
      }
   }

   int compareDescending(ChatParticipant left, ChatParticipant right) {
      if (left.world * -1111657969 != -1111657969 * right.world) {
         return this.ascending ? -1111657969 * left.world - right.world * -1111657969 : -1111657969 * right.world - left.world * -1111657969;
      } else {
         return this.compareChained(left, right);
      }
   }

   public static int lookupEntry(Scene2 scene, int key) {
      return scene.store.lookup(key, 920955625);
   }

   public SortEntryComparator(boolean ascending) {
      this.ascending = ascending;
   }

   public static VarbitDefinition loadDefinition(int id, byte guard) {
      // Loads a varbit definition by ID, caching the result
      try {
         // A cache hit returns at once unless guard is 2 or more, which throws.
         VarbitDefinition definition = (VarbitDefinition) VarbitDefinition.cache.get(id);
         if (null != definition) {
            if (guard >= 2) {
               throw new IllegalStateException();
            } else {
               return definition;
            }
         } else {
            // On a miss, the bytes come from archive group 5 under the same id.
            byte[] data = Archive.readFile(VarbitDefinition.loader, 5, id, (byte) 42);
            definition = new VarbitDefinition();
            // With no data, the definition keeps its defaults but is still cached below. Later
            // calls for that id then return the empty definition without reading the archive
            // again.
            if (data != null) {
               if (guard >= 2) {
                  throw new IllegalStateException();
               }

               VarbitDefinition.decodeInto(definition, new PacketBuffer2(data), -1628860869);
            }

            VarbitDefinition.cache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ez.an(" + ')');
      }
   }

   /**
    * Returns true only when a value was stored in ImageFormat.dayCount. Every false path
    * stores nothing.
    */
   static boolean applyDateSetting(int guard) {
      try {
         Date date;
         try {
            // A ParseException shows the format message and returns false. A null result returns
            // false without any message.
            date = EnumKind.parseDate(-1102650458);
         } catch (ParseException e) {
            SlotTable.showLoginResponse("Date not valid.", "Please ensure date follows the format", "DD/MM/YYYY and is after 01/01/1900", -370419408);
            return false;
         }

         if (date == null) {
            if (guard == 65280) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            // The age test runs before the 1900 check, but its result is only used once that check
            // passes.
            boolean oldEnough = DateCheck.isOlderThan13Years(date, (byte) -32);
            if (!ColorTables.isAfter1900(date, -1302541348)) {
               if (guard == 65280) {
                  throw new IllegalStateException();
               }

               SlotTable.showLoginResponse("Date not valid.", "Please ensure date follows the format", "DD/MM/YYYY and is after 01/01/1900", 367107443);
               return false;
            } else {
               if (!oldEnough) {
                  if (guard == 65280) {
                     throw new IllegalStateException();
                  }

                  // A date under the age limit stores a fixed value instead of a day number
                  // derived from the date.
                  ImageFormat.dayCount = -564983245;
               } else {
                  // Day number counted from 11745 days after 1970-01-01
                  ImageFormat.dayCount = (int) (date.getTime() / 86400000L - 11745L) * 137164237;
               }

               return true;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ez.aa(" + ')');
      }
   }

   int compareByView(ChatParticipant left, ChatParticipant right) {
      if (left.world * -1111657969 != -1111657969 * right.world) {
         return this.ascending ? -1111657969 * left.world - right.world * -1111657969 : -1111657969 * right.world - left.world * -1111657969;
      } else {
         return this.compareChained(left, right);
      }
   }
}
