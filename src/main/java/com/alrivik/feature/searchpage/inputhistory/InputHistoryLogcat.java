/*
 * Provides debug dumps of the input history state, active only when isLogEnabled reports a
 * logcat-enabled build or a dev release. logAllWords sorts the displayed tags into history, novel
 * and hot words, then queries the model for saved words that are not on display. logNovelWordCheck
 * recomputes the rule that decides whether a novel word counts as updated, using the hot word
 * config windows. Both methods pass their text through log, and each method first checks
 * InstrumentAPI and hands off to the surgeon dispatcher when its key is supported.
 */
package com.alrivik.feature.searchpage.inputhistory;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.BuildConfig;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryItem;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryModel;
import com.alrivik.feature.searchpage.model.inputhistory.NovelInfo;
import com.alrivik.feature.searchpage.model.inputhistory.config.IHotWordConfig;
import com.alrivik.feature.searchpage.model.inputhistory.config.ModelConfigProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InputHistoryLogcat {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "InputHistoryLogcat";

    static {
        ReportUtil.addClassCallTime(2074505104);
    }

    public static boolean isLogEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // True when the build flag enables logcat or the release is a dev release, and false
        // otherwise.
        return BuildConfig.ENABLE_LOGCAT || ReleaseConfig.isDevRelease();
    }

    public static void log(String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{content});
            return;
        }
        // only queries the switch, nothing is printed
        isLogEnabled();
    }

    public static void logAllWords(List<InputHistoryTagBean> tags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{tags});
            return;
        }
        // The logging switch is checked first, so no model query or string building happens when
        // it is off.
        if (!isLogEnabled()) return;
        if (tags == null || tags.isEmpty()) return;
        for (InputHistoryTagBean bean : tags) {
            // A tag that is not hot-or-novel is an ordinary history word, and a hot-or-novel tag
            // is split by the item's own novel flag.
            if (!bean.isHotOrNovel()) {
                log("history word -> " + bean.getItem().getContent() + "\n"
                    + "visitInfo = " + bean.getItem().getVisitInfo().parseTo() + "\n"
                    + "dotInfo = " + bean.getItem().getDotInfo().parseTo());
            } else if (bean.getItem().isNovel()) {
                log("novel word -> " + bean.getItem().getContent() + "\n"
                    + "visitInfo = " + bean.getItem().getVisitInfo().parseTo() + "\n"
                    + "dotInfo = " + bean.getItem().getDotInfo().parseTo());
            } else {
                log("hot word -> " + bean.getItem().getContent() + "\n"
                    + "visitInfo = " + bean.getItem().getVisitInfo().parseTo() + "\n"
                    + "dotInfo = " + bean.getItem().getDotInfo().parseTo());
            }
        }
        // Saved words are matched against the displayed tags by content text, not by item
        // identity, so a saved item with the same text as any tag is left out. The result is
        // capped at the history config's maxSaveCount.
        List<InputHistoryItem> savedWords = InputHistoryModel.getInstance().query(
        new InputHistoryModel.InputHistoryFilter() {
            @Override
            public boolean accept(InputHistoryItem item) {
                for (InputHistoryTagBean bean : tags) {
                    if (TextUtils.equals(item.getContent(), bean.getItem().getContent())) {
                        return false;
                    }
                }
                return true;
            }
        }, ModelConfigProvider.getHistoryConfig().maxSaveCount());
        // Adds displayed tags and hidden saved words. Because of the content filter above, a word
        // is not counted twice.
        int wordCount = savedWords.size() + tags.size();
        log("all saved word num: " + wordCount);
        DateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        for (InputHistoryItem item : savedWords) {
            log("saved word -> " + item.getContent()
                + " , visitTime = "
                + format.format(new Date(item.getVisitTime()))
                + "\n");
        }
    }

    public static void logNovelWordCheck(InputHistoryItem item, NovelInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{item, info});
            return;
        }
        if (!isLogEnabled()) return;
        IHotWordConfig modelConfig = ModelConfigProvider.getHotWordConfig();
        long currentTimeMillis = System.currentTimeMillis();
        // The consume window covers the last maxDotVisitDuration seconds, and the +1 ms leaves out
        // the instant exactly one window ago. For example, a duration of 3600 gives a window that
        // starts at now − 3,599,999 ms.
        long checkPeriodStart = currentTimeMillis - modelConfig.maxDotVisitDuration() * 1000L + 1L;
        int hadConsumeCount = item.getDotInfo().getConsumeCountSince(checkPeriodStart);
        // NovelInfo keeps update time in seconds, while visit times are compared in milliseconds.
        long updateTime = info.getUpdateTime() * 1000L;
        long checkStart = currentTimeMillis - modelConfig.dotUpdateDuration() * 1000L;
        // An update counts only when it is newer than both the last visit and the start of the
        // update validity window, and the word was consumed fewer times than maxDotVisitCount. For
        // example, with a window of 86400 s, an update 2 h ago, a visit 5 h ago, and 1 of 3
        // consumes used, the result is true.
        boolean isUpdate = (updateTime > Math.max(item.getVisitTime(), checkStart))
            && hadConsumeCount < modelConfig.maxDotVisitCount();
        DateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        String result = "novelWordCheckUpdate:" + "\n"
            + "novel word = " + item.getContent() + "\n"
            + "update time = " + format.format(
            new Date(info.getUpdateTime() * 1000L)) + "\n"
            + "visit time = " + format.format(new Date(item.getVisitTime())) + "\n"
            + "update valid duration = " + modelConfig.dotUpdateDuration() + " seconds" + "\n"
            + "update valid time = " + format.format(new Date(checkStart)) + "\n"
            + "check duration = " + modelConfig.maxDotVisitDuration() + " seconds" + "\n"
            + "check consume count = " + modelConfig.maxDotVisitCount() + " times" + "\n"
            + "already consume count = " + hadConsumeCount + " times" + "\n"
            + "isUpdate = " + isUpdate;
        log(result);
    }
}
