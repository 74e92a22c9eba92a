/*
 * Base for named units of work: schedule hands the task to TaskRunner, and run calls the
 * subclass's execute inside a trace scope.
 */
package com.uc.compass.base.task;

import com.uc.compass.base.Log;
import com.uc.compass.base.TimeUtil;
import com.uc.compass.base.trace.TraceEvent;

public abstract class Task implements Runnable {

    protected TimeUtil.Time mTime;

    public Task() {
        mTime = new TimeUtil.Time();
    }

    public abstract void execute();

    public abstract String getName();

    public final void schedule() {
        TaskRunner.postTask(this);
    }

    @Override
    public final void run() {
        Log.d(getName(), "run waitTime=" + mTime.getDelta());
        // Catching Throwable keeps a failing execute from escaping run; the error is only logged,
        // and try-with-resources still closes the trace event.
        try (TraceEvent event = TraceEvent.scoped(getName() + ".run")) {
            execute();
        } catch (Throwable t) {
            Log.e(getName(), "run failed", t);
        }
    }
}
