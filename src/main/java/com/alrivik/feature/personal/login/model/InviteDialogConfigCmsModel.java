package com.alrivik.feature.personal.login.model;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote configuration of the invite dialogs: which search models ask for an invite before
 * they are used, read on first use and replaced by each pushed update.
 */
public class InviteDialogConfigCmsModel implements MultiDataConfigListener<InviteDialogConfigCmsData> {
    private static final String CMS_KEY = "cms_invite_dialog_config";

    private final List<InviteDialogConfigCmsData> configs = new ArrayList<>();
    private boolean loaded;

    private static class Holder {
        static final InviteDialogConfigCmsModel INSTANCE = new InviteDialogConfigCmsModel();
    }

    public static InviteDialogConfigCmsModel getInstance() {
        return Holder.INSTANCE;
    }

    private synchronized void loadIfNeeded() {
        if (loaded) {
            return;
        }
        loaded = true;
        setData(CMSService.getInstance().getMultiDataConfig(CMS_KEY, InviteDialogConfigCmsData.class));
        CMSService.getInstance().addMultiDataConfigListener(CMS_KEY, false, this);
    }

    private synchronized void setData(CMSMultiData<InviteDialogConfigCmsData> data) {
        configs.clear();
        if (data != null && data.getBizDataList() != null) {
            configs.addAll(data.getBizDataList());
        }
    }

    /** The invite dialog of the model, or null when the model asks for none. */
    public synchronized InviteDialogConfigCmsData getConfig(String modelId) {
        loadIfNeeded();
        for (InviteDialogConfigCmsData config : configs) {
            if (config != null && TextUtils.equals(config.modelId, modelId)) {
                return config;
            }
        }
        return null;
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<InviteDialogConfigCmsData> data, boolean isFromCache) {
        setData(data);
    }
}
