/*
 * Loads imgUrl into the ImageView through the Universal Image Loader singleton. The view is
 * wrapped in ImageViewAware, and null options are passed so the loader's defaults apply. The
 * listener receives the loading callbacks, and the loader must be initialized before this is
 * called.
 */
package com.uc.miniprogram.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageUtil {
    static {
        ReportUtil.addClassCallTime(453700948);
    }

    public static void displayImage(String imgUrl, ImageView imageView,
                                    ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(imgUrl, new ImageViewAware(imageView), null, listener);
    }
}
