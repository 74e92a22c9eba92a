// Stand-in for the push SDK's PushAgent (com.umeng.message): the app's handlers and callbacks for
// push, and the device's registration. No push server is reachable here: registration always
// fails through its callback, and no message ever arrives. The launcher badge number is kept.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushInAppMessageCallback;
import com.umeng.message.api.UPushInAppMessageHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushThirdTokenCallback;

public class PushAgent {
    public static final String ERROR_NO_SERVER = "-1";

    private static volatile PushAgent instance;

    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private UPushInAppMessageCallback inAppMessageCallback;
    private UPushInAppMessageHandler inAppMessageHandler;
    private UPushThirdTokenCallback thirdTokenCallback;
    private int displayNotificationNumber;
    private int badgeNum;

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        if (instance == null) {
            synchronized (PushAgent.class) {
                if (instance == null) {
                    instance = new PushAgent();
                }
            }
        }
        return instance;
    }

    /**
     * Only kept in this stub, unlike the push SDK, which uses it to cap how many push
     * notifications are shown at once.
     */
    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setThirdTokenCallback(UPushThirdTokenCallback callback) {
        thirdTokenCallback = callback;
    }

    public UPushInAppMessageCallback getInAppMessageCallback() {
        return inAppMessageCallback;
    }

    public void setInAppMessageCallback(UPushInAppMessageCallback callback) {
        inAppMessageCallback = callback;
    }

    public UPushInAppMessageHandler getInAppMessageHandler() {
        return inAppMessageHandler;
    }

    public void setInAppMessageHandler(UPushInAppMessageHandler handler) {
        inAppMessageHandler = handler;
    }

    /**
     * In this stub the failure comes at once, on the caller's thread. The push SDK instead answers
     * after a server round trip, giving a device token on success.
     */
    public void register(UPushRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NO_SERVER, "no push server is reachable");
        }
    }

    public void setBadgeNum(int number) {
        badgeNum = number;
    }
}
