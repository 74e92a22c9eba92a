/*
 * Holds the binding panel CMS config, mapped from JSON by fastjson keys, with a title, subtitle,
 * icon, web business value and agreement list.
 */
package com.alrivik.feature.personal.login.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class BindingConfigCmsData extends BaseCMSBizData {
    @JSONField(name = "title")
    public String title;

    @JSONField(name = "subtitle")
    public String subtitle;

    @JSONField(name = "icon")
    public String icon;

    @JSONField(name = "webBusiness")
    public String webBusiness;

    /**
     * Each entry pairs the text shown for an agreement with its link.
     */
    @JSONField(name = "business_agreement_list")
    public List<BusinessAgreement> businessAgreementList;

    /**
     * Kept separate from LoginConfigCmsData.BusinessAgreement, though the JSON keys match.
     */
    @Keep
    public static class BusinessAgreement {
        @JSONField(name = "agreement_text")
        public String text;

        @JSONField(name = "agreement_link")
        public String link;
    }

}
