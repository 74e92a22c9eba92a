/*
 * Reports clicks and exposures on the "home_navi" config entry when the event URL matches
 * "home_navi", always sending the configured URL instead of the event's. Matching, loading the
 * entry, filling macros via processUrl and sending all run on a background thread. Outcomes go to
 * separate navigation stats, no page is ever opened, and exposures are not throttled.
 */
package com.alrivik.feature.bussiness.miaozhen;

import com.alrivik.feature.bussiness.BussinessMonitorHelper;
import com.alrivik.feature.bussiness.BussinessMonitorStatHelper;
import com.alrivik.feature.bussiness.cms.BussinessCommonUrlData;
import com.alrivik.feature.bussiness.cms.BussinessCommonUrlModel;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

public class MiaoZhenNaviBussinessMonitor extends MiaoZhenBussinessMonitor {
    private String clickUrl;
    private String exposureUrl;
    @Override
    public void onClick(final String url, final boolean isDefault) {
        // isDefault is ignored, and the match test runs on the worker thread, not here.
        ThreadManager.execute(() -> trackClick(url));
    }

    @Override
    public void onExposure(final String url) {
        ThreadManager.execute(() -> trackExposure(url));
    }

    private void trackClick(String url) {
        if (BussinessMonitorHelper.isMatch("home_navi", url)) {
            updateUrlData();
            // Only the configured URL is sent; if it is null, "" is sent after processUrl.
            processUrl(clickUrl, value -> reportClickResult(value));
        }
    }

    private void reportClickResult(String value) {
        boolean status = sendRequest(value);
        BussinessMonitorStatHelper.statNaviClick("miaozhen", status ? "0" : "1", value);
    }

    private void trackExposure(String url) {
        if (BussinessMonitorHelper.isMatch("home_navi", url)) {
            updateUrlData();
            processUrl(exposureUrl, value -> reportExposureResult(value));
        }
    }

    private void reportExposureResult(String value) {
        boolean status = sendRequest(value);
        BussinessMonitorStatHelper.statNaviExposure("miaozhen", status ? "0" : "1", value);
    }

    @Override
    protected void updateUrlData() {
        List<BussinessCommonUrlData> lists = BussinessCommonUrlModel.getInstance().getUrlDataList();
        if(lists != null && lists.size() > 0) {
            for (BussinessCommonUrlData urlData : lists) {
                if (urlData != null) {
                    // Only the click and exposure URLs are read for this entry.
                    if (StringUtils.equals(urlData.key, "home_navi")
                            && StringUtils.equals(urlData.type, "miaozhen")) {
                        clickUrl = urlData.clickUrl;
                        exposureUrl = urlData.exposureUrl;
                    }
                }
            }
        }
    }
}
