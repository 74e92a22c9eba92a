/*
 * Reports clicks and exposures for the "home_doodle" config entry on a background thread, and
 * records each outcome in stats. Each event reloads the entry's click, exposure and page URLs into
 * fields and picks either the passed URL or the configured one. processUrl fills in the device
 * macros and hands the URL straight back, and then it is sent. A click with the flag set also
 * opens the configured page, and onClick and onExposure accept any URL without filtering.
 */
package com.alrivik.feature.bussiness.jsapi;

import com.alrivik.feature.bussiness.BussinessMonitorStatHelper;
import com.alrivik.feature.bussiness.cms.BussinessCommonUrlData;
import com.alrivik.feature.bussiness.cms.BussinessCommonUrlModel;
import com.alrivik.feature.bussiness.miaozhen.MiaoZhenBussinessMonitor;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

public class MiaoZhenJSApiBussinessMonitor extends MiaoZhenBussinessMonitor {

    /**
     * Filled by updateUrlData from the last matching config entry; null until one is found, and
     * kept from earlier calls if a later list has no match.
     */
    private String clickUrl;
    private String exposureUrl;
    private String h5Url;

    @Override
    public void onClick(final String url, final boolean isDefault) {
        trackClickAsync(url, isDefault);
    }

    @Override
    public void onExposure(final String url) {
        trackExposureAsync(url);
    }

    private void trackClickAsync(final String url, final boolean isDefault) {
        ThreadManager.execute(() -> dispatchClick(url, isDefault));
    }

    private void dispatchClick(final String url, final boolean isDefault) {
        trackClick(url, isDefault);
    }

    private void trackExposureAsync(final String url) {
        ThreadManager.execute(() -> dispatchExposure(url));
    }

    private void dispatchExposure(final String url) {
        trackExposure(url);
    }

    private boolean checkAndLoadUrl(final String url, final boolean isClick) {
        // Only clicks can open the configured page; the request to url is sent whether or not the
        // page was opened.
        if (isClick && StringUtils.isNotEmpty(h5Url)) {
            // 加载h5 url
            UrlLoadParam urlLoadParam = new UrlLoadParam();
            urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_DOODLE;
            urlLoadParam.url = buildLoadUrl(h5Url);
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
        }
        return sendRequest(url);
    }

    private void trackExposure(String url) {
        updateUrlData();
        // An empty or null argument falls back to the configured exposure URL; if that is null
        // too, processUrl passes "" on and an empty request is sent.
        String realUrl = StringUtils.isEmpty(url) ? exposureUrl : url;
        processUrl(realUrl, value -> reportExposureResult(value));
    }

    private void reportExposureResult(String result) {
        boolean status = checkAndLoadUrl(result, false);
        // Status is "0" when sendRequest returned true and "1" otherwise.
        BussinessMonitorStatHelper.statExposure("miaozhen", status ? "0" : "1", result);
    }

    private void trackClick(final String url, final boolean isClick) {
        updateUrlData();
        // isClick here is the isDefault flag from onClick, so only those clicks may open the page.
        String realUrl = StringUtils.isEmpty(url) ? clickUrl : url;
        processUrl(realUrl, value -> reportClickResult(isClick, value));
    }

    private void reportClickResult(boolean isClick, String value) {
        boolean status = checkAndLoadUrl(value, isClick);
        BussinessMonitorStatHelper.statClick("miaozhen", status ? "0" : "1", value);
    }

    @Override
    protected void updateUrlData() {
        List<BussinessCommonUrlData> lists = BussinessCommonUrlModel.getInstance().getUrlDataList();
        if(lists != null && lists.size() > 0) {
            for (BussinessCommonUrlData urlData : lists) {
                if (urlData != null) {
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
