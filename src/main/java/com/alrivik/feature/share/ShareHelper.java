package com.alrivik.feature.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;
import com.uc.sdk.cms.CMSService;
import com.ucweb.share.inter.SharePlatform;
import com.ucweb.share.model.ShareData;

/**
 * The browser's sharing: whether the main menu puts its share row first (a remote switch, off by
 * default), the texts of a page's share, and the share itself, handed to the system's share sheet
 * (no platform SDK runs here).
 */
public class ShareHelper {
    private ShareHelper() {
    }

    /** The main menu shows its share row under the panel (remote switch cms_menu_share_prepended). */
    public static boolean isSharePrepended() {
        return "1".equals(CMSService.getInstance().getParamConfig("cms_menu_share_prepended", "0"));
    }

    /** The picture that a shared page carries when it has none of its own (remote config); none by default. */
    public static String getDefaultShareImageUrl() {
        return CMSService.getInstance().getParamConfig("cms_share_default_image", "");
    }

    /** The text shared with a page: its title, else its address. */
    public static String buildShareContent(String title, String url) {
        return TextUtils.isEmpty(title) ? url : title;
    }

    /** The description shared with a page: the app's line about it. */
    public static String buildShareDescription(String title, String url) {
        return ResHelper.getString(R.string.share_page_description, TextUtils.isEmpty(title) ? url : title);
    }

    /** Shares the data to the platform picked, through the system's share sheet. */
    public static void share(Activity activity, SharePresenter presenter, SharePlatform platform, ShareData data,
            String from) {
        if (activity == null || data == null) {
            return;
        }
        String text = TextUtils.isEmpty(data.content) ? data.url : data.content + " " + data.url;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, data.title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, ResHelper.getString(R.string.text_share_to)));
    }
}
