/*
 * Reports clicks and exposures on the "home_doodle" config entry, but only for events whose URL
 * matches "doodle", and always sends the configured URL rather than the event's. Work runs on a
 * background thread: the entry's URLs are reloaded, processUrl fills the chosen URL's macros, and
 * the URL is sent with the outcome logged to stats. Exposures are throttled to one per 300 ms, and
 * clicks with the flag set also open the configured page.
 */
package com.alrivik.feature.bussiness.miaozhen;

import com.alrivik.feature.bussiness.BussinessMonitorHelper;
import com.alrivik.feature.bussiness.BussinessMonitorStatHelper;
import com.alrivik.feature.bussiness.cms.BussinessCommonUrlData;
import com.alrivik.feature.bussiness.cms.BussinessCommonUrlModel;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

public class MiaoZhenDoodleBussinessMonitor extends MiaoZhenBussinessMonitor {

    private String clickUrl;
    private String exposureUrl;
    private String h5Url;

    @Override
    public void onClick(final String url, final boolean isDefault) {
        // Null or non-matching URLs are ignored; the event URL is used only for this test.
        if (url != null && BussinessMonitorHelper.isMatch("doodle", url)) {
            ThreadManager.execute(() -> trackDefaultClick(isDefault));
        }
    }

    @Override
    public void onExposure(final String url) {
        if (url != null && BussinessMonitorHelper.isMatch("doodle", url)) {
            // lastExposureTime is inherited and stamped on the calling thread before the task
            // runs; e.g. exposures at 1000 and 1200 ms send once, and the next at 1400 ms sends
            // again.
            if (System.currentTimeMillis() - lastExposureTime > 300) {
                lastExposureTime = System.currentTimeMillis();
                ThreadManager.execute(() -> trackDefaultExposure());
            }
        }
    }

    private void trackDefaultClick(boolean enable) {
        // Passing "" makes trackClick fall back to the configured click URL.
        trackClick("", enable);
    }

    private void trackDefaultExposure() {
        trackExposure("");
    }

    private void reportExposureResult(String result) {
        boolean status = checkAndLoadUrl(result, false);
        BussinessMonitorStatHelper.statExposure("miaozhen", status ? "0" : "1", result);
    }

    private void reportClickResult(boolean enable, String value) {
        boolean status = checkAndLoadUrl(value, enable);
        BussinessMonitorStatHelper.statClick("miaozhen", status ? "0" : "1", value);
    }

    private boolean checkAndLoadUrl(String url, boolean isClick) {
        // Only clicks flagged by onClick's isDefault open the page; the request is sent either
        // way.
        if (isClick && StringUtils.isNotEmpty(h5Url)) {
            // 加载h5 url
            UrlLoadParam urlLoadParam = new UrlLoadParam();
            urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_DOODLE;
            urlLoadParam.url = buildLoadUrl(h5Url);
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
        }
        return sendRequest(url);
    }

    private void trackClick(final String url, final boolean enable) {
        updateUrlData();
        // With clickUrl still null, processUrl passes "" and an empty request is sent.
        String realUrl = StringUtils.isEmpty(url) ? clickUrl : url;
        processUrl(realUrl, value -> reportClickResult(enable, value));
    }

    private void trackExposure(final String url) {
        updateUrlData();
        String realUrl = StringUtils.isEmpty(url) ? exposureUrl : url;
        processUrl(realUrl, value -> reportExposureResult(value));
    }

    @Override
    protected void updateUrlData() {
        List<BussinessCommonUrlData> lists = BussinessCommonUrlModel.getInstance().getUrlDataList();
        if(lists != null && lists.size() > 0) {
            for (BussinessCommonUrlData urlData : lists) {
                if (urlData != null ) {
                    if (StringUtils.equals(urlData.key, "home_doodle")
                            && StringUtils.equals(urlData.type, "miaozhen")) {
                        clickUrl = urlData.clickUrl;
                        exposureUrl = urlData.exposureUrl;
                        h5Url = urlData.h5Url;
                    }
                }
            }
        }
    }
}
