package com.alrivik.feature.searchpage.guide;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One query of the search page's guide: its title, the query it searches (or the deep link it
 * opens), its label and icon (file paths under the config's image pack, or resource names).
 */
@Keep
public class SearchGuideQueryItem {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "query")
    public String query;

    @JSONField(name = "deeplink")
    public String deeplink;

    @JSONField(name = "label")
    public String label;

    @JSONField(name = "label_res")
    public String labelRes;

    public String iconPath;

    public String iconRes;
}
