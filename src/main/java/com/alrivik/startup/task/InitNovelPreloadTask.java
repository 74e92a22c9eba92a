/*
 * An idle-time task whose execute starts no preload work: it only logs an interception through the
 * decommission gate when the gate reports the feature is not decommissioned.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.IdleTask;
import com.alrivik.feature.novel.decommission.NovelDecommissionGate;

public class InitNovelPreloadTask extends IdleTask {
    public InitNovelPreloadTask(int priority) {
        super(priority, "NovelPreload");
    }

    @Override
    public Void execute() {
        if (!NovelDecommissionGate.isDecommissioned()) {
            NovelDecommissionGate.logInterception("InitNovelPreloadTask");
        }
        return null;
    }
}
