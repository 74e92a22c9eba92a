/*
 * Keeps the first entry of the "cms_quark_doodle_prerender" CMS config in one process-wide
 * instance. The first getPrerenderData or loadOnce call reads the cached config and registers this
 * object for changes. Each later change is posted to the thread manager, which replaces the stored
 * entry, or clears it when the list is null or empty.
 */
package com.alrivik.business.promotion.doodle.model;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

public class DoodlePrerenderModel implements MultiDataConfigListener<DoodlePrerenderData> {

    public static final String RES_CODE = "cms_quark_doodle_prerender";

    public static DoodlePrerenderModel getInstance() {
        return InstanceHolder.instance;
    }

    private DoodlePrerenderData prerenderData;
    /**
     * Read and set only inside the synchronized loadOnce. It is set after both the read and the
     * registration, so a second caller waits and then skips the load.
     */
    private boolean loaded = false;

    private void applyData(CMSMultiData data) {
        updateData(data);
    }

    private void updateData(CMSMultiData<DoodlePrerenderData> data) {
        List<DoodlePrerenderData> cmsList = data != null ? data.getBizDataList() : null;
        if (cmsList != null && !cmsList.isEmpty()) {
            // Only the first entry is kept; the rest of the list is ignored.
            this.prerenderData = cmsList.get(0);
        } else {
            this.prerenderData = null;
        }
    }

    private void registerCmsListener() {
        CMSService.getInstance().addMultiDataConfigListener(RES_CODE, false, this);
    }

    public DoodlePrerenderData getPrerenderData() {
        loadOnce();
        return prerenderData;
    }

    public synchronized void loadOnce() {
        if (!loaded) {
            this.updateData(CMSService.getInstance().getMultiDataConfig(RES_CODE, DoodlePrerenderData.class));
            registerCmsListener();
            loaded = true;
        }
    }

    private DoodlePrerenderModel() {}

    private static class InstanceHolder {
        static DoodlePrerenderModel instance = new DoodlePrerenderModel();
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<DoodlePrerenderData> data, boolean first) {
        ThreadManager.post(0, () -> applyData(data));
    }
}
