/*
 * Holds one prerender config entry. Each field is filled from the JSON key named in its
 * annotation, and delay and prerender_time are read as ints.
 */
package com.alrivik.business.promotion.doodle.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class DoodlePrerenderData extends BaseCMSBizData {
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "match")
    public String match;
    @JSONField(name = "mode")
    public String mode;
    @JSONField(name = "delay")
    public int delay;
    @JSONField(name = "prerender_time")
    public int prerenderTime;


}
