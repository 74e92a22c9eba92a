/*
 * Hands the weather doodle manager's lottie data prefetch to a thread pool through
 * ThreadManager.execute, so execute returns without waiting for the prefetch to complete.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;
import com.uc.util.base.thread.ThreadManager;
import com.alrivik.feature.personalise.doodle.WeatherDoodleManager;

public class InitPrefetchDoodleTask extends StartUpTask {
    public InitPrefetchDoodleTask(int priority) {
        super(priority, "InitPrefetchDoodleTask");
    }

    @Override
    public Void execute() {
        ThreadManager.execute(() -> WeatherDoodleManager.getInstance().prefetchLottieData());
        return null;
    }
}
