package com.alrivik.feature.searchpage.guide;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The guide that the search page shows under its input: a title, a text, an icon and the queries,
 * in as many lines as guideQueryLineCount.
 */
@Keep
public class SearchGuideInfo {

    @JSONField(name = "guide_title")
    public String guideTitle;

    @JSONField(name = "guide_content")
    public String guideContent;

    @JSONField(name = "guide_icon")
    public String guideIcon;

    @JSONField(name = "guide_query_list")
    public List<SearchGuideQueryItem> guideQueryList;

    @JSONField(name = "guide_query_line_count")
    public int guideQueryLineCount;
}
