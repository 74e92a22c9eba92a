/*
 * Adapts a plain Runnable into a named Task: execute runs the target only if one was given, and
 * getName returns the supplied name.
 */
package com.uc.compass.base.task;

public class CommonTask extends Task {
    private String mName;
    private Runnable mTarget;

    public CommonTask(String name, Runnable target) {
        mName = name;
        mTarget = target;
    }

    @Override
    public void execute() {
        if (mTarget != null) {
            mTarget.run();
        }
    }

    @Override
    public String getName() {
        return mName;
    }
}
