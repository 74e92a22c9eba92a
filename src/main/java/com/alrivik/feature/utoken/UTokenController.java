/*
 * Turns two app notifications into calls on the UTokenRefluxHelper singleton. A foreground change
 * calls onAppForeground only while RuntimeSettings reports the app in the foreground. A
 * cloud-drive clipboard notice calls onCloudDriveClipboardShow.
 */
package com.alrivik.feature.utoken;

import android.os.Message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.utoken.reflux.UTokenRefluxHelper;
import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.NotificationDef;

public class UTokenController extends AbstractController {
    /**
     * When InstrumentAPI.support accepts this flag for a method key, the call goes to
     * surgeon$dispatch instead of the method body.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(551663547);
    }

    /**
     * Has no body beyond the dispatch check, so direct messages lead to no action here.
     */
    @Override
    public void onMessage(int msgId, Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, msgId, msg});
        }
    }

    @Override
    public void onNotification(int msgId, Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, msgId, msg});
            return;
        }
        if (NotificationDef.N_FOREGROUND_CHANGE == msgId) {
            // The foreground-change notice is checked against the flag, so a move to the
            // background triggers nothing.
            if (RuntimeSettings.sIsForeground) {
                UTokenRefluxHelper.getInstance().onAppForeground();
            }
        } else if (NotificationDef.N_ON_CLOUD_DRIVE_CLIPBOARD_SHOW == msgId) {
            UTokenRefluxHelper.getInstance().onCloudDriveClipboardShow();
        }
    }
}
