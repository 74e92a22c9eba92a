/*
 * Turns a cloud-drive conversion task message into a clickable toast and queues the message in the
 * task notification center. handle picks the success or failure branch by status, logs an exposure
 * stat and wires the toast's button to a click handler. That handler logs a click and then opens
 * the result: a gallery deep link for PDF-to-image tasks, a result web page for other successes,
 * or the transfer list for failures. Stat events need a current page SPM and are skipped when it
 * is empty, while the toast, navigation and queuing still happen.
 */
package com.alrivik.feature.clouddrive.push;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.UtPageStatManager;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.message.CloudDriveTaskNotifyCenter;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CloudDriveTransformHandler implements IHandler {

    /**
     * Package-wide static switch; while it is true, handle returns at once and produces no toast,
     * stat or queue entry.
     */
    static boolean disabled = false;

    /**
     * Compared with the task category to decide whether cur_fid is sent to the gallery.
     */
    static final int INT_ZERO = 0;

    static final int INT_THREE = 3;

    /**
     * Deep link to the cloud-disk module's transfer tab; the failed-toast button always goes here.
     */
    private static final String MAIN_URL = "http://www.app.example?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main&qk_params={\"flutter_view_mode\":{\"immerse\":true},\"params\":{\"tab\":\"transfer\",\"subTab\":\"unarchive\",\"pageType\":\"single_transport\"}}";

    /**
     * Returns a fresh mutable map on each call so callers can add their own keys; log_type is "1"
     * when an account is logged in, else "0".
     */
    private Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_type", getMemberType());
        params.put("log_type", AccountManager.getInstance().isLogin() ? "1" : "0");
        return params;
    }

    /**
     * Extends the current page SPM with the area and sub-area ids; returns null when the page has
     * no SPM, and every caller then skips its stat.
     */
    private UtControlEvent buildControlEvent(String control, String areaId, String subAreaId) {
        String pageName = UtPageStatManager.getInstance().getCurrentPageName("");
        String pageSpm = UtPageStatManager.getInstance().getCurrentSpm("");
        if (!TextUtils.isEmpty(pageSpm)) {
            return UtControlEvent.create(pageName, control, Spm.build(Spm.parse(pageSpm), areaId, subAreaId), "clouddrive");
        }
        return null;
    }

    /**
     * Maps member type strings to numeric codes; for example, SUPER_VIP gives "2", and any other
     * value, null included, gives "0".
     */
    private String getMemberType() {
        String s = MemberModel.getInstance().getMemberType();
        if (TextUtils.equals(s, "VIP")) {
            return "1";
        }
        if (TextUtils.equals(s, "SUPER_VIP")) {
            return "2";
        }
        if (TextUtils.equals(s, "EXP_VIP")) {
            return "3";
        }
        if (TextUtils.equals(s, "EXP_SVIP")) {
            return "4";
        }
        return "0";
    }

    private void onSucceededToastClick(CloudDriveRMBMessageData data, View view) {
        UtControlEvent event = buildControlEvent("succeeded_toast_click", "toast", "succeeded");
        if (event != null) {
            Map<String, String> params = getCommonParams();
            params.put("button_name", "open_file");
            params.put("task_id", data.taskId);
            StatAgent.statClick(event, params);
        }
        // PDF-to-image results open the gallery module through a deep link instead of a web page,
        // and the method returns right after.
        if (!TextUtils.isEmpty(data.convertType) && "PDF2IMG".equals(data.convertType)) {

            Map<String, Object> flutterParams = new HashMap<>();
            // cur_fid is added only for a nonzero category, while pdir_fid always carries the same
            // fid.
            if (data.category != INT_ZERO) {
                flutterParams.put("cur_fid", data.fid);
            }
            flutterParams.put("pdir_fid", data.fid);
            flutterParams.put("file_name", "");
            flutterParams.put("updated_at", "");
            flutterParams.put("l_created_at", "");
            flutterParams.put("name_space", "0");
            flutterParams.put("curr_index", "0");
            flutterParams.put("sortType", "");
            flutterParams.put("type", "");
            flutterParams.put("forceUseFileModels", false);
            flutterParams.put("uploadAction", true);
            flutterParams.put("entry", "");
            flutterParams.put("source", "all");

            Map<String, Object> flutterViewMode = new HashMap<>();
            flutterViewMode.put("immerse", true);
            flutterParams.put("flutter_view_mode", flutterViewMode);

            String flutterParamsJson = null;
            try {
                // The map is serialized with Gson and URL-encoded as UTF-8 so the JSON travels as
                // one query value.
                flutterParamsJson = URLEncoder.encode(new Gson().toJson(flutterParams), "UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
            }

            String url = "http://www.app.example?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/gallery" +
                    "&qk_params=" + flutterParamsJson;
            DeepLinkManager.getInstance().handleDeepLink(url);
            return;
        }
        // OFFICE2PDF tasks open the PDF result page, and every other successful type opens the
        // convert-result page; both get open_from and the fid appended.
        boolean openOffice = !TextUtils.isEmpty(data.convertType) && "OFFICE2PDF".equals(data.convertType);
        UrlLoadParam openWebWin = new UrlLoadParam();
        openWebWin.url = openOffice ? CloudDriveEntranceConfig.getPdfResultUrl() + "&open_from=succeeded_toast&fid=" + data.fid :
                CloudDriveEntranceConfig.getConvertResultUrl() + "&open_from=succeeded_toast&fid=" + data.fid;
        // Navigation goes through the message dispatcher as a LOAD_URL request rather than as a
        // deep link.
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, openWebWin);
    }

    private void onFailedToastClick(CloudDriveRMBMessageData data, View view) {
        UtControlEvent event = buildControlEvent("failed_toast_click", "toast", "failed");
        if (event != null) {
            Map<String, String> params = getCommonParams();
            params.put("button_name", "go_to_tasklist");
            // The error code is logged as a string; the button leads to the transfer list whatever
            // the code is.
            params.put("failed_code", String.valueOf(data.errorCode));
            params.put("task_id", data.taskId);
            StatAgent.statClick(event, params);
        }
        DeepLinkManager.getInstance().handleDeepLink(MAIN_URL);
    }

    @Override
    public void handle(CloudDriveRMBMessageData data) {
        if (disabled) {
            return;
        }
        // Only status 2 counts as success; every other value takes the failure branch.
        if (data.status == 2) {
            // 展示任务成功提示
            UtControlEvent event = buildControlEvent("succeeded_toast", "toast", "succeeded");
            if (event != null) {
                Map<String, String> params = getCommonParams();
                params.put("task_id", data.taskId);
                StatAgent.statExposure(event, params);
            }
            // The toast stays for 5000 ms, and the lambda captures data so the click handler acts
            // on this same message.
            ToastManager.getInstance().showClickableToast(
                    data.taskTitle + " 转换成功", "查看结果", 5000, view -> onSucceededToastClick(data, view));
        } else {
            // 展示任务失败提示
            UtControlEvent event = buildControlEvent("failed_toast", "toast", "failed");
            if (event != null) {
                Map<String, String> params = getCommonParams();
                params.put("failed_code", String.valueOf(data.errorCode));
                params.put("task_id", data.taskId);
                StatAgent.statExposure(event, params);
            }
            ToastManager.getInstance().showClickableToast(
                    data.taskTitle + " 转换失败", "查看任务", 5000, view -> onFailedToastClick(data, view));
        }
        // 添加到消息队列中
        String transformModel = JSON.toJSONString(data);
        // Both branches end here: the whole message is serialized with fastjson and appended to
        // the task notification center.
        CloudDriveTaskNotifyCenter.getInstance().addTaskMessage(transformModel);

    }
}
