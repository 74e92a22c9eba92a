package com.ucweb.share.provide;

import android.app.Activity;

import com.ucweb.common.util.ContextManager;

/** What the share module is handed by the app: the activity that a share was started from. */
public class Provide {
    /** The activity on top, from which the user entered the share; null when none is shown. */
    public static Activity getEntranceActivity() {
        return ContextManager.getTopActivity();
    }
}
