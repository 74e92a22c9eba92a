/*
 * Wraps a page's script alert, confirm and prompt in platform dialogs built on the context given
 * at construction, and settles the page's result object from whichever way the user closes each
 * dialog.
 */
package com.alrivik.feature.webwindow.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;

/** Shows a page's script dialogs: an alert, a confirm, and a prompt (its message, then its default text); each answers the page. */
public class JsDialogHelper {
    private final Context mContext;

    public JsDialogHelper(Context context) {
        mContext = context;
    }

    public void showAlert(String message, JsResult result) {
        // Back or an outside touch cancels instead of confirming, so the page's pending result is
        // still settled when OK is never pressed.
        new AlertDialog.Builder(mContext).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> result.confirm())
                .setOnCancelListener(d -> result.cancel())
                .show();
    }

    public void showConfirm(String message, JsResult result) {
        new AlertDialog.Builder(mContext).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> result.confirm())
                .setNegativeButton(android.R.string.cancel, (d, w) -> result.cancel())
                .setOnCancelListener(d -> result.cancel())
                .show();
    }

    public void showPrompt(JsPromptResult result, String message, String defaultValue) {
        EditText input = new EditText(mContext);
        input.setText(defaultValue);
        // OK hands back whatever the field holds at that moment, which is the default text unless
        // the user edited it; Cancel and backing out both cancel the prompt.
        new AlertDialog.Builder(mContext).setMessage(message).setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> result.confirm(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> result.cancel())
                .setOnCancelListener(d -> result.cancel())
                .show();
    }
}
