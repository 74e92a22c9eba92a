// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source): no screen is reachable from here, see LelinkSourceSDK.
package com.hpplay.sdk.source.browse.api;

public interface AuthListener {
    void onAuthFailed(int code, String message);

    void onAuthSuccess(String token, String extra);
}
