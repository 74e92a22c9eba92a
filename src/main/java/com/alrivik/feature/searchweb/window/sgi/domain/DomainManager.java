package com.alrivik.feature.searchweb.window.sgi.domain;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;

/**
 * The search result pages' domains, from the CMS entry "cms_search_domain_config" (its first item);
 * without one, the default search host.
 */
public class DomainManager implements MultiDataConfigListener<SearchDomainData> {
    public static final String CMS_KEY = "cms_search_domain_config";
    public static final String DEFAULT_MAIN_DOMAIN = "m.search.example";

    private SearchDomainData mData;
    private boolean mLoaded;

    private static class InstanceHolder {
        static final DomainManager INSTANCE = new DomainManager();
    }

    public static DomainManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private synchronized void loadConfig() {
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        CMSMultiData<SearchDomainData> data = CMSService.getInstance().getMultiDataConfig(CMS_KEY, SearchDomainData.class);
        if (data != null && !CollectionUtil.isEmpty(data.getBizDataList())) {
            mData = data.getBizDataList().get(0);
        }
        CMSService.getInstance().addMultiDataConfigListener(CMS_KEY, false, this);
    }

    public String getMainDomain() {
        loadConfig();
        SearchDomainData data = mData;
        return data != null && !TextUtils.isEmpty(data.mainDomain) ? data.mainDomain : DEFAULT_MAIN_DOMAIN;
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<SearchDomainData> data, boolean fromCache) {
        if (data != null && !CollectionUtil.isEmpty(data.getBizDataList())) {
            mData = data.getBizDataList().get(0);
        }
    }
}
