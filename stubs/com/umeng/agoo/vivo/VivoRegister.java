// Stand-in for the push SDK's vivo channel (com.umeng.agoo.vivo): registers the phone maker's push
// channel; that channel can't be had here, so nothing is registered.
package com.umeng.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
