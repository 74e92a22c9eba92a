/*
 * Builds a developer-settings group with four click items that dump data from the recent-features
 * module: recorded recent tools, all tool configs, website visit summaries for the recent cycle,
 * and the CMS config. Each click handler calls a small wrapper, which calls a helper that fetches
 * the data and builds one message per entry. Only the website-summary path moves to a background
 * thread through ThreadManager. The other three query on whichever thread runs the click.
 */
package com.alrivik.feature.setting.developer.customize;

import com.alrivik.feature.recent.RecentHelper;
import com.alrivik.feature.recent.cms.RecentConfigCmsData;
import com.alrivik.feature.recent.cms.RecentConfigCmsModel;
import com.alrivik.feature.recent.cms.ToolConfigData;
import com.alrivik.feature.recent.tools.config.ToolsConfigManager;
import com.alrivik.feature.recent.tools.db.RecentToolRecord;
import com.alrivik.feature.recent.tools.db.RecentToolsRecordDao;
import com.alrivik.feature.recent.website.db.WebsiteRecordDao;
import com.alrivik.feature.recent.website.db.WebsiteVisitSummary;
import com.alrivik.feature.setting.developer.config.DevSettingClickConfig;
import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.def.DeveloperConst;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.Date;
import java.util.List;

public class RecentConfigFactory {
    private static final String LOG_TAG = "RecentConfig";

    // The log messages are built but not written anywhere.
    private static void logAllRecentToolRecords() {
        List<RecentToolRecord> list = RecentToolsRecordDao.getInstance().getAllRecords();
        // A null list from the DAO is skipped, so a missing result produces no messages instead of
        // throwing.
        if (list != null) {
            for (RecentToolRecord record : list) {
                new StringBuilder().append("getAllRecord -> record=").append(record);
            }
        }
    }

    private static void logAllToolConfigs() {
        List<ToolConfigData> list = ToolsConfigManager.getInstance().getAllToolConfigs();
        // As with the tool records, a null config list is tolerated.
        if (list != null) {
            for (ToolConfigData tool : list) {
                new StringBuilder().append("getAllToolConfig -> tool=").append(tool);
            }
        }
    }

    private static void logCmsData() {
        RecentConfigCmsData data = RecentConfigCmsModel.getInstance().getConfigData();
        // If the data is null, StringBuilder appends the text "null" rather than throwing.
        new StringBuilder().append("getCmsData -> data=").append(data);
    }

    public static DevSettingParentConfig createRecentDevConfig() {
        DevSettingParentConfig config = new DevSettingParentConfig("最近功能", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL);
        // Each label is paired with a method reference that serves as the click callback, so the
        // handlers stay private static methods of this class.
        config.addItem(new DevSettingClickConfig("获取最近工具", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, RecentConfigFactory::fetchRecentTools));

        config.addItem(new DevSettingClickConfig("获取工具数据源", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, RecentConfigFactory::fetchToolsDataSource));

        config.addItem(new DevSettingClickConfig("获取最近访问站点数据", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, RecentConfigFactory::fetchWebsiteSummary));

        config.addItem(new DevSettingClickConfig("查询最近功能CMS配置", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, RecentConfigFactory::queryCmsConfig));

        return config;
    }

    private static void fetchRecentTools() {
        logAllRecentToolRecords();
    }

    private static void fetchToolsDataSource() {
        logAllToolConfigs();
    }

    private static void logSummarySinceDate() {
        // The start date comes from getDateDaysAgo applied to getRecentCycle, and getTime turns it
        // into epoch milliseconds as the lower bound of the DAO query.
        Date startDate = RecentHelper.getDateDaysAgo(RecentHelper.getRecentCycle());
        List<WebsiteVisitSummary> list = WebsiteRecordDao.getInstance().getVisitSummariesSince(startDate.getTime());
        if (list != null) {
            for (WebsiteVisitSummary summary : list) {
                new StringBuilder().append("getSummarySinceDateSync -> summary=").append(summary);
            }
        }
    }

    // The database query runs off the calling thread.
    private static void fetchSummaryAsync() {
        ThreadManager.runInBackground(RecentConfigFactory::logSummarySinceDate);
    }

    /**
     * Because this is the click handler, a click returns at once while the summary query runs in
     * the background.
     */
    private static void fetchWebsiteSummary() {
        fetchSummaryAsync();
    }

    private static void queryCmsConfig() {
        logCmsData();
    }
}
