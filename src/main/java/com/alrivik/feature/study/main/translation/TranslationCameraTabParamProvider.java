/*
 * Supplies request parameters for a camera sub-tab that is constructed with the
 * STUDY_ORAL_CALCULATION sub-tab ID, overriding the image-processing and translation parameter
 * builders of CameraTabParamProvider.
 */
package com.alrivik.feature.study.main.translation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.study.home.tab.CameraSubTabID;
import com.alrivik.feature.study.main.request.StudyNativeRequestHepler;
import com.alrivik.feature.study.main.tab.CameraTabParamProvider;

public class TranslationCameraTabParamProvider extends CameraTabParamProvider {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1391352848);
    }

    public TranslationCameraTabParamProvider(@Nullable String param) {
        // The sub-tab ID is fixed here, so only the nullable param varies between instances.
        super(CameraSubTabID.STUDY_ORAL_CALCULATION, param);
    }

    @NonNull
    @Override
    public StudyNativeRequestHepler.ImageProcessParam getImageProcessParam() {
        // If the surgeon handler supports this id, its result replaces the default built below.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (StudyNativeRequestHepler.ImageProcessParam) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Builds a new object on each call from two fixed float values and the image key
        // "imageUrl", so a caller can change the result without affecting later calls.
        return new StudyNativeRequestHepler.ImageProcessParam(716800.0F, 1024.0F).setImageKey("imageUrl");
    }

    @NonNull
    @Override
    public StudyNativeRequestHepler.Param<?> getTranslationParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (StudyNativeRequestHepler.Param) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Uses the inherited param and paramValue, and passes null for the other two
        // TranslationParam arguments.
        return new StudyNativeRequestHepler.TranslationParam(param, null, null).setParamValue(paramValue);
    }
}
