/*
 * Adapts UpipeNative to the camera's TextureFrameConsumer role. Each incoming texture frame is
 * pushed as a GPU packet on the input_video stream. Bitmap, String and Integer side inputs go
 * through the addPacket family, stamped with the current time in microseconds. Construction builds
 * the pipeline with a parent GL context of 0 and a search path. configure later sets the real GL
 * context and, when an output name is given, creates the SurfaceOutput. start, close, release,
 * config lookup and callback registration are forwarded to the wrapped UpipeNative.
 */
package com.galvetro.upipe;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.quarkit.camera.component.TextureFrameConsumer;
import com.bririlin.quarkit.camera.framework.TextureFrame;
import com.bririlin.quarkit.formats.proto.UpipeConfigProto;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 流式的处理
 */
public class UpipeStreamProcessor implements TextureFrameConsumer {
  private static transient ISurgeon $surgeonFlag;
  private static final String TAG = "UpipeStreamProc";
  /**
   * SurfaceOutput name
   */
  private String outputName;
  /**
   * 纹理input name
   */
  private String name;
  /**
   * 流式
   */
  protected UpipeNative upipeNative;
  /**
   * 渲染
   */
  private SurfaceOutput surfaceOutput;

  static {
    ReportUtil.addClassCallTime(1761834023);
    ReportUtil.addClassCallTime(15676837);
  }

  /**
   * The parent GL context starts at 0 here and is replaced when configure runs.
   */
  public UpipeStreamProcessor(Context context,
      String graphPath,
      String graphContent,
      String searchPath) {
    upipeNative = new UpipeNative(context, graphPath, graphContent);
    upipeNative.setParentGlContext(0);
    upipeNative.addSearchPath(searchPath);
  }

  /**
   * 配置渲染器
   */
  public void configure(
      long contextHandle,
      @Nullable String name,
      @Nullable String outputName) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "9")) {
      surgeon.surgeon$dispatch("9", new Object[]{this, contextHandle, name, outputName});
      return;
    }
    this.name = name;
    this.outputName = outputName;

    // Replaces the 0 context set in the constructor with the caller's handle.
    upipeNative.setParentGlContext(contextHandle);

    // With a null output name no SurfaceOutput is made and getSurfaceOutput keeps returning null;
    // a second configure with a name makes a new output and overwrites the field.
    if (this.outputName != null) {
      // 渲染器
      surfaceOutput = upipeNative.addSurfaceOutput(this.outputName);
    }

  }

  public void close() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "10")) {
      surgeon.surgeon$dispatch("10", new Object[]{this});
      return;
    }
    // The wrapped handle stays set after this, unlike after release.
    upipeNative.close();
  }

  public UpipeConfigProto.UpipeConfig getUpipeConfig() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "14")) {
      return (UpipeConfigProto.UpipeConfig) surgeon.surgeon$dispatch("14", new Object[]{this});
    }
    return upipeNative.getUpipeConfig();
  }

  public SurfaceOutput getSurfaceOutput() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "12")) {
      return (SurfaceOutput) surgeon.surgeon$dispatch("12", new Object[]{this});
    }
    // Null until configure has run with a non-null outputName.
    return surfaceOutput;
  }

  /**
   * 是逐个添加的，不是一次性传进去的
   */
  public int addPacket(String key, Object value) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, key, value});
    }
    // The single pair goes into a one-entry anonymous HashMap, so it takes the same path and
    // timestamping as addPackets; the result is 0 or the first non-zero native status.
    return addPackets(new HashMap<String, Object>() {
      {
        put(key, value);
      }
    });
  }


  /**
   * One clock reading is shared by every entry in the map; being synchronized keeps two batches on
   * this processor from interleaving.
   */
  public synchronized int addPackets(Map<String, Object> packets) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this, packets});
    }
    return dispatchPackets(packets, QuarkitTimeUtils.currentTimeMicros());
  }

  /**
   * Same as above, but returns the input timestamp instead of 0 on success.
   *
   * @return 0 if the input cannot be added. Otherwise the input timestamp is returned.
   */
  public long addPacketWithTimestamp(String key, Object value) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (Long) surgeon.surgeon$dispatch("3", new Object[]{this, key, value});
    }
    // Wraps the pair in a one-entry map, as addPacket does.
    return addPacketsWithTimestamp(new HashMap<String, Object>() {
      {
        put(key, value);
      }
    });
  }

  /**
   * 返回的是0,时间戳
   */
  public synchronized long addPacketsWithTimestamp(Map<String, Object> packets) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "7")) {
      return (Long) surgeon.surgeon$dispatch("7", new Object[]{this, packets});
    }
    long timestampMicros = QuarkitTimeUtils.currentTimeMicros();
    // Example: if the clock reads 1500000 and every entry returns 0, the result is 1500000; if any
    // entry returns non-zero, the result is 0, and entries already fed are not undone here.
    return dispatchPackets(packets, timestampMicros) == 0 ? timestampMicros : 0;
  }

  /**
   * Feeds each entry by its value type; stops at the first non-zero result.
   */
  private int dispatchPackets(Map<String, Object> packets, long timestampMicros) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "8")) {
      return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this, packets, timestampMicros});
    }
    // Starting at 0 means an empty map reports success.
    int res = 0;
    // Iteration follows the map's own order; for a HashMap that order is unspecified, so which
    // entries run before a failing one can vary.
    for (Map.Entry<String, Object> entry : packets.entrySet()) {
      Object data = entry.getValue();
      final String name = entry.getKey();
      if (data instanceof Bitmap) {
        res = upipeNative.onNewFrame((Bitmap) data, timestampMicros, name);
      } else if (data instanceof String) {
        res = upipeNative.onNewPacket((String) data, timestampMicros, name);
      } else if (data instanceof Integer) {
        // A value of any other type is skipped without error: res keeps its earlier value, which
        // is 0, since a non-zero one would already have ended the loop.
        res = upipeNative.onNewPacket((Integer) data, timestampMicros, name);
      }

      if (res != 0) {
        break;
      }
    }

    return res;
  }

  /**
   * 注册lambda方法，最终写回模型数据
   */
  public int addCallback(String name, UpipeNativeCallBack<?> listener,
      Class<?> classType) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this, name, listener, classType});
    }
    return upipeNative.addCallback(name, listener, classType);
  }

  public <T> int addCallbackWithTimeStamp(String name, UpipeNativeCallBackWithTimeStamp<T> listener,
      Class<T> classType) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this, name, listener, classType});
    }
    // The type parameter T ties the listener's result type to classType at compile time, which
    // addCallback does not.
    return upipeNative.addCallbackWithTimeStamp(name, listener, classType);
  }

  public void release() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "11")) {
      surgeon.surgeon$dispatch("11", new Object[]{this});
      return;
    }
    // After this the wrapped pipeline handle is 0.
    upipeNative.release();
  }

  public int start() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return upipeNative.start();
  }

  @Override
  public void onNewFrame(TextureFrame frame) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "13")) {
      surgeon.surgeon$dispatch("13", new Object[]{this, frame});
      return;
    }
    // The frame's own timestamp is used rather than the clock, and the frame itself is passed as
    // the release callback argument of onNewPacketGpu.
    long targetTimestamp = frame.getTimestamp();

    new StringBuilder().append("onNewFrame frame_ts: ").append(targetTimestamp)
        .append(" cur_ts: ")
        .append(QuarkitTimeUtils.currentTimeMicros());

    // 将纹理送入input_video流
    upipeNative.onNewPacketGpu(frame.getTextureName(), frame.getWidth(), frame.getHeight(), "input_video", targetTimestamp, frame);
  }

  /**
   * Collects named inputs in a HashMap for addPackets; putting an existing key again overwrites
   * the earlier value.
   */
  public static class InputBuilder {
    private static transient ISurgeon $surgeonFlag;
    private final HashMap<String, Object> values = new HashMap<>();

    static {
      ReportUtil.addClassCallTime(1716662214);
    }

    /**
     * Returns this so that calls can be chained.
     */
    public InputBuilder put2(String key, Object data) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return (InputBuilder) surgeon.surgeon$dispatch("1", new Object[]{this, key, data});
      }
      values.put(key, data);
      return this;
    }

    /**
     * Returns the builder's own map, so later put2 calls also show up in a map already handed out.
     */
    public Map<String, Object> getInputs() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (Map) surgeon.surgeon$dispatch("2", new Object[]{this});
      }
      return values;
    }
  }
}
