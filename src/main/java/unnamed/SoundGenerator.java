/*
 * Base for sample sources that a mixer can drive. Subclasses supply rendering, skipping, seeking
 * and links to related generators, while the mix methods here decide per call whether to render or
 * skip. A disabled generator still skips the same number of samples, so its position keeps pace
 * with enabled ones.
 */
package unnamed;

public abstract class SoundGenerator extends LinkedNode3 {

    /**
     * Volatile, so a change made on another thread is seen by the next mix call.
     */
    volatile boolean enabled = true;
    int stateIndex;
    BaseState owner;

    SoundGenerator next2;

    protected SoundGenerator() {
    }

    /**
     * The three volume methods all return 255 unless a subclass overrides them.
     */
    int maxVolume() {
        return 255;
    }

    protected abstract SoundGenerator duplicate();

    protected abstract SoundGenerator getInput();

    protected abstract int getChannels();

    protected abstract void mixSamples(int[] samples, int offset, int length);

    protected abstract void renderSamples(int[] samples, int offset, int length);

    protected abstract void skipSamples(int length);

    protected abstract SoundGenerator getSource();

    /**
     * Skipping rather than returning early keeps a disabled generator's position advancing by
     * length.
     */
    final void mixInto(int[] samples, int offset, int length) {
        if (this.enabled) {
            this.renderSamples(samples, offset, length);
        } else {
            this.skipSamples(length);
        }

    }

    protected abstract SoundGenerator getOutput();

    protected abstract int getLength();

    protected abstract int getPosition();

    protected abstract SoundGenerator getNext2();

    protected abstract void seek(int position);

    int minVolume() {
        return 255;
    }

    int defaultVolume() {
        return 255;
    }

    /**
     * Static form of mixInto for a given generator; it makes the same render-or-skip choice.
     */
    public static void mixStatic(SoundGenerator generator, int[] samples, int offset, int length) {
        if (generator.enabled) {
            generator.renderSamples(samples, offset, length);
        } else {
            generator.skipSamples(length);
        }

    }

    protected abstract void renderSamplesAlt(int[] samples, int offset, int length);

    final void mixIntoAlt(int[] samples, int offset, int length) {
        if (this.enabled) {
            renderSamples(samples, offset, length);
        } else {
            skipSamples(length);
        }
    }

}
