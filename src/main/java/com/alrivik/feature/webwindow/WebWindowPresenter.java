package com.alrivik.feature.webwindow;

import com.alrivik.feature.webwindow.stat.WebSpeedStat;

/**
 * What a web window keeps besides its views: the speed statistics of its pages.
 */
public class WebWindowPresenter {
    private final WebSpeedStat mWebSpeedStat = new WebSpeedStat();

    public WebSpeedStat getWebSpeedStat() {
        return mWebSpeedStat;
    }
}
