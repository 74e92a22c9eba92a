/*
 * Holds the common game-identifying fields carried by game events; subclasses add ad or payment
 * fields.
 */
package com.uc.minigame.base;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.model.MiniGameInfo;

/**
 * @description: 游戏事件通用数据
 */
public class BaseGameEventData {
    public String gameId;
    public String entry;
    public String bizId;
    public String bizData;

    static {
        ReportUtil.addClassCallTime(557808006);
    }

    /**
     * Copies the four fields from the game info; a null info sets each field to an empty string
     * rather than leaving it null.
     */
    public void parseFromGameInf(MiniGameInfo miniGameInfo){
        gameId = miniGameInfo != null ? miniGameInfo.gameId : "";
        entry = miniGameInfo != null ? miniGameInfo.entry : "";
        bizId = miniGameInfo != null ? miniGameInfo.bizId : "";
        bizData = miniGameInfo != null ? miniGameInfo.bizData : "";
    }
}
