package com.alrivik.feature.video.web;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/**
 * The cloud config "cms_web_sc_video_config": whether web videos of named page scenes (their
 * "uc-biz-sm_sc_name") get player options, and the options of each scene and content type.
 */
public class CmsScVideoConfigData extends BaseCMSBizData {
    @JSONField(name = "enable")
    public boolean enable;

    @JSONField(name = "apollo_str_list")
    public List<ApolloStrItem> apolloStrList;

    public boolean isEnable() {
        return enable;
    }

    public List<ApolloStrItem> getApolloStrList() {
        return apolloStrList;
    }

    /** One scene's options: the scene's name ("*" for any part), its content types, the options. */
    public static class ApolloStrItem {
        @JSONField(name = "sc_name")
        public String scName;

        @JSONField(name = "content_type")
        public List<String> contentType;

        @JSONField(name = "apollo_str")
        public String apolloStr;

        @JSONField(name = "disable_edge")
        public boolean disableEdge;

        public String getScName() {
            return scName;
        }

        public String getApolloStr() {
            return apolloStr;
        }

        public boolean isDisableEdge() {
            return disableEdge;
        }

        /** Whether the item is for the content type: an item naming no types is for every type. */
        public boolean hasContentType(String type) {
            return contentType == null || contentType.isEmpty() || contentType.contains(type);
        }
    }
}
