/*
 * Asks a service for a fresh play URL for one umsId. withParams stores the endpoint and the id,
 * performRequest moves the work to a background thread, and the parsed QkVideoExchangeUrlBean is
 * delivered on the UI thread, or null if any step throws.
 */
package com.alrivik.feature.solvirex.model.search;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alrivik.feature.solvirex.QkVFULog;
import com.alrivik.feature.solvirex.bean.search.QkVideoExchangeUrlBean;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.UUID;

public class RequestExchangeUrlPerformer extends AbsRequestPerformer {

    private static final String TAG = "RequestExchangeUrlPerformer";

    private String umsId;

    /**
     * Package-private, so instances come from QkVFRequestPerformerFactory.
     */
    RequestExchangeUrlPerformer() {
    }

    public RequestExchangeUrlPerformer withParams(String url, String umsId) {
        this.url = url;
        this.umsId = umsId;
        return this;
    }

    @Override
    public void performRequest(ValueCallback<Object> callback) {
        ThreadManager.executeInBackground(() -> requestExchange(callback));
    }


    private void requestExchange(ValueCallback callback) {
        try {
            // Existing umsId and chid params are removed before they are added, so the query
            // carries one of each. chid gets a new random UUID on every request.
            url = URLUtil.removeParam(url, UMS_ID_KEY);
            url = URLUtil.removeParam(url, CH_ID_KEY);
            url = URLUtil.addParam(url, UMS_ID_KEY, umsId);
            url = URLUtil.addParam(url, CH_ID_KEY, UUID.randomUUID().toString());
            QkVFULog.log(TAG, "request:" + url);
            String body = fetchBody();
            QkVideoExchangeUrlBean videoDataBean = JSON.parseObject(body, QkVideoExchangeUrlBean.class);
            ThreadManager.runOnUiThread(() -> callback.onReceiveValue(videoDataBean));
        } catch (Exception e) {
            // Failures also reach the callback on the UI thread, as null, which QkVFSearchModel
            // treats as an unusable answer.
            ThreadManager.runOnUiThread(() -> callback.onReceiveValue(null));
        }
    }
}
