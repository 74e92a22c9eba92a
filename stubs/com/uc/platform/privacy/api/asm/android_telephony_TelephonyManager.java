// Stand-in for the privacy-compliance SDK's TelephonyManager wrapper
// (com.uc.platform.privacy.api.asm): reads of device identifiers pass through it. The stand-in
// hands out no device identifier.
package com.uc.platform.privacy.api.asm;

import android.telephony.TelephonyManager;

public final class android_telephony_TelephonyManager {
    private android_telephony_TelephonyManager() {
    }

    public static String getDeviceId(TelephonyManager tm) {
        return null;
    }
}
