/*
 * Extends EasingBase with eight abstract int accessors that subclasses compute from the shared
 * eased progress. It also adds a static setter that stores an Archive in the static
 * Message.context field.
 */
package unnamed;

public abstract class TweenBase extends EasingBase {
   public abstract int endValue();

   public abstract int startValue();

   public abstract int spanValue(int check);

   public abstract int easedValue(byte check);

   TweenBase(int length, int mode) {
      super(length, mode);
   }

   public abstract int rawValue();

   public abstract int peakValue();

   public abstract int interpolatedValue();

   public abstract int scaledValue(int check);

   public static void setSource(Archive archive, int check) {
      try {
         Message.context = archive;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uo.ao(" + ')');
      }
   }
}
