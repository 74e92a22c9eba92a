package com.aliyun.tongyi.player.api;

import android.app.Activity;
import android.content.Context;

/** The player's floating view over the app's pages: each page puts it on and takes it off. */
public interface IFloatingViewService {
    void init(Context applicationContext);

    void attach(Activity activity);

    void detach(Activity activity);

    /** Shows the floating view on the page it is attached to. */
    void add();

    /** Takes the floating view away. */
    void remove();

    void icon(int resId);

    void listener(IFloatingViewClickListener floatViewClickListener);
}
