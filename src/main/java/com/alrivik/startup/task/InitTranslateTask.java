/*
 * Initializes the translation library once at startup, so it takes its app parameters and network
 * access from this app's own implementations.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.StartUpTask;
import com.uc.translate.Translate;
import com.alrivik.feature.translate.impl.TranslateAppParamsImpl;
import com.alrivik.feature.translate.impl.TranslateNetworkConnectImpl;

public class InitTranslateTask extends StartUpTask {
    public InitTranslateTask(int location) {
        super(location, "Translate");
    }

    @Override
    public Void execute() {
        Translate.init(new TranslateAppParamsImpl(), new TranslateNetworkConnectImpl());
        return null;
    }
}
