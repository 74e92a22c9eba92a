/*
 * Coordinates sending to a PC from one shared instance. File sends hop to the UI thread and show a
 * single tracked SendToPCDialog, which is dismissed and replaced on each new request. Text sends
 * arrive with their outcome already known: sendTextToPC picks a guide dialog, a clickable success
 * toast or an error toast, using per-source counters and a guide-shown flag held in
 * SendToPCGuideCmsModel. On every path it also runs the asynchronous PC-login check and reports
 * the result through SendToPCStat.
 */
package com.alrivik.feature.clouddrive.mutualtransfer;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.elmeza.group.model.SendFileMessageData;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.mutualtransfer.cms.SendToPCGuideCmsModel;
import com.alrivik.feature.clouddrive.mutualtransfer.model.SendFileToPCModel;
import com.alrivik.feature.recent.RecentToolStats;
import com.alrivik.folding.FoldStateChangeCallback;
import com.alrivik.folding.FoldStateManager;
import com.alrivik.services.clipboard.ClipboardService;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendToPCManager {
    // hot-patch hook checked on entry of each method
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(848391822);
    }

    public static SendToPCManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SendToPCManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.getInstance();
    }

    /**
     * Holds the single instance; the JVM initialises this class, and so builds the instance, only
     * on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final SendToPCManager instance = new SendToPCManager();

        static {
            ReportUtil.addClassCallTime(1202462938);
        }

        static SendToPCManager getInstance() {
            return instance;
        }
    }

    private SendToPCManager() {

    }

    /**
     * Calls back true as soon as any entry of login_infos has app_type "PC". It calls back false
     * when the response is null, when the array is missing or empty, or when no entry matches. The
     * callback runs on whatever thread queryLoginInfos answers on.
     */
    private void checkPcLoggedIn(@NonNull ValueCallback<Boolean> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, callback});
            return;
        }
        AccountManager.getInstance().queryLoginInfos(jsonObject -> {
            if (jsonObject != null) {
                JSONArray tokenInfo = jsonObject.optJSONArray("login_infos");
                if (tokenInfo != null && tokenInfo.length() > 0) {
                    for (int i = 0; i < tokenInfo.length(); i++) {
                        JSONObject obj = tokenInfo.optJSONObject(i);
                        if (obj != null && StringUtils.isEqual("PC", obj.optString("app_type"))) {
                            callback.onReceiveValue(true);
                            return;
                        }
                    }
                }
            }
            callback.onReceiveValue(false);
        });
    }

    /**
     * Only hops to the UI thread; showSendDialog takes the arguments in a different order
     * (fromLocal before source, spmId before pageName), so a change to either signature must keep
     * this call matched.
     */
    public void sendFileToPc(SendFileMessageData fileMessageData, List<SendFileToPCModel> fileModels, String source, boolean fromLocal,
                             String pageName, String spmId, String galleryFrom, SendToPCDialog.GoToOtherPageCallBack callBack) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, fileMessageData, fileModels, source, fromLocal, pageName, spmId, galleryFrom, callBack});
            return;
        }
        ThreadManager.runOnUiThread(() -> showSendDialog(fileMessageData, fileModels, fromLocal, source, callBack, spmId, pageName, galleryFrom));
    }

    private void showSendDialog(SendFileMessageData fileMessageData, List<SendFileToPCModel> fileModels, boolean fromLocal, String source, SendToPCDialog.GoToOtherPageCallBack callBack,
                                String spmId, String pageName, String galleryFrom) {
        // Closes any showing dialog first so that sendDialog only ever tracks the newest one.
        dismissSendDialog();
        sendDialog = new SendToPCDialog(ContextManager.getContext(), fileMessageData, fileModels, fromLocal, source, callBack);
        sendDialog.show();
        // The send stat is skipped unless both spmId and pageName are non-empty, and from_where is
        // added only for a non-empty galleryFrom.
        if (!TextUtils.isEmpty(spmId) && !TextUtils.isEmpty(pageName)) {
            HashMap<String, String> statMap = new HashMap<>();
            if (!TextUtils.isEmpty(galleryFrom)) {
                statMap.put("from_where", galleryFrom);
            }
            statMap.put("message_type", fromLocal ? "local_file" : "cloud_file");
            CloudDriveStats.statCustom(pageName, Spm.parse(spmId), "file_send",
                    "pc", "file_send_pc", "unknown", statMap);
        }
        // Recorded on every call, even when the stat above is skipped.
        RecentToolStats.statUseTool("clouddrive_transport");
    }

    public void dismissSendDialog() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // If the dialog is no longer showing, the reference is kept; the next showSendDialog
        // overwrites it.
        if (sendDialog != null && sendDialog.isShowing()) {
            sendDialog.dismiss();
            sendDialog = null;
        }
    }

    /**
     * The only instance state, written by showSendDialog and cleared by dismissSendDialog.
     */
    private SendToPCDialog sendDialog;

    /**
     * Handles a text send that has already finished. The new field sent to reportCrossDeviceResult
     * encodes the path taken: 0 for a success toast, 1 for the first guide with a PC logged in, 3
     * for the first guide with no PC, 2 for the alternative guide and 4 for any failure.
     */
    public void sendTextToPC(String content, String source, boolean success, String status_code, String sender_source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, content, source, success, status_code, sender_source});
            return;
        }
        if (success) {
            if (!SendToPCGuideCmsModel.getInstance().isGuideShown(source)) {
                // The count is read before incrementCount, so the dialog and its stats get the old
                // value plus one; for example, a count of 0 with times 3 shows the guide with
                // show_num 1 and leaves the count at 1.
                int count = SendToPCGuideCmsModel.getInstance().getCount(source);
                if (count < SendToPCGuideCmsModel.getInstance().getTimes(source)) {
                    // Only the dialog is posted to the UI thread; the counter update and login
                    // check below run at once, before the dialog appears.
                    ThreadManager.postOnUiThread(() -> showGuideDialog(source, count));
                    SendToPCGuideCmsModel.getInstance().incrementCount(source);
                    checkPcLoggedIn(status -> SendToPCStat.reportCrossDeviceResult(status_code, status ? "1" : "3", status ? "1" : "0", content, source));
                } else {
                    ToastManager.getInstance().showClickableToast("发送成功，请到电脑上查看", "传输记录", 0,
                            view -> MutualTransferManager.openSelfGroupChat(false, null, source));
                    checkPcLoggedIn(status -> SendToPCStat.reportCrossDeviceResult(status_code, "0", status ? "1" : "0", content, source));
                }
                // Marked on both paths, so a later call for this source whose isGuideShown returns
                // true takes the login-check branch instead.
                SendToPCGuideCmsModel.getInstance().markGuideShown(source);
            } else {
                // Here the choice waits for the login query: with a PC logged in only the toast is
                // shown; otherwise the alternative guide is offered while the count is still below
                // the configured times.
                checkPcLoggedIn(success1 -> {
                    if (success1) {
                        ToastManager.getInstance().showClickableToast("发送成功，请到电脑上查看", "传输记录", 0,
                                view -> MutualTransferManager.openSelfGroupChat(false, null, source));
                        SendToPCStat.reportCrossDeviceResult(status_code, "0", success1 ? "1" : "0", content, source);
                    } else {
                        int count = SendToPCGuideCmsModel.getInstance().getCount(source);
                        if (count < SendToPCGuideCmsModel.getInstance().getTimes(source)) {
                            // Posted because this code runs inside the login-query callback, whose
                            // thread is not fixed here.
                            ThreadManager.postOnUiThread(() -> showGuideDialogAlt(source, count));
                            SendToPCGuideCmsModel.getInstance().incrementCount(source);
                            SendToPCStat.reportCrossDeviceResult(status_code, "2", "0", content, source);
                        } else {
                            ToastManager.getInstance().showClickableToast("发送成功，请到电脑上查看", "传输记录", 0,
                                    view -> MutualTransferManager.openSelfGroupChat(false, null, source));
                            SendToPCStat.reportCrossDeviceResult(status_code, "0", success1 ? "1" : "0", content, source);
                        }
                    }
                });
            }
        } else {
            // Known error codes show their own description, a login cancel or failure shows no
            // toast, and any other code shows a generic retry toast.
            if (TextUtils.equals(status_code, Constants.ErrorCode.CONTENT_NOT_SUPPORT.code)) {
                ToastManager.getInstance().showToast(Constants.ErrorCode.CONTENT_NOT_SUPPORT.desc, (byte) 0);
            } else if (TextUtils.equals(status_code, Constants.ErrorCode.NO_NETWORK.code)) {
                ToastManager.getInstance().showToast(Constants.ErrorCode.NO_NETWORK.desc, (byte) 0);
            } else if (TextUtils.equals(status_code, Constants.ErrorCode.WORDS_LIMIT.code)) {
                ToastManager.getInstance().showToast(Constants.ErrorCode.WORDS_LIMIT.desc, (byte) 0);
            } else if (!TextUtils.equals(status_code, Constants.ErrorCode.LOGIN_CANCEL_OR_FAILURE.code)) {
                ToastManager.getInstance().showToast("服务好像掉线了，请稍后重试～", (byte) 0);
            }
            // Reported for every failure, including a login cancel.
            checkPcLoggedIn(status -> SendToPCStat.reportCrossDeviceResult(status_code, "4", status ? "1" : "0", content, source));
        }
    }

    /**
     * The reported show number is one-based (count + 1). Position 2 marks the yes button, 0 marks
     * any other button or a cancel, and 1 marks the subtitle copy tap, which also puts a fixed
     * link on the clipboard.
     */
    private void showGuideDialog(String source, int count) {
        final SendTextToPCGuideDialog dialog = new SendTextToPCGuideDialog(ContextManager.getContext());
        dialog.setOnClickListener((com.alrivik.ui.prodialog.IDialogOnClickListener) (proDialog, which, params) -> {
            if (IProDialog.ID_BUTTON_YES == which) {
                MutualTransferManager.openSelfGroupChat(false, null, source);
            }
            SendToPCStat.reportGuideClick(source, count + 1, which == IProDialog.ID_BUTTON_YES ? "2" : "0");
            return false;
        });
        dialog.setOnCopyListener(() -> {
            SendToPCStat.reportGuideClick(source, count + 1, "1");
            ClipboardService.getInstance().setText("https://www.browser.example");
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.send_text_to_pc_guide_copy_tip), (byte) 0);
        });
        dialog.setOnCancelListener(dialog1 -> SendToPCStat.reportGuideClick(source, count + 1, "0"));
        // Any fold state change dismisses the dialog. The callback is registered before show and
        // removed in the dismiss listener, so the fold manager keeps no reference once the dialog
        // closes.
        final FoldStateChangeCallback callback = newState -> dialog.dismiss();
        dialog.setOnDismissListener(dialog1 -> FoldStateManager.getInstance().removeCallback(callback));
        FoldStateManager.getInstance().addCallback(callback);
        dialog.show();
        // Sent after show, with the same one-based number as the click stats.
        SendToPCStat.reportGuideShow(source, count + 1);
    }

    /**
     * Behaves like showGuideDialog and only sets the cancel and copy listeners in the other order;
     * the caller reports this case with new set to 2.
     */
    private void showGuideDialogAlt(String source, int count) {
        final SendTextToPCGuideDialog dialog = new SendTextToPCGuideDialog(ContextManager.getContext());
        dialog.setOnClickListener((com.alrivik.ui.prodialog.IDialogOnClickListener) (proDialog, which, params) -> {
            if (IProDialog.ID_BUTTON_YES == which) {
                MutualTransferManager.openSelfGroupChat(false, null, source);
            }
            SendToPCStat.reportGuideClick(source, count + 1, which == IProDialog.ID_BUTTON_YES ? "2" : "0");
            return false;
        });
        dialog.setOnCancelListener(dialog1 -> SendToPCStat.reportGuideClick(source, count + 1, "0"));
        dialog.setOnCopyListener(() -> {
            SendToPCStat.reportGuideClick(source, count + 1, "1");
            ClipboardService.getInstance().setText("https://www.browser.example");
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.send_text_to_pc_guide_copy_tip), (byte) 0);
        });
        final FoldStateChangeCallback callback = newState -> dialog.dismiss();
        dialog.setOnDismissListener(dialog1 -> FoldStateManager.getInstance().removeCallback(callback));
        FoldStateManager.getInstance().addCallback(callback);
        dialog.show();
        SendToPCStat.reportGuideShow(source, count + 1);
    }
}
