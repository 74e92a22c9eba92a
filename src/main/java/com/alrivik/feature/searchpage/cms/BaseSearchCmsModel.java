package com.alrivik.feature.searchpage.cms;

import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the search page's CMS models: one config key whose first business item is the model's
 * data. The config is read on the first ensureLoaded (or on reload), the model listens for later
 * updates, and each read hands the data (null when the config has none) to the subclass and to the
 * registered callbacks.
 */
public abstract class BaseSearchCmsModel<T extends BaseCMSBizData> implements MultiDataConfigListener<T> {

    private final Class<T> dataClass;
    private final String cmsKey;
    private final AtomicBoolean loadStarted = new AtomicBoolean(false);
    private final List<ValueCallback<T>> dataCallbacks = new CopyOnWriteArrayList<>();

    /** The config's first business item; null while the config has none. */
    protected T cmsData;

    /** Where the config's image pack is saved; its file names are relative to it. */
    protected String resourceDir;

    protected BaseSearchCmsModel(Class<T> dataClass, String cmsKey) {
        this.dataClass = dataClass;
        this.cmsKey = cmsKey;
    }

    /** Reads the config once and listens for its updates. */
    public void ensureLoaded() {
        if (loadStarted.compareAndSet(false, true)) {
            CMSService.getInstance().addMultiDataConfigListener(cmsKey, dataClass, false, this);
            load();
        }
    }

    /** Reads the config again, now. */
    public void reload() {
        if (loadStarted.compareAndSet(false, true)) {
            CMSService.getInstance().addMultiDataConfigListener(cmsKey, dataClass, false, this);
        }
        load();
    }

    /** Reads the config now; the registered callbacks get its data. */
    public void loadData() {
        reload();
    }

    /** Reads the config now and hands its data (null when there is none) to the callback once. */
    public void loadData(ValueCallback<T> callback) {
        reload();
        if (callback != null) {
            callback.onReceiveValue(cmsData);
        }
    }

    /** The callback gets the data of each later read. */
    public void addDataCallback(ValueCallback<T> callback) {
        if (callback != null) {
            dataCallbacks.add(callback);
        }
    }

    public String getCmsKey() {
        return cmsKey;
    }

    private void load() {
        resetRelatedModels();
        apply(CMSService.getInstance().getMultiDataConfig(cmsKey, dataClass));
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<T> data, boolean fromCache) {
        apply(data);
    }

    private synchronized void apply(CMSMultiData<T> data) {
        T first = null;
        if (data != null && data.getBizDataList() != null) {
            for (T item : data.getBizDataList()) {
                if (item != null) {
                    first = item;
                    break;
                }
            }
            resourceDir = data.getImagePackSavePath();
        }
        cmsData = first;
        onDataUpdated();
        for (ValueCallback<T> callback : dataCallbacks) {
            callback.onReceiveValue(cmsData);
        }
    }

    /** Called before each read: a model that others depend on loads them here. */
    protected void resetRelatedModels() {
    }

    /** Called after each read, with cmsData and resourceDir set. */
    protected void onDataUpdated() {
    }
}
