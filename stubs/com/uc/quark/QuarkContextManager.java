// Stand-in for the download SDK's context holder (com.uc.quark.QuarkContextManager): the application's
// context, which here is the app's own (ContextManager).
package com.uc.quark;

import android.content.Context;

import com.ucweb.common.util.ContextManager;

public final class QuarkContextManager {
    private QuarkContextManager() {
    }

    public static Context getApplicationContext() {
        return ContextManager.getApplicationContext();
    }
}
