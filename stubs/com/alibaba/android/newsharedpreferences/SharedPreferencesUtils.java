// Stand-in for the maker's multi-process shared preferences library
// (com.alibaba.android.newsharedpreferences): a named preferences file of the app, through Android's own.
package com.alibaba.android.newsharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
