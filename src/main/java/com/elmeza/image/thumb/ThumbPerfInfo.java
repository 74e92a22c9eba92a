/*
 * Mutable timing and size record for one thumbnail load, filled in by ThumbImageTask.executeLoad
 * and passed to PerfLogUtil; toString renders every field.
 */
package com.elmeza.image.thumb;

public class ThumbPerfInfo {
    public String path = "";
    public int preferredWidth;
    public int preferredHeight;
    /**
     * Original image dimensions, filled only for non-cache loads.
     */
    public int sourceWidth;
    public int sourceHeight;
    public String from = "";
    public int targetWidth;
    public int targetHeight;

    /**
     * Milliseconds spent on cache read, decoding and normalization together.
     */
    public long decodeResizeCost;

    /**
     * Milliseconds spent writing to the cache; stays 0 when nothing was saved.
     */
    public long decodeEncodeCost;
    public long totalCost;

    /**
     * Caught exception's message, empty on success.
     */
    public String message = "";

    @Override
    public String toString() {
        return "ThumbPerfInfo{" +
                "path='" + path + '\'' +
                ", preferredWidth=" + preferredWidth +
                ", preferredHeight=" + preferredHeight +
                ", sourceWidth=" + sourceWidth +
                ", sourceHeight=" + sourceHeight +
                ", from='" + from + '\'' +
                ", targetWidth=" + targetWidth +
                ", targetHeight=" + targetHeight +
                ", decodeResizeCost=" + decodeResizeCost +
                ", decodeEncodeCost=" + decodeEncodeCost +
                ", totalCost=" + totalCost +
                ", message='" + message + '\'' +
                '}';
    }
}
