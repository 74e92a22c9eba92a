// Stand-in for the CMS SDK's device id helper (com.uc.sdk.cms.ut.UtdidUtil): the device's utdid as
// the analytics SDK's stand-in keeps it (com.ut.device.UTDevice), or "" when no context is set yet.
package com.uc.sdk.cms.ut;

import android.content.Context;

import com.ut.device.UTDevice;
import com.ucweb.common.util.ContextManager;

public final class UtdidUtil {
    private UtdidUtil() {
    }

    public static String getUtdidSafely() {
        Context context = ContextManager.getApplicationContext();
        if (context == null) {
            return "";
        }
        try {
            String utdid = UTDevice.getUtdid(context);
            return utdid == null ? "" : utdid;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
