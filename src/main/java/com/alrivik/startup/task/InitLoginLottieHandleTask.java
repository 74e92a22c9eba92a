/*
 * A startup task that hands the login configuration CMS model's init to a background thread, so
 * execute returns null at once without waiting for that init to finish.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;
import com.alrivik.feature.personal.login.model.LoginConfigCmsModel;
import com.ucweb.common.util.thread.ThreadManager;

public class InitLoginLottieHandleTask extends StartUpTask {
    public InitLoginLottieHandleTask(int priority) {
        super(priority, "InitLoginLottieHandleTask");
    }

    @Override
    public Void execute() {
        ThreadManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                LoginConfigCmsModel.getInstance().init();
            }
        });
        return null;
    }
}
