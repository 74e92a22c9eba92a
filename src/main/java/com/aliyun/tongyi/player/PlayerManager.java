package com.aliyun.tongyi.player;

import android.os.Handler;
import android.os.Looper;

/** Hands out the one shared player controller, on the main thread. */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    public interface ControllerAction {
        void run(PlayerController controller);
    }

    private final PlayerController controller = new PlayerController();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    PlayerController getController() {
        return controller;
    }

    /** Runs the action with the controller: at once on the main thread, else posted to it. */
    public void runWithController(ControllerAction action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run(controller);
        } else {
            mainHandler.post(() -> action.run(controller));
        }
    }
}
