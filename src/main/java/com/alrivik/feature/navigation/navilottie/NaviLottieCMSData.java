/*
 * CMS business data that fastjson fills by mapping each JSON key, such as loopTimes or biz_id,
 * onto the field named in its annotation.
 */
package com.alrivik.feature.navigation.navilottie;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class NaviLottieCMSData extends BaseCMSBizData {

    @JSONField(name = "loopTimes")
    public int playTimes;//循环播放次数

    @JSONField(name = "replace_name")
    public String replaceName;

    @JSONField(name = "biz_id")
    public String matchBizId;//匹配的biz_id

    @JSONField(name = "icon")
    public String icon;

    @JSONField(name = "match_url")
    public String matchUrl;//url匹配规则

    /**
     * Keeps 1 when the JSON omits show_rule.
     */
    @JSONField(name = "show_rule")
    public int showRule = 1;


    //业务相关（非CMS字段）
    public static final int STYLE_ICON = 0;//样式类型：纯icon展示
    /**
     * Set only in code; STYLE_ICON is its default.
     */
    public int style = STYLE_ICON;

}
