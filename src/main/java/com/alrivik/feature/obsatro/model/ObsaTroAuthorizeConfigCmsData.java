/*
 * Holds configuration that fastjson reads from CMS data: a title, a message and two lists of
 * entries. Each entry wraps one string taken from the "regular" key.
 */
package com.alrivik.feature.obsatro.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class ObsaTroAuthorizeConfigCmsData extends BaseCMSBizData {
    @JSONField(name = "highlights")
    public List<Regular> highlights;

    @JSONField(name = "deeplinks")
    public List<Regular> deeplinks;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "message")
    public String message;


    @Keep
    public static class Regular {
        @JSONField(name = "regular")
        public String regular;
    }
}
