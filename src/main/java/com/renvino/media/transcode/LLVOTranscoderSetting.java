package com.renvino.media.transcode;

/**
 * The transcoder's settings (LLVOMediaTranscoder): the quality level, whose order gives the
 * encoder's presets 1 to 3 (ld, sd, hd), and the output size level, whose order gives levels 1 to 3.
 */
public class LLVOTranscoderSetting {
    public enum QualityLevel {
        VIDEO_STANDARD,
        VIDEO_HIGH,
        VIDEO_SUPER
    }

    /** The output sizes, smallest first; no caller of this version names one. */
    public enum OutputSizeLevel {
    }
}
