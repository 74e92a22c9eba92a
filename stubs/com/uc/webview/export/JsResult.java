// Stand-in for the browser core's answer to a page's JS dialog (com.uc.webview.export): it hands the
// answer on to the system web view's JsResult when there is one.
package com.uc.webview.export;

public class JsResult {
    private final android.webkit.JsResult mResult;

    public JsResult(android.webkit.JsResult result) {
        mResult = result;
    }

    public void confirm() {
        if (mResult != null) {
            mResult.confirm();
        }
    }

    public void cancel() {
        if (mResult != null) {
            mResult.cancel();
        }
    }
}
