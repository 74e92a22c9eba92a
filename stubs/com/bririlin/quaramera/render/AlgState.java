package com.bririlin.quaramera.render;

/* Stand-in for part of the camera engine SDK (quaramera: its native renderer and algorithms are not shipped here, so
 * nothing is rendered or detected): only the members the SDK's Java side calls. */
/** An algorithm's states. */
public enum AlgState {
    LOADING, READY, RUNNING, STOPPED
}
