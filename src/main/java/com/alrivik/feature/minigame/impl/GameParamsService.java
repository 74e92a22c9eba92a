/*
 * Reads a named parameter from CMSService's configuration on each call, passing the caller's
 * default through to getParamConfig.
 */
package com.alrivik.feature.minigame.impl;

import com.uc.minigame.export.service.IGameParamsService;
import com.uc.sdk.cms.CMSService;

/**
 * 参数服务，从外部框架获取参数
 */
public class GameParamsService implements IGameParamsService {

    @Override
    public String getUcParam(String ucParamKey, String defaultValue) {
        return CMSService.getInstance().getParamConfig(ucParamKey,
                defaultValue);
    }
}
