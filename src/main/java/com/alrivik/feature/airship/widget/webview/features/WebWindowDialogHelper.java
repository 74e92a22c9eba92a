/*
 * Turns a web view's JavaScript alert, confirm and prompt requests, SSL errors, HTTP
 * authentication, geolocation requests and form-save questions into native dialogs. Each request
 * is settled through the handler or callback the web engine passed in. The three JS entry points
 * share one flow: drop the request if the window is not current, record the page host with
 * JsDialogCounter, then cancel it, show a throttle toast, or hand it to a lazily created
 * JsDialogHelper. The disturbShown flag links successive JS calls on one instance, so their order
 * matters. Form prompts report the user's choice to a ValueCallback and log exposure and click
 * statistics built from the view's URL.
 */
package com.alrivik.feature.airship.widget.webview.features;

import android.content.Context;
import android.net.http.SslError;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.webkit.ValueCallback;

import com.bririlin.browser.R;
import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.airship.widget.webview.WebViewContract;
import com.alrivik.feature.webwindow.WebPageStatDef;
import com.alrivik.feature.webwindow.dialog.GeolocationPermissionDialogWrapper;
import com.alrivik.feature.webwindow.dialog.JsDialogCounter;
import com.alrivik.feature.webwindow.dialog.JsDialogHelper;
import com.alrivik.ui.edittext.ClearableEditText;
import com.alrivik.ui.prodialog.AbsProDialog;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.HttpAuthDialog;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.network.URLUtil;

import java.net.URLEncoder;
import java.util.HashMap;

public class WebWindowDialogHelper {

    /**
     * Values accepted by showFormPrompt's type argument; any other value falls through the switch
     * and shows nothing.
     */
    public static final int TYPE_FORM_SAVE_PROMPT = 0;
    public static final int TYPE_FORM_COVER_PROMPT = 1;
    /**
     * Used to build every dialog this class creates.
     */
    private Context context;
    /**
     * Read by cancelIfInactive for the JS callbacks and passed along by onReceivedSslError.
     */
    private WebViewContract.View view;
    /**
     * Stays null until getJsDialogHelper first runs.
     */
    private JsDialogHelper dialogHelper;
    // Set after the disturb toast; the next JS dialog is then cancelled once without showing.
    private boolean disturbShown = false;

    public WebWindowDialogHelper(Context context, WebViewContract.View view) {
        this.context = context;
        this.view = view;
    }

    private HashMap<String, String> buildStatParams(WebViewContract.View view) {
        HashMap<String, String> params = new HashMap<>();
        if (view != null && view.getUrl() != null) {
            params.put("host", URLUtil.getHost(view.getUrl()));
            params.put("url", URLEncoder.encode(view.getUrl()));
        }
        return params;
    }

    /**
     * Returns true when the owning view is not the current window, after cancelling the pending
     * result so the page's script is not left waiting. A null result is tolerated. Callers return
     * straight away on true, so background windows never reach the counter or show a dialog.
     */
    private boolean cancelIfInactive(JsResult result) {
        if (!view.isCurrentWindow()) {
            if (result != null) {
                result.cancel();
            }
            return true;
        }

        return false;
    }

    /**
     * Creates one JsDialogHelper per instance and reuses it for every later alert, confirm and
     * prompt.
     */
    public JsDialogHelper getJsDialogHelper() {
        if (dialogHelper == null) {
            dialogHelper = new JsDialogHelper(context);
        }
        return dialogHelper;
    }

    /**
     * Every path returns true, including the cancelled ones, so the request is always reported as
     * handled here.
     */
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        if (cancelIfInactive(result)) return true;

        // The host is recorded before the suppression checks, so a dialog that is about to be
        // swallowed still counts toward the limit.
        JsDialogCounter.record(URLUtil.getHost(url));
        // Trace: the dialog that crosses the limit is cancelled, the toast appears, the flag is
        // set and the counter reset. The next dialog is cancelled silently and clears the flag.
        // The one after that is shown normally unless the counter is over the limit again.
        if (disturbShown) {
            if (result != null) {
                result.cancel();
            }
            disturbShown = false;
            return true;
        }
        if (JsDialogCounter.isOverLimit()) {
            result.cancel();
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.js_dialog_disturb_toast),
                    (byte) 0);
            disturbShown = true;
            // Resetting here means the limit is measured afresh after each toast rather than
            // firing on every later dialog.
            JsDialogCounter.reset();
            return true;
        }
        // The result goes to the helper, which settles it when the user answers.
        getJsDialogHelper().showAlert(message, result);

        return true;
    }

    /**
     * Same throttling flow as onJsAlert, ending in a confirm dialog instead of an alert.
     */
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        if (cancelIfInactive(result)) return true;

        JsDialogCounter.record(URLUtil.getHost(url));
        if (disturbShown) {
            if (result != null) {
                result.cancel();
            }
            disturbShown = false;
            return true;
        }
        if (JsDialogCounter.isOverLimit()) {
            result.cancel();
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.js_dialog_disturb_toast),
                    (byte) 0);
            disturbShown = true;
            JsDialogCounter.reset();
            return true;
        }
        getJsDialogHelper().showConfirm(message, result);
        return true;
    }

    /**
     * The host is counted from currentUrl, while url and msg are passed to the prompt dialog with
     * the result.
     */
    public boolean onJsPrompt(WebView webView, String currentUrl, String url, String msg, JsPromptResult result) {
        if (cancelIfInactive(result)) return true;

        JsDialogCounter.record(URLUtil.getHost(currentUrl));
        if (disturbShown) {
            if (result != null) {
                result.cancel();
            }
            disturbShown = false;
            return true;
        }
        if (JsDialogCounter.isOverLimit()) {
            result.cancel();
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.js_dialog_disturb_toast),
                    (byte) 0);
            disturbShown = true;
            JsDialogCounter.reset();
            return true;
        }
        getJsDialogHelper().showPrompt(result, url, msg);
        return true;
    }

    /**
     * Only the handler and the web view drive the dialog; the SslError details are not used.
     */
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        showSslErrorDialog(webView, handler, view);
    }

    /**
     * Both prompt types take the same callback and view; only the dialog type differs between
     * them.
     */
    public void showFormPrompt(int type, final ValueCallback<Boolean> callback, WebViewContract.View view) {
        switch (type) {
            case TYPE_FORM_SAVE_PROMPT:
                showFormSavePrompt(view, callback);
                break;
            case TYPE_FORM_COVER_PROMPT:
                showFormCoverPrompt(view, callback);
                break;
        }
    }

    /**
     * Uses the same buttons and statistics as showFormSavePrompt but keeps the dialog's default
     * type. The callback gets true for Yes and false for No. It is not called when the view is
     * null or another id arrives. The listener returns false for every id.
     */
    public void showFormCoverPrompt(final WebViewContract.View view, final ValueCallback<Boolean> callback) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText(ResHelper.getString(R.string.browser_form_save_tips));
        dialog.setButtonTexts(ResHelper.getString(R.string.browser_form_save), ResHelper.getString(R.string.browser_form_not_save));
        dialog.setOnClickListener(new IProDialog.OnClickListener() {
            @Override
            public boolean onClick(IProDialog dialog, int id, Object dataObj) {
                if (IProDialog.ID_BUTTON_YES == id && view != null) {
                    if (callback != null) {
                        callback.onReceiveValue(true);
                    }
                    StatAgent.clickEvent(WebPageStatDef.WEB_FORMSAVE_SAVE_CLICK, buildStatParams(view));
                } else if (IProDialog.ID_BUTTON_NO == id && view != null) {
                    if (callback != null) {
                        callback.onReceiveValue(false);
                    }
                    StatAgent.clickEvent(WebPageStatDef.WEB_FORMSAVE_NOSAVE_CLICK, buildStatParams(view));
                }
                return false;
            }
        });
        dialog.show();
        // Exposure is logged once the dialog is shown, whatever the user later clicks.
        StatAgent.exposureEvent(WebPageStatDef.WEB_FORMSAVE_EXPOSURE, buildStatParams(view));
    }

    /**
     * The origin and callback are handed straight to the wrapper, which answers the permission
     * callback.
     */
    public void showGeolocationPermission(String origin, GeolocationPermissions.Callback callback) {
        GeolocationPermissionDialogWrapper dialogWrapper = new GeolocationPermissionDialogWrapper(context, origin, callback);
        dialogWrapper.show();
    }

    /**
     * Yes lets the load continue despite the certificate error. Any other id cancels it and stops
     * loading, unless the web view is already destroyed. With a null handler nothing is done. It
     * always returns false.
     */
    private static boolean onSslErrorDialogClick(
            SslErrorHandler sslErrorHandler,
            WebView webView,
            IProDialog dialog,
            int id,
            Object dataObj) {
        if (sslErrorHandler == null) {
            return false;
        }

        if (IProDialog.ID_BUTTON_YES == id) {
            sslErrorHandler.proceed();
        } else {
            sslErrorHandler.cancel();
            if (!webView.isDestroied()) {
                webView.stopLoading();
            }
        }
        return false;
    }

    public void showSslErrorDialog(
            WebView webView,
            final SslErrorHandler sslErrorHandler,
            WebViewContract.View view) {
        CommonDialog dlg = new CommonDialog(context, true);
        dlg.setDialogType(1);

        dlg.setTitleText(ResHelper.getString(R.string.ssl_dialog_title));
        // The first label is the Yes button that proceeds and the second is the No button that
        // cancels, as onSslErrorDialogClick maps them.
        dlg.setButtonTexts(/*yes*/ResHelper.getString(R.string.ssl_dialog_title_cand_txt), /*no*/ResHelper.getString(R.string.ssl_dialog_title_default_txt));

        dlg.setOnClickListener(new IProDialog.OnClickListener() {
            @Override
            public boolean onClick(IProDialog dialog, int id, Object dataObj) {
                // The click logic sits in a static method, so it depends only on the captured
                // handler and web view, not on this instance's state.
                return onSslErrorDialogClick(sslErrorHandler, webView, dialog, id, dataObj);
            }
        });

        dlg.show();
    }


    /**
     * The HttpAuthDialog gets the handler and two listeners: a command listener that sets up the
     * input fields or cancels, and a click listener that proceeds or cancels with the typed
     * credentials.
     */
    public void showHttpAuthDialog(final HttpAuthHandler handler, String host, String realm) {
        final AbsProDialog dialog = new HttpAuthDialog(context, handler, host, realm);

        dialog.setOnCmdListener(new IProDialog.OnCmdListener() {
            @Override
            public void onCmd(IProDialog dialog, int id, int cmd, Object obj) {
                // On this command code the user name field becomes single-line and takes focus.
                // The password field becomes single-line with masked text input, and the soft
                // keyboard is toggled.
                if (cmd == 9507092) {
                    AbsProDialog.DialogEditext usernameentry = (AbsProDialog.DialogEditext) dialog.findViewById(IProDialog.ID_USER_NAME);
                    usernameentry.setSingleLine();
                    usernameentry.requestFocus();

                    ClearableEditText passwordentry = ((AbsProDialog.DialogEditext) dialog.findViewById(IProDialog.ID_PASSWORD));
                    passwordentry.setSingleLine();
                    passwordentry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    passwordentry.setTransformationMethod(new PasswordTransformationMethod());
                    dialog.toggleSoftKeyboard();
                } else if ((cmd == 9507094) && (handler != null)) {
                    handler.cancel();
                }
            }
        });

        dialog.setOnClickListener(new IProDialog.OnClickListener() {

            @Override
            public boolean onClick(IProDialog dialog, int id, Object dataObj) {

                // Both fields are read before the button id is checked, so they are read for every
                // click.
                String username = ((AbsProDialog.DialogEditext) dialog.findViewById(IProDialog.ID_USER_NAME)).getText();
                String password = ((AbsProDialog.DialogEditext) dialog.findViewById(IProDialog.ID_PASSWORD)).getText();

                // Yes and No each settle the handler, dismiss the dialog and return true; any
                // other id returns false untouched.
                if (IProDialog.ID_BUTTON_YES == id) {
                    if (handler != null) {
                        handler.proceed(username, password);
                    }
                    dialog.dismiss();
                } else if (IProDialog.ID_BUTTON_NO == id) {
                    Log.e("showHttpAuthDialog", "user cancel http auth by NO!");
                    if (handler != null) {
                        handler.cancel();
                    }
                    dialog.dismiss();
                } else {
                    return false;
                }

                return true;
            }
        });

        dialog.show();

    }

    /**
     * Identical to showFormCoverPrompt except for dialog type 3. The listener sends true or false
     * to the callback only when the view is non-null, and always returns false.
     */
    public void showFormSavePrompt(final WebViewContract.View view, final ValueCallback<Boolean> callback) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setDialogType(3);
        dialog.setTitleText(ResHelper.getString(R.string.browser_form_save_tips));
        dialog.setButtonTexts(ResHelper.getString(R.string.browser_form_save), ResHelper.getString(R.string.browser_form_not_save));
        dialog.setOnClickListener(new IProDialog.OnClickListener() {
                                      @Override
                                      public boolean onClick(IProDialog dialog, int id, Object dataObj) {
                                          if (IProDialog.ID_BUTTON_YES == id && view != null) {
                                              if (callback != null) {
                                                  callback.onReceiveValue(true);
                                              }
                                              StatAgent.clickEvent(WebPageStatDef.WEB_FORMSAVE_SAVE_CLICK, buildStatParams(view));
                                          } else if (IProDialog.ID_BUTTON_NO == id && view != null) {
                                              if (callback != null) {
                                                  callback.onReceiveValue(false);
                                              }
                                              StatAgent.clickEvent(WebPageStatDef.WEB_FORMSAVE_NOSAVE_CLICK, buildStatParams(view));
                                          }
                                          return false;
                                      }
                                  }
        );
        dialog.show();
        // As with the cover prompt, exposure is recorded right after show and independent of the
        // click.
        StatAgent.exposureEvent(WebPageStatDef.WEB_FORMSAVE_EXPOSURE, buildStatParams(view));
    }
}
