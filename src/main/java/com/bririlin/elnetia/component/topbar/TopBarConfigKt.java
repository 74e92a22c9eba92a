/*
 * Numbers the album page top bar buttons as camera 1, album 2, local file 3 and cloud file 4. The
 * ids are distinct, so each id names one button.
 */
package com.bririlin.elnetia.component.topbar;

import com.taobao.codetrack.sdk.util.ReportUtil;

//配置相册页头部功能按钮 ID
public final class TopBarConfigKt {
    /**
     * 拍摄功能按钮
     */
    public static final int TOP_BAR_ID_CAMERA = 1;
    /**
     * 相册功能按钮
     */
    public static final int TOP_BAR_ID_ALBUM = 2;
    /**
     * 本地文件功能按钮
     */
    public static final int TOP_BAR_ID_LOCAL_FILE = 3;
    /**
     * 网盘功能按钮
     */
    public static final int TOP_BAR_ID_CLOUD_FILE = 4;

    static {
        ReportUtil.addClassCallTime(466236693);
    }
}
