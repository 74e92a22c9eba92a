package com.alrivik.feature.study.main.tab;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrivik.feature.study.home.tab.CameraSubTabID;
import com.alrivik.feature.study.main.request.StudyNativeRequestHepler;

/**
 * What a camera sub tab asks of its picture (size limits, how it is sent) and of its request. The
 * sub tab and the provider's argument (where the camera was opened from, its business type or its
 * parameter) stand under the names that the providers read them by.
 */
public abstract class CameraTabParamProvider {
    protected final CameraSubTabID subTabId;
    protected final CameraSubTabID mCameraSubTab;
    protected final String eventFrom;
    protected final String mBizType;
    protected final String param;
    /** The value that goes with the parameter; none unless a provider sets it. */
    protected String paramValue;

    public CameraTabParamProvider(@NonNull CameraSubTabID subTab, @Nullable String argument) {
        subTabId = subTab;
        mCameraSubTab = subTab;
        eventFrom = argument;
        mBizType = argument;
        param = argument;
    }

    @NonNull
    public abstract StudyNativeRequestHepler.ImageProcessParam getImageProcessParam();

    /** The sub tab's request; the plain one by default. */
    @NonNull
    public StudyNativeRequestHepler.Param getParam() {
        return new StudyNativeRequestHepler.Param<>(subTabId).setEventFrom(eventFrom);
    }

    @NonNull
    public StudyNativeRequestHepler.Param getRequestParam() {
        return getParam();
    }

    @NonNull
    public StudyNativeRequestHepler.Param<?> getTranslationParam() {
        return getParam();
    }
}
