/*
 * Builds the use count label for a detail card from an ASHomeIdeaTemplateData. It walks from data
 * to content to interact info to the use counter, and a null at any step gives a count of 0. It
 * then reads a threshold from CMS and returns the formatted count with the 人用过 suffix only when
 * the threshold is positive and the count reaches it. Otherwise it returns an empty string.
 */
package com.talvovex.home.detail.card.widget;

import com.talvovex.home.ASHomeUtil;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateContent;
import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData;
import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateInteractInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.services.cms.CMSServiceUtil;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 使用次数文本构造逻辑。
 *
 * 展示条件：
 * 1. CMS 阈值 > 0
 * 2. useCount >= CMS 阈值
 */
public final class ASDetailUseCountHelper {
    private static transient ISurgeon $surgeonFlag;

    /**
     * CMS 阈值配置，达到该值才展示使用次数。
     */
    @NotNull
    private static final String THRESHOLD_CONFIG_KEY = "cms_as_detail_use_count_threshold";

    /**
     * 默认阈值。
     */
    private static final long DEFAULT_THRESHOLD = 100L;

    @NotNull
    public static final ASDetailUseCountHelper INSTANCE;

    static {
        ReportUtil.addClassCallTime(959558436);
        INSTANCE = new ASDetailUseCountHelper();
    }

    private ASDetailUseCountHelper() {
    }

    /**
     * 生成统一的使用次数展示文案。
     *
     * 返回空字符串表示不展示。
     */
    @JvmStatic
    @NotNull
    public static final String buildUseCountText(@Nullable ASHomeIdeaTemplateData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{data});
        }
        // Starting at 0 means a missing counter at any level falls below every positive threshold
        // and yields no text.
        long useCount = 0L;
        ASHomeIdeaTemplateContent content = null;
        if (data != null) {
            content = data.getContent();
        }
        ASHomeIdeaTemplateInteractInfo interactInfo = null;
        if (content != null) {
            interactInfo = content.getInteractInfo();
        }
        Long counter = null;
        if (interactInfo != null) {
            counter = interactInfo.getUseCounter();
        }
        if (counter != null) {
            useCount = counter;
        }
        // 100 is passed as the default to CMSServiceUtil.getLong. A configured value of 0 or below
        // turns the label off for every card.
        long threshold = CMSServiceUtil.getLong(THRESHOLD_CONFIG_KEY, DEFAULT_THRESHOLD);
        // Example: with threshold 100, a count of 99 returns an empty string, while a count of 100
        // goes on to formatting.
        if (threshold <= 0 || useCount < threshold) {
            return "";
        }
        return ASHomeUtil.formatCount(useCount, "0") + "人用过";
    }
}
