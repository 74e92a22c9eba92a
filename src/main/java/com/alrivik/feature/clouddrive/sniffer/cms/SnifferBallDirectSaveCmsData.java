/*
 * CMS entry that pairs float-ball type strings with click behaviors, parsed by fastjson from the
 * "action_config" list into ActionConfig items.
 */
package com.alrivik.feature.clouddrive.sniffer.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class SnifferBallDirectSaveCmsData extends BaseCMSBizData {

    @JSONField(name = "action_config")
    public List<ActionConfig> actionConfigs;

    @Keep
    public static class ActionConfig {
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "click_behavior")
        public String clickBehavior;
    }

}
