/*
 * Holds shared audio sizing constants for 16-bit PCM: sample rates, channel counts, and byte
 * lengths of buffers of set durations. Each byte length is rate × channels × 2 bytes × seconds.
 * getZero is the only method; it returns the zero byte unless the ISurgeon hook takes over the
 * call.
 */
package com.aliyun.alirtc.v2.internal.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class AudioConstKt {
    /**
     * 32 bytes per millisecond follows from 16 samples per ms at 2 bytes each. The other mono 16
     * kHz sizes scale from it, e.g. 20 ms × 32 = 640, and 10 min = 600000 ms × 32 = 19200000.
     */
    public static final int BYTES_OF_MONO_16K_1MS = 32;

    public static final int BYTES_OF_MONO_16K_8MS = 256;

    public static final int BYTES_OF_MONO_16K_20MS = 640;

    public static final int BYTES_OF_MONO_16K_24MS = 768;

    public static final int BYTES_OF_MONO_16K_200MS = 6400;

    public static final int BYTES_OF_MONO_16K_2S = 64000;

    public static final int BYTES_OF_MONO_16K_1S = 32000;

    public static final int BYTES_OF_MONO_16K_120MS = 3840;

    public static final int BYTES_OF_MONO_16K_400MS = 12800;

    public static final int BYTES_OF_MONO_16K_10MIN = 19200000;

    private static final byte ZERO = 0;

    static {
        // Runs once when the class is initialized, passing this class's numeric key to ReportUtil.
        ReportUtil.addClassCallTime(1610320744);
    }

    /**
     * Key "1" selects this method in the hook; with no hook, or no support for that key, the
     * constant ZERO is returned.
     */
    public static final byte getZero() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Byte) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return ZERO;
    }

    /**
     * Stereo doubles the mono rate to 64 bytes per ms, so 10 ms of stereo (640) is the same size
     * as 20 ms of mono.
     */
    public static final int BYTES_OF_STEREO_16K_10MS = 640;

    public static final int BYTES_OF_STEREO_16K_40MS = 2560;

    public static final int BYTES_OF_STEREO_16K_8MS = 512;

    public static final int BYTES_OF_STEREO_16K_1MS = 64;

    public static final int BYTES_OF_STEREO_16K_24MS = 1536;

    public static final int BYTES_OF_STEREO_16K_120MS = 7680;

    public static final int BYTES_OF_STEREO_16K_1S = 64000;

    public static final int SAMPLE_RATE_8K = 8000;

    public static final int SAMPLE_RATE_11025 = 11025;

    public static final int SAMPLE_RATE_16K = 16000;

    public static final int SAMPLE_RATE_24K = 24000;

    public static final int SAMPLE_RATE_32K = 32000;

    public static final int SAMPLE_RATE_44100 = 44100;

    public static final int SAMPLE_RATE_22050 = 22050;

    public static final int CHANNEL_MONO = 1;

    public static final int CHANNEL_STEREO = 2;

    public static final int SAMPLE_RATE_48K = 48000;

    /**
     * 48 kHz mono 16-bit is 96000 bytes per second, so one minute is 96000 × 60 = 5760000. The 3,
     * 5 and 10 minute sizes are multiples of that, and the largest still fits in an int.
     */
    public static final int BYTES_OF_MONO_48K_1MIN = 5760000;

    public static final int BYTES_OF_MONO_48K_3MIN = 17280000;

    public static final int BYTES_OF_MONO_48K_5MIN = 28800000;

    public static final int BYTES_OF_MONO_48K_10MIN = 57600000;

    public static final int RECORDER_SAMPLE_RATE = 16000;

    // When set, supported methods are dispatched to the patched implementation.
    private static transient ISurgeon $surgeonFlag;
}
