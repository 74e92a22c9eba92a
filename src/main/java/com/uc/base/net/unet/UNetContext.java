/*
 * Holds one UnetManager, created when the class is first loaded, and returns that same instance to
 * every caller of getUNetManager.
 */
package com.uc.base.net.unet;

import com.alibaba.mbg.unet.UnetManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
public class UNetContext {
    @Deprecated
    private static UnetManager mUnetManager;

    static {
        ReportUtil.addClassCallTime(1406396376);
        mUnetManager = new UnetManager();
    }

    @Deprecated
    public static UnetManager getUNetManager() {
        return mUnetManager;
    }
}
