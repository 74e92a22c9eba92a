/*
 * Reports whether preset words are on, from the first entry of the CMS config under
 * pre_words_config, through a lazily created singleton. The first isEnabled call loads the config
 * and registers this object as listener, after which onMultiDataChanged replaces the cached entry.
 * With no entry yet the switch reads as on.
 */
package com.alrivik.feature.integration.presetword.cms;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.integration.presetword.bean.PresetWordSwitchData;

import java.util.concurrent.atomic.AtomicBoolean;

public class PresetWordSwitch implements MultiDataConfigListener<PresetWordSwitchData> {

    private static final String CONFIG_KEY = "pre_words_config"; // cms 参数 key
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    private PresetWordSwitchData switchData;

    private PresetWordSwitch() {
    }

    public static PresetWordSwitch getInstance() {
        return PresetWordSwitchHolder.instance;
    }
    private static class PresetWordSwitchHolder {
        static PresetWordSwitch instance = new PresetWordSwitch();
    }

    private synchronized void loadConfig() {
        // Only the first call loads and registers; the flag is set first, so a load that throws is
        // not retried.
        if (!loaded.compareAndSet(false, true)) {
            return;
        }
        CMSData<PresetWordSwitchData> data = CMSService.getInstance().getMultiDataConfig(CONFIG_KEY, PresetWordSwitchData.class);
        if (data != null && data.getBizDataList() != null && data.getBizDataList().size() > 0) {
            switchData = data.getBizDataList().get(0);
        }
        CMSService.getInstance().addMultiDataConfigListener(CONFIG_KEY, true, this);
    }

    public boolean isEnabled() {
        loadConfig();
        PresetWordSwitchData data = switchData;
        if (data != null) {
            return data.enable;
        }
        return true;
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<PresetWordSwitchData> data, boolean isDefault) {
        // An empty or missing list keeps the previous entry instead of clearing it.
        if (data != null && data.getBizDataList() != null && data.getBizDataList().size() > 0) {
            switchData = data.getBizDataList().get(0);
        }
    }
}
