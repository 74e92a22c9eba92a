// Stand-in for the effect SDK's (com.meicam.effect.sdk) 3D position value: x, y and z.
package com.meicam.effect.sdk;

public class NvsPosition3D {
    public float x;
    public float y;
    public float z;

    public NvsPosition3D(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
