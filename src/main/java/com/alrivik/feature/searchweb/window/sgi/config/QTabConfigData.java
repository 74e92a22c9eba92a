/*
 * Holds the CMS payload for the Q and Tab feature; the black_items JSON array becomes a list of
 * path names.
 */
package com.alrivik.feature.searchweb.window.sgi.config;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/**
 * Q and Tab 相关cms配置
 */
@Keep
public class QTabConfigData extends BaseCMSBizData {
    @JSONField(name = "black_items")
    public List<String> qTabBlackItems;
}
