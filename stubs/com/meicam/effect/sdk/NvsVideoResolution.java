package com.meicam.effect.sdk;

/** Stand-in for the effect SDK's picture size and aspect. */
public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
    public int bitDepth;
}
