package com.alrivik.feature.personal.bind.conflict;

import android.util.Log;

import com.uc.sdk.ulog.ULog;

/**
 * Bind Conflict 模块专用日志工具类
 * 统一管理所有 Bind Conflict 相关的日志输出
 * 使用统一的 TAG 便于在 logcat 中过滤和查看
 */
public class BindConflictUlog {
    // 统一的日志标签，用于在 logcat 中识别 Bind Conflict 相关的日志
    public static final String TAG = "BindConflictUlog";

    // 日志前缀
    private static final String LOG_PREFIX = "bind_conflict_";

    /**
     * 记录 Bind Conflict 信息级别日志
     * @param tag 模块标签
     * @param message 日志消息
     */
    public static void logInfo(String tag, String message) {
        // Info and error logs prefix the tag. For example, BindConflictHelper becomes
        // bind_conflict_BindConflictHelper. Debug uses the tag unchanged.
        String fullTag = LOG_PREFIX + tag;
        ULog.i(fullTag, message);
    }

    /**
     * 记录 Bind Conflict 调试信息级别日志
     * @param tag 模块标签
     * @param message 日志消息
     */
    public static void logDebug(String tag, String message) {
        ULog.d(tag, message);
    }

    /**
     * 记录 Bind Conflict 错误信息级别日志
     * @param tag 模块标签
     * @param message 日志消息
     */
    public static void logError(String tag, String message) {
        String fullTag = LOG_PREFIX + tag;
        // Errors are written twice. They go to logcat under the fixed TAG, with the prefixed tag
        // inside the message, and to ULog under the prefixed tag.
        Log.e(TAG, "[ULog] " + fullTag +": " + message);
        ULog.e(fullTag, message);
    }
}
