/*
 * Orders PlayerName objects by their name objects through NormalizedName.compareNormalizedTexts,
 * ascending or descending per a flag set at construction. compare casts both arguments to
 * PlayerName and delegates to compareOrdered. Descending order comes from swapping the operands,
 * not negating the result. Any RuntimeException, including a ClassCastException from a
 * non-PlayerName argument, is rethrown through ErrorWrapper.wrap with a tag naming the method.
 */
package unnamed;

import java.util.Comparator;

public class SpriteOrderComparator implements Comparator {
   /**
    * Fixed at construction: true keeps the argument order, false swaps it.
    */
   final boolean ascending;

   int compareOrdered(PlayerName first, PlayerName second, int dummy) {
      try {
         return this.ascending?NormalizedName.compareNormalizedTexts(first.getNameObject((byte)-104), second.getNameObject((byte)-80), (byte)4):NormalizedName.compareNormalizedTexts(second.getNameObject((byte)-64), first.getNameObject((byte)-64), (byte)4);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "wj.ao(" + ')');
      }
   }

   public SpriteOrderComparator(boolean asc) {
      this.ascending = asc;
   }

   @Override
   public int compare(Object a, Object b) {
      try {
         return this.compareOrdered((PlayerName)a, (PlayerName)b, -1715899096);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "wj.compare(" + ')');
      }
   }

   /**
    * isSameAs and matchesIdentity both fall back to Object identity, as equals does.
    */
   public boolean isSameAs(Object o) {
      return super.equals(o);
   }

   public boolean matchesIdentity(Object o) {
      return super.equals(o);
   }

   /**
    * Same ordering as compareOrdered but without exception wrapping. compareByKeyB and
    * compareByKeyC differ only in the constants passed to getNameObject.
    */
   int compareByKeyA(PlayerName first, PlayerName second) {
      return this.ascending?NormalizedName.compareNormalizedTexts(first.getNameObject((byte)-58), second.getNameObject((byte)-96), (byte)4):NormalizedName.compareNormalizedTexts(second.getNameObject((byte)-42), first.getNameObject((byte)-77), (byte)4);
   }

   @Override
   public boolean equals(Object o) {
      try {
         return super.equals(o);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "wj.equals(" + ')');
      }
   }

   int compareByKeyB(PlayerName first, PlayerName second) {
      return this.ascending?NormalizedName.compareNormalizedTexts(first.getNameObject((byte)-49), second.getNameObject((byte)-122), (byte)4):NormalizedName.compareNormalizedTexts(second.getNameObject((byte)-69), first.getNameObject((byte)-98), (byte)4);
   }

   int compareByKeyC(PlayerName first, PlayerName second) {
      return this.ascending?NormalizedName.compareNormalizedTexts(first.getNameObject((byte)0), second.getNameObject((byte)-4), (byte)4):NormalizedName.compareNormalizedTexts(second.getNameObject((byte)-38), first.getNameObject((byte)-1), (byte)4);
   }
}
