/*
 * Holds the bizType string as_video_edit for the edit player, reached through a single INSTANCE
 * created in the static block.
 */
package com.talvovex.home.detail.preview.bgm;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ASBgmConst {

    @NotNull
    public static final ASBgmConst INSTANCE;

    @NotNull
    public static final String EDIT_PLAYER_BIZ_TYPE = "as_video_edit";

    static {
        ReportUtil.addClassCallTime(2050529767);
        INSTANCE = new ASBgmConst();
    }

    private ASBgmConst() {}
}
