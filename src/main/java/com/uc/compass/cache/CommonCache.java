/*
 * Caches prefetched MTop responses by request key, so a later page request with matching
 * parameters can reuse a response instead of sending its own. onPreHeatMTopRequestSetup registers
 * a task, and onPreHeadMTopRequestReceive hands that task its response. getPreHeatMTop attaches
 * the page's callback to the task when the parameters match. Whichever of the response and the
 * callback arrives second triggers delivery. Delivery posts onSuccess, marks the task consumed and
 * removes it from the shared map.
 */
package com.uc.compass.cache;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.devtools.Devtools;
import com.uc.compass.devtools.ResourcesDevTools;
import com.uc.compass.export.module.IMTopService;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.manifest.Manifest;
import com.uc.compass.preheat.DataPrefetch;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonCache {
    /**
     * Maps each request key to its pending prefetch task. It is shared by the setup, response and
     * lookup paths, and entries are removed from inside each task's consume callback.
     */
    private ConcurrentHashMap<String, MTopPrefetchTask> mPreheatMTop;

    static {
        ReportUtil.addClassCallTime(1246011189);
    }

    private CommonCache() {
        mPreheatMTop = new ConcurrentHashMap<>();
    }

    public static CommonCache getInstance() {
        return Holder.INSTANCE;
    }

    // Compares by hash code; two nulls count as equal.
    private static boolean equals(Object o1, Object o2) {
        if (o1 == null || o2 == null) {
            return o1 == null && o2 == null;
        }
        return o1.hashCode() == o2.hashCode();
    }

    /**
     * Returns false only when the callback was queued on an unconsumed task. True means the caller
     * must request by itself: no key, no task, a parameter mismatch, an already consumed task, or
     * listed params with request data that is not a Map.
     */
    public boolean getPreHeatMTop(Map<String,Object> dataMap, ICompassWebView view, IDataCallback callback) {
        try(TraceEvent event = TraceEvent.scoped("CommonCache.getPreHeatMTop")) {
            String key = IMTopService.MTopHelper.getMTopKey(dataMap);
            if (key == null) {
                return true;
            }
            MTopPrefetchTask task = mPreheatMTop.get(key);
            if (task == null) {
                return true;
            }
            Object data = dataMap.get("data");
            // When the matcher lists params, only those keys are compared, and an empty list
            // accepts any data. For example, with params ["id"], prefetch data {id:1,page:2} and
            // request data {id:1,page:3} match, because only the hash codes of id are compared.
            if (task.matcher != null && task.matcher.params != null) {
                if(task.matcher.params.isEmpty()){
                    return !task.addPendingAndTryCallback(callback);
                }
                if (data instanceof Map) {
                    Map<String, Object> params = task.dataParams;
                    Map<String, Object> newParams = (Map<String, Object>) data;
                    for (String param : task.matcher.params) {
                        if (!equals(newParams.get(param), params != null ? params.get(param) : null)) {
                            if(Devtools.enableDevtoolsProtocol) {
                                ResourcesDevTools.getInstance().addParamMismatch(view, key,param+" param not matched");
                            }
                            return true;
                        }
                    }
                    return !task.addPendingAndTryCallback(callback);
                }
            } else {
                // Without a matcher, the whole data object is compared by hash code, so null
                // prefetch data matches only null request data.
                if (equals(data, task.dataParams)) {
                    return !task.addPendingAndTryCallback(callback);
                } else {
                    if(Devtools.enableDevtoolsProtocol) {
                        ResourcesDevTools.getInstance().addParamMismatch(view, key,"data params not matched");
                    }
                }
            }
        }
        return true;
    }

    /**
     * Does nothing when no task is registered for the key, such as after it was consumed or
     * removed.
     */
    public void onPreHeadMTopRequestReceive(String key, Serializable response) {
        if(key == null) {
            return;
        }
        MTopPrefetchTask task = mPreheatMTop.get(key);
        if(task == null) {
            return;
        }
        task.onResponseReceived(response);
    }

    /**
     * Keeps any existing task and returns false for a null or already registered key. Request
     * params are stored only when data is a fastjson JSONObject, and are null otherwise.
     */
    public boolean onPreHeatMTopRequestSetup(Map<String,Object> dataMap, DataPrefetch.PrefetchItem item) {
        try (TraceEvent event = TraceEvent.scoped("CommonCache.onPreHeatMTopRequestSetup")) {
            String key = item.getKey();
            if (key == null) {
                return false;
            }
            if (mPreheatMTop.containsKey(key)) {
                return false;
            }
            Map<String, Object> params = null;
            if (dataMap.get("data") != null && dataMap.get("data") instanceof JSONObject) {
                params = (Map<String, Object>) dataMap.get("data");
            }
            final Manifest.ParamsMatch match = item.match;
            // On consumption, the item is flagged as hit and the key is freed, so the next request
            // for it goes out normally and a new prefetch can register.
            mPreheatMTop.put(key, new MTopPrefetchTask(params, match, () -> {
                if(item != null){
                    item.hit = true;
                }
                mPreheatMTop.remove(key);
            }));
            return true;
        }
    }

    public void removePreHeatMTop(String key){
        if(key != null) {
            mPreheatMTop.remove(key);
        }
    }
    
    /**
     * Holds one prefetch's stored params, matcher, response and waiting callbacks. The methods are
     * synchronized so that a response arriving and a callback being added cannot interleave.
     */
    static class MTopPrefetchTask {

        Map<String, Object> dataParams;
        Manifest.ParamsMatch matcher;

        PrefetchTaskCallback taskCallback;

        boolean consumed;
        Serializable response;
        Map<String,List<String>> header;

        LinkedList<IDataCallback> callbacks;

        static {
            ReportUtil.addClassCallTime(1326141020);
        }

        public MTopPrefetchTask(Map<String, Object> dataParams, Manifest.ParamsMatch matcher , PrefetchTaskCallback taskCallback) {
            this.dataParams = dataParams;
            this.matcher = matcher;
            this.response = null;
            this.callbacks = new LinkedList<>();
            this.taskCallback = taskCallback;
        }


        /**
         * Returns false once consumed, so the caller sends its own request. Otherwise it queues
         * the callback and, if the response is already present, delivers it at once.
         */
        public synchronized boolean addPendingAndTryCallback(IDataCallback callback) {
            try (TraceEvent event = TraceEvent.scoped("CommonCache.MTopPrefetchTask.addPendingAndTryCallback")) {
                if(consumed) {
                    return false;
                }
                this.callbacks.add(callback);
                if (response == null) {
                    return true;
                }
                notifyResponseReceived();
            }
            return true;
        }

        public synchronized void notifyResponseReceived() {
            try (TraceEvent event = TraceEvent.scoped("CommonCache.MTopPrefetchTask.notifyResponseReceived")) {
                // A single response wrapper is shared by every queued callback.
                IMTopService.Response response = new IMTopService.Response();
                response.response = this.response;
                response.additionalHeaders = this.header;
                // With no callbacks, the response is kept and the task stays unconsumed, so a
                // later addPendingAndTryCallback can still take it.
                if (callbacks.size() > 0) {
                    for (IDataCallback callback : callbacks) {
                        // onSuccess is posted through TaskRunner.postGlobal instead of being
                        // called inline while the task's lock is held.
                        TaskRunner.postGlobal(() -> callback.onSuccess(response));
                    }
                    consumed = true;
                    if(taskCallback != null){
                        taskCallback.onDataConsumed();
                    }
                }
                callbacks.clear();
            }
        }

        /**
         * The x-compass-via header always carries "pars". It also carries "wait" when a callback
         * was already queued before the response arrived, that is, when the page asked first.
         */
        public synchronized void onResponseReceived(Serializable response) {
            header = new HashMap<>();
            List<String> headerList = new LinkedList<>();
            headerList.add("pars");
            if(this.callbacks != null && !this.callbacks.isEmpty()) {
                headerList.add("wait");
            }
            header.put("x-compass-via",headerList);
            this.response = response;
            notifyResponseReceived();
        }
    }

    private static final class Holder {
        static {
            ReportUtil.addClassCallTime(1036461925);
        }

        /**
         * Created on the first getInstance call, when the Holder class is initialized.
         */
        private static final CommonCache INSTANCE = new CommonCache();
    }

    interface PrefetchTaskCallback {
        void onDataConsumed();
    }
}
