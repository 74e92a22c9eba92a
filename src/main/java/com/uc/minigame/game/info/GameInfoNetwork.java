/*
 * Builds and submits a POST to the game basic-info API path, with a fixed common-params query
 * pair, the SDK channel, a request tag and a JSON body holding the client id. The response is
 * parsed into GameInfoResponse and delivered to the given observer.
 */
package com.uc.minigame.game.info;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.account.bean.GameInfoResponse;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.network.Observer;

/**
 *
 * 游戏信息请求相关
 *
 */
public class GameInfoNetwork {

    /**
     * Tag attached to this request through setTag, so the request carries this fixed name.
     */
    private static final String REQUEST_GET_GAME_INFO_TAG = "GameAccount_getGameInfo";

    private static final String UC_PARAM_STR = "uc_param_str";
    private static final String COMMON_PARAMS = "st";

    static {
        ReportUtil.addClassCallTime(2089841484);
    }

    public static void getGameInfo(String clientId, Observer<GameInfoResponse> observer){
        // String.valueOf turns a null clientId into the text null, which is then sent as the
        // string "null". An id of ab"c yields the body {"client_id": "ab\"c"}. getBytes encodes
        // with the platform default charset.
        new GameInfoRequestBuilder<GameInfoResponse>()
                .parseByDefaultConvert(GameInfoResponse.class)
                .appendBaseUrl("api/game/basic/info")
                .method("POST")
                .appendUrlParam(UC_PARAM_STR, COMMON_PARAMS)
                .appendUrlParam("channel", MiniGameSDK.getInstance().getChannel())
                .setTag(REQUEST_GET_GAME_INFO_TAG)
                // clientId 经 JSON 转义后写入请求体
                .body(("{\"client_id\": "+JSON.toJSONString(String.valueOf(clientId))+"}").getBytes())
                .build().submit(observer);
    }

}
