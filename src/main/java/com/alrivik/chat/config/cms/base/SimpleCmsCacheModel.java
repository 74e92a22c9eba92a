package com.alrivik.chat.config.cms.base;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

/**
 * A list config of the remote configuration service, kept in memory under its key: read from the
 * service on first use, then replaced by each update the service delivers for that key (when the
 * model listens for updates).
 */
public abstract class SimpleCmsCacheModel<T extends BaseCMSBizData> implements MultiDataConfigListener<T> {

    private final String mCmsKey;

    private final Class<?> mDataClass;

    private volatile CMSMultiData<T> mCacheData;

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected SimpleCmsCacheModel(String cmsKey, boolean listenUpdates, Class<?> dataClass) {
        mCmsKey = cmsKey;
        mDataClass = dataClass;
        if (listenUpdates) {
            CMSService.getInstance().addMultiDataConfigListener(cmsKey, (Class) dataClass, false, this);
        }
    }

    /** The config as held now: the last one delivered, else what the service has under the key. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CMSMultiData<T> getOrCreateDataWithoutSync() {
        CMSMultiData<T> data = mCacheData;
        if (data == null) {
            data = CMSService.getInstance().getMultiDataConfig(mCmsKey, (Class) mDataClass);
            mCacheData = data;
        }
        return data;
    }

    /** The config last held, without asking the service. */
    public CMSMultiData<T> getLocalCacheData() {
        return mCacheData;
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<T> data, boolean fromCache) {
        if (mCmsKey.equals(key) && data != null) {
            mCacheData = data;
        }
    }
}
