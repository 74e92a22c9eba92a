package com.alrivik.startup.from;

import com.alrivik.startup.opt.StartupStage;
import com.alrivik.startup.opt.StartupTheater;

/** What the start has told so far: work that depends on how the browser was started waits for its intent to be read. */
public class StartUpNotifyHandler {
    public static boolean shouldWaitIntentParse() {
        return !StartupTheater.INSTANCE.hasReached(StartupStage.INTENT_PARSED);
    }
}
