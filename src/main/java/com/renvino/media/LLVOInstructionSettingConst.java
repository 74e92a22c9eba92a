/*
 * Integer codes naming setting types for video lookup, text, rate and picture, picture transition,
 * and audio volume.
 */
package com.renvino.media;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LLVOInstructionSettingConst {
    static {
        ReportUtil.addClassCallTime(748577742);
    }

    /**
     * These fields are not final, so each read fetches the current value at runtime.
     */
    public static int LVTSettingAudioVolumeType = 5001;
    public static int LVTSettingPicTransitionType = 2002;
    public static int LVTSettingVideoLookupType = 1002;
    public static int LVTSettingVideoPic = 1005;
    public static int LVTSettingVideoRate = 1004;
    public static int LVTSettingVideoText = 1003;
}
