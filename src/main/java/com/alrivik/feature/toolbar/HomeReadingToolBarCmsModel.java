/*
 * A single shared remote configuration of the reading toolbar item, under the key
 * "cms_home_toolbar_reading", reduced to whether its blue dot shows.
 */
package com.alrivik.feature.toolbar;

import org.json.JSONArray;
import org.json.JSONObject;

/** The reading item's remote configuration: an item's "blue_dot" ("1" shows it). */
public class HomeReadingToolBarCmsModel extends AbsHomeToolBarCmsModel<HomeReadingToolBarCmsData> {

    private static final HomeReadingToolBarCmsModel INSTANCE = new HomeReadingToolBarCmsModel();

    public static HomeReadingToolBarCmsModel getInstance() {
        return INSTANCE;
    }

    private HomeReadingToolBarCmsModel() {
        super("cms_home_toolbar_reading");
    }

    @Override
    public HomeReadingToolBarCmsData createBusinessData() {
        return new HomeReadingToolBarCmsData();
    }

    @Override
    public HomeReadingToolBarCmsData parseBusinessJsonDataInner(HomeReadingToolBarCmsData data, JSONArray items) throws Exception {
        // Only the first item is read; with none, or a first element that isn't an object, no data
        // is returned.
        JSONObject item = items == null ? null : items.optJSONObject(0);
        if (item == null) {
            return null;
        }
        // optString gives "" for a missing key, so only a value that reads as "1" (the string or
        // the number 1) shows the dot; "true" or 2 hide it.
        data.showBlueDot = "1".equals(item.optString("blue_dot"));
        return data;
    }
}
