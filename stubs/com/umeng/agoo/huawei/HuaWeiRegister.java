// Stand-in for the push SDK's huawei channel (com.umeng.agoo.huawei): registers the phone maker's push
// channel; that channel can't be had here, so nothing is registered.
package com.umeng.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
