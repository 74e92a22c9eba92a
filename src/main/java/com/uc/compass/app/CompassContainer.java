package com.uc.compass.app;

/**
 * A compass container whose pages may outlive it for a while: once delayed destroy is on (a page's
 * lifecycle.setDestroyPageDelayEnable), its page is destroyed that long after the container
 * (setDestroyPageDelayTimeout, a second when none is given), so a closing animation still shows it.
 */
public abstract class CompassContainer extends AbstractCompassContainer {
    static final long DEFAULT_DESTROY_DELAY = 1000;
    private boolean mDelayDestroy;
    private long mDestroyPageDelayTimeout;

    public void setDelayDestroy(boolean delayDestroy) {
        mDelayDestroy = delayDestroy;
    }

    public void setDestroyPageDelayTimeout(long timeout) {
        mDestroyPageDelayTimeout = timeout;
    }

    /** How long the page outlives the container: 0 unless delayed destroy is on. */
    public long getDestroyPageDelay() {
        if (!mDelayDestroy) {
            return 0;
        }
        return mDestroyPageDelayTimeout > 0 ? mDestroyPageDelayTimeout : DEFAULT_DESTROY_DELAY;
    }
}
