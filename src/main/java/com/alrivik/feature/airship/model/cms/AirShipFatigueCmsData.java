/*
 * Maps the fatigue CMS entry onto public fields by JSONField name: the mode and scene switches,
 * the quota and end-day limits, the container type, a link and a list of interval links.
 */
package com.alrivik.feature.airship.model.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class AirShipFatigueCmsData extends BaseCMSBizData {
    @JSONField(name = "mode_switch")
    public boolean mode_switch;

    @JSONField(name = "scene_switch")
    public String scene_switch;

    @JSONField(name = "quota_day")
    public int quota_day;

    @JSONField(name = "end_days")
    public int end_days;

    @JSONField(name = "container_type")
    public String container_type;

    @JSONField(name = "airship_link")
    public String airship_link;

    @JSONField(name = "slide_items")
    public SlideItem[] slide_items;

    /**
     * Pairs an interval with a link; getIntervalLinks keys its sorted map by interval.
     */
    @Keep
    public class SlideItem {
        @JSONField(name = "interval")
        public int interval;

        @JSONField(name = "airship_link")
        public String airship_link;
    }
}
