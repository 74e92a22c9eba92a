/*
 * A CMS rule parsed by fastjson from the icon, title and regular keys; link has no mapping and is
 * filled with the matched text by LinkSearchDirectCmsModel.matchLinkData.
 */
package com.alrivik.feature.searchpage.direct.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

/**
 * <p>
 * 链接直达cms配置信息
 */
@Keep
public class LinkSearchDirectData extends BaseCMSBizData {

    @JSONField(name = "icon")
    public String icon;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "regular")
    public String regular;

    public String link;
}
