package com.aliyun.tongyi.utils;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioConvertUtils {
    // Copies the PCM bytes in native byte order and encodes them as Base64
    public static String pcmToBase64(byte[] pcmBuffers) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(pcmBuffers.length);
        byteBuffer.order(ByteOrder.nativeOrder());
        byteBuffer.put(pcmBuffers);
        // Base64.DEFAULT wraps lines at 76 characters and ends the output with a newline.
        return Base64.encodeToString(byteBuffer.array(), Base64.DEFAULT);
    }

}
