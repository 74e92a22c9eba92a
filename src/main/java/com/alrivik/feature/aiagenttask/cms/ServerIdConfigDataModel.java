/*
 * Supplies server ids and titled server-id groups from the CMS key cms_agent_task_server_config
 * through one lazily created instance. Before each getter reads the first record, loadConfig runs
 * once under a lock and registers for updates, which onMultiDataChanged applies.
 * getServerConfigList builds on getServerIds, so its first group always carries the configured ids
 * or the single default.
 */
package com.alrivik.feature.aiagenttask.cms;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ServerIdConfigDataModel implements MultiDataConfigListener<ServerIdConfigData> {
    private final AtomicBoolean configLoaded = new AtomicBoolean(false);
    private ServerIdConfigData config;

    public static ServerIdConfigDataModel getInstance() {
        return ServerIdConfigModelHolder.instance;
    }

    private static class ServerIdConfigModelHolder {
        static ServerIdConfigDataModel instance = new ServerIdConfigDataModel();
    }

    private ServerIdConfigDataModel() {
    }

    private synchronized void loadConfig() {
        if (!configLoaded.getAndSet(true)) {
            CMSData<ServerIdConfigData> configData = CMSService.getInstance().getMultiDataConfig("cms_agent_task_server_config", ServerIdConfigData.class);
            if (configData != null && !CollectionUtil.isEmpty(configData.getBizDataList())) {
                config = configData.getBizDataList().get(0);
            }
            registerConfigListener();
        }
    }

    private void registerConfigListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_agent_task_server_config", false, this);
    }

    public List<String> getServerIds() {
        loadConfig();
        if (config != null && !CollectionUtil.isEmpty(config.serverIds)) {
            return config.serverIds;
        }
        // Fallback when there is no record or the id list is empty; Arrays.asList returns a
        // fixed-size list.
        return Arrays.asList("quark-ai-conductor");
    }

    public List<ServerIdConfigData.Config> getServerConfigList() {
        loadConfig();
        List<ServerIdConfigData.Config> configList = new ArrayList<>();
        // Synthetic first entry titled "全部" that holds the getServerIds result; a config with two
        // groups yields three entries, this one first.
        ServerIdConfigData.Config all = new ServerIdConfigData.Config();
        all.title = "全部";
        all.serverIds = getServerIds();
        configList.add(all);
        if (this.config != null && !CollectionUtil.isEmpty(this.config.configList)) {
            for (ServerIdConfigData.Config config : this.config.configList) {
                // Null groups are skipped, but groups with empty titles or id lists are kept as
                // they are.
                if (config != null) {
                    configList.add(config);
                }
            }
        }
        return configList;
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<ServerIdConfigData> data, boolean changed) {
        // An update with no records keeps the current config.
        if (data != null && !CollectionUtil.isEmpty(data.getBizDataList())) {
            config = data.getBizDataList().get(0);
        }
    }
}
