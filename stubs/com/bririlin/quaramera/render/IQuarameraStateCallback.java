package com.bririlin.quaramera.render;

/* Stand-in for part of the camera engine SDK (quaramera: its native renderer and algorithms are not shipped here, so
 * nothing is rendered or detected): only the members the SDK's Java side calls. */
public interface IQuarameraStateCallback {
    void onSurfaceViewCreated();

    void onError(QuarameraError error, String message);

    void onQuarameraStateChange(QuarameraState state);

    void onAlgStateChange(String algName, AlgState state);

    void onAlgError(AlgError error, String message);
}
