package com.alrivik.feature.mellazo2.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

/**
 * One entry of the cms_hm_algorithm_res_pkg CMS payload: an algorithm resource package, found by
 * its key (HMAlgorithmCmsModel looks up "hm_model_res").
 */
@Keep
public class HMAlgorithmCmsData extends BaseCMSBizData {

    @JSONField(name = "key")
    public String key;
}
