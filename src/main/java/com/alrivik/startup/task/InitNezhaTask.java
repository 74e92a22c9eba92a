package com.alrivik.startup.task;

import com.alrivik.feature.webwindow.nezha.service.quickappblock.QuickAppBlockService;
import com.bririlin.launcher.task.StartUpTask;

public class InitNezhaTask extends StartUpTask {
    public InitNezhaTask(int priority) {
        super(priority, TASK_NAME);
    }

    @Override
    public Void execute() {
        // The web container's kernel services, set up once for every page: the quick app block
        // (while its switch is on).
        if (QuickAppBlockService.isQuickAppBlockEnabled()) {
            new QuickAppBlockService().mount();
        }
        return null;
    }

    /**
     * Public, so this task's name can be read without an instance.
     */
    public static final String TASK_NAME = "Nezha";
}
