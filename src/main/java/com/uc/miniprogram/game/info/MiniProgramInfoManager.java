/*
 * Process-wide singleton that forwards game-detail requests for a client id to one shared model,
 * which makes the network call and reports through the given callback.
 */
package com.uc.miniprogram.game.info;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.base.net.ICallback;

/**
 * 游戏管理类
 */
public class MiniProgramInfoManager {
    // Model
    private MiniProgramInfoModel mModel;

    static {
        ReportUtil.addClassCallTime(1429188391);
    }

    /**
     * Holder-class idiom: the instance is built when getInstance first touches Holder, and JVM
     * class initialization runs that creation once.
     */
    private static class Holder {
        private static final MiniProgramInfoManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(65563090);
            INSTANCE = new MiniProgramInfoManager();
        }
    }

    public static MiniProgramInfoManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 拉取游戏详情
     */
    public void getGameInfo(String clientId, ICallback callback) {
        mModel.getGameInfo(clientId, callback);
    }

    private MiniProgramInfoManager() {
        this.mModel = new MiniProgramInfoModel();
    }

}
