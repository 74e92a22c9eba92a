/*
 * One novel reading-history record that fastjson parses using the keys in its @JSONField names,
 * exposed through AbsRecentItem as a NOVEL entry whose URL is the deeplink.
 */
package com.alrivik.feature.recent.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.recent.RecentType;

/**
 * 小说阅读历史
 */
@SuppressWarnings("unused")
public class NovelHistoryItem implements AbsRecentItem {

    private static transient ISurgeon $surgeonFlag;

    @JSONField(name = "displayInfo")
    public String displayInfo;

    @JSONField(name = "bookId")
    public String bookId;

    @JSONField(name = "deeplink")
    public String deeplink;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "visitTime")
    public long visitTime;

    static {
        ReportUtil.addClassCallTime(2079195084);
        ReportUtil.addClassCallTime(1769624293);
    }

    @Override
    public String getItemTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Appends displayInfo only when it is non-empty: title "Book" with displayInfo "Ch 3"
        // gives "Book - Ch 3", while an empty displayInfo gives just "Book". A null title is
        // concatenated as the text null.
        if (!TextUtils.isEmpty(displayInfo)) {
            return title + " - " + displayInfo;
        }
        return title;
    }

    @Override
    public String getItemUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Callers get the deeplink, not a web address, as the item URL; it is null if the JSON
        // lacked that key.
        return deeplink;
    }

    @Override
    public RecentType getRecentType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (RecentType) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return RecentType.NOVEL;
    }

}
