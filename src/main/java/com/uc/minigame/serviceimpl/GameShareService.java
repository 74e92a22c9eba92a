/*
 * Default share service built by DefaultServiceFactory. doShare ignores both the activity and the
 * game info, so sharing has no effect with this implementation.
 */
package com.uc.minigame.serviceimpl;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.base.service.IGameShareService;
import com.uc.minigame.model.MiniGameInfo;

public class GameShareService implements IGameShareService {

    private static final String TAG = "GameShareService";

    static {
        ReportUtil.addClassCallTime(548880197);
        ReportUtil.addClassCallTime(2142999564);
    }

    @Override
    public void doShare(Activity activity, MiniGameInfo gameInfo) {
        // 开发者自己实现分享，调用自己的分享服务。
    }

}
