/*
 * A plain holder of one image node's settings, including names, placeholder, expected size,
 * dark-mode overlay, blur and cache-matching flags. Defaults are set on the fields, and the
 * layout-params flag may be switched on at construction from DXConfigCenter. deepClone copies
 * every field into a new holder.
 */
package com.taobao.android.dinamicx.widget;

import android.graphics.drawable.Drawable;

import com.taobao.android.dinamicx.config.DXConfigCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXImageNodeProperty {
    String imageName;
    String placeHolderName;
    int imageBizId;
    Drawable placeHolder;
    String imageBiztype;
    /**
     * Starts at -1 and becomes 1 only when the config center enables sizes in layout params.
     */
    int enableSizeInLayoutParams = -1;
    int expectedImageHeight;
    int expectedImageWidth;
    boolean needDarkModeOverlay;
    /**
     * Default overlay opacity of 0.5, used when needDarkModeOverlay is turned on.
     */
    double darkModeOverlayOpacity = 0.5;
    String darkImageUrl;
    int blurRadius = 0;
    int blurScale_android = 2;
    boolean asyncImageLoad = true;
    boolean autoRelease = true;
    boolean loadImgWhenNullClearImg_Android = true;
    boolean fuzzyMatchCache = false;
    boolean strictMatchCache = false;

    static {
        ReportUtil.addClassCallTime(1552380074);
    }

    DXImageNodeProperty() {
        if (DXConfigCenter.isImageEnableSizeInLayoutParams()) {
            this.enableSizeInLayoutParams = 1;
        }
    }

    /**
     * The new holder runs the constructor's config check, but its result is then overwritten by
     * the copied enableSizeInLayoutParams. Strings are immutable, so sharing them is harmless; the
     * placeholder Drawable is copied by reference, so both holders point to the same Drawable
     * object.
     */
    DXImageNodeProperty deepClone() {
        DXImageNodeProperty result = new DXImageNodeProperty();
        result.imageBiztype = imageBiztype;
        result.imageBizId = imageBizId;
        result.enableSizeInLayoutParams = enableSizeInLayoutParams;
        result.expectedImageHeight = expectedImageHeight;
        result.expectedImageWidth = expectedImageWidth;
        result.needDarkModeOverlay = needDarkModeOverlay;
        result.darkModeOverlayOpacity = darkModeOverlayOpacity;
        result.darkImageUrl = darkImageUrl;
        result.blurRadius = blurRadius;
        result.blurScale_android = blurScale_android;

        result.imageName = imageName;
        result.placeHolderName = placeHolderName;
        result.placeHolder = placeHolder;
        result.asyncImageLoad = asyncImageLoad;
        result.autoRelease = autoRelease;
        result.loadImgWhenNullClearImg_Android = loadImgWhenNullClearImg_Android;
        result.fuzzyMatchCache = fuzzyMatchCache;
        result.strictMatchCache = strictMatchCache;
        return result;
    }


}
