package com.bririlin.quaramera.jni;

/* Stand-in for part of the camera engine SDK (quaramera: its native renderer and algorithms are not shipped here, so
 * nothing is rendered or detected): only the members the SDK's Java side calls. */
public class TextureInfo {
    public int textureId = -1;
    public int textureWidth;
    public int textureHeight;
    public long timestamp;
}
