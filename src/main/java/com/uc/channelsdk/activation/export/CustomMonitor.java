/*
 * Sends a custom event through ActivationContextManager's event helper after adding
 * UCLinkMonitor's package info to the event's fields. The call returns without sending anything
 * when info is null or eventId is empty.
 */
package com.uc.channelsdk.activation.export;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.channelsdk.activation.business.ActivationContextManager;

import java.util.HashMap;

public class CustomMonitor {
    static
    {
        ReportUtil.addClassCallTime(1770647437);
    }

    public static void uploadEvent(String eventId, HashMap<String, String> info)
    {
        if (info == null)
        {
            return;
        }

        if (TextUtils.isEmpty(eventId))
        {
            return;
        }

        HashMap<String, String> packageInfo = UCLinkMonitor.getInstance().getPackageInfo();
        if (packageInfo != null)
        {
            // This changes the caller's map in place. Package info entries overwrite any caller
            // keys with the same names.
            info.putAll(packageInfo);
        }
        ActivationContextManager.getEventHelper().onEvent(eventId, info);
    }
}
