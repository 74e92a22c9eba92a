/*
 * Supplies a fixed mini game display name and the game_logo drawable as defaults;
 * DefaultServiceFactory creates it for IMiniGameInfoService.
 */
package com.uc.minigame.serviceimpl;

import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.base.service.IMiniGameInfoService;

public class DefaultMiniGameInfoService implements IMiniGameInfoService {
    static {
        ReportUtil.addClassCallTime(170624552);
        ReportUtil.addClassCallTime(1515648462);
    }

    @Override
    public String getDefaultName() {
        return "UC小游戏";
    }

    @Override
    public int getLogoId() {
        return R.drawable.game_logo;
    }
}
