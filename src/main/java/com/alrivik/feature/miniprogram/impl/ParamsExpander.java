/*
 * Expands the UC parameters inside a URL by passing it to UcParamExpandUtil.expandUcParams with
 * the fixed flags false and true.
 */
package com.alrivik.feature.miniprogram.impl;

import com.uc.miniprogram.export.service.IParamsExpander;
import com.alrivik.model.UcParamExpandUtil;

public class ParamsExpander implements IParamsExpander {
    @Override
    public String expandUcParamsInUrl(String url) {
        return UcParamExpandUtil.expandUcParams(url, false, true);
    }
}
