/*
 * Expands parameters in a mini-game URL by delegating to UcParamExpandUtil.expandUcParams with the
 * flags false and true.
 */
package com.alrivik.feature.minigame.impl;

import com.uc.minigame.export.service.IGameParamsExpander;
import com.alrivik.model.UcParamExpandUtil;

/**
 * 针对UC参数展开逻辑
 */
public class GameParamsExpander implements IGameParamsExpander {

    @Override
    public String expandUcParamsInUrl(String url) {
        return UcParamExpandUtil.expandUcParams(url, false, true);
    }

}
