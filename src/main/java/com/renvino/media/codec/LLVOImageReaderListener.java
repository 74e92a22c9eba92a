/*
 * Receives frames from an ImageReader and hands the first plane's pixel data to a native consumer
 * identified by a stored handle. For each available image it takes the newest frame and works out
 * the row padding from the plane's strides. It then calls wrapBuffer with the buffer, byte count,
 * height, row step, padding and a microsecond timestamp, closes the image and calls provideBuffer.
 * The RGBA flag set at construction decides whether the full height or a reduced height is passed.
 */
package com.renvino.media.codec;

import android.media.Image;
import android.media.ImageReader;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;

public class LLVOImageReaderListener implements ImageReader.OnImageAvailableListener {
    private static transient ISurgeon $surgeonFlag;
    private long mNativeHandler;
    private boolean mProvideRGBA;

    static {
        ReportUtil.addClassCallTime(1649061704);
    }

    private LLVOImageReaderListener(long nativeHandler, boolean rgba) {
        mNativeHandler = nativeHandler;
        mProvideRGBA = rgba;
    }

    private void receiveImageReaderBuffer(ImageReader imageReader) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, imageReader});
            return;
        }
        // acquireLatestImage returns the newest frame and discards older queued ones; null means
        // none is ready, and then nothing is sent.
        Image image = imageReader.acquireLatestImage();
        int imageHeight;
        int pixelStride;
        int rowPadding;
        if (image != null) {
            int imageWidth = image.getWidth();
            imageHeight = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            pixelStride = planes[0].getPixelStride();
            // Bytes left after the pixel data in each row. For example, row stride 2944, pixel
            // stride 4 and width 720 give 2944 - 2880 = 64.
            rowPadding = planes[0].getRowStride() - pixelStride * imageWidth;
            if (mProvideRGBA) {
                // Byte count and row step assume 4 bytes per pixel. The image timestamp, in
                // nanoseconds, is divided by 1000 to give microseconds.
                wrapBuffer(mNativeHandler, buffer, imageWidth * imageHeight * 4, imageHeight, imageWidth * 4, rowPadding, image.getTimestamp() / 1000);
            } else {
                // Only 3/8 of the rows are passed on when RGBA output is not requested
                int wrappedHeight = imageHeight * 3 / 8;
                // For example, a 720x1280 image gives wrappedHeight 480 and byteCount 720 * 480 *
                // 4 = 1,382,400.
                wrapBuffer(mNativeHandler, buffer, imageWidth * wrappedHeight * 4, wrappedHeight, imageWidth * 4, rowPadding, image.getTimestamp() / 1000);
            }
            // The order is wrapBuffer, then closing the image, which returns it to the reader,
            // then provideBuffer.
            image.close();
            provideBuffer(mNativeHandler);
        }
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, reader});
            return;
        }
        if (reader != null) {
            receiveImageReaderBuffer(reader);
        }
    }

    private native void wrapBuffer(long handler, ByteBuffer buf, int byteCount, int height, int step, int rgba, long timestamp);

    private native void provideBuffer(long handler);
}
