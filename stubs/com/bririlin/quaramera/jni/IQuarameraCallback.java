package com.bririlin.quaramera.jni;

/* Stand-in for part of the camera engine SDK (quaramera: its native renderer and algorithms are not shipped here, so
 * nothing is rendered or detected): only the members the SDK's Java side calls. */
public interface IQuarameraCallback<T> {
    /** An algorithm's result, in the type asked for when the callback was added. */
    void onResult(T result);
}
