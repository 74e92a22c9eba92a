/*
 * Startup task that only calls the safe-mode helper's init and returns null; its ordering comes
 * from the location passed in.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;
import com.alrivik.feature.safemode.SafeModeHelper;

public class InitSafeMode extends StartUpTask {
    public InitSafeMode(int location) {
        super(location, "InitSafeMode");
    }

    @Override
    public Void execute() {
        SafeModeHelper.INSTANCE.init();
        return null;
    }
}
