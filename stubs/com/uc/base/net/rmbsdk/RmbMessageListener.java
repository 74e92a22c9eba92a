// Stand-in for the UC network SDK's push message listener (com.uc.base.net.rmbsdk).
package com.uc.base.net.rmbsdk;

public interface RmbMessageListener {
    void onReceivedData(RmbMessageData data);
}
