/*
 * Presenter for the fake home page window: it supplies the views the window shows and turns exit
 * and back-key events into window-manager operations. The constructor sets the context, the window
 * manager and the window it serves. The exited flag makes exit a one-shot: whichever of
 * onWindowExitEvent, a back-key release or onDestroy comes first sets it, and later exit requests
 * do nothing. Each method checks the static surgeon flag first, and when InstrumentAPI supports
 * that method's index, it passes the call to surgeon$dispatch.
 */
package com.alrivik.feature.airship.business.homepage;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.airship.AirShipWindow;
import com.alrivik.feature.airship.IAirShipWindowCallBack;
import com.alrivik.feature.homepage.HomePageProxyManager;
import com.alrivik.feature.homepage.IHomePage;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.WebWindowHelper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ui.edittext.ContextMenuItem;

/**
 * Description: 假首页页面的 Presenter
 *
 */
public class FakeHomePagePresenter implements Contract.Presenter {
    private static transient ISurgeon $surgeonFlag;

    private Context context;
    private AbsWindowManager windowManager;
    /**
     * Cleared by onDestroy; exit handling requires it to be non-null before it touches the window
     * manager.
     */
    private FakeHomePageWindow window;
    /**
     * Set at most once in effect; after it is true, neither the exit event nor the back key pops
     * or removes a window again.
     */
    private boolean exited;

    static {
        ReportUtil.addClassCallTime(603554959);
        ReportUtil.addClassCallTime(1303169954);
    }

    public FakeHomePagePresenter(Context context, FakeHomePageWindow window, AbsWindowManager windowManager) {
        this.context = context;
        this.window = window;
        this.windowManager = windowManager;
    }

    @Override
    public View getWallpaper() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // The window manager's wallpaper layer; FakeHomePageWindow mirrors it in its bottom layer.
        return windowManager.getWallpaperLayer();
    }

    @Override
    public IHomePage getHomePage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (IHomePage) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Returns whatever view the HomePageProxyManager singleton currently holds as the home
        // page.
        return HomePageProxyManager.getInstance().getView();
    }

    @Override
    public View getToolBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (View) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        WebWindow webWindow = WebWindowHelper.findWebWindow(getWindowManager());
        // Takes the home toolbar from the web window found in the window manager; if no web window
        // is found, an empty View on the window manager's context is returned instead of null.
        return webWindow != null ? (View) webWindow.getHomeToolbar() : new View(getWindowManager().getContext());

    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Setting exited here as well blocks any later exit event or back-key pop for this
        // presenter.
        exited = true;
        window = null;
    }

    @Override
    public void onWindowStateChange(AbsWindow absWindow, byte windowState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            // Apart from the dispatch check, window state changes need no action here.
            surgeon.surgeon$dispatch("8", new Object[]{this, absWindow, Byte.valueOf(windowState)});
        }
    }

    @Override
    public void onWindowExitEvent(boolean byForward) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(byForward)});
        } else if (!exited && window != null) {
            exited = true;
            // When the top window is an AirShipWindow or a fake home page, the top is popped.
            // Otherwise the fake page is not on top, so only this window is removed and the top
            // window stays.
            if (windowManager.getCurrentWindow() instanceof AirShipWindow || windowManager.getCurrentWindow() instanceof FakeHomePageWindow) {
                windowManager.popWindow(false);
            } else {
                windowManager.removeWindow(window);
            }
        }
    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow absWindow, int keyCode, KeyEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, absWindow, Integer.valueOf(keyCode), event})).booleanValue();
        }
        // Only a key-up of the back key is handled. Other keys and key-down
        // return false and stay unconsumed.
        if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // True is returned below even when exited is already set, so a repeated back release is
        // still reported as handled without popping again.
        if (!this.exited && this.window != null) {
            this.exited = true;
            this.windowManager.popWindow(false);
        }
        return true;
    }

    @Override
    public AbsWindowManager getWindowManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AbsWindowManager) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return windowManager;
    }

    @Override
    public View onGetViewBehind(View absWindow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (View) surgeon.surgeon$dispatch("10", new Object[]{this, absWindow});
        }
        // No view is supplied for what lies behind the window.
        return null;
    }

    @Override
    public void registerAirShipWindowCallBack(IAirShipWindowCallBack airShipWindowCallBack) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, airShipWindowCallBack});
            return;
        }
        // The callback is attached only when the current top window is an AirShipWindow; otherwise
        // it is dropped without error. FakeHomePageWindow calls this from setPresenter, so the
        // airship window must already be on top at that moment.
        AbsWindow absWindow = this.windowManager.getCurrentWindow();
        if (absWindow instanceof AirShipWindow) {
            ((AirShipWindow) absWindow).setAirShipWindowCallBack(airShipWindowCallBack);
        }
    }

    @Override
    public void onContextMenuHide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            // The context-menu hooks below do nothing beyond the dispatch check.
            surgeon.surgeon$dispatch("12", new Object[]{this});
        }
    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem contextMenuItem, Object object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, contextMenuItem, object});
        }
    }

    @Override
    public void onContextMenuShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
        }
    }
}
