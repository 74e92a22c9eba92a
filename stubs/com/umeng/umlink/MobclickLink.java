// Stand-in for the deep-link SDK's MobclickLink (com.umeng.umlink): the install parameters come from
// the SDK's server, which isn't here, so every query answers with onError.
package com.umeng.umlink;

import android.content.Context;

public final class MobclickLink {
    private MobclickLink() {
    }

    public static void getInstallParams(Context context, String uri, UMLinkListener listener) {
        if (listener != null) {
            listener.onError("link service not available");
        }
    }
}
