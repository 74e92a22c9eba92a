/*
 * Implements the group host-service interface by delegating each call to app singletons. It fills
 * in the current account uid, logging and the host version. Upload and download task calls go to
 * the group uploader and downloader. POST requests, the remote config switch, stats, tracer init
 * and string decoding each go to a helper.
 */
package com.alrivik.feature.clouddrive.group;

import android.content.Context;

import com.elmeza.group.IGroupHostService;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.config.SoftInfo;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.group.download.CDGroupDownloader;
import com.alrivik.feature.clouddrive.group.upload.CDGroupUploader;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadModeConst;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.webcore.WpkCoreIniter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupService implements IGroupHostService {
    /**
     * The context given at construction, returned unchanged by getContext.
     */
    private Context context;

    public GroupService(Context applicationContext) {
        context = applicationContext;
    }

    @Override
    public Context getContext() {
        return context;
    }


    @Override
    public String uid() {
        return AccountManager.getInstance().getUid();
    }

    @Override
    public void ulog(String tag, String msg) {
        ULog.i(tag, msg);
    }

    @Override
    public void createUploadTask(JSONArray fids, boolean needAudioTransfer) {
        // needAudioTransfer true selects UPLOAD_MODE_IM_MYSELF and false selects
        // UPLOAD_MODE_IM_TRANSFER; only the mode's key is passed on.
        CloudDriveUploadModeConst mode = needAudioTransfer ? CloudDriveUploadModeConst.UPLOAD_MODE_IM_MYSELF : CloudDriveUploadModeConst.UPLOAD_MODE_IM_TRANSFER;
        // Every upload from this service targets GroupConstant.GROUP_DIR.
        CDGroupUploader.getInstance().uploadRecords(fids, GroupConstant.GROUP_DIR, mode.getKey());
    }

    @Override
    public void createDownloadTask(JSONObject data, String entry) {
        CDGroupDownloader.getInstance().startDownloadTask(data, entry);
    }


    @Override
    public void deleteDownloadTask(List<JSONObject> tasks, boolean hasCompleted) {
        // Deletion, like resumeDownloadTask below, goes through the group downloader's shared
        // CDCommonDownloader, which is bound to the current download session.
        CDGroupDownloader.getInstance().getCommonDownloader().deleteTasks(tasks, hasCompleted);
    }

    @Override
    public void deleteUploadTask(List<String> taskId) {
        // Upload deletion and resume go through the uploader held by the CDGroupUploader
        // singleton.
        CDGroupUploader.getInstance().getUploader().deleteTasks(taskId);
    }


    @Override
    public void resumeUploadTask(String taskId) {
        CDGroupUploader.getInstance().getUploader().resumeTask(taskId);
    }

    @Override
    public void resumeDownloadTask(String id, boolean isChild) {
        CDGroupDownloader.getInstance().getCommonDownloader().resumeTask(id, isChild);
    }

    /**
     * 同步发送 POST 请求
     */
    @Override
    public String syncPost(String url, JSONObject jsonObject) {
        return GroupNetworkHelper.syncPost(url, jsonObject);
    }

    /**
     * 是否开启清除消息提醒开关
     */
    @Override
    public boolean openClearEnoughMessageSwitch() {
        return CMSServiceUtil.getBooleanConfig("group_message_clear_switch", true);
    }

    /**
     * 发送埋点
     */
    @Override
    public void customStat(String page, String eventId, String arg1, Map<String, String> stringStringMap) {
        // Replacing null lets the merges below proceed. A non-null caller map is modified in
        // place.
        if (stringStringMap == null) {
            stringStringMap = new HashMap<>();
        }
        Map<String, String> bizArgs = CloudDriveStats.getCommonStatParams();
        // Common stat params are merged after the caller's entries, so they win on any shared key.
        stringStringMap.putAll(bizArgs);
        // "entry" is always forced to "unknown", replacing any caller or common value.
        stringStringMap.put("entry", "unknown");
        // The event uses id 19999. The last argument is built by concatenation, so page "list" and
        // eventId "click" give "a2s0k.28323975.list.click".
        StatAgent.trackCustomEvent(19999, UtControlEvent.build("page_clouddrive_im_chat_page", arg1, "a2s0k.28323975." + page + "." + eventId), stringStringMap);
    }

    @Override
    public String getHostVersion() {
        return SoftInfo.getVersionName();
    }

    @Override
    public void ensureInitTracer() {
        WpkCoreIniter.init();
    }

    @Override
    public String decodeWgString(String text) {
        return CloudDriveHelper.decodeWgString(text);
    }


}
