/*
 * Presenter for feed search windows. It records each attached view in SgiFeedInfoManager under its
 * web view id. After takeOverBackEvent, back presses are sent to the page as a JS event instead of
 * getting normal back handling. On visited-history updates it refreshes the window's search text
 * and real URL, then asks for the top window and refreshes crash-recovery info only when that
 * window is this one. The skipDefaultHandling flag, true here, stops history and title updates
 * from reaching the base presenter. reloadPrefetch recomputes the real search URL and prefetches
 * it.
 */
package com.alrivik.feature.searchweb.window.sigfeed;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.uc.base.jssdk.JsSdkManager;
import com.uc.webview.export.WebView;
import com.alrivik.feature.livechat.tts.TTSManager;
import com.alrivik.feature.searchweb.clickprefetch.ClickPrefetchManager;
import com.alrivik.feature.searchweb.window.Contract;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindowPresenter;
import com.alrivik.feature.searchweb.window.sgi.robot.RobotTracer;
import com.alrivik.feature.searchweb.window.sigfeed.vo.PageIdVo;
import com.alrivik.feature.searchweb.window.sigfeed.vo.SgiFeedInfo;
import com.alrivik.feature.webturbo.pagejump.FakePageJumpTurbo;
import com.alrivik.feature.webturbo.pagejump.IPageJumpTurbo;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.nezha.plugin.search.SGISearchPlugin;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.util.QuarkUrlUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

public class SgiFeedWebWindowPresenter extends SGIWebWindowPresenter {

    /**
     * When true, handleOnUpdateVisitedHistory returns before the base handler, and
     * handleOnReceivedTitle does nothing.
     */
    protected boolean skipDefaultHandling = true;
    /**
     * Time in ms of the last back press sent to the page, used to drop repeats within 200 ms.
     */
    private long lastGoBackTime;
    /**
     * Set by takeOverBackEvent and never reset in this class. While false, back presses get the
     * base handling.
     */
    private boolean backEventTakenOver;

    // 刷新窗口上的crash预恢复的信息
    private static void refreshCrashRecoveryInfo(SgiFeedWebWindow feedWebWindow, AbsWindow webWindow) {
        // Compares references: the crash-recovery message is sent only when the top window is this
        // feed window itself.
        if (webWindow != feedWebWindow) {
            return;
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_UPDATE_CRASH_RECOVERY_INFO);
    }

    public SgiFeedWebWindowPresenter(AbsWindowManager windowManager) {
        super(windowManager);
    }

    private void notifyPageGoBack() {
        // Any exception from building or dispatching the event is caught and dropped, so a failed
        // dispatch has no further effect.
        try {
            SGILog.log("notifyPageGoBackEvent", true);
            JSONObject jsonObject = new JSONObject();
            JsSdkManager.getInstance().dispatchEvent(getWebViewId2(), "QKEVT_OnTriggerGoBack", jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * 记录新的信息
     */
    public void recordNewSgiFeedInfo(Contract.View newView) {
        // 记录新的sgi feed流信息
        SgiFeedInfo sgiFeedInfo;
        // Replaces any earlier info stored under the same web view id. The page id is built from
        // an empty string and the web view id.
        sgiFeedInfo = new SgiFeedInfo();
        int webViewId = getWebViewId2();
        SGILog.log("putNewSgiFeedInfo , webViewId = " + webViewId, true);
        sgiFeedInfo.setPageId(new PageIdVo("", webViewId));
        // A view that is not a feed window is stored without a window reference.
        if (newView instanceof SgiFeedWebWindow) {
            sgiFeedInfo.setWindow((SgiFeedWebWindow) newView);
        }
        SgiFeedInfoManager.getInstance().putInfo(webViewId, sgiFeedInfo);

    }

    @Override
    protected IPageJumpTurbo createPageJumpTurbo() {
        return new FakePageJumpTurbo();
    }

    @Override
    public void handleGoBack() {
        if (!backEventTakenOver) {
            super.handleGoBack();
            return;
        }
        // Example: presses at 1000 ms and 1150 ms send only the first. A third press at 1250 ms is
        // sent, because the dropped press did not update lastGoBackTime.
        if (Math.abs(System.currentTimeMillis() - lastGoBackTime) < 200) {
            return;
        }
        lastGoBackTime = System.currentTimeMillis();
        notifyPageGoBack();
    }

    public void takeOverBackEvent() {
        SGILog.log("takeOverBackEvent", true);
        backEventTakenOver = true;
    }

    @Override
    public void uploadRobotInfo() {
        RobotTracer.getInstance().sendData(getWebViewId2());
    }

    @Override
    public void setView(Contract.View view) {
        // Every setView call records fresh feed info under the current web view id.
        super.setView(view);
        recordNewSgiFeedInfo(view);
    }

    @Override
    public void handleOnUpdateVisitedHistory(WebView webView, String s, boolean b) {
        SGILog.log("handleOnUpdateVisitedHistory, url=" + s, true);
        Contract.View curView = getView();
        if (!(curView instanceof SgiFeedWebWindow)) {
            return;
        }
        SgiFeedWebWindow sgiFeedWebWindow = (SgiFeedWebWindow) curView;
        // The search text comes from the q query parameter of the new URL, so a URL ending in
        // ?q=cats sets the text to cats.
        sgiFeedWebWindow.setAddressBarSearchText(QuarkUrlUtil.getQueryParameter(s, "q"));
        sgiFeedWebWindow.updatePageRealUrl(s);
        // 顶层窗口为当前窗口时刷新crash预恢复信息
        MsgDispatcher.getInstance().sendMessageWithCallback(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, (ValueCallback<AbsWindow>) gotWebWindow -> refreshCrashRecoveryInfo(sgiFeedWebWindow, gotWebWindow));
        if (this.skipDefaultHandling) {
            return;
        }
        super.handleOnUpdateVisitedHistory(webView, s, b);
    }

    @Override
    public void handleOnReceivedTitle(WebView webView, String s) {
        if (this.skipDefaultHandling) {
            return;
        }
        super.handleOnReceivedTitle(webView, s);
    }

    @Override
    public void reloadPrefetch() {
        // Runs only when the view's window is a feed window.
        if (getView() == null || getView().getAbsWindow() == null || !(getView().getAbsWindow() instanceof SgiFeedWebWindow)) {
            return;
        }
        SGISearchPlugin searchPlugin = getSearchPlugin();
        if (searchPlugin != null) {
            // Refreshes the plugin's SGI info from the window's URL before reading the real search
            // URL back from the plugin.
            searchPlugin.updateSgiInfo(getView().getAbsWindow().getUrl(), true);
        }
        String realSearchWebUrl = searchPlugin != null ? searchPlugin.getRealSearchWebUrl() : null;
        // With no plugin or an empty URL, the method ends here, so neither the prefetch nor the
        // TTS reload notice happens.
        if (TextUtils.isEmpty(realSearchWebUrl)) {
            return;
        }
        UrlLoadParam urlLoadParam = new UrlLoadParam();
        urlLoadParam.url = realSearchWebUrl;
        urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH_WEBVIEW;

        // Prefetches the real search URL under the tag web_reload, then tells TTSManager that this
        // web view's page reloaded.
        ClickPrefetchManager.getInstance().tryPrefetch(realSearchWebUrl, urlLoadParam, "web_reload");

        TTSManager.onPageReload(getWebViewId2());
    }
}
