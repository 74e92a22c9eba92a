package com.alrivik.feature.searchpage.aitool;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.alrivik.brarelor.aitool.model.AiToolItem;

/**
 * An AI tool of the search page's tool bar: its key, title and icon (of the tool bar's item; a file
 * under the config's image pack, or a bundled asset name), the deep link it opens, whether it
 * opens that page of its own rather than a panel of the search page, and whether opening it closes
 * the search page ("1").
 */
@Keep
public class BaseAiToolData extends AiToolItem {

    @JSONField(name = "deeplink")
    public String deeplink;

    @JSONField(name = "open_page")
    public String openPage;

    @JSONField(name = "close_search_page")
    public String closeSearchPage;

    public String getDeeplink() {
        return deeplink;
    }
}
