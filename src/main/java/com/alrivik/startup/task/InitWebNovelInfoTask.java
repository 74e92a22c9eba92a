/*
 * Does no novel setup. When the decommission gate reports not decommissioned, it only logs an
 * interception under this task's name; otherwise it does nothing.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;
import com.alrivik.feature.novel.decommission.NovelDecommissionGate;

public class InitWebNovelInfoTask extends StartUpTask {
    public InitWebNovelInfoTask(int location) {
        super(location, "InitWebNovelInfo");
    }

    @Override
    public Void execute() {
        if (!NovelDecommissionGate.isDecommissioned()) {
            NovelDecommissionGate.logInterception("InitWebNovelInfoTask");
        }
        return null;
    }
}
