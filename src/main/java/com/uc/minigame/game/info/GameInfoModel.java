/*
 * Fetches game info for a client id through GameInfoNetwork and relays the outcome to the caller's
 * callback. Before relaying, it logs either the failure code and message or the success result
 * serialized to JSON.
 */
package com.uc.minigame.game.info;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.account.bean.GameInfoResponse;
import com.uc.minigame.base.net.BaseMiniGameRequestObserver;
import com.uc.minigame.base.net.ICallback;
import com.uc.minigame.util.MiniGameLog;

/**
 *
 * 游戏信息数据获取相关
 *
 */
public class GameInfoModel {

    static {
        ReportUtil.addClassCallTime(1051547792);
    }

    public void getGameInfo(String clientId, final ICallback<GameInfoResponse> callback){
        MiniGameLog.d("GameAccountModel getGameInfo clientId="+clientId);
        // The anonymous observer adapts network results to ICallback. On failure the code passes
        // through unchanged and the message gets a "getGameInfo Error: " prefix. The callback is
        // invoked without a null check, so callers must pass a non-null callback.
        GameInfoNetwork.getGameInfo(clientId, new BaseMiniGameRequestObserver<GameInfoResponse>() {
            @Override
            public void onFail(int code, String msg) {
                MiniGameLog.e("GameAccountModel getGameInfo Error: code=" + code + " msg=" + msg);
                callback.onFail(code, "getGameInfo Error: " + msg);
            }

            @Override
            public void onSuccess(GameInfoResponse result) {
                MiniGameLog.d("GameAccountModel getGameInfo result="+ JSON.toJSONString(result));
                callback.onSuccess(result);
            }
        });
    }
}
