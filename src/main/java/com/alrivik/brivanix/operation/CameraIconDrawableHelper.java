/*
 * Puts the AI scan icon on an ImageView and picks its tint from the current theme. Wallpaper
 * themes choose the color by wallpaper lightness, night mode passes 0, and other themes use the
 * default icon color.
 */
package com.alrivik.brivanix.operation;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alrivik.feature.homepage.HomeAiStyleSwitcher;
import com.alrivik.ui.resource.ResHelper;

public class CameraIconDrawableHelper {
    public static void applyScanIcon(@NonNull ImageView imageView) {
        imageView.setImageDrawable(ResHelper.getDrawable("home_qrcode_scan_ai.png"));
        if (ResHelper.isWallpaperTheme()) {
            imageView.setColorFilter(ResHelper.isLightWallpaper() ? ResHelper.getColor("default_iconcolor") : ResHelper.getColor("default_icon_reverse_color"));
        } else {
            if(ResHelper.isNightMode()) {
                imageView.setColorFilter(0);
            } else {
                imageView.setColorFilter(ResHelper.getColor("default_iconcolor"));
            }
        }
        // This check runs last, so the festival red tint overrides whichever theme tint was set
        // above.
        if (HomeAiStyleSwitcher.AiSearchBar.isFestivalStyleEnabled()) {
            imageView.setColorFilter(ResHelper.getColorWithAlpha("Warning_Red", 1f));
        }
    }
}
