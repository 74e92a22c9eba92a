package com.alrivik.feature.webwindow;

import com.alrivik.feature.webwindow.antifraud.FraudLocalSqlDao;
import com.alrivik.feature.webwindow.stat.WebSpeedStat;
import com.ucweb.common.util.network.URLUtil;

/**
 * What a web window keeps besides its views: the speed statistics of its pages, and its page's
 * address, whose site is dangerous while the anti-fraud blacklist holds it (a record of the last
 * 30 days).
 */
public class WebWindowPresenter {
    private final WebSpeedStat mWebSpeedStat = new WebSpeedStat();
    private String mPageUrl;

    void setPageUrl(String url) {
        mPageUrl = url;
    }

    public boolean isDangerousSite() {
        String host = URLUtil.getHost(mPageUrl);
        return host != null && FraudLocalSqlDao.getInstance().getBlacklistRecord(host, 30) != null;
    }

    public WebSpeedStat getWebSpeedStat() {
        return mWebSpeedStat;
    }
}
