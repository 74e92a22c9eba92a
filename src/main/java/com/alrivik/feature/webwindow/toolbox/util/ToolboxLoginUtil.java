/*
 * Opens the personal login window by message, tagging both the login entry and the bind entry with
 * the web_toolbox source.
 */
package com.alrivik.feature.webwindow.toolbox.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.ut.AccountDefine;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.ArrayList;
import java.util.List;

public class ToolboxLoginUtil {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(338279165);
    }

    public static void showLoginWindow(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        // Elements are added in a fixed order: a false flag, the AccountDefine, then the string
        // "2". A raw List is sent, so nothing checks their types.
        List arg = new ArrayList();
        arg.add(false);
        arg.add(new AccountDefine(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG,
                new AccountDefine.LoginEntry("web_toolbox"),
                new AccountDefine.BindEntry("web_toolbox")));
        arg.add("2");
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, arg);
    }
}
