package com.alrivik.feature.bandwidth.signallamp.resource.tasks;

import com.alrivik.feature.bandwidth.signallamp.ISignalTask;
import com.uc.quark.QuarkDownloader;
import com.uc.quark.filedownloader.model.Priority;

import java.util.List;

/**
 * A module's resource acceleration: while its signal runs, the downloads of its packages (found by
 * their task titles) go first; when it stops they go back to high priority.
 */
public abstract class ResourceSignalTask implements ISignalTask {
    private final String name;
    private volatile boolean running;

    protected ResourceSignalTask(String name) {
        this.name = name;
    }

    /** The download titles of the module's packages. */
    public abstract List<String> accelPackages();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void onSignalExecute(String taskName, String signal) {
        running = true;
        setPriority(Priority.URGENT);
    }

    @Override
    public void onSignalStop(String taskName, String signal) {
        if (running) {
            running = false;
            setPriority(Priority.HIGH);
        }
    }

    private void setPriority(Priority priority) {
        for (String title : accelPackages()) {
            QuarkDownloader.getInstance().changePriorityByTitle(title, priority);
        }
    }
}
