package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;

public class InitNezhaTask extends StartUpTask {
    public InitNezhaTask(int priority) {
        super(priority, TASK_NAME);
    }

    @Override
    public Void execute() {
        return null;
    }

    /**
     * Public, so this task's name can be read without an instance.
     */
    public static final String TASK_NAME = "Nezha";
}
