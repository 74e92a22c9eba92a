/*
 * Fetches one page of video articles. configure sets the endpoint, page number and page size,
 * performRequest runs the fetch on a background thread, and the parsed QkVideoPlayArticleBean is
 * posted to the UI thread.
 */
package com.alrivik.feature.solvirex.model.search;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alrivik.feature.solvirex.QkVFULog;
import com.alrivik.feature.solvirex.bean.search.QkVideoPlayArticleBean;
import com.alrivik.model.UcParamExpandUtil;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.UUID;

public class RequestRecVideoPerformer extends AbsRequestPerformer {

    private static final String TAG = "RequestRecVideoPerformer";

    /**
     * Query key for the bucket value from CMS config, which is an empty string when unset.
     */
    private static final String REC_BUCKET_PARAM = "rec_bucket";

    private int pageNum;

    private int pageSize;

    @Override
    public void performRequest(ValueCallback<Object> callback) {
        ThreadManager.executeInBackground(() -> requestRecPage(callback));
    }

    RequestRecVideoPerformer() {
    }

    public RequestRecVideoPerformer configure(String url, int pageNum, int pageSize) {
        this.url = url;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Removes pageNum, pageSize and chid, then adds them again with the configured values and a
     * new random chid. For example, pageNum 2 and pageSize 6 give pageNum=2&pageSize=6 in the
     * query.
     */
    private void requestRecPage(ValueCallback callback) {
        try {
            url = URLUtil.removeParam(url, PAGE_NUM_KEY);
            url = URLUtil.removeParam(url, PAGE_SIZE_KEY);
            url = URLUtil.removeParam(url, CH_ID_KEY);
            url = URLUtil.addParam(url, PAGE_NUM_KEY, String.valueOf(pageNum));
            url = URLUtil.addParam(url, PAGE_SIZE_KEY, String.valueOf(pageSize));
            url = URLUtil.addParam(url, CH_ID_KEY, UUID.randomUUID().toString());
            url = URLUtil.addParam(url, REC_BUCKET_PARAM, CMSServiceUtil.getStringConfig(QkVFSearchModel.CMS_QKVF_REC_VIDEO_BUCKET, ""));
            // UC params are expanded only when the URL contains the uc_param_str key.
            if (url.contains(UC_PARAM_STR)) {
                url = UcParamExpandUtil.expandUcParams(url, false, true);
            }

            QkVFULog.log(TAG, "request:" + url);
            String body = fetchBody();
            QkVideoPlayArticleBean videoDataBean = JSON.parseObject(body, QkVideoPlayArticleBean.class);
            ThreadManager.runOnUiThread(() -> callback.onReceiveValue(videoDataBean));
        } catch (Exception e) {
            // Unlike the success path, this calls the callback with null on the background thread.
            // QkVFSearchModel ignores a null result, so its guard stays set until the timer clears
            // it.
            callback.onReceiveValue(null);
        }
    }

}
