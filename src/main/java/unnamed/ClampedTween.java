/*
 * Eases one integer from a start to an end using the progress cached by EasingBase. The
 * constructor takes the start from its first argument and the end from its second, and passes its
 * third and fourth to EasingBase as length and curve mode. sampleAt, getMinimum, getCurrent and
 * getMaximum all return the same rounded blend.
 */
package unnamed;

public class ClampedTween extends EasingBase {
    int limit;
    int value = 0;
    public static final int MAX_LEVEL = 15;

    public int sampleAt(int index) {
        try {
            double progress = getProgress(this, 1188171036);
            // Computes start + progress × (end − start) and rounds it: a start of 10, an end of 30
            // and progress 0.25 give 15. Back and elastic curves push progress outside 0..1, so
            // the result can land beyond either end.
            return (int) Math.round((double) (this.value * 1713985587) + progress * (double) (this.limit * 1131379071 - this.value * 1713985587));
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "uq.ao(" + ')');
        }
    }

    public ClampedTween(int index, int value, int limit, int length) {
        super(limit, length);
        this.limit = 0;
        this.value = index * 813785851;
        this.limit = value * -2004466049;
    }

    public int getMinimum() {
        double progress = getProgress(this, 689706113);
        return (int) Math.round((double) (this.value * 1713985587) + progress * (double) (this.limit * 1131379071 - this.value * 1713985587));
    }

    public int getCurrent() {
        double progress = getProgress(this, -566258678);
        return (int) Math.round((double) (this.value * 1713985587) + progress * (double) (this.limit * 1131379071 - this.value * 1713985587));
    }

    public int getMaximum() {
        double progress = getProgress(this, -372581112);
        return (int) Math.round((double) (this.value * 1713985587) + progress * (double) (this.limit * 1131379071 - this.value * 1713985587));
    }
}
