// Stand-in for the share SDK's entry (com.umeng.socialize.UMShareAPI): one per context. No
// platform SDK is bound here (shares go to Android's share sheet), so there is no platform page
// whose result comes back and nothing is held to release.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public final class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
