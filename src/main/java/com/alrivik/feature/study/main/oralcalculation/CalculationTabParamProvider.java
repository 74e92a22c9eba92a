/*
 * Supplies request settings for the oral-calculation camera tab. The constructor fixes the subtab
 * id to STUDY_ORAL_CALCULATION. The two overrides build the image-processing limits and the
 * request parameter object, and each first yields to the instrumentation hook when it supports
 * that method's id.
 */
package com.alrivik.feature.study.main.oralcalculation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.study.home.tab.CameraSubTabID;
import com.alrivik.feature.study.main.request.StudyNativeRequestHepler;
import com.alrivik.feature.study.main.tab.CameraTabParamProvider;

public class CalculationTabParamProvider extends CameraTabParamProvider {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1519612631);
    }

    /**
     * eventFrom may be null and is passed unchanged to the superclass, which getParam later reads
     * back.
     */
    public CalculationTabParamProvider(@Nullable String eventFrom) {
        super(CameraSubTabID.STUDY_ORAL_CALCULATION, eventFrom);
    }

    @Override
    public StudyNativeRequestHepler.ImageProcessParam getImageProcessParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (StudyNativeRequestHepler.ImageProcessParam) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // The first argument works out to 700 * 1024 = 716800 and the second is 1024. The image
        // data type is "imageUrl", whereas the college tab uses "byteArray".
        return new StudyNativeRequestHepler.ImageProcessParam(700 * 1024, 1024).setImageDataType("imageUrl");
    }

    @NonNull
    @Override
    public StudyNativeRequestHepler.Param getParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (StudyNativeRequestHepler.Param) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // subTabId and eventFrom are inherited fields set by the super constructor call. A new
        // CalculationParam is built on every call.
        return new StudyNativeRequestHepler.CalculationParam(subTabId).setEventFrom(eventFrom);
    }
}
