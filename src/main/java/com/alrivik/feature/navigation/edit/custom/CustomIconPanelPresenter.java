/*
 * Runs the same custom icon panel as CustomIconPanelNewPresenter but passes the chosen result to
 * NavigationEditManager.applyBackupIcon instead of rendering and saving it. There is no listener,
 * so cancel, delete and back do nothing beyond hiding the panel.
 */
package com.alrivik.feature.navigation.edit.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alrivik.feature.navigation.edit.NavigationEditManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.SystemUtil;

public class CustomIconPanelPresenter implements Contract.ICustomIconPanelPresenter {
    private final Context context;
    private final Contract.ICustomIconPanel panel;
    private final String title;
    private final String iconBgName;
    private final AbsWindowManager windowManager;
    private final NavigationEditManager navigationEditManager;

    public CustomIconPanelPresenter(Context context, Contract.ICustomIconPanel panel, AbsWindowManager windowManager, NavigationEditManager navigationEditManager, String title, String iconBgName) {
        this.context = context;
        this.panel = panel;
        this.title = title;
        this.iconBgName = iconBgName;
        this.windowManager = windowManager;
        this.navigationEditManager = navigationEditManager;
    }

    @Override
    public void handleBackKey() {
        hide();
    }

    @Override
    public void hide() {
        // The input method is hidden first, and the panel layer is removed only once the hide
        // animation's callback runs; a detached panel is not animated.
        SystemUtil.hideInputMethod(context, windowManager.getCurrentWindow());
        if (((View) panel).getParent() != null) {
            panel.startHideAni(new Runnable() {
                @Override
                public void run() {
                    windowManager.removeLayer((View) panel);
                }
            });
        }
    }

    @Override
    public void onCancel() {
        hide();
    }

    @Override
    public void onDelete() {
        hide();
    }

    @Override
    public void onFinish(String iconBgName, String title) {
        String desc = title;
        // An empty title is replaced by a single space before it reaches applyBackupIcon.
        if (TextUtils.isEmpty(title)) {
            desc = " ";
        }
        hide();
        navigationEditManager.applyBackupIcon(iconBgName, desc);
    }

    @Override
    public void show() {
        // The check on the parent makes repeated show calls add the panel only once, and each show
        // sets the panel back to the constructor's title and background.
        if (((View) panel).getParent() == null) {
            windowManager.addLayer((View) panel);
            panel.setText(title);
            panel.setIconBgName(iconBgName);
            panel.startShowAni();
        }
    }
}
