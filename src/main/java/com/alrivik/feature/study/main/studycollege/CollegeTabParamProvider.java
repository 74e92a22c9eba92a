/*
 * Supplies request settings for the question-college camera tab. The constructor reads two integer
 * limits from CMSService config with hard defaults, and getImageProcessParam turns them into image
 * limits with byte-array data. getParam builds a CollegeParam whose URL comes from config or a
 * built-in default, and both overrides first yield to the instrumentation hook when it supports
 * their id.
 */
package com.alrivik.feature.study.main.studycollege;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.study.home.tab.CameraSubTabID;
import com.alrivik.feature.study.main.request.StudyNativeRequestHepler;
import com.alrivik.feature.study.main.tab.CameraTabParamProvider;
import com.alrivik.feature.study.multiblock.MultiBlockHelper;

public class CollegeTabParamProvider extends CameraTabParamProvider {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1466665745);
    }

    /**
     * Built once when the class loads from MultiBlockHelper.getRequestHost(), so a later host
     * change is not reflected here.
     */
    private static final String requestUrl = "https://" + MultiBlockHelper.getRequestHost() + "/api/rest?format=json&uc_param_str=dsdnfrpfbivessbtbmnilauputogpintnwmtsvcpprsnchmi&fr=android";
    /**
     * A count of kilobytes, multiplied by 1024 in getImageProcessParam.
     */
    private int imageSize;
    private int shortImageLength;

    public CollegeTabParamProvider(@Nullable String eventFrom) {
        super(CameraSubTabID.QUESTION_COLLEGE, eventFrom);
        // Any exception, from non-numeric config text or from the config read, leaves the same 350
        // as the config default. For example, "abc" gives 350 and "500" gives 500.
        try {
            imageSize = Integer.parseInt(CMSService.getInstance().getParamConfig("cd_college_imge_size", "350"));
        } catch (Exception e) {
            imageSize = 350;
        }
        try {
            // Same fallback rule, with 1024 as both the config default and the catch value.
            shortImageLength = Integer.parseInt(CMSService.getInstance().getParamConfig("cd_college_imge_short_length", "1024"));
        } catch (Exception e) {
            shortImageLength = 1024;
        }
    }

    @NonNull
    @Override
    public StudyNativeRequestHepler.ImageProcessParam getImageProcessParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (StudyNativeRequestHepler.ImageProcessParam) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // With the defaults this is 350 * 1024 = 358400 and 1024. A configured size above 2097151
        // makes the int product wrap past Integer.MAX_VALUE.
        return new StudyNativeRequestHepler.ImageProcessParam(imageSize * 1024, shortImageLength).setImageDataType("byteArray");
    }

    @NonNull
    @Override
    public StudyNativeRequestHepler.Param getParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (StudyNativeRequestHepler.Param) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        StudyNativeRequestHepler.Param<StudyNativeRequestHepler.CollegeParam> param = new StudyNativeRequestHepler.CollegeParam(subTabId);
        // The config lookup defaults to requestUrl. If the returned string is null or empty, null
        // is set instead, so the param carries no URL rather than an empty one.
        String url = CMSService.getInstance().getParamConfig("cd_college_request_url", requestUrl);
        param.setRequestUrl(!TextUtils.isEmpty(url) ? url : null);
        // eventFrom may be null, as the constructor annotation allows.
        param.setEventFrom(eventFrom);
        return param;
    }

}
