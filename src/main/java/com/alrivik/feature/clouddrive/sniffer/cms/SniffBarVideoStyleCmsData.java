/*
 * Entity that fastjson fills from one item of the freezes/speed CMS config, covering the freeze
 * banner, the freeze entry and the load-speed text. Each has a string flag that
 * SniffBarVideoStyleCmsDataModel treats as on only when it equals "true", whole-number times the
 * model multiplies by 1000, and texts that replace built-in defaults when non-empty.
 * speed_subtitle is used as a format pattern, and keys do not always match field names, e.g.
 * freeze_banner_func_enable feeds freezesBannerFuncEnable.
 */
package com.alrivik.feature.clouddrive.sniffer.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

/**
 * 嗅探条视频样式 Native CMS 配置回调实体
 */
@Keep
public class SniffBarVideoStyleCmsData extends BaseCMSBizData {

    /**
     * 视频卡顿Banner是否开启
     */
    @JSONField(name = "freeze_banner_func_enable")
    public String freezesBannerFuncEnable;

    /**
     * 视频卡顿延时弹出时间
     */
    @JSONField(name = "freezes_bubble_delay_time")
    public int freezesBubbleDelayTime;

    /**
     * 视频卡顿Banner消失时间
     */
    @JSONField(name = "freezes_banner_dismiss_time")
    public int freezesBannerDismissTime;

    /**
     * 视频卡顿弹出的Banner文案
     */
    @JSONField(name = "freezes_banner_title")
    public String freezesBannerTitle;

    /**
     * 视频卡顿弹出Banner的副文案
     */
    @JSONField(name = "freezes_banner_subtitle")
    public String freezesBannerSubtitle;

    /**
     * 视频卡顿是否开启入口
     */
    @JSONField(name = "freezes_func_enable")
    public String freezesFuncEnable;

    /**
     * 开始记录卡顿的时长
     */
    @JSONField(name = "start_record_freezes_time")
    public int startRecordFreezesTime;

    /**
     * 视频卡顿触发的文案
     */
    @JSONField(name = "freezes_title")
    public String freezesTitle;

    /**
     * 视频卡顿触发的副文案
     */
    @JSONField(name = "freezes_subtitle")
    public String freezesSubtitle;

    /**
     * 视频加载速度是否开启
     */
    @JSONField(name = "speed_func_enable")
    public String speedFuncEnable;

    /**
     * 加载视频速度文案出现的延时时间
     */
    @JSONField(name = "speed_delay_time")
    public int speedDelayTime;

    /**
     * 视频加载速度的标题文案
     */
    @JSONField(name = "speed_title")
    public String speedTitle;

    /**
     * 视频加载速度的速度显示文案，需要使用format
     */
    @JSONField(name = "speed_subtitle")
    public String speedSubtitle;

    static {
        // Runs once at class initialization, passing a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(1586705204);
    }
}
