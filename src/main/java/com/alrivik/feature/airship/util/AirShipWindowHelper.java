/*
 * Works on the window manager's stacks to find, remove and inspect airship and web windows. It
 * also decides whether to open an airship or skip creating a home page, using the load source and
 * the window behind the top one. closePictureViewerIfOpened walks back from the current window
 * through findAirShipWindow. buildWindowAlias derives an alias from the config's referer, and
 * removeWindowByAlias and notifyExitIfAliasMatches find windows by alias. notifyExitIfAliasMatches
 * fills DISPATCH_AIRSHIP_ON_EXIT with EVENT_ON_EXIT and runs it in the top web window on the main
 * thread.
 */
package com.alrivik.feature.airship.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.airship.AirShipWindow;
import com.alrivik.feature.airship.AirShipWindowConfig;
import com.alrivik.feature.airship.container.AirShipContainer;
import com.alrivik.feature.airship.router.RouterManager;
import com.alrivik.feature.airship.widget.webview.AirShipContentWebView;
import com.alrivik.feature.airship.widget.window.AirShipContentWindow;
import com.alrivik.feature.searchpage.main.view.SearchPageWindow;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowManagerImpl;
import com.alrivik.ui.base.environment.windowmanager.WindowStack;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * Class Name: AirShipWindowHelper.java
 * Function: helper methods for airship windows
 */

public class AirShipWindowHelper {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Template for String.format, where %1$s is the event name and %2$s the JSON detail. The
     * script dispatches a non-bubbling, cancelable CustomEvent on document, uses fireEvent where
     * dispatchEvent is missing, and then sets window.qk_airship_on_exit to 1.
     */
    public static final String DISPATCH_AIRSHIP_ON_EXIT = "javascript:var _ucEvent = new CustomEvent('%1$s', {detail:%2$s,bubbles:false,cancelable:true});if(document.dispatchEvent){document.dispatchEvent(_ucEvent)}else{document.fireEvent(_ucEvent)};window.qk_airship_on_exit=1";
    private static final String EVENT_ON_EXIT = "QKEVT_AirShip_onExit";

    static {
        ReportUtil.addClassCallTime(1187726860);
    }

    public static void closePictureViewerIfOpened(AbsWindowManager windowManager) {
        // As in each method here, a surgeon hook that supports this key takes over the call.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{windowManager});
            return;
        }
        AirShipWindow topWindow = findAirShipWindow(windowManager);
        if (topWindow != null) {
            // Only web-view content whose picture viewer is open is asked to close it; other
            // content types are left alone.
            if ((topWindow.getAirShipContainer().getContentView() instanceof AirShipContentWebView) && ((AirShipContentWebView) topWindow.getAirShipContainer().getContentView()).getPictureViewCallback().isPictureViewerOpened()) {
                ((AirShipContentWebView) topWindow.getAirShipContainer().getContentView()).getPictureViewCallback().closePictureViewer();
            }
        }
    }

    public static AbsWindow removeWindowByAlias(WindowManagerImpl windowManager, String alias) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (AbsWindow) surgeon.surgeon$dispatch("4", new Object[]{windowManager, alias});
        }
        AbsWindow removedWindow = null;
        if (windowManager != null && !TextUtils.isEmpty(alias)) {
            int count = windowManager.getWindowStackCount();
            // Every stack is searched. The break leaves only the inner loop, so one window per
            // stack can be removed, and the last one removed is returned, or null if none matched.
            for (int i = 0; i < count; i++) {
                WindowStack windowStack = windowManager.getWindowStack(i);
                if (windowStack != null) {
                    int count2 = windowStack.getWindowCount();
                    for (int j = 0; j < count2; j++) {
                        AbsWindow window = windowStack.getWindow(j);
                        if (TextUtils.equals(alias, window.getWindowAlias())) {
                            windowManager.removeWindow(window, false);
                            removedWindow = window;
                            break;
                        }
                    }
                }
            }
        }
        return removedWindow;
    }

    private static AirShipWindow findAirShipWindow(AbsWindowManager windowManager) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (AirShipWindow) surgeon.surgeon$dispatch("9", new Object[]{windowManager});
        }
        if (windowManager != null) {
            AbsWindow window = windowManager.getCurrentWindow();
            // Walks from the current window towards the bottom until an AirShipWindow is found,
            // and reaching null means there is none; with an airship under two other windows, two
            // getWindowBehind calls reach it.
            while (!(window instanceof AirShipWindow)) {
                if (window == null) {
                    return null;
                }
                window = windowManager.getWindowBehind(window);
            }
            return (AirShipWindow) window;
        }
        return null;
    }

    public static String buildWindowAlias(AirShipWindowConfig windowConfig) {
        ISurgeon surgeon = $surgeonFlag;
        // The alias is the fixed prefix plus the referer, so a null referer gives
        // "windowAlias_null" through string concatenation.
        return InstrumentAPI.support(surgeon, "3") ? (String) surgeon.surgeon$dispatch("3", new Object[]{windowConfig}) : "windowAlias_" + windowConfig.getReferer();
    }

    public static boolean shouldSkipCreateHomePage(AbsWindowManager windowManager, RouterManager routerManager, AirShipWindowConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{windowManager, routerManager, config})).booleanValue();
        }
        // The skip flag defaults to true. With it on, a known route whose referer is not "home"
        // never skips; every other case falls through to the window directly behind the current
        // one.
        boolean enable = ProcessSafeSPUtil.getBoolean("cms_airship_skip_create_home_page_enable", true);
        if (enable && config != null && routerManager.isKnownRoute(config) && !"home".equals(config.getReferer())) {
            return false;
        }
        // The manager must be a WindowManagerImpl, or the cast throws.
        WindowManagerImpl wm = (WindowManagerImpl) windowManager;
        AbsWindow window = wm.getWindowBehind(wm.getCurrentWindow());
        if (window != null && (window instanceof WebWindow)) {
            // Skips only when the window underneath is a WebWindow showing no page; any other
            // window, or none, returns false.
            return ((WebWindow) window).isNonePage();
        }
        return false;
    }

    public static boolean shouldOpenAirShip(AbsWindowManager windowManager, AirShipWindowConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{windowManager, config})).booleanValue();
        }
        // Only push-launched configs can open. A missing manager or top window, or a top WebWindow
        // on the home page or showing no page, also refuses; any other top window allows it.
        if (windowManager == null || !isFromPush(config)) {
            return false;
        }
        AbsWindow topWindow = windowManager.getCurrentWindow();
        if (topWindow == null) {
            return false;
        }
        if (topWindow instanceof WebWindow) {
            WebWindow topWebWindow = (WebWindow) topWindow;
            if (topWebWindow.isInHomePage() || topWebWindow.isNonePage()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAtHomeOrSearchPage(AbsWindowManager windowManager) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{windowManager})).booleanValue();
        }
        // Looks at the window behind the current one, not the current one itself: true for a
        // WebWindow at home or showing no page, or for a SearchPageWindow. The manager must be a
        // WindowManagerImpl.
        WindowManagerImpl wm = (WindowManagerImpl) windowManager;
        AbsWindow currentWindow = wm.getWindowBehind(wm.getCurrentWindow());
        if (currentWindow != null) {
            if (currentWindow instanceof WebWindow) {
                WebWindow webWindow = (WebWindow) currentWindow;
                if (webWindow.isInHomePage() || webWindow.isNonePage()) {
                    return true;
                }
            }
            return currentWindow instanceof SearchPageWindow;
        }
        return false;
    }

    public static boolean isFromPush(AirShipWindowConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        // True only when the config and its load param exist and loadFrom equals
        // UrlLoadParam.LOAD_FROM_PUSH.
        return InstrumentAPI.support(surgeon, "7") ? ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{config})).booleanValue() : (config == null || config.getLoadParam() == null || config.getLoadParam().loadFrom != UrlLoadParam.LOAD_FROM_PUSH) ? false : true;
    }

    public static boolean hasContentWindow(AirShipContainer airShipContainer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Boolean) surgeon.surgeon$dispatch("10", new Object[]{airShipContainer})).booleanValue();
        }
        // True only for a non-null container whose content view is an AirShipContentWindow.
        return airShipContainer != null && (airShipContainer.getContentView() instanceof AirShipContentWindow);
    }

    private static void dispatchOnExitEvent(AbsWindow window) {
        try {
            // The detail is an empty JSON object. The window is cast to WebWindow, and any
            // failure, the cast included, goes to Should.fail instead of reaching the caller; the
            // null callback ignores the script's result.
            String JS = String.format(DISPATCH_AIRSHIP_ON_EXIT, EVENT_ON_EXIT, "{}");
            if (!TextUtils.isEmpty(JS)) {
                ((WebWindow) window).getWebView().evaluateJavascript(JS, null);
            }
        } catch (Exception e) {
            Should.fail("", e);
        }
    }

    public static void notifyExitIfAliasMatches(AbsWindowManager windowManager, String windowAlias) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{windowManager, windowAlias});
            return;
        }
        if (windowManager == null || TextUtils.isEmpty(windowAlias)) {
            return;
        }
        final AbsWindow topWindow = windowManager.getCurrentWindow();
        // Only the current top window is checked: it must carry exactly this alias and be a
        // WebWindow with a web view.
        if (topWindow != null && windowAlias.equals(topWindow.getWindowAlias()) && (topWindow instanceof WebWindow)) {
            WebWindow webWindow = (WebWindow) topWindow;
            if (webWindow.getWebView() != null) {
                Runnable dispatchOnExitEvent = new Runnable() {
                    @Override
                    public final void run() {
                        AirShipWindowHelper.dispatchOnExitEvent(topWindow);
                    }
                };
                // Android web views are driven from the main thread, so the event runs at once
                // when already there and is posted otherwise; topWindow is final so the posted
                // runnable can capture it.
                if (ThreadManager.isMainThread()) {
                    dispatchOnExitEvent.run();
                } else {
                    ThreadManager.postToMainThread(dispatchOnExitEvent);
                }
            }
        }
    }
}
