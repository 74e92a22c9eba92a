/*
 * Startup task, named by its TAG, whose only work is asking the weather doodle manager singleton
 * to initialize the weather doodle.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;
import com.alrivik.feature.personalise.doodle.WeatherDoodleManager;

/**
 * 天气主题涂鸦初始化Task
 */
public class InitWeatherDoodleTask extends StartUpTask {

    private static final String TAG = "InitWeatherDoodleTask";

    public InitWeatherDoodleTask(int location) {
        super(location, TAG);
    }

    @Override
    public Void execute() {
        WeatherDoodleManager.getInstance().initWeatherDoodle();
        return null;
    }
}
