/*
 * A startup task that calls init on the quality detection manager singleton on the thread running
 * execute, then returns null.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;
import com.alrivik.feature.webwindow.webview.qualitydetect.QualityDetectManager;

public class InitQualityDetectTask extends StartUpTask {
    public InitQualityDetectTask(int priority) {
        super(priority, "InitQualityDetect");
    }

    @Override
    public Void execute() {
        QualityDetectManager.getInstance().init();
        return null;
    }
}
