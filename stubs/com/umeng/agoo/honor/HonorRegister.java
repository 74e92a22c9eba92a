// Stand-in for the push SDK's honor channel (com.umeng.agoo.honor): registers the phone maker's push
// channel; that channel can't be had here, so nothing is registered.
package com.umeng.agoo.honor;

import android.content.Context;

public class HonorRegister {
    public static void register(Context context) {
    }
}
