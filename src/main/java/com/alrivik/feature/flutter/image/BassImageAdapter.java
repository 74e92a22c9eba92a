/*
 * Points BassImageConfig's static thumbnail settings and adapter hook at this app's remote config
 * and video helper.
 */
package com.alrivik.feature.flutter.image;

import android.graphics.Bitmap;

import com.elmeza.image.BassImageConfig;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.flutter.plugin.filemanager.VideoHelper;
import com.alrivik.services.cms.CMSServiceUtil;

public class BassImageAdapter implements BassImageConfig.IBassImageAdapter {
    /**
     * Each value is read once and stored in a static field, so a later config change takes effect
     * only if this runs again; parseInt throws on a non-numeric config value.
     */
    public static void initConfig() {
        BassImageConfig.sImageThumbType = Integer.parseInt(CMSService.getInstance().getParamConfig("cms_flutter_local_image_thumb_type", "0"));
        BassImageConfig.sVideoThumbApolloEnable = CMSServiceUtil.getBoolean("cms_flutter_local_video_thumb_apollo_switch", true);
        BassImageConfig.sAdapter = new BassImageAdapter();
    }

    @Override
    public String getM3U8FirstElementUrl(String path) {
        // Resolving the first element of an M3U8 playlist is delegated entirely to VideoHelper.
        return VideoHelper.getM3U8FirstElementUrl(path);
    }

    @Override
    public Bitmap getUsbDeviceThumbBitmap(String path) {
        return null;
    }
}
