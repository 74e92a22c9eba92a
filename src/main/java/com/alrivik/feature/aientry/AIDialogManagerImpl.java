/*
 * Shows one dialog per content type: show() fetches the data from the model and binds it into a
 * default content view inside a window dialog. It registers this object for the dialog's show,
 * dismiss and action callbacks. onAction routes action strings to handlers, and every handler
 * except close first hands a callback to ObsaTroAuthorizeHelper.p. Only a true authorization opens
 * the matching URL through a LOAD_URL message and closes the dialog. Each handled click and the
 * display are reported as stats, split by whether the content is FILE. closeDialog and onDismiss
 * share dismissType so the listener learns why the dialog closed.
 */
package com.alrivik.feature.aientry;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uc.base.jssdk.JSApiResult;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.aientry.model.AIDialogData;
import com.alrivik.feature.aientry.model.AIDialogModel;
import com.alrivik.feature.aientry.model.AIDialogModelImpl;
import com.alrivik.feature.aientry.ui.AIContentDefaultView;
import com.alrivik.feature.aientry.ui.AIContentView;
import com.alrivik.feature.aientry.ui.AIDialogControl;
import com.alrivik.feature.aientry.ui.AIQuarkWindowDialog;
import com.alrivik.feature.obsatro.ObsaTroAuthorizeHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AIDialogManagerImpl implements AIDialog, AIDialog.DialogInnerListener {

    /**
     * Set by show() and cleared in onDismiss, so it is null whenever no dialog is up; onDismiss
     * relies on this to ignore repeat notifications.
     */
    private AIDialogControl dialogControl;
    private final Context context;
    private AIDialogData dialogData;
    private final AIDialogModel dialogModel;

    @NonNull
    private final DialogType dialogType;
    @NonNull
    private final ContentType contentType;

    @Nullable
    private DialogListener dialogListener;
    /**
     * Reason recorded by closeDialog before dismissing. Null means the dismissal did not come
     * through closeDialog, and it is then reported as USER_CLOSE.
     */
    private DismissType dismissType;

    public AIDialogManagerImpl(Context context, @NonNull DialogType type, @NonNull ContentType contentType) {
        this.context = context;
        this.dialogType = type;
        this.contentType = contentType;
        this.dialogModel = new AIDialogModelImpl();
    }

    private void requestAuthorization(ValueCallback<Boolean> finishCallback) {
        ULog.i("AIDialog", "start authorize ");
        ObsaTroAuthorizeHelper.p(res -> handleAuthorizeResult(finishCallback, res));
    }

    /**
     * Parses the result string as JSON and calls back exactly once: true only when code is 0,
     * false for a null result, unparsable text or any other code. Because optInt returns 0 for a
     * missing key, {} also counts as authorized, while {"code":1} gives false.
     */
    private static void handleAuthorizeResult(ValueCallback<Boolean> callback, JSApiResult result) {
        boolean authorized = false;
        if (result.getResult() != null) {
            try {
                JSONObject jobj = new JSONObject(result.getResult());
                if (jobj.optInt("code") == 0) {
                    authorized = true;
                    ULog.i("AIDialog", "authorize finish true");
                    callback.onReceiveValue(true);
                }
            } catch (JSONException e) {
                Should.n("", e);
            }
        }
        if (authorized) {
            return;
        }
        ULog.e("AIDialog", "authorize finish false");
        callback.onReceiveValue(false);
    }

    private void closeDialog(DismissType type) {
        ULog.i("AIDialog", "close " + type);
        // Recorded before dismiss() so that onDismiss can pass this reason to the listener instead
        // of the USER_CLOSE default.
        dismissType = type;
        if (dialogControl != null) {
            dialogControl.dismiss();
        }
    }

    private AIDialogControl createDialogControl() {
        return new AIQuarkWindowDialog();
    }

    private void openLeftAction() {
        ULog.i("AIDialog", "start open left action " + dialogData);
        if (dialogData != null) {
            openUrl(dialogData.getLeft_button_url());
            // Closes even when the URL is empty and openUrl dispatched nothing, unlike the sample
            // and title paths.
            closeDialog(DismissType.OPEN_ACTION);
        }
    }

    private static void runLeftWhenAuthorized(Runnable callback, Boolean authorized) {
        // The reference comparison works because the true passed by handleAuthorizeResult
        // autoboxes to Boolean.TRUE; false and null both stop here.
        if (authorized != Boolean.TRUE) {
            return;
        }
        callback.run();
    }

    private void openRightAction() {
        ULog.i("AIDialog", "start open right action " + dialogData);
        if (dialogData != null) {
            openUrl(dialogData.getRight_button_url());
            closeDialog(DismissType.OPEN_ACTION);
        }
    }

    private static void runRightWhenAuthorized(Runnable callback, Boolean authorized) {
        if (authorized != Boolean.TRUE) {
            return;
        }
        callback.run();
    }

    private void openSampleUrl(Boolean authorized) {
        if (authorized != Boolean.TRUE) {
            return;
        }
        ULog.i("AIDialog", "start open sample url " + dialogData);
        // The dialog closes only when openUrl actually dispatched, so an empty sample URL leaves
        // it open.
        if (dialogData != null && openUrl(dialogData.getSample_url())) {
            closeDialog(DismissType.OPEN_ACTION);
        }
    }

    private void openTitleUrl(Boolean authorized) {
        if (authorized != Boolean.TRUE) {
            return;
        }
        ULog.i("AIDialog", "start open title url " + dialogData);
        if (dialogData != null && openUrl(dialogData.getTitle_url())) {
            closeDialog(DismissType.OPEN_ACTION);
        }
    }

    private void handleLeftAction() {
        if (dialogData == null) {
            return;
        }
        Runnable callbackRunnable = this::openLeftAction;
        // The click stat below is reported without waiting for this authorization callback and
        // regardless of its outcome.
        requestAuthorization(authorization -> runLeftWhenAuthorized(callbackRunnable, authorization));
        reportClickStat(dialogData.getType(), dialogData.getLeft_ut_stat_name());
    }

    private void handleTitleAction() {
        if (dialogData == null) {
            return;
        }
        requestAuthorization(this::openTitleUrl);
        reportClickStat(dialogData.getType(), "title");
    }

    private void handleSampleAction() {
        if (dialogData == null) {
            return;
        }
        requestAuthorization(this::openSampleUrl);
        reportClickStat(dialogData.getType(), "example");
    }

    public void handleRightAction() {
        if (dialogData == null) {
            return;
        }
        Runnable callbackRunnable = this::openRightAction;
        requestAuthorization(authorization -> runRightWhenAuthorized(callbackRunnable, authorization));
        reportClickStat(dialogData.getType(), dialogData.getRight_ut_stat_name());
    }

    /**
     * Needs no authorization: it records USER_CLOSE as the reason, dismisses, then reports a close
     * click for the shown content type.
     */
    public void handleCloseAction() {
        closeDialog(DismissType.USER_CLOSE);
        reportClickStat(dialogData.getType(), "close");
    }

    private boolean openUrl(String url) {
        ULog.i("AIDialog", "start open url " + url);
        // Null or empty URLs return false without dispatching anything; the sample and title paths
        // use this result to decide whether to close.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        UrlLoadParam loadParam = new UrlLoadParam();
        loadParam.d = url;
        loadParam.D = 1;
        MsgDispatcher.c().m(MessageDef.LOAD_URL, loadParam);
        return true;
    }

    /**
     * Builds the shared click parameters and picks the doc_summary event when contentType equals
     * the FILE value, and video_summary for anything else, null included. For example, a left
     * click on a FILE dialog sends option set to the left stat name under
     * ai_module_doc_summary_click.
     */
    private void reportClickStat(String contentType, String actionButton) {
        HashMap<String, String> args = new HashMap<>();
        args.put("ev_ct", "search");

        // 若是已经登陆，则显示为1，否则为0
        args.put("is_login", AccountManager.getInstance().isLogin() ? "1" : "0");
        args.put("option", actionButton);
        if (TextUtils.equals(contentType, ContentType.FILE.getValue())) {
            UtControlEvent evnet = UtControlEvent.g("Page_home_search", "ai_module_doc_summary_click", Spm.c("8995277", "ai_module", "doc_summary"));
            StatAgent.W(evnet, args);
        } else {
            UtControlEvent evnet = UtControlEvent.g("Page_home_search", "ai_module_video_summary_click", Spm.c("8995277", "ai_module", "video_summary"));
            StatAgent.W(evnet, args);
        }
    }

    /**
     * Uses the same FILE-versus-other split as reportClickStat, with display event names and no
     * option entry.
     */
    private void reportDisplayStat(String contentType) {
        HashMap<String, String> args = new HashMap<>();
        args.put("ev_ct", "search");
        // 若是已经登陆，则显示为1，否则为0
        args.put("is_login", AccountManager.getInstance().isLogin() ? "1" : "0");
        if (TextUtils.equals(contentType, AIDialog.ContentType.FILE.getValue())) {
            UtControlEvent evnet = UtControlEvent.g("Page_home_search", "ai_module_doc_summary_display", Spm.c("8995277", "ai_module", "doc_summary"));
            StatAgent.e0(evnet, args);
        } else {
            UtControlEvent evnet = UtControlEvent.g("Page_home_search", "ai_module_video_summary_display", Spm.c("8995277", "ai_module", "video_summary"));
            StatAgent.e0(evnet, args);
        }
    }

    @Override
    public void setListener(@NonNull AIDialog.DialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public boolean show() {
        // A content type the model has no data for aborts before any dialog object is built.
        AIDialogData data = dialogModel.getDialogData(contentType);
        if (data == null) {
            ULog.e("AIDialog", "invalid content type, not exist dialog data " + contentType);
            return false;
        }
        AIDialogControl control = createDialogControl();
        AIContentView contentView = new AIContentDefaultView(context);
        contentView.bindData(data);
        control.setContentView(contentView);
        control.setListener(this);
        // Data and control are stored before show() so that onShow and later actions can read
        // them.
        this.dialogData = data;
        this.dialogControl = control;
        this.dialogControl.show();
        return true;
    }

    @Override
    public void dismiss() {
        // 不做任何处理
    }

    @Override
    public void onShow() {
        // Notifies the listener first, then reports a display stat keyed by the shown data's type.
        if (dialogListener != null) {
            dialogListener.onShow();
        }
        if (this.dialogData == null) {
            return;
        }
        reportDisplayStat(this.dialogData.getType());
    }

    @Override
    public void onDismiss(DismissType type) {
        ULog.i("AIDialog", "AIManager.onDismiss " + type);
        // A null control means this dismissal was already handled or no dialog was shown, so
        // duplicate calls reach the listener only once.
        if (this.dialogControl == null) {
            return;
        }
        if (this.dismissType == null) {
            this.dismissType = DismissType.USER_CLOSE;
        }
        // The listener gets the stored reason, not the type argument: after a left action it sees
        // OPEN_ACTION whatever type was passed here.
        if (this.dialogListener != null) {
            this.dialogListener.onDismiss(this.dismissType);
        }
        // Both are reset so the next dialog starts with no pending reason and no control.
        this.dismissType = null;
        this.dialogControl = null;
        ULog.i("AIDialog", "AIManager.onDismissFinish " + type);
    }

    @Override
    public void onAction(String action, HashMap<String, String> params) {
        ULog.i("AIDialog", "open action " + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Action strings map to the five handlers; any other non-empty string is ignored.
        switch (action) {
            case "sample":
                handleSampleAction();
                break;
            case "title":
                handleTitleAction();
                break;
            case "left_action":
                handleLeftAction();
                break;
            case "right_action":
                handleRightAction();
                break;
            case "close":
                handleCloseAction();
                break;
            default:
                break;
        }
    }

}
