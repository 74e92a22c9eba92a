/*
 * Groups integer codes for the media configuration classes into nested holder classes: video
 * encoder choice, audio sample rates, channel layouts and sample formats.
 * LLVOMediaConfig.videoEncoderType refers to VIDEO_ENCODE_TYPE, and its default 0 equals AUTO. The
 * outer class and each nested class report their loading to ReportUtil from a static block, each
 * under its own fixed id.
 */
package com.renvino.media.codec.configure;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 相关常量定义
 */

public class LLVOMediaConst {

  static {
    ReportUtil.addClassCallTime(332497668);
  }

  /**
   * 视频编码器类型
   */
  public static class VIDEO_ENCODE_TYPE {
    /**
     * 自动
     */
    public static final int AUTO = 0;
    /**
     * 硬编码
     */
    public static final int HARDWARE = 1;

    /**
     * 软编码
     */
    public static final int SOFTWARE = 2;

    static {
      ReportUtil.addClassCallTime(1603593443);
    }
  }

  /**
   * 音频采样率
   */
  public static class AUDIO_SAMPLE_RATE {
    /**
     * Each rate constant equals its name in hertz, so RATE_44100 is 44100; the list runs from 7350
     * up to 96000.
     */
    public static final int RATE_7350 = 7350;
    public static final int RATE_8000 = 8000;
    public static final int RATE_11025 = 11025;
    public static final int RATE_12000 = 12000;
    public static final int RATE_16000 = 16000;
    public static final int RATE_22050 = 22050;
    public static final int RATE_24000 = 24000;
    public static final int RATE_32000 = 32000;
    public static final int RATE_44100 = 44100;
    public static final int RATE_48000 = 48000;
    public static final int RATE_64000 = 64000;
    public static final int RATE_88200 = 88200;
    public static final int RATE_96000 = 96000;

    static {
      ReportUtil.addClassCallTime(794378622);
    }
  }

  /**
   * 音频声道数
   */
  public static class AUDIO_CHANNEL_LAYOUT {
    /**
     * These are layout codes, not channel counts: STEREO is 1, not 2.
     */
    public static final int MONO = 0;
    public static final int STEREO = 1;

    static {
      ReportUtil.addClassCallTime(380309738);
    }
  }

  /**
   * 音频格式
   */
  public static class AUDIO_FORMAT {
    public static final int UInt8 = 0;
    public static final int SInt16 = 1;
    public static final int SInt32 = 2;
    public static final int Float = 3;
    public static final int Double = 4;
    /**
     * Planar codes repeat the interleaved order offset by 5, so UInt8 0 pairs with UInt8_Planar 5
     * and Double 4 with Double_Planar 9.
     */
    public static final int UInt8_Planar = 5;
    public static final int SInt16_Planar = 6;
    public static final int SInt32_Planar = 7;
    public static final int Float_Planar = 8;
    public static final int Double_Planar = 9;

    static {
      ReportUtil.addClassCallTime(1777076069);
    }
  }
}
