/*
 * Groups the default URLs for the book store tabs and channels with static hooks for applying a
 * new channel URL and opening a DeepLink.
 */
package com.alrivik.feature.readingcenter.novel.bookstore;

import com.alrivik.feature.deeplink.DeepLink;

public class BookStoreConfig {

    public static final String DEFAULT_NEW_MIX_RECOMMEND_TAB_URL = "";
    public static final String DEFAULT_NEW_NOVEL_TAB_URL = "";
    public static final String DEFAULT_HOT_CHANNEL_URL = "";
    public static final String DEFAULT_MINI_SERIES_CHANNEL_URL = "";

    public static void applyChannelUrl(String newChannelUrl) {
    }

    public static void openDeepLink(DeepLink deepLink) {
    }
}
