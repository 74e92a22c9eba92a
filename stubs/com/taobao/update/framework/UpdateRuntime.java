// Stand-in for the app-update SDK's runtime (com.taobao.update.framework.UpdateRuntime): the
// process it runs in, the settings it was started with and its background thread.
package com.taobao.update.framework;

import android.app.Application;

import com.taobao.update.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpdateRuntime {
    public static String processName;
    private static Application application;
    private static Config config;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "update-runtime");
        thread.setDaemon(true);
        return thread;
    });

    private UpdateRuntime() {
    }

    public static void init(Application app, Config updateConfig) {
        application = app;
        config = updateConfig;
    }

    public static Application getApplication() {
        return application;
    }

    public static Config getConfig() {
        return config;
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
