/*
 * Runs a one-shot web doodle timeout on the main thread. startTimeout posts a runnable after a
 * delay read once from CMS config (default 15000 ms), and cancelTimeout removes it. When the
 * runnable fires, it marks the doodle as timed out, resets the doodle-showing state, reports the
 * timeout, asks for the default logo and dispatches a global JS event. All state is static and
 * shared by every caller.
 */
package com.alrivik.business.promotion.doodle.webdoodle;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.sdk.cms.CMSService;
import com.alrivik.business.promotion.util.DoodleUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

public class WebDoodleTimeoutHandler {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set by startTimeout and cleared only by cancelTimeout, so after the timeout fires a new
     * start does nothing until a cancel.
     */
    private static boolean scheduled = false;
    private static boolean timedOut = false;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Runnable timeoutRunnable;
    private static final int timeoutMillis;

    static void setTimedOut(boolean bTimedOut) {
        timedOut = bTimedOut;

    }

    public static void cancelTimeout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        // Clearing the flag lets a later startTimeout schedule again; timedOut keeps its value.
        scheduled = false;
        mainHandler.removeCallbacks(timeoutRunnable);

    }

    public static boolean isTimedOut() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        return timedOut;
    }

    static {
        ReportUtil.addClassCallTime(1011233861);
        // Read once at class load. A negative configured value makes startTimeout mark itself
        // scheduled but post nothing, so the runnable never runs.
        timeoutMillis = Integer.valueOf(CMSService.getInstance().getParamConfig("cms_webdoodle_timeout_time", "15000"));

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                setTimedOut(true);
                DoodleUtil.resetWebDoodleShowing();
                WebDoodleStatHelper.reportTimeout();
                MsgDispatcher.getInstance().sendMessage(MessageDef.SHOW_DEFAULT_LOGO);
                JsSdkManager.getInstance().dispatchEvent("EVT_Global_WebDoodleTimeout", new JSONObject());
            }
        };
    }

    public static void  startTimeout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        // A repeat start while scheduled returns here, so the countdown is neither restarted nor
        // doubled.
        if (scheduled) {
            return;
        }
        scheduled = true;
        if (timeoutMillis >= 0) {
            mainHandler.postDelayed(timeoutRunnable, timeoutMillis);
        }
    }

}
