/*
 * Host-supplied key lookup, obtained through MiniGameSDK.getUcParamsService.
 */
package com.uc.minigame.export.service;

public interface IGameParamsService {

    /**
     * 获取uc参数
     */
    String getUcParam(String key, String defaultValue);
}
