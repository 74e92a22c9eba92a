package com.meicam.effect.sdk;

/** Stand-in for the effect SDK's colour (channels 0-1). */
public class NvsColor {
    public float r;
    public float g;
    public float b;
    public float a;

    public NvsColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
