/*
 * Static hooks that page lifecycle events call to keep sniffer state in step with the page. Start,
 * update and navigation all reset the view's handler through SnifferManager.onPageLoad. Start
 * events also clear toolbar messages and the block reminder and schedule a check one second later.
 * Navigation also resets the script, toolbox animation, sniff state and float bar. Page finish and
 * the delayed check refresh the handler from the cache when the view is not in manual sniff mode,
 * and closing a page removes its handler.
 */
package com.alrivik.feature.clouddrive.sniffer;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.thread.ThreadManager;
import com.alrivik.feature.webwindow.Contract;
import com.alrivik.feature.webwindow.messagemanage.WebToolbarMsgManager;
import com.alrivik.feature.webwindow.readmodel.utils.ReadModelUtil;
import com.alrivik.feature.webwindow.toolbox.util.ToolboxLottieUtil;
import com.alrivik.feature.webwindow.util.SmartBlockRemindViewHelper;

/**
 * 围绕网页生命周期回调进行云盘嗅探
 */
public class SnifferWebLifeCycle {

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(685919197);
    }

    public static void onPageStart(Contract.View webView, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{webView, url});
            return;
        }
        if (webView != null) {
            WebToolbarMsgManager.getInstance().clearMessages();
            SmartBlockRemindViewHelper.getInstance().dismiss();
            SnifferManager.getInstance().onPageLoad(webView, url);
        }
        // Posted even when webView is null, in which case the delayed check simply returns. After
        // 1000 ms the check acts only if the view still shows this url.
        ThreadManager.postDelayed(2, () -> delayedSniffCheck(webView, url), 1000L);
    }

    public static void onPageStartDelayed(Contract.View webView, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{webView, url});
            return;
        }
        if (webView != null) {
            WebToolbarMsgManager.getInstance().clearMessages();
            SmartBlockRemindViewHelper.getInstance().dismiss();
            SnifferManager.getInstance().onPageLoad(webView, url);
        }
        // Same steps as onPageStart, except that the task posted is delayedSniffRetry.
        ThreadManager.postDelayed(2, () -> delayedSniffRetry(webView, url), 1000L);
    }

    public static void onPageUpdate(Contract.View webView, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{webView, url});
            return;
        }
        // Unlike the start hooks, an update neither clears messages nor posts a delayed refresh.
        if (webView != null) {
            SnifferManager.getInstance().onPageLoad(webView, url);
        }
    }


    public static void onPageClose(Contract.View webView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{webView});
            return;
        }
        if (webView != null) {
            // Without this, handlers would keep an entry for every closed view.
            SnifferManager.getInstance().removeHandler(webView);
        }
    }


    public static void onPageFinished(Contract.View webView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{webView});
            return;
        }
        // Views in manual sniff mode get neither the message check nor the cache refresh.
        if (webView != null && !webView.isSniffManual()) {
            WebToolbarMsgManager.getInstance().checkMessages(webView.getUrl());
            SnifferManager.getInstance().refreshSniffData(webView);
        }
    }

    public static void onPageNavigate(Contract.View webView, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{webView, url});
            return;
        }
        if (webView != null) {
            // Besides the handler reset shared with the other hooks, navigation resets shared
            // singletons that the start and update hooks leave alone.
            SnifferScript.getInstance().reset();
            SnifferManager.getInstance().onPageLoad(webView, url);
            // Toolbar messages survive navigation to a read-mode url; any other url clears them.
            if (!ReadModelUtil.isReadModeUrl(url)) {
                //阅读模式单独逻辑处理
                WebToolbarMsgManager.getInstance().clearMessages();
            }
            ToolboxLottieUtil.reset();
            SmartBlockRemindViewHelper.getInstance().dismiss();
            //重置网页解析状态
            SnifferHelper.resetSniffState();
            SniffFloatBarManager.Companion.getInstance().onWindowReset(webView);
        }
    }

    public static void onUrlChanged(Contract.View webView, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{webView, url});
        } else if (webView != null) {
            // Routed to onPageStarted, which is the handler's onPlayTriggered, not the clearing
            // path the start hooks use.
            SnifferManager.getInstance().onPageStarted(webView, url);
        }
    }

    public static void onReadModelChanged(Contract.View webView, String enableReadMode) {
        ISurgeon surgeon = $surgeonFlag;
        // When not forwarded, messages are cleared only if enableReadMode is not a read-mode url
        // and the view is not in read mode; otherwise this method does nothing.
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{webView, enableReadMode});
        } else if (ReadModelUtil.isReadModeUrl(enableReadMode) || ReadModelUtil.isReadMode(webView)) {
            //阅读模式单独逻辑处理
        } else {
            WebToolbarMsgManager.getInstance().clearMessages();
        }
    }


    /**
     * Returns at once for a null view. It acts only if the view's current url still equals the url
     * captured when the task was posted and manual sniff is off, so a page that changed in the
     * meantime is not refreshed.
     */
    private static void delayedSniffCheck(Contract.View view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.equals(view.getUrl(), url) && !view.isSniffManual()) {
            WebToolbarMsgManager.getInstance().checkMessages(url);
            SnifferManager.getInstance().refreshSniffData(view);
        }
    }

    /**
     * Same checks and actions as delayedSniffCheck, posted from onPageStartDelayed.
     */
    private static void delayedSniffRetry(Contract.View view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.equals(view.getUrl(), url) && !view.isSniffManual()) {
            WebToolbarMsgManager.getInstance().checkMessages(url);
            SnifferManager.getInstance().refreshSniffData(view);
        }
    }
}
