/*
 * Supplies the default mini-program display name, read from the app's string resources through
 * ResHelper.
 */
package com.alrivik.feature.miniprogram.impl;

import com.bririlin.browser.R;
import com.uc.miniprogram.base.service.IMiniProgramInfoService;
import com.alrivik.ui.resource.ResHelper;

/**
 * 小程序中间层信息服务
 */
public class MiniInfoService implements IMiniProgramInfoService {
    @Override
    public String getDefaultName() {
        return ResHelper.getString(R.string.miniprogram_show_name);
    }
}
