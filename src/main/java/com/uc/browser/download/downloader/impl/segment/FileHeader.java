package com.uc.browser.download.downloader.impl.segment;

import java.nio.ByteBuffer;

/**
 * The head of a segmented download's record file: the segmentation type, the content's length, the
 * strategy, how many segments follow and how much is downloaded. Written and read in this order.
 */
public class FileHeader {
    public int segmentType;
    public long contentLength;
    public int strategyType;
    public int segmentCount;
    public long currentLength;

    /** The bytes writeToFile writes: 3 ints and 2 longs. */
    public static int getSize() {
        return (3 * Integer.SIZE + 2 * Long.SIZE) / Byte.SIZE;
    }

    public void writeToFile(ByteBuffer buffer) {
        buffer.putInt(segmentType);
        buffer.putLong(contentLength);
        buffer.putInt(strategyType);
        buffer.putInt(segmentCount);
        buffer.putLong(currentLength);
    }

    public void readFromFile(ByteBuffer buffer) {
        segmentType = buffer.getInt();
        contentLength = buffer.getLong();
        strategyType = buffer.getInt();
        segmentCount = buffer.getInt();
        currentLength = buffer.getLong();
    }
}
