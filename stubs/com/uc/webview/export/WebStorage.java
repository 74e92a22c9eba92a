// Stand-in for the browser core's WebStorage (com.uc.webview.export): the pages' web storage, handed on
// to the system web view's.
package com.uc.webview.export;

public class WebStorage {
    private static final WebStorage INSTANCE = new WebStorage();

    public static WebStorage getInstance() {
        return INSTANCE;
    }

    /** Deletes the web storage of every origin. */
    public void deleteAllData() {
        android.webkit.WebStorage.getInstance().deleteAllData();
    }
}
