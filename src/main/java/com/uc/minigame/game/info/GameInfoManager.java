/*
 * Lazily created singleton that forwards game-info lookups by client id to one GameInfoModel,
 * which the private constructor creates. The Holder class defers construction until getInstance is
 * first called, and JVM class initialization makes that creation happen once, even across threads.
 */
package com.uc.minigame.game.info;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.base.net.ICallback;

/**
 *
 * 游戏信息管理组件
 *
 */
public class GameInfoManager {

    private GameInfoModel mModel;

    static {
        ReportUtil.addClassCallTime(897250597);
    }

    public static GameInfoManager getInstance(){
        return GameInfoManager.Holder.INSTANCE;
    }

    public void getGameInfo(String clientId, ICallback callback) {
        mModel.getGameInfo(clientId,callback);
    }

    private static class Holder {
        private static final GameInfoManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(740366706);
            INSTANCE = new GameInfoManager();
        }
    }

    private GameInfoManager() {
        mModel = new GameInfoModel();
    }


}
