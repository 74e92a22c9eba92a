/*
 * Holds one login panel config entry from CMS. The JSON-mapped fields come from fastjson, while
 * the guide fields without a JSON key are filled in by LoginConfigCmsModel once it has resolved
 * the guide image or Lottie files to local paths and JSON text.
 */
package com.alrivik.feature.personal.login.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/**
 * 登录面板CMS配置数据
 */
@Keep
public class LoginConfigCmsData extends BaseCMSBizData {
    /**
     * The JSON key "tips" fills title, and "sub_tips" fills subtitle.
     */
    @JSONField(name = "tips")
    public String title;

    @JSONField(name = "sub_tips")
    public String subtitle;

    /**
     * LoginConfigCmsModel.findByAccount matches this value against the account's login entry id
     * and also uses it to build the Lottie cache identity.
     */
    @JSONField(name = "login_scene")
    public String loginScene;

    @JSONField(name = "auth_login_text")
    public String authLoginText;

    @JSONField(name = "business_agreement_list")
    public List<BusinessAgreement> businessAgreementList;

    /**
     * 引导图的地址url，zip为Lottie动图
     */
    @JSONField(name = "scene_guide")
    public String sceneGuideUrl;

    /**
     * 夜间模式引导图的地址url，zip为Lottie动图
     */
    @JSONField(name = "scene_guide_night")
    public String sceneGuideUrlNight;

    /**
     * 引导图类型：1为Lottie动图，2为静态图，仅作为传递数据使用
     */
    public int guideType;

    /**
     * 仅作为数据传递使用
     */
    public String guideImagePath;

    /**
     * 仅作为数据传递使用
     */
    public String guideNightImagePath;

    /**
     * 仅作为数据传递使用
     */
    public String guideJsonStr;

    /**
     * 仅作为数据传递使用
     */
    public String guideNightJsonStr;

    /**
     * Third-party login entries, each given by an identifier and an icon.
     */
    @JSONField(name = "third_entrance")
    public List<ThirdEntrance> thirdEntranceList;

    /**
     * Kept as a string exactly as it arrives from CMS.
     */
    @JSONField(name = "guide_num")
    public String guideNum;

    /**
     * These setters run from LoginConfigCmsModel. The Lottie-related ones may run later from a
     * callback, after the entry is already in the shared list.
     */
    public void setSceneGuideUrl(String sceneGuideUrl) {
        this.sceneGuideUrl = sceneGuideUrl;
    }

    public void setSceneGuideUrlNight(String sceneGuideUrlNight) {
        this.sceneGuideUrlNight = sceneGuideUrlNight;
    }

    /**
     * Day and night handling both write this single field, so whichever branch sets it last
     * decides the value.
     */
    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public void setGuideImagePath(String guideImagePath) {
        this.guideImagePath = guideImagePath;
    }

    public void setGuideJsonStr(String guideJsonStr) {
        this.guideJsonStr = guideJsonStr;
    }

    public void setGuideNightImagePath(String guideNightImagePath) {
        this.guideNightImagePath = guideNightImagePath;
    }

    public void setGuideNightJsonStr(String guideNightJsonStr) {
        this.guideNightJsonStr = guideNightJsonStr;
    }

    @Keep
    public static class BusinessAgreement {
        @JSONField(name = "agreement_text")
        public String text;

        @JSONField(name = "agreement_link")
        public String link;
    }

    @Keep
    public static class ThirdEntrance {
        @JSONField(name = "identifier")
        public String identifier;

        @JSONField(name = "icon")
        public String icon;
    }
}
