package unnamed;

// Lowers the target's volume step by step until it is silent: the fade-out beside FadeInTask.
public class Interpolator extends Task {
    int                durationSteps;
    MidiRequestEntry   target      = null;

    /**
     * Takes one step. Returns false while the fade is still running, so the task is called again,
     * and true once the volume is 0, when the target or its scheduler is missing, or when a step
     * failed. Task's other step names all come here.
     */
    @Override
    public boolean processSubtasks( int stepCount ) {
        if ( null == target || null == target.scheduler ) {
            return true;
        }
        try {
            target.dirty = true;
            if ( target.volume > 0 && target.scheduler.isActive( -2057562869 ) ) {
                float delta = 0 == durationSteps * -560686561 ? target.volume
                        : ( float ) ( 1748337339 * target.loopCount ) / ( -560686561 * durationSteps );
                target.volume -= delta;
                if ( target.volume < 0 ) {
                    target.volume = 0;
                }
                target.scheduler.setVolume( ( int ) target.volume, ( byte ) 95 );
                return false;
            }
            target.dirty = false;
            return true;
        } catch ( Exception e ) {
            reportError( e.getMessage(), 1905721983 );
            return true;
        }
    }

    /**
     * Picks the target like FadeInTask: from the pending list when isRefOnly, else from the slot
     * list; a channel outside the list leaves no target.
     */
    public Interpolator( Task parent, int channel, boolean isRefOnly, int durationSteps ) {
        super( parent );
        super.name = "FadeOutTask";
        this.durationSteps = 0;
        if ( channel < 0 ) return;
        if ( isRefOnly ) {
            if ( channel < PendingList.pending.size() ) {
                target = ( MidiRequestEntry ) PendingList.pending.get( channel );
            }
        } else if ( channel < PendingList.slots.size() ) target = ( MidiRequestEntry ) PendingList.slots
                .get( channel );
        this.durationSteps = -1126669857 * durationSteps;
    }
}
