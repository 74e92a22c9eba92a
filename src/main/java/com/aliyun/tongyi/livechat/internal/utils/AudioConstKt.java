package com.aliyun.tongyi.livechat.internal.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Audio format constants. The byte sizes assume 2 bytes per sample, so 16 kHz mono is 16000 × 2 =
 * 32000 bytes per second, or 32 bytes per ms. At 24 kHz that gives 24000 × 2 / 1000 = 48 bytes per
 * ms. Stereo doubles it to 64 bytes per ms at 16 kHz, so 10 ms stereo is 640 bytes, the same
 * number as 20 ms mono. The largest value, 48 kHz mono for 10 minutes, is 96000 × 600 = 57,600,000
 * bytes, well within int range.
 */
public final class AudioConstKt {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 默认字节
     */
    private static final byte DEFAULT_BYTE = 0;

    static {
        ReportUtil.addClassCallTime(287893655);
    }

    /**
     * 单声道
     */
    public static final int CHANNEL_MONO = 1;

    /**
     * 立体声（Stereo）表示有两个音轨的音频数据，通常用于左右声道不同的音效，比如游戏中左右声音的不同效果。
     *
     * 双声道（Dual sound channels）或多声道是两个独立的音轨，可能并不涉及左右声道的概念，而是用于比如播放不同语言的音轨或者环绕声等功能。
     */
    public static final int CHANNEL_STEREO = 2;

    /**
     * 8K采样率
     */
    public static final int SAMPLE_RATE_8K = 8000;

    /**
     * 录音机默认采样率，设置为 16K 采样率
     */
    public static final int RECORDER_SAMPLE_RATE = 16000;

    /**
     * 11.025 kHz 采样率 即 11K 左右
     */
    public static final int SAMPLE_RATE_11025 = 11025;

    /**
     * 16K采样率
     */
    public static final int SAMPLE_RATE_16K = 16000;

    /**
     * 22.05 kHz 采样率
     */
    public static final int SAMPLE_RATE_22050 = 22050;

    /**
     * 24K采样率
     */
    public static final int SAMPLE_RATE_24K = 24000;

    /**
     * 32 kHz 采样率
     */
    public static final int SAMPLE_RATE_32K = 32000;

    /**
     * 44.1 kHz 采样率
     */
    public static final int SAMPLE_RATE_44100 = 44100;

    /**
     * 48K采样率
     */
    public static final int SAMPLE_RATE_48K = 48000;

    /**
     * 返回默认字节
     */
    public static final byte getDefaultByte() {
        // If a dispatch handler is installed and supports id "1", its result is returned instead
        // of DEFAULT_BYTE.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Byte) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Reached only when no handler takes the call; the value is always 0.
        return DEFAULT_BYTE;
    }

    /**
     * 单声道24K采样率 48 Byte = 1ms
     */
    public static final int BYTES_OF_MONO_24K_1MS = 48;

    /**
     * 单声道16K采样率 640 Byte = 20ms
     */
    public static final int BYTES_OF_MONO_16K_20MS = 640;

    /**
     * 单声道16K采样率 256 Byte = 8ms
     */
    public static final int BYTES_OF_MONO_16K_8MS = 256;

    /**
     * 单声道16K采样率 32 Byte = 1ms
     */
    public static final int BYTES_OF_MONO_16K_1MS = 256 / 8;

    /**
     * 单声道16K采样率 768 Byte = 24ms
     */
    public static final int BYTES_OF_MONO_16K_24MS = BYTES_OF_MONO_16K_8MS * 3;

    /**
     * 双声道16K采样率 64 Byte = 1ms
     */
    public static final int BYTES_OF_STEREO_16K_1MS = 64;

    /**
     * 双声道16K采样率 512 Byte = 8ms
     */
    public static final int BYTES_OF_STEREO_16K_8MS = BYTES_OF_MONO_16K_8MS * 2;

    /**
     * 单声道16K采样率 3840 Byte = 120ms
     */
    public static final int BYTES_OF_MONO_16K_120MS = 3840;

    /**
     * 双声道16K采样率 7680 Byte = 120ms
     */
    public static final int BYTES_OF_STEREO_16K_120MS = 7680;

    /**
     * 双声道16K采样率 640 Byte = 10ms
     */
    public static final int BYTES_OF_STEREO_16K_10MS = BYTES_OF_MONO_16K_20MS;

    /**
     * 双声道16K采样率 1536 Byte = 24ms
     */
    public static final int BYTES_OF_STEREO_16K_24MS = BYTES_OF_MONO_16K_24MS * 2;


    /**
     * 双声道16K采样率 2560 Byte = 40ms
     */
    public static final int BYTES_OF_STEREO_16K_40MS = 1280 * 2;

    /**
     * 单声道16K采样率 6400 Byte = 200ms
     */
    public static final int BYTES_OF_MONO_16K_200MS = 6400;

    /**
     * 单声道16K采样率 12800 Byte = 400ms
     */
    public static final int BYTES_OF_MONO_16K_400MS = BYTES_OF_MONO_16K_200MS * 2;

    /**
     * 单声道16K采样率 32000 Byte = 1000ms
     */
    public static final int BYTES_OF_MONO_16K_1S = 32000;

    /**
     * 双声道16K采样率 64000 Byte = 1000ms
     */
    public static final int BYTES_OF_STEREO_16K_1S = BYTES_OF_MONO_16K_1S * 2;

    /**
     * 单声道16K采样率 64000 Byte = 2000ms
     */
    public static final int BYTES_OF_MONO_16K_2S = 64000;

    /**
     * 单声道16K采样率 320000 Byte = 10 * 1000ms
     */
    public static final int BYTES_OF_MONO_16K_10S = 320000;

    /**
     * 单声道16K采样率 960000 Byte = 30 * 1000ms
     */
    public static final int BYTES_OF_MONO_16K_30S = BYTES_OF_MONO_16K_10S * 3;

    /**
     * 单声道16K采样率 1920000 Byte = 60 * 1000ms
     */
    public static final int BYTES_OF_MONO_16K_1MIN = BYTES_OF_MONO_16K_10S * 6;

    /**
     * 单声道16K采样率 19200000 Byte = 10 * 60 * 1000ms
     */
    public static final int BYTES_OF_MONO_16K_10MIN = BYTES_OF_MONO_16K_1MIN * 10;

    /**
     * 单声道48K采样率 5760000 Byte = 1 * 60 * 1000ms
     */
    public static final int BYTES_OF_MONO_48K_1MIN = BYTES_OF_MONO_16K_1MIN * 3;

    /**
     * 单声道48K采样率 17280000 Byte = 3 * 60 * 1000ms
     */
    public static final int BYTES_OF_MONO_48K_3MIN = BYTES_OF_MONO_48K_1MIN * 3;

    /**
     * 单声道48K采样率 28800000 Byte = 5 * 60 * 1000ms
     */
    public static final int BYTES_OF_MONO_48K_5MIN = BYTES_OF_MONO_48K_1MIN * 5;

    /**
     * 单声道48K采样率 57600000 Byte = 10 * 60 * 1000ms
     */
    public static final int BYTES_OF_MONO_48K_10MIN = BYTES_OF_MONO_48K_1MIN * 10;


}
