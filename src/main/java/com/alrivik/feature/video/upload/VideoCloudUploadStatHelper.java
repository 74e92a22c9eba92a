/*
 * Turns upload task milestones into custom stat events sent through StatAgent. Each report method
 * starts from the id, m3u8 and state parameters built from the task. It then adds event-specific
 * fields such as cost, success or size, and passes the map to report with a fixed event name.
 */
package com.alrivik.feature.video.upload;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.video.upload.model.VideoUploadTask;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoCloudUploadStatHelper {

    public static void reportEntryClick(VideoUploadTask task) {
        report("video_upload_entry_click", buildStatParams(task));
    }

    public static void reportTaskSubmit(VideoUploadTask task) {
        report("video_upload_task_submit", buildStatParams(task));
    }

    public static void reportConvertStart(VideoUploadTask task) {
        report("video_upload_convert_start", buildStatParams(task));
    }

    /**
     * Failure and success share video_upload_convert_ret and differ in success being 0 or 1; only
     * failures carry err_code and err_msg.
     */
    public static void reportConvertFailure(VideoUploadTask task, long costTime, int errCode, String errMsg) {
        Map<String, String> map = buildStatParams(task);
        map.put("success", "0");
        map.put("cost", String.valueOf(costTime));
        map.put("err_code", String.valueOf(errCode));
        map.put("err_msg", StringUtils.safeString(errMsg));
        report("video_upload_convert_ret", map);
    }

    public static void reportConvertSuccess(VideoUploadTask task, long costTime) {
        Map<String, String> map = buildStatParams(task);
        map.put("success", "1");
        map.put("cost", String.valueOf(costTime));
        report("video_upload_convert_ret", map);
    }

    public static void reportTaskComplete(VideoUploadTask task, long costTime) {
        Map<String, String> map = buildStatParams(task);
        map.put("cost", String.valueOf(costTime));
        report("video_upload_task_complete", map);
    }

    public static void reportTaskDelete(VideoUploadTask task) {
        report("video_upload_task_delete", buildStatParams(task));
    }

    public static void reportTaskAbandon(VideoUploadTask task) {
        Map<String, String> map = buildStatParams(task);
        // valid comes from hasUploadFile; tasks dropped on load for being over the kept-task limit
        // can still report 1 here.
        map.put("valid", task.hasUploadFile() ? "1" : "0");
        report("video_upload_task_abandon", map);
    }

    public static void reportCleanStart(VideoUploadTask task) {
        report("video_upload_task_cclean", buildStatParams(task));
    }

    /**
     * Pairs with reportCleanStart; the result event adds success as 1 or 0.
     */
    public static void reportCleanResult(VideoUploadTask task, boolean success) {
        Map<String, String> map = buildStatParams(task);
        map.put("success", success ? "1" : "0");
        report("video_upload_task_cclean_ret", map);
    }

    /** The size of the converted copy that a cleaned task leaves behind. */
    public static void reportCacheFileSize(VideoUploadTask task, long size) {
        Map<String, String> map = buildStatParams(task);
        map.put("size", String.valueOf(size));
        report("video_upload_task_cache_size", map);
    }

    /**
     * A null task yields an empty map, so the event is still sent, only without task fields; each
     * call returns a new HashMap that callers add to.
     */
    private static Map<String, String> buildStatParams(VideoUploadTask task) {
        Map<String, String> map = new HashMap<>();
        if (task != null) {
            map.put("id", String.valueOf(task.getTaskId()));
            map.put("m3u8", task.isM3u8() ? "1" : "0");
            map.put("state", String.valueOf(task.getState()));
        }
        return map;
    }

    /**
     * Every event goes out with the same numeric argument 19999 and null for the other optional
     * arguments; only the event id and params vary.
     */
    private static void report(String eventId, Map<String, String> params) {
        StatAgent.onCustomEvent(null, 19999, eventId, null,
                null, null, params);
    }

}
