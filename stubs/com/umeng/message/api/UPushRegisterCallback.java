// Stand-in for the push SDK's UPushRegisterCallback (com.umeng.message.api): how the device's push
// registration ended.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
