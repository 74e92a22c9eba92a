/*
 * Describes the input and encoding parameters of a media stream: input kind, duration, size,
 * rotation, frame rate and bitrates, audio sample rate, layout and format, and encoder profile and
 * level. LLVOMediaConfig nests one of these and writes it with writeParcelable, which goes through
 * this class's writeToParcel and CREATOR. The writer and the Parcel constructor share one fixed
 * field order, and each Parcelable method defers to the ISurgeon dispatcher when
 * InstrumentAPI.support accepts its id.
 */
package com.renvino.media.codec.configure;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 音视频配置描述
 */
public class LLVOMediaDesc implements Parcelable {

  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(686619792);
  }

  /**
   * 输入是从纹理
   */
  public boolean fromTexture;

  /**
   * 输入是OES纹理
   */
  public boolean fromOesTexture;


  /**
   * 输入视频是裸流
   */
  public boolean fromVideoBytes;

  /**
   * 视频时长
   */
  public long videoDuration;

  /**
   * 视频旋转
   */
  public int videoRotation;


  /**
   * 视频宽度
   */
  public int videoWidth;

  /**
   * 视频高度
   */
  public int videoHeight;

  /**
   * 视频帧率
   */
  public int videoFrameRate;

  /**
   * 视频码率
   */
  public int videoBitrate;

  /**
   * 最大码率
   */
  public int maxBitrate;


  /**
   * 音频采样率
   */
  public int audioSampleRate;

  /**
   * 音频声道数
   */
  public int audioChannelLayout;

  /**
   * 音频格式
   */
  public int audioFormat;

  /**
   * 编码器profile
   */
  public String profile = "";

  /**
   * 编码器level
   */
  public int level;

  /**
   * Leaves every numeric field at zero and every flag false, while profile keeps its initializer.
   */
  public LLVOMediaDesc() {
  }

  @Override
  public int describeContents() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, dest, flags});
      return;
    }
    // The three input flags come first as 1 or 0 ints; the reader treats only 1 as true.
    dest.writeInt(fromTexture ? 1 : 0);
    dest.writeInt(fromOesTexture ? 1 : 0);
    dest.writeInt(fromVideoBytes ? 1 : 0);
    // videoDuration is the only long in the layout, taking 8 bytes; reading it with readInt would
    // misalign every later field.
    dest.writeLong(videoDuration);
    dest.writeInt(videoRotation);
    dest.writeInt(videoWidth);
    dest.writeInt(videoHeight);
    dest.writeInt(videoFrameRate);
    dest.writeInt(videoBitrate);
    dest.writeInt(maxBitrate);
    dest.writeInt(audioSampleRate);
    dest.writeInt(audioChannelLayout);
    dest.writeInt(audioFormat);
    // writeString accepts a null profile, so a round trip can yield null even though the default
    // instance starts non-null.
    dest.writeString(profile);
    // level closes the layout; new fields go after it on both the writing and reading side.
    dest.writeInt(level);
  }

  public LLVOMediaDesc(Parcel in) {
    fromTexture = in.readInt() == 1;
    fromOesTexture = in.readInt() == 1;
    fromVideoBytes = in.readInt() == 1;
    videoDuration = in.readLong();
    videoRotation = in.readInt();
    videoWidth = in.readInt();
    videoHeight = in.readInt();
    videoFrameRate = in.readInt();
    videoBitrate = in.readInt();
    maxBitrate = in.readInt();
    audioSampleRate = in.readInt();
    audioChannelLayout = in.readInt();
    audioFormat = in.readInt();
    // readString returns null when null was written, so callers reading profile must allow for it.
    profile = in.readString();
    level = in.readInt();
  }

  public static final Creator<LLVOMediaDesc> CREATOR = new Creator<LLVOMediaDesc>() {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public LLVOMediaDesc createFromParcel(Parcel in) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return (LLVOMediaDesc) surgeon.surgeon$dispatch("1", new Object[]{this, in});
      }
      return new LLVOMediaDesc(in);
    }

    @Override
    public LLVOMediaDesc[] newArray(int size) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (LLVOMediaDesc[]) surgeon.surgeon$dispatch("2", new Object[]{this, size});
      }
      // Returns an array of nulls of the requested length for the Parcel code to fill.
      return new LLVOMediaDesc[size];
    }
  };

}
