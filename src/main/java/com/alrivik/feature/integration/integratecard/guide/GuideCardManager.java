package com.alrivik.feature.integration.integratecard.guide;

import android.text.TextUtils;

/**
 * The integrate card's guide: it follows the pages laid out, the last of which a guide card would
 * point back to. No guide card is configured here (its CMS data is in no file), so none shows.
 */
public class GuideCardManager {
    private static final GuideCardManager INSTANCE = new GuideCardManager();
    private String mLastPageUrl;

    public static GuideCardManager getInstance() {
        return INSTANCE;
    }

    public void onPageLayoutFinished(String url) {
        if (!TextUtils.isEmpty(url)) {
            mLastPageUrl = url;
        }
    }
}
