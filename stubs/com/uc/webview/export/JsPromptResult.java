// Stand-in for the browser core's answer to a page's JS prompt (com.uc.webview.export), handed on to
// the system web view's JsPromptResult.
package com.uc.webview.export;

public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult mPromptResult;

    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
        mPromptResult = result;
    }

    public void confirm(String value) {
        if (mPromptResult != null) {
            mPromptResult.confirm(value);
        }
    }
}
