/*
 * Maps configuration fields through fastjson, binding snake_case JSON keys to public string fields
 * of a CMS business data subclass. The constructor sets the preload strategy to the play value, so
 * a payload that lacks preload_strategy keeps that value. Flag-like fields are strings rather than
 * booleans, and VALUE_ON is given as their on value.
 */
package com.alrivik.feature.operations.saveto;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class VideoSaveToRewardConfig extends BaseCMSBizData {
    public VideoSaveToRewardConfig() {
        preloadStrategy = PRELOAD_STRATEGY_PLAY;
    }

    /**
     * These are the load style values, kept as strings because the loadStyle field itself is a
     * string.
     */
    public static final String LOAD_STYLE_DEFAULT = "1";
    public static final String LOAD_STYLE_STRONG = "2";
    public static final String LOAD_STYLE_MORE_STRONG = "3";

    public static final String PRELOAD_STRATEGY_PLAY = "1";
    public static final String PRELOAD_STRATEGY_SHOW_ENTRY_ONLY_ONE = "2";
    public static final String PRELOAD_STRATEGY_SHOW_ENTRY_EVERY_TIME = "3";

    public static final String VALUE_ON = "1";

    @JSONField(name = "preload_strategy")
    public String preloadStrategy;

    @JSONField(name = "coral_appid")
    public String coralAppId;
    @JSONField(name = "ad_appkey")
    public String adAppKey;
    @JSONField(name = "ad_slot")
    public String adSlot;

    @JSONField(name = "img")
    public String img;
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "stat_text")
    public String statText;
    @JSONField(name = "url")
    public String url;

    @JSONField(name = "auto_save")
    public String autoSave;

    @JSONField(name = "bg_lt")
    public String bgLt;

    @JSONField(name = "bg_rb")
    public String bgRb;

    @JSONField(name = "block_file")
    public String blockFile;

    @JSONField(name = "buffer_reward")
    public String bufferReward;

    @JSONField(name = "load_style")
    public String loadStyle;
    // 文案模版
    @JSONField(name = "load_text")
    public String loadText;

    @JSONField(name = "op_reward")
    public String opReward;

    @JSONField(name = "module_code")
    public String moduleCode;

    /**
     * Unlike every other field here, this one has no JSONField key mapping.
     */
    public String imgPackSavePath;
}
