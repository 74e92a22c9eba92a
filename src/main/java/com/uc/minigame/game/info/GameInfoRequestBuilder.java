/*
 * Request builder for the game-info calls that supplies only the server base URL; everything else
 * comes from BaseGameRequestBuilder.
 */
package com.uc.minigame.game.info;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.base.net.BaseGameRequestBuilder;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.game.ShellFeatureConfig;

/**
 *
 * 游戏信息请求相关
 *
 */
public class GameInfoRequestBuilder<R> extends BaseGameRequestBuilder<R> {
    static {
        ReportUtil.addClassCallTime(886490677);
    }

    @Override
    public String getServerUrl() {
        // The host is picked on every call from the service's isEnableRequestQuarkHost flag, so
        // toggling that flag affects requests built afterwards.
        String api = MiniGameSDK.getInstance().getMiniGameService().isEnableRequestQuarkHost() ?
                "https://api.minigame-alt.example/" : "https://api.minigame.example/";
        if(ShellFeatureConfig.IS_DEVELOP_VERSION){
        }
        return api;
    }
}
