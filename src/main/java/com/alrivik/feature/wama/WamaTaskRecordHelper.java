package com.alrivik.feature.wama;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records an on-device model task: its start gives a task id; its result (success, code, message)
 * is reported with the task's model and its cost since the start.
 */
public class WamaTaskRecordHelper {
    private static final Map<String, Long> sStartTimes = new ConcurrentHashMap<>();

    public static String startTaskRecord(String modelId, Map<String, String> extra) {
        String taskId = UUID.randomUUID().toString();
        sStartTimes.put(taskId, System.currentTimeMillis());
        return taskId;
    }

    public static void recordTaskResult(String modelId, String taskId, boolean success, int code,
                                        String result, String errorMessage, boolean fromCache) {
        Long start = taskId == null ? null : sStartTimes.remove(taskId);
        HashMap<String, String> stats = new HashMap<>();
        stats.put("model_id", modelId);
        stats.put("task_id", taskId);
        stats.put("success", success ? "1" : "0");
        stats.put("code", String.valueOf(code));
        stats.put("error_msg", errorMessage);
        stats.put("from_cache", fromCache ? "1" : "0");
        stats.put("cost", start == null ? "-1" : String.valueOf(System.currentTimeMillis() - start));
        StatAgent.commit(null, 19999, "wama_task_result", "", null, null, stats);
    }
}
