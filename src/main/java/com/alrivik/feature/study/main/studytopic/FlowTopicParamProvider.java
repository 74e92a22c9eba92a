/*
 * Supplies the image-processing and request parameters for the study-topic flow camera sub-tab.
 * The constructor reads two image limits from CMS config once and keeps them. getImageProcessParam
 * turns those limits into an ImageProcessParam with byte-array output. getRequestParam builds a
 * fresh TopicParam on each call and looks up the request URL from CMS at that moment.
 */
package com.alrivik.feature.study.main.studytopic;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.study.home.tab.CameraSubTabID;
import com.alrivik.feature.study.main.request.StudyNativeRequestHepler;
import com.alrivik.feature.study.main.tab.CameraTabParamProvider;
import com.alrivik.feature.study.multiblock.MultiBlockHelper;

public class FlowTopicParamProvider extends CameraTabParamProvider {

    private static final String defaultRequestUrl = "https://api.example/api/rest?format=json&uc_param_str=dsdnfrpfbivessbtbmnilauputogpintnwmtsvcpprsnchmi&fr=android";

    private int imageSize;
    private int imageShortLength;
    /**
     * Built once when the class loads, from the host MultiBlockHelper returns at that time; it is
     * passed as the default for the request URL config key.
     */
    private static final String fallbackRequestUrl = "https://" + MultiBlockHelper.getRequestHost() + "/api/rest?format=json&uc_param_str=dsdnfrpfbivessbtbmnilauputogpintnwmtsvcpprsnchmi&fr=android";
    public FlowTopicParamProvider(@Nullable String bizType) {
        super(CameraSubTabID.STUDY_TOPIC_FLOW, bizType);
        try {
            // A non-numeric config value makes parseInt throw, and the catch falls back to the
            // same 350 default.
            imageSize = Integer.parseInt(CMSService.getInstance().getParamConfig("cd_topic_imge_size", "350"));
        } catch (Exception e) {
            imageSize = 350;
        }
        try {
            imageShortLength = Integer.parseInt(CMSService.getInstance().getParamConfig("cd_topic_imge_short_length", "1024"));
        } catch (Exception e) {
            imageShortLength = 1024;
        }
    }

    @NonNull
    @Override
    public StudyNativeRequestHepler.ImageProcessParam getImageProcessParam() {
        // imageSize is scaled by 1024 here, so the default 350 gives 358400.
        return new StudyNativeRequestHepler.ImageProcessParam(imageSize * 1024, imageShortLength).setOutputType("byteArray");
    }

    @NonNull
    @Override
    public StudyNativeRequestHepler.Param getRequestParam() {
        StudyNativeRequestHepler.TopicParam topicParam = new StudyNativeRequestHepler.TopicParam(mCameraSubTab);
        String requestUrlFromCms = CMSService.getInstance().getParamConfig("cd_topic_request_url", fallbackRequestUrl);
        String realRequestUrl = requestUrlFromCms;
        // An empty config value becomes null, so the param never carries an empty URL string.
        if (TextUtils.isEmpty(realRequestUrl)) {
            realRequestUrl = null;
        }
        topicParam.setRequestType("question-search");
        topicParam.setTabId(mCameraSubTab.getUniqueTabId());
        topicParam.setRequestUrl(realRequestUrl);
        topicParam.setBizType(mBizType);
        topicParam.setImageSource("screenshot");
        return topicParam;
    }
}
