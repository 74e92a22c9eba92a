/*
 * Scene type codes for applying a composition: 0 for playback, 1 for transcode.
 */
package com.renvino.media.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CompositionConstant {
    public static final int COMPOSITION_APPLY_PLAYBACK_SCENE_TYPE = 0;
    public static final int COMPOSITION_APPLY_TRANSCODE_SCENE_TYPE = 1;

    static {
        ReportUtil.addClassCallTime(531014362);
    }
}
