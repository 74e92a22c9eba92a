/*
 * Holds one entry of a multi-item style config, with fastjson mapping each snake_case JSON key
 * onto a public string field.
 */
package com.alrivik.feature.searchweb.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class SearchSwitchPageStyleCmsData extends BaseCMSBizData {
    /**
     * SearchSwitchPageStyleCmsModel matches this as a substring of a page URL.
     */
    @JSONField(name = "url_key_word")
    public String urlKeyWord;
    @JSONField(name = "progress_loading")
    public String progressLoading;
    @JSONField(name = "quark_loading")
    public String quarkLoading;
    @JSONField(name = "enter_ani")
    public String enterAni;
}
