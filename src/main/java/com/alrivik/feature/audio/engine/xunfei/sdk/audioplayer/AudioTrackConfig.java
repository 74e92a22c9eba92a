package com.alrivik.feature.audio.engine.xunfei.sdk.audioplayer;

import android.media.AudioFormat;

import com.uc.sdk.cms.CMSService;

/**
 * The format of the read-aloud audio: 16-bit mono PCM at 16 kHz (32,000 bytes a second), or MP3
 * from the online synthesizer when the cloud switch "cms_novel_online_tts_mp3" is on (off by default).
 */
public final class AudioTrackConfig {
    public static final int SAMPLE_RATE = 16000;
    public static final int CHANNEL = AudioFormat.CHANNEL_OUT_MONO;
    public static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private AudioTrackConfig() {
    }

    public static boolean isEnableMP3AudioFormat() {
        return "1".equals(CMSService.getInstance().getParamConfig("cms_novel_online_tts_mp3", "0"));
    }
}
