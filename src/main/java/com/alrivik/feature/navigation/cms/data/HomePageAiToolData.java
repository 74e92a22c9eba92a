/*
 * Carries one home-page AI tool entry that fastjson maps from CMS JSON, including an optional
 * nested PrefetchInfo read from prefetch_info. Most flags arrive as strings. The top flag is read
 * through isTop(), and @Keep preserves the classes and fields that the reflective parsing needs.
 */
package com.alrivik.feature.navigation.cms.data;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class HomePageAiToolData extends BaseCMSBizData {
    @JSONField(name = "parent_key")
    public String parentKey;

    @JSONField(name = "key")
    public String key;

    /**
     * Kept as raw text and meant to be read through isTop() rather than directly.
     */
    @JSONField(name = "is_top")
    public String isTop;

    @JSONField(name = "icon")
    public String icon;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "deeplink")
    public String deeplink;

    @JSONField(name = "searchpage_switch")
    public String searchPageSwitch;

    @JSONField(name = "icon_use_color_filter")
    public String iconUseColorFilter;

    @JSONField(name = "icon_color_filter")
    public String iconColorFilter;

    @JSONField(name = "prefetch_info")
    public PrefetchInfo prefetchInfo;

    /**
     * No JSON key is renamed onto this field, and nothing in this class assigns it.
     */
    public String iconPath;

    public String getDeeplink() {
        return deeplink;
    }

    /**
     * True only for the exact strings "1" or "true". TextUtils.equals is null-safe and
     * case-sensitive, so null, "0", "TRUE" or "yes" all give false.
     */
    public boolean isTop() {
        return TextUtils.equals(isTop, "1") || TextUtils.equals(isTop, "true");
    }

    /**
     * Nested prefetch settings; any boolean missing from the JSON stays false.
     */
    @Keep
    public static class PrefetchInfo {
        @JSONField(name = "bundle_name")
        public String mBundleName;

        @JSONField(name = "enable_prefetch")
        public boolean mEnablePrefetch;

        @JSONField(name = "enable_deep_prefetch")
        public boolean mEnableDeepPrefetch;
    }
}
