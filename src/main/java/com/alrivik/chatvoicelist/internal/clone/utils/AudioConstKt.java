/*
 * Collects audio format constants: channel counts, sample rates, and precomputed byte counts for
 * set durations of 16 kHz stereo, 16 kHz mono and 48 kHz mono audio, plus a byte default read
 * through an instrumented getter.
 */
package com.alrivik.chatvoicelist.internal.clone.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class AudioConstKt {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set to 0 in the static block; getDefaultValue returns it unless the instrumentation hook
     * takes the call.
     */
    private static final byte defaultValue;

    static {
        defaultValue = 0;
        ReportUtil.addClassCallTime(931655332);
    }

    public static final int CHANNEL_MONO = 1;
    public static final int CHANNEL_STEREO = 2;

    /**
     * 录音的采样率
     */
    public static final int RECORDER_SAMPLE_RATE = 16000;

    public static final int SAMPLE_RATE_16K = 16000;

    public static final int SAMPLE_RATE_8K = 8000;

    public static final int SAMPLE_RATE_24K = 24000;

    public static final int SAMPLE_RATE_32K = 32000;

    public static final int SAMPLE_RATE_48K = 48000;

    public static final int SAMPLE_RATE_11025 = 11025;

    public static final int SAMPLE_RATE_22050 = 22050;

    public static final int SAMPLE_RATE_44100 = 44100;

    /**
     * Stereo figures follow rate × 2 bytes per sample × 2 channels: 16000 × 2 × 2 = 64000 bytes
     * per second, so 64 per millisecond, 640 per 10 ms and 7680 per 120 ms.
     */
    public static final int BYTES_OF_STEREO_16K_1MS = 64;

    public static final int BYTES_OF_STEREO_16K_1S = 64000;

    public static final int BYTES_OF_STEREO_16K_10MS = 640;

    public static final int BYTES_OF_STEREO_16K_40MS = 2560;

    public static final int BYTES_OF_STEREO_16K_8MS = 512;

    public static final int BYTES_OF_STEREO_16K_24MS = 1536;

    public static final int BYTES_OF_STEREO_16K_120MS = 7680;

    /**
     * Mono 48 kHz at 2 bytes per sample gives 96000 bytes per second, so one minute is 5,760,000
     * and ten minutes 57,600,000, still within int range.
     */
    public static final int BYTES_OF_MONO_48K_1MIN = 5760000;

    public static final int BYTES_OF_MONO_48K_3MIN = 17280000;

    public static final int BYTES_OF_MONO_48K_5MIN = 28800000;

    public static final int BYTES_OF_MONO_48K_10MIN = 57600000;

    /**
     * Mono 16 kHz is half the stereo rate, 32 bytes per millisecond; 20 ms is 640, the same as 10
     * ms of stereo, and 2 s is 64000, the same as 1 s of stereo.
     */
    public static final int BYTES_OF_MONO_16K_1MS = 32;

    public static final int BYTES_OF_MONO_16K_1S = 32000;

    public static final int BYTES_OF_MONO_16K_20MS = 640;

    public static final int BYTES_OF_MONO_16K_8MS = 256;

    public static final int BYTES_OF_MONO_16K_24MS = 768;

    public static final int BYTES_OF_MONO_16K_120MS = 3840;

    public static final int BYTES_OF_MONO_16K_200MS = 6400;

    public static final int BYTES_OF_MONO_16K_2S = 64000;

    public static final int BYTES_OF_MONO_16K_400MS = 12800;

    /**
     * 600 seconds × 32000 bytes per second = 19,200,000 bytes.
     */
    public static final int BYTES_OF_MONO_16K_10MIN = 19200000;

    public static final byte getDefaultValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Byte) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return defaultValue;
    }
}
