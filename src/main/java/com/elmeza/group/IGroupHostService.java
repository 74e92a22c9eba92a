/*
 * Services the hosting app supplies: context, user id, host version, string decoding, logging,
 * download and upload task control. Methods with default bodies are optional:
 * openClearEnoughMessageSwitch returns true, customStat and the upload create and delete methods
 * do nothing, and syncPost returns an empty string.
 */
package com.elmeza.group;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IGroupHostService {
    String getHostVersion();
    Context getContext();
    String decodeWgString(String wg);
    void createDownloadTask(JSONObject file, String futureStudioApi);
    String uid();
    void ensureInitTracer();
    void deleteDownloadTask(List<JSONObject> fileList, boolean bool);
    void resumeDownloadTask(String taskId, boolean bool);
    void ulog(String type, String msg);

    default boolean openClearEnoughMessageSwitch() {
        return true;
    }

    /**
     * 自定义打点
     *
     * @param type      打点类型（字符串型）
     * @param page      打点页面标签
     * @param arg       额外携带的信息，例如button
     * @param extension 需要额外携带的参数(key-value格式)
     */
    default void customStat(String type, String page, String arg, Map<String, String> extension) {

    }

    default void createUploadTask(JSONArray selected, boolean autoStart) {

    }

    default void deleteUploadTask(List<String> list) {

    }

    /**
     * Unlike the other upload methods it has no default, so every implementation has to provide
     * it.
     */
    void resumeUploadTask(String jsonString);

    default String syncPost(String str, JSONObject jsonObject) {
        return "";
    }
}
