/*
 * Subclasses implement onNotify and can use both managers without null checks, because
 * dispatchNotify forwards only after both setters have supplied non-null values.
 */
package com.alrivik.feature.searchweb.notification;

import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

/**
 * 通知处理基类
 * 窗口管理器或窗口栈管理器未设置时忽略通知
 */
public abstract class BaseSearchNotifyHandler {
    protected AbsWindowManager windowManager;
    protected IWindowStackManager windowStackManager;

    public void setWindowManager(AbsWindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public void setWindowStackManager(IWindowStackManager windowStackManager) {
        this.windowStackManager = windowStackManager;
    }

    /**
     * what and args pass through unchanged; each subclass decides whether to read them.
     */
    public void dispatchNotify(int what, Object args) {
        if (windowManager == null) return;
        if (windowStackManager == null) return;
        onNotify(what, args);
    }

    protected abstract void onNotify(int what, Object args);
}
