/*
 * A startup task that initializes the mini series repository on whatever thread runs execute, then
 * returns null.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;
import com.alrivik.feature.solvirex.db.MiniSeriesRepo;

public class InitMiniSeriesDbTask extends StartUpTask {
    public InitMiniSeriesDbTask(int priority) {
        super(priority, "InitMiniSeriesDbTask");
    }

    @Override
    public Void execute() {
        MiniSeriesRepo.INSTANCE.init();
        return null;
    }
}
