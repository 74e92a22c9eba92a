/*
 * Creates a loose file and an image file under the app's cache directory, unselects cookies, web
 * cache and image cache on a WipeCacheManager, and runs the wipe. The loose file must go, while
 * the image file under image_manager_disk_cache must stay.
 */
package com.alrivik.feature.setting.controller;

import com.alrivik.feature.setting.model.SettingItemKeyDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The clear cache page's wipe: it clears only the kinds the user keeps picked.
 */
@RunWith(RobolectricTestRunner.class)
public class WipeCacheManagerTest {

    @Test
    public void cachedFilesGoButAnUnpickedImageCacheStays() throws Exception {
        File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
        File cached = new File(cacheDir, "page.tmp");
        File imageDir = new File(cacheDir, "image_manager_disk_cache");
        File image = new File(imageDir, "picture.0");
        // createNewFile returns false if the file is left from an earlier run, so an existing file
        // is accepted too.
        assertTrue(cached.createNewFile() || cached.exists());
        assertTrue(imageDir.mkdirs() || imageDir.isDirectory());
        assertTrue(image.createNewFile() || image.exists());

        WipeCacheManager manager = new WipeCacheManager(0);
        manager.setSelected(SettingItemKeyDef.SETTING_ITEM_WIPE_COOKIES, false);
        manager.setSelected(SettingItemKeyDef.SETTING_ITEM_WIPE_WEB_CAHCE, false);
        manager.setSelected(SettingItemKeyDef.SETTING_ITEM_WIPE_IMAGE_CACHE, false);
        // Kinds not set here keep the manager's own starting selection, and the loose file is
        // expected to be removed under one of them.
        manager.wipeSelectedCache();

        assertFalse(cached.exists());
        assertTrue(image.exists());
    }
}
