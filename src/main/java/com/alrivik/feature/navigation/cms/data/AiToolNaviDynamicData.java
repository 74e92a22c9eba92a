package com.alrivik.feature.navigation.cms.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

/**
 * AI工具导航动态化
 */
@Keep
public class AiToolNaviDynamicData extends BaseCMSBizData {

    // 功能开关
    @JSONField(name = "func_switch")
    public String funcEnable;

    // 曝光天数
    @JSONField(name = "expose_day")
    public int exposeDay;

    // 动图开关
    @JSONField(name = "dynamic_switch")
    public String dynamicEnable;
}
