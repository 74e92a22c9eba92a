/*
 * Looks up tool configuration entries held by the CMS model, either by tool id or as the whole
 * list. It keeps no data of its own. Each call reads the current list from ToolConfigCmsModel, so
 * the result follows whatever that model holds at the time of the call.
 */
package com.alrivik.feature.recent.tools.config;

import android.text.TextUtils;

import com.alrivik.feature.recent.cms.ToolConfigCmsModel;
import com.alrivik.feature.recent.cms.ToolConfigData;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.List;

public class ToolsConfigManager {
    /**
     * 单例持有者
     */
    private static class InstanceHolder {
        private static final ToolsConfigManager INSTANCE = new ToolsConfigManager();

        static ToolsConfigManager get() {
            return INSTANCE;
        }
    }

    public static ToolsConfigManager getInstance() {
        return InstanceHolder.get();
    }

    private ToolsConfigManager() {
    }

    /**
     * 根据ToolID获取CMS下发的工具配置
     */
    public ToolConfigData getToolConfig(String toolId) {
        // A null or empty id returns null without reading the model. Otherwise the list is scanned
        // in order and the first entry whose toolId matches, ignoring case, is returned; entries
        // with a null toolId never match.
        if (!TextUtils.isEmpty(toolId)) {
            List<ToolConfigData> allToolConfigs = ToolConfigCmsModel.getInstance().getToolConfigs();
            if (!CollectionUtil.isEmpty(allToolConfigs)) {
                for (ToolConfigData data : allToolConfigs) {
                    if (toolId.equalsIgnoreCase(data.toolId)) {
                        return data;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取全部cms配置的工具配置
     */
    public List<ToolConfigData> getAllToolConfigs() {
        return ToolConfigCmsModel.getInstance().getToolConfigs();
    }
}
