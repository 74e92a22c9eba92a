/*
 * Builds the ranked list of recently visited websites. Visit summaries since a cutoff some days
 * back are fetched, blacklisted hosts are dropped, and each remaining host is scored from its
 * visit days and visit count. Hosts below the threshold are discarded and the rest are sorted by
 * score and capped. Records for the chosen hosts are turned into items and sorted again by weight,
 * then visit time, so the result order does not depend on the order the records come back in.
 */
package com.alrivik.feature.recent.website;

import com.alrivik.feature.recent.RecentHelper;
import com.alrivik.feature.recent.model.RecentWebsiteItem;
import com.alrivik.feature.recent.website.db.WebsiteRecord;
import com.alrivik.feature.recent.website.db.WebsiteVisitSummary;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecentWebsiteHelper {

    public static List<RecentWebsiteItem> getRecentItems(int maxItemCount) {
        List<RecentWebsiteItem> list = new ArrayList<RecentWebsiteItem>();

        // Cutoff in milliseconds: the time of the date getRecentCycle days ago.
        long cut = RecentHelper.getDateDaysAgo(RecentHelper.getRecentCycle()).getTime();
        List<WebsiteVisitSummary> summaries = WebsiteRecordManager.getInstance().getVisitSummariesSince(cut);
        if (!CollectionUtil.isEmpty(summaries)) {
            //过滤黑名单
            Iterator<WebsiteVisitSummary> siter = summaries.iterator();
            // Removes through the iterator to avoid a ConcurrentModificationException; the
            // summaries list is changed in place.
            while (siter.hasNext()) {
                WebsiteVisitSummary summary = siter.next();
                if (WebsiteBlackListModel.getInstance().isBlacklisted(summary.getHost())) {
                    siter.remove();
                }
            }

            //计算权重并按权重排序
            List<String> urls = new ArrayList<String>();
            Map<String, Double> weightMap = new HashMap<String, Double>();
            for (WebsiteVisitSummary summary : summaries) {
                int days = summary.getTotalVisitDays();
                int pvs = summary.getTotalVisitCount();
                double weight = computeScore(days, pvs);
                // The threshold is inclusive: a host scoring exactly the threshold is kept.
                if (weight >= RecentHelper.getWebsiteWeightThreshold()) {
                    weightMap.put(summary.getHost(), weight);
                    urls.add(summary.getHost());
                }
            }
            Collections.sort(urls, (o1, o2) -> compareByScore(weightMap, o1, o2));

            List<String> targetUrls = urls;
            // A maxItemCount of zero or less means no limit; with 12 hosts and a limit of 8, the 8
            // highest scored remain.
            if (maxItemCount > 0 && urls.size() > maxItemCount) {
                targetUrls = urls.subList(0, maxItemCount);
            }

            List<WebsiteRecord> targetRecords = WebsiteRecordManager.getInstance().getRecordsByUrls(targetUrls);
            if (targetRecords != null) {
                for (WebsiteRecord record : targetRecords) {
                    RecentWebsiteItem item = new RecentWebsiteItem();
                    item.setDomain(record.getHost());
                    item.setTitle(record.getLastVisitTitle());
                    item.setUrl(record.getLastVisitUrl());
                    item.setVisitTime(record.getLastVisitTime());
                    item.setWeight(weightMap.get(record.getHost()));
                    list.add(item);
                }
            }
        }

        // 默认按权重降序，权重相同按访问时间降序排序
        sortRecentItems(list);

        return list;
    }

    private static double computeScore(int visitDays, int permits) {
        // Linear score: with a days weight of 2 and a visit weight of 0.5, 3 visit days and 10
        // visits give 3*2 + 10*0.5 = 11.
        return visitDays * RecentHelper.getWebsiteDaysWeight() + permits * RecentHelper.getWebsitePvWeight();
    }

    private static int compareByScore(Map<String, Double> scoreMap, String url1, String url2) {
        Double score1 = scoreMap.get(url1);
        Double score2 = scoreMap.get(url2);
        // A host missing from the map scores 0; the higher score sorts first, giving descending
        // order.
        score1 = score1 != null ? score1 : 0;
        score2 = score2 != null ? score2 : 0;
        if (score1.equals(score2)) {
            return 0;
        }
        return score1 > score2 ? -1 : 1;
    }


    public static void sortRecentItems(List<RecentWebsiteItem> items) {
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        Collections.sort(items, new RecentWebsiteComparator());
    }

    /**
     * 默认按权重降序，权重相同按访问时间降序排序
     */
    public static class RecentWebsiteComparator implements Comparator<RecentWebsiteItem> {
        @Override
        public int compare(RecentWebsiteItem o1, RecentWebsiteItem o2) {
            // Higher weight comes first; with equal weights the more recent visit time comes
            // first, and full ties compare as equal.
            if (o1.getWeight() == o2.getWeight()) {
                if (o1.getVisitTime() == o2.getVisitTime()) {
                    return 0;
                } else {
                    return o1.getVisitTime() > o2.getVisitTime() ? -1 : 1;
                }
            } else {
                return o1.getWeight() > o2.getWeight() ? -1 : 1;
            }
        }
    }
}
