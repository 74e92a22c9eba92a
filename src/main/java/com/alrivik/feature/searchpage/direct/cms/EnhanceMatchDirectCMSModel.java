/*
 * Keeps a keyword-to-URL map built from a JSON file named by a CMS multi-data config. init
 * registers for config changes and posts an initial load to ThreadManager. Both paths run
 * applyConfigData, which takes the first config item, finds its file under the config's save path
 * and parses it. Parsing builds a fresh map and swaps it into the volatile field, so readers of
 * getWordMap see either the whole old map or the whole new one.
 */
package com.alrivik.feature.searchpage.direct.cms;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnhanceMatchDirectCMSModel implements MultiDataConfigListener<EnhanceMatchDirectCmsData> {
    private static final String CMS_CONFIG_NAME = "cms_search_direct_link_new_1000";

    private static class SingletonHolder {
        static EnhanceMatchDirectCMSModel instance = new EnhanceMatchDirectCMSModel();
    }

    private static final int MAX_ITEMS = 1000;
    private volatile Map<String, String> wordMap = new HashMap<>();
    private EnhanceMatchDirectCmsData currentData;

    /**
     * Any read failure is swallowed and returns an empty string; parseItems then ends with an
     * empty map.
     */
    private String readFile(String path) {
        String resultData = "";
        try {
            resultData = FileUtils.readText(new File(path));
        } catch (Exception e) {
        }

        return resultData;
    }

    public static EnhanceMatchDirectCMSModel getInstance() {
        return SingletonHolder.instance;
    }

    private void loadConfig() {
        CMSMultiData<EnhanceMatchDirectCmsData> data = CMSService.getInstance().getMultiDataConfig(CMS_CONFIG_NAME, EnhanceMatchDirectCmsData.class);
        applyConfigData(data);
    }

    private EnhanceMatchDirectCMSModel() {
    }

    private void requestConfig() {
        ThreadManager.post(0, () -> loadConfig());
    }

    /**
     * A null item list with a non-empty data id counts as an empty config and clears currentData.
     * A null list without an id keeps the previous item and reparses its file. An empty config
     * only clears currentData, so the existing map stays.
     */
    private void applyConfigData(CMSMultiData<EnhanceMatchDirectCmsData> data) {
        List<EnhanceMatchDirectCmsData> list = data != null ? data.getBizDataList() : null;
        if (list == null && data != null && !TextUtils.isEmpty(data.getDataId())) {
            list = new ArrayList<>();
        }
        if (list != null) {
            currentData = list.isEmpty() ? null : list.get(0);
        }
        if (currentData != null && data != null) {
            String fileName = currentData.getFileUrl();
            if (!TextUtils.isEmpty(fileName)) {
                // The file path is the config's save path joined with the item's file name; a
                // missing file leaves the map unchanged.
                String theFinalFileName = data.getImagePackSavePath() + "/" + fileName;
                if (FileUtil.exists(theFinalFileName)) {
                    String jsonData = readFile(theFinalFileName);
                    parseItems(jsonData);
                }
            }
        }
    }

    private synchronized void parseItems(String jsonData) {
        // The old map is replaced after parsing, so malformed JSON leaves only the items read
        // before the failure.
        Map<String, String> newMap = new HashMap<>();

        try {
            JSONObject object = new JSONObject(jsonData);
            JSONArray items = object.getJSONArray("items");
            if (items != null) {
                // Parsing is capped at MAX_ITEMS: an array of 1500 entries loads only the first
                // 1000.
                int count = items.length() > MAX_ITEMS ? MAX_ITEMS : items.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject temp = items.getJSONObject(i);
                    // Entries lacking keyword or url are skipped, and a repeated keyword keeps the
                    // later URL.
                    if (temp != null && temp.has("keyword") && temp.has("url")) {
                        newMap.put(temp.getString("keyword"), temp.getString("url"));
                    }
                }
            }
        } catch (Exception e) {
        }
        this.wordMap = newMap;
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(CMS_CONFIG_NAME, false, this);
    }

    public Map<String, String> getWordMap() {
        return wordMap;
    }

    public synchronized void init() {
        registerListener();
        requestConfig();
    }

    /**
     * 配置变化
     *
     * @param configName 配置名称
     * @param data       配置内容
     */
    @Override
    public void onMultiDataChanged(String configName, CMSMultiData<EnhanceMatchDirectCmsData> data, boolean fromCache) {
        applyConfigData(data);
    }
}
