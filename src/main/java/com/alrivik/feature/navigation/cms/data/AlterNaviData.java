/*
 * Holds an alternative navigation entry from CMS with a title, prefix, URL and business id. Each
 * value is read from its annotated JSON key and is exposed both as a public field and through a
 * getter.
 */
package com.alrivik.feature.navigation.cms.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class AlterNaviData extends BaseCMSBizData {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "prefix")
    public String prefix;

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "biz_id")
    public String bizId;

    public String getTitle() {
        return title;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getUrl() {
        return url;
    }

    public String getBizId() {
        return bizId;
    }
}
