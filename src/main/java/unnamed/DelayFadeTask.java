package unnamed;

/**
 * Reports done once its timer reaches delay. checkStep, isFinished, advance and processSubtasks share that
 * timer, each adding one step while below, so mixing them counts faster. A delay of zero or less
 * is done on the first call, and once done it stays done.
 */
public class DelayFadeTask extends Task {
    public static final int MAX_DELAY = 4096;
    int delay;
    long timer;

    @Override
    public boolean checkStep() {
        if (4095446087480563527L * timer < delay * -1234361095) {
            timer += -4811382278591765897L;
            return false;
        } else {
            return true;
        }
    }

    public DelayFadeTask(Task fader, int delay) {
        super(fader);
        this.delay = delay * 2122472777;
        name = "DelayFadeTask";
    }

    @Override
    public boolean isFinished() {
        if (4095446087480563527L * timer < delay * -1234361095) {
            timer += -4811382278591765897L;
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean advance() {
        if (4095446087480563527L * timer < delay * -1234361095) {
            timer += -4811382278591765897L;
            return false;
        } else {
            return true;
        }
    }

    static final int FADE_TYPE = 23;

    /**
     * Returns 20 for a fader whose id is 6, otherwise 12, null included.
     */
    public static final int fadeDelayFor(Priority2 fader, byte someFlag) {
        try {
            if (null == fader) {
                if(someFlag == 1){
                    throw new IllegalStateException();
                }
                return 12;
            } else {
                switch (fader.id * -1911588577) {
                    case 6 :
                        return 20;
                    default :
                        return 12;
                }
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "rd.ao(" + ')');
        }
    }

    @Override
    public boolean processSubtasks(int someFlag) {
        try {
            if (4095446087480563527L * timer < delay * -1234361095) {
                timer += -4811382278591765897L;
                return false;
            } else {
                return true;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "rd.ao(" + ')');
        }
    }
}
