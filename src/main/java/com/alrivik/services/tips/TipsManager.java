package com.alrivik.services.tips;

import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

/**
 * The "new" marks of the browser's entries (a setting item, a menu item): a feature turns its mark
 * on when it has something new (notifyActivation), and the entry reads it (tipsValue). Kept in the
 * preferences under the mark's id.
 */
public class TipsManager {
    private static final String KEY_PREFIX = "tips_flag_";
    private static final TipsManager sInstance = new TipsManager();

    public static TipsManager getInstance() {
        return sInstance;
    }

    public void notifyActivation(String tipsId) {
        SharedPreferencesUtil.putBoolean(KEY_PREFIX + tipsId, true);
    }

    public boolean tipsValue(String tipsId) {
        return SharedPreferencesUtil.getBoolean(KEY_PREFIX + tipsId, false);
    }

    /** The entry has been seen: its mark goes off. */
    public void clearSingleTipsValue(String tipsId) {
        SharedPreferencesUtil.putBoolean(KEY_PREFIX + tipsId, false);
    }
}
