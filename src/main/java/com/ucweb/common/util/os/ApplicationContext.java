/*
 * Gives static access to the application context that ContextManager holds, and to its content
 * resolver and preference files. Each call asks ContextManager again, so nothing is kept here.
 */
package com.ucweb.common.util.os;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.ucweb.common.util.ContextManager;

/** The application's context and what callers take from it. */
public class ApplicationContext {
    public static Context getContext() {
        return ContextManager.getApplicationContext();
    }

    public static ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return getContext().getSharedPreferences(name, mode);
    }
}
