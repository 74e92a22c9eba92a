package com.alrivik.feature.searchpage.mellazo;

import com.alrivik.services.cms.CMSServiceUtil;

/**
 * The AI picture and video tools' history pages, from the remote config. With no config there is
 * no history page: each is "", and the panels hide their history entry or stay where they are.
 */
public final class MellaZoHistoryHelper {

    private MellaZoHistoryHelper() {
    }

    /** The generations' history page. */
    public static String getHistoryUrl() {
        return CMSServiceUtil.getString("cms_mella_zo_history_url", "");
    }

    /** The user's own generations' page. */
    public static String getMineHistoryUrl() {
        return CMSServiceUtil.getString("cms_mella_zo_mine_history_url", "");
    }

    /** The history page opened from an action's result (its last generation). */
    public static String getActionHistoryUrl() {
        return CMSServiceUtil.getString("cms_mella_zo_action_history_url", "");
    }

    /** The history page opened again from a history entry of the picture panel. */
    public static String getHistoryUrlFromHistory() {
        return CMSServiceUtil.getString("cms_mella_zo_history_from_history_url", "");
    }
}
