/*
 * Wraps one android.media.MediaCodec, created as an encoder or a decoder by MIME type. Most
 * methods catch codec exceptions, so failures come back as false, null, -1, DEQUEUEOUTPUT_ERROR or
 * no result at all. Callers follow the MediaCodec order: create, configure, optionally
 * createInputSurface, then start. They then loop over dequeueing, filling or reading, and queueing
 * or releasing buffers, and finish with signalEndOfInputStream, stop and release. Most methods
 * check mMediaCodec for null first, so those calls are no-ops before a create.
 */
package com.renvino.media.codec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.Surface;

import com.renvino.media.LogReport;

import java.nio.ByteBuffer;

public class LVMediaCodec {

    /**
     * Far below MediaCodec's own negative info codes (-1 try again later, -2 format changed, -3
     * buffers changed), so a caller can tell a failed dequeue from those.
     */
    public static final int DEQUEUEOUTPUT_ERROR = -1000;

    /**
     * Public, and replaced by each successful create call; a failed create leaves the previous
     * codec in place because the assignment never runs.
     */
    public MediaCodec mMediaCodec;

    /**
     * 创建编码器
     */
    public boolean createEncoderByType(String mimeType) {
        try {
            // Any exception, such as one for an unsupported MIME type, is swallowed and reported
            // only as false.
            mMediaCodec = MediaCodec.createEncoderByType(mimeType);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 创建解码器
     */
    public boolean createDecoderByType(String mimeType) {
        try {
            mMediaCodec = MediaCodec.createDecoderByType(mimeType);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 配置编解码器
     */
    public boolean configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        //解码时传入输出surface，编码时需要传入编码flag
        if (mMediaCodec != null) {
            try {
            // Returns false if the codec was not created or the codec rejects the format, and the
            // codec then stays unconfigured.
            mMediaCodec.configure(format, surface, crypto, flags);
            return true;
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * 创建编码使用的输入Surface
     */
    public Surface createInputSurface() {
        if (mMediaCodec != null) {
            try {
                // MediaCodec allows this only after configure and before start; called out of
                // order it throws and null is returned.
                return mMediaCodec.createInputSurface();
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Unlike most methods here, exceptions from the codec reach the caller; null is returned only
     * when no codec was created.
     */
    public final MediaFormat getOutputFormat() {
        if (mMediaCodec != null) {
            return mMediaCodec.getOutputFormat();
        }
        return null;
    }

    /**
     * Codec exceptions also propagate here instead of being swallowed.
     */
    public final void setParameters(Bundle params) {
        if (mMediaCodec != null) {
            mMediaCodec.setParameters(params);
        }
    }

    public void flush() {
        if (mMediaCodec != null) {
            try {
                mMediaCodec.flush();
            } catch (Exception e) {

            }

        }
    }

    public ByteBuffer[] getInputBuffers() {
        if (mMediaCodec != null) {
            try {
                return mMediaCodec.getInputBuffers();
            } catch (Exception e) {

            }
        }
        return null;
    }

    public ByteBuffer[] getOutputBuffers() {
        if (mMediaCodec != null){
            try {
                return mMediaCodec.getOutputBuffers();
            } catch (Exception e) {

            }
        }
        return null;
    }

    public void start() {
        if (mMediaCodec != null){
            try {
                mMediaCodec.start();
            } catch (Exception e) {

            }
        }
    }

    // 动态更新视频码率
    public boolean updateBitrate(int bitrate) {
        try {
            Bundle paramsBundle = new Bundle();
            // The value is in bits per second and applies to a running encoder without
            // reconfiguring it.
            paramsBundle.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
            mMediaCodec.setParameters(paramsBundle);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns a buffer index of 0 or more, one of MediaCodec's INFO_ codes, or DEQUEUEOUTPUT_ERROR
     * when there is no codec or the call throws.
     */
    public int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs){
        int index = DEQUEUEOUTPUT_ERROR;
        if (mMediaCodec != null){
            try {
                index = mMediaCodec.dequeueOutputBuffer(info,timeoutUs);
            } catch (Exception e) {
                index = DEQUEUEOUTPUT_ERROR;
            }

        }
        return index;
    }

    /**
     * Returns -1 both when no input buffer frees up within timeoutUs and when there is no codec or
     * the call throws, so callers handle these cases alike.
     */
    public int dequeueInputBuffer(long timeoutUs){
        int index = -1;
        if (mMediaCodec != null){
            try {
                index = mMediaCodec.dequeueInputBuffer(timeoutUs);
            } catch (Exception e) {
                index = -1;
            }
        }
        return index;
    }

    /**
     * index must come from dequeueInputBuffer; flags such as BUFFER_FLAG_END_OF_STREAM pass
     * straight to the codec.
     */
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags){
        if (mMediaCodec != null){
            try {
                mMediaCodec.queueInputBuffer(index,offset,size,presentationTimeUs,flags);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Null means no codec, a bad index or a codec error, so callers check it before writing.
     */
    public ByteBuffer getInputBuffer(int index){
        ByteBuffer byteBuffer = null;
        if (mMediaCodec != null){
            try {
                byteBuffer = mMediaCodec.getInputBuffer(index);
            } catch (Exception e) {
                byteBuffer = null;
            }
        }
        return byteBuffer;
    }

    public ByteBuffer getOutputBuffer(int index){
        ByteBuffer outputBuffer = null;
        if (mMediaCodec != null){
            try {
                outputBuffer = mMediaCodec.getOutputBuffer(index);
            } catch (Exception e) {
                outputBuffer = null;
            }
        }
        return outputBuffer;
    }

    /**
     * With render true the buffer goes to the configured surface; with false it is just handed
     * back to the codec.
     */
    public void releaseOutputBuffer(int index, boolean render){
        if (mMediaCodec != null){
            try {
                mMediaCodec.releaseOutputBuffer(index,render);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Only meaningful for an encoder fed through createInputSurface; errors are swallowed.
     */
    public void signalEndOfInputStream(){
        if (mMediaCodec != null){
            try {
                mMediaCodec.signalEndOfInputStream();
            } catch (Exception e) {

            }
        }
    }

    public void stop(){
        if (mMediaCodec != null){
            try {
                mMediaCodec.stop();
            } catch (Exception e) {

            }
        }
    }

    /**
     * The only wrapper here that logs its failure; mMediaCodec still refers to the released
     * instance, so a new create call is needed before reuse.
     */
    public void release(){
        if (mMediaCodec != null){
            try {
                mMediaCodec.release();
            } catch (Exception e){
                LogReport.getInstance().writeTranscodeLog("MeidiaCodec ");
            }
        }
    }
}
