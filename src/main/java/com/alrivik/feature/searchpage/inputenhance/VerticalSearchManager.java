/*
 * Holds, as a lazily created singleton, the vertical search engines grouped by category and the
 * engine chosen for each category. Construction posts a task that asks the CMS model for its
 * locally stored data, reads the JSON file named by the first entry, and parses it into an ordered
 * category map and a per-category default. Choices saved in a shared preferences file then replace
 * those defaults, and the load listener, if one is set by then, is told. Later picks through
 * setDefaultEngine or setDefaultItem update the map and write the choice back to the same file.
 */
package com.alrivik.feature.searchpage.inputenhance;

import android.content.Context;
import android.text.TextUtils;

import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerticalSearchManager {

    /**
     * Name of the shared preferences file that holds one entry per category, keyed by category
     * name, with the chosen engine's name as the value.
     */
    public static final String SHARE_FILE_VERTICAL_SEARCH = "C05ADBBE76734296";
    /**
     * Maps each category name to its engines, in the order the categories appear in the JSON. It
     * stays null until loadCategories first runs, and getCategoryItems returns that null until
     * then.
     */
    private Map<String, List<VerticalSearchEngineItem>> categoryItems;

    private Map<String, VerticalSearchEngineItem> defaultItems = new HashMap<>();

    private List<String> defaultOrder;

    private VerticalSearchCmsModel cmsModel;

    private OnLoadListener loadListener;

    private static VerticalSearchManager instance;

    private static final String defaultJsonPath = "verticalsearch/default.json";

    public interface OnLoadListener {
        void onLoadFinish();
    }

    public static VerticalSearchManager getInstance() {
        if (instance == null) {
            instance = new VerticalSearchManager();
        }
        return instance;
    }

    private VerticalSearchManager() {
        init();
    }

    // Fallback JSON used when no CMS file is available; none is bundled.
    private String loadDefaultJson() {
        return null;
    }

    private void init() {
        cmsModel = new VerticalSearchCmsModel();
        // The load runs in a posted task, not in the constructor, so the getters may return null
        // or nothing until it finishes. The listener's onLoadFinish marks the end of the load.
        ThreadManager.post(0, () -> {
            loadLocalData();
        });
    }

    private void loadLocalData() {
        List<VerticalSearchCmsData> list = cmsModel.loadResFromLocal();
        cmsModel.onCMSDataChange(3, list, false);
        loadCategories();
    }

    private void loadCategories() {
        // Parsing happens only on the first call, and later calls go straight to restoring saved
        // selections. When there is no CMS entry, or its file path is empty, the JSON comes from
        // loadDefaultJson instead.
        if (categoryItems == null) {
            categoryItems = new LinkedHashMap<>();
            List<VerticalSearchCmsData> configs = cmsModel.getDataList();
            String json;
            if (configs == null || configs.isEmpty() || configs.get(0) == null) {
                json = loadDefaultJson();
            } else {
                VerticalSearchCmsData data = configs.get(0);
                if (!TextUtils.isEmpty(data.mFilePath)) {
                    json = FileUtils.readString(data.mFilePath);
                } else {
                    json = loadDefaultJson();
                }
            }
            parseJson(json);
        }
        // Runs after parsing so that a saved choice replaces the is_default engine of the same
        // category.
        restoreSavedSelections();
        if (loadListener != null) {
            loadListener.onLoadFinish();
        }
    }

    private void restoreSavedSelections() {
        Map<?, ?> configMap = SharedPreferencesUtil.getAll(ContextManager.getApplicationContext(), SHARE_FILE_VERTICAL_SEARCH);
        if (configMap == null) {
            return;
        }
        // An entry is skipped when its key or value is not a String, or when its engine name no
        // longer matches an engine in that category; in those cases the parsed default stays.
        for (Object key : configMap.keySet()) {
            if (key instanceof String) {
                Object value = configMap.get((String) key);
                if (value instanceof String) {
                    VerticalSearchEngineItem item = findItem((String) key, (String) value);
                    if (item != null) {
                        defaultItems.put((String) key, item);
                    }
                }
            }
        }
    }

    /**
     * Searches the category's list linearly and compares names exactly. With duplicate names the
     * first match wins, and an unknown category or name gives null.
     */
    private VerticalSearchEngineItem findItem(String category, String engineName) {
        if (categoryItems != null && categoryItems.get(category) != null) {
            List<VerticalSearchEngineItem> list = categoryItems.get(category);
            for (int i = 0; i < list.size(); i++) {
                VerticalSearchEngineItem engineItem = list.get(i);
                if (engineItem != null && engineItem.getName().equals(engineName)) {
                    return engineItem;
                }
            }
        }
        return null;
    }

    /**
     * default_order is parsed before data, so if default_order is missing, getJSONArray throws and
     * no categories are added. Any exception is caught, and whatever was added before it stays in
     * place.
     */
    private void parseJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            parseDefaultOrder(json);
            parseCategories(json);
        } catch (Exception e) {
        }
    }

    /**
     * Missing name, url, icon or category fields become empty strings, and a missing is_default
     * becomes false; a missing sites array throws and stops the loop. If several sites set
     * is_default, the last one wins. A repeated category name replaces the earlier list but keeps
     * the key's first position in the LinkedHashMap.
     */
    private void parseCategories(JSONObject json) throws Exception {
        JSONArray categories = json.getJSONArray("data");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject item = categories.getJSONObject(i);
            String category = item.optString("category", "");
            List<VerticalSearchEngineItem> sites = new ArrayList<>();
            JSONArray siteArray = item.getJSONArray("sites");
            for (int j = 0; j < siteArray.length(); j++) {
                JSONObject site = siteArray.getJSONObject(j);
                VerticalSearchEngineItem engineItem = new VerticalSearchEngineItem();
                engineItem.setName(site.optString("name", ""));
                engineItem.setUrl(site.optString("url", ""));
                engineItem.setIconUrl(site.optString("icon", ""));
                boolean isDefault = site.optBoolean("is_default", false);
                engineItem.setDefault(isDefault);
                engineItem.setCategory(category);
                sites.add(engineItem);
                if (isDefault) {
                    defaultItems.put(category, engineItem);
                }
            }
            categoryItems.put(category, sites);
        }
    }

    private void parseDefaultOrder(JSONObject json) throws Exception {
        if (defaultOrder == null) {
            defaultOrder = new ArrayList<>();
        }
        JSONArray orders = json.getJSONArray("default_order");
        for (int i = 0; i < orders.length(); i++) {
            String order = orders.optString(i, "");
            if (!TextUtils.isEmpty(order)) {
                defaultOrder.add(order);
            }
        }
    }

    public List<String> getDefaultOrder() {
        return defaultOrder;
    }

    public VerticalSearchEngineItem getDefaultItem(String category) {
        return defaultItems.get(category);
    }

    public String getEngineName(String category) {
        VerticalSearchEngineItem item = defaultItems.get(category);
        if (item == null) {
            return null;
        }
        return item.getName();
    }

    public Map<String, List<VerticalSearchEngineItem>> getCategoryItems() {
        return categoryItems;
    }

    public void setDefaultEngine(String category, String engineName) {
        VerticalSearchEngineItem item = findItem(category, engineName);
        setDefaultItem(category, item);
    }

    /**
     * Updates the in-memory choice and saves the engine's name under the category key, where
     * restoreSavedSelections reads it on the next load. A null item, such as one from an unknown
     * name passed to setDefaultEngine, changes and saves nothing.
     */
    public void setDefaultItem(String category, VerticalSearchEngineItem item) {
        if (item != null) {
            defaultItems.put(category, item);
            Context context = ContextManager.getApplicationContext();
            SharedPreferencesUtil.putString(context, SHARE_FILE_VERTICAL_SEARCH, category, item.getName());
        }
    }


    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
