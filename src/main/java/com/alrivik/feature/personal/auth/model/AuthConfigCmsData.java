/*
 * CMS config item that fastjson fills by the JSON names in each @JSONField: a title, a subtitle, a
 * webBusiness string and a list of agreement entries.
 */
package com.alrivik.feature.personal.auth.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class AuthConfigCmsData extends BaseCMSBizData {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "subtitle")
    public String subtitle;

    @JSONField(name = "webBusiness")
    public String webBusiness;

    @JSONField(name = "business_agreement_list")
    public List<BusinessAgreement> businessAgreementList;

    @Keep
    public static class BusinessAgreement {
        @JSONField(name = "agreement_text")
        public String text;

        @JSONField(name = "agreement_link")
        public String link;
    }
}
