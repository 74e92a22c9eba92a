package com.alrivik.services.webicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alrivik.feature.navigation.model.NaviIconManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;

/**
 * The web sites' icons: a site's icon is the icon file that the navigation keeps for its host
 * (NaviIconManager's icon files, downloaded when a site is added); a site without one has none.
 */
public class WebIconService {
    private static final WebIconService INSTANCE = new WebIconService();

    private final IWebIconLoader mIconLoader = (context, url, callback, ref) ->
            ThreadManager.post(ThreadManager.THREAD_WORK, () -> callback.onReceiveValue(url, readIcon(url), ref));

    public static WebIconService getInstance() {
        return INSTANCE;
    }

    public IWebIconLoader getIconLoader() {
        return mIconLoader;
    }

    private static Bitmap readIcon(String url) {
        String iconName = NaviIconManager.buildIconName(url);
        if (TextUtils.isEmpty(iconName)) {
            return null;
        }
        String path = NaviIconManager.getInstance().getIconPath(iconName);
        return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
    }
}
