package com.alrivik.cms.v1adapter;

import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSMultiData;

/** Builds a feature's data from a config's JSON and its parsed items. */
public interface Cms2ToCms1DataConverter<CMS1 extends AbsCms2ConvertData> {
    CMS1 convert(String configJson, CMSMultiData<? extends BaseCMSBizData> multiData);
}
