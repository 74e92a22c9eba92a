/*
 * Startup task registered as InitSanXia whose execute does no work and returns null.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;

public class InitSanXiaTask extends StartUpTask {

    public InitSanXiaTask(int location) {
        super(location, "InitSanXia");
    }

    @Override
    public Void execute() {
        return null;
    }
}
