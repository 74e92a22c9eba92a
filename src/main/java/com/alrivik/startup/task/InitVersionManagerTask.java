/*
 * Initializes the version manager singleton, then records the benchmark mark "ivm", so startup
 * timing captures the point right after that init finishes.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;
import com.alrivik.startup.StartUpBenchmark;
import com.alrivik.util.version.internal.VersionManager;

public class InitVersionManagerTask extends StartUpTask {
    public InitVersionManagerTask(int location) {
        super(location, "VersionManager");
    }

    @Override
    public Void execute() {
        VersionManager.getInstance().init();
        StartUpBenchmark.record("ivm");
        return null;
    }
}
