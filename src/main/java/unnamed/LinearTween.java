/*
 * Interpolates three independent integer pairs along the eased progress shared from EasingBase.
 * The constructor pairs its first and fourth arguments, its second and fifth, and its third and
 * sixth. Each accessor reads progress, blends one pair as from + progress × (to − from) and rounds
 * to the nearest int, and each pair is served by three accessors that return the same result.
 */
package unnamed;

public class LinearTween extends TweenBase {
   int origin = 0;
   int start;
   int end;
   int span = 0;
   int steps;
   int limit;

   /**
    * The last two arguments go to EasingBase as length and curve mode. The six before them are
    * stored through per-field multipliers, and the accessors read each field back through its own
    * fixed constant, so changing only one side changes the value seen.
    */
   public LinearTween(int origin, int span, int start, int end, int steps, int limit, int length, int mode) {
      super(length, mode);
      this.start = 0;
      this.end = 0;
      this.steps = 0;
      this.limit = 0;
      this.origin = origin * 1487861953;
      this.span = span * 1361128557;
      this.start = start * 1037069135;
      this.end = end * 285477099;
      this.steps = steps * -88707473;
      this.limit = limit * 460850209;
   }

   @Override
   public int easedValue(byte check) {
      try {
         double progress = getProgress(this, 1134439271);
         // Blends the third constructor argument toward the sixth. Math.round acts on the double
         // result: from 0 to 10 at progress 0.25 gives 2.5, which rounds up to 3. Back or elastic
         // curves can carry the result past either end.
         return (int)Math.round((double)(this.start * 132238255) + progress * (double)(this.limit * 578322401 - this.start * 132238255));
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "um.ae(" + ')');
      }
   }

   @Override
   public int spanValue(int check) {
      try {
         // The same blend written as progress × (to − from) + from, for the second constructor
         // argument toward the fifth.
         return (int)Math.round(getProgress(this, -958084745) * (double)(this.steps * 1351921807 - this.span * -193872539) + (double)(this.span * -193872539));
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "um.an(" + ')');
      }
   }

   @Override
   public int scaledValue(int check) {
      try {
         double progress = getProgress(this, -1974576557);
         // Blends the first constructor argument toward the fourth.
         return (int)Math.round((double)(this.origin * -65431743) + (double)(this.end * 945446851 - this.origin * -65431743) * progress);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "um.ao(" + ')');
      }
   }

   @Override
   public int endValue() {
      double progress = getProgress(this, -1668836165);
      // Gives the same result as scaledValue.
      return (int)Math.round((double)(this.origin * -65431743) + (double)(this.end * 945446851 - this.origin * -65431743) * progress);
   }

   @Override
   public int startValue() {
      // Gives the same result as spanValue.
      return (int)Math.round(getProgress(this, 1391201320) * (double)(this.steps * 1351921807 - this.span * -193872539) + (double)(this.span * -193872539));
   }

   @Override
   public int peakValue() {
      return (int)Math.round(getProgress(this, -217710572) * (double)(this.steps * 1351921807 - this.span * -193872539) + (double)(this.span * -193872539));
   }

   @Override
   public int interpolatedValue() {
      double progress = getProgress(this, -1414298391);
      // Gives the same result as easedValue, as does rawValue.
      return (int)Math.round((double)(this.start * 132238255) + progress * (double)(this.limit * 578322401 - this.start * 132238255));
   }

   @Override
   public int rawValue() {
      double progress = getProgress(this, 1270020957);
      return (int)Math.round((double)(this.start * 132238255) + progress * (double)(this.limit * 578322401 - this.start * 132238255));
   }
}
