/*
 * Reports wallpaper analytics events through StatAgent, each committed with the same number 19999
 * on the Page_wallpaper_homepage page. Setup and invalid-size reports are handed to
 * ThreadManager.execute. Each of those tasks reads the JSON saved under the setting key
 * setting_offical_collection_wallpaper_json and parses it into a WallpaperSetBean with fastjson.
 * It commits only when that yields a bean and drops any exception. The set-wallpaper-invalid
 * report instead takes its bean from the caller and commits on the calling thread.
 */
package com.alrivik.feature.wallpaper;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.wallpaper.bean.WallpaperSetBean;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

public class WallpaperStatDef {

    public static final String UT_PAGE_NAME = "Page_wallpaper_homepage";
    public static final String UT_SPM_B = "wallpaper_homepage";

    /**
     * The three events share the page name, an spm built from UT_SPM_B with empty remaining parts,
     * and the last argument quark_wallpaper; only the control name differs.
     */
    public static final UtControlEvent WALLPAPER_SETUP = UtControlEvent.create(UT_PAGE_NAME, "wallpaper_initialize", Spm.create(UT_SPM_B, "", ""), "quark_wallpaper");

    public static final UtControlEvent WALLPAPER_INVALID = UtControlEvent.create(UT_PAGE_NAME, "wallpaper_invalid", Spm.create(UT_SPM_B, "", ""), "quark_wallpaper");

    public static final UtControlEvent SET_WALLPAPER_INVALID = UtControlEvent.create(UT_PAGE_NAME, "set_wallpaper_invalid", Spm.create(UT_SPM_B, "", ""), "quark_wallpaper");

    /**
     * Runs synchronously on the caller's thread. With a null bean only the two sizes are sent,
     * each as a plain decimal string such as "720".
     */
    public static void reportSetWallpaperInvalid(WallpaperSetBean wallpaperSetBean, int width, int height) {
        Map<String, String> utParams = new HashMap<>();
        if (wallpaperSetBean != null) {
            utParams.put("wallpaper_id", wallpaperSetBean.getId());
            utParams.put("wallpaper_type", wallpaperSetBean.getType());
        }
        utParams.put("bitmap_width", "" + width);
        utParams.put("bitmap_height", "" + height);
        StatAgent.commit(19999, SET_WALLPAPER_INVALID, utParams);
    }

    /**
     * Runs on the worker thread started by reportSetup. An empty or absent setting means no bean
     * and no event. A parse failure or any other exception is dropped, so nothing is reported then
     * either.
     */
    private static void reportSetupInternal(Bitmap bitmap) {
        try {
            WallpaperSetBean wallpaperSetBean = null;
            String wallpaperSetBeanJson = SettingModel.getInstance().getString("setting_offical_collection_wallpaper_json", "");
            if (StringUtils.isNotEmpty(wallpaperSetBeanJson)) {
                wallpaperSetBean = JSON.parseObject(wallpaperSetBeanJson, WallpaperSetBean.class);
            }
            if (wallpaperSetBean != null) {
                sendSetupEvent(wallpaperSetBean.getId(), wallpaperSetBean.getType(), wallpaperSetBean.getAuthor(), bitmap);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Returns without reporting when ResHelper.isWallpaperTheme() is false. The setting read and the parse run
     * inside the lambda passed to ThreadManager.execute.
     */
    public static void reportSetup(@Nullable Bitmap bitmap) {
        if (!ResHelper.isWallpaperTheme()) {
            return;
        }
        // The bitmap reference is captured, so its width and height are read later on the worker
        // thread, not at call time.
        ThreadManager.execute(() -> reportSetupInternal(bitmap));
    }

    /**
     * Author is added only when it is not empty. wallpaper_size is formatted as
     * width*height, e.g. "1080*2400". It is left out for a null bitmap.
     */
    private static void sendSetupEvent(String id, String type, String author, @Nullable Bitmap bitmap) {
        Map<String, String> utParams = new HashMap<>();
        utParams.put("wallpaper_id", id);
        utParams.put("wallpaper_type", type);
        if (StringUtils.isNotEmpty(author)) {
            utParams.put("author", author);
        }
        if (bitmap != null) {
            utParams.put("wallpaper_size", bitmap.getWidth() + "*" + bitmap.getHeight());
        }
        StatAgent.commit(19999, WALLPAPER_SETUP, utParams);
    }

    /**
     * Returns at once and sends the event from the ThreadManager worker; unlike reportSetup there
     * is no wallpaper-theme check.
     */
    public static void reportInvalid(int bitmapWidth, int bitmapHeight, int configWidth, int configHeight) {
        ThreadManager.execute(() -> sendInvalidEvent(bitmapWidth, bitmapHeight, configWidth, configHeight));
    }

    /**
     * Unlike reportSetWallpaperInvalid, sends nothing when no saved bean parses. For a 720x1280
     * bitmap against a 1080x2400 config, wallpaper_size is "720*1280" and config_size is
     * "1080*2400".
     */
    private static void sendInvalidEvent(int bitmapWidth, int bitmapHeight, int configWidth, int configHeight) {
        try {
            WallpaperSetBean wallpaperSetBean = null;
            String wallpaperSetBeanJson = SettingModel.getInstance().getString("setting_offical_collection_wallpaper_json", "");
            if (StringUtils.isNotEmpty(wallpaperSetBeanJson)) {
                wallpaperSetBean = JSON.parseObject(wallpaperSetBeanJson, WallpaperSetBean.class);
            }
            if (wallpaperSetBean != null) {
                Map<String, String> utParams = new HashMap<>();
                utParams.put("wallpaper_id", wallpaperSetBean.getId());
                utParams.put("wallpaper_type", wallpaperSetBean.getType());
                utParams.put("wallpaper_size", bitmapWidth + "*" + bitmapHeight);
                utParams.put("config_size", configWidth + "*" + configHeight);
                StatAgent.commit(19999, WALLPAPER_INVALID, utParams);
            }
        } catch (Exception e) {
            //ignore
        }
    }
}
