/*
 * Keeps an in-memory copy of the multi-item CMS config stored under one resource code, and turns a
 * single item into a JSON parameter object. On first access, from the constructor or getDataList,
 * the class reads the current config from CMSService once, stores it and registers itself as the
 * change listener. After that, onMultiDataChanged replaces the stored list whenever a new config
 * is pushed. dataList is volatile, so a list swapped in by the listener is seen by readers on
 * other threads.
 */
package com.alrivik.feature.flutter.cms;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.ArrayList;
import java.util.List;

public class FlutterManifestCmsModel implements MultiDataConfigListener<FlutterManifestData> {

    /**
     * The same code is used for the first read and for listener registration, so both follow one
     * config entry.
     */
    public static final String RES_CODE = "cms_flutter_manifest_config";
    private volatile List<FlutterManifestData> dataList;
    /**
     * Read and written only inside the synchronized loadConfig, so the first read and the listener
     * registration happen once per instance.
     */
    private boolean loaded = false;

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final FlutterManifestCmsModel INSTANCE = new FlutterManifestCmsModel();
    }

    public FlutterManifestCmsModel() {
        loadConfig();
    }

    public static FlutterManifestCmsModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * getDataList calls this on every read; after the first call it only checks the flag.
     * Registering after the initial read means a later push overwrites the first snapshot.
     */
    synchronized private void loadConfig() {
        if (!loaded) {
            updateDataList(CMSService.getInstance().getMultiDataConfig(RES_CODE, FlutterManifestData.class));
            registerListener();
            loaded = true;
        }
    }

    /**
     * The list is replaced by one assignment and never edited in place here, so a reader holds
     * either the old list or the new one. A null multiData gives null.
     */
    private void updateDataList(CMSMultiData<FlutterManifestData> multiData) {
        List<FlutterManifestData> list = multiData != null ? multiData.getBizDataList() : null;
        // A config that exists but carries no items yields an empty list rather than null
        if (list == null && multiData != null && !TextUtils.isEmpty(multiData.getDataId())) {
            list = new ArrayList<>();
        }
        dataList = list;
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(RES_CODE, false, this);
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<FlutterManifestData> cmsMultiData, boolean b) {
        updateDataList(cmsMultiData);
    }

    /**
     * Can return null when no config exists, so callers must check before iterating.
     */
    public List<FlutterManifestData> getDataList() {
        loadConfig();
        return dataList;
    }

    /**
     * Returns an empty object when manifestConfig or appStateData is null; flutterManifestData
     * itself must not be null. Custom namespaces are put after the fixed keys, so a namespace
     * named user_info would overwrite that key. Example: cdInfo "a,b" with namespace x enabled
     * "TRUE" gives cd_info ["a","b"] and x true.
     */
    public JSONObject buildParams(FlutterManifestData flutterManifestData) {
        JSONObject jsonParams = new JSONObject();
        if (flutterManifestData.manifestConfig != null) {
            if (flutterManifestData.manifestConfig.appStateData != null) {
                jsonParams.put("user_info", flutterManifestData.manifestConfig.appStateData.userInfo);
                jsonParams.put("cd_info", splitToJsonArray(flutterManifestData.manifestConfig.appStateData.cdInfo));
                jsonParams.put("cms_info", splitToJsonArray(flutterManifestData.manifestConfig.appStateData.cmsInfo));
                jsonParams.put("uc_params", flutterManifestData.manifestConfig.appStateData.ucParams);
                if (flutterManifestData.manifestConfig.appStateData.customNameSpaceList != null && flutterManifestData.manifestConfig.appStateData.customNameSpaceList.size() > 0) {
                    for (int i = 0; i < flutterManifestData.manifestConfig.appStateData.customNameSpaceList.size(); i++) {
                        FlutterManifestData.CustomNameSpace customNameSpace = flutterManifestData.manifestConfig.appStateData.customNameSpaceList.get(i);
                        jsonParams.put(customNameSpace.namespace, Boolean.valueOf(customNameSpace.enabled));
                    }
                }
            }
        }
        return jsonParams;
    }

    /**
     * Splits on commas without trimming. String.split keeps empty middle items and drops trailing
     * ones, so "a,,b," gives ["a","","b"]; null or empty input gives an empty array.
     */
    private JSONArray splitToJsonArray(String apiString) {
        JSONArray jsonArray = new JSONArray();
        if (!TextUtils.isEmpty(apiString)) {
            String[] split = apiString.split(",");
            for (int i = 0; i < split.length; i++) {
                jsonArray.add(split[i]);
            }
        }
        return jsonArray;
    }
}
