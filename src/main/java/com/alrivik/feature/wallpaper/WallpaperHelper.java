package com.alrivik.feature.wallpaper;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alrivik.feature.wallpaper.bean.WallpaperDarkColorBean;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.uc.util.BitmapUtils;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.io.File;

/**
 * The home page's wallpaper: whether a long press on the home page offers its wallpaper menu, the
 * picture's file in the app's files, the size a picture needs, and the icon colour over it.
 */
public class WallpaperHelper {
    public static boolean isWallpaperMenuEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_wallpaper_menu_switch", true);
    }

    // the wallpaper's file, size rule and icon colour
    /** A side shorter than this shows blurred when stretched over the screen. */
    private static final int MIN_SIDE = 100;
    /** The largest bitmap a canvas draws (100 MB of ARGB_8888). */
    private static final long MAX_BYTES = 100L * 1024 * 1024;
    private static final String KEY_DARK_COLOR = "setting_wallpaper_use_dark_color";
    private static final String KEY_DARK_COLOR_ORIGIN = "setting_wallpaper_use_dark_color_origin";

    public static String getWallpaperPath() {
        return new File(ContextManager.getApplicationContext().getFilesDir(), "wallpaper/wallpaper.png").getPath();
    }

    public static String getWallpaperFilePath() {
        return getWallpaperPath();
    }

    public static String getCurrentWallpaperPath() {
        return getWallpaperPath();
    }

    public static boolean hasCurrentWallpaper() {
        return new File(getWallpaperPath()).isFile();
    }

    public static boolean isWallpaperSizeValid(int width, int height) {
        return width >= MIN_SIDE && height >= MIN_SIDE && 4L * width * height <= MAX_BYTES;
    }

    public static boolean saveWallpaperBitmap(Bitmap bitmap) {
        File file = new File(getWallpaperPath());
        file.getParentFile().mkdirs();
        return BitmapUtils.saveBitmap(bitmap, file.getPath());
    }

    public static boolean saveWallpaper(Bitmap bitmap) {
        return saveWallpaperBitmap(bitmap);
    }

    /** The collection wallpaper turns to its next picture at a start (once a day), unless the user turned that off. */
    public static boolean shouldChangeWallpaperOnBoot() {
        return SettingModel.getInstance().getBoolean("setting_change_wallpaper_on_boot", true);
    }

    public static boolean isDarkColorWallpaper() {
        return SettingModel.getInstance().getBoolean(KEY_DARK_COLOR, false);
    }

    public static WallpaperDarkColorBean getWallpaperConfig() {
        return new WallpaperDarkColorBean(isDarkColorWallpaper(),
                SettingModel.getInstance().getBoolean(KEY_DARK_COLOR_ORIGIN, false));
    }

    public static void setWallpaperIconDarkColor(WallpaperDarkColorBean bean) {
        SettingModel.getInstance().setBoolean(KEY_DARK_COLOR, bean.isDarkColor);
        SettingModel.getInstance().setBoolean(KEY_DARK_COLOR_ORIGIN, bean.isDarkColorOrigin);
        ResHelper.applyWallpaperConfig(bean);
    }

    /** A wallpaper picked on a web page: back to the home page, where it shows. */
    public static void handleWallpaperSelected(boolean backToHome, Activity activity, WebWindow window) {
        if (backToHome && window != null && !window.isInHomePage()) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.GO_HOME);
        }
    }
}
