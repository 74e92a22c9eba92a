package com.alrivik.webcore;

/**
 * Starts the web core's performance reporting (WPK), which the traces report to, before the first
 * trace. Its reporting core is not part of this build, so there is nothing to start.
 */
public class WpkCoreIniter {
    public static void init() {
    }

    /** Commits a statistic of the category to the performance reporting (its log here). */
    public static void commitStat(String category, java.util.Map<String, String> stat) {
        android.util.Log.i("WpkCoreIniter", "stat " + category + ": " + stat);
    }

    public static void uploadStat(String category, java.util.Map<String, String> stat) {
        commitStat(category, stat);
    }

    /** Uploads a log event with its values (its log here: the reporting core is not in this build). */
    public static void uploadLog(String event, java.util.HashMap<String, String> values) {
        android.util.Log.i("WpkCoreIniter", "log " + event + ": " + values);
    }

    /** The reporting's remote configuration (sampling rates ...): none is delivered, so it is empty. */
    public static org.json.JSONObject getConfig() {
        return new org.json.JSONObject();
    }
}
