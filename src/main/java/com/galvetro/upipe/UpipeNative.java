/*
 * Wraps one native UPipe pipeline in a Java object. The constructor creates the native instance
 * with the app cache directory, then loads a graph: from the given graph text, or from an asset
 * read into bytes when that text is empty. The handle kept in mUpipeNative is the first argument
 * to almost every native call, so packets, frames, GPU textures, output callbacks, surfaces and GL
 * context settings all target that one pipeline. Every public instance method is synchronized on
 * the object, and release zeroes the handle. Every non-native method except the constructor first
 * asks InstrumentAPI.support about the static surgeon field and, if it accepts, hands the call to
 * surgeon$dispatch instead.
 */
package com.galvetro.upipe;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Surface;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.InvalidProtocolBufferException;
import com.bririlin.quarkit.camera.framework.GraphGlSyncToken;
import com.bririlin.quarkit.camera.framework.TextureReleaseCallback;
import com.bririlin.quarkit.formats.proto.UpipeConfigProto;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Jni wrapper for android UPipe functionality.
 */
public class UpipeNative {
  /**
   * Checked at the top of each method body under that method's string id; when
   * InstrumentAPI.support accepts it, surgeon$dispatch receives the receiver and arguments, and
   * its result replaces the normal path.
   */
  private static transient ISurgeon $surgeonFlag;
  private static final String TAG = "UpipeNative";
  /**
   * Handle returned by initUPipeNative; the constructor treats zero or below as failed creation,
   * and release sets it back to zero.
   */
  private long mUpipeNative;

  /**
   * Guards the check-and-clear of mUpipeNative in release, which also holds the instance monitor
   * while taking this lock.
   */
  private final Object terminationLock = new Object();
  /**
   * Read only in the constructor, to reach the app's assets when the graph comes from a path.
   */
  private Context mContext;

  static {
    ReportUtil.addClassCallTime(28483045);
  }

  /**
   * TextUtils.isEmpty treats null and "" alike, so graphPath is used only when graphContent is
   * null or empty; passing both loads just the text graph.
   */
  public UpipeNative(Context context,
      String graphPath,
      String graphContent) {
    this.mContext = context;
    // The cache directory's absolute path is handed to the native side at creation.
    mUpipeNative = initUPipeNative(context, context.getCacheDir().getAbsolutePath());
    // 创建失败
    if (mUpipeNative <= 0) {
      // Returning here loads no graph and leaves the handle at its zero-or-negative value.
      return;
    }
    // 加载模型，图二选一
    if (!TextUtils.isEmpty(graphContent)) {
      // 图的内容
      loadGraphNative(mUpipeNative, graphContent);
    } else {
      // 图的路径
      byte[] graphBytes = getAssetBytes(mContext.getAssets(), graphPath);
      // The int status from loadGraphNative is dropped in both branches, so a graph that fails to
      // load does not stop construction.
      loadGraphNative(mUpipeNative, graphBytes);
    }
  }

  /**
   * Reads an asset fully into one array. An IOException is rethrown unchecked, so a
   * missing asset makes the constructor throw.
   */
  private static byte[] getAssetBytes(AssetManager manager, String filename) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (byte[]) surgeon.surgeon$dispatch("1", new Object[]{manager, filename});
    }
    byte[] buffer;
    try {
      InputStream inputStream = manager.open(filename);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Copies in 8192-byte chunks until read returns -1, so the whole asset is collected however
      // many bytes each read returns.
      byte[] chunk = new byte[8192];
      int n;
      while ((n = inputStream.read(chunk)) != -1) {
        out.write(chunk, 0, n);
      }
      inputStream.close();
      buffer = out.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return buffer;
  }

  /**
   * These static sync-token helpers take a raw token handle rather than mUpipeNative, so they need
   * no instance.
   */
  public static native void glSyncTokenRelease(long gpuResult);

  public static native void glSyncTokenWaitOnCpu(long syncToken);

  /**
   * Makes the GPU wait on the sync token.
   */
  public static native void glSyncTokenWaitOnGpu(long syncTokenNativeHandle);

  /**
   * Wraps the sync token handle and hands it to the release callback.
   */
  private void releaseWithSyncToken(long syncToken, TextureReleaseCallback releaseCallback) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "21")) {
      surgeon.surgeon$dispatch("21", new Object[]{this, syncToken, releaseCallback});
      return;
    }
    // The callback receives a GraphGlSyncToken wrapping the raw handle, not the long itself.
    releaseCallback.release(new GraphGlSyncToken(syncToken));
  }

  /**
   * Unlike release, close leaves mUpipeNative unchanged and discards the int status from the
   * native close.
   */
  public synchronized void close() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "9")) {
      surgeon.surgeon$dispatch("9", new Object[]{this});
      return;
    }
    closeUPipeNative(mUpipeNative);
  }

  /**
   * A second call finds the handle already zero and makes no native call.
   */
  public synchronized void release() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "10")) {
      surgeon.surgeon$dispatch("10", new Object[]{this});
      return;
    }
    synchronized (terminationLock) {
      if (mUpipeNative != 0) {
        releaseUPipeNative(mUpipeNative);
        mUpipeNative = 0;
      }
    }
  }

  /**
   * Returns the native status code unchanged.
   */
  public synchronized int start() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "8")) {
      return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this});
    }
    return startUPipeNative(mUpipeNative);
  }

  /**
   * 获取upipeConfig
   */
  public synchronized UpipeConfigProto.UpipeConfig getUpipeConfig() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "15")) {
      return (UpipeConfigProto.UpipeConfig) surgeon.surgeon$dispatch("15", new Object[]{this});
    }
    byte[] upipeConfig = getUpipeConfigNative(mUpipeNative);
    if (upipeConfig != null) {
      try {
        return UpipeConfigProto.UpipeConfig.parseFrom(upipeConfig);
      } catch (InvalidProtocolBufferException ignored) {

      }
    }
    return null;
  }

  /**
   * 串行
   */
  public synchronized int onNewPacket(String data, long ts, String name) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, data, ts, name});
    }
    return onNewPacketNative(mUpipeNative, data, ts, name);
  }

  /**
   * Integer overload with the same timestamp and stream-name arguments as the String overload.
   */
  public synchronized int onNewPacket(int data, long ts, String name) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this, data, ts, name});
    }
    return onNewPacketNative(mUpipeNative, data, ts, name);
  }


  /**
   * 串行
   */
  public synchronized int onNewFrame(Bitmap data, long ts, String name) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this, data, ts, name});
    }
    return onNewFrameNative(mUpipeNative, data, ts, name);
  }

  /**
   * Byte-buffer frame without a timestamp; rotate, format and isMirror go to the native side as
   * plain ints.
   */
  public synchronized int onNewFrame(byte[] data, int rotate, int format, int isMirror,
      String name) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (Integer) surgeon.surgeon$dispatch("4",
          new Object[]{this, data, rotate, format, isMirror, name});
    }
    return onNewFrameNative(mUpipeNative, data, rotate, format, isMirror, name);
  }

  /**
   * Same as the previous overload plus an explicit timestamp; each maps to its own native
   * overload.
   */
  public synchronized int onNewFrame(byte[] data, int rotate, int format, int isMirror, long ts,
      String name) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      return (Integer) surgeon.surgeon$dispatch("5",
          new Object[]{this, data, rotate, format, isMirror, ts, name});
    }
    return onNewFrameNative(mUpipeNative,
        data,
        rotate,
        format,
        isMirror,
        ts,
        name);
  }

  /**
   * Feeds a GL texture by name and size; the callback reaches native code typed as Object, and
   * UpipeStreamProcessor passes the TextureFrame itself here.
   */
  public synchronized int onNewPacketGpu(int textureName,
      int width, int height,
      String name,
      long timestamp,
      TextureReleaseCallback callback) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "7")) {
      return (Integer) surgeon.surgeon$dispatch("7",
          new Object[]{this, textureName, width, height, name, timestamp, callback});
    }
    return onNewPacketGpuNative(mUpipeNative,
        textureName,
        width, height,
        name,
        timestamp,
        callback);
  }

  /**
   * type is the result Class handed to the native side for the named stream; the native status is
   * returned as is.
   */
  public synchronized int addCallback(String name, UpipeNativeCallBack<?> callbackObject,
      Class<?> type) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "17")) {
      return (Integer) surgeon.surgeon$dispatch("17", new Object[]{this, name, callbackObject, type});
    }
    return addCallbackNative(mUpipeNative, name, callbackObject, type);
  }

  /**
   * Same registration as addCallback but through addCallbackWithTsNative, for listeners that also
   * take the result timestamp.
   */
  public synchronized int addCallbackWithTimeStamp(String name,
      UpipeNativeCallBackWithTimeStamp<?> callbackObject,
      Class<?> type) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "18")) {
      return (Integer) surgeon.surgeon$dispatch("18", new Object[]{this, name, callbackObject, type});
    }
    return addCallbackWithTsNative(mUpipeNative, name, callbackObject, type);
  }

  /**
   * 把绘制output添加
   */
  public synchronized SurfaceOutput addSurfaceOutput(String name) {
    // Wraps the native output handle together with this pipeline in a SurfaceOutput;
    // setSurfaceOutput below makes the same native call but returns the raw handle.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "16")) {
      return (SurfaceOutput) surgeon.surgeon$dispatch("16", new Object[]{this, name});
    }
    return new SurfaceOutput(this, setSurfaceOutputNative(mUpipeNative, name));
  }

  public synchronized long setSurfaceOutput(String name) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "14")) {
      return (Long) surgeon.surgeon$dispatch("14", new Object[]{this, name});
    }
    return setSurfaceOutputNative(mUpipeNative, name);
  }

  public synchronized void setEglSurface(long nativeContext, long eglSurface) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "13")) {
      surgeon.surgeon$dispatch("13", new Object[]{this, nativeContext, eglSurface});
      return;
    }
    setEglSurfaceNative(mUpipeNative, nativeContext, eglSurface);
  }

  /**
   * Acts on the nativeHandle argument, not on mUpipeNative, and the native method it calls is
   * static.
   */
  public synchronized void setFlipY(long nativeHandle, boolean shouldFlip) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "11")) {
      surgeon.surgeon$dispatch("11", new Object[]{this, nativeHandle, shouldFlip});
      return;
    }
    setFlipYNative(nativeHandle, shouldFlip);
  }

  public synchronized void setSurface(long nativeContext, Surface surface) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "12")) {
      surgeon.surgeon$dispatch("12", new Object[]{this, nativeContext, surface});
      return;
    }
    // The pipeline handle, the given native context and the Surface are passed through together.
    setSurfaceNative(mUpipeNative, nativeContext, surface);
  }

  /**
   * UpipeStreamProcessor calls this with 0 right after construction and again with the real
   * context in configure.
   */
  public synchronized void setParentGlContext(long parentContext) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "20")) {
      surgeon.surgeon$dispatch("20", new Object[]{this, parentContext});
      return;
    }
    setParentGlContextNative(mUpipeNative, parentContext);
  }

  /**
   * UpipeStreamProcessor calls this once, right after construction.
   */
  public synchronized void addSearchPath(String path) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "19")) {
      surgeon.surgeon$dispatch("19", new Object[]{this, path});
      return;
    }
    addSearchPathNative(mUpipeNative, path);
  }
  // UPipe Initialization method. This returns the handle to the UPipe native object,
  // which will be used in subsequent native calls.
  private native long initUPipeNative(Context context, String cachePath);

  /**
   * close returns a native status that close() discards; release has no result.
   */
  private native int closeUPipeNative(long context);

  private native void releaseUPipeNative(long context);

  private native int startUPipeNative(long context);

  /**
   * Returns serialized UpipeConfig bytes or null; getUpipeConfig turns null into a null result.
   */
  private native byte[] getUpipeConfigNative(long context);

  // Loads the graph configuration.
  private native int loadGraphNative(long context, String graphConfig);

  /**
   * Byte overload that takes the whole asset contents read by getAssetBytes.
   */
  private native int loadGraphNative(long context, byte[] graphConfig);

  private native int onNewPacketNative(long context, String data, long ts, String name);

  /**
   * callBack is declared as Object, so the TextureReleaseCallback passed by onNewPacketGpu crosses
   * JNI untyped.
   */
  private native int onNewPacketGpuNative(long context,
      int textureName,
      int width, int height,
      String name,
      long timestamp,
      Object callBack);


  private native int onNewPacketNative(long context, int data, long ts, String name);

  private native int onNewFrameNative(long context, byte[] data, int rotate, int format,
      int isMirror, String name);

  private native int onNewFrameNative(long context, byte[] data, int rotate, int format,
      int isMirror, long ts, String name);

  private native int onNewFrameNative(long context, Bitmap data, long ts, String name);

  /**
   * The two overloads differ only in whether the result type is a Class or a String; the public
   * addCallback uses the Class form.
   */
  private native int addCallbackNative(long context, String name, Object callback, Class type);

  private native int addCallbackNative(long context, String name, Object callback, String type);


  private native int addCallbackWithTsNative(long context, String name, Object callback,
      Class type);

  private native void setEglSurfaceNative(long nativeHandle, long nativeContext,
      long eglSurface);

  /**
   * Static, so it works from any native handle without an instance.
   */
  private static native void setFlipYNative(long nativeHandle, boolean shouldFlip);

  private native void setSurfaceNative(long nativeHandle, long nativeContext, Object surface);

  private native long setSurfaceOutputNative(long nativeHandle, String name);

  private native void setParentGlContextNative(long nativeContext, long parentContext);

  private native void addSearchPathNative(long nativeContext, String path);

  /**
   * Static readers that take a packet handle instead of the pipeline handle, each returning one
   * value type.
   */
  private static native byte[][] getImageFramesFromPacketNative(long packet);

  private static native byte[] getFaceIdResultFromPacketNative(long packet);

  private static native int getIntFromPacketNative(long packet);

  private static native float getFloatFromPacketNative(long packet);

  private static native byte[] getBytesFromPacketNative(long packet);

  private static native String getStringFromPacketNative(long packet);

  private static native float[] getFloatArrayFromPacketNative(long packet);

  private static native int[] getIntArrayFromPacketNative(long packet);

  private static native String[] getStringArrayFromPacketNative(long packet);
}
