package com.uc.minigame.ad.noahad;

public interface NoahAdStatus {
    /**
     * The state before any request is made.
     */
    int NONE = 0;
    int LOADING = 1; // 广告请求中
    int LOADED = 2;  // 广告已加载完毕
    int LOADING_FOR_SHOW = 3; // 请求广告并展示。
    int SHOWING = 4; // 广告展示中
}
