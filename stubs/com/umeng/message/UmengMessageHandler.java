// Stand-in for the push SDK's UmengMessageHandler (com.umeng.message): what the app does with a
// message that arrives. The stand-in receives no messages, so nothing calls it; its defaults do
// nothing and give no notification of their own.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
