// Stand-in for the PHA container's IMonitorHandler (com.taobao.pha.core.monitor): where the container
// reports its alarms, measures, stages and counts; the host app decides what to do with them.
package com.taobao.pha.core.monitor;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface IMonitorHandler {
    void reportAlarmSuccess(String module, String pointer, String args);

    void reportAlarmSuccess(String module, String pointer, JSONObject args);

    void reportAlarmFail(String module, String pointer, String args, String errorCode, String errorMsg);

    void reportAlarmFail(String module, String pointer, JSONObject args, String errorCode, String errorMsg);

    void reportMeasure(String module, String pointer, Map<String, String> dimensionMap, Map<String, Double> measureMap);

    void reportStage(String pointer, Map<String, Object> propertyMap, long timestamp, Fragment targetFragment);

    void reportCount(String module, String pointer, String message, double value);
}
