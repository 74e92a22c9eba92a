/*
 * Plain holder of image load options handed through the image facade to loaders.
 */
package com.uc.ubox.delegate;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageConfig {
    public int width;
    public int height;
    public int quality;
    public boolean gifMemoryCache;

    static {
        ReportUtil.addClassCallTime(113068616);
    }
}
