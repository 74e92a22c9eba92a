// Stand-in for the sign-in SDK's NavigatorManager (com.ali.user.mobile.navigation): opens its
// sign-in pages by name. The stand-in SDK has no pages of its own, so the request only logs.
package com.ali.user.mobile.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public final class NavigatorManager {
    private static final NavigatorManager INSTANCE = new NavigatorManager();

    private NavigatorManager() {
    }

    public static NavigatorManager getInstance() {
        return INSTANCE;
    }

    public void navToLoginPage(Activity activity, String page, Bundle bundle) {
        Log.i("NavigatorManager", "sign-in SDK page " + page + " not present");
    }
}
