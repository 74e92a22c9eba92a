/*
 * A startup task registered as InitNearbyTask whose execute performs no work of its own and
 * returns null.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;

import org.jetbrains.annotations.Nullable;

public final class InitNearbyTask extends StartUpTask {
    public InitNearbyTask(int priority) {
        super(priority, "InitNearbyTask");
    }

    @Nullable
    @Override
    public Void execute() {
        return null;
    }
}
