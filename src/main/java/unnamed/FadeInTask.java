/*
 * Steps a MidiRequestEntry's volume up toward a ceiling taken from its loopCount, one increment
 * per call. The constructor picks the entry by index from SceneQueue.pending or SceneQueue.slots,
 * and advance, advanceReverse, advanceFast and processSubtasks each run the same step; they differ
 * in the byte passed to setVolume and the code passed to reportError. A step method returns false
 * after it applies an increment. It returns true once the ceiling is reached, the scheduler is not
 * playing, the target or scheduler is missing, or an exception occurs. The entry's dirty flag is
 * set while a step runs and cleared only when the fade ends normally.
 */
package unnamed;

// Raises the target's volume step by step until it reaches its full level.
public class FadeInTask extends Task {
    static final int   BUFFER_SIZE = 32;
    /**
     * Holds the constructor argument times a constant; the step methods only read it back through
     * another multiplier.
     */
    int                durationSteps;
    /**
     * Stays null for a negative or out-of-range channel, and every step method then returns true
     * at once.
     */
    MidiRequestEntry   target      = null;

    @Override
    public boolean advance() {
        boolean rc = false;
        // A null target or scheduler goes to the else branch, so the task reports itself finished
        // without touching any state.
        if ( null != target && null != target.scheduler ) try {
            // Set before the checks; returning false after a step leaves it set, and only a normal
            // finish clears it.
            target.dirty = true;
            // The ceiling is loopCount times a constant; at or above it the fade falls through and
            // finishes.
            if ( target.volume < target.loopCount * 1748337339 ) {
                // Volume is raised only while the scheduler reports playing; otherwise the task
                // ends without reaching the ceiling.
                if ( target.scheduler.isPlaying( -2057562869 ) ) {

                    // A zero duration leaves delta at that zero, and otherwise delta is ceiling
                    // over duration in float, e.g. a ceiling of 100 over a duration of 4 gives
                    // 25.0, so volume goes 0, 25, 50, 75, 100 in four calls.
                    float delta = 0 == durationSteps * -560686561 ? durationSteps * -560686561
                            : ( float ) ( 1748337339 * target.loopCount )
                                    / ( -560686561 * durationSteps );

                    // A zero delta jumps straight to the ceiling in one call, so a zero duration
                    // fades in at once.
                    target.volume += 0.f == delta ? 1748337339 * target.loopCount : delta;
                    // Float steps can overshoot: a ceiling of 100 over 3 gives 33.33 steps, the
                    // third reaches 99.99, and the fourth reaches 133.33, which is clamped to 100.
                    if ( target.volume > target.loopCount * 1748337339 ) {
                        target.volume = target.loopCount * 1748337339;
                    }
                    // The int cast drops the fraction, so 33.33 is sent as 33.
                    target.scheduler.setVolume( ( int ) target.volume, ( byte ) 95 );
                    // False tells the caller to call again for the next step.
                    return false;
                }
            }
            target.dirty = false;
            rc = true;

        } catch ( Exception e ) {
            reportError( e.getMessage(), 1905721983 );
            rc = true;
        }
        else {
            rc = true;
        }
        return rc;
    }

    @Override
    public boolean advanceReverse() {
        // Runs the same upward step as advance; only the setVolume byte and the error code differ.
        boolean rc = false;
        if ( null != target && null != target.scheduler ) try {
            target.dirty = true;
            if ( target.volume < target.loopCount * 1748337339 ) {
                if ( target.scheduler.isPlaying( -2057562869 ) ) {

                    float delta = 0 == durationSteps * -560686561 ? durationSteps * -560686561
                            : ( float ) ( 1748337339 * target.loopCount )
                                    / ( -560686561 * durationSteps );

                    target.volume += 0.f == delta ? 1748337339 * target.loopCount : delta;
                    if ( target.volume > target.loopCount * 1748337339 ) {
                        target.volume = target.loopCount * 1748337339;
                    }
                    target.scheduler.setVolume( ( int ) target.volume, ( byte ) 58 );
                    return false;
                }
            }
            target.dirty = false;
            rc = true;

        } catch ( Exception e ) {
            reportError( e.getMessage(), 280468860 );
            rc = true;
        }
        else {
            rc = true;
        }
        return rc;
    }

    /**
     * Zeroes durationSteps first, so a negative channel returns early with both duration and
     * target unset.
     */
    public FadeInTask( Task parent, int channel, boolean isRefOnly, int durationSteps ) {
        super( parent );
        super.name = "FadeInTask";
        this.durationSteps = 0;
        if ( channel < 0 ) return;
        // isRefOnly chooses the pending list over the slots list; an index past the list's end
        // leaves target null.
        if ( isRefOnly ) {
            if ( channel < SceneQueue.pending.size() ) {
                target = ( MidiRequestEntry ) SceneQueue.pending.get( channel );
            }
        } else if ( channel < SceneQueue.slots.size() ) target = ( MidiRequestEntry ) SceneQueue.slots
                .get( channel );
        // Stored even when no target was found; the step methods then never read it.
        this.durationSteps = -1126669857 * durationSteps;
    }

    @Override
    public boolean advanceFast() {
        // Runs the same upward step as advance; only the setVolume byte and the error code differ.
        boolean rc = false;
        if ( null != target && null != target.scheduler ) try {
            target.dirty = true;
            if ( target.volume < target.loopCount * 1748337339 ) {
                if ( target.scheduler.isPlaying( -2057562869 ) ) {

                    float delta = 0 == durationSteps * -560686561 ? durationSteps * -560686561
                            : ( float ) ( 1748337339 * target.loopCount )
                                    / ( -560686561 * durationSteps );

                    target.volume += 0.f == delta ? 1748337339 * target.loopCount : delta;
                    if ( target.volume > target.loopCount * 1748337339 ) {
                        target.volume = target.loopCount * 1748337339;
                    }
                    target.scheduler.setVolume( ( int ) target.volume, ( byte ) 33 );
                    return false;
                }
            }
            target.dirty = false;
            rc = true;

        } catch ( Exception e ) {
            reportError( e.getMessage(), -8135146 );
            rc = true;
        }
        else {
            rc = true;
        }
        return rc;
    }

    /**
     * The stepCount checks made before the inner try escape to the outer catch and are rethrown
     * through ErrorWrapper.wrap. The checks inside the inner try are caught there, reported, and end
     * the task with true.
     */
    @Override
    public boolean processSubtasks( int stepCount ) {
        try {
            // A null target skips everything and returns true below.
            if ( null != target ) {
                if ( stepCount <= -1968478896 ) throw new IllegalStateException();
                if ( null != target.scheduler ) {
                    target.dirty = true;
                    try {
                        if ( target.volume < target.loopCount * 1748337339 ) {
                            if ( stepCount <= -1968478896 ) throw new IllegalStateException();
                            if ( target.scheduler.isPlaying( -2057562869 ) ) {
                                if ( stepCount <= -1968478896 ) throw new IllegalStateException();

                                float delta;
                                if ( 0 == durationSteps * -560686561 ) {
                                    if ( stepCount <= -1968478896 ) throw new IllegalStateException();
                                    delta = durationSteps * -560686561;
                                } else {
                                    delta = ( float ) ( 1748337339 * target.loopCount )
                                            / ( -560686561 * durationSteps );
                                }

                                target.volume += 0.f == delta ? 1748337339 * target.loopCount
                                        : delta;
                                if ( target.volume > target.loopCount * 1748337339 ) {
                                    if ( stepCount <= -1968478896 ) throw new IllegalStateException();
                                    target.volume = target.loopCount * 1748337339;
                                }
                                target.scheduler.setVolume( ( int ) target.volume, ( byte ) 102 );
                                return false;
                            }
                        }
                    } catch ( Exception e ) {
                        reportError( e.getMessage(), 1941033391 );
                        return true;
                    }
                    // Reached when the ceiling is met or the scheduler is not playing, so the fade
                    // is done.
                    target.dirty = false;
                    return true;
                }
                // Reached when the scheduler is null; the task then ends with true.
                if ( stepCount <= -1968478896 ) throw new IllegalStateException();
            }
            return true;
        } catch ( RuntimeException e ) {
            // Adds a method tag to any runtime exception that escaped the inner try.
            throw ErrorWrapper.wrap( e, "rq.ao(" + ')' );
        }
    }
}
