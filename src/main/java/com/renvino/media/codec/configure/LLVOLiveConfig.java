/*
 * Holds one live-streaming flag, whether audio and video go through the adapter push channel, and
 * carries it across Android Parcels. writeToParcel stores it as one int, and the Parcel
 * constructor, reached through CREATOR, reads it back. Each Parcelable method first offers the
 * call to the ISurgeon dispatcher and runs its own body only when InstrumentAPI.support declines.
 */
package com.renvino.media.codec.configure;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 直播参数配置
 */
public class LLVOLiveConfig implements Parcelable {

  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(547864569);
  }

  /**
   * 音视频发流通道
   */
  public boolean useAdapterPush;

  public LLVOLiveConfig() {
  }

  @Override
  public int describeContents() {
    ISurgeon surgeon = $surgeonFlag;
    // When InstrumentAPI.support accepts id "1", the dispatcher's result replaces the 0, which
    // declares no file descriptors in the parcel.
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
    // This single int is the whole parcel layout; it is written as 1 or 0 because the reader
    // compares with 1.
    dest.writeInt(useAdapterPush ? 1 : 0);

  }

  public LLVOLiveConfig(Parcel in) {
    // Any int other than 1 reads as false, so a stored 2 gives false.
    useAdapterPush = in.readInt() == 1;
  }

  public static final Creator<com.renvino.media.codec.configure.LLVOLiveConfig>
          CREATOR = new Creator<com.renvino.media.codec.configure.LLVOLiveConfig>() {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public com.renvino.media.codec.configure.LLVOLiveConfig createFromParcel(Parcel in) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return (com.renvino.media.codec.configure.LLVOLiveConfig) surgeon.surgeon$dispatch("1", new Object[]{this, in});
      }
      return new com.renvino.media.codec.configure.LLVOLiveConfig(in);
    }

    @Override
    public com.renvino.media.codec.configure.LLVOLiveConfig[] newArray(int size) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (com.renvino.media.codec.configure.LLVOLiveConfig[]) surgeon.surgeon$dispatch("2", new Object[]{this, size});
      }
      return new com.renvino.media.codec.configure.LLVOLiveConfig[size];
    }
  };

}
