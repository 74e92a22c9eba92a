/*
 * Forwards window-manager callbacks to a PelteZaOwnerHelper, so that listeners registered here get
 * create, active, inactive and destroy events for one window. onWindowStateChange maps the
 * foreground, show and create states to activate(), pop-start, background and hide to
 * deactivate(), and detach to deactivate() then onDestroy(). The active flag turns repeated
 * activate or deactivate calls into no-ops. A back-key release becomes a non-immediate pop through
 * the shared windowManager. Every method first checks the $surgeonFlag hook, and when the hook
 * reports support for that method's id, the call goes to the hook instead of the body.
 */
package com.alrivik.base.presenter;

import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.ui.edittext.ContextMenuItem;

/**
 * 添加了 PelteZa 的 WindowPresenter
 */
public class BaseLifeCycleWindowPresenter implements IPelteZaOwner, WindowCallBacks {
    // hotfix hook, set by the surgeon framework
    private static transient ISurgeon $surgeonFlag;
    protected final AbsWindowManager windowManager;
    /**
     * Created once per presenter and released in onDestroy; getLifeCycleHelper returns this same
     * instance.
     */
    protected final PelteZaOwnerHelper lifeCycleHelper;
    private boolean active; // 窗口当前是否处于激活状态

    static {
        ReportUtil.addClassCallTime(945793360);
        ReportUtil.addClassCallTime(816438467);
        ReportUtil.addClassCallTime(1959384334);
    }

    public BaseLifeCycleWindowPresenter(@NonNull AbsWindowManager windowManager) {
        this.windowManager = windowManager;
        this.lifeCycleHelper = new PelteZaOwnerHelper();
    }

    public PelteZaOwnerHelper getLifeCycleHelper() {
        ISurgeon surgeon = $surgeonFlag;
        // Every method repeats this guard with its own string id. A supported id sends the call to
        // the hook, with this as the first argument followed by the method's parameters, and skips
        // the body.
        if (InstrumentAPI.support(surgeon, "14")) {
            return (PelteZaOwnerHelper) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return lifeCycleHelper;
    }

    protected void activate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // This guard keeps activate idempotent: a window that goes CREATE, then SHOW, then
        // FOREGROUND reports onWindowActive only once.
        if (active) return;
        active = true;
        lifeCycleHelper.onWindowActive();
    }

    public void create() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        lifeCycleHelper.onWindowCreate();
    }

    protected void deactivate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // The same guard for deactivate, so the deactivate() in the DETACH branch does nothing
        // extra when the window was already hidden.
        if (!active) return;
        active = false;
        lifeCycleHelper.onWindowInactive();
    }

    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        lifeCycleHelper.onWindowDestroy();
        lifeCycleHelper.release();
    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte newWindowState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, window, newWindowState});
            return;
        }
        // States not listed here fall to the empty default and leave the active flag unchanged.
        switch (newWindowState) {
            case AbsWindow.STATE_FOREGROUND:
            case AbsWindow.STATE_SHOW:
            case AbsWindow.STATE_CREATE:
                activate();
                break;
            case AbsWindow.STATE_POP_START:
            case AbsWindow.STATE_BACKGROUND:
            case AbsWindow.STATE_HIDE:
                deactivate();
                break;
            // On detach, deactivate runs first, so an active window reports inactive before the
            // destroy event and the helper's release.
            case AbsWindow.STATE_DETACH:
                deactivate();
                onDestroy();
                break;
            default:
        }
    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, window, keyCode, event});
        }
        // Only the key-up of BACK counts, so one press pops once; the key-down and all other keys
        // return false and stay unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            onWindowExitEvent(false);
            return true;
        }
        return false;
    }

    @Override
    public void onWindowExitEvent(boolean immediatelyExit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, immediatelyExit});
            return;
        }
        windowManager.popWindow(immediatelyExit);
    }

    @Override
    public View onGetViewBehind(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (View) surgeon.surgeon$dispatch("6", new Object[]{this, view});
        }
        // The view is cast to AbsWindow, so passing any other View type throws ClassCastException.
        return windowManager.getWindowBehind((AbsWindow) view);
    }

    @Override
    public void registerPelteZaListener(IPelteZaListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        lifeCycleHelper.registerPelteZaListener(listener);
    }

    @Override
    public void unregisterPelteZaListener(IPelteZaListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, listener});
            return;
        }
        lifeCycleHelper.unregisterPelteZaListener(listener);
    }

    @Override
    public void onContextMenuShow() {
        // The context-menu callbacks have empty bodies, so only the hook (when it supports the id)
        // or a subclass override acts on them.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        }
    }

    @Override
    public void onContextMenuHide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem item, Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, item, data});
        }
    }
}
