package com.alrivik.feature.searchpage.aitool;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.alrivik.brarelor.aitool.model.AiToolItem;

/**
 * An AI tool of the search page's tool bar: its key, title, icon (a file under the config's image
 * pack, or a bundled asset name) and the deep link it opens.
 */
@Keep
public class BaseAiToolData extends AiToolItem {

    @JSONField(name = "key")
    public String key;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "icon")
    public String icon;

    public String iconRes;

    @JSONField(name = "deeplink")
    public String deeplink;

    public String getDeeplink() {
        return deeplink;
    }
}
