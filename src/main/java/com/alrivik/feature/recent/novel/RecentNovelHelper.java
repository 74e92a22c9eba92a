/*
 * Builds the list of recently read novels by parsing a JSON config into a history bean, keeping
 * only entries visited after a cutoff from the recent cycle, and capping the result at maxCount
 * items; errors leave whatever was collected so far.
 */
package com.alrivik.feature.recent.novel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.recent.RecentHelper;
import com.alrivik.feature.recent.model.NovelHistoryItem;
import com.alrivik.feature.recent.model.NovelHistoryJsonBean;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取最近浏览的小说列表
 */
public class RecentNovelHelper {

    /**
     * Optional dispatch hook checked at the start of getRecentNovels.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1755686703);
    }

    /**
     * 最多五条
     */
    private static int maxCount = 5;

    public static List<NovelHistoryItem> getRecentNovels() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook reports support for id "1", its dispatch result is returned and the local
        // logic is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<NovelHistoryItem>) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        List<NovelHistoryItem> list = new ArrayList<>();
        try {
            // 配置为空，列表保持为空
            String config = "";
            if (!TextUtils.isEmpty(config)) {
                try {
                    NovelHistoryJsonBean novelHistoryJsonBean = JSON.parseObject(config, NovelHistoryJsonBean.class);
                    if (novelHistoryJsonBean != null && !CollectionUtil.isEmpty(novelHistoryJsonBean.readingHistories)) {
                        // Items with visitTime strictly greater than this getTime() cutoff are
                        // kept; one equal to it is dropped.
                        long dateToCompare = RecentHelper.getDateDaysAgo(RecentHelper.getRecentCycle()).getTime();
                        for (NovelHistoryItem item : novelHistoryJsonBean.readingHistories) {
                            if (item.visitTime > dateToCompare) {
                                list.add(item);
                            }
                        }
                    }
                } catch (Throwable throwable) {
                }
            }
            // With seven matches, only indices 0 to 4 remain, in source order.
            if (list.size() > maxCount) {
                list = list.subList(0, maxCount);
            }
        } catch (Throwable throwable) {
        }
        // Never null; empty when nothing matched.
        return list;
    }

}
