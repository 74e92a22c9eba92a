/*
 * Encodes raw PCM bytes as a Base64 string, unless the instrumentation check supplies the result.
 */
package com.aliyun.tongyi.kit.utils;

import android.util.Base64;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioConvertUtils {
  private static transient ISurgeon $surgeonFlag;
  /**
   * pcm转base64.
   */
  public static String pcmToBase64(byte[] pcmData) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1933800789")) {
      return (String) surgeon.surgeon$dispatch("1933800789", new Object[]{pcmData});
    }
    // A null array throws NullPointerException here; the buffer matches the input length, so
    // array() returns the same bytes in order.
    ByteBuffer buffer = ByteBuffer.allocate(pcmData.length);
    buffer.order(ByteOrder.nativeOrder());
    buffer.put(pcmData);
    byte[] audioData = buffer.array();
    // Base64.DEFAULT inserts line breaks into long output.
    return Base64.encodeToString(audioData, Base64.DEFAULT);
  }
}
