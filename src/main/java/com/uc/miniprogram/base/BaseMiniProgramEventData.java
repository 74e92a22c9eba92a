/*
 * Holds a mini program's identifiers for event data, copied from a MiniProgramInfo; subclasses add
 * ad or payment fields.
 */
package com.uc.miniprogram.base;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.model.MiniProgramInfo;

public class BaseMiniProgramEventData
{
    public String gameId;  // 小游戏id
    public String entry;  // 小游戏入口
    public String bizId;  // 业务id
    public String bizData;  // 业务数据

    static {
        ReportUtil.addClassCallTime(186651370);
    }

    /**
     * A null info sets all four fields to empty strings; a non-null info is copied as is, so its
     * null fields stay null.
     */
    public void parseFromGameInf(MiniProgramInfo miniProgramInfo)
    {
        this.gameId = miniProgramInfo != null ? miniProgramInfo.id : "";
        this.entry = miniProgramInfo != null ? miniProgramInfo.entry : "";
        this.bizId = miniProgramInfo != null ? miniProgramInfo.bizId : "";
        this.bizData = miniProgramInfo != null ? miniProgramInfo.bizData : "";
    }
}
