/*
 * Holds the clear-cache page's picks as a bit mask, one bit per KEYS entry at that entry's index.
 * It clears data from the web core and the app's cache directory for the picked kinds. The mask
 * lives only in this object: the caller supplies the saved flags and reads them back with
 * getSelectedFlags.
 */
package com.alrivik.feature.setting.controller;

import com.alrivik.feature.setting.model.SettingItemKeyDef;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtil;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.io.File;

/**
 * The clear cache picks: one flag a kind of data (a bit of the saved flags, by the kind's place in
 * KEYS), all picked on the first use; the wipe clears each picked kind.
 */
public class WipeCacheManager {
    private static final int[] KEYS = {
            SettingItemKeyDef.SETTING_ITEM_WIPE_INPUT_AND_SEARCH_RECORD,
            SettingItemKeyDef.SETTING_ITEM_WIPE_UESERNAME_AND_PASSWOED,
            SettingItemKeyDef.SETTING_ITEM_WIPE_COOKIES,
            SettingItemKeyDef.SETTING_ITEM_WIPE_HISTORY_RECORD,
            SettingItemKeyDef.SETTING_ITEM_WIPE_VIDEO_HISTORY_RECORD,
            SettingItemKeyDef.SETTING_ITEM_WIPE_CACHED_FILE,
            SettingItemKeyDef.SETTING_ITEM_WIPE_IMAGE_CACHE,
            SettingItemKeyDef.SETTING_ITEM_WIPE_WEB_CAHCE,
    };
    /**
     * With eight keys this is 255: bit 0 is the input and search record, and bit 7 is the web
     * cache.
     */
    private static final long ALL = (1L << KEYS.length) - 1;

    private long mSelectedFlags;

    /** @param savedFlags the flags saved last time; 0 (nothing saved) picks every kind. */
    public WipeCacheManager(long savedFlags) {
        // A saved 0 reads as nothing saved, so a mask with no picks comes back with all eight
        // kinds picked the next time one is built.
        mSelectedFlags = savedFlags == 0 ? ALL : savedFlags;
    }

    public long getSelectedFlags() {
        return mSelectedFlags;
    }

    public void setSelected(int key, boolean selected) {
        long bit = bitOf(key);
        // A key not in KEYS gets bit 0, so setting or clearing it leaves the mask unchanged.
        mSelectedFlags = selected ? (mSelectedFlags | bit) : (mSelectedFlags & ~bit);
    }

    public boolean isSelected(int key) {
        long bit = bitOf(key);
        // The bit != 0 test makes any key outside KEYS report as not picked.
        return bit != 0 && (mSelectedFlags & bit) != 0;
    }

    /** A kind's pick as its row shows it. */
    public boolean getItemState(int key) {
        return isSelected(key);
    }

    public boolean hasSelected() {
        // Masking with ALL ignores any bits above the eight that came in through the saved flags,
        // though getSelectedFlags still returns them.
        return (mSelectedFlags & ALL) != 0;
    }

    /** Clears each picked kind of data. */
    public void wipeSelectedCache() {
        Context context = ContextManager.getApplicationContext();
        // This method acts on four of the eight kinds: cookies, web storage, cached files and the
        // image cache. Cookie removal is started with no callback.
        if (isSelected(SettingItemKeyDef.SETTING_ITEM_WIPE_COOKIES)) {
            CookieManager.getInstance().removeAllCookies(null);
        }
        if (isSelected(SettingItemKeyDef.SETTING_ITEM_WIPE_WEB_CAHCE)) {
            WebStorage.getInstance().deleteAllData();
        }
        if (isSelected(SettingItemKeyDef.SETTING_ITEM_WIPE_CACHED_FILE) && context != null) {
            // Cached files are every direct child of the cache directory except the image cache
            // folder, so images survive unless their own kind is picked too; e.g. with only cached
            // files picked, image_manager_disk_cache stays.
            deleteChildren(context.getCacheDir(), "image_manager_disk_cache");
        }
        if (isSelected(SettingItemKeyDef.SETTING_ITEM_WIPE_IMAGE_CACHE) && context != null) {
            deleteChildren(new File(context.getCacheDir(), "image_manager_disk_cache"), null);
        }
    }

    private static void deleteChildren(File dir, String keep) {
        // listFiles gives null for a missing path or a non-directory, which ends the call. A null
        // keep matches no name, so every child is deleted.
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.getName().equals(keep)) {
                FileUtil.delete(child.getPath());
            }
        }
    }

    private static long bitOf(int key) {
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i] == key) {
                // The bit is the key's index in KEYS, so reordering KEYS changes what saved flags
                // mean.
                return 1L << i;
            }
        }
        return 0;
    }
}
