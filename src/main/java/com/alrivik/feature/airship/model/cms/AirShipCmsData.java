/*
 * Maps one airship CMS entry onto public fields, each bound by its JSONField name, including two
 * arrays of id-to-uri routes that AirShipCmsModel turns into lookup maps.
 */
package com.alrivik.feature.airship.model.cms;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class AirShipCmsData extends BaseCMSBizData {
    @JSONField(name = "ufo_btn_switch")
    public boolean ufo_btn_switch;

    @JSONField(name = "airship_black_list")
    public String airship_black_list;

    @JSONField(name = "airship_margin_top")
    public int airship_margin_top;

    @JSONField(name = "airship_slide_up_duration")
    public int airship_slide_up_duration;

    @JSONField(name = "page_mapping")
    public Route[] page_mapping;

    @JSONField(name = "airship_switch")
    public boolean airship_switch;

    @JSONField(name = "router_mapping")
    public Route[] router_mapping;

    /**
     * One id and uri pair; entries in page_mapping and router_mapping share this shape.
     */
    public class Route {
        @JSONField(name = "id")
        public String id;

        @JSONField(name = "uri")
        public String uri; // 路由id 对应的页面uri
    }
}
