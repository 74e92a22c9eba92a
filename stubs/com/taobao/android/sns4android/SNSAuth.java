// Stand-in for the sign-in SDK's SNSAuth (com.taobao.android.sns4android): signs in with a
// third-party account through its app. No such app link is here, so the request only logs.
package com.taobao.android.sns4android;

import android.app.Activity;
import android.util.Log;

public final class SNSAuth {
    private SNSAuth() {
    }

    public static void signIn(SNSPlatform platform, Activity activity) {
        Log.i("SNSAuth", "third-party sign-in not present: " + platform);
    }
}
