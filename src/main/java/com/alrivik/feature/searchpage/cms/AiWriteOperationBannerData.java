/*
 * Holds the AI writing operation banner config parsed from CMS JSON: a list of banner cards, each
 * with day and night background icons and two text lines, each line with its own title and
 * deeplink.
 */
package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/**
 * AI写作运营横幅数据实体类
 */
@Keep
public class AiWriteOperationBannerData extends BaseCMSBizData {

    /**
     * Filled from the JSON key "operation_banner_list"; it stays null when the key is absent, and
     * getBannerItems passes that null on.
     */
    @JSONField(name = "operation_banner_list")
    public List<BannerItem> bannerItems;

    /**
     * One banner card; its two text lines can link to different targets.
     */
    @Keep
    @SuppressWarnings("unused")
    public static class BannerItem {
        @JSONField(name = "card_id")
        public String cardId; // 横幅卡片标识

        @JSONField(name = "day_icon")
        public String dayBgIcon; // 日间卡片背景图标

        @JSONField(name = "night_icon")
        public String nightBgIcon; // 夜间卡片背景图标

        @JSONField(name = "line_one_config")
        public OperationData lineOneConfig; // 第一行文字配置

        @JSONField(name = "line_second_config")
        public OperationData lineSecondConfig; // 第二行文字配置
    }

    @Keep
    @SuppressWarnings("unused")
    public static class OperationData {
        @JSONField(name = "title")
        public String title; // 文案显示内容

        @JSONField(name = "deeplink")
        public String deeplink; // 文字的跳转链接地址
    }
}
