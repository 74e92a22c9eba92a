package com.bririlin.launcher.task;

/** A start-up task that runs on the main thread, in the start's order. */
public abstract class MainThreadTask extends StartUpTask {
    public MainThreadTask(int taskId, String name) {
        super(taskId, name);
    }
}
