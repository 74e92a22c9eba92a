// Stand-in for the PHA container's IFragmentHost (com.taobao.pha.core.controller): the fragment that
// hosts a PHA app. The controller hands it the app's fragment to show and asks it about its bars and
// what to do when the app can't load.
package com.taobao.pha.core.controller;

import android.net.Uri;

import androidx.fragment.app.Fragment;

public interface IFragmentHost {
    boolean attachToHost(Fragment fragment);

    long getNavStartTime();

    boolean downgrade(Uri uri, Boolean fromCache, DowngradeType downgradeType);

    boolean isFragment();

    boolean isImmersiveStatus();

    boolean isNavigationBarHidden();

    int getNavigationBarHeight();

    int getNotchHeight();

    boolean isTrustedUrl(String url);

    boolean back();

    int getStatusBarHeight();
}
