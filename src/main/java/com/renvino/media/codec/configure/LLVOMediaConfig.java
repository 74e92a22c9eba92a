/*
 * Carries export output settings across Android Parcels: a nested LLVOMediaDesc plus encoder, mode
 * and timing options. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR's createFromParcel, reads them back in exactly that order;
 * a mismatch shifts every later value. Each Parcelable method defers to the ISurgeon dispatcher
 * when InstrumentAPI.support accepts its id.
 */
package com.renvino.media.codec.configure;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 导出输出配置
 */
public class LLVOMediaConfig implements Parcelable {

  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(1936758129);
  }

  /**
   * 音视频的描述
   */
  public LLVOMediaDesc mediaDesc = new LLVOMediaDesc();

  /**
   * 是否自适应输入音频和视频的参数
   */
  public boolean isAutoClip = true;

  /**
   * 指定只导出音频
   */
  public boolean isAudioOnly;

  /**
   * 指定只导出视频
   */
  public boolean isVideoOnly;

  /**
   * 输入视频是否copy
   */
  public boolean isVideoCopy;

  /**
   * 视频编码器选择 {@link LLVOMediaConst.VIDEO_ENCODE_TYPE}
   */
  public int videoEncoderType = 0;

  /**
   * preset,编码速度值
   */
  public int preset;

  /**
   * 循环背景音乐
   */
  public boolean bgMusicLoop = true;

  /**
   * 视频渲染进度回调间隔
   */
  public int progressInterval;

  /**
   * 是否是异步导出
   */
  public boolean async = true;

  /**
   * 是否是音乐模式
   */

  public boolean musicMode;



  /**
   * 最大视频帧率
   */
  public int maxVideoFrameRate;

  /**
   * 业务类型
   */
  public int businessType;

  /**
   * GOP
   */
  public int gop;


  /**
   * SEI
   */
  public String sei;

  /**
   * 服务器时间偏移
   */
  public long serverTimeOffset;

  /**
   * H265支持
   */
  public boolean openH265;

  /**
   * Keeps the field initializers: mediaDesc is a fresh LLVOMediaDesc, isAutoClip, bgMusicLoop and
   * async start true, and videoEncoderType starts at 0, which is VIDEO_ENCODE_TYPE.AUTO.
   */
  public LLVOMediaConfig() {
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
    // The nested description is written with its class name and flags 0, through its own
    // writeToParcel; a null mediaDesc is written as null.
    dest.writeParcelable(mediaDesc, 0);
    dest.writeInt(isAutoClip ? 1 : 0);
    dest.writeInt(isAudioOnly ? 1 : 0);
    dest.writeInt(isVideoOnly ? 1 : 0);
    dest.writeInt(isVideoCopy ? 1 : 0);
    dest.writeInt(videoEncoderType);
    dest.writeInt(preset);
    dest.writeInt(bgMusicLoop ? 1 : 0);
    dest.writeInt(progressInterval);
    dest.writeInt(async ? 1 : 0);
    dest.writeInt(musicMode ? 1 : 0);
    // businessType and gop follow musicMode here, while maxVideoFrameRate comes after
    // serverTimeOffset, so the wire order differs from the declaration order; edit the reader
    // against this sequence, not against the declarations.
    dest.writeInt(businessType);
    dest.writeInt(gop);
    // writeString accepts a null sei, and readString then returns null.
    dest.writeString(sei);
    dest.writeLong(serverTimeOffset);
    dest.writeInt(maxVideoFrameRate);

    // openH265 is the last value; a new field must be appended at this same point in both writer
    // and reader.
    dest.writeInt(openH265 ? 1 : 0);


  }

  public LLVOMediaConfig(Parcel in) {
    // LLVOMediaDesc's class loader is used to find its CREATOR; a null written above comes back
    // null, replacing the default instance.
    mediaDesc = in.readParcelable(LLVOMediaDesc.class.getClassLoader());
    // Each boolean is true only when the stored int is exactly 1.
    isAutoClip = in.readInt() == 1;
    isAudioOnly = in.readInt() == 1;
    isVideoOnly = in.readInt() == 1;
    isVideoCopy = in.readInt() == 1;
    videoEncoderType = in.readInt();
    preset = in.readInt();
    bgMusicLoop = in.readInt() == 1;
    progressInterval = in.readInt();
    async = in.readInt() == 1;
    musicMode = in.readInt() == 1;
    businessType = in.readInt();
    gop = in.readInt();
    sei = in.readString();
    serverTimeOffset = in.readLong();
    maxVideoFrameRate = in.readInt();
    openH265 = in.readInt() == 1;
  }

  public static final Creator<LLVOMediaConfig> CREATOR = new Creator<LLVOMediaConfig>() {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public LLVOMediaConfig createFromParcel(Parcel in) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return (LLVOMediaConfig) surgeon.surgeon$dispatch("1", new Object[]{this, in});
      }
      return new LLVOMediaConfig(in);
    }

    @Override
    public LLVOMediaConfig[] newArray(int size) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (LLVOMediaConfig[]) surgeon.surgeon$dispatch("2", new Object[]{this, size});
      }
      // Returns an array of nulls of the requested length for the Parcel code to fill.
      return new LLVOMediaConfig[size];
    }
  };

}
