/*
 * Callback contract for handing raw audio and video frames to an outer layer through two mutable
 * frame holders. Audio frames carry either a native buffer pointer or a Java byte array. Video
 * frames carry per-plane pointers and strides, an optional byte array, and GL texture and matrix
 * details. Separate callbacks deliver received audio, published audio, video frames, and a
 * first-frame notice identified by an int type.
 */
package com.aliyun.alirtc.callback;

import com.alivc.rtc.AliRtcEngine;

public interface IRTCExternalCallback {

    class RTCAudioFrame {
        public long dataPtr; // 在外层如果使用的是 c++ 则是一个指向  过去的 buffer 的指针，否则是 0
        /// 音频原始数据
        public byte[] data; // 在外层如果使用的是 java，则需要在这里提供有效地址
        /// 每个采样点字节数，例如单声道时 16bit 采样数据 bytes_per_sample = 2
        public int bytesPerSample;
        /// 采样率
        public int samplesPerSec;
        /// buffer中包含的采样点个数（每通道），如，采样率是48000，则 10 毫秒 buffer 中samples = 480 个;
        public int numSamples;
        /// 声道数
        public int numChannels;
        public int sampleRate;

        /**
         * Only dataPtr is set explicitly; the other numeric fields keep Java's zero default and
         * data stays null until the caller fills it.
         */
        public RTCAudioFrame() {
            dataPtr = 0;
        }
    }

    class RTCVideoFrame {
        /// 视频帧Y数据
        public long dataFrameY;
        /// 视频帧U数据
        public long dataFrameU;
        /// 视频帧V数据
        public long dataFrameV;
        /// 视频帧数据
        public byte[] data;
        /// 视频帧格式
        public AliRtcEngine.AliRtcVideoFormat format;
        /// 视频帧宽度
        public int width;
        /// 视频帧高度
        public int height;
        /// stride Y
        public int strideY;
        /// stride U
        public int strideU;
        /// stride V
        public int strideV;
        /// 视频帧角度
        public int rotate;
        /// 视频帧扩展数据
        public long extraData;
        public long textureid;
        /// gl 上下文
        public long glContex;
        /// 矩阵
        public float[] matrix;

        /**
         * format is initialised from native index 1 and the numeric fields are zeroed explicitly,
         * while data and matrix stay null.
         */
        public RTCVideoFrame() {
            dataFrameY = 0;
            dataFrameU = 0;
            dataFrameV = 0;
            format = AliRtcEngine.AliRtcVideoFormat.fromNativeIndex(1);
            width = 0;
            height = 0;
            strideY = 0;
            strideU = 0;
            strideV = 0;
            rotate = 0;
            extraData = 0;
            textureid = 0;
            glContex = 0;
        }
    }

    ;

    void RTCAudioFrameCallback(RTCAudioFrame audioFrame);

    void RTCPublishAudioFrameCallback(RTCAudioFrame audioFrame);

    void RTCVideoFrameCallback(RTCVideoFrame videoFrame);
    void RTCFirstFrameCallback(int type);

}
