/*
 * Keeps two kinds of record in the "old_user_cms_navigation" preferences file: saved widgets,
 * stored with their CMS ids as keys, and one CMS data id under the fixed key "cmsDataId". Every
 * method ignores a null or empty id, and both checks then return false.
 */
package com.alrivik.feature.navigation.cms;

import android.text.TextUtils;

import com.alrivik.feature.navigation.view.WidgetInfo;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

public class OldUserCmsNavigationHelper {
    public static final String SHARE_FILE_NAME = "old_user_cms_navigation";

    public static boolean containsKey(String cmsId) {
        if (!TextUtils.isEmpty(cmsId)) {
            return SharedPreferencesUtil.contains(ContextManager.getApplicationContext(), SHARE_FILE_NAME, cmsId);
        }
        return false;
    }

    public static void markWidgetSaved(WidgetInfo widgetInfo) {
        if (widgetInfo != null && !TextUtils.isEmpty(widgetInfo.getCmsId())) {
            // The value "1" is only a marker, because containsKey checks whether the key exists
            // and never reads its value.
            SharedPreferencesUtil.putString(ContextManager.getApplicationContext(), SHARE_FILE_NAME, widgetInfo.getCmsId(), "1");
        }
    }

    public static boolean isCmsDataIdSaved(String cmsDataId) {
        if (!TextUtils.isEmpty(cmsDataId)) {
            return SharedPreferencesUtil.getString(ContextManager.getApplicationContext(), SHARE_FILE_NAME, "cmsDataId", "").equals(cmsDataId);
        }
        return false;
    }

    public static void saveCmsDataId(String cmsDataId) {
        if (!TextUtils.isEmpty(cmsDataId)) {
            // Overwrites any earlier id, so isCmsDataIdSaved matches only the most recently saved
            // one.
            SharedPreferencesUtil.putString(ContextManager.getApplicationContext(), SHARE_FILE_NAME, "cmsDataId", cmsDataId);
        }
    }
}
