package com.bririlin.quaramera.render;

/* Stand-in for part of the camera engine SDK (quaramera: its native renderer and algorithms are not shipped here, so
 * nothing is rendered or detected): only the members the SDK's Java side calls. */
public class QuarameraFrameData {
    /** The frame's data from the algorithms (points, matrices), or null. */
    public float[] frameFloats;
}
