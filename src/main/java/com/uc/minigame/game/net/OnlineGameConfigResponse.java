/*
 * JSON-mapped response that holds only a list of cross-domain strings, which fastjson fills from
 * the "crossDomainList" key through the annotated field and its accessors.
 */
package com.uc.minigame.game.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 *
 * 在线游戏配置请求
 *
 */
public class OnlineGameConfigResponse {

    @JSONField(name = "crossDomainList")
    private List<String> crossDomainList;

    static {
        ReportUtil.addClassCallTime(1572414795);
    }

    public List<String> getCrossDomainList() {
        // Null when the key was absent from the parsed JSON.
        return crossDomainList;
    }

    public void setCrossDomainList(List<String> crossDomainList) {
        this.crossDomainList = crossDomainList;
    }
}
