package com.bririlin.sanxia.task;

import com.uc.sanxia.task.Task;

/** Runs a scheduled task in its turn: the runner that the app's task factory gives the scheduler. */
public class ExecutionDelegateTask implements Task {
    private final Task command;

    public ExecutionDelegateTask(Task command) {
        this.command = command;
    }

    @Override
    public void run() {
        command.run();
    }
}
