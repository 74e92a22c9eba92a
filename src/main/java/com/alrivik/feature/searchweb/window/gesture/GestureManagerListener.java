/*
 * Turns edge and home gestures from GestureManager into navigation for a search web window. A
 * left-edge swipe logs stats and posts a back navigation. A right-edge swipe goes forward in the
 * window's own history, or otherwise to the following window tracked by
 * WebWindowBackForwardDetector. A home gesture posts a go-home only when the presenter allows
 * sliding home. The vertical drag callbacks are empty.
 */
package com.alrivik.feature.searchweb.window.gesture;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.searchweb.window.Contract;
import com.alrivik.feature.webwindow.GestureManager;
import com.alrivik.feature.webwindow.WebWindowBackForwardDetector;
import com.alrivik.feature.webwindow.WebWindowBackForwardStat;
import com.alrivik.feature.webwindow.WebWindowHelper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.thread.ThreadManager;

public class GestureManagerListener implements GestureManager.Listener {

    private Contract.Presenter presenter;
    private BaseSearchWebWindow searchWindow;

    public GestureManagerListener(Contract.Presenter presenter, BaseSearchWebWindow searchWindow) {
        this.presenter = presenter;
        this.searchWindow = searchWindow;
    }

    /**
     * Reached only through the runnable posted by onGoHome, and passes true to handleGoToHome.
     */
    private void goHome() {
        if (presenter != null) {
            presenter.handleGoToHome(true);
        }
    }
    private void goBack() {
        if (presenter != null) {
            presenter.handleGoBack();
        }
    }

    @Override
    public void onReachLeftEdge() {
        StatAgent.onEvent("webwindow", "web_gesture_go_back");
        // The window behind this one is looked up before any navigation, so the stat records the
        // window that was behind at the moment of the gesture.
        AbsWindow nextWindow = presenter.getWindowManager().getWindowBehind(searchWindow);
        WebWindowBackForwardStat.statGoBack(searchWindow.getCurUtPage(), searchWindow.getUrl(), nextWindow);
        // Back navigation is posted to ThreadManager rather than run inside the gesture callback,
        // so it happens after the callback returns.
        ThreadManager.post(() -> {
            goBack();
        });
    }

    @Override
    public void onReachRightEdge() {
        StatAgent.onEvent("webwindow", "web_gesture_go_forward");
        // Forward history inside the window takes priority; only when it has nothing ahead does
        // the gesture move on to a following window.
        if (searchWindow.canGoForward()) {
            searchWindow.getPresenter().handleGoForward();
            // The forward URL is read after handleGoForward has been called, and null fills the
            // window slot of the stat.
            String nextUrl = searchWindow.getForwardUrl();
            WebWindowBackForwardStat.statGoForward(searchWindow.getCurUtPage(), searchWindow.getUrl(), null, nextUrl);
        } else {
            AbsWindow nextWindow = WebWindowBackForwardDetector.getInstance().getForwardWindow();
            // The stat fires only when the forward window is a web window, but goForwardWindow
            // runs in every case.
            if (WebWindowHelper.isWebWindow(nextWindow)) {
                WebWindowBackForwardStat.statGoForwardWindow(searchWindow.getCurUtPage(), searchWindow.getUrl(), nextWindow);
            }
            WebWindowBackForwardDetector.getInstance().goForwardWindow();
        }
    }

    @Override
    public void onGoHome() {
        // When sliding home is not allowed, the gesture does nothing at all, not even the stat
        // event.
        if (presenter.canSlideToHome()) {
            StatAgent.onEvent("webwindow", "web_gesture_go_home");

            ThreadManager.post(() -> {
                goHome();
            });
        }
    }

    @Override
    public void onDragUp() {
    }

    @Override
    public void onVerticalDrag(int distY) {
    }

    @Override
    public void onVerticalDragBegin() {
    }

    @Override
    public void onVerticalDragEnd() {
    }
}
