package com.bririlin.launcher.task;

/** A start-up task that waits until the main thread is idle (the first window drawn), then runs there. */
public abstract class IdleTask extends StartUpTask {
    public IdleTask(int taskId, String name) {
        super(taskId, name);
    }
}
