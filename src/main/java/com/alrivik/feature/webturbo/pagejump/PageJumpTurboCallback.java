/*
 * Carries out the page-jump callbacks against the current web window of the window manager taken
 * from the Environment at construction. Each call looks up the current WebWindow at that moment,
 * so it acts on whichever window is on top then. When there is no window it does nothing or
 * returns false or null. PageJumpTurbo treats those results as failure or as not being on the
 * search page.
 */
package com.alrivik.feature.webturbo.pagejump;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.WebWindowHelper;
import com.alrivik.feature.webwindow.stat.WebViewEventStat;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.Should;

public class PageJumpTurboCallback implements IPageJumpTurbo.Callback {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays null if the constructor received no environment.
     */
    private AbsWindowManager windowManager;

    static {
        ReportUtil.addClassCallTime(1407392003);
        ReportUtil.addClassCallTime(1544576429);
    }

    public PageJumpTurboCallback(Environment environment) {
        if (environment != null) {
            windowManager = environment.getWindowManager();
        } else {
            // A null environment is reported through Should.fail, and construction still
            // completes.
            Should.fail();
        }
    }

    @Override
    public boolean preRender(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, url});
        }
        // The pre-rendering stat flag is set before the window lookup, so it is set even when this
        // returns false.
        WebViewEventStat.setPreRendering(true);
        WebWindow webWindow = WebWindowHelper.getCurrentWebWindow(windowManager);
        if (webWindow != null) {
            return webWindow.startPreRender(url);
        }
        return false;
    }

    @Override
    public boolean commitPreRender(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, url});
        }
        WebWindow webWindow = WebWindowHelper.getCurrentWebWindow(windowManager);
        if (webWindow != null) {
            // The content view is switched before the commit. The speed stat records the commit
            // only when it succeeded.
            webWindow.switchContentView(1);
            boolean success = webWindow.commitPreRender(url, false, null);
            if (success) {
                webWindow.getPresenter().getWebSpeedStat().onPreRenderCommitted(url);
            }
            return success;
        }
        return false;
    }

    @Override
    public AbsWindowManager getWindowManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (AbsWindowManager) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return windowManager;
    }

    @Override
    public void cancelPreRender(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, url});
            return;
        }
        WebWindow webWindow = WebWindowHelper.getCurrentWebWindow(windowManager);
        if (webWindow != null) {
            webWindow.cancelPreRender(url);
        }
    }

    @Override
    public boolean isCurrentWebPageOnShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // 当前有网页窗口且其上没有覆盖的窗口
        return WebWindowHelper.getCurrentWebWindow(windowManager) != null && windowManager.getOverlayWindow() == null;
    }

    @Override
    public String getCurrentWebPageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        WebWindow webWindow = WebWindowHelper.getCurrentWebWindow(windowManager);
        if (webWindow != null) {
            // Returns null when there is no window, which isSameSearchResultPage treats as not the
            // same page.
            return webWindow.getUrl();
        }
        return null;
    }

    @Override
    public void autoHideProgressBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        WebWindow webWindow = WebWindowHelper.getCurrentWebWindow(windowManager);
        if (webWindow != null) {
            // Does nothing when no web window is current.
            webWindow.hideProgressBar();
        }
    }
}
