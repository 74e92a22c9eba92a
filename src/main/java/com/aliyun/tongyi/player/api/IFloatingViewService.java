package com.aliyun.tongyi.player.api;

import android.app.Activity;

/** The player's floating view over the app's pages: each page puts it on and takes it off. */
public interface IFloatingViewService {
    void attach(Activity activity);

    void detach(Activity activity);
}
