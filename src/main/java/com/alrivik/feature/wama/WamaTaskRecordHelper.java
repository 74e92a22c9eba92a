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
    /** The steps a session went through, "name:ms since the first" joined by ',', reported with its result. */
    private static final Map<String, StringBuilder> sSteps = new ConcurrentHashMap<>();
    private static final Map<String, Long> sSessionStarts = new ConcurrentHashMap<>();

    public static void recordStep(String sessionId, String step) {
        if (sessionId == null) {
            return;
        }
        long start = sSessionStarts.computeIfAbsent(sessionId, s -> System.currentTimeMillis());
        StringBuilder steps = sSteps.computeIfAbsent(sessionId, s -> new StringBuilder());
        synchronized (steps) {
            steps.append(steps.length() > 0 ? "," : "").append(step).append(':').append(System.currentTimeMillis() - start);
        }
    }

    /** Reports an image algorithm's result in a session, with its run figures and the session's steps. */
    public static void recordResult(String taskId, String sessionId, boolean success, long cost,
                                    Map<String, String> runtimeInfo, String errorMessage, boolean fromCache) {
        HashMap<String, String> stats = new HashMap<>();
        if (runtimeInfo != null) {
            stats.putAll(runtimeInfo);
        }
        StringBuilder steps = sessionId == null ? null : sSteps.remove(sessionId);
        if (sessionId != null) {
            sSessionStarts.remove(sessionId);
        }
        stats.put("task_id", taskId);
        stats.put("session_id", sessionId);
        stats.put("steps", steps == null ? "" : steps.toString());
        stats.put("success", success ? "1" : "0");
        stats.put("cost", String.valueOf(cost));
        stats.put("error_msg", errorMessage);
        stats.put("from_cache", fromCache ? "1" : "0");
        sStartTimes.remove(taskId == null ? "" : taskId);
        StatAgent.commit(null, 19999, "wama_algo_result", "", null, null, stats);
    }

    public static String startTaskRecord(String modelId, Map<String, String> extra) {
        String taskId = UUID.randomUUID().toString();
        sStartTimes.put(taskId, System.currentTimeMillis());
        return taskId;
    }

    /** Starts the record of a model's run in a scene: its id. */
    public static String startRecord(String modelId, String scene) {
        return startTaskRecord(modelId, null);
    }

    /** Reports a model's run that startRecord began, with the engine's run figures. */
    public static void endRecord(String modelId, String recordId, boolean success, long cost,
                                 Map<String, String> runtimeInfo, String errorMessage, boolean fromCache) {
        Long start = recordId == null ? null : sStartTimes.remove(recordId);
        HashMap<String, String> stats = new HashMap<>();
        if (runtimeInfo != null) {
            stats.putAll(runtimeInfo);
        }
        stats.put("model_id", modelId);
        stats.put("task_id", recordId);
        stats.put("success", success ? "1" : "0");
        stats.put("error_msg", errorMessage);
        stats.put("from_cache", fromCache ? "1" : "0");
        stats.put("cost", start == null ? String.valueOf(cost) : String.valueOf(System.currentTimeMillis() - start));
        StatAgent.commit(null, 19999, "wama_task_result", "", null, null, stats);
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
