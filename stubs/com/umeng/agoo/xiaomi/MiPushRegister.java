// Stand-in for the push SDK's xiaomi channel (com.umeng.agoo.xiaomi): registers the phone maker's push
// channel with its app id and key; that channel can't be had here, so nothing is registered.
package com.umeng.agoo.xiaomi;

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
