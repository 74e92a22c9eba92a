/*
 * Reads the "cms_media_condition_algo" cloud config once, turns each item that has an algo_script
 * into a ConditionApolloSmartData entry, and then picks one entry as the current model.
 * initSmartData runs the two steps in order. parseDataConfig fills dataList only while it is
 * empty. selectSmartData prefers an entry whose need_realtime is 1 when ApolloConditionHandler
 * reports the control-cmd feature enabled, and otherwise takes the first entry that is not
 * realtime. One shared instance comes from a holder class, so the list and the selection are
 * shared state for every caller.
 */
package com.alrivik.feature.clouddrive.saveto.smart.apollostr;

import com.uc.sdk.cms.CMSService;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * cms_media_condition_algo 云控实体
 */
public class ConditionApolloSmartModel {
    private static final String TAG = "ConditionApolloSmartModel";

    /**
     * 内部单例对象的创建
     */
    private static final class InstanceHolder {
        /**
         * The JVM initializes the holder class only on the first getInstance call, so the instance
         * is created lazily and exactly once.
         */
        private static final ConditionApolloSmartModel instance = new ConditionApolloSmartModel();

        static ConditionApolloSmartModel getInstance() {
            return instance;
        }
    }

    /**
     * 当前使用的实例数据
     */
    private ConditionApolloSmartData selectedData;

    /**
     * 单例
     * @return instance
     */
    public static ConditionApolloSmartModel getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 全部数据来源
     */
    private final List<ConditionApolloSmartData> dataList = new ArrayList<>();

    private ConditionApolloSmartModel() {
    }

    /**
     * 解析全部数据
     */
    private void parseDataConfig() {
        // Parses only while the list is empty, so an empty or unusable config leaves it empty and
        // the next call reads the config again.
        if (CollectionUtil.isEmpty(dataList)) {
            String cmsDataJsonStr = CMSService.getInstance().getDataConfigJson("cms_media_condition_algo");
            if (StringUtils.isNotEmpty(cmsDataJsonStr)) {
                // Any exception silently ends parsing, and entries added before it stay in the
                // list.
                try {
                    JSONObject rootObj = new JSONObject(cmsDataJsonStr);
                    JSONArray itemList = rootObj.optJSONArray("items");
                    if (itemList != null && itemList.length() > 0) {
                        for (int i = 0; i < itemList.length(); i++) {
                            JSONObject obj = itemList.optJSONObject(i);
                            String algoScript = obj.optString("algo_script");
                            // Items without algo_script are skipped entirely.
                            if (StringUtils.isNotEmpty(algoScript)) {
                                ConditionApolloSmartData conditionApolloSmartData = new ConditionApolloSmartData();
                                conditionApolloSmartData.key = algoScript;
                                conditionApolloSmartData.extra = obj.optString("black_hosts");
                                // valid is true only when need_realtime is exactly 1; a missing
                                // field reads as 0 and gives false.
                                conditionApolloSmartData.valid = obj.optInt("need_realtime") == 1;
                                // value keeps the whole item JSON text, not just the fields copied
                                // above.
                                conditionApolloSmartData.value = obj.toString();
                                dataList.add(conditionApolloSmartData);
                            }
                        }
                    }
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * 查找符合条件的最优模型
     */
    private void selectSmartData() {
        // When realtime is supported, a realtime entry is tried first; if none exists, the
        // fallback below runs.
        boolean supportRealtime = ApolloConditionHandler.isControlCmdFeatureEnabled();
        if (supportRealtime) {
            selectedData = findSmartData(true);
        }
        // Example: for list [A need_realtime=0, B need_realtime=1], an enabled feature picks B and
        // a disabled one picks A.
        if (selectedData == null) {
            selectedData = findSmartData(false);
        }
        StringBuilder smartData = new StringBuilder();
        smartData.append("findPerfectSmartData supportRealtime:").append(supportRealtime);
        smartData.append(" smartData: ").append((selectedData != null) ? selectedData.value : "NULL");
    }

    /**
     * 获取符合条件的实际数据
     * @param realtime ：true即时，false非即时
     * @return data
     */
    private ConditionApolloSmartData findSmartData(boolean realtime) {
        // Returns the first entry in list order whose flag equals realtime; returns null for an
        // empty list or when nothing matches.
        if (!CollectionUtil.isEmpty(dataList)) {
            for (ConditionApolloSmartData data : dataList) {
                if (data.valid == realtime) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * 初始化操作
     */
    private void initSmartData() {
        // Parsing must come first, or findSmartData would search an empty list.
        parseDataConfig();
        // An existing selection is kept, so the choice is made once per instance.
        if (selectedData == null) {
            selectSmartData();
        }
    }

    /**
     * getAlgoScript
     *
     * @return String
     */
    public String getAlgoScript() {
        return null;
    }

    /**
     * getBlackHosts
     *
     * @return String
     */
    public String getBlackHosts() {
        return null;
    }

    /**
     * getRealtimeInfo
     *
     * @return String
     */
    public String getRealtimeInfo() {
        return null;
    }

    /**
     * 是否支持即时操作
     * @return boolean
     */
    public boolean supportsRealtime() {
        return false;
    }
}
