// Stand-in for the number-auth SDK's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth): asks the
// carrier's gateway for the SIM's masked number. No carrier gateway is reachable here, so each
// request fails.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public final class PhoneNumberAuthHelper {
    private static final PhoneNumberAuthHelper INSTANCE = new PhoneNumberAuthHelper();

    private PhoneNumberAuthHelper() {
    }

    public static PhoneNumberAuthHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void getLoginMaskPhone(int timeoutMillis, OnLoginPhoneListener listener) {
        if (listener != null) {
            listener.onGetFailed("carrier gateway not reachable");
        }
    }
}
