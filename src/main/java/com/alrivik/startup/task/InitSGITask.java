/*
 * Hands the startup theater a job for the FREEDOM stage under the NEW_SEARCH character, passing 1
 * as the last argument. When that job runs, it only posts SGI initialization, tagged "startUp", to
 * run 5000 ms later on the thread manager, so execute returns at once.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.startup.opt.StartupCharacter;
import com.alrivik.startup.opt.StartupStage;
import com.alrivik.startup.opt.StartupTheater;
import com.ucweb.common.util.thread.ThreadManager;

public class InitSGITask extends StartUpTask {
    public static final String TASK_NAME = "SGI";

    public InitSGITask(int location) {
        super(location, TASK_NAME);
    }

    @Override
    public Void execute() {
        StartupTheater.INSTANCE.schedule(
                // 延迟5s执行SGI
                () -> ThreadManager.postDelayed(
                        () -> SGIHelper.init("startUp"), 5000L),
                StartupStage.FREEDOM, StartupCharacter.NEW_SEARCH, 1);
        return null;
    }
}
