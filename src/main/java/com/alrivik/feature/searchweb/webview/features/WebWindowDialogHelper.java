/*
 * Shows page-requested dialogs (script alerts, confirms and prompts, list boxes, location
 * permission, HTTP login, certificate errors) as AlertDialogs built on the given context,
 * answering the page's callback from each dialog's buttons or its cancelling. Every dialog goes
 * through show(), which closes the previous one first, so at most one dialog from this helper is
 * up at a time. The colour chooser opens no dialog and answers at once.
 */
package com.alrivik.feature.searchweb.webview.features;

import android.app.AlertDialog;
import android.content.Context;
import android.net.http.SslError;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;
import com.alrivik.feature.searchweb.webview.Contract;

/**
 * The dialogs a search result page asks for: JS alerts, confirms and prompts, list boxes, the
 * colour chooser, location permission, HTTP authentication and certificate errors.
 */
public class WebWindowDialogHelper {
    private final Context context;
    private final Contract.View view;
    /**
     * The dialog now showing, or null; show() replaces it and dismissDialog clears it.
     */
    private AlertDialog dialog;

    public WebWindowDialogHelper(Context context, Contract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Dialog.dismiss() does not run the cancel listener, so a dialog replaced here gets no answer
     * from its own cancel path.
     */
    private void show(AlertDialog.Builder builder) {
        dismissDialog(null);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Closes the current dialog without calling its page callback; the field is nulled so a second
     * call does nothing.
     */
    public void dismissDialog(View webView) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Returning true tells the web view this alert is handled here; the page waits until OK
     * confirms or cancelling (back key or touch outside) cancels.
     */
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        show(new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, i) -> result.confirm())
                .setOnCancelListener(d -> result.cancel()));
        return true;
    }

    /**
     * OK confirms and both the Cancel button and cancelling cancel, so the script's confirm() sees
     * false unless OK is pressed.
     */
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        show(new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, i) -> result.confirm())
                .setNegativeButton(android.R.string.cancel, (d, i) -> result.cancel())
                .setOnCancelListener(d -> result.cancel()));
        return true;
    }

    /**
     * The field starts with defaultValue, and OK passes the text as it stands when pressed,
     * including an emptied field.
     */
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        EditText input = new EditText(context);
        input.setText(defaultValue);
        show(new AlertDialog.Builder(context).setMessage(message).setView(input)
                .setPositiveButton(android.R.string.ok, (d, i) -> result.confirm(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, i) -> result.cancel())
                .setOnCancelListener(d -> result.cancel()));
        return true;
    }

    /**
     * No dialog: the callback gets back the colour it was given, so the page keeps its current
     * colour.
     */
    public void showColorChooser(View webView, ValueCallback<Integer> callback, int color) {
        callback.onReceiveValue(color);
    }

    public void showMultiListBox(WebView webView, String[] items, int[] enableArray, int[] selectedArray,
                                 ValueCallback<SparseBooleanArray> callback) {
        // Indices in selectedArray outside the item range are skipped; for example 3 items with
        // selected {2, 5} start as [false, false, true].
        boolean[] checked = new boolean[items.length];
        for (int index : selectedArray) {
            if (index >= 0 && index < checked.length) {
                checked[index] = true;
            }
        }
        // The click listener writes into the same checked array the dialog was built with, so OK
        // reads the final choices, while cancelling reports null.
        show(new AlertDialog.Builder(context)
                .setMultiChoiceItems(items, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (d, i) -> {
                    // Holds an entry for every item index, true or false, not only the checked
                    // ones.
                    SparseBooleanArray result = new SparseBooleanArray();
                    for (int j = 0; j < checked.length; j++) {
                        result.put(j, checked[j]);
                    }
                    callback.onReceiveValue(result);
                })
                .setOnCancelListener(d -> callback.onReceiveValue(null)));
    }

    public void showListBox(WebView webView, String[] items, int[] enableArray, int selectedIndex,
                            ValueCallback<Integer> callback) {
        // Tapping an item answers with its index and closes with dismiss(), which does not fire
        // the cancel listener, so the page is answered once; cancelling answers with the index the
        // page started with.
        show(new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, selectedIndex, (d, which) -> {
                    callback.onReceiveValue(which);
                    d.dismiss();
                })
                .setOnCancelListener(d -> callback.onReceiveValue(selectedIndex)));
    }

    public void showGeolocationPermission(String origin, GeolocationPermissions.Callback callback) {
        // OK grants and Cancel or cancelling denies; the last argument false means the answer is
        // not kept, so the origin is asked again next time.
        show(new AlertDialog.Builder(context).setMessage(origin)
                .setPositiveButton(android.R.string.ok, (d, i) -> callback.invoke(origin, true, false))
                .setNegativeButton(android.R.string.cancel, (d, i) -> callback.invoke(origin, false, false))
                .setOnCancelListener(d -> callback.invoke(origin, false, false)));
    }

    public void showHttpAuthDialog(HttpAuthHandler handler, String host, String realm) {
        EditText name = new EditText(context);
        EditText password = new EditText(context);
        // Masks the password field; OK passes both fields as typed, even empty, to the login.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(name);
        fields.addView(password);
        show(new AlertDialog.Builder(context).setTitle(host).setMessage(realm).setView(fields)
                .setPositiveButton(android.R.string.ok,
                        (d, i) -> handler.proceed(name.getText().toString(), password.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, i) -> handler.cancel())
                .setOnCancelListener(d -> handler.cancel()));
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
    }

    public void showSslErrorDialog(WebView webView, SslErrorHandler handler, Contract.View view) {
        // Shows the view's URL, or nothing without a view; OK continues the load despite the
        // certificate error, and Cancel or cancelling stops it.
        show(new AlertDialog.Builder(context).setMessage(view != null ? view.getUrl() : "")
                .setPositiveButton(android.R.string.ok, (d, i) -> handler.proceed())
                .setNegativeButton(android.R.string.cancel, (d, i) -> handler.cancel())
                .setOnCancelListener(d -> handler.cancel()));
    }
}
