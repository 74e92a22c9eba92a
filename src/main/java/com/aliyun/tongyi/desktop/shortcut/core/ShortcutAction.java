/*
 * Abstract shortcut that subclasses update, enable or disable, and launch, with update and launch
 * work given an Executor.
 */
package com.aliyun.tongyi.desktop.shortcut.core;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public abstract class ShortcutAction {
    static {
        // Runs once when the class is initialized, reporting the load to ReportUtil.
        ReportUtil.addClassCallTime(222733144);
    }

    public abstract void updateShortcut(boolean fcmUpdate,
                                        int actIdStatus,
                                        @NotNull Executor executor);

    public abstract void setShortcutEnabled(boolean isEnabled);

    public abstract void launchShortcut(
            @NotNull Context context,
            int type,
            @NotNull Executor executor
    );
}
