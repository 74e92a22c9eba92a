/*
 * Forwards each activity callback as the matching CompassLifecycle state to the lifecycle set by
 * setLifecycle.
 */
package com.uc.compass.page.lifecycle;

/** Hands an activity's life (create, start, resume, pause, stop, destroy) to the compass container it shows. */
public class CompassActivityLifecycleHelper {
    private CompassLifecycle mLifecycle;

    public void setLifecycle(CompassLifecycle lifecycle) {
        mLifecycle = lifecycle;
    }

    private void perform(CompassLifecycle.State state) {
        // Without a lifecycle the call is dropped. START and STOP are recorded as the state but
        // reach no listener.
        if (mLifecycle != null) {
            mLifecycle.update(state);
        }
    }

    public void performCreate() {
        perform(CompassLifecycle.State.CREATE);
    }

    public void performStart() {
        perform(CompassLifecycle.State.START);
    }

    public void performResume() {
        perform(CompassLifecycle.State.RESUME);
    }

    public void performPause() {
        perform(CompassLifecycle.State.PAUSE);
    }

    public void performStop() {
        perform(CompassLifecycle.State.STOP);
    }

    public void performDestroy() {
        perform(CompassLifecycle.State.DESTROY);
    }
}
