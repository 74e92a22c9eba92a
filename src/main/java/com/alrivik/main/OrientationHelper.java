package com.alrivik.main;

import android.content.res.Configuration;

import com.ucweb.common.util.ContextManager;

/** The browser's screen orientation as its windows are laid out now. */
public final class OrientationHelper {
    private OrientationHelper() {
    }

    public static boolean isLandscape() {
        return ContextManager.getContext() != null
                && ContextManager.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
