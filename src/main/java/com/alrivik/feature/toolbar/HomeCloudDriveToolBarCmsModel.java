/*
 * A single shared remote configuration of the cloud drive toolbar item, under the key
 * "cms_home_toolbar_clouddrive", turns the first configured item into its day icon, night icon and
 * link.
 */
package com.alrivik.feature.toolbar;

import org.json.JSONArray;
import org.json.JSONObject;

/** The cloud drive item's remote configuration: an item's "icon", "dark_icon" and "link". */
public class HomeCloudDriveToolBarCmsModel extends AbsHomeToolBarCmsModel<HomeCloudDriveToolBarCmsData> {

    private static final HomeCloudDriveToolBarCmsModel INSTANCE = new HomeCloudDriveToolBarCmsModel();

    public static HomeCloudDriveToolBarCmsModel getInstance() {
        return INSTANCE;
    }

    private HomeCloudDriveToolBarCmsModel() {
        super("cms_home_toolbar_clouddrive");
    }

    @Override
    public HomeCloudDriveToolBarCmsData createBusinessData() {
        return new HomeCloudDriveToolBarCmsData();
    }

    @Override
    public HomeCloudDriveToolBarCmsData parseBusinessJsonDataInner(HomeCloudDriveToolBarCmsData data, JSONArray items) throws Exception {
        // Only the first item is read; a null array, or a first element that isn't an object,
        // gives no data. A missing key leaves its field null.
        JSONObject item = items == null ? null : items.optJSONObject(0);
        if (item == null) {
            return null;
        }
        data.iconName = item.optString("icon", null);
        data.darkIconName = item.optString("dark_icon", null);
        data.link = item.optString("link", null);
        return data;
    }
}
