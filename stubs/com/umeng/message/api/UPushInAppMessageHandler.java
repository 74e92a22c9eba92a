// Stand-in for the push SDK's UPushInAppMessageHandler (com.umeng.message.api): makes the view an
// in-app message shows in.
package com.umeng.message.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.umeng.message.entity.UMessage;

public interface UPushInAppMessageHandler {
    View getView(Context context, UMessage msg, FrameLayout.LayoutParams layoutParams);
}
