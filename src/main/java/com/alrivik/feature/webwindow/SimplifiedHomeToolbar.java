package com.alrivik.feature.webwindow;

import android.content.Context;

/**
 * The home toolbar of the simple (quantum) mode that the toolbar setting offers: home, the windows
 * and the user centre only.
 */
public class SimplifiedHomeToolbar extends HomeToolbar {

    public SimplifiedHomeToolbar(Context context) {
        super(context, ITEM_HOME, ITEM_MULTI_WINDOW, ITEM_USER_CENTER);
    }
}
