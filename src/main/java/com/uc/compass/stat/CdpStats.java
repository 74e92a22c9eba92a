/*
 * Reports monitoring events for CDP tasks and their failures as flat string maps passed to
 * StatsData.upload. Every report method reads the global stat switch on the calling thread, then
 * posts a TaskRunner task that applies per-event sampling, builds the map and uploads it. Null
 * strings become "" or, for error text, "unknown error". Task lifecycle reports (start,
 * background, foreground, end) share one event name and are told apart by the "res" field, while
 * each failure kind has its own event name and its own sampling decision. Durations arrive in
 * milliseconds and are sent as whole seconds.
 */
package com.uc.compass.stat;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.Settings;
import com.uc.compass.base.sampling.StatSampling;
import com.uc.compass.base.task.TaskRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * CDP 统计上报工具类
 * 负责 CDP 相关的监控数据采集和上报
 */
public class CdpStats {
    /**
     * Log tag used only by extractHost when URI parsing throws.
     */
    private static final String TAG = "CdpStats";

    // Event 名称定义
    public static final String EV_TASK = "cmp_cdp_task";
    /**
     * Each failure kind has its own event name, and because sampling is keyed by event name, each
     * can be sampled independently of the shared task event.
     */
    public static final String EV_ATTACH_FAIL = "cmp_cdp_att_err";
    public static final String EV_CMD_FAIL = "cmp_cdp_cmd_err";
    public static final String EV_MSG_FAIL = "cmp_cdp_msg_err";
    public static final String EV_TARGET_FAIL = "cmp_cdp_tgt_err";
    public static final String EV_WEBVIEW_FAIL = "cmp_cdp_wv_err";

    static {
        ReportUtil.addClassCallTime(1756265641);
    }

    /**
     * 任务统计字段
     */
    public interface TaskKeys {
        /**
         * Keys for task events: start events carry only gid and res, while background, foreground
         * and end events carry all seven keys.
         */
        String GROUP_ID = "gid";           // CDP Group ID
        /**
         * Both dur and bg_dur are passed in as milliseconds and truncated to whole seconds before
         * upload.
         */
        String DURATION = "dur";           // 任务运行时长（秒）
        String TARGET_COUNT = "tgt_cnt";   // CDP Target 数量
        String HOST_LIST = "hosts";        // 主域名列表
        String EMBED_COUNT = "emb_cnt";    // 内嵌容器数量
        String BACKGROUND_DURATION = "bg_dur"; // 在后台的运行时长（秒）
        String RESULT = "res";             // 任务结果：success/background/crashed/other
    }

    /**
     * 错误上报字段
     */
    public interface ErrorKeys {
        /**
         * Keys for failure events: each failure method fills only the subset it receives, and err
         * is present in every failure event.
         */
        String GROUP_ID = "gid";           // CDP Group ID
        String TARGET_ID = "tid";          // CDP Target ID
        String METHOD = "mtd";             // CDP Method（命令失败时）
        String HOST = "host";              // 失败嵌入内容的主域名
        String ERROR = "err";              // 错误信息
        String URL = "url";                // 容器URL（容器创建失败时）
    }

    /**
     * 任务结果标识
     */
    public interface Result {
        /**
         * Values for the res field: start, background and foreground are set by their own methods,
         * while reportTaskEnd sends whatever string the caller passes, so success, crashed or
         * checkpoint must be supplied by the caller.
         */
        String START = "start";             // CDP任务开始
        String BACKGROUND = "background";   // 切换到后台
        String FOREGROUND = "foreground";   // 切换到前台
        String SUCCESS = "success";         // 任务正常结束
        String CRASHED = "crashed";         // CDP进程崩溃
        String CHECKPOINT = "checkpoint";   // 定点统计
    }

    /**
     * 上报 CDP 任务统计
     * 通过TaskRunner异步上报
     *
     * @param groupId      CDP任务Group ID
     * @param duration     运行时长（毫秒）
     * @param result       任务结果（应使用 CdpStats.Result 常量）
     * @param targetCount  CDP目标数量
     * @param hostList     主域名列表（逗号分隔）
     * @param embedCount   内嵌容器数量
     * @param backgroundDuration 后台运行时长（毫秒）
     */
    public static void reportTaskEnd(String groupId,
                                    long duration,
                                    int targetCount,
                                    String hostList,
                                    int embedCount,
                                    long backgroundDuration,
                                    String result) {
        // The switch is read before anything is queued, so when it is off nothing is posted; its
        // value is taken at call time, not when the task runs.
        if (!isStatEnabled()) {
            return;
        }

        // Sampling is decided inside the posted task on the TaskRunner thread, so a sampled-out
        // call still costs one posted task.
        TaskRunner.postTask(() -> {
            // 采样率检查
            if (!StatSampling.getInstance().shouldSample(EV_TASK)) {
                return;
            }

            Map<String, String> attributes = new HashMap<>();
            attributes.put(TaskKeys.GROUP_ID, groupId != null ? groupId : "");
            // Integer division truncates toward zero: 12999 ms is sent as "12", and any duration
            // under 1000 ms is sent as "0".
            attributes.put(TaskKeys.DURATION, String.valueOf(duration / 1000));
            attributes.put(TaskKeys.TARGET_COUNT, String.valueOf(targetCount));
            attributes.put(TaskKeys.HOST_LIST, hostList != null ? hostList : "");
            attributes.put(TaskKeys.EMBED_COUNT, String.valueOf(embedCount));
            attributes.put(TaskKeys.BACKGROUND_DURATION, String.valueOf(backgroundDuration / 1000));
            // result is the last parameter, after backgroundDuration; a null result is sent as an
            // empty string, not mapped to any Result value.
            attributes.put(TaskKeys.RESULT,  result != null ? result : "");

            StatsData.upload(EV_TASK, attributes);
        });
    }

    /**
     * 上报任务开始事件
     *
     * @param groupId  CDP任务Group ID
     */
    public static void reportTaskStart(String groupId) {
        if (!isStatEnabled()) {
            return;
        }
        TaskRunner.postTask(() -> {
            // 采样率检查
            if (!StatSampling.getInstance().shouldSample(EV_TASK)) {
                return;
            }

            Map<String, String> attributes = new HashMap<>();
            attributes.put(TaskKeys.GROUP_ID, groupId != null ? groupId : "");
            // Start events omit the duration, count and host fields entirely rather than sending
            // zeros.
            attributes.put(TaskKeys.RESULT, Result.START);

            StatsData.upload(EV_TASK, attributes);
        });
    }


    /**
     * 上报任务切换到后台事件
     *
     * @param groupId    CDP任务Group ID
     * @param duration   运行时长（毫秒）
     * @param targetCount CDP目标数量
     * @param hostList   主域名列表
     * @param embedCount 内嵌容器数量
     * @param backgroundDuration 后台运行时长（毫秒）
     */
    public static void reportTaskBackground(String groupId,
                                    long duration,
                                    int targetCount,
                                    String hostList,
                                    int embedCount,
                                    long backgroundDuration) {
        if (!isStatEnabled()) {
            return;
        }
        // Same steps and payload as reportTaskEnd, except that res is fixed to background.
        TaskRunner.postTask(() -> {
            // 采样率检查
            if (!StatSampling.getInstance().shouldSample(EV_TASK)) {
                return;
            }

            Map<String, String> attributes = new HashMap<>();
            attributes.put(TaskKeys.GROUP_ID, groupId != null ? groupId : "");
            attributes.put(TaskKeys.DURATION, String.valueOf(duration / 1000));
            attributes.put(TaskKeys.TARGET_COUNT, String.valueOf(targetCount));
            attributes.put(TaskKeys.HOST_LIST, hostList != null ? hostList : "");
            attributes.put(TaskKeys.EMBED_COUNT, String.valueOf(embedCount));
            // Same millisecond-to-second truncation as dur, so for example 1500 ms in the
            // background is sent as "1".
            attributes.put(TaskKeys.BACKGROUND_DURATION, String.valueOf(backgroundDuration / 1000));
            attributes.put(TaskKeys.RESULT,  Result.BACKGROUND);

            StatsData.upload(EV_TASK, attributes);
        });
    }

    /**
     * 上报任务切换到前台事件
     *
     * @param groupId    CDP任务Group ID
     * @param duration   运行时长（毫秒）
     * @param targetCount CDP目标数量
     * @param hostList   主域名列表
     * @param embedCount 内嵌容器数量
     * @param backgroundDuration 后台运行时长（毫秒）
     */
    public static void reportTaskForeground(String groupId,
                                    long duration,
                                    int targetCount,
                                    String hostList,
                                    int embedCount,
                                    long backgroundDuration) {
        if (!isStatEnabled()) {
            return;
        }
        // Same steps and payload as reportTaskBackground, except that res is fixed to foreground.
        TaskRunner.postTask(() -> {
            // 采样率检查
            if (!StatSampling.getInstance().shouldSample(EV_TASK)) {
                return;
            }

            Map<String, String> attributes = new HashMap<>();
            attributes.put(TaskKeys.GROUP_ID, groupId != null ? groupId : "");
            attributes.put(TaskKeys.DURATION, String.valueOf(duration / 1000));
            attributes.put(TaskKeys.TARGET_COUNT, String.valueOf(targetCount));
            attributes.put(TaskKeys.HOST_LIST, hostList != null ? hostList : "");
            attributes.put(TaskKeys.EMBED_COUNT, String.valueOf(embedCount));
            attributes.put(TaskKeys.BACKGROUND_DURATION, String.valueOf(backgroundDuration / 1000));
            attributes.put(TaskKeys.RESULT,  Result.FOREGROUND);

            StatsData.upload(EV_TASK, attributes);
        });
    }

    /**
     * 上报 attachToTargets 失败
     *
     * @param errorMessage 错误信息
     */
    public static void reportAttachFail(String errorMessage) {
        if (!isStatEnabled()) {
            return;
        }
        TaskRunner.postTask(() -> {
            // 采样率检查
            if (!StatSampling.getInstance().shouldSample(EV_ATTACH_FAIL)) {
                return;
            }

            Map<String, String> attributes = new HashMap<>();
            // Only the error text is sent; attach failures carry no group, target or host field.
            attributes.put(ErrorKeys.ERROR, errorMessage != null ? errorMessage : "unknown error");

            StatsData.upload(EV_ATTACH_FAIL, attributes);
        });
    }

    /**
     * 上报 CDP 命令失败
     *
     * @param targetId CDP目标ID
     * @param method   CDP方法名
     * @param host     主域名
     * @param errorMessage 错误信息
     */
    public static void reportCmdFail(String targetId,
                                    String method,
                                    String host,
                                    String errorMessage) {
        if (!isStatEnabled()) {
            return;
        }
        TaskRunner.postTask(() -> {
            // 采样率检查
            if (!StatSampling.getInstance().shouldSample(EV_CMD_FAIL)) {
                return;
            }

            Map<String, String> attributes = new HashMap<>();
            // Missing target, method and host are sent as empty strings, so every command failure
            // event has the same four keys.
            attributes.put(ErrorKeys.TARGET_ID, targetId != null ? targetId : "");
            attributes.put(ErrorKeys.METHOD, method != null ? method : "");
            attributes.put(ErrorKeys.HOST, host != null ? host : "");
            attributes.put(ErrorKeys.ERROR, errorMessage != null ? errorMessage : "unknown error");

            StatsData.upload(EV_CMD_FAIL, attributes);
        });
    }

    /**
     * 上报消息转发失败
     *
     * @param targetId  目标CDP ID
     * @param groupId   CDP Group ID
     * @param errorMessage 错误信息
     */
    public static void reportMsgFail(String targetId,
                                    String groupId,
                                    String errorMessage) {
        if (!isStatEnabled()) {
            return;
        }
        TaskRunner.postTask(() -> {
            // 采样率检查
            if (!StatSampling.getInstance().shouldSample(EV_MSG_FAIL)) {
                return;
            }

            Map<String, String> attributes = new HashMap<>();
            // Message failures carry both the target and the group ID, each defaulting to "".
            attributes.put(ErrorKeys.TARGET_ID, targetId != null ? targetId : "");
            attributes.put(ErrorKeys.GROUP_ID, groupId != null ? groupId : "");
            attributes.put(ErrorKeys.ERROR, errorMessage != null ? errorMessage : "unknown error");

            StatsData.upload(EV_MSG_FAIL, attributes);
        });
    }

    /**
     * 上报目标创建失败
     *
     * @param host     主域名
     * @param errorMessage 错误信息
     */
    public static void reportTargetFail(String host, String errorMessage) {
        if (!isStatEnabled()) {
            return;
        }

        TaskRunner.postTask(() -> {
            // 采样率检查
            if (!StatSampling.getInstance().shouldSample(EV_TARGET_FAIL)) {
                return;
            }

            Map<String, String> attributes = new HashMap<>();
            // Target failures identify the embedded content only by host, not by full URL or ID.
            attributes.put(ErrorKeys.HOST, host != null ? host : "");
            attributes.put(ErrorKeys.ERROR, errorMessage != null ? errorMessage : "unknown error");

            StatsData.upload(EV_TARGET_FAIL, attributes);
        });
    }

    /**
     * 上报 WebView 容器创建失败
     *
     * @param groupId   CDP Group ID
     * @param url       容器URL
     * @param errorMessage 错误信息
     */
    public static void reportWebViewFail(String groupId,
                                        String url,
                                        String errorMessage) {
        if (!isStatEnabled()) {
            return;
        }

        TaskRunner.postTask(() -> {
            // 采样率检查
            if (!StatSampling.getInstance().shouldSample(EV_WEBVIEW_FAIL)) {
                return;
            }

            Map<String, String> attributes = new HashMap<>();
            attributes.put(ErrorKeys.GROUP_ID, groupId != null ? groupId : "");
            // The container URL is sent in full here, whereas target and command failures carry
            // only a host.
            attributes.put(ErrorKeys.URL, url != null ? url : "");
            attributes.put(ErrorKeys.ERROR, errorMessage != null ? errorMessage : "unknown error");

            StatsData.upload(EV_WEBVIEW_FAIL, attributes);
        });
    }

    /**
     * 从URL中提取主域名
     *
     * @param url 容器URL
     * @return 主域名
     */
    public static String extractHost(String url) {
        // Null or empty input returns "" without calling Uri.parse.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            return TextUtils.isEmpty(host) ? "" : host;
        } catch (Exception e) {
            Log.w(TAG, "Failed to extract host from url: " + url);
            return "";
        }
    }

    /**
     * 检查统计开关是否启用
     */
    public static boolean isStatEnabled() {
        // Reads the boolean setting "cps_stat_mos" on every call; when it is false, every report
        // method returns immediately.
        return Settings.getInstance().getBoolean("cps_stat_mos");
    }
}
