/*
 * Holds one questionnaire entry from CMS config; fastjson fills the public fields from the JSON
 * keys sub_title, questionnaire_url and title.
 */
package com.alrivik.feature.setting.model.questionnaire;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class CMSSettingQuestionData extends BaseCMSBizData {
    @JSONField(name = "sub_title")
    public String subTitle;

    @JSONField(name = "questionnaire_url")
    public String questionnaireUrl;

    @JSONField(name = "title")
    public String title;
}
