/*
 * Turns a page's timestamp JSON into elapsed times and reports them as one "flutter_costtime"
 * event. Each instance records its creation time and whether Flutter init was disabled at that
 * moment, and reportCostTime later measures each stamp against that time. A static list shared by
 * all instances records deeplinks already reported, so that repeat reports are flagged.
 */
package com.alrivik.feature.flutter.stat;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.flutter.FlutterInitTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CostTimeStatHelper {

    /**
     * Gains one entry per distinct deeplink and keeps it for the process lifetime, across all
     * instances.
     */
    private static List<String> reportedDeeplinks = new ArrayList<>();

    private final long startTime;

    private final boolean isHotStart;

    public CostTimeStatHelper() {
        startTime = System.currentTimeMillis();
        isHotStart = FlutterInitTask.getInstance().isDisabled();
    }

    public void reportCostTime(String deeplink, String timeStat) {
        if (deeplink == null || timeStat == null) {
            return;
        }
        try {
            boolean reported = true;
            // The first report for a deeplink sends biz_hotstart "0" and later ones send "1".
            if (!reportedDeeplinks.contains(deeplink)) {
                reportedDeeplinks.add(deeplink);
                reported = false;
            }
            // The input's "timeStat" field is itself a JSON string that is parsed a second time;
            // any parse failure drops the whole report in the catch below.
            JSONObject jsonObject = new JSONObject(timeStat);
            String timeStatJson = jsonObject.getString("timeStat");
            JSONObject jTimeStat = new JSONObject(timeStatJson);
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = jTimeStat.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                long stamp = jTimeStat.getLong(key);
                // Example: startTime 1000 and stamp 1250 give "250"; a stamp at or before
                // startTime, such as 0, is sent unchanged.
                long time = stamp - startTime;
                if (time > 0) {
                    map.put(key, String.valueOf(time));
                } else {
                    map.put(key, String.valueOf(stamp));
                }
            }
            map.put("hotstart", isHotStart ? "1" : "0");
            map.put("warmup", FlutterInitTask.getInstance().isWarmUpDone() ? "1" : "0");
            map.put("ev_ct", "flutter_ct");
            map.put("deeplink", deeplink);
            map.put("biz_hotstart", reported ? "1" : "0");
            StatAgent.onEvent(null, 19999, "flutter_costtime", null, null, null, map);
        } catch (Exception e) {

        }
    }
}
