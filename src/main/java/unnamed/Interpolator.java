package unnamed;

/**
 * The fade-out task under the name CacheManager builds it by: ExecutorHolder, which every other
 * caller creates with the same arguments.
 */
public class Interpolator extends ExecutorHolder {

    public Interpolator(Task parent, int channel, boolean isRefOnly, int durationSteps) {
        super(parent, channel, isRefOnly, durationSteps);
    }
}
