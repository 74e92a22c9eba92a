/*
 * Decides whether a URL load should open as an air ship window. When AirShipUtils accepts the URL,
 * it dispatches MSG_OPEN_AIRSHIP_WINDOW carrying the whole UrlLoadParam and returns true;
 * otherwise it returns false and does nothing. The class holds no state of its own, and intercept
 * is its single entry point.
 */
package com.alrivik.feature.airship;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.airship.util.AirShipUtils;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.push.PushHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class AirShipUriInterceptor {
    // Hot-patch hook; when a patch supports a method id, the call is dispatched to it.
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1177690776);
    }

    public static boolean intercept(UrlLoadParam param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{param});
        }
        // param must be non-null, since its url field is read directly.
        if (AirShipUtils.shouldOpenAsAirShip(param.url)) {
            // postMessage is used while PushHelper reports a push start and sendMessage otherwise;
            // both carry the same message id and param.
            if (PushHelper.isPushStart()) {
                MsgDispatcher.getInstance().postMessage(MessageDef.MSG_OPEN_AIRSHIP_WINDOW, param);
            } else {
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AIRSHIP_WINDOW, param);
            }
            return true;
        }
        return false;
    }

}
