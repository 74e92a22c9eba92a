// Stand-in for the utility SDK's context holder (com.uc.util.base.config): the app's context as
// the app's own ContextManager keeps it.
package com.uc.util.base.config;

import android.content.Context;

import com.ucweb.common.util.ContextManager;

public class UtilsContext {
    public static Context getAppContext() {
        return ContextManager.getApplicationContext();
    }
}
