package com.alrivik.feature.navigation.biz.cms;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote configuration of which businesses own which navigation sites
 * (CMSNaviBizIdMapData), read on first use and kept up to date by the configuration's listener.
 */
public class NaviBizIdMapModel implements MultiDataConfigListener<CMSNaviBizIdMapData> {

    private static final String CMS_KEY = "cms_navi_bizid_map";

    private static final NaviBizIdMapModel INSTANCE = new NaviBizIdMapModel();

    private CMSMultiData<CMSNaviBizIdMapData> mCmsData;
    private boolean mInited;

    public static NaviBizIdMapModel getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (mInited) {
            return;
        }
        mInited = true;
        mCmsData = CMSService.getInstance().getMultiDataConfig(CMS_KEY, CMSNaviBizIdMapData.class);
        CMSService.getInstance().addMultiDataConfigListener(CMS_KEY, false, this);
    }

    /** The businesses and their sites; empty while the configuration holds none. */
    public List<CMSNaviBizIdMapData> getData() {
        init();
        CMSMultiData<CMSNaviBizIdMapData> data = mCmsData;
        if (data == null || data.getBizDataList() == null) {
            return new ArrayList<>();
        }
        return data.getBizDataList();
    }

    /** The configuration itself, whose image pack holds the businesses' icons. */
    public CMSMultiData<CMSNaviBizIdMapData> getCmsData() {
        init();
        return mCmsData;
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<CMSNaviBizIdMapData> data, boolean fromCache) {
        mCmsData = data;
    }
}
