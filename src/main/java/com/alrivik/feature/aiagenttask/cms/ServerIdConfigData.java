/*
 * CMS record listing server ids under the JSON key "value", plus titled groups of server ids;
 * ServerIdConfigDataModel puts these in a list headed by a combined entry.
 */
package com.alrivik.feature.aiagenttask.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class ServerIdConfigData extends BaseCMSBizData {
    @JSONField(name = "value")
    public List<String> serverIds;

    @JSONField(name = "config_list")
    public List<Config> configList;

    @Keep
    public static class Config {
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "server_ids")
        public List<String> serverIds;
    }
}
