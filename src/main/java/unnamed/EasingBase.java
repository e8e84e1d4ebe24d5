/*
 * Tracks an animation as a count of steps toward a fixed length and turns that count into an eased
 * progress value, which subclasses interpolate with. The constructor clamps the curve mode and
 * computes the starting progress. Then tick, advanceBy, stepOnce, tickStatic and advanceStep each
 * add one step while steps remain and recompute progress through ease; once the length is reached
 * they change nothing. Subclasses read the cached progress through getProgress or the other
 * progress readers instead of recomputing it. ease, easeAlt and easeInOut each map a clamped
 * elapsed/duration ratio through the same table of 27 curves, with a linear default.
 */
package unnamed;

public abstract class EasingBase {
   /**
    * Steps taken, stored through a multiplier: it is written only by adding 955792777 and read
    * only as step * 178604217. Any new access must use these same constants.
    */
   int step;
   /**
    * Cached eased progress, usually 0 to 1, though back and elastic curves go below 0 or above 1
    * part-way through. It is recomputed only in the constructor or when a step is taken.
    */
   double progress;
   /**
    * Curve selector, written as 1080518675 times the clamped mode and read as -984309221 times the
    * field before it is passed to ease.
    */
   int mode;
   /**
    * Total step count, written as the argument times -775092299 and read as length * 918089373.
    * Stepping stops once the read-back step reaches it.
    */
   int length;
   static final int MAX_MODE = 30;

   /**
    * Takes one step and recomputes progress, but only while the read-back step is below the
    * read-back length. At or past that point the call does nothing, so progress keeps its last
    * value.
    */
   public void tick() {
      if (this.step * 178604217 < this.length * 918089373) {
         this.step += 955792777;
         this.progress =
               ease(178604217 * this.step, this.length * 918089373, -984309221 * this.mode);
      }
   }

   // Maps elapsed/duration (clamped to [0, 1]) through the easing curve selected by curve
   static double ease(int elapsed, int duration, int curve) {
      // The ratio is formed in float and clamped to [0, 1]: elapsed 6 of 4 gives 1 and elapsed -2
      // gives 0. A duration of 0 or less counts as finished (1). Because of float precision,
      // elapsed 1 of 3 gives 0.3333333432674408 rather than exactly one third.
      double ratio = duration > 0 ? (double)Math.max(0.0F, Math.min(1.0F, (float)elapsed / (float)duration)) : 1.0D;
      // Only ratios strictly inside (0, 1) reach the curves. So every curve starts at exactly 0
      // and ends at exactly 1, even where its formula would not: curve 16 at ratio 0 would
      // otherwise give 2^-10, about 0.001.
      if (!(ratio <= 0.0D) && !(ratio >= 1.0D)) {
         // Curves come in threes, ease-in, ease-out, then in-out: sine (1-3), quadratic (4-6),
         // cubic (7-9), quartic (10-12), quintic (13-15), exponential (16-18), circular (19-21),
         // back (22-24) and elastic (25-27).
         switch (curve) {
            case 1:
               return 1.0D - Math.cos((ratio * Math.PI) / 2.0D);
            case 2:
               return Math.sin((ratio * Math.PI) / 2.0D);
            case 3:
               return -(Math.cos(ratio * Math.PI) - 1.0D) / 2.0D;
            case 4:
               return ratio * ratio;
            case 5:
               return 1.0D - (1.0D - ratio) * (1.0D - ratio);
            case 6:
               // In-out curves switch formula at ratio 0.5, where both halves give 0.5. At 0.75
               // this one gives 1 - (2 - 1.5)^2 / 2 = 0.875.
               return ratio < 0.5D ? 2.0D * ratio * ratio : 1.0D - Math.pow(2.0D + -2.0D * ratio, 2.0D) / 2.0D;
            case 7:
               return ratio * ratio * ratio;
            case 8:
               return 1.0D - Math.pow(1.0D - ratio, 3.0D);
            case 9:
               return ratio < 0.5D ? ratio * (ratio * 4.0D) * ratio : 1.0D - Math.pow(2.0D + ratio * -2.0D, 3.0D) / 2.0D;
            case 10:
               return ratio * (ratio * ratio) * ratio;
            case 11:
               return 1.0D - Math.pow(1.0D - ratio, 4.0D);
            case 12:
               return ratio < 0.5D ? ratio * (ratio * (ratio * 8.0D)) * ratio : 1.0D - Math.pow(ratio * -2.0D + 2.0D, 4.0D) / 2.0D;
            case 13:
               return ratio * (ratio * ratio * ratio * ratio);
            case 14:
               return 1.0D - Math.pow(1.0D - ratio, 5.0D);
            case 15:
               return ratio < 0.5D ? ratio * 16.0D * ratio * ratio * ratio * ratio : 1.0D - Math.pow(-2.0D * ratio + 2.0D, 5.0D) / 2.0D;
            case 16:
               return Math.pow(2.0D, ratio * 10.0D - 10.0D);
            case 17:
               return 1.0D - Math.pow(2.0D, -10.0D * ratio);
            case 18:
               return ratio < 0.5D ? Math.pow(2.0D, ratio * 20.0D - 10.0D) / 2.0D : (2.0D - Math.pow(2.0D, ratio * -20.0D + 10.0D)) / 2.0D;
            case 19:
               // At ratio 0.6 this gives 1 - sqrt(1 - 0.36) = 0.2.
               return 1.0D - Math.sqrt(1.0D - Math.pow(ratio, 2.0D));
            case 20:
               return Math.sqrt(1.0D - Math.pow(ratio - 1.0D, 2.0D));
            case 21:
               return ratio < 0.5D ? (1.0D - Math.sqrt(1.0D - Math.pow(ratio * 2.0D, 2.0D))) / 2.0D : (Math.sqrt(1.0D - Math.pow(ratio * -2.0D + 2.0D, 2.0D)) + 1.0D) / 2.0D;
            case 22:
               double back = 1.70158D;
               double backScaled = 2.70158D;
               // Dips below 0 before rising: at ratio 0.5 it gives 0.5 * 0.675395 - 0.425395,
               // about -0.088.
               return ratio * (ratio * 2.70158D * ratio) - 1.70158D * ratio * ratio;
            case 23:
               double backOut = 1.70158D;
               double backOutScaled = 2.70158D;
               // Overshoots 1 before settling back: at ratio 0.5 it gives 1 - 0.3377 + 0.4254,
               // about 1.088.
               return 1.0D + 2.70158D * Math.pow(ratio - 1.0D, 3.0D) + 1.70158D * Math.pow(ratio - 1.0D, 2.0D);
            case 24:
               double backInOut = 1.70158D;
               double backInOutScaled = 2.5949095D;
               return ratio < 0.5D ? Math.pow(2.0D * ratio, 2.0D) * (7.189819D * ratio - 2.5949095D) / 2.0D : (Math.pow(ratio * 2.0D - 2.0D, 2.0D) * (3.5949095D * (2.0D * ratio - 2.0D) + 2.5949095D) + 2.0D) / 2.0D;
            case 25:
               double elasticIn = 2.0943951023931953D;
               return -Math.pow(2.0D, ratio * 10.0D - 10.0D) * Math.sin(2.0943951023931953D * (10.0D * ratio - 10.75D));
            case 26:
               double elasticOut = 2.0943951023931953D;
               // Oscillates around 1 as it settles: at ratio 0.1 it gives 0.5 * sin(0.5236) + 1 =
               // 1.25.
               return Math.pow(2.0D, -10.0D * ratio) * Math.sin(2.0943951023931953D * (ratio * 10.0D - 0.75D)) + 1.0D;
            case 27:
               double elasticInOut = 1.3962634015954636D;
               double wave = Math.sin((ratio * 20.0D - 11.125D) * 1.3962634015954636D);
               return ratio < 0.5D ? -(Math.pow(2.0D, ratio * 20.0D - 10.0D) * wave) / 2.0D : Math.pow(2.0D, -20.0D * ratio + 10.0D) * wave / 2.0D + 1.0D;
            default:
               // Curve 0, and any value not listed, gives linear progress equal to the ratio.
               return ratio;
         }
      } else {
         return ratio <= 0.0D ? 0.0D : 1.0D;
      }
   }

   /**
    * Static form of advanceStep, applied to the given tween, with the same step guard, check test
    * and error wrapping.
    */
   public static void tickStatic(EasingBase tween, int check) {
      if (tween == null) {
         tween.advanceStep(check);
      }

      try {
         if (tween.step * 178604217 < tween.length * 918089373) {
            // The check test sits inside the step guard, so the IllegalStateException is thrown
            // only when a step would be taken. Because it is inside the try, it leaves through
            // ErrorWrapper.wrap like any other RuntimeException.
            if (check == -1193766242) {
               throw new IllegalStateException();
            }

            // The step moves before progress is recomputed, so progress after the first advance
            // reflects one step taken, not zero.
            tween.step += 955792777;
            tween.progress =
                  ease(178604217 * tween.step, tween.length * 918089373, -984309221 * tween.mode);
         }
      } catch (RuntimeException e) {
         // Failures leave as whatever ErrorWrapper.wrap returns, tagged with a fixed label for
         // this method.
         throw ErrorWrapper.wrap(e, "up.ap(" + ')');
      }
   }

   /**
    * Returns the cached progress without recomputing it. The value changes only when the
    * constructor or a stepping method runs, so two reads between steps agree.
    */
   public static double getProgress(EasingBase tween, int check) {
      if (tween == null) {
         tween.getProgressChecked(check);
      }

      try {
         return tween.progress;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "up.ax(" + ')');
      }
   }

   /**
    * The first argument becomes the length and the second the curve mode. Subclass constructors
    * decide which of their own arguments end up here.
    */
   EasingBase(int length, int mode) {
      this.step = 0;
      this.progress = 0.0D;
      this.mode = 0;
      this.length = 0;
      this.length = length * -775092299;
      this.step = 0;
      // Modes outside 0..27 fall back to 0, which ease treats as linear, so mode 40 animates
      // linearly.
      this.mode = 1080518675 * (mode >= 0 && mode <= 27 ? mode : 0);
      // Initial progress is ease at step 0. That is 0 for a positive length and 1 when the length
      // read back is 0 or negative, so a zero-length tween starts finished.
      this.progress = ease(this.step * 178604217, this.length * 918089373, this.mode * -984309221);
   }

   /**
    * Takes the same single guarded step as tick and does nothing once the length is reached.
    */
   public void advanceBy() {
      if (this.step * 178604217 < this.length * 918089373) {
         this.step += 955792777;
         this.progress =
               ease(178604217 * this.step, this.length * 918089373, -984309221 * this.mode);
      }
   }

   /**
    * The same curves as ease, case for case.
    */
   static double easeAlt(int elapsed, int duration, int curve) {
      // A curve edited here, in ease or in easeInOut takes effect only in that table, so the three
      // give different results unless all three are changed together.
      double ratio = duration > 0 ? (double)Math.max(0.0F, Math.min(1.0F, (float)elapsed / (float)duration)) : 1.0D;
      if (!(ratio <= 0.0D) && !(ratio >= 1.0D)) {
         switch (curve) {
            case 1:
               return 1.0D - Math.cos((ratio * Math.PI) / 2.0D);
            case 2:
               return Math.sin((ratio * Math.PI) / 2.0D);
            case 3:
               return -(Math.cos(ratio * Math.PI) - 1.0D) / 2.0D;
            case 4:
               return ratio * ratio;
            case 5:
               return 1.0D - (1.0D - ratio) * (1.0D - ratio);
            case 6:
               return ratio < 0.5D ? 2.0D * ratio * ratio : 1.0D - Math.pow(2.0D + -2.0D * ratio, 2.0D) / 2.0D;
            case 7:
               return ratio * ratio * ratio;
            case 8:
               return 1.0D - Math.pow(1.0D - ratio, 3.0D);
            case 9:
               return ratio < 0.5D ? ratio * (ratio * 4.0D) * ratio : 1.0D - Math.pow(2.0D + ratio * -2.0D, 3.0D) / 2.0D;
            case 10:
               return ratio * (ratio * ratio) * ratio;
            case 11:
               return 1.0D - Math.pow(1.0D - ratio, 4.0D);
            case 12:
               return ratio < 0.5D ? ratio * (ratio * (ratio * 8.0D)) * ratio : 1.0D - Math.pow(ratio * -2.0D + 2.0D, 4.0D) / 2.0D;
            case 13:
               return ratio * (ratio * ratio * ratio * ratio);
            case 14:
               return 1.0D - Math.pow(1.0D - ratio, 5.0D);
            case 15:
               return ratio < 0.5D ? ratio * 16.0D * ratio * ratio * ratio * ratio : 1.0D - Math.pow(-2.0D * ratio + 2.0D, 5.0D) / 2.0D;
            case 16:
               return Math.pow(2.0D, ratio * 10.0D - 10.0D);
            case 17:
               return 1.0D - Math.pow(2.0D, -10.0D * ratio);
            case 18:
               return ratio < 0.5D ? Math.pow(2.0D, ratio * 20.0D - 10.0D) / 2.0D : (2.0D - Math.pow(2.0D, ratio * -20.0D + 10.0D)) / 2.0D;
            case 19:
               return 1.0D - Math.sqrt(1.0D - Math.pow(ratio, 2.0D));
            case 20:
               return Math.sqrt(1.0D - Math.pow(ratio - 1.0D, 2.0D));
            case 21:
               return ratio < 0.5D ? (1.0D - Math.sqrt(1.0D - Math.pow(ratio * 2.0D, 2.0D))) / 2.0D : (Math.sqrt(1.0D - Math.pow(ratio * -2.0D + 2.0D, 2.0D)) + 1.0D) / 2.0D;
            case 22:
               double back = 1.70158D;
               double backScaled = 2.70158D;
               return ratio * (ratio * 2.70158D * ratio) - 1.70158D * ratio * ratio;
            case 23:
               double backOut = 1.70158D;
               double backOutScaled = 2.70158D;
               return 1.0D + 2.70158D * Math.pow(ratio - 1.0D, 3.0D) + 1.70158D * Math.pow(ratio - 1.0D, 2.0D);
            case 24:
               double backInOut = 1.70158D;
               double backInOutScaled = 2.5949095D;
               return ratio < 0.5D ? Math.pow(2.0D * ratio, 2.0D) * (7.189819D * ratio - 2.5949095D) / 2.0D : (Math.pow(ratio * 2.0D - 2.0D, 2.0D) * (3.5949095D * (2.0D * ratio - 2.0D) + 2.5949095D) + 2.0D) / 2.0D;
            case 25:
               double elasticIn = 2.0943951023931953D;
               return -Math.pow(2.0D, ratio * 10.0D - 10.0D) * Math.sin(2.0943951023931953D * (10.0D * ratio - 10.75D));
            case 26:
               double elasticOut = 2.0943951023931953D;
               return Math.pow(2.0D, -10.0D * ratio) * Math.sin(2.0943951023931953D * (ratio * 10.0D - 0.75D)) + 1.0D;
            case 27:
               double elasticInOut = 1.3962634015954636D;
               double wave = Math.sin((ratio * 20.0D - 11.125D) * 1.3962634015954636D);
               return ratio < 0.5D ? -(Math.pow(2.0D, ratio * 20.0D - 10.0D) * wave) / 2.0D : Math.pow(2.0D, -20.0D * ratio + 10.0D) * wave / 2.0D + 1.0D;
            default:
               return ratio;
         }
      } else {
         return ratio <= 0.0D ? 0.0D : 1.0D;
      }
   }

   /**
    * Takes the same guarded step as tick on the given tween. Unlike tickStatic it has no check
    * test and no error wrapping, so a null tween raises NullPointerException directly.
    */
   public static void stepOnce(EasingBase tween) {
      if (tween.step * 178604217 < tween.length * 918089373) {
         tween.step += 955792777;
         tween.progress =
               ease(178604217 * tween.step, tween.length * 918089373, -984309221 * tween.mode);
      }
   }

   /**
    * Despite its name, it covers all 27 curves plus the linear default and matches ease case for
    * case, including the exact 0 and 1 at the ends.
    */
   static double easeInOut(int elapsed, int duration, int curve) {
      double ratio = duration > 0 ? (double)Math.max(0.0F, Math.min(1.0F, (float)elapsed / (float)duration)) : 1.0D;
      if (!(ratio <= 0.0D) && !(ratio >= 1.0D)) {
         switch (curve) {
            case 1:
               return 1.0D - Math.cos((ratio * Math.PI) / 2.0D);
            case 2:
               return Math.sin((ratio * Math.PI) / 2.0D);
            case 3:
               return -(Math.cos(ratio * Math.PI) - 1.0D) / 2.0D;
            case 4:
               return ratio * ratio;
            case 5:
               return 1.0D - (1.0D - ratio) * (1.0D - ratio);
            case 6:
               return ratio < 0.5D ? 2.0D * ratio * ratio : 1.0D - Math.pow(2.0D + -2.0D * ratio, 2.0D) / 2.0D;
            case 7:
               return ratio * ratio * ratio;
            case 8:
               return 1.0D - Math.pow(1.0D - ratio, 3.0D);
            case 9:
               return ratio < 0.5D ? ratio * (ratio * 4.0D) * ratio : 1.0D - Math.pow(2.0D + ratio * -2.0D, 3.0D) / 2.0D;
            case 10:
               return ratio * (ratio * ratio) * ratio;
            case 11:
               return 1.0D - Math.pow(1.0D - ratio, 4.0D);
            case 12:
               return ratio < 0.5D ? ratio * (ratio * (ratio * 8.0D)) * ratio : 1.0D - Math.pow(ratio * -2.0D + 2.0D, 4.0D) / 2.0D;
            case 13:
               return ratio * (ratio * ratio * ratio * ratio);
            case 14:
               return 1.0D - Math.pow(1.0D - ratio, 5.0D);
            case 15:
               return ratio < 0.5D ? ratio * 16.0D * ratio * ratio * ratio * ratio : 1.0D - Math.pow(-2.0D * ratio + 2.0D, 5.0D) / 2.0D;
            case 16:
               return Math.pow(2.0D, ratio * 10.0D - 10.0D);
            case 17:
               return 1.0D - Math.pow(2.0D, -10.0D * ratio);
            case 18:
               return ratio < 0.5D ? Math.pow(2.0D, ratio * 20.0D - 10.0D) / 2.0D : (2.0D - Math.pow(2.0D, ratio * -20.0D + 10.0D)) / 2.0D;
            case 19:
               return 1.0D - Math.sqrt(1.0D - Math.pow(ratio, 2.0D));
            case 20:
               return Math.sqrt(1.0D - Math.pow(ratio - 1.0D, 2.0D));
            case 21:
               return ratio < 0.5D ? (1.0D - Math.sqrt(1.0D - Math.pow(ratio * 2.0D, 2.0D))) / 2.0D : (Math.sqrt(1.0D - Math.pow(ratio * -2.0D + 2.0D, 2.0D)) + 1.0D) / 2.0D;
            case 22:
               double back = 1.70158D;
               double backScaled = 2.70158D;
               return ratio * (ratio * 2.70158D * ratio) - 1.70158D * ratio * ratio;
            case 23:
               double backOut = 1.70158D;
               double backOutScaled = 2.70158D;
               return 1.0D + 2.70158D * Math.pow(ratio - 1.0D, 3.0D) + 1.70158D * Math.pow(ratio - 1.0D, 2.0D);
            case 24:
               double backInOut = 1.70158D;
               double backInOutScaled = 2.5949095D;
               return ratio < 0.5D ? Math.pow(2.0D * ratio, 2.0D) * (7.189819D * ratio - 2.5949095D) / 2.0D : (Math.pow(ratio * 2.0D - 2.0D, 2.0D) * (3.5949095D * (2.0D * ratio - 2.0D) + 2.5949095D) + 2.0D) / 2.0D;
            case 25:
               double elasticIn = 2.0943951023931953D;
               return -Math.pow(2.0D, ratio * 10.0D - 10.0D) * Math.sin(2.0943951023931953D * (10.0D * ratio - 10.75D));
            case 26:
               double elasticOut = 2.0943951023931953D;
               return Math.pow(2.0D, -10.0D * ratio) * Math.sin(2.0943951023931953D * (ratio * 10.0D - 0.75D)) + 1.0D;
            case 27:
               double elasticInOut = 1.3962634015954636D;
               double wave = Math.sin((ratio * 20.0D - 11.125D) * 1.3962634015954636D);
               return ratio < 0.5D ? -(Math.pow(2.0D, ratio * 20.0D - 10.0D) * wave) / 2.0D : Math.pow(2.0D, -20.0D * ratio + 10.0D) * wave / 2.0D + 1.0D;
            default:
               return ratio;
         }
      } else {
         return ratio <= 0.0D ? 0.0D : 1.0D;
      }
   }

   /**
    * This reader and the next two return the cached progress unchanged, like getProgress but
    * without error wrapping.
    */
   double readProgress() {
      return this.progress;
   }

   double readProgressAlt() {
      return this.progress;
   }

   double readProgressSecondary() {
      return this.progress;
   }

   /**
    * Instance form of tickStatic: while steps remain it takes one step and recomputes progress.
    * When check equals -1193766242 and a step is due, it throws an IllegalStateException that
    * leaves through ErrorWrapper.wrap.
    */
   public void advanceStep(int check) {
      try {
         if (this.step * 178604217 < this.length * 918089373) {
            if (check == -1193766242) {
               throw new IllegalStateException();
            }

            this.step += 955792777;
            this.progress =
                  ease(178604217 * this.step, this.length * 918089373, -984309221 * this.mode);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "up.ap(" + ')');
      }
   }

   /**
    * Instance form of getProgress, returning the cached value with the same error wrapping.
    */
   double getProgressChecked(int check) {
      try {
         return this.progress;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "up.ax(" + ')');
      }
   }
}
