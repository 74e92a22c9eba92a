/*
 * Reports clicks and exposures on the "home_toolbar" config entry for every event, ignoring the
 * event URL entirely. On a background thread it reloads the entry's URLs, fills their macros
 * through processUrl, sends the result and logs the outcome to stats. Exposures are throttled to
 * one per 300 ms. A flagged click also opens the configured page, tagged with the same load source
 * as the doodle monitor.
 */
package com.alrivik.feature.bussiness.miaozhen;

import com.alrivik.feature.bussiness.BussinessMonitorStatHelper;
import com.alrivik.feature.bussiness.cms.BussinessCommonUrlData;
import com.alrivik.feature.bussiness.cms.BussinessCommonUrlModel;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

public class MiaoZhenHomeToolbarBusinessMonitor extends MiaoZhenBussinessMonitor {

    private String clickUrl;
    private String exposureUrl;
    private String h5Url;

    @Override
    public void onClick(final String url, final boolean isDefault) {
        // url is unused; any click is reported against the configured click URL.
        ThreadManager.execute(() -> trackClickAsync(isDefault));
    }

    @Override
    public void onExposure(final String url) {
        // Same 300 ms gate as the doodle monitor, using the inherited lastExposureTime: exposures
        // at 1000 and 1250 ms send only once.
        if (System.currentTimeMillis() - lastExposureTime > 300) {
            lastExposureTime = System.currentTimeMillis();
            ThreadManager.execute(() -> trackExposure());
        }
    }

    private void trackClickAsync(boolean enable) {
        trackClick(enable);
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
        // The page opens only for clicks with isDefault set; sendRequest runs regardless.
        if (isClick && StringUtils.isNotEmpty(h5Url)) {
            // 加载h5 url
            UrlLoadParam urlLoadParam = new UrlLoadParam();
            urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_DOODLE;
            urlLoadParam.url = buildLoadUrl(h5Url);
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
        }
        return sendRequest(url);
    }

    private void trackClick(boolean enable) {
        updateUrlData();
        // No fallback: a null clickUrl becomes "" in processUrl and is still sent and logged.
        processUrl(clickUrl, value -> reportClickResult(enable, value));
    }

    private void trackExposure() {
        updateUrlData();
        processUrl(exposureUrl, value -> reportExposureResult(value));
    }

    @Override
    protected void updateUrlData() {
        List<BussinessCommonUrlData> lists = BussinessCommonUrlModel.getInstance().getUrlDataList();
        if(lists != null && lists.size() > 0) {
            for (BussinessCommonUrlData urlData : lists) {
                if (urlData != null) {
                    // The last matching entry wins; without a match the previous URLs stay.
                    if (StringUtils.equals(urlData.key, "home_toolbar")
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
