package com.bririlin.quaramera;

/* Stand-in for part of the camera engine SDK (quaramera: its native renderer and algorithms are not shipped here, so
 * nothing is rendered or detected): only the members the SDK's Java side calls. */
public final class QuarameraConfig {
    private QuarameraConfig() {
    }

    /** Gets the engine ready before its first stream; the engine here has nothing to load. */
    public static void prepare() {
    }
}
