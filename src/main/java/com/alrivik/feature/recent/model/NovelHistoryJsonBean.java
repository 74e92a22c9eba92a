/*
 * Top-level JSON shape whose readingHistories array fastjson parses into NovelHistoryItem objects;
 * the list is null when the key is missing.
 */
package com.alrivik.feature.recent.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

@Keep
@SuppressWarnings("unused")
public class NovelHistoryJsonBean {

    @JSONField(name = "readingHistories")
    public List<NovelHistoryItem> readingHistories;

    static {
        ReportUtil.addClassCallTime(1959459042);
    }

}
