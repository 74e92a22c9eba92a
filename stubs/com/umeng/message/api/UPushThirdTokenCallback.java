// Stand-in for the push SDK's UPushThirdTokenCallback (com.umeng.message.api): told a phone
// maker's push token (type such as "huawei", and the token).
package com.umeng.message.api;

public interface UPushThirdTokenCallback {
    void onToken(String type, String token);
}
