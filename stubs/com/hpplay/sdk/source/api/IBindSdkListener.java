// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source): no screen is reachable from here, see LelinkSourceSDK.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
