package com.uc.ump_video_plugin;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class VideoExportConst {
    static {
        ReportUtil.addClassCallTime(882398097);
    }

    /**
     * Only APOLLO produces an adapter in VideoViewFactory. Every other value yields null.
     */
    public enum VideoViewType {
        UNKNOWN,      // 未知的
        SYSTEM,       // system player
        VITAMIO,      // vitamio player
        SYSTEM_UC,    // system player in UC process
        APOLLO,       // apollo player
        SYSTEM_MULTI_THREAD,   // system player in app process
    }
}
