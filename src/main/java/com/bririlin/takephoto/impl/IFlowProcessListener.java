package com.bririlin.takephoto.impl;

/** What a photo flow ends with: the step it ended at and, for a finished crop, the picture. */
public interface IFlowProcessListener {
    enum FLOW_STEP {
        CROP_FINISH,
        CROP_FAIL,
        USER_CANCEL,
        USER_SKIP,
        UNKNOWN_CANCEL
    }

    void onResult(FLOW_STEP step, Picture picture);
}
