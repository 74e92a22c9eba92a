package com.uc.minigame.export.service;

/**
 * desc   : game相关的接参
 */
public interface IGameParamsExpander {

    /**
     * 给游戏网址串添加uc参数
     *
     * @param url 请求网址
     */
    String expandUcParamsInUrl(String url);
}
