package com.alrivik.feature.searchpage.main;

import android.provider.Settings;
import android.text.TextUtils;

import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.network.URLUtil;

/** The search page's search switches (remote values, else these defaults). */
public final class SearchUtil {

    private SearchUtil() {
    }

    /** The search speed stats (predicted and real page loads) are reported. */
    public static boolean isSpeedStatEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_search_speed_stat_enable", false);
    }

    /** An AI search carries its modality (the AI mode it was asked in) in the page's address. */
    public static void fillModalityParam(UrlLoadParam param, String modality) {
        if (param != null && !TextUtils.isEmpty(modality)) {
            param.putExtParam("modality", modality);
        }
    }

    /** The search turbos (predicted pre-renders and page-jump pre-renders) may run. */
    public static boolean isSearchTurboSupported() {
        return CMSServiceUtil.getBooleanConfig("cms_search_turbo_enable", true);
    }

    /** The address with the entrance it was opened from (a suggestion card, a search ...) in its query. */
    public static String addEntranceParam(String url, int entrance) {
        return URLUtil.addParam(url, "entrance", String.valueOf(entrance), true);
    }

    /** A search entered from a web page or the search page carries the new frame's site parameter. */
    public static boolean isKkFrameNewSiteEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_search_kkframe_new_site_enable", true);
    }

    /** The keyboard in use is WeChat's input method. */
    public static boolean isWeChatIme() {
        String ime = Settings.Secure.getString(ContextManager.getContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return ime != null && ime.startsWith("com.tencent.wetype/");
    }

    /** Addresses the history keeps no entry for: none, the browser's own pages and scripts. */
    public static boolean isIgnoredUrl(String url) {
        if (android.text.TextUtils.isEmpty(url)) {
            return true;
        }
        String lower = url.toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("ext:") || lower.startsWith("about:") || lower.startsWith("javascript:")
                || lower.startsWith("data:");
    }

    /** An AI tool page's placeholder as the search bar shows it: one line, trimmed. */
    public static String formatPlaceholder(String placeholder) {
        return placeholder == null ? "" : placeholder.replaceAll("\\s+", " ").trim();
    }
}
