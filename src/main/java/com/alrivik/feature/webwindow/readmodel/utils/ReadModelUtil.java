package com.alrivik.feature.webwindow.readmodel.utils;

import android.text.TextUtils;

import com.alrivik.feature.novel.NovelReadModelManager;
import com.alrivik.feature.webwindow.Contract;

/**
 * The web window's read mode, as the read model manager (NovelReadModelManager) keeps it: whether a
 * window, or a page's address, shows in read mode now.
 */
public class ReadModelUtil {

    public static boolean isReadMode(Contract.View view) {
        return view != null && NovelReadModelManager.getInstance().isReadModelActive();
    }

    public static boolean isReadModeUrl(String url) {
        return !TextUtils.isEmpty(url) && NovelReadModelManager.getInstance().isReadModelActive();
    }
}
