/*
 * Describes one entry of the recent-access CMS configuration. fastjson fills it by matching each
 * @JSONField name against the JSON keys, so the name strings, not the Java field names, must match
 * the server data. It extends BaseCMSBizData so CMSService can hand it over as an item of a
 * multi-data list, and RecentConfigCmsModel keeps the first such item. recommendToolConfig holds a
 * nested RecommendToolConfig, whose iconList holds Icon objects. Missing keys leave objects null,
 * booleans false and numbers zero.
 */
package com.alrivik.feature.recent.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/**
 * Description: 最近访问相关配置CMS的JavaBean类型
 */
@Keep
@SuppressWarnings("unused")
public class RecentConfigCmsData extends BaseCMSBizData {

    /**
     * 最近访问功能是否打开
     */
    @JSONField(name = "enable_recent")
    public boolean enableRecent;

    /**
     * Null when the entry has no navi_name key.
     */
    @JSONField(name = "navi_name")
    public String naviName;

    /**
     * 最近访问的时间周期
     */
    @JSONField(name = "recent_cycle")
    public int recentCycle;

    /**
     * 是否显示最近访问小说
     */
    @JSONField(name = "show_recent_novel")
    public boolean showRecentNovel;

    /**
     * 是否显示最近访问视频
     */
    @JSONField(name = "show_recent_video")
    public boolean showRecentVideo;

    /**
     * 是否显示最近访问网站
     */
    @JSONField(name = "show_recent_website")
    public boolean showRecentWebsite;

    /**
     * 最近访问网站黑名单
     */
    @JSONField(name = "website_black_list")
    public List<String> websiteBlackList;

    /**
     * 最近访问网站，显示的权重阈值
     */
    @JSONField(name = "website_weight_threshold")
    public int websiteWeightThreshold;

    /**
     * 权重算法，pv的权重系数
     */
    @JSONField(name = "website_pv_weight")
    public double websitePvWeight;

    /**
     * 权重算法，时间的权重系数
     */
    @JSONField(name = "website_days_weight")
    public double websiteDaysWeight;

    /**
     * 推荐工具的配置
     */
    @JSONField(name = "recommend_tool_Config")
    public RecommendToolConfig recommendToolConfig;

    static {
        ReportUtil.addClassCallTime(1076612193);
    }


    @Keep
    public static class RecommendToolConfig {

        /**
         * 推荐工具的url
         */
        @JSONField(name = "url")
        public String url;

        /**
         * tips文案
         */
        @JSONField(name = "tips")
        public String tips;

        /**
         * 图标列表
         */
        @JSONField(name = "icon_list")
        public List<Icon> iconList;

        static {
            ReportUtil.addClassCallTime(1118343377);
        }

    }

    @Keep
    public static class Icon {

        /**
         * One icon string for each element of icon_list.
         */
        @JSONField(name = "icon")
        public String icon;

        static {
            ReportUtil.addClassCallTime(436783482);
        }
    }

}
