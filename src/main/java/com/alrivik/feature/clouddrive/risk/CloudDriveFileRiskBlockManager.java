/*
 * Runs server risk checks for one cloud-drive file at a time through a process-wide singleton,
 * gated by a remote config switch that defaults to off. startRiskBlock records the file id and
 * callback, then schedules a delayed pull. Each pull sends a GET with the id and pull count; the
 * reply either asks for another pull after next_pull_gap or ends the session with a result. A
 * pushed message for the same id can end the session through handleRiskMessage. Either way,
 * handleRiskData reports to the callback, and stopPendingCheck then clears the shared fields,
 * including the callback.
 */
package com.alrivik.feature.clouddrive.risk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.quick.Http;
import com.uc.util.base.net.URLUtil;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveHttpEventListener;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 云盘文件风控
 */
public class CloudDriveFileRiskBlockManager {
    private static final String TAG = "CloudRiskBlockManager";

    private static final String RETRY_MAX_COUNT_KEY = "cloud_file_risk_request_retry_max_count";
    private static final String RETRY_DELAY_KEY = "cloud_file_risk_request_retry_delay";
    private static final String BLOCK_ENABLE_KEY = "cloud_file_risk_block_enable";

    private static final String DOWNLOAD_BLOCK_ENABLE_KEY = "cloud_download_file_risk_block_enable";
    public static final String NO_STORE_CHANNEL_MESSAGE_TYPE_FILE_RISK = "file_risk_type_sync";

    /**
     * The holder defers creating the instance until the first getInstance call and relies on class
     * initialisation for single construction.
     */
    private static class InstanceHolder {
        private static final CloudDriveFileRiskBlockManager INSTANCE = new CloudDriveFileRiskBlockManager();

        static CloudDriveFileRiskBlockManager get() {
            return INSTANCE;
        }
    }

    public static CloudDriveFileRiskBlockManager getInstance() {
        return InstanceHolder.get();
    }

    public interface IRiskCallback {
        /**
         * @param isBlock
         * @param params  ret_from("push","pull") req_count,time_played,ret_block("0","1")
         */
        void onResult(boolean isBlock, Map<String, String> params);
    }

    private CloudDriveFileRiskBlockManager() {
    }

    /**
     * State of the single active session; startRiskBlock sets it and stopPendingCheck resets it.
     */
    private String fid;
    private IRiskCallback callback;

    /**
     * One runnable serves both scheduled pulls and retries, so a single removeRunnable cancels
     * whichever is pending.
     */
    private Runnable retryTask;
    /**
     * Counts failed requests; it is reset only by startRiskBlock and stopPendingCheck, so the
     * retry limit covers the whole session, not each pull.
     */
    private int retryCount;
    /**
     * Incremented before each request; sent as pull_times and reported as req_count.
     */
    private int requestCount;
    private int retryDelay;
    private long startTime;

    public void handleRiskMessage(String data) {
        if (!isRiskBlockEnabled()) {
            return;
        }
        FileRiskData riskData = JSON.parseObject(data, FileRiskData.class);
        if (riskData != null) {
            if (StringUtils.equals(fid, riskData.fid)) {
                // A push applies only when it names the active file id and carries a riskType
                // other than -1.
                if (-1 != riskData.riskType) {
                    handleRiskData(riskData, "push");
                }
            }
        }
    }

    /**
     * 启动风控检测
     *
     * @param fid      文件id
     * @param interval 检测间隔
     * @param callback 回调
     */
    public void startRiskBlock(String fid, int interval, IRiskCallback callback) {
        if (!isRiskBlockEnabled()) {
            return;
        }

        if (callback == null || TextUtils.isEmpty(fid)) {
            return;
        }

        // A different callback replaces the current session after cancelling its pending pull and
        // clearing its state; re-registering the same callback just resets counters and
        // reschedules.
        if (this.callback != null && callback != this.callback) {
            // stop自己原来的回调
            stopPendingCheck();
        }

        this.fid = fid;
        this.callback = callback;
        requestCount = 0;
        retryCount = 0;
        // Base for time_played, reported in milliseconds.
        startTime = System.currentTimeMillis();

        scheduleCheck(interval);
    }

    /**
     * 结束风控检测
     *
     * @param callback 检测回调
     */
    public void unregisterCallback(IRiskCallback callback) {
        if (!isRiskBlockEnabled()) {
            return;
        }
        // 先判断是否有回调，然后终止该回调的查询
        if (this.callback == callback) {
            stopPendingCheck();
        }
    }

    /**
     * 处理风控结果
     */
    private void handleRiskData(FileRiskData riskData, String from) {
        if (riskData != null) {
            // 通知业务层
            if (callback != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("ret_from", from);
                map.put("req_count", String.valueOf(requestCount));
                map.put("time_played", String.valueOf(System.currentTimeMillis() - startTime));
                map.put("ret_block", riskData.isBlock() ? "1" : "0");
                callback.onResult(riskData.isBlock(), map);
            }

            // 收到数据，不再继续请求
            stopPendingCheck();
        }
    }

    private void runRiskCheck() {
        requestRiskCheck(fid);
    }

    /**
     * 向后端发送风控检测
     */
    private void requestRiskCheck(String filId) {
        // A throw while building or enqueueing the request is swallowed, and no retry is scheduled
        // for that round.
        try {
            requestCount++;

            String url = URLUtil.addParamsToUrl(CloudDriveHelper.buildRequestUrl(CloudDriveEntranceConfig
                    .getFileRiskCheckUrl()), "fid", filId);
            // The count is bumped before the URL is built, so the first pull sends pull_times=1.
            url = URLUtil.addParamsToUrl(url, "pull_times", String.valueOf(requestCount));

            HttpRequest.Builder builder = Http.get(url);
            CloudDriveHelper.addCommonHeaders(builder, String.valueOf(System.currentTimeMillis()));
            builder.contentType("application/json").enqueue(new CloudDriveHttpEventListener() {
                @Override
                protected void onError(int code, String msg) {
                    // Network errors take the bounded retry path in checkRetryRequest.
                    checkRetryRequest();
                }

                @Override
                protected void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code", -1);
                        if (0 == code) {
                            FileRiskData riskData = JSON.parseObject(jsonObject.optString("data"), FileRiskData.class);
                            if (riskData != null) {
                                // fid is read when the reply arrives, so a reply naming an earlier
                                // id after a restart is dropped.
                                if (StringUtils.equals(fid, riskData.fid)) {
                                    // Without metadata nothing is scheduled or reported, so the
                                    // session stays open until a push or unregisterCallback.
                                    JSONObject metadata = jsonObject.optJSONObject("metadata");
                                    if (metadata != null) {
                                        // A positive gap schedules another pull with that delay; a
                                        // zero or missing value ends the session with this result.
                                        int nextInterval = metadata.optInt("next_pull_gap");
                                        if (nextInterval > 0) {
                                            // 继续检测
                                            scheduleCheck(nextInterval);
                                        } else {
                                            // 已结束检测
                                            handleRiskData(riskData, "pull");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable ignore) {
                    }
                }
            });
        } catch (Throwable th) {
        }
    }

    private void scheduleCheck(int delay) {
        // Created lazily once per session.
        if (retryTask == null) {
            retryTask = CloudDriveFileRiskBlockManager.this::runRiskCheck;
        }
        this.retryDelay = delay;
        // Removing before posting keeps at most one pull pending, so a new schedule replaces an
        // earlier one.
        ThreadManager.removeRunnable(retryTask);
        ThreadManager.postDelayed(3, retryTask, retryDelay);
    }

    private void stopPendingCheck() {
        if (retryTask != null) {
            ThreadManager.removeRunnable(retryTask);
        }

        fid = null;
        callback = null;
        // Dropping the runnable makes the next session create a fresh one.
        retryTask = null;
        retryCount = 0;
        retryDelay = 0;
        requestCount = 0;
        startTime = 0;
    }

    private void checkRetryRequest() {
        // Limits are read from remote config on each failure, by default 3 retries with delay
        // 3000. Once they are used up, no further pull is scheduled and the session stays
        // registered.
        int maxRetryCount = CMSServiceUtil.getIntValue(RETRY_MAX_COUNT_KEY, 3);
        if (retryCount < maxRetryCount) {
            retryCount++;
            int delay = CMSServiceUtil.getIntValue(RETRY_DELAY_KEY, 3000);
            scheduleCheck(delay);
        }
    }

    private static boolean isRiskBlockEnabled() {
        // Master switch, off unless config enables it; handleRiskMessage, startRiskBlock and
        // unregisterCallback return early while it is off.
        return CMSServiceUtil.getBooleanValue(BLOCK_ENABLE_KEY, false);
    }

    /**
     * 云盘下载文件的风控
     */
    public static boolean isDownloadRiskBlockEnabled() {
        // Download blocking defaults to on but still requires the master switch.
        return isRiskBlockEnabled() && CMSServiceUtil.getBooleanValue(DOWNLOAD_BLOCK_ENABLE_KEY, true);
    }
}
