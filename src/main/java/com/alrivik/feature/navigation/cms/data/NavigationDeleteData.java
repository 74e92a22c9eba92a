/*
 * Maps a CMS request to delete navigation content, identified only by its biz_id value.
 */
package com.alrivik.feature.navigation.cms.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class NavigationDeleteData extends BaseCMSBizData {
    @JSONField(name = "biz_id")
    public String bizId;
}
