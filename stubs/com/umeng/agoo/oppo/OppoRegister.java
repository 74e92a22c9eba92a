// Stand-in for the push SDK's oppo channel (com.umeng.agoo.oppo): registers the phone maker's push
// channel with its app id and key; that channel can't be had here, so nothing is registered.
package com.umeng.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
