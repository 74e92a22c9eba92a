/*
 * Request builder for game-info calls that inherits building and submission from the base builder
 * and only supplies the server base URL, chosen by the develop-version flag.
 */
package com.uc.miniprogram.game.info;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.base.net.BaseMiniProgramRequestBuilder;
import com.uc.miniprogram.game.ShellFeatureConfig;

/**
 * 网络请求
 */
public class MiniProgramInfoRequestBuilder<R> extends BaseMiniProgramRequestBuilder<R> {
    static {
        ReportUtil.addClassCallTime(1629864676);
    }

    @Override
    public String getServerUrl() {
        return ShellFeatureConfig.IS_DEVELOP_VERSION ?
                "https://api.minigame.example/" :
                "https://api.minigame.example/";
    }
}
