/*
 * Gives the mini-game engine the name and logo to display: the name is looked up from a string
 * resource on each call, and the logo is returned as a drawable resource id, not a loaded image.
 */
package com.alrivik.feature.minigame.impl;

import com.bririlin.browser.R;
import com.uc.minigame.base.service.IMiniGameInfoService;
import com.alrivik.ui.resource.ResHelper;

public class MiniGameInfoService implements IMiniGameInfoService {
    @Override
    public String getDefaultName() {
        return ResHelper.getString(R.string.minigame_show_name);
    }

    @Override
    public int getLogoId() {
        return R.drawable.icon_minigame_logo;
    }
}
