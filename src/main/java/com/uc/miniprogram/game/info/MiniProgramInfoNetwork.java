/*
 * Builds and submits the POST request that fetches game details, attaching fixed URL parameters,
 * the SDK channel and a JSON body carrying the client id.
 */
package com.uc.miniprogram.game.info;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.account.bean.MiniProgramInfoResponse;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.network.Observer;

/**
 * 游戏账户网络请求
 */
public class MiniProgramInfoNetwork {
    /**
     * Sent with COMMON_PARAMS as uc_param_str=st on every game-info request.
     */
    private static final String UC_PARAM_STR = "uc_param_str";
    private static final String COMMON_PARAMS = "st";

    /**
     * 拉取游戏详情请求Tag
     */
    private static final String REQUEST_GET_GAME_INFO_TAG = "GameAccount_getGameInfo";

    static {
        ReportUtil.addClassCallTime(1854171032);
    }

    /**
     * 拉取游戏详情
     */
    public static void getGameInfo(String clientId, Observer<MiniProgramInfoResponse> observer) {
        MiniProgramInfoRequestBuilder<MiniProgramInfoResponse> builder = new MiniProgramInfoRequestBuilder<>();
        // The client id is serialized with fastjson, so quotes and backslashes are escaped;
        // String.valueOf turns a null id into the text null, giving the body {"client_id":
        // "null"}, encoded with the platform default charset.
        builder
            .parseByDefaultConvert(MiniProgramInfoResponse.class)
            .appendBaseUrl("api/game/basic/info")
            .method("POST")
            .appendUrlParam(UC_PARAM_STR, COMMON_PARAMS)
            .appendUrlParam("channel", MiniProgramSDK.getInstance().getChannel())
            .setTag(REQUEST_GET_GAME_INFO_TAG)
            .body(("{\"client_id\": " + JSON.toJSONString(String.valueOf(clientId)) + "}").getBytes())
            .build()
           .submit(observer);
    }

}
