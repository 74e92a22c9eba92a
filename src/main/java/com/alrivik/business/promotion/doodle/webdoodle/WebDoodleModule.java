/*
 * Exposes show, hide, loadurl and onWorkerNotification to the worker bridge through @JSIInterface.
 * Each call becomes an app message sent through MsgDispatcher, so this class holds no view. show
 * also cancels the timeout in WebDoodleTimeoutHandler and records the S2 stat.
 * onWorkerNotification acts only on onInited, which records S1 and, in debug mode, loads the
 * stored URL.
 */
package com.alrivik.business.promotion.doodle.webdoodle;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.JSIInterface;
import com.uc.application.plworker.bridge.PLWModule;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class WebDoodleModule extends PLWModule {
    private static transient ISurgeon $surgeonFlag;
    public static final String MODULE_NAME = "WebDoodleModule";

    static {
        ReportUtil.addClassCallTime(1654247460);
    }

    @Override
    public String getModuleName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Returns the MODULE_NAME constant rather than a per-instance value, so every instance
        // reports the same name.
        return MODULE_NAME;
    }

    @JSIInterface
    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The timeout is cancelled before anything else, so a show that arrives in time ends the
        // timeout path before S2 is recorded. reportS2 measures from the CMS-ready time.
        WebDoodleTimeoutHandler.cancelTimeout();
        WebDoodleStatHelper.reportS2();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_WEBDOODLE_SHOW);
    }

    @JSIInterface
    public void hide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Hiding sends the message that shows the default logo; no separate hide message exists
        // here.
        MsgDispatcher.getInstance().sendMessage(MessageDef.SHOW_DEFAULT_LOGO);
    }

    @JSIInterface
    public void loadurl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, url});
            return;
        }
        // Null or empty URLs are dropped without sending any message.
        if (!TextUtils.isEmpty(url)) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_WEBDOODLE_LOADURL, url);
        }
    }

    @JSIInterface
    public void onWorkerNotification(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, type});
            return;
        }
        // Null or empty types return at once. This check is also needed because a switch on a null
        // String would throw.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "onInited":
                // The debug URL goes through loadurl, so an empty stored URL is skipped. S1 is
                // reported either way.
                if (WebDoodleDebug.isDebug()) {
                    loadurl(WebDoodleDebug.getUrl());
                }
                WebDoodleStatHelper.reportS1();
                break;
            default:
                break;
        }
    }
}
