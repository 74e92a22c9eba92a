/*
 * Loads an image URL into an ImageView through the shared Universal Image Loader instance. It
 * wraps the view in ImageViewAware and passes null display options, so the loader's configured
 * defaults apply.
 */
package com.uc.minigame.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageUtil {
    static {
        ReportUtil.addClassCallTime(1935436378);
    }

    public static void displayImage(String url, ImageView view, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(view), null, listener);
    }
}
