/*
 * Maps the config's business_codes array to a list of BusinessCode entries, each wrapping one code
 * string under the business_code key.
 */
package com.alrivik.feature.utoken.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/** The share tokens whose business codes are blocked ("cms_utoken_blocking_dialog_config"). */
@Keep
public class UTokenBlockingData extends BaseCMSBizData {
    @JSONField(name = "business_codes")
    public List<BusinessCode> businessCodes;

    @Keep
    public static class BusinessCode {
        @JSONField(name = "business_code")
        public String businessCode;
    }
}
