package com.talvovex.cms;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI studio page's choices from the CMS: the definition choices (through
 * AiStudioCutOptionCmsModel) and the shape choices ("as_expand_option_config"), read on the first
 * load and replaced by later non-empty updates.
 */
public class AiCutCmsModel implements MultiDataConfigListener<AiExpandOptionData> {
    private static final String EXPAND_KEY = "as_expand_option_config";
    private static final AiCutCmsModel INSTANCE = new AiCutCmsModel();
    private List<AiExpandOptionData> expandOptions = new ArrayList<>();
    private boolean loaded;

    public static AiCutCmsModel getInstance() {
        return INSTANCE;
    }

    public synchronized void loadConfig() {
        if (loaded) {
            return;
        }
        loaded = true;
        AiStudioCutOptionCmsModel.getInstance().getCutOptions();
        CMSMultiData<AiExpandOptionData> data = CMSService.getInstance().getMultiDataConfig(EXPAND_KEY, AiExpandOptionData.class);
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            expandOptions = data.getBizDataList();
        }
        CMSService.getInstance().addMultiDataConfigListener(EXPAND_KEY, AiExpandOptionData.class, false, this);
    }

    public List<AiCutOptionData> getCutOptions() {
        return AiStudioCutOptionCmsModel.getInstance().getCutOptions();
    }

    public List<AiExpandOptionData> getExpandOptions() {
        loadConfig();
        return expandOptions;
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<AiExpandOptionData> data, boolean fromCache) {
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            expandOptions = data.getBizDataList();
        }
    }
}
