/*
 * Decides whether a feature may be used and reports the answer through OnPermissionVerifyListener,
 * always with a null connection. Test or unofficial builds, and any call after a successful check,
 * get true at once on the calling thread. Otherwise it waits for the Unet engine to initialise,
 * runs intranet detection and caches the result in sVerified. A true result skips detection on
 * later calls, while a false one makes each call detect again.
 */
package com.alrivik.feature.pikachu.permission;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.alrivik.config.ReleaseConfig;

import javax.net.ssl.HttpsURLConnection;

public class VerifyHelper {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Written from the detection callback and read by callers, so it is volatile. Two calls made
     * before the first result arrives each run detection.
     */
    private static volatile boolean sVerified;

    public interface OnPermissionVerifyListener {
        void onVerified(boolean allowUse, @Nullable HttpsURLConnection conn);
    }

    static {
        ReportUtil.addClassCallTime(1160147977);
        sVerified = false;
    }

    public static void verifyPermission(final OnPermissionVerifyListener onPermissionVerifyListener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{onPermissionVerifyListener});
            return;
        }
        if (ReleaseConfig.isTestOrUnofficialRelease()) {
            onPermissionVerifyListener.onVerified(true, null);
        } else if (sVerified) {
            onPermissionVerifyListener.onVerified(true, null);
        } else {
            UnetEngineFactory.getInstance().callAfterInit(unetEngine -> detectIntranet(onPermissionVerifyListener, unetEngine));
        }
    }

    private static void onIntranetDetected(OnPermissionVerifyListener onPermissionVerifyListener, boolean verified) {
        sVerified = verified;
        onPermissionVerifyListener.onVerified(verified, null);
    }

    private static void detectIntranet(OnPermissionVerifyListener onPermissionVerifyListener, UnetEngine unetEngine) {
        unetEngine.intranetDetection(detected -> onIntranetDetected(onPermissionVerifyListener, detected));
    }
}
