/*
 * Fetches game details for a client id through the network layer, logs the request and its
 * outcome, and passes the result to the caller's callback.
 */
package com.uc.miniprogram.game.info;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.account.bean.MiniProgramInfoResponse;
import com.uc.miniprogram.base.net.BaseMiniProgramRequestObserver;
import com.uc.miniprogram.base.net.ICallback;
import com.uc.miniprogram.util.MiniProgramLog;

/**
 * 游戏信息管理Model
 */
public class MiniProgramInfoModel {
    static {
        ReportUtil.addClassCallTime(1019421049);
    }

    /**
     * 拉取游戏详情
     */
    public void getGameInfo(String clientId, final ICallback<MiniProgramInfoResponse> callback) {
        MiniProgramLog.d("GameAccountModel getGameInfo clientId=" + clientId);
        // The anonymous observer adapts network results to the callback; callback is dereferenced
        // in both branches, so it must be non-null when the request completes.
        MiniProgramInfoNetwork.getGameInfo(clientId, new BaseMiniProgramRequestObserver<MiniProgramInfoResponse>() {
            @Override
            public void onFail(int code, String msg) {
                MiniProgramLog.e("GameAccountModel getGameInfo Error: code=" + code + " msg=" + msg);
                // Failures keep the original code but prefix the message, so the caller sees, for
                // example, code 500 with "getGameInfo Error: timeout".
                callback.onFail(code, "getGameInfo Error: " + msg);
            }

            @Override
            public void onSuccess(MiniProgramInfoResponse data) {
                MiniProgramLog.d("GameAccountModel getGameInfo result=" + JSON.toJSONString(data));
                callback.onSuccess(data);
            }
        });
    }

}
