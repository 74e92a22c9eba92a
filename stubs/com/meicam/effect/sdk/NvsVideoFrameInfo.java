package com.meicam.effect.sdk;

/** Stand-in for the effect SDK's description of a raw frame. */
public class NvsVideoFrameInfo {
    public int frameWidth;
    public int frameHeight;
    public int pixelFormat;
    public int displayRotation;
    public boolean flipHorizontally;
    public boolean isRec601;
    public boolean isFullRangeYuv;
}
