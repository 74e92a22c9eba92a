package com.alrivik.feature.study.main.camera;

import androidx.lifecycle.LiveData;

/** A study camera session as its helpers follow it: where a tap to focus stands. */
public interface IStudyCameraSession {
    /** A tap to focus: begun, then focused or not. */
    enum TapFocusState {
        START, SUCCESS, FAIL
    }

    LiveData<TapFocusState> getTapToFocusState();
}
