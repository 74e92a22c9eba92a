/*
 * Gets the OAID from the vendor OpenIDSDK, initializing it on this instance's first call and
 * returning null for a null context or when the SDK reports no support; preInit does nothing.
 */
package com.alibaba.openid.device;

import android.content.Context;

import com.alibaba.openid.IDeviceIdSupplier;
import com.heytap.openid.sdk.OpenIDSDK;
import com.taobao.codetrack.sdk.util.ReportUtil;

class OppoDeviceIdSupplierOld implements IDeviceIdSupplier {
    private boolean isInit = false;

    static {
        ReportUtil.addClassCallTime(2100807589);
        ReportUtil.addClassCallTime(947944633);
    }

    @Override
    public String getOAID(Context context) {
        if (context == null) {
            return null;
        }
        // The flag is per instance, so each new supplier initializes the SDK again; support is
        // checked only after init.
        if (!isInit) {
            long t1 = System.currentTimeMillis();
            OpenIDSDK.init(context);
            long t2 = System.currentTimeMillis();
            isInit = true;
        }
        if (!OpenIDSDK.isSupported()) {
            return null;
        }
        return OpenIDSDK.getOAID(context);
    }

    @Override
    public void preInit(Context context) {
    }
}
