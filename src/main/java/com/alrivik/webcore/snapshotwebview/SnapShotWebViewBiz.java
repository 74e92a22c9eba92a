/*
 * Business names that SnapShotWebView prefixes to key its stored snapshots.
 */
package com.alrivik.webcore.snapshotwebview;

public class SnapShotWebViewBiz {

    public @interface BIZ {
        String SHORTCUT_PAGE = "shortcut_page";
    }

}
