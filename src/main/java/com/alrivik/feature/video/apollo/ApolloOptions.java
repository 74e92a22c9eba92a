/*
 * Holds string option keys, each under the "rw.instance." prefix, for per-player settings: audio
 * mode, mute, background playing and looping.
 */
package com.alrivik.feature.video.apollo;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ApolloOptions {

    static {
        ReportUtil.addClassCallTime(402164251);
    }

    public static final String OPTION_SET_AUDIO_MODE = "rw.instance.enable_audio_mode";

    public static final String OPTION_VIDEO_MUTE = "rw.instance.mute";

    public static final String OPTION_SET_BG_PLAYING = "rw.instance.enable_bg_playing";

    public static final String OPTION_VIDEO_SET_LOOPING = "rw.instance.set_looping";

}
