// Stand-in for the remote configuration SDK's callback of a forced update check (com.uc.sdk.cms).
package com.uc.sdk.cms.listener;

public interface CMSUpdateCallback {
    void onComplete();

    void onFail(String errorCode, String errorMsg);
}
