// Stand-in for the remote configuration SDK's service (com.uc.sdk.cms). No configuration server is
// reachable here, so it holds no remote values: a parameter answers its caller's default, data and
// JSON configs answer null, listeners are kept but no update ever arrives, and a forced check fails.
package com.uc.sdk.cms;

import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.CMSUpdateCallback;
import com.uc.sdk.cms.listener.DataConfigListener;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.cms.listener.ParamConfigListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CMSService {
    private static final CMSService INSTANCE = new CMSService();

    /** The listeners by config key, kept until removed. */
    private final Map<String, List<Object>> listeners = new ConcurrentHashMap<>();

    public static CMSService getInstance() {
        return INSTANCE;
    }

    public String getParamConfig(String key, String defaultValue) {
        return defaultValue;
    }

    public String getParamConfig(String key, String defaultValue, boolean fromCache) {
        return defaultValue;
    }

    public <T> CMSData<T> getDataConfig(String key, Class<T> type) {
        return null;
    }

    public <T extends com.uc.sdk.cms.data.BaseCMSBizData> CMSMultiData<T> getMultiDataConfig(String key, Class<T> type) {
        return null;
    }

    public <T extends com.uc.sdk.cms.data.BaseCMSBizData> CMSMultiData<T> getMultiHardcodeDataConfig(String key, Class<T> type) {
        return null;
    }

    public String getDataConfigJson(String key) {
        return null;
    }

    public String getOriginCMSDataJson(String key) {
        return null;
    }

    public void addParamConfigListener(String key, ParamConfigListener listener) {
        keep(key, listener);
    }

    public void addParamConfigListener(String key, boolean notifyNow, ParamConfigListener listener) {
        keep(key, listener);
    }

    public <T> void addDataConfigListener(String key, DataConfigListener<T> listener) {
        keep(key, listener);
    }

    public <T> void addDataConfigListener(String key, Class<T> type, boolean notifyNow, DataConfigListener<T> listener) {
        keep(key, listener);
    }

    public <T extends com.uc.sdk.cms.data.BaseCMSBizData> void addMultiDataConfigListener(String key, boolean notifyNow, MultiDataConfigListener<T> listener) {
        keep(key, listener);
    }

    public <T extends com.uc.sdk.cms.data.BaseCMSBizData> void addMultiDataConfigListener(String key, Class<T> type, boolean notifyNow, MultiDataConfigListener<T> listener) {
        keep(key, listener);
    }

    public void removeConfigListener(String key, Object listener) {
        List<Object> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** No server answers: the check fails through the callback. */
    public void forceCheckUpdateAll(CMSUpdateCallback callback) {
        if (callback != null) {
            callback.onFail("network", "no configuration server is reachable");
        }
    }

    public void forceClearAllCMSData() {
    }

    private void keep(String key, Object listener) {
        if (key != null && listener != null) {
            listeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
        }
    }
}
