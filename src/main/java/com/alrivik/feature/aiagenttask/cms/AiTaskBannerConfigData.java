/*
 * CMS business record with the push banner's settings, parsed by fastjson from snake_case keys;
 * AiTaskBannerConfigDataModel reads the first record and substitutes defaults.
 */
package com.alrivik.feature.aiagenttask.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class AiTaskBannerConfigData extends BaseCMSBizData {
    @JSONField(name = "dismiss_time")
    public int dismissTime;
    @JSONField(name = "display_count")
    public int displayCount;
    @JSONField(name = "func_switch")
    public String funcSwitch;
    @JSONField(name = "title_icons")
    public List<TitleConfig> titleIcons;

    /**
     * Pairs a business id with an icon file name that is resolved against the image pack path.
     */
    @Keep
    public static class TitleConfig {
        @JSONField(name = "biz_id")
        public String bizId;
        @JSONField(name = "icon")
        public String icon;
    }
}
