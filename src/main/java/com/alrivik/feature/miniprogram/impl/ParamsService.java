/*
 * Answers a mini program's parameter lookup by reading the module and key from the CMS service
 * singleton's parameter config.
 */
package com.alrivik.feature.miniprogram.impl;

import com.uc.miniprogram.export.service.IParamsService;
import com.uc.sdk.cms.CMSService;

public class ParamsService implements IParamsService {
    @Override
    public String getUcParam(String module, String key) {
        return CMSService.getInstance().getParamConfig(module, key);
    }
}
