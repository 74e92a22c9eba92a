/*
 * Forwards a Bundle argument to WebTurboManager.notifyT2Received; any other args, including null,
 * is ignored, and what is never read.
 */
package com.alrivik.feature.searchweb.notification;

import android.os.Bundle;

import com.alrivik.feature.webturbo.WebTurboManager;

public class ReceiveT2NotifyHandler extends BaseSearchNotifyHandler{
    @Override
    protected void onNotify(int what, Object args) {
        if(args instanceof Bundle){
            WebTurboManager.getInstance().notifyT2Received((Bundle)args);
        }
    }
}
