// Stand-in for the push SDK's UPushInAppMessageCallback (com.umeng.message.api): told when an
// in-app message shows, is tapped or closes.
package com.umeng.message.api;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UPushInAppMessageCallback {
    void onShow(Context context, UMessage msg);

    void onClick(Context context, UMessage msg);

    void onDismiss(Context context, UMessage msg);
}
