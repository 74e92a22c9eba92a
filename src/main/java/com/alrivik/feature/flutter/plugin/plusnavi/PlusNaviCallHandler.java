/*
 * Serves the Flutter method getNaviData by returning the text of a navigation data file whose path
 * comes from the first saved CMS entry. The text is read once and kept in an instance field, so
 * later calls on the same handler skip the file read.
 */
package com.alrivik.feature.flutter.plugin.plusnavi;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alrivik.feature.navigation.addnavigation.cms.PlusNaviCmsData;
import com.alrivik.feature.navigation.addnavigation.cms.PlusNaviCmsModel;
import com.ucweb.common.util.file.FileUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

/**
 * 提供数据层相关服务的 MethodChannel。
 * 暴露 getNaviData，返回 CMS 下发的导航数据文件内容。
 */
public class PlusNaviCallHandler implements MethodChannel.MethodCallHandler {
    private static final String DATA_FILE_PATH = "plusnavi/data.json";

    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/plusnavi";

    public static final String GET_NAVI_DATA = "getNaviData";

    /**
     * Holds the file text after the first non-empty read; it stays null or empty until a read
     * returns some text.
     */
    private String cachedNaviJson;

    /**
     * 读取 CMS 下发的导航数据文件并缓存，避免重复 IO
     */
    private String loadNaviData() {
        // An empty string counts as not loaded, so if a read returned empty text the next call
        // reads the file again.
        if (!TextUtils.isEmpty(cachedNaviJson)) {
            return cachedNaviJson;
        }
        List<PlusNaviCmsData> naviData = PlusNaviCmsModel.getInstance().getSavedSites();
        if (naviData != null && !naviData.isEmpty()) {
            // Only the first saved entry's file is read; any further entries are ignored.
            PlusNaviCmsData cms = naviData.get(0);
            if (cms != null && !TextUtils.isEmpty(cms.mFilePath)) {
                cachedNaviJson = FileUtils.readString(cms.mFilePath);
            }
        }
        return cachedNaviJson;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case GET_NAVI_DATA:
                // Replies with null when there is no saved entry or the entry has no file path.
                result.success(loadNaviData());
                break;
        }
    }
}
