/*
 * Routes push messages from the cloud drive channel. handleChannelMsg parses the JSON text with
 * fastjson, reads its "type" field and hands the message to per-type handling. Depending on the
 * type, that handling stores the raw text under a per-account key, forwards it to Flutter or the
 * JS SDK as an event, posts a toolbar notice, or shows a clickable toast and records exposure and
 * click stats. The nested @Keep classes are the shapes fastjson fills from the same text, so their
 * field names must match the message keys. lastToastShowTime persists across calls and spaces AI
 * video task toasts more than five seconds apart.
 */
package com.alrivik.feature.clouddrive.push;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.CloudDriveWindowHelper;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.model.CloudDriveSpUtils;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchasePanelManager;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.flutter.FlutterManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.bubble.CloudDriveToolBarMessageManager;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudDriveChannelStoreHandler {
    private static final String TAG = "CloudDriveChannelStore";

    /**
     * These constants are the values of the message "type" field that the switch in
     * handleChannelMsg matches.
     */
    public static final String TYPE_ASR_TASK_RESULT = "asr_task_result";
    public static final String TYPE_ASR_GIFT_EXPIRE = "asr_gift_expire";
    public static final String TYPE_ASR_EXTRA_TASK_RESULT = "asr_extra_task_result";
    public static final String TYPE_ASR_TASK_REPEAT_RESULT = "note_asr_task_repeat_result";
    public static final String TYPE_AI_VIDEO_TASK_RESULT = "video_ai_task_result";
    public static final String TYPE_AI_NOTE_EXPORT_RESULT = "ai_doc_export_result";
    public static final String TYPE_AI_COURSEWARE_EXPORT_RESULT = "ai_courseware_export_result";
    public static final String NOVEL = "novel";
    public static final String MINI_SERIES = "mini_series";
    public static final String TYPE_SOCIAL_DIR_MOVE = "social_dir_move";

    public static final String TYPE_SHARE_UPDATE_NOTICE = "share_update_notice";
    CloudDriveShareUpdateHandler shareUpdateHandler;

    /**
     * Holds the wall-clock time in milliseconds of the last AI video task toast. Starting at 0
     * lets the first toast through, since currentTimeMillis minus 0 is far above 5000.
     */
    private long lastToastShowTime = 0L;

    public void handleChannelMsg(String data) {
        new StringBuilder().append("handle: ").append(data);
        // Empty text, a null parse result and a missing or empty type all return without doing
        // anything. Malformed text is not caught here, so the fastjson parse exception reaches the
        // caller. Types the switch does not list fall to default and are ignored.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject == null) {
            return;
        }
        String type = jsonObject.getString("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }

        final String finalType = type;
        switch (finalType) {
            case TYPE_SOCIAL_DIR_MOVE:
                // The whole raw message is stored, so a later social_dir_move message for the same
                // account replaces the earlier one.
                CloudDriveSpUtils.putString(buildSocialDirMoveKey(), data);
                break;
            case TYPE_AI_VIDEO_TASK_RESULT:
                AIVideoTaskResult aiVideoTaskResult = JSON.parseObject(data, AIVideoTaskResult.class);
                handleAiVideoTaskResult(aiVideoTaskResult);
                break;
            case TYPE_ASR_EXTRA_TASK_RESULT:
                try {
                    // The JS SDK gets an org.json object built from the text, while Flutter gets
                    // the raw string. If the org.json parse throws, the Flutter send is skipped as
                    // well, because it comes later in the same try.
                    JSONObject callbackInfo = new JSONObject(data);
                    JsSdkManager.getInstance().dispatchEvent("UCEVT_Global_ASR_Notify", callbackInfo);
                    FlutterManager.getInstance().sendEvent("UCEVT_Global_ASR_Notify", data);
                } catch (Exception e) {
                    ULog.e(TAG, "handleChannelMsg "+ finalType +": ", e);
                }
                break;
            case TYPE_ASR_TASK_RESULT:
                try {
                    // The Flutter event goes out before parsing, so it is sent even if the parse
                    // or the notice building below fails.
                    FlutterManager.getInstance().sendEvent("UCEVT_Global_ASR_Notify", data);
                    ASRTaskResult asrTaskResult = JSON.parseObject(data, ASRTaskResult.class);
                    // On the home page the notice is posted and the break leaves the switch, so no
                    // toast appears. On any other page a clickable toast is shown instead, and its
                    // click is handled by onAsrResultClick.
                    if (CloudDriveToolBarMessageManager.getInstance().isInHomePage()) {
                        JSONObject noticeJson = buildNoticeJson(asrTaskResult, TYPE_ASR_TASK_RESULT);
                        CloudDriveToolBarMessageManager.getInstance().postNotice(TYPE_ASR_TASK_RESULT, noticeJson, TYPE_ASR_TASK_RESULT);
                        break;
                    }
                    ToastManager.getInstance().showClickableToast("asr_record_navi_icon.png", asrTaskResult.title,
                            asrTaskResult.sub_title, "查看", 1, view -> onAsrResultClick(asrTaskResult, view));
                } catch (Exception e) {
                    ULog.e(TAG, "handleChannelMsg: ", e);
                }
                break;
            case TYPE_AI_NOTE_EXPORT_RESULT:
                handleAiDocExportResult(data);
                break;
            case TYPE_ASR_TASK_REPEAT_RESULT:
                try {
                    FlutterManager.getInstance().sendEvent("UCEVT_Global_ASR_Notify", data);
                } catch (Exception e) {
                    ULog.e(TAG, "handleChannelMsg TYPE_ASR_TASK_REPEAT_RESULT error: ", e);
                }
                break;
            case TYPE_ASR_GIFT_EXPIRE:
                try {
                    // Parsed only as BaseMsgData because the notice uses just the base fields.
                    // Unlike ASR results, this notice is posted with no home page check.
                    JSONObject noticeJson = buildNoticeJson(JSON.parseObject(data, BaseMsgData.class), TYPE_ASR_GIFT_EXPIRE);
                    CloudDriveToolBarMessageManager.getInstance().postNotice(TYPE_ASR_GIFT_EXPIRE, noticeJson, TYPE_ASR_GIFT_EXPIRE);
                } catch (Exception e) {
                    ULog.e(TAG, "handleChannelMsg: ", e);
                }
                break;
            case TYPE_SHARE_UPDATE_NOTICE:
                // Calls the shared instance. The message content itself is not passed on.
                CloudDriveShareUpdateHandler.getInstance().requestShareUpdates();
                break;
            case TYPE_AI_COURSEWARE_EXPORT_RESULT:
                handleAiCoursewareExportResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * Appends the current uid and the type string. For example, uid "123" gives
     * "123social_dir_move". A null uid is appended by StringBuilder as the text "null".
     */
    public static String buildSocialDirMoveKey() {
        final StringBuilder currentAccountUniqueId = new StringBuilder();
        String userId = AccountManager.getInstance().getUid();
        currentAccountUniqueId.append(userId);
        currentAccountUniqueId.append(TYPE_SOCIAL_DIR_MOVE);
        return currentAccountUniqueId.toString();
    }

    private void handleAiVideoTaskResult(AIVideoTaskResult result) {
        ULog.i(TAG, "handAIVideoTaskResult#InVideoSeriesPage" + CloudDriveWindowHelper.getInstance().isVideoSeriesPlayerPage() + ", isInVideoAIHomePage" + CloudDriveWindowHelper.getInstance().isVideoAiHomePage() + ", lastToastShowTime" + (System.currentTimeMillis() - lastToastShowTime));
        // A toast is considered only when neither video page is showing and more than 5000 ms have
        // passed. Example: a last toast at 10000 and a message at 14000 give 4000, so no toast
        // appears, but the Flutter event below is still sent.
        if (!CloudDriveWindowHelper.getInstance().isVideoSeriesPlayerPage() && !CloudDriveWindowHelper.getInstance().isVideoAiHomePage() && System.currentTimeMillis() - lastToastShowTime > 5000) {
            // The same params map is used by the exposure stat and by the click listener, so the
            // click stat carries the task_type set just below.
            final Map<String, String> params = CloudDriveStats.getCommonStatParams();
            params.put("duration", String.valueOf(result.task_cost));
            params.put("entry", "unknown");
            UtControlEvent toastControlEvent = CloudDriveStats.buildControlEvent("toast_ai_success", "toast", "ai_success", "page_clouddrive_video_play", "a2s0k.video_play");
            UtControlEvent clickControlEvent = CloudDriveStats.buildControlEvent("toast_ai_success_click", "toast", "ai_success_click", "page_clouddrive_video_play", "a2s0k.video_play");
            int taskType = result.task_type;
            int taskStatus = result.task_status;
            // 友好提示
            if (taskType == 102 && taskStatus == 2) {
                params.put("task_type", "summary");
                // A null control event skips the stat, but the toast is still shown.
                if (toastControlEvent != null) {
                    StatAgent.exposure(toastControlEvent, params);
                }
                ULog.i(TAG, "handAIVideoTaskResult show toast");
                ToastManager.getInstance().showClickableToast("AI视频总结任务成功", "立即查看", 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickControlEvent != null) {
                            StatAgent.click(clickControlEvent, params);
                        }
                        DeepLinkManager.getInstance().handleDeepLink(CloudDriveEntranceConfig.getVideoAiHomeUrl("summary_success_toast"));
                    }
                });
                // The throttle time is refreshed only when a toast was actually shown.
                lastToastShowTime = System.currentTimeMillis();
            } else if (taskType == 105 && taskStatus == 2) {
                params.put("task_type", "ppt");
                if (toastControlEvent != null) {
                    StatAgent.exposure(toastControlEvent, params);
                }
                ToastManager.getInstance().showClickableToast("AI视频课件提取成功", "立即查看", 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickControlEvent != null) {
                            StatAgent.click(clickControlEvent, params);
                        }
                        DeepLinkManager.getInstance().handleDeepLink(CloudDriveEntranceConfig.getVideoAiHomeUrl("courseware_success_toast"));
                    }
                });
                lastToastShowTime = System.currentTimeMillis();
            }

        }
        //发送flutter事件
        if (result.task_type == 101 || result.task_type == 102
            || result.task_type == 105) {
            Map<String, Object> message = new com.alibaba.fastjson.JSONObject();
            ((com.alibaba.fastjson.JSONObject) message).put("fid", result.fid);
            ((com.alibaba.fastjson.JSONObject) message).put("task_id", result.task_id);
            ((com.alibaba.fastjson.JSONObject) message).put("task_type", result.task_type);
            ((com.alibaba.fastjson.JSONObject) message).put("task_status", result.task_status);
            FlutterManager.getInstance().sendEvent("onAiVideoTaskResult", ((com.alibaba.fastjson.JSONObject) message).toJSONString());
        }
    }

    /**
     * Maps the file suffix to an export_format stat, shows a success toast or one of two failure
     * toasts, then sends the raw text to Flutter and commits a result stat. A null parse result is
     * not checked before its fields are read.
     */
    private static void handleAiCoursewareExportResult(String data) {
        AIAnnexExportTaskResult exportTaskResult = JSON.parseObject(data, AIAnnexExportTaskResult.class);
        String exportFormat = "unKnown";
        //文件后缀
        if (!TextUtils.isEmpty(exportTaskResult.sub_title)) {
            String title = exportTaskResult.sub_title;
            // Takes the text after the last dot. For example, "lesson.v2.pptx" gives "pptx" and
            // maps to "ppt". With no dot, lastIndexOf returns -1, so the whole title becomes the
            // suffix. Only pdf, pptx and docx change the default "unKnown".
            String suffix = title.substring(title.lastIndexOf(".") + 1);
            if (!"pdf".equals(suffix)) {
                if ("pptx".equals(suffix)) {
                    exportFormat = "ppt";
                } else if ("docx".equals(suffix)) {
                    exportFormat = "word";
                }
            } else {
                exportFormat = suffix;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("export_format", exportFormat);

        // Success needs status 1 and code 0. The "result" stat below uses the same test, so
        // status 1 with a nonzero code records "fail" after a failure toast.
        if (exportTaskResult.status == 1 && exportTaskResult.code == 0) { //成功
            CloudDriveStats.statExposure("page_clouddrive_video_play", "video_play", "ai_ppt", "export_toast", "ai_ppt_export_toast", "unknown", params);
            ToastManager.getInstance().showClickableToast("已导出到视频所在目录", "去查看", 1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The deeplink opens the folder named by pdir_fid, which is read when the
                    // toast is clicked.
                    DeepLinkManager.getInstance().handleDeepLink(CloudDriveEntranceConfig.getFolderPageUrl(exportTaskResult.pdir_fid));
                    CloudDriveStats.statClick("page_clouddrive_video_play", "video_play", "ai_ppt", "export_toast", "ai_ppt_export_toast", "unknown", params);
                }
            });
        } else {
            // This error code is handled on the UI thread. The VIP check runs when the runnable
            // runs, not when the message arrives. VIP users get a plain toast, and others get a
            // toast that opens the purchase panel.
            if (exportTaskResult.error_code == 95009) {
                // 空间域不足
                ThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MemberModel.getInstance().isVip()) {
                            ToastManager.getInstance().showToast("网盘空间不足，课件导出失败", (byte) 1);
                        } else {
                            ToastManager.getInstance().showClickableToast("空间不足，无法导出课件", "立即扩容", 1, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> itemParams = new HashMap<>();
                                    itemParams.put("expect", "zvip");
                                    SaveToPurchasePanelManager.showPurchasePanel(ContextManager.getContext(),
                                            "aiplayer_ppt_space", "", true, itemParams, null);
                                }
                            });
                        }
                    }
                });
            } else {
                ToastManager.getInstance().showToast("课件导出失败", (byte) 1);
            }
        }
        // These keys are added after the success listener was created. The listener holds the same
        // map, so the click stat also sees error_code and result.
        params.put("error_code", String.valueOf(exportTaskResult.error_code));
        params.put("result", exportTaskResult.status == 1 && exportTaskResult.code == 0 ? "success" : "fail");
        // 设置 UtControlEvent
        UtControlEvent controlEvent = UtControlEvent.create(
                "page_clouddrive_video_play",
                "ai_ppt_export_result",
                Spm.ofControl("video_play", "ai_ppt", "export_result")
        );

        // Flutter gets the raw text for every courseware result, success or failure. The document
        // export handler sends no such event.
        FlutterManager.getInstance().sendEvent("clouddrive.notifyCourseExportTask", data);
        CloudDriveStats.commitCustomEvent(controlEvent, "unknown", params);
    }

    /**
     * Follows the same flow as the courseware handler, with note stat names and no Flutter event.
     * The same unchecked parse result is used here.
     */
    private static void handleAiDocExportResult(String data) {
        AIAnnexExportTaskResult exportTaskResult = JSON.parseObject(data, AIAnnexExportTaskResult.class);
        String exportFormat = "unKnown";
        //文件后缀
        if (!TextUtils.isEmpty(exportTaskResult.sub_title)) {
            String title = exportTaskResult.sub_title;
            // Here pdf and txt are kept as they are and docx becomes "word". Any other suffix,
            // including pptx, stays "unKnown".
            String suffix = title.substring(title.lastIndexOf(".") + 1);
            if (!"pdf".equals(suffix)) {
                if (!"txt".equals(suffix)) {
                    if ("docx".equals(suffix)) {
                        exportFormat = "word";
                    }
                } else {
                    exportFormat = suffix;
                }
            } else {
                exportFormat = suffix;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("export_format", exportFormat);
        if (exportTaskResult.status == 1 && exportTaskResult.code == 0) {
            CloudDriveStats.statExposure("page_clouddrive_video_play", "video_play", "note", "export_toast", "note_export_toast" ,"unknown", params);
            ToastManager.getInstance().showClickableToast("已导出到视频所在目录", "去查看", 1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkManager.getInstance().handleDeepLink(CloudDriveEntranceConfig.getFolderPageUrl(exportTaskResult.pdir_fid));
                    CloudDriveStats.statClick("page_clouddrive_video_play", "video_play", "note", "export_toast", "note_export_toast" ,"unknown", params);
                }
            });
        } else {
            //空间不足
            if (exportTaskResult.error_code == 95009) {
                // As in the courseware handler, the VIP check happens when this runs on the UI
                // thread, and only non-VIP users get the expand-space toast.
                ThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MemberModel.getInstance().isVip()) {
                            ToastManager.getInstance().showToast("网盘空间不足，笔记导出失败", (byte) 1);
                        } else {
                            ToastManager.getInstance().showClickableToast("空间不足，无法导出笔记", "立即扩容", 1, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> itemParams = new HashMap<>();
                                    itemParams.put("expect", "zvip");
                                    SaveToPurchasePanelManager.showPurchasePanel(ContextManager.getContext(),
                                            "aiplayer_note_space", "", true, itemParams, null);
                                }
                            });
                        }
                    }
                });
            } else {
                ToastManager.getInstance().showToast("笔记导出失败", (byte) 1);
            }
        }
        // The success test is the same as in the branch above, so a toast and a result stat always
        // agree.
        params.put("result", exportTaskResult.status == 1 && exportTaskResult.code == 0 ? "success" : "fail");
        params.put("error_code", String.valueOf(exportTaskResult.error_code));
        // 设置 UtControlEvent
        UtControlEvent controlEvent = UtControlEvent.create(
            "page_clouddrive_video_play",
            "note_export_result",
            Spm.ofControl("video_play", "note", "export_result")
        );
        CloudDriveStats.commitCustomEvent(controlEvent, "unknown", params);
    }

    @NonNull
    private JSONObject buildNoticeJson(BaseMsgData data, String fuckPerformance) throws JSONException {
        JSONObject callbackInfo = new JSONObject();
        callbackInfo.put("message", data.title);
        callbackInfo.put("sub_message", data.sub_title);
        callbackInfo.put("right_deeplink", data.deeplink);
        callbackInfo.put("task_type", fuckPerformance);
        callbackInfo.put("type", fuckPerformance);
        return callbackInfo;
    }

    private static void onAsrResultClick(ASRTaskResult data, View view) {
        // 打开笔记
        if (!TextUtils.isEmpty(data.deeplink)) {
            UrlLoadParam urlLoadParam = new UrlLoadParam();
            urlLoadParam.url = data.deeplink;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
        }
    }

    @Keep
    public static class BaseMsgData {
        public int status;
        public String title;
        public String sub_title;
        public String type;
        public String sender;
        public long event_time;
        public String trace_id;
        public String deeplink;
    }

    @Keep
    public static class ASRTaskResult extends BaseMsgData {
        public String note_id;
        public Map<String, String> ext_info;
    }

    /**
     * task_type and task_status decide the toast and whether the Flutter event is sent. task_cost
     * is reported as the duration stat, and fid and task_id are forwarded to Flutter.
     */
    @Keep
    public static class AIVideoTaskResult extends BaseMsgData {
        public String user_id;
        public String fid;
        public String task_id;
        public long task_cost;
        public long task_created_at;
        public int task_type;
        public int task_status;

    }

    /**
     * status together with code decides success. error_code selects the failure toast, and
     * pdir_fid is the folder opened from the success toast.
     */
    @Keep
    public static class AIAnnexExportTaskResult extends BaseMsgData {
        public int code;
        public String msg;
        public int error_code;
        public Map<String, String> ext_info;
        public String pdir_fid;
        public String pdir_name;
        public String file_name;
    }
}
