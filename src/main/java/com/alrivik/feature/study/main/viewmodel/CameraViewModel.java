package com.alrivik.feature.study.main.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrivik.feature.study.main.StudyCameraWindowConfig;

import java.util.Map;

/**
 * The state of one study camera window: its config and the extra parameters it was opened with.
 * A tab's own view model is made from it (PaperCameraViewModel.fromViewModel); it lives until the
 * window is destroyed.
 */
public class CameraViewModel {
    private final Context mContext;
    private final StudyCameraWindowConfig mWindowConfig;
    private final Map<String, Object> mExtraParams;

    public CameraViewModel(@NonNull Context context, @NonNull StudyCameraWindowConfig config, @Nullable Map<String, Object> extraParams) {
        mContext = context;
        mWindowConfig = config;
        mExtraParams = extraParams;
    }

    public Context getContext() {
        return mContext;
    }

    public StudyCameraWindowConfig getWindowConfig() {
        return mWindowConfig;
    }

    @Nullable
    public Map<String, Object> getExtraParams() {
        return mExtraParams;
    }

    /** The window that holds this view model was taken off the window stack. */
    public void onWindowDestroy() {
    }
}
